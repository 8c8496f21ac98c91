/*
 * A full-width dialog pinned to the bottom of the screen that shows one year's wage records in a
 * three-column grid. The user can step back or forward one year at a time. initView loads the
 * starting year into wageList, which the adapter renders, and onClick refills that same list for
 * the new year and notifies the adapter. Tapping a cell passes the matching record to the listener
 * given through setListener, so the listener must be set before the grid can be tapped. In mode 1
 * each salary is set to 0.0 before it is shown.
 */
package com.dalvario.app.WageStrip.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.jjb.Wage;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.working.adapter.WageGridAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WageSelectDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView yearView;

    /** 下一年 */
    private FrameLayout nextYearView;
    private LinearLayout preYearView;
    private TextView cancelView;
    private int year;
    /**
     * Holds the records last loaded for the shown year. Grid taps index into this list, so it must
     * stay in the same order as wageList.
     */
    private List<Wage> queriedWages;
    /**
     * The adapter reads this list directly. It is cleared and refilled in place, never replaced,
     * so the adapter built in initView keeps seeing current data.
     */
    private List<Wage> wageList;
    private GridView gridView;
    /**
     * Tracks the shown year. onClick moves it by one year and then reads the new year back from
     * it.
     */
    private Calendar calendar;
    private WageGridAdapter adapter;
    private OnWageSelectListener listener;
    private int mode;//0:显示具体数值；1：只显示已发月份

    /**
     * year is the first year shown, and mode is checked on every load, not only the first.
     */
    public WageSelectDialog(Context context, int year, int mode) {
        super(context, R.style.bottom_dialog);
        this.context = context;
        this.year = year;
        this.mode = mode;
        wageList = new ArrayList<>();
    }

    public interface OnWageSelectListener {
        void onWageSelected(Wage wage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Must run before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.wage_select_date_dialog, null);
        setContentView(view);
        preYearView = (LinearLayout) view.findViewById(R.id.tv_pre_year);
        yearView = (TextView) view.findViewById(R.id.wage_tv_year);
        nextYearView = (FrameLayout) view.findViewById(R.id.tv_next_year);
        cancelView = (TextView) view.findViewById(R.id.tv_pop_cancel);
        preYearView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        nextYearView.setOnClickListener(this);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                dismiss();
            }
        });

        calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);



        queriedWages = SalaryDataManager.getInstance().getYearWages(year);
        // addAll copies references, so wageList and queriedWages share the same Wage objects.
        wageList.addAll(queriedWages);
        // Zeroing the salary changes those shared objects, so in mode 1 the record handed to the
        // listener also carries 0.0.
        if(mode==1){
            for(int i=0;i<wageList.size();i++){
                wageList.get(i).setSalary(0.0);
            }
        }

        yearView.setText(year + "年");
        // This comes after setOnClickListener, which makes the view clickable again. Next-year
        // stays disabled until a previous-year press turns it back on.
        nextYearView.setClickable(false);
        gridView = (GridView) view.findViewById(R.id.wage_select_date_gv);
        gridView = styleGridView(gridView);
        adapter = new WageGridAdapter(wageList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, location);
                // location is the grid position. It is valid for queriedWages because wageList was
                // filled from it in the same order.
                listener.onWageSelected(queriedWages.get(location));
            }
        });

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Together with the BOTTOM gravity, this makes the window span the full width along the
        // screen's lower edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setAttributes(lp);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_next_year:
                calendar.add(Calendar.YEAR, 1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The formatted year text is parsed as an int, so it must be plain digits. The
                // same text is compared with the current year below.
                String nextYearText = DateUtils.formatYear(DateUtil2.formatDate(calendar.getTime()));
                int nextYear = Integer.parseInt(nextYearText);
                // Once the shown year reaches the current year, next-year is disabled again, so
                // forward paging stops there.
                if (nextYearText.equals(DateUtils.currentYearText())) {
                    nextYearView.setClickable(false);
                }
                // This repeats the loading steps from initView for the new year. For example,
                // opening on year Y, pressing previous twice and then next once loads Y−1.
                wageList.clear();
                queriedWages = SalaryDataManager.getInstance().getYearWages(nextYear);
                wageList.addAll(queriedWages);
                if(mode==1){
                    for(int i=0;i<wageList.size();i++){
                        wageList.get(i).setSalary(0.0);
                    }
                }
                adapter.notifyDataSetChanged();
                yearView.setText(nextYearText + "年");
                break;
            case R.id.tv_pre_year:
                // Any backward step makes forward stepping possible again.
                nextYearView.setClickable(true);
                calendar.add(Calendar.YEAR, -1);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String preYearText = DateUtils.formatYear(DateUtil2.formatDate(calendar.getTime()));
                wageList.clear();
                queriedWages = SalaryDataManager.getInstance().getYearWages(Integer.parseInt(preYearText));
                wageList.addAll(queriedWages);
                if(mode==1){
                    for(int i=0;i<wageList.size();i++){
                        wageList.get(i).setSalary(0.0);
                    }
                }
                yearView.setText(preYearText + "年");
                adapter.notifyDataSetChanged();
                break;
        }

    }

    public void setListener(OnWageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the same GridView it was given, so the caller can reassign it.
     */
    private GridView styleGridView(GridView gridView) {
        gridView.setNumColumns(3);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        // Spacing is given as 0.8dp and converted to pixels for the current screen density.
        gridView.setVerticalSpacing(DensityUtil.dpToPx(0.8f));
        gridView.setHorizontalSpacing(DensityUtil.dpToPx(0.8f));
        gridView.setPadding(0, 0, 0, 0);
        return gridView;
    }

}
