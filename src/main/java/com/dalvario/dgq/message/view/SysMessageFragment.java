package com.dalvario.dgq.message.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.entity.message.Friend;
import com.dalvario.dgq.message.MessageEntity;
import com.dalvario.dgq.message.adapter.SystemMessageAdapater;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心“通知”页：本地保存的系统消息（type 0）或厂点评消息（其他值）。
 * 未读数取消息列表里对应固定项（系统消息 -100，厂点评小助手 10002）的未读数，页面可见时清零。
 */
public class SysMessageFragment extends CustomBaseFragment {

    /**
     * 未读数回调
     */
    public interface OnGetMessageListener {
        void onUnreadCount(int count);
    }

    private int type;
    private ListView messageList;
    private TextView emptyView;
    private ArrayList<MessageEntity> messages = new ArrayList<MessageEntity>();
    private SystemMessageAdapater adapter;
    private FriendDao friendDao;
    private OnGetMessageListener onGetMessageListener;

    public static SysMessageFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        SysMessageFragment fragment = new SysMessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setOnGetMessageListener(OnGetMessageListener listener) {
        this.onGetMessageListener = listener;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_sys_message_fragment;
    }

    @Override
    protected void initViews(View view) {
        messageList = (ListView) view.findViewById(R.id.lv_sys_message);
        emptyView = (TextView) view.findViewById(R.id.tv_sys_message_empty);
        messageList.setEmptyView(emptyView);
    }

    @Override
    protected void initEvents() {
        // Missing arguments fall back to type 0, the system-message list.
        type = getArguments() != null ? getArguments().getInt("type", 0) : 0;
        friendDao = new FriendDaoI(context);
        adapter = new SystemMessageAdapater(context, messages, type);
        messageList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that messages stored meanwhile appear.
        loadMessages();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before initEvents has created friendDao; the check skips marking
        // until then.
        if (isVisibleToUser && friendDao != null) {
            markRead();
        }
    }

    /**
     * 读取本地消息并报告未读数；页面正在显示时直接标为已读
     */
    private void loadMessages() {
        // When logged out, the previous list and unread count are left untouched.
        if (!BaseApp.isLogin()) {
            return;
        }
        messages.clear();
        messages.addAll(dgq_mgr.getSystemMessages(BaseApp.userBaseInfos.uid, type));
        adapter.notifyDataSetChanged();
        // While the page is visible the count is cleared instead of reported, so the badge never
        // counts messages already on screen.
        if (getUserVisibleHint()) {
            markRead();
        } else if (onGetMessageListener != null) {
            onGetMessageListener.onUnreadCount(getUnreadCount());
        }
    }

    private int noticeId() {
        // -100 is the system-message entry and 10002 the review-assistant entry in the friend
        // list.
        return type == 0 ? -100 : 10002;
    }

    private int getUnreadCount() {
        // read_status serves as the unread count. 0 is returned when no entry matches noticeId.
        List<Friend> notices = friendDao.getFriends(BaseApp.userBaseInfos.uid, 2);
        for (Friend friend : notices) {
            if (friend.getUid() == noticeId()) {
                return friend.getRead_status();
            }
        }
        return 0;
    }

    private void markRead() {
        if (!BaseApp.isLogin()) {
            return;
        }
        friendDao.updateReadStatus(BaseApp.userBaseInfos.uid, noticeId(), 0);
        if (onGetMessageListener != null) {
            onGetMessageListener.onUnreadCount(0);
        }
    }
}
