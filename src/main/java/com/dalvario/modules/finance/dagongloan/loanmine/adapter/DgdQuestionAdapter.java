/*
 * Binds question rows for a list, writing each model's title into the row's title text and styling
 * it by the titleStyle chosen at construction.
 */
package com.dalvario.modules.finance.dagongloan.loanmine.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

import java.util.List;

public class DgdQuestionAdapter extends BaseListAdapter {

    private int titleStyle;

    /**
     * @param list       集合
     * @param res        布局
     * @param titleStyle 标题样式
     */
    public DgdQuestionAdapter(List<DgdQuestionModel> list, @LayoutRes int res, int titleStyle) {
        super(list, res);
        this.titleStyle = titleStyle;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Object obj, int position, View itemView) {
        // Every item in the list must be a DgdQuestionModel, or this cast fails.
        bindView(holder, (DgdQuestionModel) obj, position, itemView);
    }

    public void bindView(ViewHolder holder, DgdQuestionModel obj, int position, View itemView) {
        TextView tx = (TextView) holder.getView(R.id.dgdquestion_tv_title);

        // Style 0, which the question screen passes, gives 10dp of left padding and grey text; any
        // other value gives 16dp and darker text.
        if (this.titleStyle == 0) {
            tx.setPadding(DensityUtil.dpToPx(10.0F), 0, 0, 0);
            tx.setTextColor(Color.parseColor("#666666"));
        } else {
            tx.setPadding(DensityUtil.dpToPx(16.0F), 0, 0, 0);
            tx.setTextColor(Color.parseColor("#1a1a1a"));
        }

        // Only the title is bound; no other model field appears in the row.
        holder.setText(R.id.dgdquestion_tv_title, obj.title);

    }
}
