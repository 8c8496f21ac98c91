/*
 * Lists the user's past feedback together with any customer-service reply. On start it creates an
 * empty list, asks FeedbackHistoryBiz to load the history, and clears the stored reply and
 * "histroy" flags that the feedback form reads. setData then installs a fresh HistoryAdapter,
 * which binds each record and switches a status label between a replied style and a waiting style.
 */
package com.dalvario.app.Feedback.view;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.Feedback.biz.FeedbackHistoryBiz;
import com.dalvario.app.R;
import com.dalvario.app.entity.FeedbackHistoryData;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.ViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈历史
 */
public class User_Feedback_HistoryActivity extends CustomBaseActivity<FeedbackHistoryBiz> implements
        View.OnClickListener, FeedbackHistoryView {
    ListView listView;
    List<FeedbackHistoryData> feedbackList;
    HistoryAdapter adapter;

    @Override
    public FeedbackHistoryBiz createBiz() {
        return new FeedbackHistoryBiz(this);
    }

    @Override
    protected void initViews() {
        listView = (ListView) findViewById(R.id.lv_history);
        findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.dagongloan_tv_title)).setText("反馈历史");

    }

    @Override
    protected void initEvents() {
        feedbackList = new ArrayList<FeedbackHistoryData>();
        // The flags are cleared right after the request is sent rather than after it succeeds, so
        // a failed load still hides the red dot.
        mvpBiz.loadHistory(feedbackList);
        sp.put("FeedbackReply", false);// 是否有回复
        sp.put("histroy", false);// 是否有回复
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_user_feedback_history_activity;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View arg0) {
        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
        int vid = arg0.getId();
        switch (vid) {

            default:
                break;
        }

    }

    @Override
    public void setData(List<FeedbackHistoryData> list) {
        // Each call replaces the adapter instead of updating the old one, so the ListView shows
        // only the latest list.
        adapter = new HistoryAdapter(list);
        listView.setAdapter(adapter);
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void showToast(String msg) {

    }


    /**
     * Caches the status label's original text colours and background on the first bind, so the
     * replied style can restore them on recycled rows.
     */
    static class HistoryAdapter extends BaseListAdapter {
        private ColorStateList statueColors;
        private Drawable.ConstantState statueBackground;
        /**
         * Set once and never reset, so later binds never recapture the look, and the saved look
         * comes from the first bound row before this adapter changed it.
         */
        private boolean statueDefaultsSaved;

        public HistoryAdapter(List<FeedbackHistoryData> dataList) {
            super(dataList, R.layout.jjb_user_feedback_history_list_item, false);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, Object data, int position, View convertView) {
            // The cast assumes every list entry is a FeedbackHistoryData.
            bindItem(holder, (FeedbackHistoryData) data, position, convertView);
        }

        public void bindItem(ViewHolder holder, FeedbackHistoryData data, int position,
                              View convertView) {

            holder.setText(R.id.feedback_tv_my_qu, (CharSequence) data.description).setText(R.id.feedback_tv_my_qu_date,
                    (CharSequence) data.create_time);
            TextView tv_myStatue = (TextView) holder.getView(R.id.feedback_tv_my_statue);
            if (!statueDefaultsSaved) {
                statueColors = tv_myStatue.getTextColors();
                Drawable bg = tv_myStatue.getBackground();
                // The ConstantState is kept instead of the Drawable so that each replied row gets
                // its own copy through newDrawable, since one Drawable instance should not be
                // attached to several views.
                statueBackground = bg == null ? null : bg.getConstantState();
                statueDefaultsSaved = true;
            }
            // Only an rep_status of 1 counts as replied; 0 or any other value shows the waiting
            // style.
            if (data.rep_status == 1) {
                // The replied branch restores the layout's colour, background and date visibility
                // that the waiting branch may have changed on a recycled row.
                tv_myStatue.setText("已回复");
                tv_myStatue.setTextColor(statueColors);
                tv_myStatue.setBackgroundDrawable(statueBackground == null ? null : statueBackground.newDrawable());
                holder.getView(R.id.kefu_repay_message_date).setVisibility(View.VISIBLE);
                holder.setText(R.id.kefu_repay_message_date, (CharSequence) data.rep_time);
                holder.setText(R.id.kefu_repay_message, (CharSequence) data.rep_description);
            } else {
                tv_myStatue.setText("等待回复");
                tv_myStatue.setTextColor(Color.parseColor("#666666"));
                tv_myStatue.setBackgroundResource(R.drawable.jjb_histroy_gray_shape);
                holder.setText(R.id.kefu_repay_message, (CharSequence) "等待客服回复");
                // The reply-date text is only hidden here, not cleared.
                holder.getView(R.id.kefu_repay_message_date).setVisibility(View.GONE);
            }
        }
    }
}
