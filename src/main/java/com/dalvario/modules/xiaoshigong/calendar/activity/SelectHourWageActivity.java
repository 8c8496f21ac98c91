/*
 * Shows the stored hourly wage options in a window stretched to screen width and anchored at the
 * bottom, and hands the user's pick back to the caller. Tapping a row turns that HourWage into
 * Gson JSON and sets it as the result under code 210 before closing. The edit area opens
 * SetHourWageActivity and closes this screen, while the cancel text and the background only close
 * it.
 */
package com.dalvario.modules.xiaoshigong.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvario.app.R;
import com.dalvario.app.greendao.bean.xsg.HourWage;
import com.dalvario.base.BaseActivity;
import com.dalvario.modules.xiaoshigong.SetSalary.SetHourWageActivity;
import com.dalvario.modules.xiaoshigong.calendar.adapter.HourWageAdapter;
import com.dalvario.modules.xiaoshigong.data.XsgDataStore;
import com.dalvario.widget.srecyclerview.SRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 选择工资计时方式
 */

public class SelectHourWageActivity extends BaseActivity implements View.OnClickListener {

    private TextView cancelText;
    private RelativeLayout backgroundLayout;
    private LinearLayout editLayout;
    private SRecyclerView recyclerView;
    Context activityContext;

    private HourWageAdapter adapter;

    private String guid;
    private List<HourWage> hourWages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_hour_wage);
        setIsShowAnimation(false);
        overridePendingTransition(R.anim.lc_pop_enter, 0);
        // The layout must be set first so initViews can find its views, and initViews must run
        // before initEvents, which attaches the adapter and listeners to those views.
        initViews();
        initEvents();
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation lives in finish() so it plays on every closing path: row tap, edit
        // link, cancel or background.
        overridePendingTransition(0, R.anim.lc_pop_exit);
    }

    @Override
    protected void initViews() {
        recyclerView = (SRecyclerView) findViewById(R.id.slv_list);
        backgroundLayout = (RelativeLayout) findViewById(R.id.wts_bg);
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        editLayout = (LinearLayout) findViewById(R.id.ll_select_edit);
        Window mWindow = getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Width takes the screen's pixel width and height fills the parent, so with bottom gravity
        // the window spans the screen edge to edge.
        params.width = width;// 设置宽度;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;// 高度
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setAttributes(params);//设置属性
    }

    @Override
    protected void initEvents() {
        activityContext = this;
        // The adapter and the click handler share this one list, so an adapter position indexes
        // the same HourWage that gets returned.
        hourWages = XsgDataStore.getHourWages();
        guid = this.getIntent().getStringExtra("guid");
        adapter = new HourWageAdapter(hourWages);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemClickListener(new SRecyclerView.ItemClickListener() {
            @Override
            public void click(View childView, int position) {
                // A position at or past the list size, e.g. position 3 with 3 wages, skips
                // setResult, so the caller gets the default canceled result.
                if (hourWages.size() > position) {
                    Intent intent = new Intent();
                    intent.putExtra("select_item", new Gson().toJson(hourWages.get(position)));
                    setResult(210, intent);
                }
                finish();
            }
        });
        cancelText.setOnClickListener(this);
        editLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
    }

    @Override
    protected void setStartusBar() {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int i = v.getId();
        if (i == R.id.ll_select_edit) {
            Intent intent = new Intent(this, SetHourWageActivity.class);
            intent.putExtra("isFirstSet", false);
            startActivity(intent);
            // Closing here means that leaving the wage editor goes back to whatever started this
            // screen, not to this list.
            finish();

        } else if (i == R.id.tv_cancel || i == R.id.wts_bg) {
            finish();

        }

    }
}
