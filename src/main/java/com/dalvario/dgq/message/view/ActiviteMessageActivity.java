/*
 * Shows the activity message list in an SRecyclerView with pull-to-refresh and load-more. Pages
 * come back from ActiviteMessageBiz into setMessage, which either replaces or extends
 * messageEntityListAll, the list the adapter displays. The type field records which kind of
 * request was sent last, so setMessage knows whether to end a refresh or a load.
 * MultipleStatusView switches between the loading, content, empty and error states.
 */
package com.dalvario.dgq.message.view;

import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.message.MessageEntity;
import com.dalvario.dgq.message.adapter.SrActiviteMessageAdapter;
import com.dalvario.dgq.message.biz.ActiviteMessageBiz;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.widget.srecyclerview.SRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ActiviteMessageActivity extends CustomBaseActivity<ActiviteMessageBiz> implements IActiviteMessageView {

    private SRecyclerView sr_activite_message;

    private SrActiviteMessageAdapter srActiviteMessageAdapter;
    private List<MessageEntity> messageEntityList;
    /**
     * The list the adapter displays; setMessage changes it in place and then notifies the adapter.
     */
    private List<MessageEntity> messageEntityListAll;
    private MultipleStatusView activite_message_mu;
    /**
     * 1 means the last request was a refresh and 2 a load-more; it is set before each request and
     * read in setMessage.
     */
    private int type = 1;
    private FriendDao friendDao;

    @Override
    protected int getLayoutID() {
        return R.layout.activite_message_layout;
    }


    @Override
    public ActiviteMessageBiz createBiz() {
        return new ActiviteMessageBiz(this);
    }


    @Override
    protected void initViews() {
        activite_message_mu = (MultipleStatusView) getViewByID(R.id.activite_message_mu);
        sr_activite_message = (SRecyclerView) getViewByID(R.id.sr_activite_message);
        TextView dagongloan_tv_title = (TextView) getViewByID(R.id.dagongloan_tv_title);
        dagongloan_tv_title.setText("热门推荐");

        View dagongloan_rl_message = getViewByID(R.id.dagongloan_rl_message);
        dagongloan_rl_message.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        friendDao = new FriendDaoI(context);
        messageEntityList = new ArrayList<>();
        messageEntityListAll = new ArrayList<>();

        activite_message_mu.showLoading();
        srActiviteMessageAdapter = new SrActiviteMessageAdapter(context, messageEntityListAll);
        sr_activite_message.setAdapter(srActiviteMessageAdapter);
        // The first load uses type 1 with xid 0, and type already holds 1 from its initializer.
        mvpBiz.getMessage(messageEntityList, 1, 0);
        sr_activite_message.setLoadListener(new SRecyclerView.LoadListener() {
            @Override
            public void refresh() {
                type = 1;
                mvpBiz.getMessage(messageEntityList, type, 0);
            }

            @Override
            public void loading() {
                // Load-more continues from the xid of the last displayed entry; e.g. with three
                // items it sends type 2 and the third item's xid. With nothing displayed, it falls
                // back to a first-page request with type 1.
                if (messageEntityListAll != null && messageEntityListAll.size() > 0) {
                    type = 2;
                    int size = messageEntityListAll.size();
                    mvpBiz.getMessage(messageEntityList, type, messageEntityListAll.get(size - 1).xid);
                } else {
                    type = 1;
                    mvpBiz.getMessage(messageEntityList, type, 0);
                }
            }
        });
    }

    @Override
    public void setMessage(List<MessageEntity> messageEntityList) {

        //更新活动红点
        friendDao.updateReadStatus(BaseApp.userBaseInfos.userId, 10001, 0);

        // A refresh clears the old items before the new ones are added, so its result replaces the
        // list; a load-more appends instead.
        if (type == 1) {
            messageEntityListAll.clear();
            sr_activite_message.refreshComplete();
        } else {
            sr_activite_message.loadingComplete();
        }
        if (messageEntityList != null && messageEntityList.size() > 0) {
            messageEntityListAll.addAll(messageEntityList);
            activite_message_mu.showContent();
            srActiviteMessageAdapter.notifyDataSetChanged();
            // Clears the received list once its items are copied into messageEntityListAll.
            messageEntityList.clear();
        }
        // Empty is shown only when nothing is displayed at all, so an empty load-more page keeps
        // the current content.
        if (messageEntityListAll == null || messageEntityListAll.size() == 0) {
            activite_message_mu.showEmpty();
        }
    }


    @Override
    public void showToast(String msg) {
        // Any failure switches to the error state, even when items are already showing.
        activite_message_mu.showError();
        showShortToast(msg);
    }
}
