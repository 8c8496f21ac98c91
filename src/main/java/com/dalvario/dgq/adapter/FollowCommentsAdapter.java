/*
 * Binds a list of users, stored as CommentsList entries, to rows showing avatar, nickname, sex
 * icon, rank and a follow button whose icon reflects isFollow. One AttentionClickListener per row
 * handles both the follow button and the avatar. An avatar tap opens the user's personal center. A
 * follow tap flips isFollow locally, swaps the icon and calls followUser or cancelFollow. Those
 * helpers call the server and then notifyDataSetChanged, whose rebind through bindItem hides the
 * spinner shown during the request and redraws the icon from the updated isFollow.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.dgq.entity.CommentsList;
import com.dalvario.dgq.like.LikeHelper;
import com.dalvario.dgq.listener.OnStatusListener;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;
import com.dalvario.widget.rank.RankGroup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dalvario.util.SensorsTracker;

import java.util.List;

public class FollowCommentsAdapter extends BaseListAdapter {
    private Context context;
    private List<CommentsList> comments;
    private int pageSize;
    private AutoListView listView;
    boolean attentionBusy;

    public FollowCommentsAdapter(Context mContext, List<CommentsList> datas,
                                 int mLayoutRes, AutoListView lv, int page_size) {
        super(datas, mLayoutRes);
        this.context = mContext;
        this.comments = datas;
        this.listView = lv;
        this.pageSize = page_size;
        attentionBusy = false;
    }

    @Override
    public void onBindViewHolder(com.dalvario.base.ViewHolder viewHolder, Object item,
                                 int position, View convertView) {
        // The base adapter hands items over as Object; each must be a CommentsList or the cast
        // throws.
        bindItem(viewHolder, (CommentsList) item, position, convertView);
    }

    public void bindItem(com.dalvario.base.ViewHolder viewHolder, CommentsList data,
                         final int position, View layout) {
        ImageView head = (ImageView) viewHolder.getView(R.id.iv_comments_item_head);
        ImageView attention = (ImageView) viewHolder
                .getView(R.id.iv_comments_item_add_attention);
        RankGroup rank = (RankGroup) viewHolder.getView(R.id.rank_group);
        // data.users must be non-null; its avatar URL, sex and rank drive the head image, sex icon
        // and rank badge.
        String url = data.users.fullAvatar;
        int sex = data.users.sex;

        head.setTag(url);
        viewHolder.setText(R.id.tv_comments_item_author, data.users.nickname)
                .setImageUrl(R.id.iv_comments_item_head, url, sex)
                .setImageResource(R.id.iv_comments_item_sex, AvatarDefaults.getHeadIconRes(sex));

        // Every bind hides the content text and the progress spinner and shows the follow button,
        // clearing whatever an earlier click left on this recycled row.
        viewHolder.setVisibility(R.id.tv_comments_item_content, View.GONE);
        viewHolder.setVisibility(R.id.pb_attention_topic_like, View.GONE).setVisibility(
                R.id.iv_comments_item_add_attention, View.VISIBLE);
        // The button is then hidden when the row's uid matches the logged-in user's uid in
        // BaseApp.userBaseInfos.
        if (data.uid == BaseApp.userBaseInfos.uid) {
            viewHolder.setVisibility(R.id.iv_comments_item_add_attention, View.GONE);
        }else{
            viewHolder.setVisibility(R.id.iv_comments_item_add_attention, View.VISIBLE);
        }
        // isFollow 0 and -1 both show the add icon, 1 shows not_attention_other and 2 shows
        // each_attention. Any other value leaves the previous image.
        if(data.isFollow == 0 || data.isFollow == -1){
            if (data.uid != BaseApp.userBaseInfos.uid) {
                viewHolder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.add_attention);
            }else{
                viewHolder.setVisibility(R.id.pb_attention_topic_like, View.GONE);
            }
        }else if(data.isFollow == 1){
            viewHolder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.not_attention_other);
        }else if(data.isFollow == 2){
            viewHolder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.each_attention);
        }
        rank.setRank(data.users.rank);
        // One listener serves both the button and the avatar, and carries the item and holder so a
        // click can change this row directly.
        AttentionClickListener attentionClickListener = new AttentionClickListener(
                data, position, viewHolder);
        attention.setOnClickListener(attentionClickListener);
        head.setOnClickListener(attentionClickListener);
    }

    /**
     * 自定义按钮监听
     */
    class AttentionClickListener implements View.OnClickListener {
        private CommentsList item;
        private int position;
        private com.dalvario.base.ViewHolder holder;

        /**
         * 构造一个带position的监听
         *
         */
        public AttentionClickListener(CommentsList item, int position,
                                      com.dalvario.base.ViewHolder holder) {
            this.item = item;
            this.position = position;
            this.holder = holder;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.iv_comments_item_add_attention:
                    // The spinner replaces the button during the request. It is switched back only
                    // when a callback triggers notifyDataSetChanged and bindItem runs again; in
                    // the own-user case, only the spinner is hidden.
                    holder.setVisibility(R.id.pb_attention_topic_like, View.VISIBLE);
                    holder.setVisibility(R.id.iv_comments_item_add_attention, View.GONE);
                    // Each tap changes the state: 0 becomes 1 with a follow request, 1 becomes -1
                    // and 2 becomes 0 with an unfollow, and -1 becomes 1 with a follow unless the
                    // row is the current user. The new state is written before the request
                    // returns.
                    if (item.isFollow == 0) {
                        item.isFollow = 1;
                        SensorsTracker.trackClick("帖子-在乎详情-关注", holder.getView(R.id.iv_comments_item_add_attention));
                        holder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.not_attention_other);
                        followUser(item, holder);
                    } else if (item.isFollow == 1) {
                        // attentionBusy is left cleared, so a tap on a followed row always unfollows.
                        // It is a single flag shared by every row.
                        if(!attentionBusy){
                            attentionBusy = false;
                            item.isFollow = -1;
                            holder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.add_attention);
                            cancelFollow(item);
                        }else{
                            attentionBusy = false;
                            item.isFollow = 1;
                            holder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.not_attention_other);
                            followUser(item, holder);
                        }
                    } else if (item.isFollow == 2) {
                        // Unfollowing from 2 lands on 0 rather than -1; both show the add icon on
                        // the next bind.
                        if(!attentionBusy){
                            attentionBusy = false;
                            item.isFollow = 0;
                            holder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.add_attention);
                            cancelFollow(item);
                        }else{
                            attentionBusy = false;
                            item.isFollow = 1;
                            holder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.not_attention_other);
                            followUser(item, holder);
                        }
                    } else if (item.isFollow == -1) {
                        if (item.uid != BaseApp.userBaseInfos.uid) {
                            item.isFollow = 1;
                            holder.setImageResource(R.id.iv_comments_item_add_attention, R.drawable.not_attention_other);
                            followUser(item, holder);
                        } else {
                            holder.setVisibility(R.id.pb_attention_topic_like, View.GONE);
                        }
                    }
                    break;
                case R.id.iv_comments_item_head:
                    // Avatar taps open the personal center with the row's uid as the "uid" extra.
                    intent.setClass(context, PersionalCenterActivity.class);
                    intent.putExtra("uid", item.uid);
                    context.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 关注好友
     */
    public void followUser(final CommentsList item,
                           final com.dalvario.base.ViewHolder holder) {

        // Success only redraws, since the click has already set isFollow to 1.
        SalaryBiz.getInstance(context).addAttention(item.uid,
                new SalaryBiz.ApiCallback() {

                    @Override
                    public void onSuccess(Result result) {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Failure hides the spinner, resets isFollow to 0 and redraws, so the add
                        // icon comes back. The exact blacklist message is turned into a different
                        // toast text.
                        holder.setVisibility(R.id.pb_attention_topic_like, View.GONE);
                        item.isFollow = 0;
                        if(msg.equals("你已经被加入黑名单!")) {
                            BaseApp.showToast("你已被TA加入黑名单!");
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    public void cancelFollow(CommentsList item) {
        // Calls LikeHelper.praise with the user's uid. onMessage ignores any message, and
        // onComplete redraws. The click has already changed isFollow, and nothing here restores
        // it.
        LikeHelper.praise(context, item.uid, new OnStatusListener() {

            @Override
            public void onMessage(String msg) {

            }

            @Override
            public void onComplete() {
                notifyDataSetChanged();
            }
        });
    }

}
