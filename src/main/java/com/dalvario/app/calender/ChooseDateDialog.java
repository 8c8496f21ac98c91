/*
 * Lets the user pick a year and a month on two wheels and reports them as strings through
 * DateSelectListener. initView finds the views and docks the window at the bottom at full screen
 * width. initListener uses those views, so it must run after initView. It fills the wheels, wires
 * the two buttons, presets the wheels from initialDate, and then records each settled wheel change
 * in the chosen flags and selected strings. Save reads those values, or falls back when a wheel
 * was never moved.
 */
package com.dalvario.app.calender;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.dalvario.app.R;
import com.dalvario.widget.CustomDialog;
import com.dalvario.widget.wheel.WheelView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bottom dialog with year and month wheels. Years run from 2014 to 2027, or on to the current or
 * initial year if later, with wheel index = year - 2014; months use index = month - 1.
 */
public class ChooseDateDialog extends CustomDialog {

    private WheelView yearWheel;
    private WheelView monthWheel;

    private Button cancelButton;
    private Button saveButton;

    /**
     * Holds one string per year row, such as "2014", in the order the wheel shows them.
     */
    private ArrayList<String> yearList = new ArrayList<>();
    private ArrayList<String> monthList = new ArrayList<>();

    private DateSelectListener listener;
    private Calendar initialDate;
    /**
     * Set only once the user's wheel settles on a valid row. While false, save uses the fallback.
     */
    private boolean yearChosen;
    private boolean monthChosen;
    /**
     * Stays null until a wheel settles or save fills in the fallback.
     */
    private String selectedYear;
    private String selectedMonth;

    /**
     * initialDate may be null. The wheels then stay at their own default rows, and save reads the
     * wheel rows directly.
     */
    public ChooseDateDialog(Context context, Calendar initialDate, DateSelectListener listener) {
        super(context, R.style.bottom_dialog);
        this.listener = listener;
        this.initialDate = initialDate;
    }

    @Override
    protected void initView() {
        cancelButton = (Button) findView(R.id.btn_cancel);
        saveButton = (Button) findView(R.id.btn_save);
        yearWheel = (WheelView) findView(R.id.Year_wheel);
        monthWheel = (WheelView) findView(R.id.Month_wheel);
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Full screen width lets the dialog span the bottom edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(lp);
    }

    @Override
    protected void initListener() {
        fillWheels();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Cancel reports the current year and month through onYearMonthSelected, not the
                // initial date. listener is null-checked here, as in save.
                String year = "" + Calendar.getInstance().get(Calendar.YEAR);
                String month = "" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
                if (listener != null) {
                    listener.onYearMonthSelected(year, month);
                }
                dismiss();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (listener != null) {
                    // Wheels the user never moved fall back to initialDate, or to the wheel's
                    // current entry when initialDate is null.
                    if (!yearChosen) {
                        selectedYear = initialDate != null ? "" + initialDate.get(Calendar.YEAR)
                                : yearList.get(yearWheel.getSelected());
                    }
                    if (!monthChosen) {
                        selectedMonth = initialDate != null ? "" + (initialDate.get(Calendar.MONTH) + 1)
                                : monthList.get(monthWheel.getSelected());
                    }
                    // The month is sent unpadded, "1" to "12", and the year as a four-digit
                    // string.
                    listener.Confirm(selectedYear, selectedMonth);
                }
                dismiss();
            }
        });


        if(initialDate != null){
            // Year index is year - 2014, e.g. 2016 selects index 2; a year before 2014 is clamped
            // to the first entry.
            yearWheel.setDefault(Math.max(0, Math.min(yearList.size() - 1,
                    initialDate.get(Calendar.YEAR) - 2014)));
            // Calendar.MONTH is zero-based like the wheel index, so March (2) selects the row "3".
            monthWheel.setDefault(initialDate.get(Calendar.MONTH));
        }


        yearWheel.setOnSelectListener(new WheelView.WheelSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Reads the selection in a post so the wheel has settled. An index past the years
                // from fillWheels is ignored.
                yearWheel.post(new Runnable() {
                    @Override
                    public void run() {
                        int i = yearWheel.getSelected();
                        if(i<yearList.size() && i>= 0){
                            yearChosen = true;
                            selectedYear = yearList.get(i);
                        }
                    }
                });
            }
        });


        monthWheel.setOnSelectListener(new WheelView.WheelSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                monthWheel.post(new Runnable() {
                    @Override
                    public void run() {
                        int i =  monthWheel.getSelected();
                        // Same guard as the year wheel: only the 12 month rows are accepted.
                        if(i<12&&i>=0){
                            monthChosen = true;
                            selectedMonth =  monthList.get(i);
                        }
                    }
                });
            }
        });

    }

    /**
     * Must run before the setDefault calls so the year clamp sees the full list. For example, an
     * initialDate in 2030 extends the list to 2014 through 2030, which is 17 rows.
     */
    private void fillWheels() {
        int lastYear = Math.max(2027, Calendar.getInstance().get(Calendar.YEAR));
        if (initialDate != null) {
            lastYear = Math.max(lastYear, initialDate.get(Calendar.YEAR));
        }
        for (int i = 2014; i <= lastYear; i++) {
            yearList.add(i + "");
        }
        for (int i = 1; i < 13; i++) {
            monthList.add(i + "");
        }
        yearWheel.setData(yearList);
        monthWheel.setData(monthList);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.choose_date_dialog;
    }

    /**
     * Confirm is called from save and onYearMonthSelected from cancel. Both receive the year and a
     * 1-based month as strings.
     */
    public interface DateSelectListener {
        void Confirm(String year, String month);

        void onYearMonthSelected(String year, String month);
    }
}
