/*
 * Binds followable topics into list rows and lets the user follow a topic or open its post list.
 * Each bind reads the item's mark (1 means followed) to style the follow button, then attaches a
 * fresh AttentionClickListener and a row click handler. Tapping follow while logged in marks the
 * topic as followed at once, restyles the row and sends the follow request through attentionTopic.
 * That request's callbacks set mark to 1 again on success or back to 0 on failure. Tapping the row
 * clears the topic's new-post marker in LocalDataManager and starts PostListActivity with the
 * topic's details as extras.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TopicAttentionAdapter extends BaseListAdapter {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 主题列表
     */
    private List<JjbTolkInfo> topics;
    AutoListView listView;
    int selectedPosition = -1;
    LocalDataManager dbManager;
    /**
     * Shared by all rows, so after a bind it holds only the mark of the item bound most recently.
     */
    private int currentMark;

    public TopicAttentionAdapter(Context context, AutoListView list,
                                 List<JjbTolkInfo> topics, int itemLayoutId) {
        super(topics, itemLayoutId);
        this.context = context;
        this.topics = topics;
        this.listView = list;
        // The list must be non-null here, and the adapter registers itself as its scroll listener
        // at construction.
        this.listView.set_OnScrollListener(this);
        dbManager = LocalDataManager.getInstance(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object item, int position, View convertView) {
        bindTopic(holder, (JjbTolkInfo) item, position, convertView);
    }

    public void bindTopic(ViewHolder holder, JjbTolkInfo topics, int position, View convertView) {

        ImageView icon = holder.getView(R.id.iv_message_icon);
        LinearLayout messageLayout = holder.getView(R.id.message_linear);
        FrameLayout iconFrameLayout = holder.getView(R.id.fl_message);
        iconFrameLayout.setVisibility(View.GONE);
        LinearLayout ll_topic_compile = holder.getView(R.id.ll_topic_compile);//关注点击
        TextView tv_topic_compile = holder.getView(R.id.tv_topic_compile);//关注文字

        // The divider above a row is hidden for the first row only, so the list does not start
        // with a line.
        if (position == 0) {
            holder.setVisibility(R.id.v_topic_line, View.GONE);
        } else {
            holder.setVisibility(R.id.v_topic_line, View.VISIBLE);
        }
        currentMark = topics.mark;
        // Any mark other than 1, including 0, is styled as not followed, with the follow text and
        // the non-grey button.
        if (currentMark == 1) {
            holder.setText(R.id.tv_topic_compile, "已关注")
                    .setBackgroundResource(R.id.ll_topic_compile, R.drawable.dgq_attention_gray_shape)
                    .setTextColor(R.id.tv_topic_compile, Color.parseColor("#BBBBBB"));
        } else {
            holder.setText(R.id.tv_topic_compile, "关注")
                    .setBackgroundResource(R.id.ll_topic_compile, R.drawable.dgq_attention_green_shape)
                    .setTextColor(R.id.tv_topic_compile, Color.parseColor("#046FDB"));
        }
        String avatar = topics.fullIcon;
        if (avatar != null && !avatar.equals("")) {
            String extend = avatar.substring(0, avatar.lastIndexOf("."))
                    + "_"
                    + avatar.substring(avatar.lastIndexOf("."), avatar.length());
        }
        icon.setTag(topics.fullIcon);
        // Ttype 1 shows the music button; the same value is passed on as posttype when the row is
        // opened.
        if (topics.Ttype == 1) {
            holder.setVisibility(R.id.btn_music, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.btn_music, View.GONE);
        }
        // A new listener is attached on each bind, so a recycled row always acts on the item that
        // was bound to it last.
        ll_topic_compile.setOnClickListener(new AttentionClickListener(holder, topics));//点击关注
        //跳转到帖子详情界面
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                //更改选中列表的位置
                setSelectedPosition(position);
                //清除直接跳转到这个tid的下拉刷新标记
                dbManager.clearTopicNewPost(topics.tid);
                notifyDataSetChanged();
                //跳转
                Intent intent = new Intent();
                intent.setClass(context, PostListActivity.class);
                intent.putExtra("tid", topics.tid);
                intent.putExtra("towntalk", topics.towntalk);
                // adddate is treated as seconds and turned into a date string for the next screen.
                intent.putExtra("datetime", DateUtils.formatDateFromSeconds(String.valueOf(topics.adddate)));
                intent.putExtra("desc", topics.desc);
                // topics.users must be non-null, or reading nickname throws a NullPointerException
                // when the row is tapped.
                intent.putExtra("author", topics.users.nickname);
                intent.putExtra("sex", topics.users.sex);
                intent.putExtra("avatar", topics.users.fullAvatar);
                intent.putExtra("posttype", topics.Ttype);
                context.startActivity(intent);
            }
        });
        String topicName;
        // Names up to 13 characters are kept whole; longer ones keep their first 12 characters
        // plus "...", so a 20-character name shows as 15 characters. towntalk must be non-null.
        topicName = topics.towntalk.length() <= 13 ? topics.towntalk : topics
                .towntalk.substring(0, 12) + "...";
        holder.setText(R.id.message_title, topicName)
                .setText(R.id.message_number, topics.desc)
                .setImageUrl(R.id.iv_message_icon, topics.fullIcon);
    }

    /**
     * 设置选中
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * 关注圈子的网络请求
     */
    private void attentionTopic(final JjbTolkInfo topic) {
        // A Retrofit service is created for each follow request; the call runs on the io scheduler
        // and its callbacks come back on the main thread, where changing mark and notifying the
        // list are allowed.
        DgqApiStores apiStores = ApiClient.retrofit().create(
                DgqApiStores.class);
        apiStores
                .getApiParamTownAddAt(topic.tid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, Result result) {
                        // Confirms the mark that the click listener already set and redraws the
                        // rows.
                        topic.mark = 1;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        // Resets the mark so the topic counts as not followed again and a later
                        // tap sends the request again.
                        topic.mark = 0;
                        Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 关注点击网络处理
     */
    class AttentionClickListener implements View.OnClickListener {
        private JjbTolkInfo topic;
        ViewHolder lineView;

        public AttentionClickListener(ViewHolder lineView, JjbTolkInfo topic) {
            this.lineView = lineView;
            this.topic = topic;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            // Only taps on the follow area are handled; bindTopic attaches this listener to
            // ll_topic_compile.
            if (view.getId() == R.id.ll_topic_compile) {
                if (BaseApp.userBaseInfos.loggedIn) {
                    // mark 0 means not yet followed: the request is started first, then the mark
                    // and the row style change at once without waiting for the reply, and
                    // onFailure later sets the mark back to 0.
                    if (topic.mark == 0) {
                        attentionTopic(topic);
                        topic.mark = 1;
                        lineView.setVisibility(R.id.ll_topic_compile, View.VISIBLE)
                                .setText(R.id.tv_topic_compile, "已关注")
                                .setBackgroundResource(R.id.ll_topic_compile,
                                        R.drawable.dgq_attention_gray_shape)
                                .setTextColor(R.id.tv_topic_compile, Color.parseColor("#BBBBBB"));
                        notifyDataSetChanged();
                    } else {
                        // Any nonzero mark counts as already followed, so no second request is
                        // sent.
                        BaseApp.showToast("你已关注该圈子");
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        }
    }


}
