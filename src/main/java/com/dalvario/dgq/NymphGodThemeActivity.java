/*
 * Lists earlier themes of the ranking and returns the one the user taps to NymphAndGodActivity.
 * initEvents reads the theme list that the caller put in the app data table under "godThemeDatas"
 * and falls back to an empty list. A tap sets result code 602 with the row index as "position" and
 * finishes. With more than seven themes, setListHeight limits the list to the height of its first
 * seven rows.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.adapter.NymphGodThemeAdapter;
import com.dalvario.dgq.entity.NymphOrGodThemeData;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：男神女神，往期主题列表
 */
public class NymphGodThemeActivity extends BaseActivity {

    private AutoListView themeListView;
    private NymphGodThemeAdapter themeAdapter;
    List<NymphOrGodThemeData> themes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dgq_nymph_god_theme);
        initViews();
        initEvents();
        setIsShowAnimation(false);
    }

    @Override
    protected void initViews() {
        themeListView = (AutoListView)findViewById(R.id.lv_god_theme);
    }

    @Override
    protected void initEvents() {
        themes = new ArrayList<>();
        Object obj = baseApp.getDataTable("godThemeDatas", true);
        if(obj!=null){
            // Casts to the list stored by NymphAndGodActivity before it starts this screen.
            themes = (ArrayList<NymphOrGodThemeData>) obj;
        }
        themeAdapter = new NymphGodThemeAdapter(context,themes);
        themeListView.setAdapter(themeAdapter);
        themeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                Intent intent = getIntent();
                // Reuses the launching intent as the result, so the caller reads "position" from
                // it.
                intent.putExtra("position",position);
                setResult(602,intent);
                finish();
            }
        });
        // Only lists with more than seven rows are capped, which also ensures that getView can
        // build rows 0 to 6.
        if(themes.size()>7){
            setListHeight();
        }

    }

    /**设置高**/
    public void setListHeight() {
        View listItem;
        int all = 0;
        // Builds each of the first seven rows and measures it with zero specs, which are
        // unconstrained, so the sum is their natural height.
        for (int i = 0; i < 7; i++) {
            listItem = themeAdapter.getView(i, null, themeListView);
            listItem.measure(0, 0);
            all += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = themeListView.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = all;
        themeListView.setLayoutParams(lp);
    }

    @Override
    protected void onDestroy() {
        // Swaps in an empty layout before the base class tears down the activity.
        this.setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }
}
