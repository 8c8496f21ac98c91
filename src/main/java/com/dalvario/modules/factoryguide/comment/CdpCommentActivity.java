/*
 * Runs a two-page form for reviewing a factory: it restores any draft saved for the chosen
 * company, checks each page's rules as the user types, and submits the result. Every edit writes
 * into the shared commentJson and saves it at once through CdpCommentCache.saveComment. It then
 * re-runs isNextLeft or isNextRight to repaint the buttons and the character-count text. Page one
 * moves on only when isNextLeft(1) passes. The debounced submit on page two calls isNextRight(1),
 * compresses any chosen pictures with Biscuit, uploads them in uploadImages, and only then hands
 * commentJson to mvpBiz.submitComment. The business layer answers through submitSucess or
 * submitError, and leaving early goes through the confirm dialog in goBack.
 */
package com.dalvario.modules.factoryguide.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.base.SafeClickListener;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.AbumBigImageActivity;
import com.dalvario.dgq.AlbumActivity;
import com.dalvario.dgq.sign.weight.SodukuGridView;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.QiniuUploader;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.model.CdpCommentJson;
import com.dalvario.model.CdpFrom;
import com.dalvario.model.CdpImg;
import com.dalvario.model.H5Result;
import com.dalvario.model.QiniuResult;
import com.dalvario.modules.factoryguide.searchfactory.SearchFactoryActivity;
import com.dalvario.modules.factoryguide.searchfactory.model.FactoryBean;
import com.dalvario.modules.factoryguide.sharesalary.SubmitSuccessActivity;
import com.dalvario.util.biscuit.Biscuit;
import com.dalvario.util.biscuit.CompressException;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.BottomActionDialog;
import com.dalvario.widget.SelectListDialog;
import com.dalvario.widget.XLHRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CdpCommentBiz, built in createBiz with this activity, reports back through the CdpCommentView
 * callbacks submitSucess and submitError; clicks on most form rows land in the single onClick
 * handler.
 */
public class CdpCommentActivity extends CustomBaseActivity<CdpCommentBiz> implements View.OnClickListener, CdpCommentView {

    /**
     * 左上角点评内容,及其内容的背景
     */
    private TextView leftContentText, rightContentText;
    /**
     * Tab headers for the two pages; isNextLeft toggles whether they can be clicked, so the tabs
     * only switch pages while page one passes its checks.
     */
    private LinearLayout leftSelectLayout, rightSelectLayout;
    /**
     * 选择公司
     */
    private FrameLayout companySelectFrame;
    /**
     * 选择在职/离职
     */
    private FrameLayout positionStatusFrame;
    /**
     * Department text; it is optional, but its non-space characters count toward page one's total
     * in isNextLeft, and its window token is used to hide the keyboard when the first scroll view
     * is dragged.
     */
    private EditText departmentEdit;

    /**
     * Scroll container of page two, which the food, accommodation, environment and management
     * touch handlers scroll; its id comes from com.daasuu.ei.R rather than the app's own R.
     */
    private ScrollView secondScrollView;

    /**
     * Row that opens the working-years list dialog in onClick.
     */
    private RelativeLayout workYearLayout;
    /**
     * companyText is written when a company is restored or arrives in get; workYearText is written
     * by the working-years dialog or from the draft.
     */
    private TextView companyText,workYearText;
    /**
     * Page-one required texts; each must hold at least 5 non-space characters before isNextLeft
     * passes.
     */
    private EditText satisfiedEdit;
    private EditText dissatisfiedEdit;

    /**
     * Containers of page one and page two; onClick and changeCdpTab show one and hide the other.
     */
    private RelativeLayout leftCommentLayout;
    private RelativeLayout rightCommentLayout;

    /**
     * 点评第二页
     */
    private XLHRatingBar welfareRating;
    /**
     * Page-two star bars; each onChange writes its selected count into commentJson, and a count of
     * 0 means unrated, which fails isNextRight.
     */
    private XLHRatingBar foodRating;
    private EditText foodEdit;
    private XLHRatingBar accommodationRating;
    private EditText accommodationEdit;
    private XLHRatingBar environmentRating;
    private EditText environmentEdit;
    private XLHRatingBar administrationRating;
    private EditText administrationEdit;
    private EditText welfareEdit;
    /**
     * Tapping one of these frames reveals the matching hidden text box; the rating listeners and a
     * restored non-zero rating reveal it as well.
     */
    private FrameLayout accommodationSelectFrame;
    private LinearLayout accommodationLayout;
    private FrameLayout environmentSelectFrame;

    /**
     * 红包攻略入口
     */
    private TextView ruleText;
    /**
     * Minimum totals of non-space characters for page one and page two; these defaults hold only
     * until initViews reads overrides from sp.
     */
    private int leftMaxCount = 50;
    private int rightMaxCount = 30;

    /**
     * Fetched in initEvents and used by both scroll views' touch listeners to hide the keyboard.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Page-one next button and page-two submit button; the validators paint them with the active
     * drawable when their page passes and grey otherwise, but clicks still run and re-check with a
     * toast.
     */
    private TextView nextLeftButton;
    private TextView nextRightButton;
    /**
     * 已写字数提示
     */
    private TextView countText;

    /**
     * Picture grid, filled by imageAdapter from cdpImages, where type 1 entries are chosen
     * pictures and a type 2 entry is the trailing add tile.
     */
    private SodukuGridView imageGrid;

    /**
     * 控制图片
     */
    private List<CdpImg> cdpImages;

    /**
     * 新建集合用于传给大图,保证一致性
     */
    private List<ImageItem> imageItems;

    /**
     * Built over cdpImages in initEvents; onActivityResult rebuilds that same list in place and
     * then calls notifyDataSetChanged, so the adapter keeps seeing the current tiles.
     */
    private CdpImgAdapter imageAdapter;

    /**
     * The draft being edited, shared by every listener; each change is written here and saved
     * immediately, and this object is what submitComment sends.
     */
    private CdpCommentJson commentJson;

    /**
     * Number badges of the two tabs; only their backgrounds change to mark the active page.
     */
    private TextView leftCountText, rightCountText;
    private LinearLayout twoSelectLayout;

    /**
     * Company handed in through BaseApp's data table; its source picks the tracking entrance label
     * in setSa and its name keys the saved draft.
     */
    private FactoryBean factoryBean;

    /**
     * Root whose global layout listener re-measures the divider positions.
     */
    private LinearLayout rootLayout;

    /**
     * Shows 在职 or 离职 for commentJson.is_leave; clicking it or its frame opens the same chooser.
     */
    private TextView positionStatusText;
    /**
     * Frame and hidden text-box containers for the management and environment sections.
     */
    private FrameLayout administrationFrame;
    private LinearLayout administrationLayout;
    private LinearLayout environmentLayout;
    /**
     * Dividers whose tops are the scroll targets when the matching EditText is touched; 1 and 2
     * scroll page one, 3 to 6 scroll page two.
     */
    private ImageView divider1, divider2, divider3, divider4, divider5, divider6;
    /**
     * Scroll container of page one.
     */
    private ScrollView scrollView;

    /**
     * Divider offsets refreshed on every global layout pass; they are 0 until the first pass, so
     * an early touch scrolls to the top.
     */
    private int divider1Top, divider2Top, divider3Top, divider4Top, divider5Top, divider6Top, rootTop;
    /**
     * Y of the last ACTION_DOWN, shared by both scroll views; a move more than 30 pixels away from
     * it hides the keyboard.
     */
    private float touchStartY;

    /* 埋点参数 */
    private JSONObject saEntranceParams;

    /**
     * Read from sp at the end of initEvents, empty by default, and passed as loadurl by the rule
     * entry in onClick.
     */
    private String tutorialUrl;
    /**
     * Tracking payload for abandoning the form: setSa adds saEntrance, saPutCdpLastItem overwrites
     * CdpLastItem, and goBack sends it as CdpCommentBack.
     */
    private JSONObject trackParams;

    //点击输入框后,待布局变化时再滚动到对应位置
    private boolean pendingScroll1, pendingScroll2, pendingScroll3, pendingScroll4, pendingScroll5, pendingScroll6;

    /**
     * Keeps the base status-bar setup, then turns on keyboard handling in mImmersionBar and calls
     * init again so the setting applies.
     */
    @Override
    protected void setStartusBar() {
        super.setStartusBar();
        mImmersionBar.keyboardEnable(true).init();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.cdp_comment_layout;
    }

    /**
     * Business layer that sends commentJson and answers through submitSucess or submitError.
     */
    @Override public CdpCommentBiz createBiz() {
        return new CdpCommentBiz(this);
    }

    /**
     * Only binds views and reads the minimum counts; the draft and all listeners are set up later
     * in initEvents, which relies on every field here being non-null.
     */
    @Override protected void initViews() {
        // Shows the title bar's message slot; initEvents turns the TextView inside it into the
        // 红包攻略 rule entry.
        getViewByID(R.id.dagongloan_rl_message).setVisibility(View.VISIBLE);
        twoSelectLayout = (LinearLayout) getViewByID(R.id.ll_two_select);

        leftCountText = (TextView) getViewByID(R.id.tv_num_left);
        ruleText = (TextView) getViewByID(R.id.dagongloan_iv_message);

        rightCountText = (TextView) getViewByID(R.id.tv_num_right);
        rightContentText = (TextView) getViewByID(R.id.tv_content_right);
        positionStatusText = (TextView) getViewByID(R.id.tv_position_status);
        leftContentText = (TextView) getViewByID(R.id.tv_content_left);
        leftSelectLayout = (LinearLayout) getViewByID(R.id.ll_two_select_nine_left);

        rightSelectLayout = (LinearLayout) getViewByID(R.id.ll_two_select_nine_right);
        companySelectFrame = (FrameLayout) getViewByID(R.id.fl_select_company);
        positionStatusFrame = (FrameLayout) getViewByID(R.id.fl_position_status);
        departmentEdit = (EditText) getViewByID(R.id.ed_department);
        workYearLayout = (RelativeLayout) getViewByID(R.id.fl_work_year);
        satisfiedEdit = (EditText) getViewByID(R.id.cdp_ed_satisfied);
        dissatisfiedEdit = (EditText) getViewByID(R.id.cdp_ed_dissatisfied);
        welfareEdit = (EditText) getViewByID(R.id.cdp_ed_welfare);
        nextLeftButton = (TextView) getViewByID(R.id.cbp_comment_tv_next);
        leftCommentLayout = (RelativeLayout) getViewByID(R.id.rl_comment_left);

        rightCommentLayout = (RelativeLayout) getViewByID(R.id.rl_comment_right);
        accommodationSelectFrame = (FrameLayout) getViewByID(R.id.fl_select_accommodation);
        accommodationLayout = (LinearLayout) getViewByID(R.id.ll_accommodation);
        environmentSelectFrame = (FrameLayout) getViewByID(R.id.fl_select_environmental);
        environmentLayout = (LinearLayout) getViewByID(R.id.ll_environmental);
        administrationFrame = (FrameLayout) getViewByID(R.id.fl_administration);
        administrationLayout = (LinearLayout) getViewByID(R.id.ll_administration);
        imageGrid = (SodukuGridView) getViewByID(R.id.cdp_comment_gv);
        companyText = (TextView) getViewByID(R.id.tv_company);
        workYearText = (TextView) getViewByID(R.id.tv_work_year);

        divider1 = (ImageView) getViewByID(R.id.line_1);
        divider2 = (ImageView) getViewByID(R.id.line_2);
        divider3 = (ImageView) getViewByID(R.id.line_3);
        divider4 = (ImageView) getViewByID(R.id.line_4);
        divider5 = (ImageView) getViewByID(R.id.line_5);
        divider6 = (ImageView) getViewByID(R.id.line_6);
        rootLayout = (LinearLayout) getViewByID(R.id.root_view);
        scrollView = (ScrollView) getViewByID(R.id.scroll_view);
        secondScrollView = (ScrollView) getViewByID(com.daasuu.ei.R.id.scrollView);

        nextRightButton = (TextView) getViewByID(R.id.cbp_comment_tv_right_next);
        countText = (TextView) getViewByID(R.id.tv_num_count);
        welfareRating = (XLHRatingBar) getViewByID(R.id.ratingBar_welfare);
        foodRating = (XLHRatingBar) getViewByID(R.id.ratingBar_food);
        foodEdit = (EditText) getViewByID(R.id.cdp_ed_food);
        accommodationRating = (XLHRatingBar) getViewByID(R.id.ratingBar_accommodation);
        accommodationEdit = (EditText) getViewByID(R.id.cdp_ed_accommodation);
        environmentRating = (XLHRatingBar) getViewByID(R.id.ratingBar_environmental);
        environmentEdit = (EditText) getViewByID(R.id.cdp_ed_environmental);
        administrationRating = (XLHRatingBar) getViewByID(R.id.ratingBar_administration);
        administrationEdit = (EditText) getViewByID(R.id.cdp_ed_administration);

        // Starts with page one's tab styled as the active one.
        resetTabColors();

        //两页各自要求的最少字数
        leftMaxCount = sp.get("leftMaxCount", 50);
        // isNextLeft and isNextRight compare their totals against these values and print them in
        // countText.
        rightMaxCount = sp.get("rightMaxCount", 30);
    }

    /**
     * 重置两个选项栏的颜色
     */
    void resetTabColors() {
        // Same colours as changeCdpTab and the left-tab branch of onClick, but this does not
        // switch the visible page.
        leftContentText.setTextColor(Color.parseColor("#72c0fc"));
        leftCountText.setBackgroundResource(R.drawable.cdp_blue_ciclr_bg);
        rightContentText.setTextColor(Color.parseColor("#b3b2b3"));
        rightCountText.setBackgroundResource(R.drawable.cdp_gray_ciclr_bg);
        leftSelectLayout.setBackgroundResource(R.drawable.cdp_dp_left_select);
        twoSelectLayout.setBackgroundColor(Color.parseColor("#eeeeee"));
    }

    /**
     * Maps factoryBean.source 1 to 7 to an entrance label written into both tracking objects; any
     * other source adds nothing. It does nothing until initEvents has created the objects and a
     * company is known, and any exception from put is caught and ignored.
     */
    public void setSa() {
        if (trackParams == null || saEntranceParams == null || factoryBean == null) {
            return;
        }
        try {
            // Example: source 3 puts saEntrance 点评列表 into both saEntranceParams and trackParams.
            switch (factoryBean.source) {
                case 1:
                    saEntranceParams.put("saEntrance", "首页");
                    trackParams.put("saEntrance", "首页");
                    break;
                case 2:
                    saEntranceParams.put("saEntrance", "详情");
                    trackParams.put("saEntrance", "详情");
                    break;
                case 3:
                    saEntranceParams.put("saEntrance", "点评列表");
                    trackParams.put("saEntrance", "点评列表");
                    break;
                case 4:
                    saEntranceParams.put("saEntrance", "工资列表");
                    trackParams.put("saEntrance", "工资列表");
                    break;
                case 5:
                    saEntranceParams.put("saEntrance", "曝工资活动");
                    trackParams.put("saEntrance", "曝工资活动");
                    break;
                case 6:
                    saEntranceParams.put("saEntrance", "创建");
                    trackParams.put("saEntrance", "创建");
                    break;
                case 7:
                    saEntranceParams.put("saEntrance", "点评详情");
                    trackParams.put("saEntrance", "点评详情");
                    break;
            }
        } catch (java.lang.Exception e) {
        }
    }

    /**
     * Overwrites CdpLastItem on each call, so trackParams holds only the field edited last; typing
     * in food then welfare leaves 福利, which goBack reports if the user abandons.
     */
    public void saPutCdpLastItem(String lastItem) {
        if (trackParams != null) {
            try {
                trackParams.put("CdpLastItem", lastItem);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up tracking objects and lists, restores the saved draft for the handed-in company,
     * builds the picture grid, then registers every listener. Restoring comes before the watchers
     * and rating listeners are added, so refilled text and ratings do not re-save the draft or
     * mark a last-edited field.
     */
    @Override protected void initEvents() {
        setActTitle("点评工厂");
        ruleText.setTextSize(14);
        ruleText.setText("红包攻略");
        //埋点
        saEntranceParams = new JSONObject();
        // Created before setSa runs below, since setSa returns early while these are null.
        trackParams = new JSONObject();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Fresh lists; imageItems may be replaced below by the draft's own img list.
        cdpImages = new ArrayList<>();
        imageItems = new ArrayList<>();

        // Without a company name the form starts from a blank draft, and the company is picked
        // later through the company row.
        factoryBean = (FactoryBean) (BaseApp.getInstance()).getDataTable("cdpcompany", true);
        if (factoryBean == null || TextUtil.isEmpty(factoryBean.name)) {
            commentJson = new CdpCommentJson();
            // Blank drafts show 在职, matching is_leave 0.
            setPositionStatus(0);
        } else { //能够返回点评公司
            setSa();
            companyText.setText(factoryBean.name);
            // Drafts are keyed by company name; null means none was saved for this company.
            commentJson = CdpCommentCache.loadComment(factoryBean.name);
            if (commentJson != null) {
                // secret_id and source come from the current hand-off rather than the saved draft,
                // so they match how the screen was opened this time.
                commentJson.secret_id = factoryBean.secret_id;
                commentJson.source = factoryBean.source; //埋点参数
                /*恢复已选图片*/
                if (commentJson.img != null) {
                    // Seeds the shared selection so that a later picker result, rebuilt from
                    // selectedImages in onActivityResult, still includes these pictures.
                    ImageSelectHelper.selectedImages.addAll(commentJson.img);
                    // imageItems is now the draft's img list itself, so later in-place changes to
                    // it also change commentJson.img.
                    imageItems = commentJson.img;
                    if (imageItems != null) {
                        // Each restored picture becomes a type 1 tile at the same index, keeping
                        // cdpImages and imageItems aligned for the big-image view.
                        for (int i = 0; i < imageItems.size(); i++) {
                            CdpImg cdpImg = new CdpImg();
                            cdpImg.localImg = imageItems.get(i).imagePath;
                            cdpImg.type = 1;
                            cdpImages.add(cdpImg);
                        }
                    }
                }
                /**
                 * 部门
                 * 工作年限
                 * 在职状态
                 * 满意
                 * 不满意
                 * 福利
                 * 伙房
                 * 住宿
                 * 环境
                 * 管理
                 * 过滤空数据
                 */
                if (!TextUtil.isEmpty(commentJson.department)) {
                    departmentEdit.setText(commentJson.department);
                }
                if (!TextUtil.isEmpty(commentJson.working_years)) {
                    workYearText.setText(commentJson.working_years);
                }
                setPositionStatus(commentJson.is_leave);
                // No rating listener is registered yet, so setting these counts does not save the
                // draft or repaint the submit button.
                setRatingCount(accommodationRating, commentJson.accommodation);
                setRatingCount(administrationRating, commentJson.management);
                setRatingCount(environmentRating, commentJson.environment);
                setRatingCount(foodRating, commentJson.food);
                setRatingCount(welfareRating, commentJson.welfare);
                setEditText(welfareEdit, commentJson.welfare_text);
                setEditText(foodEdit, commentJson.food_text);
                setEditText(accommodationEdit, commentJson.accommodation_text);
                // The accommodation, environment and management text sections start hidden; a
                // non-zero saved rating shows them so restored text is visible.
                if (commentJson.accommodation > 0) {
                    accommodationLayout.setVisibility(View.VISIBLE);
                }
                setEditText(environmentEdit, commentJson.environment_text);
                if (commentJson.environment > 0) {
                    environmentLayout.setVisibility(View.VISIBLE);
                }
                setEditText(administrationEdit, commentJson.management_text);
                if (commentJson.management > 0) {
                    administrationLayout.setVisibility(View.VISIBLE);
                }

                if (!TextUtil.isEmpty(commentJson.satisfactory)) {
                    satisfiedEdit.setText(commentJson.satisfactory);
                }
                if (!TextUtil.isEmpty(commentJson.unsatisfactory)) {
                    dissatisfiedEdit.setText(commentJson.unsatisfactory);
                }
            } else {
                // No saved draft: start blank but keep the company name and secret_id, so saves
                // are keyed by this company and submission targets it.
                commentJson = new CdpCommentJson();
                setPositionStatus(0);
                commentJson.compamyName = factoryBean.name;
                commentJson.secret_id = factoryBean.secret_id;
            }
        }

        // Paints page one's button, tabs and count text from the restored draft.
        isNextLeft(0);
        // All these views go through onClick; the left tab gets no listener here.
        rightSelectLayout.setOnClickListener(this);
        workYearLayout.setOnClickListener(this);
        positionStatusFrame.setOnClickListener(this);
        nextLeftButton.setOnClickListener(this);
        positionStatusText.setOnClickListener(this);
        accommodationSelectFrame.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        environmentSelectFrame.setOnClickListener(this);
        administrationFrame.setOnClickListener(this);
        // Debounced so that repeated taps do not start several submissions.
        nextRightButton.setOnClickListener(new SafeClickListener() {
            @Override protected void onDebouncedClick(View v) {
                // With 1, isNextRight toasts the first unmet rule and returns false; submission
                // starts only when every rule passes.
                if (isNextRight(1)) {
                    showLoadingDialog("正在提交", false);
                    /**
                     * 上传图片并拿到数据,然后传送
                     */
                    List<String> uploadImgs = new ArrayList<>();
                    // Filled by the compressor callbacks, or with the original paths if
                    // compression fails.
                    final List<String> compressedImgPath = new ArrayList<>();
                    // More than one grid entry is taken to mean pictures are present; entries
                    // without a local path, such as the add tile, are left out of the upload.
                    if (cdpImages != null && cdpImages.size() > 1) {
                        for (int i = 0; i < cdpImages.size(); i++) {
                            if (!TextUtil.isEmpty(cdpImages.get(i).localImg)) {
                                uploadImgs.add(cdpImages.get(i).localImg);
                            }
                        }
                        // Compresses into FileUtils.getPostImageDir and reports each result;
                        // uploadImages runs once, after the last success or on the first error.
                        Biscuit.builder(context).addPaths(uploadImgs).setIgnoreInvalid(false).setListener(new com.dalvario.util.biscuit.CompressListener() {
                            // Per-run callback state: current counts successes so far, and failed
                            // blocks every callback after the first error.
                            int current = 0;
                            boolean failed = false;

                            @Override public void onSuccess(String path, int position) {
                                if (failed) {
                                    return;
                                }
                                compressedImgPath.add(path);
                                // Example: with 3 paths, the third success sees current 2, so 2 +
                                // 1 == 3 and the compressed list is uploaded.
                                if (current + 1 == uploadImgs.size()) {
                                    uploadImages(compressedImgPath);
                                }
                                current++;
                            }

                            @Override public void onError(CompressException e) {
                                if (failed) {
                                    return;
                                }
                                // Set before uploading so any later callback, success or error,
                                // returns at once and uploadImages is not called a second time.
                                failed = true;
                                //压缩出错,直接上传原图
                                compressedImgPath.clear();
                                compressedImgPath.addAll(uploadImgs);
                                uploadImages(compressedImgPath);
                            }
                        }).setKeepAlpha(true).setTargetDir(FileUtils.getPostImageDir()).setMinSize(100L).build();
                    } else {
                        // No pictures: record ImgSize 0 and submit straight away without
                        // uploading, leaving images unset.
                        if (compressedImgPath != null && saEntranceParams != null) {
                            try {
                                saEntranceParams.put("ImgSize", "0");
                                // The same event name is sent from uploadImages when pictures are
                                // present, with the file count as ImgSize.
                                SensorsTracker.trackEvent("CdpCOmment", saEntranceParams);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        mvpBiz.submitComment(commentJson);
                        SensorsTracker.trackClick("点评-提交点评", nextRightButton); //点评-提交点评
                    }
                }
            }
        });

        leftSelectLayout.performClick();
        // Tabs stay disabled, overriding the state isNextLeft(0) set above, until the next
        // isNextLeft call that passes.
        leftSelectLayout.setClickable(false);
        rightSelectLayout.setClickable(false);
        // Puts initial focus on the company row so that no EditText takes it when the screen
        // opens.
        companySelectFrame.setFocusable(true);
        companySelectFrame.setFocusableInTouchMode(true);
        companySelectFrame.requestFocus();
        companySelectFrame.requestFocusFromTouch();
        companySelectFrame.setOnClickListener(this);

        // Appends the add tile (type 2) after restored pictures when there are fewer than 9 and
        // the last entry is a picture; an empty list gets the tile alone. Example: 3 pictures give
        // 4 entries, while 9 give 9 and no tile.
        if (cdpImages != null && cdpImages.size() < 9 && cdpImages.size() > 0
                && cdpImages.get(cdpImages.size() - 1).type == 1) {
            CdpImg cdpImg = new CdpImg();
            cdpImg.type = 2;
            cdpImages.add(cdpImg);
        } else if (cdpImages.size() == 0) {
            CdpImg cdpImg = new CdpImg();
            cdpImg.type = 2;
            cdpImages.add(cdpImg);
        }
        // The adapter also receives commentJson, so it works on the same draft object as this
        // screen.
        imageAdapter = new CdpImgAdapter(cdpImages, this, commentJson);
        imageGrid.setAdapter(imageAdapter);
        departmentEdit.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Every keystroke updates the draft, recounts page one, saves, and marks 部门 as the
            // last edited field.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                commentJson.department = s.toString();
                isNextLeft(0);
                CdpCommentCache.saveComment(commentJson);
                saPutCdpLastItem("部门");
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        // Storage permission is requested on every tap before any picture screen opens.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //先请求读写权限
                RxPermissionsUtil.get().init(CdpCommentActivity.this).requestWriteStorage(
                        new OnPermissionListener() {
                            @Override public void onSuccess() {

                                // position indexes cdpImages, where picture tiles come first and
                                // the add tile, if any, comes last.
                                CdpImg cdpImg = cdpImages.get(position);
                                if (null != cdpImg) {
                                    // Opens the album with at most 9 pictures under request 333;
                                    // the result is handled in onActivityResult.
                                    if (cdpImg.type == 2) {//如果是添加图片
                                        Intent intent = new Intent();
                                        intent.setClass(context, AlbumActivity.class);
                                        intent.putExtra("maxPic", 9);
                                        intent.putExtra("from", "");
                                        startActivityForResult(intent, 333);
                                    } else if (cdpImg.type == 1) {
                                        Intent intent = new Intent();
                                        // The big-image screen gets imageItems through BaseApp's
                                        // data table and the tapped item by index; this works
                                        // because picture tile i is imageItems entry i.
                                        baseApp.setDataTable("selectPicture", imageItems);
                                        intent.setClass(context, AbumBigImageActivity.class);
                                        intent.putExtra("isSelect", true);
                                        intent.putExtra("maxPic", 9);
                                        intent.putExtra("item", imageItems.get(position));
                                        intent.putExtra("isPost", true);
                                        intent.putExtra("position", position);
                                        startActivityForResult(intent, 259);
                                    }
                                }
                            }

                            // A refusal toasts and opens the permission settings page; onNext only
                            // toasts.
                            @Override public void onRefuse() {
                                BaseApp.showToast("授权后才能使用才功能");
                                PermissionPageUtils.GoToSetting(CdpCommentActivity.this);
                            }

                            @Override public void onNext() {
                                BaseApp.showToast("授权后才能使用才功能");
                            }
                        }
                );
            }
        });

        //点评第二页
        welfareRating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            // Ratings are stored as the selected star count and saved at once; isNextRight(0)
            // repaints the submit button.
            @Override public void onChange(int countSelected) {
                if (commentJson != null) {
                    commentJson.welfare = countSelected;
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                }
            }
        });

        accommodationRating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override public void onChange(int countSelected) {
                if (commentJson != null) {
                    commentJson.accommodation = countSelected;
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                }
                // Runs even when commentJson is null, so rating alone reveals the accommodation
                // text box.
                accommodationLayout.setVisibility(View.VISIBLE);
            }
        });

        administrationRating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override public void onChange(int countSelected) {
                if (commentJson != null) {
                    commentJson.management = countSelected;
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                }
                administrationLayout.setVisibility(View.VISIBLE);
            }
        });

        environmentRating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override public void onChange(int countSelected) {
                if (commentJson != null) {
                    commentJson.environment = countSelected;
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                }
                environmentLayout.setVisibility(View.VISIBLE);
            }
        });

        foodRating.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override public void onChange(int countSelected) {
                if (commentJson != null) {
                    commentJson.food = countSelected;
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                }
            }
        });

        satisfiedEdit.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same pattern as the department watcher: update the draft, save, recheck page one and
            // mark this field as last edited.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentJson != null) {
                    commentJson.satisfactory = s.toString();
                    CdpCommentCache.saveComment(commentJson);
                    isNextLeft(0);
                    saPutCdpLastItem("最满意的地方"); //点评编辑 最满意的地方
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });
        dissatisfiedEdit.addTextChangedListener(new TextWatcher() {

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentJson != null) {
                    commentJson.unsatisfactory = s.toString();
                    CdpCommentCache.saveComment(commentJson);
                    isNextLeft(0);
                    saPutCdpLastItem("最不满意的地方"); //点评编辑 最不满意的地方
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        welfareEdit.addTextChangedListener(new TextWatcher() { //给编辑框添加点评内容
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The page-two watchers follow the same pattern but recheck with isNextRight.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentJson != null) {
                    commentJson.welfare_text = s.toString();
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                    saPutCdpLastItem("福利"); //点评编辑 福利
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        foodEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentJson != null) {
                    commentJson.food_text = s.toString();
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                    saPutCdpLastItem("伙食"); //点评编辑 伙食
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        accommodationEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentJson != null) {
                    commentJson.accommodation_text = s.toString();
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                    saPutCdpLastItem("住宿"); //点评编辑 住宿
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        environmentEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentJson != null) {
                    commentJson.environment_text = s.toString();
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                    saPutCdpLastItem("环境"); //点评编辑 环境
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        administrationEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (commentJson != null) {
                    commentJson.management_text = s.toString();
                    CdpCommentCache.saveComment(commentJson);
                    isNextRight(0);
                    saPutCdpLastItem("管理"); //点评编辑 管理
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        // Scrolls toward divider1 now and sets pendingScroll1 so onGlobalLayout scrolls again with
        // fresh positions once the keyboard changes the layout; returning false lets the EditText
        // still take the touch.
        satisfiedEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                pendingScroll1 = true;
                scrollView.smoothScrollTo(0, divider1Top);

                return false;
            }
        });

        dissatisfiedEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                pendingScroll2 = true;
                scrollView.smoothScrollTo(0, divider2Top);
                return false;
            }
        });

        foodEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                pendingScroll3 = true;
                // Page-two fields also request focus themselves before scrolling secondScrollView.
                foodEdit.requestFocus();
                secondScrollView.smoothScrollTo(0, divider3Top);
                return false;
            }
        });

        accommodationEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                pendingScroll4 = true;
                accommodationEdit.requestFocus();
                secondScrollView.smoothScrollTo(0, divider4Top);
                return false;
            }
        });

        environmentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                pendingScroll5 = true;
                environmentEdit.requestFocus();
                secondScrollView.smoothScrollTo(0, divider5Top);
                return false;
            }
        });

        administrationEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                pendingScroll6 = true;
                administrationEdit.requestFocus();
                secondScrollView.smoothScrollTo(0, divider6Top);
                return false;
            }
        });

        // Hides the keyboard once a drag moves more than 30 pixels from the touch-down point and
        // returns false so the view still scrolls; for example, down at y 200 then a move to 240
        // is 40, so the keyboard closes.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distance = Math.abs(event.getY() - touchStartY);
                        if (distance > 30) {
                            if (inputMethodManager.isActive()) {
                                // Views in the same window share one window token, so
                                // departmentEdit's token serves for the whole window.
                                inputMethodManager.hideSoftInputFromWindow(departmentEdit.getWindowToken(), 0);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        secondScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float distance = Math.abs(event.getY() - touchStartY);
                        if (distance > 30) {
                            if (inputMethodManager.isActive()) {
                                // welfareEdit's token is used here for the same reason, while page
                                // two is showing.
                                inputMethodManager.hideSoftInputFromWindow(welfareEdit.getWindowToken(), 0);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });
        // Runs after every layout pass, including those caused by the keyboard opening, so the
        // divider offsets stay current.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                divider1Top = divider1.getTop();
                divider2Top = divider2.getTop();
                rootTop = rootLayout.getTop();
                divider3Top = divider3.getTop();
                divider4Top = divider4.getTop();
                divider5Top = divider5.getTop();
                divider6Top = divider6.getTop();
                // Each pending flag is one-shot: it scrolls its view to the fresh offset and
                // clears itself, so later layout passes do not scroll again.
                if (pendingScroll1) {
                    scrollView.smoothScrollTo(0, divider1Top);
                    pendingScroll1 = false;
                }
                if (pendingScroll2) {
                    scrollView.smoothScrollTo(0, divider2Top);
                    pendingScroll2 = false;
                }
                if (pendingScroll3) {
                    secondScrollView.smoothScrollTo(0, divider3Top);
                    pendingScroll3 = false;
                }
                if (pendingScroll4) {
                    secondScrollView.smoothScrollTo(0, divider4Top);
                    pendingScroll4 = false;
                }
                if (pendingScroll5) {
                    secondScrollView.smoothScrollTo(0, divider5Top);
                    pendingScroll5 = false;
                }
                if (pendingScroll6) {
                    secondScrollView.smoothScrollTo(0, divider6Top);
                    pendingScroll6 = false;
                }
            }
        });

        //从配置中取得教程地址
        tutorialUrl = sp.get("jcbd_comments_tutorial_url", "");
    }

    /**
     * 设置在职状态
     */
    private void setPositionStatus(int isLeave) {
        // Only 0 and 1 change the text; any other value leaves what is already shown.
        if (isLeave == 0) {
            positionStatusText.setText("在职");
        } else if (isLeave == 1) {
            positionStatusText.setText("离职");
        }
    }

    private void setRatingCount(XLHRatingBar ratingBar, int count) {
        ratingBar.setCountSelected(count);
    }

    /**
     * Used to restore draft text; when it runs from initEvents, the TextWatchers are not attached
     * yet.
     */
    private void setEditText(EditText g, String source) {
        g.setText(source);
    }

    /**
     * 切换点评分页
     */
    public void changeCdpTab(View v) {
        // Shows page one with the same styling as the left-tab branch of onClick and rechecks page
        // one.
        leftContentText.setTextColor(Color.parseColor("#72c0fc"));
        leftCountText.setBackgroundResource(R.drawable.cdp_blue_ciclr_bg);
        rightContentText.setTextColor(Color.parseColor("#b3b2b3"));
        rightCountText.setBackgroundResource(R.drawable.cdp_gray_ciclr_bg);
        leftSelectLayout.setBackgroundResource(R.drawable.cdp_dp_left_select);
        twoSelectLayout.setBackgroundColor(Color.parseColor("#eeeeee"));

        leftCommentLayout.setVisibility(View.VISIBLE);
        rightCommentLayout.setVisibility(View.GONE);
        isNextLeft(0);
    }

    /**
     * Single handler for the views registered in initEvents, switched on view id.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cbp_comment_tv_next:
                // isNextLeft(1) toasts the first unmet rule; only on success does the view move to
                // page two, whose submit button is then repainted by isNextRight(0).
                if (isNextLeft(1)) {
                    leftContentText.setTextColor(Color.parseColor("#b3b2b3"));
                    leftCountText.setBackgroundResource(R.drawable.cdp_gray_ciclr_bg);
                    rightContentText.setTextColor(Color.parseColor("#72c0fc"));
                    rightCountText.setBackgroundResource(R.drawable.cdp_blue_ciclr_bg);
                    leftSelectLayout.setBackgroundResource(R.drawable.cdp_dp_left_normal);
                    twoSelectLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    leftCommentLayout.setVisibility(View.GONE);
                    rightCommentLayout.setVisibility(View.VISIBLE);
                    isNextRight(0);

                }
                break;

            case R.id.fl_select_company:
                // from 4 is passed to SearchFactoryActivity under cdp_from; the DataReceiver
                // ignores its result, and this screen takes a new company only in get, from a
                // FactoryBean on the event bus.
                CdpFrom from = new CdpFrom();
                from.from = 4;
                startActForResult(SearchFactoryActivity.class, from, "cdp_from", new DataReceiver() {
                    @Override public void onReceived(Object obj) {
                    }
                });
                break;

            case R.id.fl_work_year:
                // The position in this list becomes working_years_id; for example, choosing 6个月-1年
                // stores 3.
                List<String> listData = new ArrayList<>();
                listData.add("1个月以下");
                listData.add("1-3个月");
                listData.add("3-6个月");
                listData.add("6个月-1年");
                listData.add("1年以上");
                SelectListDialog dialog = new SelectListDialog(this, "请选择在职年限", listData, commentJson.working_years);

                dialog.setListener(new SelectListDialog.OnSelectListener() {
                    @Override public void onItemSelected(String item, int position) {
                        workYearText.setText(item);
                        if (commentJson != null) {
                            commentJson.working_years = item;
                            commentJson.working_years_id = String.valueOf(position);
                            CdpCommentCache.saveComment(commentJson);
                            isNextLeft(0);
                        }
                    }

                    @Override public void onCancel() {
                    }
                });
                dialog.show();
                break;

            case R.id.fl_position_status:
            case R.id.tv_position_status:
                // First choice 在职 stores is_leave 0 and second choice 离职 stores 1; each saves,
                // rechecks page one and dismisses, while cancel only dismisses.
                final BottomActionDialog bottomDialog = new BottomActionDialog(this,
                        "请选择你的在职状态", "在职", "离职");

                bottomDialog.setListener(new BottomActionDialog.OnActionListener() {
                    @Override public void onFirstClick() {
                        positionStatusText.setText("在职");
                        commentJson.is_leave = 0;
                        CdpCommentCache.saveComment(commentJson);
                        isNextLeft(0);
                        bottomDialog.dismiss();
                    }

                    @Override public void onSecondClick() {
                        positionStatusText.setText("离职");
                        commentJson.is_leave = 1;
                        CdpCommentCache.saveComment(commentJson);
                        isNextLeft(0);
                        bottomDialog.dismiss();
                    }

                    @Override public void onCancelClick() {
                        bottomDialog.dismiss();
                    }
                });
                bottomDialog.show();

                break;

            // These only reveal text boxes; the rating listeners reveal them as well.
            case R.id.fl_administration:
                administrationLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_select_accommodation:
                accommodationLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.fl_select_environmental:
                environmentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_two_select_nine_left:
                leftContentText.setTextColor(Color.parseColor("#72c0fc"));
                leftCountText.setBackgroundResource(R.drawable.cdp_blue_ciclr_bg);
                rightContentText.setTextColor(Color.parseColor("#b3b2b3"));
                rightCountText.setBackgroundResource(R.drawable.cdp_gray_ciclr_bg);
                leftSelectLayout.setBackgroundResource(R.drawable.cdp_dp_left_select);
                twoSelectLayout.setBackgroundColor(Color.parseColor("#eeeeee"));

                leftCommentLayout.setVisibility(View.VISIBLE);
                rightCommentLayout.setVisibility(View.GONE);
                isNextLeft(0);
                break;
            // Reachable only while the tabs are clickable, which isNextLeft allows only when page
            // one passes.
            case R.id.ll_two_select_nine_right:
                leftContentText.setTextColor(Color.parseColor("#b3b2b3"));
                leftCountText.setBackgroundResource(R.drawable.cdp_gray_ciclr_bg);
                rightContentText.setTextColor(Color.parseColor("#72c0fc"));
                rightCountText.setBackgroundResource(R.drawable.cdp_blue_ciclr_bg);
                leftSelectLayout.setBackgroundResource(R.drawable.cdp_dp_left_normal);
                twoSelectLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

                leftCommentLayout.setVisibility(View.GONE);
                rightCommentLayout.setVisibility(View.VISIBLE);
                isNextRight(0);
                break;
            // Opens tutorialUrl, read from sp, in the web screen.
            case R.id.dagongloan_iv_message://规则
                Intent intent = new Intent(this, WhiteWebviewActivity.class);
                intent.putExtra("loadurl", tutorialUrl);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Event-bus subscriber run on the main thread; any posted FactoryBean replaces the draft's
     * company name and secret_id and saves it. It needs commentJson, so the event must arrive
     * after initEvents has run.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN) public void get(FactoryBean factoryBean) {
        if (factoryBean != null) {
            commentJson.secret_id = factoryBean.secret_id;
            commentJson.compamyName = factoryBean.name;
            companyText.setText(factoryBean.name);
            CdpCommentCache.saveComment(commentJson);
        }
    }

    /**
     * Reports how many files are sent, then uploads them all; on success the returned url goes
     * into images and the draft is submitted, and on failure the loading dialog closes and the
     * message is shown, so submit can be tapped again.
     */
    private void uploadImages(List<String> path) {
        if (path != null) {
            if (saEntranceParams != null) {
                try {
                    saEntranceParams.put("ImgSize", "" + path.size());
                    SensorsTracker.trackEvent("CdpCOmment", saEntranceParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        QiniuUploader.getInstance().uploadFiles(path, new QiniuUploader.UploadCallback() {
            @Override public void onUploadSuccess(QiniuResult qiniuResult) {
                LogUtil.logError("QINIU", "-->成功:" + qiniuResult.url);
                commentJson.images = qiniuResult.url;
                // Submission starts only after the upload succeeds, and the returned url is the
                // only picture data sent.
                mvpBiz.submitComment(commentJson);
                SensorsTracker.trackClick("点评-提交点评", nextRightButton); //点评-提交点评
            }

            @Override public void onUploadFailure(String msg) {
                removeLoadDialog();
                LogUtil.logError("QINIU", msg);
                showShortToast(msg);
            }
        });
    }

    /**
     * Validates page one in order: working years chosen; 满意 and 不满意 each at least 5 non-space
     * characters; then those two plus department reaching leftMaxCount. With isRequest 1 the first
     * failure toasts and returns false without touching the UI. Otherwise every rule is checked,
     * countText is updated and the button and tabs are painted.
     */
    public boolean isNextLeft(int isRequest) {
        boolean flag = false;
        // Starts true; each later rule can keep it true only if the rules before it passed.
        boolean isNext = true;
        /*校验第一页*/
        if (commentJson != null) {
            /*工作年限*/
            if (!TextUtil.isEmpty(commentJson.working_years)) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    showShortToast("请选择年限");
                    return false;
                } else {
                    isNext = false;
                }
            }
            /*满意*/
            if (isNext && !TextUtil.isEmpty(commentJson.satisfactory)
                    && commentJson.satisfactory.replace(" ", "").length() >= 5) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    showShortToast("亲，每一项限制5到2000个字");
                    return false;
                } else {
                    isNext = false;
                }
            }
            /*不满意*/
            if (isNext && !TextUtil.isEmpty(commentJson.unsatisfactory)
                    && commentJson.unsatisfactory.replace(" ", "").length() >= 5) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    showShortToast("亲，每一项限制5到2000个字");
                    return false;
                } else {
                    isNext = false;
                }
            }
            /*统计总字数*/
            int count = 0;
            if (!TextUtil.isEmpty(commentJson.satisfactory)) {
                count += commentJson.satisfactory.replace(" ", "").length();
            }
            if (!TextUtil.isEmpty(commentJson.unsatisfactory)) {
                count += commentJson.unsatisfactory.replace(" ", "").length();
            }
            //添加部门计数
            if (!TextUtil.isEmpty(commentJson.department)) {
                count += commentJson.department.replace(" ", "").length();
            }
            if (isNext && count >= leftMaxCount) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    showShortToast("亲，加起来要超过" + leftMaxCount + "字哦");
                    return false;
                } else {
                    isNext = false;
                }
            }
            // Reached only when isRequest is 0 or every rule passed, so a failing request leaves
            // the previous text.
            countText.setText("已写" + count + "字，超过" + leftMaxCount + "字才可以发表成功哦~");
            // The tabs become clickable only when page one passes, since they are the other way to
            // reach page two.
            if (isNext) {
                nextLeftButton.setBackgroundResource(R.drawable.color_046fdb_background_no_stroke);
                leftSelectLayout.setClickable(true);
                rightSelectLayout.setClickable(true);
            } else {
                nextLeftButton.setBackgroundColor(Color.parseColor("#b3b2b3"));
                leftSelectLayout.setClickable(false);
                rightSelectLayout.setClickable(false);
            }
            flag = isNext;
        }
        return flag;
    }

    /**
     * Validates page two: welfare, food, accommodation, environment and management each need a
     * rating above 0 and at least 5 non-space characters, then their texts must total
     * rightMaxCount. With isRequest 1 the first failure toasts, telling a missing rating apart
     * from short text, and returns false; the submit button is repainted only when the method runs
     * to its end.
     */
    public boolean isNextRight(int isRequest) {
        boolean flag = false;
        // Starts false, but the welfare check, which always runs, sets it either way.
        boolean isNext = false;
        if (commentJson != null) {
            /*福利*/
            if (commentJson.welfare > 0 && !TextUtil.isEmpty(commentJson.welfare_text)
                    && commentJson.welfare_text.replace(" ", "").length() >= 5) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    // A zero rating gets the rating toast; otherwise the text was too short.
                    if (commentJson.welfare == 0) {
                        showShortToast("请给工厂福利打分");
                    } else {
                        showShortToast("亲，每一项限制5到2000个字");
                    }
                    return false;
                } else {
                    isNext = false;
                }
            }
            /*伙食*/
            if (isNext && commentJson.food > 0 && !TextUtil.isEmpty(commentJson.food_text)
                    && commentJson.food_text.replace(" ", "").length() >= 5) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    if (commentJson.food == 0) {
                        showShortToast("请给工厂伙食打分");
                    } else {
                        showShortToast("亲，每一项限制5到2000个字");
                    }
                    return false;
                } else {
                    isNext = false;
                }
            }
            /*住宿*/
            if (isNext && commentJson.accommodation > 0 && !TextUtil.isEmpty(commentJson.accommodation_text)
                    && commentJson.accommodation_text.replace(" ", "").length() >= 5) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    if (commentJson.accommodation == 0) {
                        showShortToast("请给工厂住宿打分");
                    } else {
                        showShortToast("亲，每一项限制5到2000个字");
                    }
                    return false;
                } else {
                    isNext = false;
                }
            }
            /*环境*/
            if (isNext && commentJson.environment > 0 && !TextUtil.isEmpty(commentJson.environment_text)
                    && commentJson.environment_text.replace(" ", "").length() >= 5) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    if (commentJson.environment == 0) {
                        showShortToast("请给环境住宿打分");
                    } else {
                        showShortToast("亲，每一项限制5到2000个字");
                    }
                    return false;
                } else {
                    isNext = false;
                }
            }
            /*管理和规范*/
            if (isNext && commentJson.management > 0 && !TextUtil.isEmpty(commentJson.management_text)
                    && commentJson.management_text.replace(" ", "").length() >= 5) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    if (commentJson.management == 0) {
                        showShortToast("请给管理和规范打分");
                    } else {
                        showShortToast("亲，每一项限制5到2000个字");
                    }
                    return false;
                } else {
                    isNext = false;
                }
            }
            // Sums all five texts, even those whose section failed, so countText shows everything
            // typed.
            int count = 0;
            if (!TextUtil.isEmpty(commentJson.welfare_text)) {
                count += commentJson.welfare_text.replace(" ", "").length();
            }
            if (!TextUtil.isEmpty(commentJson.food_text)) {
                count += commentJson.food_text.replace(" ", "").length();
            }
            if (!TextUtil.isEmpty(commentJson.accommodation_text)) {
                count += commentJson.accommodation_text.replace(" ", "").length();
            }
            if (!TextUtil.isEmpty(commentJson.environment_text)) {
                count += commentJson.environment_text.replace(" ", "").length();
            }
            if (!TextUtil.isEmpty(commentJson.management_text)) {
                count += commentJson.management_text.replace(" ", "").length();
            }
            // Updated before the total check, so a submit that fails only on the total still
            // refreshes the count.
            countText.setText("已写" + count + "字，超过" + rightMaxCount + "字才可以发表成功哦~");

            if (isNext && count >= rightMaxCount) {
                isNext = true;
            } else {
                if (isRequest == 1) {
                    showShortToast("亲，加起来要超过" + rightMaxCount + "字哦");
                    return false;
                } else {
                    isNext = false;
                }
            }

            flag = isNext;
        }
        // Also reached when commentJson is null, which leaves the button grey.
        if (flag) {
            nextRightButton.setBackgroundResource(R.drawable.color_046fdb_background_no_stroke);
        } else {
            nextRightButton.setBackgroundColor(Color.parseColor("#b3b2b3"));
        }
        return flag;
    }

    /**
     * Acts on resultCode 334 whichever request produced it (333 from the album or 259 from the
     * big-image view), rebuilding the grid from ImageSelectHelper.selectedImages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 334) {
            // imageItems may be the draft's img list; it is refilled in place so that index i
            // stays picture tile i.
            imageItems.clear();
            imageItems.addAll(ImageSelectHelper.selectedImages);
            cdpImages.clear();

            for (int i = 0; i < imageItems.size(); i++) {
                CdpImg cdpImg = new CdpImg();
                cdpImg.type = 1;
                cdpImg.localImg = imageItems.get(i).imagePath;
                cdpImages.add(cdpImg);
            }
            if (cdpImages != null) {
                // Example: 4 chosen pictures give 5 entries with the add tile; 9 give 9 entries
                // and no tile, so the grid offers no way to add more.
                if (cdpImages.size() < 9) {
                    CdpImg cdpImg = new CdpImg();
                    cdpImg.type = 2;
                    cdpImages.add(cdpImg);
                }
            }
            if (commentJson != null) {
                // Saved with the draft so the same pictures come back on the next visit for this
                // company.
                commentJson.img = imageItems;
                CdpCommentCache.saveComment(commentJson);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empties the shared picture selection that initEvents and onActivityResult fill.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        ImageSelectHelper.clearSelected();
    }

    /**
     * Posts an H5Result with status 1 on the event bus, deletes the saved draft and finishes every
     * activity in BaseApp's stack. Then it opens redirect_url in the web screen if the response
     * has one, or SubmitSuccessActivity otherwise.
     */
    @Override public void submitSucess(CdpCommentJson str) {
        removeLoadDialog();
        H5Result result = new H5Result();
        result.status = 1;
        org.greenrobot.eventbus.EventBus.getDefault().post(result);
        // Uses the company name, the same value loadComment was given, so the next visit for this
        // company starts blank.
        CdpCommentCache.removeComment(commentJson.compamyName);
        BaseApp.ActivityStack.getInstance().finishAll();
        if (str != null) {
            /*有跳转地址则打开对应网页*/
            if (!TextUtil.isEmpty(str.redirect_url)) {
                Intent intent = new Intent(this, WhiteWebviewActivity.class);
                intent.putExtra("loadurl", str.redirect_url);
                startActivity(intent);
                finish();
            } else {
                startActivity(SubmitSuccessActivity.class);
                finish();
            }

        } else {
            startActivity(SubmitSuccessActivity.class);
            finish();
        }
    }

    /**
     * Leaves the draft and form as they are so the user can submit again.
     */
    @Override public void submitError(String error) {
        removeLoadDialog();
        showShortToast(error);
    }

    @Override public void back(View view) {
        goBack();
    }

    /**
     * The back key is consumed, and the confirm dialog from goBack appears 200 ms later.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    goBack();
                }
            }, 200);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a result of -1 leaves: it sends CdpCommentBack with trackParams and finishes. Any other
     * result keeps the form open. The saved draft stays in CdpCommentCache either way, since only
     * submitSucess removes it.
     */
    public void goBack() {
        new CAlterDialog(context)
                .showTypedMessageWithCancel(
                        0, "你离成功只有一步之遥\n亲，还差一步就能让世界变得更加美好哦！是否继续填写呢？",
                        "继续填写", "放弃", new CAlterDialog.ResultCallback() {
                            @Override public void onAlterResult(int result) {
                                if (result == -1) {
                                    if (trackParams != null) {
                                        SensorsTracker.trackEvent("CdpCommentBack", trackParams);
                                    }
                                    CdpCommentActivity.this.finish();
                                }
                            }
                        }
                );
    }

    //显示输入法
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // Static helper: makes the field focusable, focuses it, and sets the window's soft input
        // mode to keep the keyboard always visible.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

}
