package com.dalvario.widget.rank;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.dalvario.dgq.view.icon.RankBadgeHelper;

/**
 * 等级标识：按等级取背景形状，上面用描边文字显示等级数字。
 */
public class RankGroup extends FrameLayout {

    private StrokeText rankText;

    public RankGroup(Context context) {
        this(context, null);
    }

    public RankGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        rankText = new StrokeText(context);
        rankText.setTextColor(Color.WHITE);
        // Sized in sp so the number follows the user's font scale.
        rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        rankText.setGravity(Gravity.CENTER);
        addView(rankText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 等级 49 及以上没有对应背景，只显示数字。
     */
    public void setRank(int rank) {
        int res = RankBadgeHelper.getRankBadgeRes(rank);
        // Resource id 0 means no badge. The background is then cleared so a reused view drops the
        // previous rank's badge.
        if (res != 0) {
            setBackgroundResource(res);
        } else {
            setBackgroundDrawable(null);
        }
        rankText.setText(String.valueOf(rank));
    }
}
