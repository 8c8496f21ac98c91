/*
 * Shows one of two lists for a circle, chosen by whether the intent carries a fromWhere extra: a
 * heat ranking of Them rows with a rules link, or a paged list of users. The heat list refreshes
 * through TownTalkBiz.loadTownTalkHeat and comes back in doRefreshThem. The user list refreshes
 * and loads more through loadFriends, which sends tid and page to loadUserHare. That reply arrives
 * in getThemData and is parsed by parseFriends. The page field is shared between request and
 * reply, so a reply is parsed against the page value current when it arrives.
 */
package com.dalvario.dgq.postList.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.dgq.adapter.UserAttentionAdapter;
import com.dalvario.dgq.adapter.ThemAdapter;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.common.entity.ListenerType;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.ThemParser;
import com.dalvario.dgq.postList.presenter.TownTalkBiz;
import com.dalvario.dgq.postList.model.Them;
import com.dalvario.dgq.view.AutoListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemHereActivity extends CustomBaseActivity<TownTalkBiz>
        implements View.OnClickListener, ThemListView {

    private AutoListView listView;
    private ImageView backButton;
    private TextView titleText;
    private TextView topicText;
    private int tid;
    private Context hostContext;

    private ThemAdapter themAdapter;
    private UserAttentionAdapter friendAdapter;
    /**
     * Filled only in heat mode; themAdapter reads it.
     */
    private List<Them> themList;
    /**
     * Filled only in user mode; friendAdapter reads it.
     */
    private List<UidInfo> userList;

    /**
     * Page for the user list: 1 after a refresh, plus one per load-more. parseFriends clears
     * userList when it is 1.
     */
    private int page = 1;

    private ThemParser themApi;

    /**
     * tid extra as received, 0 when absent; initEvents copies it into tid.
     */
    private int intentTid;

    @Override
    public TownTalkBiz createBiz() {
        return new TownTalkBiz(this);
    }

    @Override
    protected void initViews() {
        listView = (AutoListView) findViewById(R.id.lv_them_here);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);
        topicText = (TextView) findViewById(R.id.tv_topic);
        topicText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvents() {
        hostContext = this;
        themApi = new ThemParser();
        themList = new ArrayList<>();
        userList = new ArrayList<>();
        Intent intent = getIntent();
        intentTid = intent.getIntExtra("tid", 0);
        tid = intentTid;
        backButton.setOnClickListener(this);
        topicText.setOnClickListener(this);
        listView.setRefreshMode(ALVRefreshMode.BOTH);
        // Only the presence of fromWhere matters; its value is never read. Each branch creates
        // just one adapter, so the other adapter field stays null.
        if (intent.hasExtra("fromWhere")) {
            themAdapter = new ThemAdapter(hostContext, themList,
                    mScreenWidth, mdensityDpi);
            bindThemList(themAdapter, listView, themList);
            titleText.setText("活跃榜");
            topicText.setText("规则");
        } else {
            friendAdapter = new UserAttentionAdapter(
                    hostContext, userList, R.layout.dgq_my_friends_item,
                    4, "ThemHere");
            bindFriendList(friendAdapter, listView, userList);
            titleText.setText("TA们在这里");
            topicText.setVisibility(View.GONE);
        }
    }

    private void bindThemList(final ThemAdapter adapter, AutoListView listView,
                              final List<Them> tempList2) {
        // Heat mode sets a refresh listener only. The adapter, the list view and themList go to
        // the biz and come back as the arguments of doRefreshThem.
        this.listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                mvpBiz.loadTownTalkHeat(adapter, ThemHereActivity.this.listView, tempList2,
                        ListenerType.onRefresh, tid);
            }
        });
        // The refresh is triggered after its listener is in place and before the adapter is
        // attached.
        listView.triggerRefresh();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void bindFriendList(final UserAttentionAdapter adapter, AutoListView listView,
                                final List<UidInfo> userList2) {
        // User mode handles both load-more and refresh. Both go through loadFriends, which differs
        // only in how it sets page.
        this.listView.setOnLoadListener(new AutoListView.LoadListener() {
            @Override
            public void onLoad() {
                loadFriends(adapter, ThemHereActivity.this.listView, userList2, ListenerType.onload);
            }
        });
        this.listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadFriends(adapter, ThemHereActivity.this.listView, userList2, ListenerType.onRefresh);
            }
        });
        // As in heat mode, the first request is triggered before the adapter is attached.
        listView.triggerRefresh();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadFriends(final UserAttentionAdapter adapter, final AutoListView listView,
                             final List<UidInfo> userList2, ListenerType listener) {
        // Only tid and page reach the biz. The results come back through getThemData. A refresh
        // asks for page 1 and each load-more asks for the next page.
        if (listener.equals(ListenerType.onRefresh)) {
            page = 1;
        } else {
            page++;
        }
        mvpBiz.loadUserHare(tid, page);
    }

    /**
     * Merges a user-list reply into userList2. Page 1 clears the list first. The results array is
     * then parsed by JsonUtil2.parseList with userList2 passed in, and the size of the returned
     * list becomes the list view's page size. On a JSONException the stack trace is printed and
     * the list keeps whatever it held after the possible clear; a broken page-1 reply, for
     * example, leaves it empty.
     */
    private void parseFriends(final UserAttentionAdapter adapter, final AutoListView listView,
                              final List<UidInfo> userList2, int page, Object object) {
        if (page == 1) {
            userList2.clear();
        }
        try {
            JSONObject obj = new JSONObject(object.toString());
            JSONArray listInfo = obj.getJSONArray("results");
            List<UidInfo> tempList = JsonUtil2.parseList(listInfo, UidInfo.class, userList2);
            listView.setPageSize(tempList.size());
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Result code 410 is set only on the back-button path, not when the activity ends
                // in any other way.
                setResult(410);
                finish();
                break;
            case R.id.tv_topic:
                //saClick 统计
                saClick("达人榜-规则", topicText);
                Intent intent = new Intent(hostContext,
                        WhiteWebviewActivity.class);
                intent.putExtra("loadurl",
                        ServerSetting.url("h5", "http://api.notice-board.example/index.php?m=Article&c=Index&a=index&id=94"));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The content is replaced first, so the base onDestroy runs with the dgq_null_act layout
        // attached.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    /**
     * Heat reply from the biz. A refresh clears themList2 first. parseThemList then fills it from
     * json, the size of its returned list sets the page size, and the adapter is told to redraw.
     */
    @Override
    public void doRefreshThem(final ThemAdapter adapter, final AutoListView listView,
                              final List<Them> themList2, ListenerType listener, String json) {
        if (listener.equals(ListenerType.onRefresh)) {
            themList2.clear();
        }
        List<Them> tempList = themApi.parseThemList(themList2, json);
        listView.setPageSize(tempList.size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String info) {
        showShortToast(info);
    }

    /**
     * User-list reply. finishLoad(true) ends the loading state and keeps load-more enabled before
     * the rows are parsed. page is the field's current value, so the reply is matched to the page
     * last requested.
     */
    @Override
    public void getThemData(String json) {
        listView.finishLoad(true);
        parseFriends(friendAdapter, listView, userList, page, json);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_list_them;
    }
}
