/*
 * Binds question titles into list rows like QuestionAdapter, but styles the title view by the
 * style passed at construction. Style 0 gives 10dp left padding and grey text; any other value
 * gives 16dp and near-black text.
 */
package com.dalvario.modules.dagongloan.loanmine.adapter;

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

public class StyledQuestionAdapter extends BaseListAdapter {

    /**
     * Only zero versus non-zero matters, so values 1 and 5 render the same.
     */
    private int style;


    public StyledQuestionAdapter(List<DgdQuestionModel> datas, @LayoutRes int layoutResId, int style) {
        super(datas, layoutResId);
        this.style = style;
    }


    @Override
    public void onBindViewHolder(ViewHolder helper, Object item, int position, View view) {
        bindQuestion(helper, (DgdQuestionModel) item, position, view);
    }

    public void bindQuestion(ViewHolder helper, DgdQuestionModel item, int pos, View convertView) {
        TextView tv_question_title = (TextView) helper.getView(R.id.dgdquestion_tv_title);
        // Both branches set padding and color on every bind, so a recycled row never keeps styling
        // from an earlier bind.
        if (style == 0) {
            tv_question_title.setPadding(DensityUtil.dpToPx(10), 0, 0, 0);
            tv_question_title.setTextColor(Color.parseColor("#666666"));
        } else {
            tv_question_title.setPadding(DensityUtil.dpToPx(16), 0, 0, 0);
            tv_question_title.setTextColor(Color.parseColor("#1a1a1a"));
        }
        helper.setText(R.id.dgdquestion_tv_title, (CharSequence) item.title);
    }
}
