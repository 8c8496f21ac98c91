/*
 * Salary share payload with public fields; SalarySubmitBiz submits it and ShareSalaryCache stores
 * it as JSON keyed by factoryName.
 */
package com.dalvario.modules.factoryguide.sharesalary.model;

public class ShareSalaryBean {
    public String jjb_uid;
    public String cp_job_id;
    public String secret_id;
    public String date;
    public int base_salary;
    public int month_salary;
    public String image;
    public String imagePath;
    public String factoryName;
    public int is_full_hours;
    public String redirect_url;
    public int source;
    public String month;
    public int job_id;
    public String position;
    public String department;
}
