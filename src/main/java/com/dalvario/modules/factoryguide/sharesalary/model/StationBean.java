/*
 * One position; name and desc fill each row of the position list.
 */
package com.dalvario.modules.factoryguide.sharesalary.model;

public class StationBean {
    public int id;
    public String name;
    public String desc;
}
