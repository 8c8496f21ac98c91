/*
 * Message screen with pull refresh and load-more, a back control, and a button that opens
 * ContactCustomerServiceActivity. It implements MessageView, so MessagePresenter drives it.
 * onRefresh and onLoad ask the presenter for data, and the presenter answers through
 * setMessageModelList, notifyData, completeRefresh and addPage. The page counter lives here:
 * onRefresh resets it to 1, and only addPage raises it. initEvents relies on the views that
 * initViews looks up.
 */
package com.dalvario.modules.dagongloan.message.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.dagongloan.loanmine.ContactCustomerServiceActivity;
import com.dalvario.modules.dagongloan.message.adapter.MessageAdapter2;
import com.dalvario.modules.dagongloan.message.presenter.MessagePresenter;
import com.dalvario.modules.dagongloan.model.MessageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.dalvario.modules.dagongloan.message.view
 * @ClassName: MessageActivity
 * @Description: 消息
 */

public class MessageActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener,
        AutoListView.LoadListener, AutoListView.RefreshListener, MessageView {

    private AutoListView listView;
    private LinearLayout emptyLayout;
    private MessageAdapter2 adapter;
    //返回
    private View backView;
    private ImageView backButton;
    private Context context;
    //数据
    private List<MessageModel.ResultsBean> messages;
    /**
     * This is the page number that the presenter reads through getPage when it builds a request.
     */
    private int page = 1;
    private MessagePresenter presenter;
    //客服
    private Button kefuButton;
    private LinearLayout kefuLayout;
    private EditorialEntity kefu;

    @Override
    protected void initViews() {
        //返回
        backView = getViewByID(R.id.v_back);
        backButton = (ImageView) getViewByID(R.id.btn_back);
        //lv
        listView = (AutoListView) getViewByID(R.id.message_lv_showmessage);
        //客服
        kefuButton = (Button) getViewByID(R.id.message_btn_kefu);
        kefuLayout = (LinearLayout) getViewByID(R.id.message_ll_kefu);
        //空布局
        emptyLayout = (LinearLayout) getViewByID(R.id.ll_empty);

        listView.setRefreshMode(ALVRefreshMode.BOTH);
        dgq_mgr.insertOpLog("349", OpType.onClick);
    }

    @Override
    protected void initEvents() {
        // Both stored flags are set to false each time the screen sets up its events.
        sp.put("dgd_msg", false);
        sp.put("homeMessage", false);
        context = this;
        // The presenter's constructor starts its kefu request right away, so this activity must
        // already be usable as the view.
        presenter = new MessagePresenter(this, context);
        messages = new ArrayList<>();

        //监听
        setOnClickListener(this, backView, backButton, kefuButton);

        // The adapter is given the same list object that the load requests receive, with false for
        // isBindDBImage.
        adapter = new MessageAdapter2(messages, R.layout.messageactivity_lv_messge_item, false);

        //lv
        listView.setAdapter(adapter);
        // The refresh listener is attached before triggerRefresh, so the first page load reaches
        // onRefresh.
        listView.setOnRefreshListener(this);
        // load data: triggerRefresh calls onRefresh, which requests the first page once.
        listView.triggerRefresh();
        listView.setOnLoadListener(this);
    }


    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_message_activity;
    }

    @Override
    public void onClick(View v) {
        // Both back views close the screen, the kefu button opens the service screen, and any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.v_back:
                finish();
                break;
            case R.id.message_btn_kefu:
                startActivity(ContactCustomerServiceActivity.class);
                break;
        }

    }

    @Override
    public int getPage() {
        return page;
    }

    @Override
    public void setMessageModelList(List<MessageModel.ResultsBean> list) {
        this.messages = list;
    }

    @Override
    public void completeRefresh(boolean hasMore, int page) {
        // hasMore goes to finishLoad, and the page argument becomes the list's end mark. The
        // presenter passes 1 on a plain success or an error, and the callback's value otherwise.
        listView.finishLoad(hasMore);
        listView.setEndMark(page);
    }

    @Override
    public void notifyData() {
        // The empty view is set only after data has arrived, so it does not flash before the first
        // load. The list is told of the change first, as an empty adapter makes setEmptyView lay
        // the list out at once.
        adapter.notifyDataSetChanged();
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public void addPage() {
        // Only the presenter's onPage path calls this, so the next onLoad requests the following
        // page.
        page++;
    }

    @Override
    public void setgetKefu(EditorialEntity entity) {
        this.kefu = entity;
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request because the presenter reads getPage while building
        // it.
        page = 1;
        presenter.loadMessages(ALVActionType.onRefresh, messages);
    }

    @Override
    public void onLoad() {
        // The page is left unchanged here, so load-more asks for whatever page addPage last set.
        presenter.loadMessages(ALVActionType.onload, messages);
    }

}
