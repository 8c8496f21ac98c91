/*
 * Shows one help category's articles as a paged list with pull-down refresh and load-more. The
 * category arrives as the "model" extra; without it the list is never wired and stays empty.
 * Refresh resets page to 1, and load-more reuses the current page. Both call loadComments with the
 * shared items list, the page and the category id. The biz answers through the ListRefreshView
 * callbacks: notifyDataSetChanged advances page, while completeRefresh and setEndMark pass refresh
 * state on to the list view.
 */
package com.dalvario.app.Help;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.Help.adapter.HelpGridTitleAdapter;
import com.dalvario.app.Help.biz.ArticleCommentBiz;
import com.dalvario.app.Help.model.HelpGridModel;
import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.view.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:使用帮助列表
 */
public class HelpListActivity extends CustomBaseActivity<ArticleCommentBiz> implements View.OnClickListener,ListRefreshView{
    private View backView;
    private ImageView backButton;
    private TextView titleText;
    private AutoListView listView;
    private HelpGridModel model;
    private List<HelpGridModel> items=new ArrayList<>();
    private HelpGridTitleAdapter adapter;
    /**
     * Next page to request; it starts at 1 and only notifyDataSetChanged advances it.
     */
    private int page=1;
    @Override
    protected  int getLayoutID() {
        return R.layout.help_list;
    }

    @Override
    public ArticleCommentBiz createBiz() {
        return new ArticleCommentBiz(this);
    }

    @Override
    protected void initViews() {
        backView=(View) findViewById(R.id.v_back);
        backButton=(ImageView) findViewById(R.id.btn_top_back);
        titleText=(TextView) findViewById(R.id.tv_top_title);
        listView=(AutoListView) findViewById(R.id.alv_list);
    }

    @Override
    protected void initEvents() {
        model=(HelpGridModel) getIntent().getSerializableExtra("model");
        if (model==null) {
            return;
        }
        titleText.setText(model.title);
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        adapter=new HelpGridTitleAdapter(items, R.layout.help_list_item);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // Restarting at page 1 means the next notify moves page to 2 for the following
                // load-more.
                page=1;
                mvpBiz.loadComments(items, page, model.id);
            }
        });
        listView.setOnLoadListener(new AutoListView.LoadListener() {

            @Override
            public void onLoad() {
                // Uses page as already advanced, e.g. after pages 1 and 2 have loaded it asks for
                // page 3.
                mvpBiz.loadComments(items, page, model.id);
            }
        });
        // Placed after the listeners are registered, so the refresh it starts has onRefresh in
        // place.
        listView.triggerRefresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // position 0 is the list header
                if (position > 0 && items.size()>=position) {
                    // The header shifts rows by one: with 3 items, positions 1 to 3 map to indexes
                    // 0 to 2, and position 4 is ignored.
                    HelpGridModel model=items.get(position-1);
                    Intent intent=new Intent(HelpListActivity.this,WhiteWebviewActivity.class);
                    // Only the url is passed here; no webView_title extra is set.
                    intent.putExtra("loadurl",model.url);
                    startActivity(intent);
                }


            }
        });
        backView.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_back:
            case R.id.btn_top_back:
                finish();
                break;
        }
    }

    public void showError(String msg) {
        showShortToast(msg);
    }

    @Override
    public void notifyDataSetChanged() {
        // Advances page after each delivered batch, so refresh and load-more step through the
        // pages in order.
        page++;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefresh(boolean isDown) {
        // isDown is forwarded unchanged to finishLoad.
        listView.finishLoad(isDown);
    }

    @Override
    public void setEndMark(int dataSize) {
        listView.setEndMark(dataSize);
    }
}
