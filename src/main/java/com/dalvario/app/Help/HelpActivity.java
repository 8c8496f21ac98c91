/*
 * Shows the help home screen: a grid of article categories and a list of hot questions, both
 * filled by an ArticleBiz that reports back through the ArticleView callbacks. initEvents asks the
 * biz for both lists and binds each adapter to a field list. The callbacks then replace the
 * contents of those same lists and notify the adapters, so the list objects must never be swapped
 * out. Grid taps open HelpListActivity with the tapped model, hot-list taps open a web view with
 * the model's url and title, and the header buttons close the screen or open feedback.
 */
package com.dalvario.app.Help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.Feedback.view.User_Feedback_Activity;
import com.dalvario.app.Help.adapter.HelpGridAdapter;
import com.dalvario.app.Help.adapter.HelpGridTitleAdapter;
import com.dalvario.app.Help.biz.ArticleBiz;
import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.view.GrivdViewWithScrollView;
import com.dalvario.util.SensorsTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:使用帮助
 */
public class HelpActivity extends CustomBaseActivity<ArticleBiz> implements View.OnClickListener,ArticleView{
    private View backView;
    private ImageView backButton;
    private TextView titleText;
    private TextView serviceText;
    private TextView feedbackText;
    private GrivdViewWithScrollView gridView;
    /**
     * Backing list of the category grid; the adapter holds this exact object, so getArticleList
     * refills it in place instead of reassigning it.
     */
    private List<HelpGridModel> gridData=new ArrayList<>();
    private HelpGridAdapter gridAdapter;
    private AutoListViewWithScrollView problemList;
    /**
     * Backing list of the hot-question list, refilled in place by getArticleHotList for the same
     * reason.
     */
    private List<HelpGridModel> hotData=new ArrayList<>();
    private HelpGridTitleAdapter problemAdapter;
    @Override
    public ArticleBiz createBiz() {
        // Passes this activity in as the view the biz reports to.
        return new ArticleBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.jjb_helpv2_layout;
    }

    @Override
    protected void initViews() {
        backView=(View) findViewById(R.id.v_back);
        backButton=(ImageView) findViewById(R.id.btn_top_back);
        titleText=(TextView) findViewById(R.id.tv_top_title);
        titleText.setText("使用帮助");
        gridView=(GrivdViewWithScrollView) findViewById(R.id.mgridview);
        problemList=(AutoListViewWithScrollView) findViewById(R.id.alv_problem);
        serviceText=(TextView) findViewById(R.id.tv_kefu);
        feedbackText=(TextView) findViewById(R.id.tv_fankui);
    }

    @Override
    protected void initEvents() {
        mvpBiz.loadArticleList();
        // Gives the adapter a quarter of mScreenWidth, e.g. 270 on a screen 1080 pixels wide.
        gridAdapter=new HelpGridAdapter(gridData, R.layout.help_grid_item,mScreenWidth/4);
        gridView.setAdapter(gridAdapter);

        mvpBiz.loadArticleHotList();
        problemAdapter=new HelpGridTitleAdapter(hotData, R.layout.help_list_item);
        problemList.setAdapter(problemAdapter);

        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        serviceText.setOnClickListener(this);
        feedbackText.setOnClickListener(this);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Skips positions beyond the end of the list rather than indexing out of range.
                if (gridData.size()>position) {
                    SensorsTracker.trackClick("设置—使用帮助-功能分类",gridView);
                    HelpGridModel model=gridData.get(position);
                    // Padding cells added by getArticleList have isSpace set and open nothing.
                    if (!model.isSpace) {
                        Intent intent=new Intent(HelpActivity.this,HelpListActivity.class);
                        // HelpListActivity reads the model back under this same "model" key and
                        // stops setting up if it is missing.
                        intent.putExtra("model", model);
                        startActivity(intent);
                    }
                }
            }
        });
        problemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (hotData.size()>position) {
                    SensorsTracker.trackClick("设置—使用帮助-热点问题", problemList);
                    HelpGridModel model=hotData.get(position);
                    Intent intent=new Intent(HelpActivity.this,WhiteWebviewActivity.class);
                    // The web view takes the page address under loadurl and its header text under
                    // webView_title.
                    intent.putExtra("loadurl",model.url);
                    intent.putExtra("webView_title",model.title);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            // Both the back area and the back arrow close the screen.
            case R.id.v_back://返回
            case R.id.btn_top_back:
                finish();
                break;
            case R.id.tv_fankui:
                    SensorsTracker.trackClick("使用帮助—意见反馈",feedbackText);
                    startActivity(User_Feedback_Activity.class);
                break;
            case R.id.tv_kefu:
                SensorsTracker.trackClick("使用帮助—联系客服",serviceText);
                break;
        }
    }

    @Override
    public void getArticleList(List<HelpGridModel> data) {
        // Replaces the old entries rather than appending, so repeated loads do not duplicate
        // cells.
        gridData.clear();
        gridData.addAll(data);
        int count=gridData.size();
        // pad the grid with empty cells up to 8 items
        if (count<8) {
            // With 5 articles the loop adds 8 - 5 = 3 blank cells for 8 in all; 8 or more articles
            // are shown unpadded.
            for (int i = 0; i <(8-count); i++) {
                HelpGridModel model=new HelpGridModel();
                model.isSpace=true;
                // Spacer cells carry empty strings rather than null for image and title.
                model.image="";
                model.title="";
                gridData.add(model);
            }
        }
        gridAdapter.notifyDataSetChanged();

    }

    @Override
    public void showToast(String toast) {
        showShortToast(toast);
    }


    /**
     * Returns the grid's backing list itself, not a copy, so changes made through it reach the
     * grid once the adapter is notified.
     */
    public List<HelpGridModel> getArticleData() {
        return gridData;
    }

    @Override
    public void getArticleHotList(List<HelpGridModel> data) {
        // Clears before adding so each load replaces the hot list; unlike the grid, this list is
        // not padded.
        hotData.clear();
        hotData.addAll(data);
        problemAdapter.notifyDataSetChanged();;
    }

    /**
     * Returns the hot list's backing list itself, not a copy.
     */
    public List<HelpGridModel> getHotListData() {
        return hotData;
    }
}
