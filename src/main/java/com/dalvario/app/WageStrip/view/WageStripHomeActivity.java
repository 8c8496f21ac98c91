/*
 * Shows one calendar year's wage records from the local salary store, with the summed salary of
 * records whose type is 0 split across two text views, and lets the user step the year back or
 * forward, open a record's detail screen, or open the add screen for the shown year. If the
 * DOWNWAGE preference is 0, initEvents asks the presenter to load wages, and the result comes back
 * through setWageData, which merges the records into the store and sets DOWNWAGE to 1. Each reload
 * clears the shared list wages, refills it from getSortedWagesOfYear for formatYear, recomputes
 * the total and notifies the adapter that wraps that same list. The year handlers, onResume and
 * setWageData all depend on calendar, formatYear, wages and adapter having been set up by
 * initEvents.
 */
package com.dalvario.app.WageStrip.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.WageStrip.adapter.WageAdapter;
import com.dalvario.app.WageStrip.presenter.WagePresenter;
import com.dalvario.app.calender.AnimationFactory;
import com.dalvario.app.gen.WageDao;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WageStripHomeActivity extends CustomBaseActivity<WagePresenter>
        implements View.OnClickListener, WageDataView {
    private TextView tv_pre_year, tv_next_year, top_tip, money_a, money_b;
    /**
     * currentYear is fixed when the views are built and is the upper bound for stepping forward;
     * formatYear is the year currently shown and is parsed as an int for every store query.
     */
    private String currentYear, formatYear;
    private Calendar calendar;
    private LinearLayout tv_add;
    private ListView listview;
    /**
     * Running total of salaries whose type is 0; each reload except the first in initEvents resets
     * it to 0.0 before summing.
     */
    private Double sum = 0.0;
    /**
     * wages is the list the adapter displays and is refilled in place so notifyDataSetChanged sees
     * new rows; wages2 is the store's result, which can be null, in which case the reload steps
     * are skipped.
     */
    private List<Wage> wages, wages2;
    private WageAdapter adapter;
    private LinearLayout iv_empty;
    @Override
    public WagePresenter createBiz() {
        return new WagePresenter(this);
    }

    @Override
    protected void initViews() {
        tv_pre_year = (TextView) getViewByID(R.id.tv_pre_year);
        tv_next_year = (TextView) getViewByID(R.id.tv_next_year);
        tv_add = (LinearLayout) getViewByID(R.id.wage_tv_add);
        listview = (ListView) getViewByID(R.id.wage_alv);
        top_tip = (TextView) getViewByID(R.id.wage_top_tip);
        money_a = (TextView) getViewByID(R.id.wage_money_a);
        money_b = (TextView) getViewByID(R.id.wage_money_b);
        iv_empty = (LinearLayout) getViewByID(R.id.iv_empty);
        // The current year is taken here so setNextYearBtnColor can compare each shown year
        // against it.
        currentYear = DateUtils.currentYearText();
        // With the empty view set, the list shows iv_empty by itself whenever the adapter has no
        // rows.
        listview.setEmptyView(iv_empty);
    }

    @Override
    protected void initEvents() {
        //参数为0 说明第一次打开  需要去请求数据
        if (sp.get("DOWNWAGE", 0) == 0) {
            mvpBiz.loadWage();
        }

        tv_pre_year.setOnClickListener(this);
        tv_next_year.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        // The screen opens on the current year, so this disables the next-year button from the
        // start.
        setNextYearBtnColor(currentYear);
        calendar = Calendar.getInstance();
        formatYear = DateUtils.formatYear(DateUtil2.formatDate(calendar.getTime()));
        setYearTip(formatYear);
        wages = new ArrayList<>();
        // Loads the records of the shown year; the type-0 salaries are summed below and the rest
        // are only listed.
        wages2 = SalaryDataManager.getInstance().getSortedWagesOfYear(Integer.parseInt(formatYear));
        if (wages2 != null) {
            wages.addAll(wages2);
            for (int i = 0; i < wages.size(); i++) {
                if (wages.get(i).getType() == 0) {
                    sum = sum + wages.get(i).getSalary();
                }
            }
            // The total is rounded to two decimals before being turned into text.
            String totalMoney = String.valueOf(NumberFormatUtil.roundToTwoDecimals(sum.floatValue()));
            if (!TextUtil.isEmpty(totalMoney)) {
                // If the text holds a point, for example "1234.5", money_a gets "1234" and money_b
                // gets ".5"; otherwise money_a gets the whole text and money_b is hidden.
                if (totalMoney.contains(".")) {
                    String[] split = totalMoney.split("\\.");
                    money_a.setText(split[0]);
                    money_b.setText("." + split[1]);
                    money_b.setVisibility(View.VISIBLE);
                } else {
                    money_a.setText(totalMoney);
                    money_b.setVisibility(View.GONE);
                }
            }
            // The adapter wraps the wages list itself, which is why the later reloads mutate that
            // list rather than replacing it.
            adapter = new WageAdapter(wages);
            listview.setAdapter(adapter);
        }
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);

                Intent intent = new Intent(WageStripHomeActivity.this, WageDetialActivity.class);
                // The click position indexes straight into wages, the list the adapter shows, and
                // the record travels to the detail screen as JSON under the "Wage" extra.
                intent.putExtra("Wage", new Gson().toJson(wages.get(arg2)));
                startActivity(intent);
            }
        });
        // Setting layout params afterward requests a new layout pass, in which the newly set
        // slide-in animation can play.
        listview.setLayoutAnimation(AnimationFactory.createSlideInFromLeftController());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        listview.setLayoutParams(layoutParams);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View arg0) {

        SensorsDataAutoTrackHelper.trackViewOnClick(arg0);

        // Both year buttons follow the same path: shift calendar, reformat the year, update the
        // labels, then reload the list and total; they differ only in direction and slide
        // animation.
        switch (arg0.getId()) {
            case R.id.tv_pre_year:
                // Going back always leaves a later year to move to, so the next-year button is
                // re-enabled here.
                tv_next_year.setClickable(true);
                tv_next_year.setTextColor(Color.parseColor("#888888"));
                calendar.add(calendar.YEAR, -1);
                // The day is set to 1 after the shift; only the year is read back from the
                // calendar.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                formatYear = DateUtils.formatYear(DateUtil2.formatDate(calendar.getTime()));
                setYearTip(formatYear);
                wages.clear();
                wages2 = SalaryDataManager.getInstance().getSortedWagesOfYear(Integer.parseInt(formatYear));
                if (wages2 != null) {
                    wages.addAll(wages2);
                    // The total is reset before summing so the previous year's amount does not
                    // carry over.
                    sum = 0.0;
                    for (int i = 0; i < wages.size(); i++) {
                        if (wages.get(i).getType() == 0) {
                            sum = sum + wages.get(i).getSalary();
                        }
                    }
                    String totalMoney = String.valueOf(NumberFormatUtil.roundToTwoDecimals(sum.floatValue()));
                    if (!TextUtil.isEmpty(totalMoney)) {
                        if (totalMoney.contains(".")) {
                            String[] split = totalMoney.split("\\.");
                            money_a.setText(split[0]);
                            money_b.setText("." + split[1]);
                            money_b.setVisibility(View.VISIBLE);
                        } else {
                            money_a.setText(totalMoney);
                            money_b.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                listview.setLayoutAnimation(AnimationFactory.createSlideInFromLeftController());
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                listview.setLayoutParams(layoutParams);
                break;
            case R.id.tv_next_year:
                calendar.add(calendar.YEAR, 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                formatYear = DateUtils.formatYear(DateUtil2.formatDate(calendar.getTime()));
                // Stepping forward onto the current year disables the next-year button again,
                // which is the only thing that keeps the user from going past it.
                setNextYearBtnColor(formatYear);
                setYearTip(formatYear);
                wages.clear();
                wages2 = SalaryDataManager.getInstance().getSortedWagesOfYear(Integer.parseInt(formatYear));
                if (wages2 != null) {
                    wages.addAll(wages2);
                    sum = 0.0;
                    for (int i = 0; i < wages.size(); i++) {
                        if (wages.get(i).getType() == 0) {
                            sum = sum + wages.get(i).getSalary();
                        }
                    }
                    String totalMoney = String.valueOf(NumberFormatUtil.roundToTwoDecimals(sum.floatValue()));
                    if (!TextUtil.isEmpty(totalMoney)) {
                        if (totalMoney.contains(".")) {
                            String[] split = totalMoney.split("\\.");
                            money_a.setText(split[0]);
                            money_b.setText("." + split[1]);
                            money_b.setVisibility(View.VISIBLE);
                        } else {
                            money_a.setText(totalMoney);
                            money_b.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                listview.setLayoutAnimation(AnimationFactory.createSlideInFromRightController());
                RelativeLayout.LayoutParams layoutParams1 =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                listview.setLayoutParams(layoutParams1);
                break;
            case R.id.wage_tv_add:
                Intent intent = new Intent(WageStripHomeActivity.this, WageStripSetActivity.class);
                // The add screen receives the shown year as an Integer under "year", derived from
                // calendar rather than from formatYear.
                intent.putExtra("year", Integer.valueOf(DateUtils.formatYear(DateUtil2.formatDate(calendar.getTime()))));
                startActivity(intent);

                break;
            default:
                break;
        }
    }

    /**
     * Greys out and disables the next-year button when the given year equals the current year;
     * otherwise it only restores the darker colour, since re-enabling clicks is left to the
     * previous-year handler.
     */
    public void setNextYearBtnColor(String formatYear) {
        if (currentYear.equals(formatYear)) {
            tv_next_year.setTextColor(Color.parseColor("#d3d3d3"));
            tv_next_year.setClickable(false);
        } else {
            tv_next_year.setTextColor(Color.parseColor("#888888"));
        }

    }

    /**
     * Updates the heading above the total with the shown year, in the screen's own language.
     */
    public void setYearTip(String year) {
        top_tip.setText(year + "年累计实发工资（元）");
    }

    /**
     * Reloads the shown year each time the screen returns to the front, so records added or edited
     * on the set or detail screens appear in the list and total.
     */
    @Override
    protected void onResume() {
        super.onResume();
        wages.clear();
        wages2 = SalaryDataManager.getInstance().getSortedWagesOfYear(Integer.parseInt(formatYear));
        if (wages2 != null) {
            sum = 0.0;
            wages.addAll(wages2);
            for (int i = 0; i < wages.size(); i++) {
                if (wages.get(i).getType() == 0) {
                    sum = sum + wages.get(i).getSalary();
                }
            }
            String totalMoney = String.valueOf(NumberFormatUtil.roundToTwoDecimals(sum.floatValue()));
            if (!TextUtil.isEmpty(totalMoney)) {
                if (totalMoney.contains(".")) {
                    String[] split = totalMoney.split("\\.");
                    money_a.setText(split[0]);
                    money_b.setText("." + split[1]);
                    money_b.setVisibility(View.VISIBLE);
                } else {
                    money_a.setText(totalMoney);
                    money_b.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setWageData(List<Wage> data) {
        // A null or empty download still sets DOWNWAGE to 1, so initEvents will not request the
        // download again.
        if (data != null && data.size() > 0) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    // Looks up at most one local record with the same year and month as the
                    // downloaded one.
                    Wage wage = SalaryDataManager.getInstance().wageDao.queryBuilder().limit(1).where(WageDao.Properties.Year.eq(data.get(i).getYear()), WageDao.Properties.Month.eq(data.get(i).getMonth())).build().unique();
                    if (wage != null) {//表示本地存在
                        // When neither the local nor the downloaded record has a picture, every
                        // local record of that year and month is deleted and only the record found
                        // above is inserted back, leaving a single entry and discarding the
                        // downloaded one.
                        if (TextUtil.isEmpty(wage.getPicture()) && TextUtil.isEmpty(data.get(i).getPicture())) {
                            List<Wage> wageList = SalaryDataManager.getInstance().wageDao.queryBuilder().where(WageDao.Properties.Year.eq(data.get(i).getYear()), WageDao.Properties.Month.eq(data.get(i).getMonth())).build().list();
                            SalaryDataManager.getInstance().wageDao.deleteInTx(wageList);
                            SalaryDataManager.getInstance().wageDao.insert(wage);
                        } else {
                            // If either record has a picture, the local data for that month is
                            // left as it is.
                            continue;
                        }
                    } else {
                        // Months with no local record take the downloaded record as is.
                        SalaryDataManager.getInstance().wageDao.insert(data.get(i));
                    }
                }
                // The flag is set only once the loop finishes; if an insert or delete throws, the
                // flag stays 0 and the next initEvents requests the download again.
                sp.put("DOWNWAGE", 1);
            } finally {
                // Runs whether or not the merge threw, so the screen always reflects whatever
                // reached the store.
                wages.clear();
                wages2 = SalaryDataManager.getInstance().getSortedWagesOfYear(Integer.parseInt(formatYear));
                if (wages2 != null) {
                    sum = 0.0;
                    wages.addAll(wages2);
                    for (int i = 0; i < wages.size(); i++) {
                        if (wages.get(i).getType() == 0) {
                            sum = sum + wages.get(i).getSalary();
                        }
                    }
                    String totalMoney = String.valueOf(NumberFormatUtil.roundToTwoDecimals(sum.floatValue()));
                    if (!TextUtil.isEmpty(totalMoney)) {
                        if (totalMoney.contains(".")) {
                            String[] split = totalMoney.split("\\.");
                            money_a.setText(split[0]);
                            money_b.setText("." + split[1]);
                            money_b.setVisibility(View.VISIBLE);
                        } else {
                            money_a.setText(totalMoney);
                            money_b.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            sp.put("DOWNWAGE", 1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.wage_strip_home_activity;
    }
}
