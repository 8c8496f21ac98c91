/*
 * Passes deletion of a month's item to SalaryBiz.deleteSubDed, together with the DeleteView this
 * presenter holds.
 */
package com.dalvario.app.DataSummarySubDedAdd.presenter;

import android.content.Context;

import com.dalvario.app.DataSummarySubDedAdd.view.DeleteView;
import com.dalvario.base.BaseBiz2;
import com.dalvario.util.SalaryBiz;

/**
 * 奖金/补贴/扣款/的中间层
 */

public class SubDedDeletePresenter extends BaseBiz2 {

    Context context;
    DeleteView view;

    public SubDedDeletePresenter(Context context,DeleteView view) {
        this.context=context;
        this.view=view;
    }

    public void delete(String month,int id){
        SalaryBiz.getInstance(context).deleteSubDed(month,id,view);
    }
}
