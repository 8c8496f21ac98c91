/*
 * Shows one year's wage records from the local database, with that year's total of type-0 salaries
 * split into integer and decimal views. Year navigation steps a shared Calendar by one year and
 * reloads; the next-year button is disabled once the year equals maxYear, taken from the current
 * date. On first entry, while the DOWNWAGE preference is still 0, the presenter downloads wages.
 * onWagesLoaded merges them into the database in one transaction and then reloads. Every reload
 * clears and refills the same displayedWages list the adapter holds, then calls
 * notifyDataSetChanged, and onResume repeats this so changes made on the detail, edit and add
 * screens show on return.
 */
package com.dalvario.zhaogongzuowang.WageStrip.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.util.DateUtil;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.WageStrip.adapter.WageStripAdapter;
import com.dalvario.zhaogongzuowang.WageStrip.presenter.WageStripPresenter;
import com.dalvario.zhaogongzuowang.WageStrip.model.Wage;
import com.dalvario.zhaogongzuowang.calender.AnimationFactory;
import com.dalvario.zhaogongzuowang.dbmanager.dao.CalendarDao;
import com.dalvario.zhaogongzuowang.utils.DateFormatUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WageStripHomeActivity extends CustomBaseActivity implements View.OnClickListener, WageStripCallback {

    private TextView prevYearText;// 前一年
    private TextView nextYearText; // 后一年
    private LinearLayout addLayout; // 添加工资条
    private ListView wageListView; // 列表
    private TextView yearTotalTipText; // 年累计收入提示:xxxx年累计实发工资(元)
    private TextView totalIntText; // 累计整数金额
    private TextView totalDecimalText; // 累计小数金额
    private String currentYear; // 当前年份
    /**
     * Fixed once in initViews; updateNextYearState compares the displayed year against it by
     * string equality.
     */
    private String maxYear; // 最大值，不可超过当前时间
    /**
     * Tracks the displayed year; the prev and next handlers step it by one year and derive
     * currentYear from its time.
     */
    private Calendar calendar; // 当前年份所在的Calendar
    /**
     * The adapter receives this same list instance, so reloads must clear and refill it in place
     * rather than assign a new list.
     */
    private List<Wage> displayedWages;
    /**
     * Recomputed from zero on each reload as a floating-point sum of type-0 salaries; the
     * on-screen total is built separately by sumSalaryText.
     */
    private Double totalSalary = (double) 0; // 累计总工资
    private WageStripPresenter presenter;
    private List<Wage> yearWages;
    private WageStripAdapter wageAdapter;
    private LinearLayout emptyView;

    @Override
    protected void initViews() {
        prevYearText = (TextView) findView(R.id.tv_pre_year);
        nextYearText = (TextView) findView(R.id.tv_next_year);
        addLayout = (LinearLayout) findView(R.id.wage_tv_add);
        wageListView = (ListView) findView(R.id.wage_alv);
        yearTotalTipText = (TextView) findView(R.id.wage_top_tip);
        totalIntText = (TextView) findView(R.id.wage_money_a);
        totalDecimalText = (TextView) findView(R.id.wage_money_b);
        emptyView = (LinearLayout) findView(R.id.iv_empty);
        maxYear = DateUtil.getCurrentYear();
        wageListView.setEmptyView(emptyView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wage_strip_home_activity;
    }

    @SuppressWarnings("boxing")
    @Override
    protected void initData() {
        BaseApp.getInstance().enterPage(0);
        presenter = new WageStripPresenter(this, this);
        // A value of 0 means no download has finished yet; onWagesLoaded sets it to 1 after an
        // empty result or a committed merge, so a failed merge is retried on a later entry.
        int DOWNWAGE = preferences.getInt("DOWNWAGE", 0);
        if (DOWNWAGE == 0) {
            presenter.downloadWages();
        }
        prevYearText.setOnClickListener(this);
        nextYearText.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        // Passing maxYear itself makes the equality check true, so the next-year button starts
        // greyed out and unclickable.
        updateNextYearState(maxYear);
        calendar = Calendar.getInstance();
        currentYear = DateUtil.getYear(DateFormatUtil.format(calendar.getTime()));
        showYearTotalTip(currentYear);
        // 加载当前年份的工资列表
        displayedWages = new ArrayList<Wage>();
        // Integer.parseInt throws if the derived year string is not all digits.
        yearWages = CalendarDao.getWagesByYear(Integer.parseInt(currentYear));
        if (yearWages != null) {
            displayedWages.addAll(yearWages);
            for (int i = 0; i < displayedWages.size(); i++) {
                if (displayedWages.get(i).type == 0) {
                    totalSalary += displayedWages.get(i).salary;
                }
            }
            // Only type-0 records count, e.g. salaries 3500.5 and 4200.0 give "7700.5", shown as
            // "7700" and ".5".
            String totalSalary1 = sumSalaryText(displayedWages);
            if (!TextUtils.isEmpty(totalSalary1)) {
                if (totalSalary1.contains(".")) {
                    String[] result = totalSalary1.split("\\.");
                    totalIntText.setText(result[0]);
                    totalDecimalText.setText("." + result[1]);
                    totalDecimalText.setVisibility(View.VISIBLE);
                } else {
                    totalIntText.setText(totalSalary1);
                    totalDecimalText.setVisibility(View.GONE);
                }
            }
            // The adapter is created only here, and only when the first query returns a list;
            // later reloads just notify it.
            wageAdapter = new WageStripAdapter(displayedWages);
            wageListView.setAdapter(wageAdapter);
        }
        wageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WageStripHomeActivity.this, WageDetialActivity.class);
                // The clicked position indexes displayedWages, which the adapter shows in the same
                // order.
                intent.putExtra("Wage", (Serializable) displayedWages.get(position));
                startActivity(intent);
            }
        });
        // Setting new layout params requests a fresh layout, so the list plays its layout
        // animation when it lays out the rows again.
        wageListView.setLayoutAnimation(AnimationFactory.getLayoutAnimation());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wageListView.setLayoutParams(lp);
    }

    @Override
    @SuppressWarnings("boxing")
    public void onClick(View v) {
        switch (v.getId()) {

            // 前一年
            case R.id.tv_pre_year:
                // Going back always re-enables next-year, because updateNextYearState only
                // disables it and never makes it clickable again.
                nextYearText.setClickable(true);
                nextYearText.setTextColor(Color.parseColor("#888888"));
                calendar.add(Calendar.YEAR, -1);
                calendar.set(Calendar.DATE, 1);
                currentYear = DateUtil.getYear(DateFormatUtil.format(calendar.getTime()));
                showYearTotalTip(currentYear);
                // The list is cleared before the query, so a null result leaves the list empty and
                // the list view shows emptyView.
                displayedWages.clear();
                yearWages = CalendarDao.getWagesByYear(Integer.parseInt(currentYear));
                if (yearWages != null) {
                    displayedWages.addAll(yearWages);
                    totalSalary = (double) 0;
                    for (int i = 0; i < displayedWages.size(); i++) {
                        if (displayedWages.get(i).type == 0) {
                            totalSalary += displayedWages.get(i).salary;
                        }
                    }
                    String payTotalMoney = sumSalaryText(displayedWages);
                    if (!TextUtils.isEmpty(payTotalMoney)) {
                        if (payTotalMoney.contains(".")) {
                            String[] result = payTotalMoney.split("\\.");
                            totalIntText.setText(result[0]);
                            totalDecimalText.setText("." + result[1]);
                            totalDecimalText.setVisibility(View.VISIBLE);
                        } else {
                            totalIntText.setText(payTotalMoney);
                            totalDecimalText.setVisibility(View.GONE);
                        }
                    }
                    wageAdapter.notifyDataSetChanged();
                }
                wageListView.setLayoutAnimation(AnimationFactory.getLayoutAnimation());
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                wageListView.setLayoutParams(lp);
                break;

            //后一年
            case R.id.tv_next_year:
                // No upper-bound check is needed here while the button is unclickable at maxYear.
                calendar.add(Calendar.YEAR, 1);
                calendar.set(Calendar.DATE, 1);
                currentYear = DateUtil.getYear(DateFormatUtil.format(calendar.getTime()));
                // Reaching maxYear disables the button, which stops further forward steps.
                updateNextYearState(currentYear);
                showYearTotalTip(currentYear);
                displayedWages.clear();
                yearWages = CalendarDao.getWagesByYear(Integer.parseInt(currentYear));
                if (yearWages != null) {
                    displayedWages.addAll(yearWages);
                    totalSalary = (double) 0;
                    for (int i = 0; i < displayedWages.size(); i++) {
                        if (displayedWages.get(i).type == 0) {
                            totalSalary += displayedWages.get(i).salary;
                        }
                    }
                    String payTotalMoney = sumSalaryText(displayedWages);
                    if (!TextUtils.isEmpty(payTotalMoney)) {
                        if (payTotalMoney.contains(".")) {
                            String[] result = payTotalMoney.split("\\.");
                            totalIntText.setText(result[0]);
                            totalDecimalText.setText("." + result[1]);
                            totalDecimalText.setVisibility(View.VISIBLE);
                        } else {
                            totalIntText.setText(payTotalMoney);
                            totalDecimalText.setVisibility(View.GONE);
                        }
                    }
                    wageAdapter.notifyDataSetChanged();
                }
                // The reverse animation marks moving forward in time, as opposed to the animation
                // used for the previous year.
                wageListView.setLayoutAnimation(AnimationFactory.getReverseLayoutAnimation());
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                wageListView.setLayoutParams(lp);
                break;

            case R.id.wage_tv_add:
                Intent intent = new Intent(this, WageStripSetActivity.class);
                // The add screen gets the displayed year as an Integer extra; no result is
                // awaited, because onResume reloads on return.
                intent.putExtra("year", Integer.valueOf(DateUtil.getYear(DateFormatUtil.format(calendar.getTime()))));
                startActivity(intent);
                break;
        }
    }

    /**
     * 方法功能：更新下一年按钮显示状态<br> 参数：@param currentYear 当前年份
     */
    public void updateNextYearState(String currentYear) {
        // 最大年份不能超过当前年份，如果已经达到最大年份则下一年按钮失效
        if (maxYear.equals(currentYear)) {
            // A lighter grey and setClickable(false) mark the limit; the else branch only restores
            // the colour.
            nextYearText.setTextColor(Color.parseColor("#d3d3d3"));
            nextYearText.setClickable(false);
        } else {
            nextYearText.setTextColor(Color.parseColor("#888888"));
        }
    }

    /**
     * 方法功能：显示当前年的累计实发工资提示<br> @param currentYear 当前年
     */
    public void showYearTotalTip(String currentYear) {
        yearTotalTipText.setText(currentYear + "年累计实发工资（元）");
    }

    /**
     * Each salary goes through its string form into BigDecimal so the sum has no binary rounding.
     * The starting value 0.0 has scale 1, so the result always contains a dot: an empty list gives
     * "0.0", shown as "0" and ".0".
     */
    private String sumSalaryText(List<Wage> wages) {
        BigDecimal sum = BigDecimal.valueOf(0.0);
        for (Wage wage : wages) {
            if (wage.type == 0) {
                sum = sum.add(new BigDecimal(String.valueOf(wage.salary)));
            }
        }
        return sum.toPlainString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after initData on first display and on every return from another screen, so
        // deletions and edits made there appear here.
        displayedWages.clear();
        yearWages = CalendarDao.getWagesByYear(Integer.parseInt(currentYear));
        if (yearWages != null) {
            totalSalary = (double) 0;
            displayedWages.addAll(yearWages);
            for (int i = 0; i < displayedWages.size(); i++) {
                if (displayedWages.get(i).type == 0) {
                    totalSalary += displayedWages.get(i).salary;
                }
            }
            // 显示
            String payTotalMoney = sumSalaryText(displayedWages);
            if (!TextUtils.isEmpty(payTotalMoney)) {
                if (payTotalMoney.contains(".")) {
                    String[] result = payTotalMoney.split("\\.");
                    totalIntText.setText(result[0]);
                    totalDecimalText.setText("." + result[1]);
                    totalDecimalText.setVisibility(View.VISIBLE);
                } else {
                    totalIntText.setText(payTotalMoney);
                    totalDecimalText.setVisibility(View.GONE);
                }
            }
            wageAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("boxing")
    @Override
    public void onWagesLoaded(List<Wage> wageList) {
        // A null or empty download marks the download done without touching the database.
        if (wageList == null || wageList.size() <= 0) {
            preferences.putInt("DOWNWAGE", 1);
            return;
        }
        // 批量完成更新数据库数据
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < wageList.size(); i++) {
                // executeSingle returns one row for the year and month, or null when the month has
                // no local record.
                Wage dbWage = new Select().from(Wage.class).where("year=? and month=?", wageList.get(i).year, wageList.get(i).month).executeSingle();
                // 本地已存在该月工资，且本地和下载的都没有图片时，删除该月其余记录，保留本地记录
                if(dbWage != null) {
                    // An existing month is touched only when neither copy has a picture. The other
                    // local rows of the month are deleted and the local record is kept; the
                    // downloaded values are not used.
                    if(TextUtils.isEmpty(dbWage.picture) && TextUtils.isEmpty(wageList.get(i).picture)){
                        new Delete().from(Wage.class).where("year=? and month=? and Id!=?", wageList.get(i).year, wageList.get(i).month, dbWage.getId()).execute();
                    }
                }else {
                    // Months with no local row are inserted; a later downloaded record for a month
                    // saved earlier in this loop finds that row and is not inserted again.
                    wageList.get(i).save();
                }
            }
            // Marks the transaction for commit before endTransaction; if an exception is thrown
            // earlier, endTransaction rolls back and DOWNWAGE stays 0.
            ActiveAndroid.setTransactionSuccessful();
            preferences.putInt("DOWNWAGE", 1);
        } finally {
            // The finally block closes the transaction and reloads the displayed year whether or
            // not the merge succeeded.
            ActiveAndroid.endTransaction();
            /*========重新加载显示当前年份的工资列表========*/
            displayedWages.clear();
            yearWages = CalendarDao.getWagesByYear(Integer.parseInt(currentYear));
            if (yearWages != null) {
                totalSalary = (double) 0;
                displayedWages.addAll(yearWages);
                for (int i = 0; i < displayedWages.size(); i++) {
                    if (displayedWages.get(i).type == 0) {
                        totalSalary += displayedWages.get(i).salary;
                    }
                }
                // 显示
                String payTotalMoney = sumSalaryText(displayedWages);
                if (!TextUtils.isEmpty(payTotalMoney)) {
                    if (payTotalMoney.contains(".")) {
                        String[] result = payTotalMoney.split("\\.");
                        totalIntText.setText(result[0]);
                        totalDecimalText.setText("." + result[1]);
                        totalDecimalText.setVisibility(View.VISIBLE);
                    } else {
                        totalIntText.setText(payTotalMoney);
                        totalDecimalText.setVisibility(View.GONE);
                    }
                }
                wageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Counterpart of the enterPage(0) call in initData.
        BaseApp.getInstance().exitPage();
    }
}
