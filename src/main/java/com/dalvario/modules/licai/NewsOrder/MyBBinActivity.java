/*
 * Shows the user's finance-gold records in a list under a summary header, with a withdraw button
 * whose label and action follow the first record's receiveStatus. The presenter is created in
 * initEvents and is reached through the list's refresh listener, which triggerRefresh uses for the
 * first load. Results come back through setMyBBinList and setMyBBinInfo, which may arrive in
 * either order, so each checks what the other has already stored. The adapter and getMyBBinData
 * share the one entities list. Withdrawing opens CPChooseBankActivity for a result, and
 * onActivityResult then marks the first record as extracted and reloads the detail.
 */
package com.dalvario.modules.licai.NewsOrder;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.CashPostal.CPChooseBankActivity;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.dalvario.modules.licai.LianLianAndProtocol.TextWebActivity;
import com.dalvario.modules.licai.Main.HavingCommentsActivity;
import com.dalvario.modules.licai.NewsOrder.Model.MyBBinEntity;
import com.dalvario.modules.licai.NewsOrder.adapter.MyBBinAdapter;
import com.dalvario.modules.licai.NewsOrder.presenter.MyBBinPresenter;
import com.dalvario.modules.licai.NewsOrder.view.MyBBinView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class MyBBinActivity extends CustomBaseActivity<CustomBaseBiz> implements MyBBinView, View.OnClickListener {

    private AutoListView listView;
    private MyBBinPresenter presenter;
    /**
     * Backing list shared with the adapter and returned by getMyBBinData; it is never replaced, so
     * the adapter keeps seeing its contents.
     */
    private List<MyBBinEntity> entities = new ArrayList<MyBBinEntity>();
    private MyBBinAdapter adapter;
    private RelativeLayout topBar;
    private FrameLayout backLayout;
    private TextView titleText;
    private ImageView rightIcon;
    private View headerView;
    private TextView getCashText, haveNewsCashText, haveCashText;//待收益、累计收益、已到账
    private TextView getMoneyButton;
    /**
     * Non-null only after setMyBBinInfo accepts an entity with cumulativeProfits; the withdraw
     * click does nothing until then.
     */
    private MyBBinEntity infoEntity;//数据
    /**
     * Starts as "" rather than null because onClick calls equals on it; an empty value blocks the
     * withdraw action for status 1.
     */
    private String extractingProfits = "";
    /**
     * Stays null until setMyBBinInfo or a withdraw result sets it, so it is only shown once info
     * has loaded.
     */
    private String cumulativeProfits;
    /**
     * First record of the latest list; only this record decides the button text and what a click
     * does.
     */
    private MyBBinEntity firstEntity;

    @Override
    protected void initViews() {
        listView = (AutoListView) getViewByID(R.id.alv_bbin_list);
        topBar = (RelativeLayout) getViewByID(R.id.rl_top_main);
        backLayout = (FrameLayout) getViewByID(R.id.fl_left_back);
        titleText = (TextView) getViewByID(R.id.tv_center_txt);
        rightIcon = (ImageView) getViewByID(R.id.iv_right_image);
        getMoneyButton = (TextView) getViewByID(R.id.btn_bbin_getMymoney);
        // Inflated without a parent and later added as a non-selectable header, which shifts every
        // list position by one.
        headerView = getLayoutInflater().inflate(R.layout.activity_my_bbin_head, null);
        getCashText = (TextView) headerView.findViewById(R.id.tv_bbin_getCash);//待收益
        haveNewsCashText = (TextView) headerView.findViewById(R.id.tv_bbin_havenewsCash);//累计收益
        haveCashText = (TextView) headerView.findViewById(R.id.tv_bbin_haveCash);//已到账
    }

    @Override
    protected void initEvents() {
        UmActionClick("wd_lcj");
        topBar.setBackgroundColor(Color.parseColor("#FF6744"));
        presenter = new MyBBinPresenter(this);
        titleText.setText("我的理财金");
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(R.drawable.lc_news_problem);
        backLayout.setOnClickListener(this);
        //关闭刷新模式
        listView.setRefreshMode(ALVRefreshMode.DISABLE);
        // The header must be added before setAdapter at the end of this method.
        listView.addHeaderView(headerView, null, false);
        adapter = new MyBBinAdapter(this, entities);
        // The listener is registered before triggerRefresh below, so the forced refresh has a
        // handler to call.
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMyBBinList();
            }
        });
        //主动触发一次刷新加载数据
        listView.triggerRefresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Guards the empty list, since position - 1 would otherwise index nothing.
                if (entities.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("index", 3);
                    // Subtracts one for the header row: the row at position 1 maps to
                    // entities.get(0).
                    intent.putExtra("id", entities.get(position - 1).id);
                    intent.setClass(MyBBinActivity.this, HavingCommentsActivity.class);
                    startActivity(intent);
                    showAnimforStart();
                }
            }
        });
        listView.setAdapter(adapter);
        getMoneyButton.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        getMoneyButton.setClickable(true);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // The intent variable declared in the iv_right_image case stays in scope for the later
        // case, which assigns it afresh.
        switch (v.getId()) {
            case R.id.fl_left_back://返回
                finish();
                break;
            case R.id.iv_right_image:
                Intent intent = new Intent();
                intent.putExtra("topTitle", "活动说明");
                intent.putExtra("fromWhere", "XieYi");
                intent.setClass(context, TextWebActivity.class);
                intent.putExtra("loadurl", LicaiConfig.activityDescUrl);
                startActivity(intent);
                showAnimforStart();
                break;
            case R.id.btn_bbin_getMymoney://提取理财金
                // Both the list and the info must have loaded; otherwise the click is ignored.
                if (firstEntity != null && infoEntity != null) {
                    if (!firstEntity.isTakeOut) {
                        showAlertDialog("暂无可取出");
                    } else {
                        // Status 1 opens the bank chooser only when there is a non-empty amount;
                        // status 1 with "" falls through with no action.
                        if (firstEntity.receiveStatus == 1 && !extractingProfits.equals("")) {
                            UmActionClick("wd_lcjan");
                            intent = new Intent();
                            intent.setClass(MyBBinActivity.this, CPChooseBankActivity.class);
                            intent.putExtra("id", firstEntity.id);
                            intent.putExtra("repayMoney", extractingProfits);
                            intent.putExtra("type", 1);
                            // Request code 811 matches the value that onActivityResult checks,
                            // though that check tests resultCode.
                            startActivityForResult(intent, 811);
                            showAnimforStart();
                        } else if (firstEntity.receiveStatus == 2) {
                            showShortToast("已提取" + cumulativeProfits + "元,预计7个工作日内到账");
                        } else if (firstEntity.receiveStatus == 3) {
                            showShortToast("您已成功领取理财金");
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_my_bbin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result 811 the detail is reloaded and the button text, status and cumulativeProfits
        // are updated at once from the "capitalall" extra, without waiting for the reload.
        if (resultCode == 811) {
            presenter.loadDetail();
            String getMoney = data.getStringExtra("capitalall");
            getMoneyButton.setText("已提取" + getMoney + "元,预计7个工作日内到账");
            getMoneyButton.setPadding(50, 15, 50, 15);
            // firstEntity is non-null here because the only startActivityForResult call runs after
            // it was checked. Setting status 2 makes later clicks show the extracted toast.
            firstEntity.receiveStatus = 2;
            cumulativeProfits = getMoney;
        }
    }

    @Override
    public void setMyBBinList(List<MyBBinEntity> entities) {
        // Refreshes the adapter from the shared field list; the entities parameter shadows that
        // field and is used only for the button state.
        adapter.notifyDataSetChanged();
        if (entities != null && entities.size() > 0) {
            // Only the first record drives the button; status values other than 1, 2 or 3 leave
            // its text unchanged.
            firstEntity = entities.get(0);
            if (firstEntity.receiveStatus == 1) {//领取奖励
                getMoneyButton.setText("提取奖励");
            } else if (firstEntity.receiveStatus == 2) {//已提取
                // Status 2 shows the extracted-amount text if info is already loaded, otherwise a
                // loading label until setMyBBinInfo supplies cumulativeProfits and replaces it.
                if (infoEntity != null) {
                    getMoneyButton.setText("已提取" + cumulativeProfits + "元,预计7个工作日内到账");
                    getMoneyButton.setPadding(50, 15, 50, 15);
                } else {
                    getMoneyButton.setText("加载中...");
                }
            } else if (firstEntity.receiveStatus == 3) {//已领取
                getMoneyButton.setText("已领取");
            }
        }
    }

    @Override
    public void showToast(String message) {
        showShortToast(message);
        // Clearing the amount blocks the status-1 withdraw path until setMyBBinInfo supplies a new
        // value.
        extractingProfits = "";
    }

    @Override
    public List<MyBBinEntity> getMyBBinData() {
        return entities;
    }

    @Override
    public void setMyBBinInfo(MyBBinEntity entity) {
        // Info without cumulativeProfits is not stored, so infoEntity stays as it was and the
        // withdraw click keeps waiting for it.
        if (entity != null && entity.cumulativeProfits != null) {
            infoEntity = entity;
            extractingProfits = entity.extractingProfits != null ? entity.extractingProfits : "";
            cumulativeProfits = entity.cumulativeProfits;
            // This only rewrites the label if the list arrived first. If info arrives first,
            // setMyBBinList writes the label itself.
            if (firstEntity != null && firstEntity.receiveStatus == 2) {//已提取
                getMoneyButton.setText("已提取" + cumulativeProfits + "元,预计7个工作日内到账");
                getMoneyButton.setPadding(50, 15, 50, 15);
            }
            getCashText.setText(entity.extractingProfits);
            haveNewsCashText.setText(entity.cumulativeProfits);
            // Appends "元" in size 26 after the amount, so it must follow setText.
            InputValidator.appendSizedText(haveNewsCashText, "元", 26);
            // Same pattern as above: the amount is set first, then the sized unit is appended to
            // it.
            haveCashText.setText(entity.extractedProfits);
            InputValidator.appendSizedText(haveCashText, "元", 26);
        } else {
            // Clearing the amount makes a later status-1 click do nothing.
            extractingProfits = "";
        }
    }
}
