package com.dalvario.zhaogongzuowang.Hongbao.view;

import com.dalvario.zhaogongzuowang.Hongbao.model.ExchangeLog;

import java.util.List;

/**
 * 兑换记录界面
 */
public interface LogView {
    void showMessage(String message);

    /**
     * Called after the shared list has been cleared and parsed into again.
     */
    void showLogs(List<ExchangeLog> list);
}
