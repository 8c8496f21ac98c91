/*
 * Shows a swipeable pager of full-size photo entries above a detail panel with avatar, nickname,
 * rater count, score, rank and a mark button, and slides that panel when an image is tapped.
 * onCreate binds the views, then initEvents reads the intent extras, takes the shared entry list
 * from the app data table and hands it to the pager adapter. It also builds the two panel
 * animators once the panel has been measured. Selecting a page, or a single-entry refresh, rebinds
 * the panel through setData or bindCurrentInfo, and each rebind installs a fresh ClickListener
 * that carries the entry. Before the mark, share and change actions open other screens,
 * registerMessageHandler publishes a Handler on the app instance so those screens can post results
 * back; the results edit list entries in place and refresh the adapter.
 */
package com.dalvario.dgq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.adapter.ExamineBigImageAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.dalvario.api.NymphGodApi;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.widget.CircleImageView;
import com.dalvario.widget.CustomViewPager;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 女神爱拍拍点赞详情页面
 * **/
@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class ExamineBigImgActivity extends BaseActivity implements View.OnClickListener {
    // 更多弹窗
    private PopupWindow morePopup;
    /**
     * Turns a server response into an entry through parseNymph; used by both refreshInfo
     * callbacks.
     */
    private NymphGodApi markParser;
    private Context context;
    /** 左上角返回箭头 */
    private ImageView backButton;
    private TextView titleText;
    /** 右上角更多箭头 */
    private ImageView moreArrow;
    /** 去评论按钮 */
    private StateButton commentButton;
    private CustomViewPager viewPager;
    private View topLine;
    /** 头像 */
    private CircleImageView headImage;
    /** 昵称 */
    private TextView nicknameText;
    /** 打分人数 */
    private TextView feelingText;
    /** 分数 */
    private TextView scoreText;
    /** 排名 */
    private TextView rankText;
    /** 打分状态 */
    private StateButton markButton;
    /** 底部展开区域 */
    private LinearLayout bottomDetail;
    /** 当前详情 */
    private NumyphOrMangodInfo currentInfo;
    /**
     * Written only in the animators' end callbacks, so it reflects the last finished animation,
     * not one still running.
     */
    private boolean bottomShown;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    /**
     * Replaced on every registerMessageHandler call; only the newest one is handed to BaseApp.
     */
    Handler messageHandler;
    /**
     * Starts from the intent extra and is overwritten by bindCurrentInfo; forwarded to the upload,
     * mark and share screens.
     */
    int fsid = 0;
    /**
     * Index of the page on screen; onPageSelected updates it and the share listener receives it.
     */
    int position = 0;
    boolean isImageMode;
    boolean fromRank;
    /**
     * Starts from the intent and is overwritten by bindCurrentInfo; chooses the avatar display
     * options and the share message text.
     */
    int sex;
    Activity hostActivity;
    /**
     * When true the pager is locked and the entry is fetched again by thid.
     */
    private boolean patOne;
    /**
     * Entry id used by refreshInfo; message case 0 resets it from the captured entry before
     * refreshing.
     */
    private int thid;
    /**
     * Read from the "qi" extra with default -1 and passed on only to the upload screen.
     */
    private int themeIndex;
    /**
     * Passed as the listener to every avatar displayImage call.
     */
    private BitmapRecycler imageListener = new BitmapRecycler();
    private ExamineBigImageAdapter adapter;
    /**
     * The same list object is given to the adapter; entries are edited in place and
     * notifyDataSetChanged follows each change.
     */
    private List<NumyphOrMangodInfo> infoList;
    /**
     * Set from "isBackApp"; when true, backAppHome opens NymphAndGodActivity before this screen
     * finishes.
     */
    private boolean backToApp = false;

    /**
     * 重写onCreate方法
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById searches it.
        setContentView(R.layout.dgq_examine_big_img);
        context = this;
        hostActivity = this;

        // initViews must run first, since initEvents writes text and listeners into those views.
        initViews();
        initEvents();
    }

    /**
     * 初始化控件
     **/
    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);
        moreArrow = (ImageView) findViewById(R.id.ib_arrow);
        commentButton = (StateButton) findViewById(R.id.btn_pat_commetnt);
        viewPager = (CustomViewPager) findViewById(R.id.vp_big_image);
        topLine = findViewById(R.id.v_line_top);
        headImage = (CircleImageView) findViewById(R.id.iv_include_examine_item_user_head);
        nicknameText = (TextView) findViewById(R.id.tv_include_item_examine_head_user_nickname);
        feelingText = (TextView) findViewById(R.id.tv_include_item_examine_head_user_feeling);
        scoreText = (TextView) findViewById(R.id.tv_include_item_user_mark);
        rankText = (TextView) findViewById(R.id.tv_include_item_user_count_mark);
        markButton = (StateButton) findViewById(R.id.btn_include_item_user_mark);
        bottomDetail = (LinearLayout) findViewById(R.id.ll_pat_bottom_detail);
    }

    /**
     * 初始化事件
     **/
    @Override
    protected void initEvents() {
        position = getIntent().getIntExtra("position", 0);
        fsid = getIntent().getIntExtra("fsid", 0);
        sex = getIntent().getIntExtra("sex", 0);
        // A missing "qi" extra gives -1, which is forwarded unchanged.
        themeIndex = getIntent().getIntExtra("qi", -1);
        isImageMode = getIntent().getBooleanExtra("isImage", false);
        fromRank = getIntent().getBooleanExtra("fromrank", false);
        patOne = getIntent().getBooleanExtra("patone", false);
        thid = getIntent().getIntExtra("thid", 0);
        backToApp = getIntent().getBooleanExtra("isBackApp", false);

        infoList = new ArrayList<NumyphOrMangodInfo>();
        markParser = new NymphGodApi();

        // When the table has no entry the list stays empty, the bounds check below fails and no
        // page is bound.
        Object obj = baseApp.getDataTable("godDatas", true);
        if (obj != null)
            infoList = (ArrayList<NumyphOrMangodInfo>) obj;

        // 来自排行且性别与当前用户相同时，移除第一项
        if (fromRank && sex == BaseApp.userBaseInfos.sex && !isImageMode && infoList.size() > 0 && position >= 1) {
            // Drops the first entry and shifts the index so the same entry stays selected, e.g.
            // position 3 becomes 2; the position >= 1 guard keeps it from going negative.
            infoList.remove(0);
            position--;
        }
        titleText.setText("女神爱拍拍");
        // Posted so the animators are built after layout; getMeasuredHeight would still be 0
        // before that, and the animation would move the panel 0 px.
        bottomDetail.post(new Runnable() {

            @Override
            public void run() {
                // Animates translationY from 0 to the panel height, so a panel measured at 300 px
                // moves 300 px down over 500 ms and then sets bottomShown.
                showAnimator = ObjectAnimator.ofFloat(0.0F, bottomDetail.getMeasuredHeight());
                showAnimator.setDuration(500);
                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        bottomDetail.setTranslationY(value);
                    }
                });
                showAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomShown = true;
                    }
                });
                // Moves the panel back from its measured height to 0 and clears bottomShown at the
                // end.
                hideAnimator = ObjectAnimator.ofFloat(bottomDetail.getMeasuredHeight(), 0.0F);
                hideAnimator.setDuration(500);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        bottomDetail.setTranslationY(value);
                    }
                });
                hideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomShown = false;
                    }
                });
            }
        });

        // Each image tap toggles between the two animators; the null checks cover taps made before
        // the posted runnable has created them.
        adapter = new ExamineBigImageAdapter(context, infoList, new ExamineBigImageAdapter.ExamineImageClickListener() {

            @Override
            public void onImageClick(View v) {
                if (!bottomShown) {
                    if (null != showAnimator)
                        showAnimator.start();
                } else {
                    if (null != hideAnimator)
                        hideAnimator.start();
                }
            }
        });
        viewPager.setAdapter(adapter);
        // 是头像、爱拍拍单条情况，不滑动
        if (patOne) {
            // Fetches the entry by thid asynchronously; the panel is rebound when the response
            // arrives.
            refreshInfo();
            viewPager.setScanScroll(false);
        } else
            viewPager.setScanScroll(true);
        // Guards against an empty list or an out-of-range extra; with 3 entries and position 5
        // nothing is selected or bound.
        if (infoList.size() > 0 && position >= 0 && infoList.size() > position) {
            viewPager.setCurrentItem(position);
            // The page listener is added only below, so the first page is bound here explicitly.
            setData(infoList.get(position), position);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Kept in step with the pager so the share action receives the index on screen.
                position = arg0;
                if (infoList.size() > arg0) {
                    currentInfo = infoList.get(arg0);
                    setData(currentInfo, arg0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 设置数据
     **/
    public void setData(NumyphOrMangodInfo info, int index) {
        // A null entry leaves the panel as it was.
        if (null != info) {
            String pic = info.users.fullAvatar;
            moreArrow.setVisibility(View.VISIBLE);
            titleText.setTextColor(getResources().getColor(R.color.dgq_white));
            moreArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow4));
            topLine.setVisibility(View.GONE);
            // isGrade 1 means already rated; any other value shows the prompt to rate.
            if (info.isGrade == 1)
                markButton.setText("已打分");
            else
                markButton.setText("去打分");
            updateMarkButton(info.isGrade);
            nicknameText.setText(info.users.nickname);

            // 加载头像
            loadHeadImage(headImage, pic);
            // One listener holds this entry and index, so every button below acts on the entry
            // bound last.
            ClickListener listener = new ClickListener(info,index);
            // 打分人数
            feelingText.setText(info.member + "人打分");
            // 分数
            scoreText.setText(info.currScore + "");
            // 排名
            int temp = 10 - info.member;
            // Counts from a threshold of 10 raters: with member 7, temp is 3 and the row shows
            // three more raters needed; at 10 or more it shows info.top.
            if (temp > 0)
                rankText.setText("排名：差" + temp + "人打分");
            else
                rankText.setText("排名：" + info.top + "名");
            nicknameText.setText(info.users.nickname);
            commentButton.setOnClickListener(listener);
            backButton.setOnClickListener(listener);
            markButton.setOnClickListener(listener);
            moreArrow.setOnClickListener(listener);
            headImage.setOnClickListener(listener);
        }
    }


    /**
     * 单条刷新 头像
     **/
    private void refreshInfo() {
        /** 爱拍拍单条查询 **/
        HttpRequest.requestWithCache(ApiRequests.getFaceScoreRow(thid), new ExtendedResponseCallback() {
            // Only reports the error text; the list and panel keep their current contents.
            @Override
            public void onFailure(int requestCode, String errorInfo, Object data) {
                showShortToast(errorInfo);
            }

            @Override
            public void onProgress(int requestCode, String progress, Object data) {
            }

            @Override
            public void onSuccess(int requestCode, String okInfo, Object data) {
                // Only request code 0 is handled; other codes are ignored.
                switch (requestCode) {
                    case 0:
                        // The parser receives currentInfo as well as the raw data.
                        currentInfo = markParser.parseNymph(currentInfo,data);
                        // An empty or null list gets the entry at its head; otherwise the entry
                        // with the same thid is replaced at its own index, so the page order is
                        // kept, and the list is unchanged when no thid matches.
                        if(infoList == null || infoList.size() <= 0) {
                            if(null == infoList)
                                infoList = new ArrayList<NumyphOrMangodInfo>();
                            infoList.add(0, currentInfo);
                        }else {
                            for (int i = 0; i < infoList.size(); i++) {
                                if(thid == infoList.get(i).thid) {
                                    infoList.remove(i);
                                    infoList.add(i,currentInfo);
                                    break;
                                }
                            }
                        }
                        // The adapter is notified before the panel is rebound, so the page and the
                        // panel show the same data.
                        adapter.notifyDataSetChanged();
                        bindCurrentInfo();
                        break;
                }
            }

            @Override
            public void onFinish(int requestCode, String finishInfo, Object data) {
                // Applies only when parsing succeeded and the list holds at most one entry; a list
                // of one is cleared and refilled, a list of five returns here.
                NumyphOrMangodInfo parsed = markParser.parseNymph(currentInfo,data);
                if (null == parsed || infoList.size() > 1)
                    return;
                currentInfo = parsed;
                infoList.clear();
                infoList.add(currentInfo);
                adapter.notifyDataSetChanged();
                bindCurrentInfo();
            }
        });
    }


    /**
     * 设置数据
     **/
    private void bindCurrentInfo() {
        // Unlike setData, also copies fsid and sex from the entry, so later upload, mark and share
        // calls use this entry's values.
        if (null != currentInfo) {
            String pic = currentInfo.users.fullAvatar;
            moreArrow.setVisibility(View.VISIBLE);
            titleText.setTextColor(getResources().getColor(R.color.dgq_white));
            moreArrow.setImageDrawable(getResources().getDrawable(R.drawable.arrow4));
            topLine.setVisibility(View.GONE);
            if (currentInfo.isGrade == 1)
                markButton.setText("已打分");
            else
                markButton.setText("去打分");
            fsid = currentInfo.fsid; // 当前详情fsid
            sex = currentInfo.users.sex; // 当前详情性别
            updateMarkButton(currentInfo.isGrade);
            nicknameText.setText(currentInfo.users.nickname);
            // 打分人数
            feelingText.setText(currentInfo.member + "人打分");
            // 分数
            scoreText.setText(currentInfo.currScore + "");
            // 排名
            int temp = 10 - currentInfo.member;
            // Same threshold as setData: member 4 gives six more raters needed, member 12 shows
            // the rank.
            if (temp > 0)
                rankText.setText("排名：差" + temp + "人打分");
            else
                rankText.setText("排名：" + currentInfo.top + "名");
            // 加载头像
            loadHeadImage(headImage, pic);
            // Index is fixed at 0, because this path serves the single-entry, locked pager.
            ClickListener listener = new ClickListener(currentInfo,0);
            commentButton.setOnClickListener(listener);
            backButton.setOnClickListener(listener);
            markButton.setOnClickListener(listener);
            moreArrow.setOnClickListener(listener);
            headImage.setOnClickListener(listener);
        }

    }

    /**
     * 更新打分按钮样式
     **/
    private void updateMarkButton(int isMark) {
        // Rated gives a grey fill without stroke; unrated gives white with a 1 dp stroke. Normal
        // and pressed states get the same values, so pressing does not change the look.
        if (1 == isMark) {
            markButton.setNormalStrokeColor(getResources().getColor(R.color.color_d4d4d4));
            markButton.setNormalTextColor(getResources().getColor(R.color.black));
            markButton.setNormalBackgroundColor(getResources().getColor(R.color.color_d4d4d4));
            markButton.setNormalStrokeWidth(0);

            markButton.setPressedStrokeColor(getResources().getColor(R.color.color_d4d4d4));
            markButton.setPressedTextColor(getResources().getColor(R.color.black));
            markButton.setPressedBackgroundColor(getResources().getColor(R.color.color_d4d4d4));
            markButton.setPressedStrokeWidth(0);
        } else {
            markButton.setNormalStrokeColor(getResources().getColor(R.color.white));
            markButton.setNormalTextColor(getResources().getColor(R.color.black));
            markButton.setNormalBackgroundColor(getResources().getColor(R.color.white));
            markButton.setNormalStrokeWidth(DensityUtil.dpToPx(1.0F));

            markButton.setPressedStrokeColor(getResources().getColor(R.color.white));
            markButton.setPressedTextColor(getResources().getColor(R.color.black));
            markButton.setPressedBackgroundColor(getResources().getColor(R.color.white));
            markButton.setPressedStrokeWidth(DensityUtil.dpToPx(1.0F));
        }
    }

    /**
     * 显示图片
     **/
    private void loadHeadImage(ImageView imageView, String headUrl) {
        // An empty URL shows the default head drawable; otherwise the display options are chosen
        // by the activity's sex field.
        if (!TextUtil.isEmpty(headUrl)) {
            ImageLoader.getInstance().displayImage(headUrl, imageView, ImageOptions.getResourceLoader(sex).getDisplayOptions(),
                    imageListener);
        } else {
            imageView.setImageResource(R.drawable.post_head_defult);
        }
    }

    /**
     * 更多弹窗
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
    public void showMoreDialog(NumyphOrMangodInfo info, View v, int position) {
        // Inflates a new popup on every call and replaces the morePopup reference.
        View view = View.inflate(context, R.layout.dgq_big_image_more_controll, null);
        morePopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets a background drawable and focus on the popup window.
        morePopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.dgq_50black));// 最底层背景
        morePopup.setFocusable(true);
        morePopup.showAsDropDown(v, -25, 25);// 向左移动25px，向下移动25px

        // The change action gets a listener with no entry; its branch uses the activity's fsid,
        // sex and themeIndex fields. Download gets the entry, and share gets the entry and
        // position.
        view.findViewById(R.id.ll_image_controll_change).setOnClickListener(new ClickListener());
        view.findViewById(R.id.ll_image_controll_download).setOnClickListener(new ClickListener(info));
        view.findViewById(R.id.ll_image_controll_share).setOnClickListener(new ClickListener(info, position));
        // 本帖是否自己发的
        if (info.uid == BaseApp.userBaseInfos.uid) {
            // The change option is shown only when the entry's uid equals the logged-in user's
            // uid.
            view.findViewById(R.id.ll_image_controll_change).setVisibility(View.VISIBLE);
        } else
            view.findViewById(R.id.ll_image_controll_change).setVisibility(View.GONE);

        // 添加pop窗口关闭事件
        view.setFocusableInTouchMode(true);
        // Back dismisses the popup and clears the reference; returning false leaves the key event
        // unconsumed.
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && null != morePopup && morePopup.isShowing()) {
                    morePopup.dismiss();
                    morePopup = null;
                }
                return false;
            }
        });
    }

    /**
     * One class serves every button; onClick dispatches on the view id. Each constructor fills
     * only what that action needs, and the no-argument one leaves info null and position 0.
     */
    class ClickListener implements View.OnClickListener {
        private NumyphOrMangodInfo info ;
        private int position ;

        public ClickListener(NumyphOrMangodInfo info) {
            this.info = info;
        }

        public ClickListener(NumyphOrMangodInfo info,int position) {
            this.info = info;
            this.position = position ;
        }

        public ClickListener() {

        }

      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        // The analytics helper records the click before any branch runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.btn_back:
          // backAppHome may start the list screen first; then this screen finishes.
          backAppHome();
          hostActivity.finish();
          break;
        case R.id.btn_include_item_user_mark:
          /** 去打分按钮 **/
        	getMark(info);
          break;
        // A logged-out user is sent to login instead of the comments screen.
        case R.id.btn_pat_commetnt:
          /** 去评论按钮 **/
          if (BaseApp.isLogin()) {
            intent.setClass(ExamineBigImgActivity.this.context, CommentsActivity.class);
            intent.putExtra("uid", info.uid);
            intent.putExtra("avatar", info.users.fullAvatar);
            intent.putExtra("author", info.users.nickname);
            intent.putExtra("thid", info.thid);
            ExamineBigImgActivity.this.context.startActivity(intent);
          } else {
            starLoginActivity();
          }
          break;
        case R.id.ib_arrow:
          /** 更多弹框 **/
        	showMoreDialog(info, moreArrow, position);
          break;
        case R.id.iv_include_examine_item_user_head:
          /** 头像 **/
          intent.setClass(ExamineBigImgActivity.this.context, PersionalCenterActivity.class);
          intent.putExtra("uid", info.uid);
          ExamineBigImgActivity.this.context.startActivity(intent);
          break;
        // The handler is registered before the upload screen starts, so that screen can post back;
        // the popup is then closed.
        case R.id.ll_image_controll_change:
          /** 更换图片 **/
        	registerMessageHandler(info);
          intent.setClass(ExamineBigImgActivity.this.context, GodUploadPhotoActivity.class);
          intent.putExtra("fsid", fsid);
          intent.putExtra("sex", sex);
          intent.putExtra("qi", themeIndex);
          ExamineBigImgActivity.this.context.startActivity(intent);
          if (null != morePopup && morePopup.isShowing())
            morePopup.dismiss();

          break;
        // Needs both the entry and its picFull; the popup closes only when a save has been
        // started.
        case R.id.ll_image_controll_download:
          /** 保存图片 **/
          if (null != info) {
            if (info.picFull != null) {
              String img_url = info.picFull;
              // 本地存一份
              saveImage(img_url);
              // 关闭本窗口
              if (null != morePopup && morePopup.isShowing())
                morePopup.dismiss();
            }
          }
          break;
        // Records an op log entry, then toShare checks login and closes the popup.
        case R.id.ll_image_controll_share:
          /** 分享 **/
          dgq_mgr.insertOpLog("627", OpType.onClick);
          toShare(info, position);
          break;
        default:
          break;
        }
      }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the default back handling never runs; backAppHome runs
        // before finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            backAppHome();
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void backAppHome() {
        // Opens the list screen with sex 0 only when the isBackApp extra was true.
        if (backToApp) {
            Intent intent = new Intent();
            intent.setClass(context, NymphAndGodActivity.class);
            intent.putExtra("sex", 0);
            context.startActivity(intent);
        }
    }

    /**
     * android消息处理，让其它activity通知本activity
     **/
    private void registerMessageHandler(final NumyphOrMangodInfo info) {
        // A new Handler each call captures the given entry; it is created on the calling thread,
        // the UI thread here. Incoming messages are dispatched on msg.what.
        messageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {

        switch (msg.what) {
        // Raises member by one, e.g. 9 to 10, sets isGrade from "is_grade", then refetches this
        // entry by its thid so the panel is rebound from the server data.
        case 0:
          // 修改
          try {
            Bundle data = msg.getData();
            int isfall = data.getInt("is_grade");
            // 修改打分人数和打分状态
            info.member = info.member + 1;
            info.isGrade = isfall;
            adapter.notifyDataSetChanged();
            thid = info.thid;
            refreshInfo();
          } catch (Exception e) {
          }
          break;
        // Edits the entry on the current pager item, not the captured one, overwriting score,
        // rater count, state and picture. Missing keys give 0, 0.0 or null.
        case 1:
          // 修改 是否打分 分数 打分人数
          try {
            Bundle data = msg.getData();
            double score = data.getDouble("score");
            int number = data.getInt("number");
            int isfall = data.getInt("is_grade");
            String pic = data.getString("pic");
            NumyphOrMangodInfo viewed = infoList.get(viewPager.getCurrentItem());
            viewed.currScore = score;
            viewed.member = number;
            viewed.isGrade = isfall;
            viewed.picFull = pic;
            adapter.notifyDataSetChanged();
          } catch (Exception e) {
          }
          break;
        // Stores the share flag that getMark checks before allowing a user to rate their own
        // entry.
        case 2:
          // 修改是否分享
          try {
            Bundle data = msg.getData();
            int isShare = data.getInt("is_share");
            info.isShare = isShare;
            adapter.notifyDataSetChanged();
          } catch (Exception e) {

          }
          break;

        default:
          break;
        }

      }
    };
        // Replaces whichever handler the app held before, so only the most recently opened action
        // can report back.
        BaseApp.getInstance().setHandler(messageHandler);
    }

    /**
     * 跳转到分享界面
     **/
    public void toShare(NumyphOrMangodInfo info, int position) {
        // When logged in, registers the handler and opens the share screen with this entry's data;
        // a sex other than 0 or 1 sends no message text.
        if (BaseApp.isLogin()) {
            registerMessageHandler(info);
            Intent intent = new Intent();
            intent.setClass(ExamineBigImgActivity.this, ShareActivity.class);
            intent.putExtra("from_where", "BigViewAdapater");
            intent.putExtra("thid", info.thid);
            intent.putExtra("fsid", fsid);
            intent.putExtra("uid", info.uid);
            intent.putExtra("sex", sex);
            intent.putExtra("shareType", 5);
            intent.putExtra("image", info.picFull);
            intent.putExtra("position", position);
            intent.putExtra("author", info.users.nickname);
            intent.putExtra("headImage_url", info.users.fullAvatar);
            if (sex == 0)
                intent.putExtra("message", "女神爱拍拍");
            else if (sex == 1)
                intent.putExtra("message", "男神爱拍拍");
            ExamineBigImgActivity.this.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            intent.putExtra("type", 0);
            context.startActivity(intent);
        }
        // The popup is closed in both the logged-in and the login branch.
        if (null != morePopup && morePopup.isShowing())
            morePopup.dismiss();
    }


    /**
     * 给女神/男神打分
     * **/
    public void getMark(NumyphOrMangodInfo info) {
        Intent intent = new Intent();
        // Three gates apply in order: logged in, isGrade 0, and for the user's own entry isShare
        // 1. For example, an own entry with isShare 0 only shows a toast.
        if (BaseApp.isLogin()) {
            if (info.isGrade == 0) {
                if (info.uid == BaseApp.userBaseInfos.uid) {
                    if (info.isShare == 1) {
                        registerMessageHandler(info);
                        intent.setClass(context, GodGiveMarkActivity.class);
                        intent.putExtra("pic", info.picFull);
                        intent.putExtra("thid", info.thid);
                        intent.putExtra("fsid", fsid);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "分享后才能给自己打分哦", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    registerMessageHandler(info);
                    intent.setClass(context, GodGiveMarkActivity.class);
                    intent.putExtra("pic", info.picFull);
                    intent.putExtra("thid", info.thid);
                    intent.putExtra("fsid", fsid);
                    context.startActivity(intent);
                }
            } else {
                Toast.makeText(context, "你已经打过分了", Toast.LENGTH_SHORT).show();
            }
        } else {
            Intent intent1 = new Intent();
            intent1.setClass(context, LoginActivity.class);
            intent1.putExtra("type", 0);
            context.startActivity(intent1);
        }
    }

    /**
     * 保存图片到SDCard
     */
    private void saveImage(String imgUrl) {
        // Loads the full bitmap through ImageLoader, then asks for write-storage permission before
        // saving.
        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                showShortToast("图片保存失败");
            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                RxPermissionsUtil.get().init(ExamineBigImgActivity.this).requestWriteStorage(new OnPermissionListener() {
                    @Override
                    public void onSuccess() {
                        // Saves at quality 100; an empty returned path is reported as a failure.
                        String saveImgeToImageCatch = ImageUtils.saveBitmapWithQuality(bitmap, 100);
                        if (!TextUtil.isEmpty(saveImgeToImageCatch)) {
                            showShortToast("已保存到" + saveImgeToImageCatch + "目录下");
                        } else {
                            showShortToast("图片保存失败");
                        }
                    }

                    @Override
                    public void onRefuse() {
                        BaseApp.showToast("请先授权读写手机存储权限");
                        PermissionPageUtils.GoToSetting(ExamineBigImgActivity.this);
                    }

                    @Override
                    public void onNext() {
                        BaseApp.showToast("授权后才能使用此功能");
                    }
                });
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the update listeners from moving the panel after the activity is
        // destroyed.
        if (null != showAnimator)
            showAnimator.cancel();
        if (null != hideAnimator)
            hideAnimator.cancel();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
