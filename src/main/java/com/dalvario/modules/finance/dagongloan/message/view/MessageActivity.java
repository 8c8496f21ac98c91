/*
 * Shows the message center as a list with pull-to-refresh and load-more, and implements
 * MessageView so MessageBiz can drive it. initViews finds the views and logs an operation entry.
 * initEvents resets two stored flags, builds the adapter around the messages list and triggers the
 * first refresh. The activity owns the page counter: onRefresh sets it to 1, and each successful
 * load calls addPage. MessageBiz fills the same list object the adapter displays.
 */
package com.dalvario.modules.finance.dagongloan.message.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.model.MessageModel;
import com.dalvario.modules.finance.dagongloan.loanmine.ContactCustomerServiceActivity;
import com.dalvario.modules.finance.dagongloan.message.adapter.MessageAdapter;
import com.dalvario.modules.finance.dagongloan.message.biz.MessageBiz;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageActivity extends CustomBaseActivity<MessageBiz> implements View.OnClickListener,AutoListView.LoadListener,AutoListView.RefreshListener,MessageView {
    private Context context;
    private View backView;
    private ImageView backButton;
    private AutoListView listView;
    private LinearLayout emptyView;
    /**
     * The adapter and MessageBiz share this one list instance, and the biz clears and appends to
     * it in place; swapping in a different list would leave the adapter showing the old one.
     */
    private List<MessageModel.ResultsBean> messages;
    private MessageAdapter adapter;

    //跳转到客服的布局
    private LinearLayout kefuLayout;
    private Button kefuButton;
    private EditorialEntity kefu;
    /**
     * 1-based page: refresh resets it to 1, and each successful load raises it by one through
     * addPage.
     */
    private int page = 1;

    @Override
    public MessageBiz createBiz() {
        // The activity serves as both the MessageView and the Context.
        return new MessageBiz(this, this);
    }

    @Override
    protected void initViews() {
        backView = getViewByID(R.id.v_back);
        backButton = getViewByID(R.id.btn_back);
        listView =  getViewByID(R.id.message_lv_showmessage);

        kefuButton = getViewByID(R.id.message_btn_kefu);
        kefuLayout = getViewByID(R.id.message_ll_kefu);
        emptyView = getViewByID(R.id.ll_empty);
        // BOTH enables pull-down refresh and bottom load-more, which call onRefresh and onLoad
        // respectively.
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        dgq_mgr.insertOpLog("349", OpType.onClick);
    }

    @Override
    protected void initEvents() {
        // Both stored flags are set to false each time this screen initialises its events.
        sp.put("dgd_msg", false);
        sp.put("homeMessage",false);
        context = this;
        messages = new ArrayList<>();
        setOnClickListener(this,backView, backButton,kefuButton);
        // false is passed as mEmptyShow; the list's own empty view is attached later, in
        // notifyData.
        adapter = new MessageAdapter(messages,R.layout.messageactivity_lv_messge_item, false);

        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        // The first page is requested once, through onRefresh.
        listView.triggerRefresh();
        listView.setOnLoadListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Reports the click to the Sensors Analytics tracker before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The back view and the back button both just close the screen; the customer-service
        // button opens customer service.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.v_back: {
                finish();
                break;
            }
            case R.id.message_btn_kefu:
                startActivity(ContactCustomerServiceActivity.class);
                break;

        }
    }

    @Override
    public void setgetKefu(EditorialEntity kefu) {
        this.kefu = kefu;
    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setMessageModelList(List<MessageModel.ResultsBean> messages) {
        // The biz passes back the same list it was given, so in normal use this keeps the same
        // reference.
        this.messages = messages;
    }

    @Override
    public void completeRefresh(boolean success, int endMark) {
        // Ends the list's loading state with the result, then forwards the end mark supplied by
        // the response (or 1 on failure).
        listView.finishLoad(success);
        listView.setEndMark(endMark);
    }

    @Override
    public void notifyData() {
        // The empty view is attached on every successful load, after the list contents have been
        // updated and just before the adapter redraws.
        listView.setEmptyView(emptyView);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addPage() {
        page++;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_message_activity;
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request because the biz reads it through getPage; after
        // success addPage makes it 2.
        page = 1;
        mvpBiz.loadMessages(ALVActionType.onRefresh, messages);
    }

    @Override
    public void onLoad() {
        // Uses the current page, which the previous successful load already advanced.
        mvpBiz.loadMessages(ALVActionType.onload,messages);
    }
}
