package com.dalvario.dgq.message.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalvario.app.Help.HelpActivity;
import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.dgq.SystemMessageActivity;
import com.dalvario.dgq.adapter.FriendMessageAdapter;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.easemob.hxchat.activity.ChatActivity;
import com.dalvario.dgq.entity.message.Friend;
import com.dalvario.dgq.like2.WhoLikeMeActivity;
import com.dalvario.dgq.message.biz.SysMessageBiz;
import com.dalvario.dgq.message.biz.UserInformationPresenter;
import com.dalvario.dgq.newfans.NewFansActivity;
import com.dalvario.dgq.replyme.CommentMineActivity;
import com.dalvario.dgq.widget.CAlterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心“私聊”页：本地消息列表（新的圈友、在乎我的、回复我的、系统消息、小助手、热门推荐和私聊好友）。
 * 点一项打开对应页面并清掉它的未读数；长按私聊好友可以屏蔽。
 */
public class UserInformationFragment extends CustomBaseFragment<UserInformationPresenter> implements UserInformationView {

    private ListView friendList;
    private List<Friend> friends = new ArrayList<Friend>();
    private FriendMessageAdapter adapter;
    private FriendDao friendDao;

    public static UserInformationFragment newInstance() {
        return new UserInformationFragment();
    }

    @Override
    public UserInformationPresenter createBiz() {
        return new UserInformationPresenter(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_user_information_fragment;
    }

    @Override
    protected void initViews(View view) {
        friendList = (ListView) view.findViewById(R.id.lv_user_information);
    }

    @Override
    protected void initEvents() {
        friendDao = new FriendDaoI(context);
        adapter = new FriendMessageAdapter(context, friendList, friends, getActivity());
        friendList.setAdapter(adapter);
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                openFriend(friends.get(position));
            }
        });
        friendList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final Friend friend = friends.get(position);
                if (isNotice(friend.getUid()) || !(getActivity() instanceof ISysMessageView)) {
                    return false;
                }
                new CAlterDialog(context).showConfirm("屏蔽" + friend.getNickname() + "的私聊?", new CAlterDialog.ResultCallback() {
                    @Override
                    public void onAlterResult(int which) {
                        if (which == 0) {
                            new SysMessageBiz((ISysMessageView) getActivity()).blockUser(friend.getUid());
                        }
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * 重新读取本地消息列表
     */
    public void refresh() {
        if (friendDao == null || !BaseApp.isLogin()) {
            return;
        }
        int myuid = BaseApp.userBaseInfos.uid;
        friendDao.initDefaultFriends(myuid);
        friends.clear();
        friends.addAll(friendDao.getFriends(myuid, 0));
        adapter.notifyDataSetChanged();
    }

    private boolean isNotice(int uid) {
        return uid < 0 || uid == 10000 || uid == 10001 || uid == 10002;
    }

    private void openFriend(Friend friend) {
        int uid = friend.getUid();
        friendDao.updateReadStatus(BaseApp.userBaseInfos.uid, uid, 0);
        Intent intent = new Intent();
        switch (uid) {
            case -400:// 新的圈友
                intent.setClass(context, NewFansActivity.class);
                break;
            case -300:// 在乎我的
                intent.setClass(context, WhoLikeMeActivity.class);
                break;
            case -200:// 回复我的
                intent.setClass(context, CommentMineActivity.class);
                break;
            case -100:// 系统消息
                intent.setClass(context, SystemMessageActivity.class);
                break;
            case 10000:// 打工圈小助手
                intent.setClass(context, HelpActivity.class);
                break;
            case 10001:// 热门推荐
                intent.setClass(context, ActiviteMessageActivity.class);
                break;
            default:
                if (isNotice(uid)) {
                    return;
                }
                intent.setClass(context, ChatActivity.class);
                intent.putExtra("userId", uid + "");
                intent.putExtra("chatType", 1);
                intent.putExtra("author", friend.getNickname());
                intent.putExtra("avatar", friend.getAvatar());
                intent.putExtra("rank", friend.getRank());
                intent.putExtra("sex", friend.getSex());
                intent.putExtra("is_waiter", friend.getIs_waiter());
                break;
        }
        startActivity(intent);
    }
}
