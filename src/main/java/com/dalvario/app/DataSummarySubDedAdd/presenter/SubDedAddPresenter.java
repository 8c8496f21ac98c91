/*
 * Creates and renames custom addition or deduction items for a month. It first checks the local
 * salary store for the name, then registers the name through the salary network request. On
 * success it stores the returned item locally and tells the view the item's id. addItem can also
 * write a chosen summary row; updateItem copies the old summary row's value onto a new row under
 * the new name and marks the old rows deleted. Both methods return before any network call when
 * the name already exists for the month, and every local write happens inside the success
 * callback.
 */
package com.dalvario.app.DataSummarySubDedAdd.presenter;

import android.content.Context;

import com.dalvario.app.DataSummarySubDedAdd.view.AddView;
import com.dalvario.app.greendao.bean.comment.MonthIncomeExpenditureCustomItem;
import com.dalvario.app.greendao.bean.comment.MonthlyIncomeExpenditureSummary;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.BaseBiz2;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;

import java.util.Date;

/**
 * 奖金/补贴/扣款/的中间层
 */

public class SubDedAddPresenter extends BaseBiz2 {

    /**
     * Receives setAddSucess with the new item id once the local writes have finished.
     */
    AddView view;
    /**
     * Passed to SalaryBiz.getInstance for each network request.
     */
    Context context;

    public SubDedAddPresenter(AddView view,Context context) {
        this.view=view;
        this.context=context;
    }

    /**
     * With flag 1 a chosen summary row is also inserted; type is stored as the income/expense
     * type, where the add screen passes 0 for additions and 1 for deductions.
     */
    public void addItem(final int flag, final String name, final int type, final String month){
        //查库 是否已存在
        long c= SalaryDataManager.getInstance().countCustomItems(name, month);
        // Any positive count for the same name and month stops here with a toast, so no network
        // request is sent for a duplicate.
        if(c>0){
            BaseApp.showToast("数据已存在");
            return;
        }

        SalaryBiz.getInstance(context).addMonthSalary(name, type, month, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                try {
                    // The server's JSON result is parsed into the local entity, which supplies the
                    // income_expenditure_id used by the summary row and by the view.
                    MonthIncomeExpenditureCustomItem itemCus=
                            JsonUtil2.parseObject(result.getJson(), MonthIncomeExpenditureCustomItem.class);
                    itemCus.setNeed_days(0);
                    // The update day is stored as the Date.toString text of the current time.
                    itemCus.setUpdate_day(new Date(System.currentTimeMillis()).toString());
                    itemCus.setMonth(month);
                    itemCus.setNeed_days(0);
                    itemCus.setBack_up_mark(0);
                    SalaryDataManager.getInstance().insertCustomItem(itemCus);
                    //修改总单表
                    if(flag==1) {
                        MonthlyIncomeExpenditureSummary summary = new MonthlyIncomeExpenditureSummary();
                        summary.setBack_up_mark(0);
                        summary.setMonth(month);
                        summary.setIs_choosed(1);
                        summary.setUpdate_day(new Date(System.currentTimeMillis()).toString());
                        summary.setNeed_days(0);
                        summary.setIncome_exp_desc(name);
                        summary.setIncome_exp_type(type);
                        summary.setIncome_expenditure_id(itemCus.getIncome_expenditure_id());
                        SalaryDataManager.getInstance().insertIncomeSummary(summary);
                    }
                    // Reached only when parsing and the inserts succeed; an exception is printed
                    // and the view is not notified, so the screen stays open.
                    view.setAddSucess(itemCus.getIncome_expenditure_id());

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure the server message is shown and nothing is written locally.
                BaseApp.showToast(msg);
            }

        });
    }

    /**
     * type comes from the rename screen's subOrded value, so the new rows keep the old item's
     * addition or deduction kind.
     */
    public void updateItem(final String  oldName, final String newName, final int type, final String month){
        //1、查库 是否存在new数据
        long c= SalaryDataManager.getInstance().countCustomItems(newName, month);
        // Only the new name is checked, so renaming to a name already used in that month stops
        // here with a toast.
        if(c>0){
            BaseApp.showToast("数据已存在");
            return ;
        }
        //网络
        SalaryBiz.getInstance(context).addMonthSalary(newName, type, month, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                try {
                    MonthIncomeExpenditureCustomItem itemCus = JsonUtil2.parseObject(result.getJson(), MonthIncomeExpenditureCustomItem.class);
                    itemCus.setNeed_days(0);
                    itemCus.setUpdate_day(new Date(System.currentTimeMillis()).toString());
                    itemCus.setMonth(month);
                    itemCus.setNeed_days(0);
                    itemCus.setBack_up_mark(0);
                    SalaryDataManager.getInstance().insertCustomItem(itemCus);
                    SalaryDataManager.getInstance().markCustomItemDeleted(oldName);

                    //更新总单表
                    MonthlyIncomeExpenditureSummary summary = SalaryDataManager.getInstance().findIncomeSummaryByDesc(oldName, month);
                    if (summary != null) {
                        MonthlyIncomeExpenditureSummary summary2 = new MonthlyIncomeExpenditureSummary();
                        summary2.setBack_up_mark(0);
                        summary2.setMonth(month);
                        summary2.setIs_choosed(1);
                        summary2.setUpdate_day(new Date(System.currentTimeMillis()).toString());
                        summary2.setNeed_days(0);
                        summary2.setIncome_exp_desc(newName);
                        summary2.setIncome_exp_type(type);
                        summary2.setIncome_expenditure_id(itemCus.getIncome_expenditure_id());
                        // Copying income_exp_value keeps the amount already entered attached to
                        // the item under its new name.
                        summary2.setIncome_exp_value(summary.getIncome_exp_value());
                        summary2.setMonth(month);
                        SalaryDataManager.getInstance().insertIncomeSummary(summary2);

                        // The old summary row is marked deleted only after its replacement has
                        // been inserted.
                        SalaryDataManager.getInstance().markIncomeSummaryDeleted(oldName, month);
                    }

                    SalaryDataManager.getInstance().markCustomItemDeleted(oldName);
                    // The view gets the new item's id, which the rename screen hands back to its
                    // caller.
                    view.setAddSucess(itemCus.getIncome_expenditure_id());
                }catch (Exception e){
                    e.printStackTrace();
                    // Unlike in addItem, an exception here is also shown to the user as a toast.
                    BaseApp.showToast(e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

        });
    }




}
