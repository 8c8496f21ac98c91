/*
 * Binds each DgdQuestionModel's title into a list row. onBindViewHolder casts the untyped item and
 * hands it to bindQuestion, which sets only the title text.
 */
package com.dalvario.modules.dagongloan.loanmine.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.dalvario.app.R;
import com.dalvario.base.BaseListAdapter;
import com.dalvario.base.ViewHolder;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;

import java.util.List;

public class QuestionAdapter extends BaseListAdapter {


    public QuestionAdapter(List datas, @LayoutRes int layoutResId) {
        super(datas, layoutResId);
    }


    @Override
    public void onBindViewHolder(ViewHolder helper, Object item, int position, View view) {
        // The cast requires every element of datas to be a DgdQuestionModel; any other type throws
        // ClassCastException here.
        bindQuestion(helper, (DgdQuestionModel) item, position, view);
    }

    public void bindQuestion(ViewHolder helper, DgdQuestionModel item, int pos, View convertView) {
        helper.setText(R.id.dgdservice_tv_title, (CharSequence) item.title);
    }
}
