/*
 * Drives the "mine" tab: a recycler whose header shows the user profile and a now-playing music
 * bar, and whose footer holds settings and login or register buttons. Views are bound in
 * initViews, then initEvents wires clicks, a local "music_status" broadcast receiver, a one-time
 * popup and the sign-in icon. onStart and the receiver refresh the music bar from the app-wide
 * data table. onResume switches the header between logged-in and guest states and asks the
 * UserCenterBiz for profile and menu data, which come back through the MineView callbacks
 * showUserInfo and showItems.
 */
package com.dalvario.dgq.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.offlinepkg.FileHelper;
import com.dalvario.app.greendao.salary.SalaryDataManager;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.loginManage.view.UserRegisterActivity;
import com.dalvario.app.setting.view.SetupActivity;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.base.CustomBaseFragment;
import com.dalvario.common.utils.ImageLoadUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.MyFriends.MyFriendsActivity;
import com.dalvario.dgq.WebviewCreditActivity;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.gesturePassword.activity.GestureVerifyActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.dgq.main.MyQRCodeActivity;
import com.dalvario.dgq.main.adapter.MineAdapter;
import com.dalvario.dgq.main.biz.UserCenterBiz;
import com.dalvario.dgq.main.model.MyItem;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.util.ImageLoader;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.model.PopupCommon;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.util.CommonConfigUtil;
import com.dalvario.util.DebugUtil;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.CircleImageView;
import com.dalvario.widget.PopupDialog;
import com.dalvario.widget.rank.RankGroup;
import com.dalvario.widget.srecyclerview.SRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Fragment for the "mine" page, acting both as the click listener for its header and footer views
 * and as the MineView that the UserCenterBiz reports into.
 */
public class MineFragment extends CustomBaseFragment implements View.OnClickListener,
        MineView {
    //自定义header appbar使用
    private FrameLayout topFrame;
    /**
     * Created and registered in initEvents and unregistered in onDestroy; it calls
     * refreshMusicStatus on each "music_status" broadcast.
     */
    private MusicStatusReceiver musicReceiver;
    private IntentFilter intentFilter;
    /**
     * Kept as a field so onDestroy can unregister musicReceiver from the same manager it was
     * registered on; both null checks there cover a fragment destroyed before initEvents ran.
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * requestUserInfo and onResume cast mvpBiz to UserCenterBiz, so the biz backing this fragment
     * must be of that type.
     */
    @Override
    public CustomBaseBiz createBiz() {
        return newBiz();
    }
    /**
     * Builds the biz with this fragment as its view, so the biz's results reach showItems and
     * showUserInfo.
     */
    public UserCenterBiz newBiz() {
        return new UserCenterBiz(this);
    }
    /**
     * Menu rows shown by the recycler; showItems edits this list in place and then calls
     * notifyDataSetChanged on the adapter built from it in initViews.
     */
    private List<MyItem> menuItems;
    private MineAdapter adapter;
    /** 我的头像 **/
    private CircleImageView headerImage;
    /**
     * 昵称
     */
    private TextView nicknameText;
    /**
     * id
     */
    private TextView idText;
    /**
     * ivVip
     **/
    private ImageView userIdIcon;
    /**性别图标*/
    private ImageView sexIcon;
    /**
     * 等级
     */
    private TextView rankText;
    /**
     * 朋友数量
     */
    private TextView friendNumText;
    /**
     * 积分余额
     */
    private TextView payPointsText;
    /**
     * Parsed profile of the current user; created empty in initEvents if still null and passed
     * back into parseEditorial so each new response can fill the existing object.
     */
    private EditorialEntity editorial;

    private ImageView musicCancelIcon; // 关闭音乐播放
    private TextView singerText; // 歌手
    private TextView songNameText; // 歌名
    private RankGroup rankGroup;//等级样式
    private RelativeLayout musicLayout; // 音乐播放背景
    private ImageView singerPicture; // 歌手图片
    private ImageView musicStatusIcon; // 音乐播放状态动画
    private LinearLayout noLoginLayout;//未登录
    FrameLayout headerFrame; // 头像
    LinearLayout friendLayout; // 我的好友
    LinearLayout rankLayout; // 我的等级
    RelativeLayout settingLayout; // 设置
    AnimationDrawable musicAnimation; // 音乐图标动画
    /**
     * frames config
     */
    FrameLayout qrCodeFrame; // 我的二维码
    /**
     * relative layout config
     */
    RelativeLayout myInfoLayout; // 我的个人信息
    RelativeLayout circleLayout; // 我的工钱商城
    private TextView noLoginText;
    private TextView circleRedText;//工钱商城红点
    private ImageView settingRedPoint;//设置红点
    /** * button config </br> */
    Button loginButton; // 我的登录
    Button registerButton; // 我的注册
    private IntroduceApi introduceApi;
    /**
     * Taken from the app data table under "musicPlayerHandler" when the close icon is tapped; it
     * stays null until then.
     */
    private Handler musicHandler;
    /**
     * Last track read in refreshMusicStatus; the music bar click reads its fields to build the
     * comments page intent.
     */
    private MusicInfo musicInfo;
    private SRecyclerView recyclerView;
    /**
     * Sign-in page address read from preferences key "signurl" in initEvents; an empty value means
     * the sign-in icon is never loaded.
     */
    private String signUrl;
    private ImageView signImage;
    /**
     * Set only by loadSignImage; setRedPointStatus checks it so the red point is touched only
     * after a sign icon path was resolved.
     */
    private String signImagePath;
    private ImageView signRedPoint;

    /**
     * Binds every view this fragment touches; initEvents, onStart and onResume dereference these
     * fields, so this must run before them.
     */
    @Override
    protected void initViews(View view) {
        topFrame = (FrameLayout) view.findViewById(R.id.top);
        // From KitKat on, the top frame is padded by the status bar height so its content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int phoneHigh = ScreenUtil.getStatusBarHeight(context);
            topFrame.setPadding(0, phoneHigh, 0, 0);
        }
        menuItems = new ArrayList<>();
        recyclerView = (SRecyclerView) view.findViewById(R.id.mine_src_view);
        signImage = (ImageView) view.findViewById(R.id.iv_sign_img);
        signRedPoint = (ImageView) view.findViewById(R.id.iv_red_point);
        // The adapter gets the still-empty menuItems; rows appear only after showItems fills the
        // list.
        adapter = new MineAdapter(menuItems, context);
        recyclerView.setAdapter(adapter);
        // Header and footer are inflated with no parent and handed to SRecyclerView, so their
        // inner views are looked up on headView and footView rather than on the fragment root.
        View headView = LayoutInflater.from(context).inflate(R.layout.mine_head, null);
        View footView = LayoutInflater.from(context).inflate(R.layout.mine_footer, null);
        recyclerView.addHeader(headView);
        recyclerView.addFooter(footView);

        // 音乐布局
        musicLayout = (RelativeLayout) headView
                .findViewById(R.id.rl_setmine_music);
        // 歌手
        singerText = (TextView) headView
                .findViewById(R.id.tv_setmine_singer);
        // 音乐关闭
        musicCancelIcon = (ImageView) headView
                .findViewById(R.id.iv_setmine_cancle);
        // 歌名
        songNameText = (TextView) headView
                .findViewById(R.id.tv_setmine_music);
        // 歌手图片
        singerPicture = (ImageView) headView
                .findViewById(R.id.iv_setmine_singerpic);
        // 音乐状态
        musicStatusIcon = (ImageView) headView
                .findViewById(R.id.iv_setmine_staut);
        // 头像
        headerImage = (CircleImageView) headView.findViewById(R.id.iv_setmain_header);
        // 头像布局
        headerFrame = (FrameLayout) headView.findViewById(R.id.fl_setmain_header);
        // 等级
        rankText = (TextView) headView.findViewById(R.id.tv_setmain_rank_int);
        // 昵称
        nicknameText = (TextView) headView
                .findViewById(R.id.tv_nickname);
        // 个人信息
        myInfoLayout = (RelativeLayout) headView
                .findViewById(R.id.rl_setmain_myself);
        // 性别图标
        sexIcon = (ImageView) headView
                .findViewById(R.id.sex_icon);
        // 朋友数量
        friendNumText = (TextView) headView
                .findViewById(R.id.tv_setmain_friend_int);
        // 等级布局
        rankLayout = (LinearLayout) headView.findViewById(R.id.ll_setmain_rank);
        // 未登录
        noLoginText = (TextView) headView.findViewById(R.id.tv_login_no);
        // 积分余额
        payPointsText = (TextView) headView
                .findViewById(R.id.tv_my_circle_int);
        // 我的工钱商城
        circleLayout = (RelativeLayout) headView
                .findViewById(R.id.rl_my_circle);
        // 工钱商城红点
        circleRedText = (TextView) headView.findViewById(R.id.tv_my_circle_red);
        // id图标
        userIdIcon = (ImageView) headView.findViewById(R.id.iv_user_id);
        // id
        idText = (TextView) headView.findViewById(R.id.tv_status_second);
        // 二维码
        qrCodeFrame = (FrameLayout) headView.findViewById(R.id.iv_er_wei_ma_img);
        // 我的好友
        friendLayout = (LinearLayout) headView.findViewById(R.id.ll_setmain_friend);
        // 等级样式
        rankGroup = (RankGroup) headView.findViewById(R.id.rank_group);
        // 设置
        settingLayout = (RelativeLayout) footView.findViewById(R.id.rl_mine_setting);
        // 设置红点
        settingRedPoint = (ImageView) footView
                .findViewById(R.id.v_jjb_setting_red);
        noLoginLayout = (LinearLayout) footView.findViewById(R.id.ll_nologin);
        // 登录
        loginButton = (Button) footView
                .findViewById(R.id.btn_login);
        // 注册
        registerButton = (Button) footView
                .findViewById(R.id.btn_register);
        // The title bar click only forwards to DebugUtil.onTitleClicked and opens nothing.
        view.findViewById(R.id.rl_mine_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugUtil.onTitleClicked();
            }
        });
    }

    /**
     * Wires behaviour onto the views bound in initViews; it uses myInfoLayout, signImage and the
     * others, so initViews must already have run.
     */
    @Override
    protected void initEvents() {
        setDarkStausBar(topFrame);
        introduceApi = new IntroduceApi();
        // Keeps an editorial already filled by showUserInfo instead of replacing it.
        if (editorial == null) {
            editorial = new EditorialEntity();
        }
        // The receiver is registered through LocalBroadcastManager, so only "music_status" intents
        // sent in-process through that manager reach it.
        intentFilter = new IntentFilter();
        intentFilter.addAction("music_status");
        musicReceiver = new MusicStatusReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        //注册本地广播监听器
        localBroadcastManager.registerReceiver(musicReceiver, intentFilter);
        myInfoLayout.setOnClickListener(this); // 我的个人信息
        friendLayout.setOnClickListener(this); // 我的好友
        rankLayout.setOnClickListener(this); // 我的等级
        circleLayout.setOnClickListener(this); // 我的工钱商城
        qrCodeFrame.setOnClickListener(this); // 我的二维码
        settingLayout.setOnClickListener(this); // 设置
        loginButton.setOnClickListener(this); // 我的登录
        registerButton.setOnClickListener(this); // 我的注册
        musicCancelIcon.setOnClickListener(this);//删除音乐块
        musicLayout.setOnClickListener(this); // 音乐播放
        signImage.setOnClickListener(this);
        /**弹框*/
        final PopupCommon popupCommon = CommonConfigUtil.getUnshownPopup("mine");
        if (popupCommon != null) {
            ImageLoader.getInstance().loadImage4(popupCommon.picture,
                    new ImageLoader.BitmapLoadCallback() {

                        // Runs when the popup picture finishes loading, which can be after the
                        // user has left the page.
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap) {
                            // Showing a dialog on a missing or finishing activity fails with a
                            // window token error, so the dialog is built only while the host
                            // activity is alive.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                final PopupDialog popupDialog = new PopupDialog(
                                        MineFragment.this.context,
                                        popupCommon, bitmap);
                                popupDialog.show();
                            }

                        }
                    });
        }
        // The sign icon is loaded only when a sign URL is stored; otherwise signImage keeps its
        // layout visibility.
        signUrl = sp.get("signurl", "");
        if (!TextUtil.isEmpty(signUrl)) {
            loadSignImage();
        }

    }

    /**
     * Shows the locally cached sign icon and its red point. With an empty path both views are
     * hidden; with a non-empty path whose file is missing or is a directory, neither view is
     * changed.
     */
    private void loadSignImage() {
        signImagePath = FileHelper.getSignIconPath(getContext());
        if (!TextUtil.isEmpty(signImagePath)) {
            File file = new File(signImagePath);
            if (file.exists() && file.isFile()) {
                signImage.setVisibility(View.VISIBLE);
                ImageLoadUtils.init().setPhotoFilePath(signImagePath)
                        .setImageView(signImage)
                        .loadLocalImageFile();
                // The red point shows until the "is_sign" preference becomes true (default false);
                // setRedPointStatus can also hide it.
                if (PreferenceStore.getInstance().get("is_sign",false)) {
                    signRedPoint.setVisibility(View.GONE);
                }else {
                    signRedPoint.setVisibility(View.VISIBLE);
                }
            }
        }else {
            // Both the icon and its red point are hidden so a stale dot cannot stay without its
            // icon.
            signImage.setVisibility(View.GONE);
            signRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus handler called on the main thread for each posted FactoryBean; when a sign icon
     * path exists it hides the red point and stores the current date under "sign_date".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setRedPointStatus(FactoryBean factoryBean) {
        if (factoryBean != null && !TextUtil.isEmpty(signImagePath)) {
            signRedPoint.setVisibility(View.GONE);
            sp.put("sign_date", DateUtil2.getCurrentDate());
        }
    }


    /**
     * Rebuilds the music icon animation each time the fragment starts, then brings the music bar
     * up to date.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Setting the resource again gives a fresh drawable, and refreshMusicStatus and the close
        // button call start and stop on the AnimationDrawable taken from it.
        musicStatusIcon.setImageResource(R.drawable.dgq_music_mine_list);
        musicAnimation = (AnimationDrawable) musicStatusIcon.getDrawable();
        // Not one-shot, so the frames loop for as long as the player reports playing.
        if (musicAnimation != null)
            musicAnimation.setOneShot(false);
        // Runs after musicAnimation is assigned because refreshMusicStatus starts or stops that
        // animation.
        refreshMusicStatus();
    }

    /**
     * Routes taps on every view registered in initEvents; most targets need a logged-in user and
     * open LoginActivity otherwise.
     */
    @Override
    public void onClick(View v) {
        Intent jmpToPage;
        switch (v.getId()) {
            case R.id.btn_login: // 我的登录
                // The analytics label is recorded against myInfoLayout, not the tapped button, and
                // LoginActivity gets "我的" as its "saEntrance" extra.
                saClick("未登录-我的-登录按钮", myInfoLayout);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("saEntrance", "我的");
                startActivity(intent);
                break;
            case R.id.btn_register: // 我的注册
                saClick("未登录-我的-注册按钮", myInfoLayout);
                jmpToPage = new Intent();
                jmpToPage.setClass(context, UserRegisterActivity.class);
                Bundle b = new Bundle();
                b.putInt("type", 0);
                jmpToPage.putExtras(b);
                startActivity(jmpToPage);
                break;
            case R.id.iv_er_wei_ma_img: // 我的二维码
                // Only logged-in users see their QR code; the click is tracked in both cases,
                // after the navigation.
                if (BaseApp.isLogin()) {
                    context.startActivity(new Intent(getActivity(),
                            MyQRCodeActivity.class));
                } else {
                    startActivity(LoginActivity.class);
                }
                SensorsTracker.trackClick("wxhb-我的-二维码", qrCodeFrame);
                break;
            // Closing the music bar hides it, stops the icon animation and, if a player handler is
            // stored, tells it to stop.
            case R.id.iv_setmine_cancle: // 音乐播放器
                musicLayout.setVisibility(View.GONE);
                // musicAnimation is set in onStart, which has run before the view can be tapped.
                musicAnimation.stop();
                // The handler is looked up on each tap rather than kept from an earlier one; with
                // none stored only the view is hidden and notifications are left alone.
                Object mHandler = baseApp.getDataTable(
                        "musicPlayerHandler", false);
                if (mHandler != null) {
                    musicHandler = (Handler) mHandler;
                    // Sends a message with what equal to 2 to the player handler, then cancels
                    // every notification posted through baseApp.notificationManager.
                    Message message = new Message();
                    message.what = 2;
                    musicHandler.sendMessage(message);
                    baseApp.notificationManager.cancelAll();
                }
                break;
            case R.id.iv_sign_img: //签到
                saClick("我的-签到", signImage);
                jmpToPage = new Intent(context, WhiteWebviewActivity.class);
                jmpToPage.putExtra("loadurl", signUrl);
                startActivity(jmpToPage);
                break;
            // Both ids lead to the shop; the preference write comes first, so the "first time" red
            // dot clears on the next onResume even if the user then has to log in.
            case R.id.ll_my_circle: // 我的工钱商城
            case R.id.rl_my_circle: // 我的工钱商城
                sp.put("isfristcircle", false);
                if (BaseApp.userBaseInfos.loggedIn) {
                    SensorsTracker.trackClick("我的-工钱商城", v);
                    jmpToPage = new Intent();
                    jmpToPage.setClass(context, WebviewCreditActivity.class);
                    // The shop address comes from the cached "init_data" JSON at results.shop_url
                    // with "userinfo=" plus the user id appended, so a shop_url ending in "?"
                    // gives "...?userinfo=" followed by the id.
                    String data = PreferenceStore.getInstance().get("init_data", "");
                    try {
                        JSONObject obj = new JSONObject(data);
                        JSONObject jobj = obj.getJSONObject("results");
                        // Missing or broken init data throws here; the catch below only prints the
                        // trace, so nothing opens.
                        String url = jobj.getString("shop_url") + "userinfo="
                                + BaseApp.getInstance().getJjbUserId();
                        jmpToPage.putExtra("webView_title", "商城兑换");
                        jmpToPage.putExtra("loadurl", url);
                        //加入标志
                        jmpToPage.putExtra("isgGqcc", true);
                        context.startActivity(jmpToPage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    jmpToPage = new Intent();
                    jmpToPage.setClass(context, LoginActivity.class);
                    context.startActivity(jmpToPage);
                }
                break;
            // The friends page gets follow and fan counts only when a profile has been loaded;
            // without one it opens without counts and editorial is reset to an empty entity.
            case R.id.ll_setmain_friend: // 我的好友
                if (BaseApp.isLogin()) {
                    dgq_mgr.insertOpLog("560", OpType.onClick);
                    jmpToPage = new Intent();
                    jmpToPage.setClass(context, MyFriendsActivity.class);
                    // editorial.userInfo stays null until showUserInfo has parsed a response, so
                    // this guard covers a tap before the first profile load.
                    if (editorial != null && editorial.userInfo != null) {
                        jmpToPage.putExtra("followNum",
                                editorial.userInfo.followNum);
                        jmpToPage.putExtra("fansNum",
                                editorial.userInfo.fansNum);
                    } else {
                        editorial = new EditorialEntity();
                    }
                    jmpToPage.putExtra("from_where", "mineFragment");
                    startActivity(jmpToPage);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // The rank page URL is introduceApi.getRankUrl() with "userinfo=" and the user id
            // appended; the try block makes any exception while building it only print its trace.
            case R.id.ll_setmain_rank: // 我的等级
                try {
                    if (BaseApp.userBaseInfos.loggedIn) {
                        // 添加神策埋点---我的-个人信息-等级
                        saClick("我的-个人信息-等级", rankLayout);
                        // 用户升级按钮点击
                        dgq_mgr.insertOpLog("561", OpType.onClick);
                        jmpToPage = new Intent();
                        jmpToPage.setClass(context, WhiteWebviewActivity.class);
                        // introduceApi is created in initEvents, so this branch depends on
                        // initEvents having run.
                        jmpToPage
                                .putExtra(
                                        "loadurl",
                                        introduceApi.getRankUrl()
                                                + "userinfo="
                                                + BaseApp.getInstance()
                                                .getJjbUserId());
                        context.startActivity(jmpToPage);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opening settings also hides the setting red point and stores
            // "setup_company_banding_new" = 3 and "is_click_setup" = true.
            case R.id.rl_mine_setting: // 设置
                // 添加神策埋点---我的-设置
                saClick("我的-设置", settingLayout);

                // onResume and onHiddenChanged re-evaluate settingRedPoint from the salary
                // setting, so hiding it here lasts only until one of them runs.
                sp.put("setup_company_banding_new", 3);
                settingRedPoint.setVisibility(View.GONE);
                dgq_mgr.insertOpLog("566", OpType.onClick);
                sp.put("is_click_setup", true);
                startActivity(SetupActivity.class);
                break;
            // Logged-in users go to their own personal center keyed by uid; guests get the same
            // tracking label as the login button and the login page.
            case R.id.rl_setmain_myself: // 我的个人信息
                if (BaseApp.userBaseInfos.loggedIn) {
                    saClick("我的-个人信息", myInfoLayout);
                    dgq_mgr.insertOpLog("559", OpType.onClick);
                    jmpToPage = new Intent();
                    jmpToPage.setClass(context, PersionalCenterActivity.class);
                    jmpToPage.putExtra("uid", BaseApp.userBaseInfos.uid);
                    startActivity(jmpToPage);
                } else {
                    saClick("未登录-我的-登录按钮", myInfoLayout);
                    startActivity(LoginActivity.class);
                }
                break;
            // Opens the comments page for the playing track with the keyboard closed and posttype
            // 1, copying each field from musicInfo.
            case R.id.rl_setmine_music:
                jmpToPage = new Intent();
                jmpToPage.setClass(context, CommentsActivity.class);
                jmpToPage.putExtra("openKB", false);
                jmpToPage.putExtra("url", musicInfo.pic);
                jmpToPage.putExtra("tid", musicInfo.tid);
                jmpToPage.putExtra("thid", musicInfo.playThid);
                jmpToPage.putExtra("posttype", 1);
                jmpToPage.putExtra("musicURL", musicInfo.songId);
                jmpToPage.putExtra("singer", musicInfo.artistName);
                jmpToPage.putExtra("musicName", musicInfo.songName);
                jmpToPage.putExtra("songPic", musicInfo.album_pic);
                jmpToPage.putExtra("lyric_url", musicInfo.lyric);
                startActivity(jmpToPage);
                break;
            default:
                break;
        }
    }

    /**
     * 菜单显示
     *
     * @param items
     */
    @Override
    public void showItems(List<MyItem> items) {
        // The list is cleared and refilled rather than replaced; the rows are then filtered by
        // type before the adapter is notified.
        menuItems.clear();
        menuItems.addAll(items);

        if (menuItems != null && menuItems.size() > 0) {
            // Walks from the end so removing row i never moves a row not yet visited; with types
            // [1, 4, 3], a logged-out user and account_book 1, only the type 1 row is left.
            for (int i = menuItems.size() - 1; i >= 0; i--) {
                MyItem myItem = menuItems.get(i);
                // Type 3 rows stay only while BaseApp.account_book is 0.
                if (myItem.type == 3) {
                    if (BaseApp.account_book != 0) {
                        menuItems.remove(myItem);
                    }
                } else if (myItem.type == 4) {
                    // Types 4, 5 and 6 are hidden from logged-out users.
                    if (!BaseApp.isLogin()) {
                        menuItems.remove(myItem);
                    }
                } else if (myItem.type == 5) {
                    if (!BaseApp.isLogin()) {
                        menuItems.remove(myItem);
                    }
                } else if (myItem.type == 6) {
                    if (!BaseApp.isLogin()) {
                        menuItems.remove(myItem);
                    }
                }
            }
        }
        // A single full refresh after filtering; notifying per removal is not needed since the
        // adapter is not notified until the list is final.
        adapter.notifyDataSetChanged();
    }

    /**
     * Asks the biz for the profile of the current uid; onResume calls this only when the user is
     * logged in.
     */
    private void requestUserInfo() {
        ((UserCenterBiz) mvpBiz).loadUserCenter(BaseApp.userBaseInfos.uid);
    }

    /**
     * Fills the header from a profile response; a null response, or one whose String.valueOf is
     * empty, changes nothing.
     */
    @Override
    public void showUserInfo(Object o) {
        if (o != null && !TextUtil.isEmpty(String.valueOf(o))) {
            // parseEditorial gets the current editorial along with the response; its result
            // replaces the field and may be null, which skips all view updates below.
            editorial = introduceApi.parseEditorial(o, editorial);
            rankGroup.setVisibility(View.VISIBLE);
            if (editorial != null) {
                if (editorial.userInfo != null) {
                    // With no rank info the badge and label fall back to rank 0.
                    if (editorial.userInfo.rankInfo != null) {
                        rankGroup.setRank(editorial.userInfo.rankInfo.rank);
                        rankText.setText(editorial.userInfo.rankInfo.rank + "");
                    } else {
                        rankGroup.setRank(0);
                        rankText.setText("0");
                    }
                    friendNumText.setText(editorial.userInfo.friendNum + "");
                    payPointsText.setText(editorial.userInfo.payPoints + "");
                }
                // Reloads the shared user record before its sex field is used for the sex icon and
                // avatar defaults below.
                BaseApp.userBaseInfos.loadUserInfo();
                // 头像下边显示vip
                RoleBadgeHelper.setRoleBadge(editorial.role, userIdIcon);
                nicknameText.setText(editorial.nickname);
                AvatarDefaults.setDefaultAvatar(sexIcon, BaseApp.userBaseInfos.sex);
                //头像
                loadAvatar(editorial.fullAvatar);
            }
        }
    }

    /**
     * Shows the avatar URL through Universal Image Loader with display options and listener chosen
     * by the user's sex; nothing happens if the header view is missing.
     */
    private void loadAvatar(String headUrl) {
        if (headerImage != null) {
            // Each call to getResourceLoader is made separately for the options and the listener,
            // both keyed by the same sex value.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(headUrl, headerImage,
                            ImageOptions.getResourceLoader(BaseApp.userBaseInfos.sex).getDisplayOptions(),
                            ImageOptions.getResourceLoader(BaseApp.userBaseInfos.sex).getListener());
        }
    }

    /**
     * 音乐播放器刷新
     */
    private void refreshMusicStatus() {
        // 有音乐播放的状态设置
        Object mInfo = baseApp.getDataTable("musicInfo", false);
        // With no track stored in the app data table, the music bar and animation are left as they
        // were.
        if (mInfo != null) {
            musicInfo = (MusicInfo) mInfo;
            singerText.setText(musicInfo.artistName);
            songNameText.setText(musicInfo.songName);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                    .displayImage(musicInfo.pic, singerPicture,
                            ImageOptions.getPlainLoader().getDisplayOptions(),
                            ImageOptions.getPlainLoader().getListener());
            // A null player status leaves the bar's visibility and animation unchanged after
            // updating the texts and picture.
            if (musicInfo != null && musicInfo.musicPlayerStatus != null) {
                // Stop hides the bar; playing shows it and runs the animation; any other status
                // shows it with the animation stopped.
                switch (musicInfo.musicPlayerStatus) {
                    case stop: // 停止
                        musicLayout.setVisibility(View.GONE);
                        musicAnimation.stop();
                        break;
                    case playing: // 播放
                        musicLayout.setVisibility(View.VISIBLE);
                        musicAnimation.start();
                        break;
                    default: // 暂停
                        musicLayout.setVisibility(View.VISIBLE);
                        musicAnimation.stop();
                        break;
                }
            }
        }
    }

    /**
     * Refreshes login-dependent state each time the fragment resumes; the gesture lock check runs
     * before super.onResume.
     */
    @Override
    public void onResume() {
        // Reloads the user manager so the ID text shows the latest stored user id.
        jJbUserUtil = UserManager.getInstance();
        jJbUserUtil.load();
        idText.setText("ID：" + jJbUserUtil.user.jjbUid);
        // The gesture screen opens only when "default_close_gesture" is stored as false (default
        // true) and the app is flagged locked.
        if (!jjb_sp.getBoolean("default_close_gesture", true)
                && baseApp.isLocked) {
            // The lock flag is cleared before starting the activity so later resumes do not open
            // the gesture screen again.
            baseApp.isLocked = false;
            Intent intent = new Intent(context,
                    GestureVerifyActivity.class);
            intent.putExtra("lockout", true);
            startActivity(intent);
        }
        super.onResume();
        // The shop red dot shows for logged-in users until a shop tap stores "isfristcircle" as
        // false; guests never see it.
        if (BaseApp.isLogin()) {
            if (sp.get(
                    "isfristcircle", true)) {
                circleRedText.setVisibility(View.VISIBLE);
            } else {
                circleRedText.setVisibility(View.GONE);
            }
        } else {
            circleRedText.setVisibility(View.GONE);
        }
        // Logged-in users get a profile request and the full header; guests get placeholders and
        // zero counts instead.
        if (BaseApp
                .isLogin()) {
            requestUserInfo();
            noLoginLayout.setVisibility(View.GONE);
            noLoginText.setVisibility(View.GONE);
            headerFrame.setVisibility(View.VISIBLE);
            sexIcon.setVisibility(View.VISIBLE);
            userIdIcon.setVisibility(View.VISIBLE);
            qrCodeFrame.setVisibility(View.VISIBLE);
        } else {
            sexIcon.setVisibility(View.GONE);
            qrCodeFrame.setVisibility(View.GONE);
            noLoginLayout.setVisibility(View.VISIBLE);
            headerFrame.setVisibility(View.GONE);
            noLoginText.setVisibility(View.VISIBLE);
            /**相关信息清空*/
            rankGroup.setVisibility(View.GONE);
            friendNumText.setText(0 + "");
            rankText.setText(0 + "");
            payPointsText.setText(0 + "");
            // The guest name uses the first six characters of the device id in upper case, so
            // "abcdef1234" becomes "游客_ABCDEF"; ids of five characters or fewer fall through to
            // the time-based name.
            if (!TextUtil.isEmpty(VersionUtil.getSignedDeviceId()) && VersionUtil.getSignedDeviceId().length() > 5) {
                nicknameText.setText("游客_" + VersionUtil.getSignedDeviceId()
                        .trim().substring(0, 6).toUpperCase());
            } else {
                // Without a usable device id, the first six digits of the current time in
                // milliseconds are used, so "1234567890123" gives "游客_123456"; upper-casing has no
                // effect on digits.
                String current = String.valueOf(System.currentTimeMillis());
                nicknameText.setText("游客_" + current.substring(0, 6)
                        .toUpperCase());
            }
            userIdIcon.setVisibility(View.GONE);
        }
        // For account_book values 0 and 1, the setting red point shows until a salary setting
        // exists; for other values it is left unchanged.
        if (BaseApp.account_book == 0 || BaseApp.account_book == 1) {
            if (!SalaryDataManager.getInstance().hasSalarySetting()) {
                settingRedPoint.setVisibility(View.VISIBLE);
            } else {
                settingRedPoint.setVisibility(View.GONE);
            }
        }

        //请求最新的数据
        ((UserCenterBiz) mvpBiz).loadMineSwitch();
    }

    /**
     * Only defers to the base class; the receiver stays registered while paused, so music
     * broadcasts still refresh the bar.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Unregisters the music receiver before the base class tears down, so no broadcast reaches a
     * destroyed fragment.
     */
    @Override
    public void onDestroy() {
        // Both fields are set only in initEvents, so they can be null if the fragment is destroyed
        // before that ran.
        if (localBroadcastManager != null && musicReceiver != null) {
            localBroadcastManager.unregisterReceiver(musicReceiver);
        }
        super.onDestroy();
    }

    /**
     * Layout the base class inflates for this fragment; its root must contain the top frame, the
     * recycler and the sign views bound in initViews.
     */
    @Override
    protected int getLayoutID() {
        return R.layout.main_fragment_mine;
    }

    /**
     * 音乐播放器广播
     *
     */
    class MusicStatusReceiver extends BroadcastReceiver {

        /**
         * Registered only for "music_status", but the action is checked again before refreshing
         * the music bar.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Calling equals on the action throws if an intent without an action arrives.
            if (intent.getAction().equals("music_status")) {
                refreshMusicStatus();
            }
        }

    }

    /**
     * After each launch through this method, "我的" is stored under "saEntrance" in the app data
     * table.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        baseApp.setDataTable("saEntrance", "我的");
    }

    /**
     * Hiding and showing a fragment does not run onResume, so this re-applies the dark status bar
     * and the setting red point when the tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Profile data and the guest state are not refreshed here; only the status bar style and
        // the red point are.
        if (!hidden) {// 显示位置时进行刷新
            setDarkStausBar(topFrame);
            // Same rule as onResume: for account_book 0 or 1 the dot reflects whether a salary
            // setting exists.
            if (BaseApp.account_book == 0 || BaseApp.account_book == 1) {
                if (!SalaryDataManager.getInstance().hasSalarySetting()) {
                    settingRedPoint.setVisibility(View.VISIBLE);
                } else {
                    settingRedPoint.setVisibility(View.GONE);
                }
            }
        }
    }


}
