/*
 * Shows a list of users with a follow button whose look depends on mode, sourceName and each
 * user's follow state. fillView binds avatar, role badge, rank, signature and nickname, picks the
 * button's visibility and icon, and gives the button and avatar an AttentionClickListener. A
 * button tap shows the progress view, changes status or isFollow on the item at once and calls
 * follow or unfollow. Their callbacks hide the progress view and call notifyDataSetChanged, so
 * fillView redraws from the changed item. An avatar tap opens the personal center page.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.dgq.view.icon.TopMarkHelper;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.rank.RankGroup;

import java.util.List;

/**
 * <br/>
 * 类描述: 好友关注 通用消息适配器<br/>
 */
@SuppressWarnings("ResourceType")
public class UserAttentionAdapter extends BaseListAdapter {

    /**
     * Modes tested here are 1 (button always hidden), 2 (a tap on a status 0 user sets status 1
     * instead of 2) and 4 (enter arrow shown and isFollow used instead of status).
     */
    private int mode;
    /**
     * Compared case-insensitively against three caller names that hide the button;
     * equalsIgnoreCase is called on it whenever mode is not 1, so it must be non-null then.
     */
    private String sourceName;

    boolean loading, checked;

    private Context context;

    @Override
    public void onBindViewHolder(ViewHolder holder, Object object, int position, View view) {
        // The cast requires every list item to be a UidInfo.
        fillView(holder, (UidInfo) object, position, view);
    }

    /**
     * @param context
     * @param list
     * @param layoutId
     */
    public UserAttentionAdapter(Context context, List<UidInfo> list, int layoutId, int mode, String sourceName) {
        super(list, layoutId);
        this.context = context;
        this.mode = mode;
        loading = false;
        checked = false;
        this.sourceName = sourceName;
    }

    public void fillView(ViewHolder viewHolder, UidInfo users, int position, View view) {
        ImageView iv_head = (ImageView) viewHolder
                .getView(R.id
                        .iv_myfriends_users_head);
        RankGroup rank_group = (RankGroup) viewHolder.getView(R.id.rank_group);
        LinearLayout ll_hong_background = (LinearLayout) viewHolder
                .getView(R.id.ll_hong_background);
        TextView tv_ranking = (TextView) viewHolder
                .getView(R.id.tv_myfriends_ranking);
        ImageView iv_hong_image = (ImageView) viewHolder
                .getView(R.id.iv_hong_image);
        ImageView iv_commt = (ImageView) viewHolder
                .getView(R.id
                        .iv_myfriends_users_commt);
        ImageView iv_user_id = (ImageView) viewHolder
                .getView(R.id.iv_user_id);

        ImageView iv_enter = (ImageView) viewHolder
                .getView(R.id.iv_enter);

        String head = users.fullAvatar;
        int sex = users.sex;
        iv_head.setTag(head);

        // The badge is set directly on iv_user_id from the user's role.
        RoleBadgeHelper.setRoleBadge(users.role, iv_user_id);

        viewHolder.setImageUrl(R.id.iv_myfriends_users_head, head, sex);// 头像
        viewHolder.setImageResource(R.id.iv_myfriends_users_sex, AvatarDefaults.getHeadIconRes(sex));
        rank_group.setRank(users.rank);

        String feeling = users.signature;
        TopMarkHelper.hide(context, ll_hong_background, iv_hong_image, users.topMark);

        // A null or empty signature hides the signature line; otherwise it is shown.
        if (feeling != null && !feeling.equals("")) {
            viewHolder.setVisibility(R.id.tv_myfriends_head_user_feeling,
                    View.VISIBLE);
        } else {
            viewHolder.setVisibility(R.id.tv_myfriends_head_user_feeling,
                    View.GONE);
        }

        // With an empty nickname both texts are skipped, so a reused row keeps its old signature
        // and name. Longer names are cut to 8 characters plus "...": a 10-character name shows as
        // its first 8 characters followed by "...", 11 characters in all.
        if (!TextUtil.isEmpty(users.nickname)) {
            viewHolder.setText(R.id.tv_myfriends_head_user_feeling, feeling);
            viewHolder.setText(R.id.tv_myfriends_users_nickname,
                    (users.nickname.length() <= 8 ? users.nickname : (users.nickname
                            .substring(0, 8) + "...")));
        }

        // Order matters: mode 1 and the three source names hide the button before status is ever
        // looked at.
        if (mode == 1) {
            viewHolder.setVisibility(R.id.iv_myfriends_users_commt, View.GONE);
        } else if (sourceName
                .equalsIgnoreCase("PostedAdapter")) {
            viewHolder.setVisibility(R.id.iv_myfriends_users_commt, View.GONE);
        } else if (sourceName
                .equalsIgnoreCase("ChannelDetailsActivity")) {
            viewHolder.setVisibility(R.id.iv_myfriends_users_commt, View.GONE);
        } else if (sourceName
                .equalsIgnoreCase("CommentsActivity")) {
            viewHolder.setVisibility(R.id.iv_myfriends_users_commt, View.GONE);
        } else {
            // The progress view is reset only on this path, clearing a spinner left visible on a
            // reused row by an earlier tap.
            viewHolder
                    .setVisibility(R.id.pb_attention_my, View.GONE);
            // This one uid never gets the follow button.
            if (users.uid == 600000039) {
                viewHolder.setVisibility(R.id.iv_myfriends_users_commt, View.GONE);
            } else {
                viewHolder.setVisibility(R.id.iv_myfriends_users_commt, View.VISIBLE);
                // Mode 4 hides the button that the line above just made visible and shows the
                // enter arrow instead.
                if (mode == 4) {
                    iv_enter.setVisibility(View.VISIBLE);
                    viewHolder.setVisibility(R.id.iv_myfriends_users_commt, View.GONE);
                } else if (users.status == 0) {
                    if (users.uid != BaseApp.userBaseInfos.uid)
                        viewHolder.setImageResource(R.id.iv_myfriends_users_commt, R.drawable.add_attention);
                } else if (users.status == 1) {
                    viewHolder.setImageResource(R.id.iv_myfriends_users_commt,
                            R.drawable.not_attention_other);
                } else if (users.status == 2) {
                    viewHolder.setImageResource(R.id.iv_myfriends_users_commt,
                            R.drawable.each_attention);
                }
            }
        }

        // Both views get their own listener carrying this bind's item, position, holder and mode.
        iv_commt.setOnClickListener(new AttentionClickListener(users, position,
                viewHolder, mode));
        iv_head.setOnClickListener(new AttentionClickListener(users, position,
                viewHolder, mode));
    }

    /**
     * One listener class serves both the button and the avatar, branching on the id of the clicked
     * view.
     */
    class AttentionClickListener implements View.OnClickListener {

        private UidInfo user;
        private int position;
        private ViewHolder holder;
        private int mode;

        public AttentionClickListener(UidInfo user, int position,
                                      ViewHolder holder, int mode) {
            super();
            // user is the bound item itself, so the field writes in onClick change the data that
            // the next fillView redraws from.
            this.user = user;
            this.position = position;
            this.holder = holder;
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {

            Intent intent = new Intent();
            switch (v.getId()) {

                case R.id.iv_myfriends_users_commt:
                    // The button is swapped for the progress view until a request callback or the
                    // offline branch hides the spinner again.
                    holder.setVisibility(R.id.pb_attention_my,
                            View.VISIBLE).setVisibility(R.id
                            .iv_myfriends_users_commt,
                            View.GONE);
                    if (DensityUtil.isNetworkConnected()) {
                        // In mode 4 isFollow drives the toggle: 0 shows not_attention_other, calls
                        // unfollow and sets isFollow to 1; 1 shows add_attention, calls follow and
                        // sets it to 0. Tapping your own uid sends nothing.
                        if (mode == 4) {
                            if (user.isFollow == 0) {
                                if (user.uid != BaseApp.userBaseInfos.uid) {
                                    holder.setImageResource(R.id.iv_myfriends_users_commt,
                                            R.drawable.not_attention_other);
                                    unfollow(user, holder);
                                    if (user.isFollow == 0) {
                                        user.isFollow = 1;
                                    }
                                }
                            } else if (user.isFollow == 1) {
                                if (user.uid != BaseApp.userBaseInfos.uid) {
                                    holder.setImageResource(R.id.iv_myfriends_users_commt,
                                            R.drawable.add_attention);
                                    follow(user, holder);
                                    if (user.isFollow == 1) {
                                        user.isFollow = 0;
                                    }
                                }

                            }
                        } else {
                            //神策统计
                            SensorsTracker.trackClick("我的—好友—我的粉丝—关注", holder.getView(R.id.iv_myfriends_users_commt));
                            // Status 0 becomes 1 in mode 2 and 2 otherwise, then unfollow is
                            // called. Any other status becomes 0 with the add icon and follow is
                            // called. Example: status 2 in mode 3 turns into status 0 and sends
                            // follow.
                            if (user.status == 0) {
                                if (user.uid != BaseApp.userBaseInfos.uid) {
                                    if (mode == 2) {
                                        holder.setImageResource(R.id.iv_myfriends_users_commt,
                                                R.drawable.not_attention_other);
                                        user.status = 1;
                                    } else {
                                        holder.setImageResource(R.id.iv_myfriends_users_commt,
                                                R.drawable.each_attention);
                                        user.status = 2;
                                    }

                                    unfollow(user, holder);
                                }
                            } else {
                                holder.setImageResource(R.id.iv_myfriends_users_commt,
                                        R.drawable.add_attention);
                                follow(user, holder);
                                user.status = 0;
                            }
                        }
                    } else {
                        // Offline, only a toast is shown and the button is restored; no state
                        // changes and no request is sent.
                        BaseApp.showToast("当前网络不可以，请检查网络!");
                        holder.setVisibility(R.id.pb_attention_my,
                                View.GONE).setVisibility(R.id
                                .iv_myfriends_users_commt,
                                View.VISIBLE);
                    }
                    break;
                case R.id.iv_myfriends_users_head:
                    // Same extras as the avatar click in NewFansAdapter.
                    intent.setClass(context, PersionalCenterActivity.class);
                    intent.putExtra("author", user.nickname);
                    intent.putExtra("uid", user.uid);
                    intent.putExtra("avatar", user.fullAvatar);
                    intent.putExtra("sex", user.sex);
                    intent.putExtra("rank", user.rank);
                    context.startActivity(intent);
                    break;
            }
        }

    }

    /**
     * @param users
     * @param holder
     */
    public void unfollow(final UidInfo users, final
    ViewHolder holder) {
        HttpRequest.request(ApiRequests.followUser(users.uid),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int resultCode, String responseMsg, Object response) {
                        holder.setVisibility(R.id.pb_attention_my,
                                View.GONE);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, Object errorReturn) {
                        users.isFollow = 0;
                        users.status = 0;

                        holder.setVisibility(R.id.pb_attention_my,
                                View.GONE);
                        if (errorMessage.equals("你已经被加入黑名单!")) {
                            BaseApp.showToast("你已被TA加入黑名单!");
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * @param users
     * @param holder
     */
    public void follow(final UidInfo users, final
    ViewHolder holder) {
        HttpRequest.request(ApiRequests.unfollowUser(users.uid),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(int resultCode, String responseMsg, Object response) {
                        holder.setVisibility(R.id.pb_attention_my,
                                View.GONE);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage, Object errorReturn) {
                        users.isFollow = 1;
                        holder.setVisibility(R.id.pb_attention_my,
                                View.GONE);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Empty: the requests started by follow and unfollow are not tracked here, so nothing is
     * cancelled.
     */
    @Override
    public void cancelTasks() {

    }

    /**
     * Empty: avatars are loaded during binding through setImageUrl.
     */
    @Override
    public void loadImage() {

    }

}
