/*
 * Callbacks for the history screen: the month's calendar data and the selected day's records, each
 * with its own error path that carries a message.
 */
package com.dalvario.modules.finance.dagongloan.daka;

import com.dalvario.modules.finance.dagongloan.daka.model.CheckInHistoryBean;
import com.dalvario.modules.finance.dagongloan.daka.model.OneDayCheckInHistoryBean;

import java.util.List;

public interface CheckInHistoryView {
    void setCheckInHistory(CheckInHistoryBean checkInHistory);

    void monthError(String error);

    void setOneDayCheckInHistory(List<OneDayCheckInHistoryBean> list);

    void dayError(String error);
}
