/*
 * Runs a screen whose list header holds an ad banner, the user's capital and earnings, and one
 * featured product row, above a pull-to-refresh list of items. initViews finds the views, and
 * initEvents then sizes the banner, attaches the header, wires the refresh listener and fires the
 * first refresh. Each refresh asks MainPagePresenter for banner topics and the list, plus capital
 * and product data depending on login state. The presenter answers through the MainView callbacks,
 * which fill fields and views. The flags bannerPending, capitalAnimated and checkRetried carry
 * state between refreshes and are reset in onPause or onResume.
 */
package com.dalvario.modules.licai.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.dalvario.app.R;
import com.dalvario.app.base.LoginFrom;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.TopicStatusAcivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.JjbTopicEntity;
import com.dalvario.dgq.entity.TopicDetail;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.modules.licai.Common.Base.LicaiConfig;
import com.dalvario.modules.licai.Common.Base.LicaiState;
import com.dalvario.modules.licai.Common.Widget.RiseNumberTextView;
import com.dalvario.modules.licai.Common.helper.LcAccountHelper;
import com.dalvario.modules.licai.Common.helper.LcUserInfoView;
import com.dalvario.modules.licai.Main.Model.MainWyPrj;
import com.dalvario.modules.licai.Main.Model.MineMoneyEntity;
import com.dalvario.modules.licai.Main.presenter.MainPagePresenter;
import com.dalvario.modules.licai.Main.adapter.TopicListAdapter;
import com.dalvario.modules.licai.Main.view.MainView;
import com.dalvario.modules.licai.lcComments.model.LcUserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：理财理财主界面
 */
public class LcRecommentActivity extends CustomBaseActivity implements View.OnClickListener, MainView {
    private AutoListView listView;
    private Context context;
    private Activity activity;
    private RelativeLayout goMineLayout;
    private TextView titleText;
    private FrameLayout backLayout;
    private ImageView rightImage;
    //广告轮播
    private ConvenientBanner banner;
    private ImageView bannerTopImage;
    /**
     * Gates doLunbo, which applies topics only while this is true. It is cleared once a multi-page
     * banner is built and set back in onPause, so the banner is rebuilt after the screen returns;
     * the single-topic case never clears it.
     */
    private boolean bannerPending = true;
    private List<TopicDetail> topicList;
    private TopicListAdapter adapter;
    private View headerView;
    private View dotView;
    private boolean visible = false;
    private MainPagePresenter presenter;
    private RiseNumberTextView capitalText;
    private TextView earningText;
    private TextView annualYieldText;
    private Button newOrderButton;
    private TextView productNameText;
    private LinearLayout newOrderLayout;
    private View headerDivider;
    /**
     * The field is never reassigned, so the instance handed to TopicListAdapter in initEvents
     * stays the one that setWyDataList and setTopPicListDatas fill in place.
     */
    private List<JjbTopicEntity> wyDataList = new ArrayList<JjbTopicEntity>();
    /**
     * Cleared again in onResume when an auto-refresh runs, so the next setMyCapital animates once
     * more.
     */
    private boolean capitalAnimated = false; // 资金数字动画
    /**
     * Sum of the parsed capital and earnings from the last setMyCapital call.
     */
    private float capital = 0;
    /**
     * First entry from setFinanceGold; product clicks do nothing while it is null, and a later
     * empty result leaves the previous product in place.
     */
    private MainWyPrj product;
    /**
     * Reset in onResume, so each return to the screen allows one more automatic retry.
     */
    private boolean checkRetried = false; // 校验失败只自动重试一次

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_lc_recomment;
    }

    @Override
    protected void initViews() {
        visible = true;
        this.context = this;
        this.activity = this;
        // Inflated with no parent so it can be attached later through addHeaderView; the views
        // inside it are looked up through headerView, while the list and title bar come from the
        // activity layout.
        headerView = LayoutInflater.from(activity).inflate(
                R.layout.lc_main_fragment_recomment_head, null);
        banner = (ConvenientBanner) headerView
                .findViewById(R.id.image_slide_show_lc);
        listView = (AutoListView) findViewById(R.id.al_lr_project);
        goMineLayout = (RelativeLayout) headerView
                .findViewById(R.id.rl_main_gomine);
        titleText = (TextView) findViewById(R.id.tv_center_txt);
        backLayout = (FrameLayout) findViewById(R.id.fl_left_back);
        rightImage = (ImageView) findViewById(R.id.iv_right_image);
        dotView = findViewById(R.id.view_main_dot);
        capitalText = (RiseNumberTextView) headerView
                .findViewById(R.id.tv_recom_capital);
        earningText = (TextView) headerView
                .findViewById(R.id.tv_recom_earning);
        annualYieldText = (TextView) headerView
                .findViewById(R.id.tv_recom_annual_yield);
        newOrderButton = (Button) headerView
                .findViewById(R.id.btn_recomm_right_newOrder);
        productNameText = (TextView) headerView
                .findViewById(R.id.tv_finince_productName);
        newOrderLayout = (LinearLayout) headerView
                .findViewById(R.id.ll_recom_neworder_main);
        headerDivider = headerView.findViewById(R.id.view_recomm_head_view);

        bannerTopImage = (ImageView) headerView.findViewById(R.id.image_onetop);
    }

    @Override
    protected void initEvents() {
        // Banner height is width*282/720 (integer division) minus an offset picked by width; e.g.
        // 480 gives 188-8=180, and 1080 gives 423-12=411.
        int height;
        if (mScreenWidth == 480) {
            height = mScreenWidth * 282 / 720 - 8;
        } else if (mScreenWidth == 320) {
            height = mScreenWidth * 282 / 720 - 5;
        } else {
            height = mScreenWidth * 282 / 720 - 12;
        }
        LinearLayout.LayoutParams imgP = new LinearLayout.LayoutParams(
                mScreenWidth, height);
        banner.setLayoutParams(imgP);
        titleText.setText("理财赚钱");
        rightImage.setVisibility(View.VISIBLE);
        refreshRedDot();
        MobclickAgent.onEvent(context, "lc_shouye");
        // Must exist before triggerRefresh below, because the refresh listener calls it straight
        // away.
        presenter = new MainPagePresenter(this, this);
        listView.setRefreshMode(ALVRefreshMode.HEAD);
        // Row stays hidden until setFinanceGold supplies a product.
        newOrderLayout.setVisibility(View.GONE);
        headerDivider.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        // buyingNewOrder (新手标 already bought) keeps the new-order row hidden even after later
        // loads.
        if (BaseApp.lcuserBaseInfos.buyingNewOrder) {
            newOrderLayout.setVisibility(View.GONE);
            headerDivider.setVisibility(View.GONE);
        }
        adapter = new TopicListAdapter(context, wyDataList, activity);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // With no network, nothing is requested. Otherwise the banner and list always
                // load, and the capital path depends on login: if both logins hold and userId is
                // nonzero, only capital loads here (not the product list); if only the app login
                // holds, user info is fetched first; anything else shows zeros.
                if (DensityUtil.isNetworkConnected()) {
                    presenter.loadLunbo();
                    presenter.loadWyList(listView);
                    if (BaseApp.isLogin()) {
                        if (BaseApp.isLcLogin()
                                && BaseApp.lcuserBaseInfos.userId != 0) {
                            // 理财已经登录
                            presenter.loadMyCapital();
                            if(BaseApp.lcuserBaseInfos.buyingNewOrder){
                                newOrderLayout.setVisibility(View.GONE);
                                headerDivider.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty or "0" lcUid skips the user-info fetch and falls through to
                            // zero earnings.
                            if (!BaseApp.userBaseInfos.lcUid.equals("")
                                    && !BaseApp.userBaseInfos.lcUid.equals("0")) {
                                // The fetched info is saved first, then capital and the product
                                // list are requested, in that order.
                                LcAccountHelper.loadUserInfo(new LcUserInfoView() {
                                    @Override
                                    public void setUserInfoValue(
                                            LcUserInfo lcUserInfo, String action) {
                                        LcAccountHelper.saveUserInfo(lcUserInfo);
                                        presenter.loadMyCapital();
                                        presenter.loadPrjList();
                                    }

                                    @Override
                                    public void setErrorInfo(String errorInfo) {
                                        // A failed fetch shows the error and zero earnings rather
                                        // than leaving the header blank.
                                        showShortToast(errorInfo);
                                        showEmptyEarnings();
                                    }
                                }, "");
                            } else {
                                showEmptyEarnings();
                            }
                        }
                    } else {
                        showEmptyEarnings();
                    }
                } else {
                    // Closes out the refresh started by the pull or by triggerRefresh, since no
                    // load will finish it.
                    listView.finishLoad(true);
                    showShortToast("网络异常,请检查网络!");
                }
            }
        });
        // Fires the listener once on open, so data loads without the user pulling.
        listView.triggerRefresh();
        backLayout.setOnClickListener(this);
        goMineLayout.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        newOrderLayout.setOnClickListener(this);
        newOrderButton.setOnClickListener(this);
    }

    private void refreshRedDot() {
        // Any nonzero redDot shows the dot; zero hides it.
        if (BaseApp.lcuserBaseInfos.redDot == 0) {
            dotView.setVisibility(View.GONE);
        } else {
            dotView.setVisibility(View.VISIBLE);
        }
    }

    // 广告轮播条的点击
    private void openTopicDetail(int index, List<TopicDetail> topics) {
        // index comes from the banner, or is 0 for the single-image case. topic.type picks the
        // target: 0 opens a web page, 1 a topic status screen and 2 the comments screen; any other
        // type does nothing.
        TopicDetail topic = topics.get(index);
        Intent intent = new Intent();
        switch (topic.type) {
            case 0:
                try {
                    // A null url opens nothing and logs no event; any exception in this branch is
                    // printed and swallowed.
                    if (topic.url != null) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("type", "H5");
                        MobclickAgent.onEvent(activity, "lc_lunbotu", map);
                        intent.setClass(context, WebviewActivity.class);
                        intent.putExtra("loadurl", topic.url);
                        intent.putExtra("webView_title", topic.towntalk);
                        this.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                HashMap<String, String> map2 = new HashMap<String, String>();
                map2.put("type", "圈子");
                MobclickAgent.onEvent(activity, "lc_lunbotu", map2);
                intent.setClass(context, TopicStatusAcivity.class);
                intent.putExtra("tid", topic.tid);
                intent.putExtra("towntalk", topic.towntalk);
                intent.putExtra("color", topic.color);
                this.context.startActivity(intent);
                break;
            case 2:
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "帖子");
                MobclickAgent.onEvent(activity, "lc_lunbotu", map);
                intent.setClass(context, CommentsActivity.class);
                // All post fields travel together in one Bundle under the "thread" extra rather
                // than as separate intent extras.
                Bundle bundle = new Bundle();
                bundle.putInt("adid", topic.adid);
                bundle.putString("url", topic.url);
                bundle.putInt("tid", topic.tid);
                bundle.putInt("thid", topic.thid);
                bundle.putInt("type", topic.type);
                bundle.putString("image", topic.image);
                bundle.putString("message", topic.textMessage);
                bundle.putString("author", topic.author);
                bundle.putString("datetime", topic.datetime);
                bundle.putString("avatar", topic.users.fullAvatar);
                bundle.putInt("sex", topic.users.sex);
                bundle.putInt("sort", topic.sort);
                bundle.putString("color", topic.color);
                bundle.putString("desc", topic.desc);
                bundle.putInt("displays", topic.displays);
                intent.putExtra("thread", bundle);
                this.context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shared fallback for every case where capital can't be shown: no login, no lcUid, a user-info
     * error, and two presenter messages in showToast. It leaves the capital field and animation
     * flag unchanged.
     */
    private void showEmptyEarnings() {
        capitalText.setText("0.00");
        earningText.setText(Html
                .fromHtml("当前收益<font color='#F85F1B'>0.00</font>元"));
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Tracking is recorded first, so each click counts whichever branch follows.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.fl_left_back:
                finish();
                break;
            case R.id.iv_right_image:
                // Opening messages needs login: the "lcreddot" value is cleared first, and without
                // login the origin is stored in loginFrom before the login screen opens.
                if (BaseApp.isLogin()) {
                    BaseApp.lcuserBaseInfos.putInt("lcreddot", 0);
                    startActivity(SysMessageActivity.class);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
                } else {
                    BaseApp.loginFrom = LoginFrom.licaiMainActivity;
                    startActivity(LoginActivity.class);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
                }
                break;
            case R.id.rl_main_gomine:
                if (BaseApp.isLogin()) {
                    if (product != null) {
                        LicaiConfig.retryCount = product.id;
                        LicaiConfig.maxRetry = product.prdId;
                    }
                    startActivity(MineActivity.class);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, 0);
                } else {
                    // Without login, MineActivity is stored as the screen to go to, and loginFrom
                    // records this screen as the origin.
                    BaseApp.loginFrom = LoginFrom.licaiMainActivity;
                    LicaiConfig.mineActivityClass = MineActivity.class;
                    startActivity(LoginActivity.class);
                }
                break;
            // The button and the whole row share one handler, which does nothing until a product
            // is loaded; tabIndex is set to 1 before the product screen opens with its id, name
            // and prdId.
            case R.id.btn_recomm_right_newOrder:
            case R.id.ll_recom_neworder_main:
                if (product != null) {
                    HashMap<String, String> mapPrd = new HashMap<String, String>();
                    mapPrd.put("name", product.prdName);
                    MobclickAgent.onEvent(context, "lc_chanpin", mapPrd);
                    Intent intent = new Intent();
                    intent.setClass(context, com.dalvario.modules.licai.lcComments.CommentsActivity.class);
                    intent.putExtra("Id", product.id);
                    intent.putExtra("prdName", product.prdName);
                    intent.putExtra("prdId", product.prdId);
                    LicaiConfig.tabIndex = 1;
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }

                break;
            default:
                break;
        }
    }

    // 理财产品信息
    @Override
    public void notifyWyData() {
        // Needed after setWyDataList, which only changes the list and does not notify the adapter
        // itself.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void setWyDataList(List<JjbTopicEntity> dataList) {
        // Replaces the contents; a null list leaves it empty.
        wyDataList.clear();
        if (dataList != null)
            wyDataList.addAll(dataList);
    }

    @Override
    public void setTopPicListDatas(List<JjbTopicEntity> data) {
        // Appends only when the list already has items, so data arriving into an empty list is
        // dropped; e.g. 3 items into an empty list are ignored, while 3 into a list of 5 give 8.
        if (wyDataList.size() > 0 && data != null)
            wyDataList.addAll(data);

    }

    @Override
    public void notifyNoticeListData() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void doLunbo(final List<TopicDetail> topics) {
        // Null or empty topics leave the banner as it was. One topic shows a static image, and
        // bannerPending stays true so later calls redo it. Two or more build a paged banner with
        // dot indicators that turns every 2400 ms.
        if (bannerPending) {
            if (topics != null && topics.size() > 0) {
                if (topics.size() == 1) {
                    bannerTopImage.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(topics.get(0).image,
                            bannerTopImage);
                    bannerTopImage.setOnClickListener(new View.OnClickListener() {

                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            openTopicDetail(0, topics);
                        }
                    });
                } else {
                    bannerTopImage.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    // Cleared so later refreshes while the screen stays visible don't rebuild the
                    // pager; onPause sets it back.
                    bannerPending = false;
                    topicList = topics;
                    banner.setPages(
                            new CBViewHolderCreator() {
                                @Override
                                public Object createHolder() {
                                    return new BannerHolder();
                                }
                            }, topics)
                            .setPageIndicator(
                                    new int[]{R.drawable.dot_defult,
                                            R.drawable.dot_select})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                    banner.startTurning(2400);
                    banner.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Uses the topics captured in this call with the index reported by the
                            // banner.
                            openTopicDetail(index, topics);
                        }
                    });
                }
            }
        }
    }

    /**
     * One holder per banner page, made by the CBViewHolderCreator above. UpdateUI writes into the
     * ImageView that createView built, so createView must run first; FIT_XY stretches each image
     * to the banner's size.
     */
    public class BannerHolder implements Holder<TopicDetail> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, TopicDetail data) {
            ImageLoader.getInstance().displayImage(data.image, imageView,
                    ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
        }
    }

    /**
     * Null messages are ignored. The "校验失败" message triggers one refresh per resume and always
     * shows the retry toast: on two failures, the first refreshes and toasts, the second only
     * toasts. Two other exact messages show zero earnings instead of a toast, and anything else is
     * shown as-is.
     */
    @Override
    public void showToast(String msg) {
        if (msg != null) {
            if ("校验失败".equals(msg)) {
                if (!checkRetried) {
                    checkRetried = true;
                    listView.triggerRefresh();
                }
                showShortToast("加载失败，请刷新后重试");
            } else if ("数据不存在".equals(msg)) {
                showEmptyEarnings();
            } else if ("您还不是玖富用户，没此权限".equals(msg)) {
                showEmptyEarnings();
            } else {
                showShortToast(msg);
            }
        }

    }

    @Override
    public void setMyCapital(MineMoneyEntity entity) {
        // Both strings are parsed and summed, e.g. "1000.50" and "20.25" give 1020.75; a
        // non-numeric string makes Float.parseFloat throw NumberFormatException, and a null one a
        // NullPointerException.
        capital = Float.parseFloat(entity.capital)
                + Float.parseFloat(entity.earnings);
        // The counting animation runs only on the first load after a reset, and only below
        // 1,000,000,000; otherwise the sum is written as plain text.
        if (!capitalAnimated && capital < 1000000000) {
            capitalAnimated = true;
            capitalText.setDuration(800);
            capitalText.setFloatValue(capital);
        } else {
            capitalText.setText("" + capital);
        }
        // Shows the raw earnings string from the entity, not the parsed value.
        earningText.setText(Html
                .fromHtml("当前收益<font color='#ff6744'>" + entity.earnings
                        + "</font>元"));
    }

    @Override
    public void setFinanceGold(List<MainWyPrj> datas) {

        // Only the first product is used, and its row appears only while buyingNewOrder is false.
        // A null or empty list hides the row.
        if (datas != null && datas.size() > 0) {
            product = datas.get(0);
            LicaiState.pageNumber = product.id;
            newOrderLayout.setVisibility(BaseApp.lcuserBaseInfos.buyingNewOrder ? View.GONE : View.VISIBLE);
            headerDivider.setVisibility(BaseApp.lcuserBaseInfos.buyingNewOrder ? View.GONE : View.VISIBLE);
            productNameText.setText(product.prdName);
            // profit is parsed and 1 is subtracted before display, e.g. "8.5" shows as "7.5%".
            float percent = Float.parseFloat(product.profit) - 1;
            annualYieldText.setText(percent + "%");
        } else {
            newOrderLayout.setVisibility(View.GONE);
            headerDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        // Pairs with onPageStart in onResume. Setting bannerPending lets the next doLunbo rebuild
        // the banner.
        MobclickAgent.onPageEnd("chanpin");
        visible = false;
        bannerPending = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // checkRetried is reset on every resume. With the second login active, the red dot is
        // refreshed. If LicaiConfig.autoRefresh is set, capital (animated again) and the product
        // list reload, and the flag is cleared so later resumes don't reload.
        MobclickAgent.onPageStart("chanpin");
        checkRetried = false;
        if (BaseApp.isLcLogin()) {
            refreshRedDot();
            if (LicaiConfig.autoRefresh) {
                capitalAnimated = false;
                presenter.loadMyCapital();
                presenter.loadPrjList();
                LicaiConfig.autoRefresh = false;
                // The new-order row follows buyingNewOrder on each auto-refresh.
                if(!BaseApp.lcuserBaseInfos.buyingNewOrder){
                    newOrderLayout.setVisibility(View.VISIBLE);
                    headerDivider.setVisibility(View.VISIBLE);
                }else {
                    newOrderLayout.setVisibility(View.GONE);
                    headerDivider.setVisibility(View.GONE);
                }
            }
        }
        super.onResume();
    }
}
