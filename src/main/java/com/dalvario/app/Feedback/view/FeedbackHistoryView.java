/*
 * Callbacks a history screen implements to receive the parsed feedback records or an error
 * message.
 */
package com.dalvario.app.Feedback.view;

import com.dalvario.app.entity.FeedbackHistoryData;

import java.util.List;

public interface FeedbackHistoryView {
    void setData(List<FeedbackHistoryData> list);

    void showToast(String msg);
}
