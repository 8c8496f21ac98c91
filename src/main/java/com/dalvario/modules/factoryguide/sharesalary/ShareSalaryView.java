/*
 * Callbacks for salary submission: the returned bean on success, or an error message.
 */
package com.dalvario.modules.factoryguide.sharesalary;

import com.dalvario.modules.factoryguide.sharesalary.model.ShareSalaryBean;

public interface ShareSalaryView {
    void success(ShareSalaryBean salaryBean);
    void error(String msg);
}
