/*
 * Two-tab screen listing the users who liked the current user and the users the current user
 * liked, each in an AutoListView with pull-to-refresh and load-more. initViews binds the views;
 * initEvents then creates the data lists and both lists' listeners and triggers an initial refresh
 * on each. Refresh and load callbacks call WhoLikeMeBiz, which answers through the WhoLikeMeView
 * methods: completeRefresh and doRefreshUI drive the first list, and the methods ending in 1 drive
 * the second. Switching tabs only changes colours, underlines and which list is visible.
 */
package com.dalvario.dgq.like2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.adapter.WhoLikeMeAdapter;
import com.dalvario.dgq.entity.UserLikeData;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.entity.enums.WhoLikeMeType;
import com.dalvario.dgq.dalvario.api.FansLikeApi;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class WhoLikeMeActivity extends CustomBaseActivity<WhoLikeMeBiz> implements
        View.OnClickListener, WhoLikeMeView {

    private ImageView backButton;
    private TextView backText;
    private TextView likeTab;
    private TextView ilikeTab;

    private AutoListView likeMeList;
    private AutoListView ilikeList;

    private View likeTabLine;
    private View ilikeTabLine;

    private FansLikeApi likeApi;
    /**
     * Backing lists for the adapters; the doRefreshUI methods reassign them to whatever
     * parseUserLikes returns.
     */
    private List<UserLikeData> likeMeData;
    private List<UserLikeData> ilikeData;
    private WhoLikeMeAdapter likeMeAdapter;
    /**
     * ilikeAdapter stays null until the first non-empty reply reaches doRefreshUI1, which builds
     * it and attaches it to ilikeList.
     */
    private WhoLikeMeAdapter ilikeAdapter;

    @Override
    public WhoLikeMeBiz createBiz() {
        return new WhoLikeMeBiz(this);
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        backText = (TextView) findViewById(R.id.tv_back);
        backText.setText("赞");
        likeTab = (TextView) findViewById(R.id.tv_like_tab);
        ilikeTab = (TextView) findViewById(R.id.tv_like_tab1);
        likeTabLine = (View) findViewById(R.id.iv_bottom_line);
        ilikeTabLine = (View) findViewById(R.id.iv_bottom_line1);
        likeMeList = (AutoListView) findViewById(R.id.alv_like_me_list);
        ilikeList = (AutoListView) findViewById(R.id.alv_like_me_list1);
    }

    @Override
    protected void initEvents() {
        likeApi = new FansLikeApi();
        likeMeData = new ArrayList<UserLikeData>();
        ilikeData = new ArrayList<UserLikeData>();
        // likeApi and both data lists are created first because the list setup and the later
        // callbacks use them.
        initLikeMeList();
        initIlikeList();
        backButton.setOnClickListener(this);
        likeTab.setOnClickListener(this);
        ilikeTab.setOnClickListener(this);
    }

    private void initLikeMeList() {
        likeMeList.setRefreshMode(ALVRefreshMode.BOTH);
        likeMeAdapter = new WhoLikeMeAdapter(context, likeMeData, likeMeList, WhoLikeMeType.LikeMe);
        likeMeList.setOnRefreshListener(new AutoListView.RefreshListener() {

            @Override
            public void onRefresh() {
                loadLikeMe(ListenerType.onRefresh);
            }
        });
        likeMeList.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                loadLikeMe(ListenerType.onload);
            }
        });
        // Starts the first load for this tab. This list's adapter is attached right away, while
        // the second list gets its adapter only once data arrives.
        likeMeList.triggerRefresh();
        likeMeList.setAdapter(likeMeAdapter);
    }

    private void initIlikeList() {
        ilikeList.setRefreshMode(ALVRefreshMode.BOTH);
        ilikeList.setOnRefreshListener(new AutoListView.RefreshListener() {

            @Override
            public void onRefresh() {
                loadIlike(ListenerType.onRefresh);
            }
        });
        ilikeList.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                loadIlike(ListenerType.onload);
            }
        });
        ilikeList.triggerRefresh();
    }

    /**
     * Pull-to-refresh and load-more both issue requestLikeTaList, whose callbacks update
     * likeMeList through completeRefresh and doRefreshUI.
     */
    private void loadLikeMe(ListenerType type) {
        mvpBiz.requestLikeTaList();
    }

    /**
     * Feeds the second list: requestLikeMeList answers through doRefreshUI1 on success and through
     * completeRefresh1 on failure.
     */
    private void loadIlike(ListenerType type) {
        mvpBiz.requestLikeMeList();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        // Tab clicks only toggle highlight colour, underline and list visibility; switching tabs
        // does not start a reload.
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_like_tab:
                likeTab.setTextColor(getResources().getColor(R.color.dgq_top_all));
                ilikeTab.setTextColor(getResources().getColor(R.color.color_BBBBBB));
                likeTabLine.setVisibility(View.VISIBLE);
                ilikeTabLine.setVisibility(View.INVISIBLE);
                likeMeList.setVisibility(View.VISIBLE);
                ilikeList.setVisibility(View.GONE);
                break;
            case R.id.tv_like_tab1:
                likeTab.setTextColor(getResources().getColor(R.color.color_BBBBBB));
                ilikeTab.setTextColor(getResources().getColor(R.color.dgq_top_all));
                likeTabLine.setVisibility(View.INVISIBLE);
                ilikeTabLine.setVisibility(View.VISIBLE);
                likeMeList.setVisibility(View.GONE);
                ilikeList.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_who_like_me;
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    public void completeRefresh(boolean result) {
        likeMeList.finishLoad(result);
    }

    @Override
    public void doRefreshUI(String json) {
        // This runs for cached JSON and again for the network reply, so clearing first stops
        // network rows from being appended after the cached ones. The page size then equals the
        // number of rows parsed; 20 entries give a page size of 20.
        likeMeData.clear();
        likeMeData = likeApi.parseUserLikes(likeMeData, json);
        likeMeList.setPageSize(likeMeData.size());
        likeMeAdapter.notifyDataSetChanged();
    }

    @Override
    public void completeRefresh1(boolean result) {
        ilikeList.finishLoad(result);
    }

    @Override
    public void doRefreshUI1(String json) {
        // Loading is finished even for an empty body. In that case the existing rows and adapter
        // are left as they are.
        ilikeList.finishLoad(true);
        if (!TextUtil.isEmpty(json)) {
            ilikeData.clear();
            ilikeData = likeApi.parseUserLikes(ilikeData, json);
            // A fresh adapter is created and attached on each non-empty reply, bound to the list
            // that parseUserLikes returned.
            ilikeAdapter = new WhoLikeMeAdapter(context, ilikeData, ilikeList, WhoLikeMeType.Ilike);
            ilikeList.setAdapter(ilikeAdapter);
            ilikeList.setPageSize(ilikeData.size());
            ilikeAdapter.notifyDataSetChanged();
        }
    }
}
