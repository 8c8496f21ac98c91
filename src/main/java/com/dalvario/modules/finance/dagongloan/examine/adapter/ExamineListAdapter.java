/*
 * Binds one row of a five-step review progress list from an LvExamineModel. Each row shows content
 * and progress text in their own colors, a logo, and two dashed connector lines. The blue line
 * takes the content color and the plain line takes the progress color. A blue dot appears only on
 * a row whose colors match one exact pair. The row at index 4 drops its connectors and dot and
 * gets a bottom-styled background instead.
 */
package com.dalvario.modules.finance.dagongloan.examine.adapter;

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

public class ExamineListAdapter extends BaseListAdapter {

    public ExamineListAdapter(List mBeanList, @LayoutRes int mLayoutId, Boolean mIsOpenAlpha) {
        super(mBeanList, mLayoutId, mIsOpenAlpha);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object bean, int position, View v) {
        // Every bean in the list must be an LvExamineModel, or this cast throws
        // ClassCastException.
        bindItem(holder, (LvExamineModel) bean, position, v);
    }


    public void bindItem(ViewHolder holder, LvExamineModel lvExamineModel, int position, View item_view) {
        TextView tv_content = (TextView) holder.getView(R.id.examineactivity_tv_content);
        tv_content.setText(lvExamineModel.getContent());
        tv_content.setTextColor(lvExamineModel.getContentColor());
        TextView iv_processs = (TextView) holder.getView(R.id.examineactivity_iv_progress);
        iv_processs.setText(lvExamineModel.getProgress());
        iv_processs.setTextColor(lvExamineModel.getProgressColor());
        holder.setImageResource(R.id.examineactivity_iv_logo,lvExamineModel.getLogo2());
        ImageView examineactivity_iv_line = (ImageView) holder.getView(R.id.examineactivity_iv_line);

        LinearLayout ll_back = (LinearLayout) holder.getView(R.id.ll_back);
        DashedLine dashedLine = (DashedLine) holder.getView(R.id.dashedLine);
        DashedLine dashedLine_blue = (DashedLine) holder.getView(R.id.dashedLine_blue);
        ImageView examineactivity_iv_round_blue = (ImageView) holder.getView(R.id.examineactivity_iv_round_blue);


        // The blue dashed line follows the content color and the plain one follows the progress
        // color. A row with a blue content color and a grey progress color therefore draws one
        // line of each.
        dashedLine_blue.setColor(lvExamineModel.getContentColor());
        dashedLine.setColor(lvExamineModel.getProgressColor());

        // The dot shows only when both colors match: the content color must equal the
        // dgq_color_399cff resource and the progress color must be exactly #575e66. Any other
        // pair, even one with only one color matching, hides it.
        if (lvExamineModel.getContentColor() == item_view.getResources().getColor(R.color.dgq_color_399cff)
                && lvExamineModel.getProgressColor() == Color.parseColor("#575e66")) {
            examineactivity_iv_round_blue.setVisibility(View.VISIBLE);
        } else examineactivity_iv_round_blue.setVisibility(View.GONE);


        // Index 4 is treated as the last row. It hides both dashed lines and the dot, shows the
        // solid line image, uses the bottom background, and pads 35dp on the left and 30dp on the
        // right, converted to pixels. This overrides the dot choice made just above.
        if (position == 4) {
            dashedLine.setVisibility(View.GONE);
            dashedLine_blue.setVisibility(View.GONE);
            examineactivity_iv_round_blue.setVisibility(View.GONE);
            examineactivity_iv_line.setVisibility(View.VISIBLE);
            ll_back.setBackgroundResource(R.drawable.listview_item_back_bottom);
            ll_back.setPadding(DensityUtil.dpToPx(35.0F), 0, DensityUtil.dpToPx(30.0F), 0);


        }
    }
}
