/*
 * Binds one row of the examination list: the text and colours come from an LvExamineModel, with a
 * logo, two DashedLine views and a dot that depend on the item's colours. The row at position 4 is
 * styled differently: its lines and dot are hidden, an arrow is shown, and it gets a bottom
 * background and padding.
 */
package com.dalvario.modules.dagongloan.examine.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.model.LvExamineModel;
import com.dalvario.modules.dagongloan.weight.DashedLine;

import java.util.List;

public class LvExamineAdapter extends BaseListAdapter {
    /**
     * The object is cast straight to LvExamineModel, so every element of the list given to the
     * constructor must be one, or binding throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, Object object, int pos,
                                 View view) {
        LvExamineModel item = (LvExamineModel) object;
        bindExamineItem(holder, item, pos, view);
    }


    public LvExamineAdapter(List datas, @LayoutRes int layoutResId,
                            Boolean init) {
        super(datas, layoutResId, init);
    }

    /**
     * 初始化借款项目的holder
     */
    public void bindExamineItem(ViewHolder holder, LvExamineModel item,
                                int position, View v) {
        // Content text and its colour come from the model as they are; the same content colour
        // later tints the blue line.
        TextView lvItem = (TextView) holder
                .getView(R.id.examineactivity_tv_content);
        lvItem.setText(item.getContent());
        lvItem.setTextColor(item.getContentColor());

        TextView lvStatue = (TextView) holder
                .getView(R.id.examineactivity_iv_progress);
        lvStatue.setText(item.getProgress());
        lvStatue.setTextColor(item.getProgressColor());

        holder.setImageResource(R.id.examineactivity_iv_logo, item.getLogo2());

        ImageView arrow = (ImageView) holder
                .getView(R.id.examineactivity_iv_line);
        LinearLayout lvItemLayout = (LinearLayout) holder
                .getView(R.id.ll_back);
        //改为圆点后的线
        DashedLine dline = (DashedLine) holder.getView(R.id.dashedLine);
        //蓝色（绿色）的线
        DashedLine dline_blue = (DashedLine) holder.getView(R.id.dashedLine_blue);
        //底部的圆点
        ImageView dot = (ImageView) holder.getView(R.id.examineactivity_iv_round_blue);

        //改为点虚线
        dline_blue.setColor(item.getContentColor());
        // The grey line takes the progress colour, so a row's two lines can differ when content
        // and progress colours differ.
        dline.setColor(item.getProgressColor());
        //圆点颜色判断
        if(item.getContentColor() == v.getResources().getColor(R.color.dgq_color_399cff) && item.getProgressColor() == Color.parseColor("#575e66")) {
            dot.setVisibility(View.VISIBLE);
        } else {
            dot.setVisibility(View.GONE);
        }

        // This branch runs after the colour test, so at position 4 the dot stays hidden even when
        // the colours match.
        if (position == 4) {
            dline.setVisibility(View.GONE);
            dline_blue.setVisibility(View.GONE);
            dot.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
            lvItemLayout
                    .setBackgroundResource(R.drawable.listview_item_back_bottom);
            // DensityUtil turns dp into pixels: 35dp on the left, 30dp on the right, and no top or
            // bottom padding.
            lvItemLayout.setPadding(DensityUtil.dpToPx(35.0F), 0,
                    DensityUtil.dpToPx(30.0F), 0);
        }


    }
}
