/*
 * Tab title for a pager indicator, made of a title text and a numeric badge inflated from a
 * layout. The indicator calls onSelected and onDeselected to switch the title color. The owner
 * calls setText and setMessageCount to fill in the title and the badge. Every constructor inflates
 * the layout, so titleText and badgeText exist before any callback arrives.
 */
package com.dalvario.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;

/**
 * @Description:MagicIndicator 标题，带红点
 */


public class DotTitle extends RelativeLayout implements net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {

    /**
     * Both views come from the inflated layout; badgeText shows the message count.
     */
    private TextView titleText,badgeText;//带红色提示点的控件

    /**
     * These fixed colors are the only ones onSelected and onDeselected apply.
     */
    private int selectedColor = Color.parseColor("#046fdb"); //选中状态的颜色

    private int normalColor = Color.parseColor("#7f7f7f"); //非选中状态的颜色

    public DotTitle(Context context) {
        super(context);
        initView(context);
    }

    public DotTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DotTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {

        LayoutInflater mInflater=LayoutInflater.from(context); 		//加载布局
        // Passing this with attach set to true makes the layout's views children of this
        // RelativeLayout.
        View view=mInflater.inflate(R.layout.message_dot_title_layout,this,true);

        titleText = (TextView) view.findViewById(R.id.title_desc);
        badgeText = (TextView) view.findViewById(R.id.bar_num);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // onSelected applies selectedColor to the title and onDeselected restores normalColor.
        // The badge is left untouched.
        titleText.setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleText.setTextColor(normalColor);
    }

    /**
     * 设置要显示的文本
     *
     * @param text
     */
    public void setText(String text) {
        titleText.setText(text);
    }

    /**
     * 设置消息提醒数量
     */
    public void setMessageCount(int messageCount) {

        // A count of zero or less hides the badge with GONE, so it takes no space; for example, 5
        // shows "5" and 0 hides the badge.
        if(messageCount <= 0 ){
            badgeText.setVisibility(GONE);
        }else{
            badgeText.setVisibility(VISIBLE);
            badgeText.setText(messageCount+"");
        }

    }

    /**
     * Left empty: the color changes all at once in onSelected and onDeselected, with no partial fade.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    /**
     * Also left empty; nothing has to change while a tab scrolls into view.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }
}
