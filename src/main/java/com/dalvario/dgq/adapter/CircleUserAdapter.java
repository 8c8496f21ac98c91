/*
 * Binds one circle member per list row: the base list adapter hands each item to onBindViewHolder,
 * which casts it and passes it to bindUser. bindUser fills the avatar, sex icon, nickname, rank
 * and an optional role badge. Tapping the row opens the member's personal center when someone is
 * logged in, and otherwise opens the login screen with a short toast. The identity type is fixed
 * for the whole adapter, so every row shows the same badge or none.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.model.CircleModel;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.widget.rank.RankGroup;

import java.util.List;

public class CircleUserAdapter extends BaseListAdapter {
    /**
     * Shared by all rows. 0 hides the badge view, and any other value is passed to
     * RoleBadgeHelper.
     */
    private int identityType;
    /**
     * The click listener uses this context to build and start its intent, so it must be able to
     * start activities.
     */
    private Context context;

    @Override
    public void onBindViewHolder(ViewHolder holder, Object datas, int position, View parent) {
        CircleModel item = (CircleModel) datas;
        bindUser(holder, (CircleModel) item, position, parent);
    }

    public CircleUserAdapter(Context context, int identityType, List<CircleModel> users, int layoutId) {
        super(users, layoutId);
        this.context = context;
        this.identityType = identityType;
    }

    public void bindUser(ViewHolder holder, CircleModel user, int pos, View parent) {
        ImageView iv_head = (ImageView) holder.getView(R.id.iv_myfriends_users_head);
        ImageView iv_sex = (ImageView) holder.getView(R.id.iv_head_sex);
        TextView tv_nickname = (TextView) holder.getView(R.id.tv_myfriends_users_nickname);
        RankGroup rg_de = (RankGroup) holder.getView(R.id.rank_group);
        ImageView iv_userId = (ImageView) holder.getView(R.id.iv_user_id);
        RelativeLayout rl_userCircle = (RelativeLayout) holder.getView(R.id.rl_circle_main);
        // A null item skips all binding and attaches no click listener.
        if (user != null) {
            ImageLoad(iv_head, user.avatar);
            iv_sex.setImageResource(AvatarDefaults.getHeadIconRes(user.sex));
            tv_nickname.setText(user.nickname);
            rg_de.setRank(user.rank);
            if (identityType != 0) {
                RoleBadgeHelper.setRoleBadge(identityType, iv_userId);
            } else {
                iv_userId.setVisibility(View.GONE);
            }
            // 监听
            rl_userCircle.setOnClickListener(new UserClickListener(user.uid));
        }

    }

    class UserClickListener implements View.OnClickListener {
        private int userId;

        public UserClickListener(int userId) {
            this.userId = userId;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            // Login state is read at click time, not at bind time, so someone who logs in after
            // the list was drawn goes straight to the personal center.
            if (BaseApp.isLogin()) {
                intent.setClass(context, PersionalCenterActivity.class);
                intent.putExtra("uid", userId);
            } else {
                intent.setClass(context, LoginActivity.class);
                Toast.makeText(context, "你需要登陆后才可以执行该操作", Toast.LENGTH_SHORT).show();
            }
            // Both branches end here. Only the logged-in branch adds the "uid" extra.
            context.startActivity(intent);
        }
    }

}
