/*
 * A compound ticket view that inflates my_tickets_mine_item into itself. It keeps references to
 * the view's corner images, amount texts, date texts and use button. Only the use button gets a
 * click handler, and a tap on it is forwarded to whatever listener was last passed to
 * setClickListener.
 */
package com.dalvario.modules.finance.dagongloan.tickets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;

public class MyticketsMine extends LinearLayout {

    /**
     * 左上图片
     */
    private LinearLayout ll_leftTop;
    /**
     * 右上图片
     */
    private LinearLayout ll_rightTop;
    /**
     * 左下图片
     */
    private LinearLayout ll_leftBottom;
    /**
     * 右下图片
     */
    private LinearLayout ll_rightBottom;
    /**
     * 金额前的符号
     */
    private TextView tv_fuhao;
    /**
     * 金额数字
     */
    private TextView tv_money;
    /**
     * 金额旁边的描述...
     */
    private TextView tv_desc;
    /**
     * 立即使用
     */
    private TextView tv_to_user;
    /**
     * 有效期
     */
    private TextView tv_date;
    /**
     * 日期描述
     */
    private TextView tv_date_desc;

    /**
     * The one- and two-argument constructors delegate to the three-argument one with null
     * attributes and style 0. So initView runs exactly once per instance, whichever constructor is
     * used.
     */
    public MyticketsMine(Context context) {
        this(context,null);
    }

    public MyticketsMine(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyticketsMine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        // With attachToRoot true, the layout's children are added to this view and the returned
        // view is this view itself. The lookups below therefore search this view's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.my_tickets_mine_item,this,true);
        ll_leftTop = (LinearLayout) view.findViewById(R.id.ll_img_left_top);
        ll_rightTop = (LinearLayout) view.findViewById(R.id.ll_img_right_top);
        ll_leftBottom = (LinearLayout) view.findViewById(R.id.ll_img_left_bottom);
        ll_rightBottom = (LinearLayout) view.findViewById(R.id.ll_img_right_bottom);
        tv_fuhao = (TextView) view.findViewById(R.id.tv_fuhao);
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_to_user = (TextView) view.findViewById(R.id.tv_to_user);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date_desc = (TextView) view.findViewById(R.id.tv_date_desc);
        tv_to_user.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setClickListener must be called
                // before the use button can be tapped.
                clickListener.onMineClick();
            }
        });

    }

    /**
     * Holds a single listener; a later setClickListener call replaces the earlier one.
     */
    private MineClickListener clickListener;
    public void setClickListener(MineClickListener listener){
        this.clickListener = listener;
    }

    public static interface MineClickListener{
        void onMineClick();
    }
}
