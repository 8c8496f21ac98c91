/*
 * Shows a role badge in an ImageView. Roles 1 to 4 make it visible with their own drawable, while
 * 0 and any other value hide it. The image is only replaced when a drawable was chosen, so a
 * hidden view keeps whatever image it had before.
 */
package com.dalvario.dgq.view.icon;

import android.view.View;
import android.widget.ImageView;

import com.dalvario.app.R;

/**
 * Title: RoleBadgeHelper
 * 
 * Description: 角色显示标识
 * 
 */
public class RoleBadgeHelper {

    public static void setRoleBadge(int role, ImageView imageView) {
        int drawableId = 0;
        if (role == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }

        if (role == 1) {
            drawableId = R.drawable.dgq_controller;
        } else if (role == 2) {
            drawableId = R.drawable.dgq_quanzhu;
        } else if (role == 3) {
            drawableId = R.drawable.dgq_jianxi;
        } else if (role == 4) {
            drawableId = R.drawable.dgq_daren;
        } else {
            imageView.setVisibility(View.GONE);
        }

        if (drawableId != 0) {
            imageView.setImageResource(drawableId);
        }
    }
}
