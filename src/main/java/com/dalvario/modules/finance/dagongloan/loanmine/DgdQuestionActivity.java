/*
 * Shows the common-questions screen. initViews finds the list and title, hides the message entry
 * and sets the title. initEvents then builds the row list, the adapter and a
 * DgdQuestionListLoader, attaches the adapter and asks the loader for the cached list. The loader
 * reports back through the DgdQuestionListView methods, mainly setDatas and notifyData. Tapping a
 * row opens it in WebviewActivity with the url and title of the row at that position.
 */
package com.dalvario.modules.finance.dagongloan.loanmine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.dagongloan.model.DgdQuestionModel;
import com.dalvario.modules.finance.dagongloan.loanmine.adapter.DgdQuestionAdapter;
import com.dalvario.modules.finance.dagongloan.loanmine.biz.DgdQuestionListLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DgdQuestionActivity extends CustomBaseActivity implements DgdQuestionListView {

    private AutoListView listView;// 列表视图

    private List<DgdQuestionModel> datas;
    private DgdQuestionListLoader loader;
    private DgdQuestionAdapter adapter;
    private TextView titleView;

    @Override
    protected void initViews() {
        listView = (AutoListView) getViewByID(R.id.dgdquestion_alv);
        titleView = (TextView) getViewByID(R.id.dagongloan_tv_title);
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.GONE);
        titleView.setText("常见问题");
    }

    @Override
    protected void initEvents() {
        // context is set here before the loader and the click listener below use it.
        context = this;
        datas = new ArrayList<>();
        loader = new DgdQuestionListLoader(this, this.context);
        adapter = new DgdQuestionAdapter(datas, R.layout.dagongloan_loanmain_question_alv_item, 0);
        // The adapter is attached before loadCache, so the notifyData call that follows a load
        // reaches a list that already has its adapter.
        listView.setAdapter(adapter);
        loader.loadCache();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                Intent intent = new Intent();
                intent.setClass(context, WebviewActivity.class);
                // The row is read from the current datas field, so position must fall within
                // whatever list setDatas last stored.
                intent.putExtra("loadurl", datas.get(position).url);
                intent.putExtra("webView_title", datas.get(position).title);
                intent.putExtra("is_first", false);
                intent.putExtra("from_promote", true);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public List<DgdQuestionModel> getDatas() {
        return this.datas;
    }

    @Override
    public void setDatas(List<DgdQuestionModel> datas) {
        this.datas = datas;
    }

    @Override
    public void notifyData() {
        adapter.notifyDataSetChanged();
    }

    /**
     * clearDatas, addPage and completeRefresh are left empty, so the loader's completeRefresh
     * calls change nothing on this screen.
     */
    @Override
    public void clearDatas() {

    }

    @Override
    public void addPage() {

    }

    @Override
    public void completeRefresh(boolean isHasData, int totalPage) {

    }

    /**
     * Always 1, whatever the loaded data holds.
     */
    @Override
    public int getPageId() {
        return 1;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_loanmain_question;
    }
}
