/*
 * Binds each NewFans entry into a list row and makes its avatar open that user's personal center
 * page. The base adapter calls onBindViewHolder with the row's holder and item, which casts the
 * item and passes it to fillView. fillView reads the nested users record for avatar, sex, rank and
 * top mark, and formats the follow time from seconds. It also attaches a click handler to the
 * avatar that sends the user's details as intent extras.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.entity.NewFans;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.TopMarkHelper;

import java.util.List;

@SuppressWarnings("ResourceType")
public class NewFansAdapter extends BaseListAdapter {

    private Context context;

    private List<NewFans> fans;

    private AutoListView listView;

    @Override
    public void onBindViewHolder(ViewHolder holder, Object object, int position, View view) {
        // The cast holds only while every item in the list given to the constructor is a NewFans;
        // any other type throws ClassCastException here.
        fillView(holder, (NewFans) object, position, view);
    }

    /**
     * @param context   上下文
     * @param fans      数据集合
     * @param layout_id layout 资源ID
     * @param listView  listview
     */
    public NewFansAdapter(Context context, List<NewFans> fans, int layout_id,
                          AutoListView listView) {
        // The base class receives the list and row layout; the list is also kept in fans, so both
        // refer to the same list object.
        super(fans, layout_id);
        this.context = context;
        this.fans = fans;
        this.listView = listView;
    }

    /**
     *
     * @param viewHolder
     * @param fan
     * @param position
     * @param view
     */
    public void fillView(ViewHolder viewHolder, final NewFans
            fan,
                         int position, View view) {
        ImageView iv_head = (ImageView) viewHolder
                .getView(R.id
                        .iv_myfriends_users_head);
        LinearLayout ll_hong_background = (LinearLayout) viewHolder
                .getView(R.id.ll_hong_background);
        TextView tv_ranking = (TextView) viewHolder
                .getView(R.id.tv_myfriends_ranking);
        ImageView iv_hong_image = (ImageView) viewHolder
                .getView(R.id.iv_hong_image);
        // Rows are reused, so every field below is set again on each bind rather than only when a
        // row is first created.
        String head = fan.users.fullAvatar;
        int sex = fan.users.sex;
        // The avatar URL is kept as the view's tag as well as being passed to setImageUrl just
        // below.
        iv_head.setTag(head);
        TopMarkHelper.hide(context, ll_hong_background,
                iv_hong_image, fan.users.topMark);

        viewHolder.setImageUrl(R.id.iv_myfriends_users_head, head, sex);// 头像
        viewHolder.setImageResource(R.id.iv_myfriends_users_sex, AvatarDefaults.getHeadIconRes(sex));
        viewHolder.setImageResource(R.id.iv_myfriends_users_sex, AvatarDefaults.getHeadIconRes(sex));
        viewHolder.setRank(R.id.rank_group,fan.users.rank);

        viewHolder.setVisibility(R.id.iv_myfriends_users_sex, View.VISIBLE)
                .setVisibility(R.id.tv_myfriends_users_inc, View.VISIBLE)
                .setText(R.id.tv_myfriends_head_user_feeling,
                        DateUtils.formatDateTimeFromSeconds(String.valueOf(fan.datetime)))
                .setText(R.id.tv_myfriends_users_nickname, fan.users.nickname);

        // A new listener is made on each bind so it captures this row's fan; setting it replaces
        // the listener a reused row had for an earlier item.
        iv_head.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, PersionalCenterActivity.class);
                // These five extras match the ones UserAttentionAdapter sends from its avatar
                // click, so both lists open the page with the same data.
                intent.putExtra("author", fan.users.nickname);
                intent.putExtra("uid", fan.users.uid);
                intent.putExtra("avatar", fan.users.fullAvatar);
                intent.putExtra("sex", fan.users.sex);
                intent.putExtra("rank", fan.users.rank);
                context.startActivity(intent);
            }
        });

    }

}
