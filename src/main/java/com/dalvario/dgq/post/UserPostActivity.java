/*
 * Runs the screen for writing and publishing a post in three forms: a normal post (text box plus
 * picture grid), a long post (rich editor with inline pictures) and a music post (text plus a song
 * picked on the search screen). initEvents reads the launch extras, restores drafts and wires the
 * widgets. Publishing checks the text, compresses and uploads pictures, then calls the PostBiz
 * presenter; its do* callbacks share the post, log analytics and close the screen. Picture choices
 * travel through the static ImageSelectHelper.selectedImages list, and songs and handlers through
 * BaseApp's data table. Drafts are kept in CacheManager per topicId, and finish closes only once
 * postDone is set or nothing remains to save.
 */
package com.dalvario.dgq.post;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.test.HandlerUtil;
import com.dalvario.app.util.KeyboardUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.AbumBigImageActivity;
import com.dalvario.dgq.AlbumActivity;
import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageCache;
import com.dalvario.dgq.entity.MusicGraftData;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.CacheManager;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.dalvario.api.PostDetailApi;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.lbs.location.LocationHelper;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.music.MusicPlayer;
import com.dalvario.dgq.music.SearchMusicActivity;
import com.dalvario.dgq.post.adapter.PostImageAdapter;
import com.dalvario.dgq.post.widget.StatueToast;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.richeditor.RichTextEditor;
import com.dalvario.dgq.share.ShareResultListener;
import com.dalvario.dgq.share.QqShareHelper;
import com.dalvario.dgq.sign.weight.SodukuGridView;
import com.dalvario.dgq.util.CacheCleaner;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.dgq.view.EmoteInputView;
import com.dalvario.dgq.view.EmoticonsEditText;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.wxapi.WXShare;
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SensorsTracker;
import com.dalvario.util.biscuit.Biscuit;
import com.dalvario.util.biscuit.CompressException;
import com.dalvario.widget.BottomActionDialog;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖界面,音乐,topic,richEditor,emoticon,imagePicker
 */
public class UserPostActivity extends CustomBaseActivity<PostBiz>
        implements TextWatcher, View.OnClickListener, PostView {

    private StateButton publishButton;//发表
    private ImageView cancelButton, photoImage, emotionButton, photographButton,
            musicPlayButton, keyboardButton, qqZoneButton, longPostButton,
            weixinCircleButton;
    private EmoticonsEditText contentEdit;
    private RelativeLayout photoHeader, musicColumn;
    private LinearLayout emotionsLayout, longPostLayout, photoLayout, keyboardLayout,anonymityGroup,selectAllLayout;
    private EmoteInputView emoticonInput;
    private TextView musicTitleView, musicSingerView, musicDeleteView, generalHintView,circleNameView,keyboardBoomText,faceBottomText,
            postBottomText,photoBottomText;
    private ScrollView uploadScroll;
    public LinearLayout ll_post_select;
    private SodukuGridView pictureGrid;

    private LocationHelper locationHelper;

    private RichTextEditor richEditor;

    /**
     * Created in initEvents with this activity; after a successful post it builds the share link
     * from the push message and shares to QQ Zone.
     */
    private QqShareHelper postSender;
    private SwitchCompat anonymitySwitch;
    MusicPlayer musicPlayer;
    /**
     * Whether the preview of the chosen song is meant to be playing; toggleMusicPlay flips it and
     * then lets the player's real state decide the icon, and deleting the song resets it to false.
     */
    boolean musicPlaying;
    private ConnectivityManager connectivityManager;
    private CAlterDialog alterDialog, anonymityDialog;

    private boolean longPostSent;//长帖已发送成功,保存草稿时存空
    private RelativeLayout topicCircleLayout;
    private PostImageAdapter pictureAdapter;
    private BottomActionDialog exitDialog;
    private WXShare wxShare;
    private Biscuit biscuit;
    private BaseApp baseApp;

    //传递过来的参
    int topicId = 0;
    /**
     * 0 for a normal or long post, 1 for a music post. It comes from the posttype extra and is
     * switched to 1 by loadMusicInfo or by a song coming back from the search screen; submitPost,
     * saveDraft and openPostList branch on it.
     */
    private int postType = 0;
    private String topicTitle;

    //QQ空间、朋友圈是否选中
    private boolean qqZoneSelected = false, weixinSelected = false;

    /**
     * Handler of the app-wide music player, fetched from BaseApp's data table by stopMusicPlayer
     * and sent message 2 before the preview here starts.
     */
    private Handler musicHandler;
    private PopupWindow selectModePopup;//选择发表类型的popup
    boolean firstMusicSearch;//第一次查找音乐
    /**
     * Counts play taps since the current song was set: at 1 toggleMusicPlay loads the song, above
     * 1 it toggles pause. Every new song resets it to 1.
     */
    int musicStartCount;
    private MusicInfo musicInfo;
    private String musicLink;
    Bitmap photoBitmap;
    Bitmap shareBitmap = null;
    /**
     * Local file paths of the pictures to upload. normalImagePaths backs the picture grid adapter
     * and is rebuilt in place, so the adapter keeps seeing the same list; longImagePaths is
     * reassigned from the rich editor before each upload. The active list's size is the total
     * shown in the progress dialog.
     */
    List<String> normalImagePaths , longImagePaths;

    /**
     * longPostReady is set once the first switch to long mode has loaded the long draft;
     * longPostMode picks the text box or the rich editor throughout; firstPost comes from the
     * isFirstPost preference; postDone lets the overridden finish close without offering to save.
     */
    private boolean longPostReady, longPostMode, firstPost, postDone;
    /**
     * keyboardShown follows the soft keyboard as judged from layout changes and the show/hide
     * helpers; uploadCancelled makes uploadImages drop an upload result that arrives after the
     * user cancelled.
     */
    boolean keyboardShown,uploadCancelled;
    //帖子的id
    int postId;
    //服务器返回的是否首帖标志
    private boolean isFirstPostFlag = false;
    /**
     * 0 posts under the user's name, 1 posts anonymously; it becomes 1 only after the anonymity
     * prompt returns 0, and is sent with every post request.
     */
    private int anonymityMode = 0;
    /**
     * Draft store; keys are CacheKeyUtil.encode of topicId followed by long, pub or music, so a
     * draft is only restored when the screen is opened for the same topicId.
     */
    private CacheManager draftStore;
    /**
     * Filled by the location callback started in initEvents; if no fix has arrived before
     * publishing they are sent as null.
     */
    String latitude, longitude, city;
    private PostDetailApi postApi;
    private String errorText = "发帖失败，请检查您的网络…";
    /**
     * Upload progress dialog, rebuilt by each showUploadDialog call and cancelled by the upload
     * result, the cancel icon or message 223.
     */
    AlertDialog loadingDialog;
    private TextView uploadProgressNum;
    private ImageView uploadCancelButton;
    private ProgressBar uploadProgress;
    // 专区
    private HuaTi topic;
    private ArrayList<ImageItem> normalImages = new ArrayList<ImageItem>();//存放普通帖 选中的图片
    private ArrayList<ImageItem> longImages = new ArrayList<ImageItem>();//存放长帖 选中的图片
    /**
     * Full URLs (imagePrefix followed by a returned name) of uploaded pictures; sendPost and
     * mapUploadedImages append to it, and the success callbacks store it in BaseApp under
     * imageList.
     */
    List<String> uploadedImages = new ArrayList<String>();
    /**
     * Maps each local long-post picture path to the name the server returned for it; rebuilt by
     * every mapUploadedImages call.
     */
    Map<String, String> imagePathMap = new HashMap<String, String>();

    /**
     * requestData and shareContent hold the push message and share link built for the post just
     * published; imagePrefix is the URL prefix returned with the last upload.
     */
    private String requestData, shareContent, imagePrefix;//imagePrefixFromserver
    private String longDraft;//长贴草稿
    private String contentText = "";//普通贴的草稿
    /**
     * cachePath is the disk-cache file of imageUrl used as the WeChat thumbnail; messageText is
     * the text actually sent, reused as the share description and passed back by openPostList.
     */
    String cachePath, messageText = null;
    /**
     * Result of saving the song cover at quality 100 in loadMusicInfo; sendMusicPost adds a photo
     * entry only when it is non-empty.
     */
    String imageHash = "";

    int imageSize = 0;//分享到朋友圈显示的图片大小
    /**
     * Number of pictures in the current upload, set by showUploadDialog and reused and added to by
     * trackPostEvent.
     */
    private int imageCount;
    /**
     * Stored in BaseApp's data table under mHandler during initEvents so another screen can pass a
     * photo here. Message 200 carries a Bitmap in obj; the photo header is shown, and the publish
     * text colour is set according to whether a bitmap came and how long the typed text is.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    photoHeader.setVisibility(View.VISIBLE);
                    photoBitmap = (Bitmap) msg.obj;
                    if (photoBitmap != null) {
                        photoImage.setImageBitmap(photoBitmap);
                        if (contentEdit.getText().toString() != null || !contentEdit.getText().toString().equals("") || contentEdit.getText().toString().length() > 2)
                            publishButton.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        photoHeader.setVisibility(View.VISIBLE);
                        if (contentEdit.getText().toString() == null || contentEdit.getText().toString().equals("") || contentEdit.getText().toString().length() <= 2)
                            publishButton.setTextColor(getResources().getColor(R.color.color_CCFFFFFF));
                    }
                    break;
            }
        }
    };
    /**
     * 1-based number of the picture whose upload is reported next; reset to 1 before each upload,
     * after each result and after a post succeeds or fails.
     */
    int uploadIndex = 1;
    /**
     * Handed to ImageUploader.uploadFiles, so upload progress reaches the main thread here.
     * Message 222 advances the dialog: with three pictures and uploadIndex 2 the label reads 2/3
     * and the bar 2*100/3 = 66. Message 223 closes the dialog and marks the upload cancelled so
     * its result is dropped. The emoticon and long-post code also use this handler to post delayed
     * runnables.
     */
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 222:
                    int imageCount;
                    // The total is taken from the list of the active mode, the same list
                    // showUploadDialog counted.
                    if (longPostMode){
                           imageCount = longImagePaths.size();
                    }else{
                           imageCount = normalImagePaths.size();
                    }

                    // A total of zero leaves the label and bar untouched, so there is no division
                    // by zero.
                    if (imageCount!=0){
                        uploadProgressNum.setText("正在上传图片" + uploadIndex + "/" + imageCount );
                        int pb = uploadIndex * 100 / imageCount;

                        uploadProgress.setProgress(pb);
                        uploadIndex++;
                    }

                    break;
                case 223:
                    loadingDialog.cancel();
                    uploadCancelled = true;
                    break;
            }
        }
    };
    private ImageView bottom_bg;//点击隐藏输入框
    private View view_back;

    @Override
    public PostBiz createBiz() {
        return new PostBiz(this);
    }

    @Override
    protected void setStartusBar() {
        super.setStartusBar();
        // Turns on the immersion bar's keyboard option before applying the bar with init.
        mImmersionBar.keyboardEnable(true, 16).init();
    }

    @Override
    protected void initViews() {
        publishButton = (StateButton) getViewByID(R.id.tv_post_publish);
        uploadScroll = (ScrollView) findViewById(R.id.sv_post_up);
        photoHeader = (RelativeLayout) findViewById(R.id.rl_post_heard);
        cancelButton = (ImageView) findViewById(R.id.tv_post_cancle);
        contentEdit = (EmoticonsEditText) findViewById(R.id.et_post_content);

        ll_post_select = (LinearLayout) findViewById(R.id.ll_post_select);

        longPostLayout = (LinearLayout) findViewById(R.id.rl_post_long);
        photoLayout = (LinearLayout) findViewById(R.id.rl_post_photographtx);
        emotionsLayout = (LinearLayout) findViewById(R.id.rl_post_emotions);
        keyboardLayout = (LinearLayout) findViewById(R.id.rl_post_key_board);
        photoImage = (ImageView) findViewById(R.id.iv_post_photo);
        musicColumn = (RelativeLayout) findViewById(R.id.rl_post_music_column);
        musicPlayButton = (ImageView) findViewById(R.id.iv_post_remusicplay);
        photographButton = (ImageView) findViewById(R.id.tv_post_photographtx);
        musicDeleteView = (TextView) findViewById(R.id.tv_post_remusicdelete);
        musicTitleView = (TextView) findViewById(R.id.tv_post_hmusic);
        musicSingerView = (TextView) findViewById(R.id.tv_post_hsinger);

        emoticonInput = (EmoteInputView) findViewById(R.id.eiv_post_emoticons);
        emotionButton = (ImageView) findViewById(R.id.iv_post_emotions);
        keyboardButton = (ImageView) findViewById(R.id.iv_post_key_board);


        pictureGrid = (SodukuGridView) findViewById(R.id.mgv_post_show_picture);
        richEditor = (RichTextEditor) findViewById(R.id.rte_post_richeditor);
        longPostButton = (ImageView) findViewById(R.id.tv_post_long);
        weixinCircleButton = (ImageView) findViewById(R.id.iv_weixincircle);
        qqZoneButton = (ImageView) findViewById(R.id.iv_qqzone);
        anonymitySwitch = (SwitchCompat) findViewById(R.id.iv_anonymity_choose);


        topicCircleLayout = (RelativeLayout) findViewById(R.id.rl_pub_topic_circle);
        circleNameView = (TextView) findViewById(R.id.tv_pub_circle_name);
        anonymityGroup = (LinearLayout) findViewById(R.id.ll_pub_anonymity_group);
        generalHintView = (TextView) findViewById(R.id.tv_post_general_hint);
        selectAllLayout = (LinearLayout) findViewById(R.id.ll_post_select_all);
        keyboardBoomText = (TextView) findViewById(R.id.dgq_keyboard_boomText);
        faceBottomText = (TextView) findViewById(R.id.tv_pub_face_bottomText);
        postBottomText = (TextView) findViewById(R.id.tv_pub_post_bottomText);
        view_back = findViewById(R.id.view_back);
        bottom_bg = (ImageView) findViewById(R.id.iv_bottom_bg);
        photoBottomText = (TextView) findViewById(R.id.tv_pub_photo_bottomText);
    }

    @Override
    protected void initEvents() {
        musicStartCount = 1;
        musicPlaying = false;
        firstMusicSearch = true;

        setPublishStyle(false);
        longPostMode = false;
        Intent intent = getIntent();
        topicId = intent.getIntExtra("tid", 0);
        topicTitle = intent.getStringExtra("tv_post_list_title");
        postType = intent.getIntExtra("posttype", 0);
        topic = (HuaTi) intent.getSerializableExtra("huati");

        // 如果没有话题,新建一个空的
        if (topic == null) {
            // Later code reads topic.id, topic.towntalkTitle and topic.topicTitle, so an empty
            // topic stands in when the extra is missing.
            topic = new HuaTi();
        }
        baseApp = (BaseApp) getApplication();
        postSender = new QqShareHelper(context, this);
        wxShare = new WXShare(context);

        normalImagePaths = new ArrayList<>();
        longImagePaths = new ArrayList<>();
        draftStore = CacheManager.getInstance();
        musicPlayer = new MusicPlayer();
        anonymityDialog = new CAlterDialog(context);
        // musicIsFirst is stored as true on first use; onClick uses it to ask once before the
        // preview plays over mobile data.
        Object musicIsFirst = baseApp.getDataTable("musicIsFirst", false);
        if (musicIsFirst == null) {
            baseApp.setDataTable("musicIsFirst", true);
        }
        alterDialog = new CAlterDialog(context);
        postApi = new PostDetailApi();
        // Latitude, longitude and city are kept as they arrive and sent with whichever post is
        // published next.
        locationHelper = new LocationHelper(new LocationHelper.LocationCallback() {
            @Override
            public void OnLBSResult(int result, String lat, String lng, String cityName, String positionName) {
                latitude = lat;
                longitude = lng;
                city = cityName;
            }
        });
        locationHelper.start();
        // On the first post from this device WeChat Moments sharing is preselected; the success
        // callbacks then write isFirstPost false.
        firstPost = sp.get("isFirstPost", true);
        if (firstPost) {
            weixinCircleButton
                    .setImageResource(R.drawable.weixincircle_selector);
            weixinSelected = true;
        } else {
            weixinCircleButton.setImageResource(R.drawable.weixincircle_normal);
            weixinSelected = false;
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        pictureAdapter = new PostImageAdapter(context, normalImagePaths, mScreenWidth);
        pictureGrid.setAdapter(pictureAdapter);
        //切键盘时监听selectAllLayout的高度来判断键盘是否已出现或已消失,更新底部按钮样式
        selectAllLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A bottom that shrank between two non-zero layouts counts as the keyboard rising,
                // for example 1100 after 1920. Every other change, including the first layout
                // where oldBottom is 0, counts as the keyboard hidden.
                if (0 != bottom && 0 != oldBottom && oldBottom > bottom) { //键盘顶起
                    keyboardShown = true;
                    keyboardButton.setImageResource(R.drawable.dgq_key_board_selector);
                    keyboardBoomText.setTextColor(Color.parseColor("#368ce2"));
                } else { //键盘收起
                    keyboardShown = false;
                    keyboardButton.setImageResource(R.drawable.dgq_key_board_normal);
                    //文字变灰
                    keyboardBoomText.setTextColor(Color.parseColor("#7f7f7f"));
                    if (selectModePopup != null) {
                        if (!selectModePopup.isShowing()) {
                            selectModePopup.dismiss();
                        }
                    }
                }

                // On every layout pass the emoticon icon and its label are set from the panel's
                // visibility.
                if (emoticonInput.isShown()) {
                    emotionButton.setImageResource(R.drawable.dgq_post_face_selector);
                    faceBottomText.setTextColor(Color.parseColor("#368ce2"));
                }else {
                    emotionButton.setImageResource(R.drawable.dgq_post_face_normal);
                    faceBottomText.setTextColor(Color.parseColor("#7f7f7f"));
                }
            }
        });

        // posttype 1 opens as a music post, opens the song search once and reads any song already
        // in the data table; any other value shows the plain text box and picture grid.
        if (postType == 1) {
            initMusicPost();
            loadMusicInfo();
        } else {
            showNormalPost();
        }

        // With no topic the long-post option is hidden and the bottom icon and label become a
        // music-post entry; onClick then sends that button straight to the music search.
        if (topicId == 0) {
            longPostLayout.setVisibility(View.GONE);
            findViewById(R.id.view_3).setVisibility(View.GONE);
            anonymityGroup.setVisibility(View.GONE);
            longPostButton.setImageResource(R.drawable.dgq_post_music_normal);
            postBottomText.setText("音乐帖");
            postBottomText.setTextColor(Color.parseColor("#7f7f7f"));
        }
        // Runs while longPostMode is false, so it restores the normal and music drafts; the long
        // draft is loaded on the first switch to long mode.
        loadDraft();
        if (topic != null && topic.id > 0) {
            topicCircleLayout.setVisibility(View.VISIBLE);
            circleNameView.setText(topic.towntalkTitle);
            contentEdit.setHint("" + topic.topicTitle);
            richEditor.setHint("" + topic.topicTitle);
            generalHintView.setVisibility(View.GONE);
            richEditor.setTopicName(topic.towntalkTitle);
        } else {
            topicCircleLayout.setVisibility(View.GONE);
        }
        contentEdit.requestFocus();

        // While the text box has room to scroll, the parent ScrollView is told not to intercept
        // the touch until ACTION_UP, so dragging scrolls the text and not the page. Returning
        // false keeps the EditText's own touch handling.
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_post_content) {
                    if (isEditTextScrollable(contentEdit)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(
                                    false);
                        }
                    }
                }
                return false;
            }
        });
        generalHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                contentEdit.requestFocus();
                KeyboardUtil.showKeyboard(UserPostActivity.this, contentEdit);
            }
        });


        emoticonInput.setEditText(contentEdit);
        pictureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                //进入到这里说明是在普通贴中点到了图片选区
                if (position == normalImagePaths.size()) {
                    intent.setClass(context, AlbumActivity.class);
                    intent.putExtra("maxPic", 6);
                    intent.putExtra("from", "");
                    startActivityForResult(intent, 333);
                } else {
                    // normalImages is refreshed from the shared selection and stored under
                    // selectPicture before the viewer opens; the tapped picture is looked up by
                    // grid position, so the grid and the selection must hold the same order.
                    normalImages.clear();
                    normalImages.addAll(ImageSelectHelper.selectedImages);
                    baseApp.setDataTable("selectPicture", normalImages);
                    intent.setClass(context, AbumBigImageActivity.class);
                    intent.putExtra("isSelect", true);
                    intent.putExtra("item", (Serializable) normalImages.get(position));
                    intent.putExtra("isPost", true);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 259);
                }
            }
        });

        contentEdit.addTextChangedListener(this);
        richEditor.setTextWatcher(this);
        // Checking the switch only opens the prompt, and anonymityMode becomes 1 only if the
        // prompt confirms. A cancel unchecks the switch, which calls this listener again with
        // false and records a second analytics click.
        anonymitySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    showAnonymityPrompt();
                } else {
                    anonymityMode = 0;
                }
                //统计匿名
                saClick("发帖-匿实名", anonymitySwitch);
            }
        });

        baseApp.setDataTable("mHandler", mHandler);
        // The popup reads longPostMode when built, and it is false at this point, so it opens with
        // the normal option highlighted.
        createSelectModePopup();//选择类型
        createExitDialog();//退出对话框

        addOnSoftKeyBoardVisibleListener();
        longPostButton.setOnClickListener(this);
        contentEdit.setOnClickListener(this);
        emotionButton.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        photographButton.setOnClickListener(this);
        bottom_bg.setOnClickListener(this);
        keyboardButton.setOnClickListener(this);
        weixinCircleButton.setOnClickListener(this);
        qqZoneButton.setOnClickListener(this);
        musicDeleteView.setOnClickListener(this);
        musicPlayButton.setOnClickListener(this);
        keyboardBoomText.setOnClickListener(this);
        postBottomText.setOnClickListener(this);
        longPostLayout.setOnClickListener(this);
        photoLayout.setOnClickListener(this);
        emotionsLayout.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);
        view_back.setOnClickListener(this);
        photoBottomText.setOnClickListener(this);
    }

    private void showAnonymityPrompt() {
        // Result 0 turns anonymity on; any other result unchecks the switch and keeps the post
        // under the user's name.
        anonymityDialog
                .showDialogWithButtons("匿名提示",
                        "发匿名帖没有工钱和经验奖励。为保证隐身，匿名帖不在动态和个人中心显示！",
                        "确定", "取消", new CAlterDialog.ResultCallback() {

                            @Override
                            public void onAlterResult(int result) {
                                switch (result) {
                                    case 0:
                                        anonymityMode = 1;
                                        break;
                                    default:
                                        anonymitySwitch.setChecked(false);
                                        anonymityMode = 0;
                                        break;
                                }

                            }
                        });
    }

    /**
     * Only colours change: enabled gives a white background, disabled a light blue one whose
     * pressed colour is the same. The button stays clickable either way, and the length checks
     * happen in submitNormalPost and submitLongPost.
     */
    private void setPublishStyle(boolean isCan) {
        if (isCan) {
            publishButton.setNormalStrokeWidth(0);
            publishButton.setNormalBackgroundColor(Color.parseColor("#ffffff"));
            publishButton.setNormalTextColor(Color.parseColor("#046fdb"));

            publishButton.setPressedStrokeWidth(0);
            publishButton.setPressedBackgroundColor(Color.parseColor("#f8f8f8"));
            publishButton.setPressedTextColor(Color.parseColor("#046fdb"));
        } else {
            publishButton.setNormalStrokeWidth(0);
            publishButton.setNormalBackgroundColor(Color.parseColor("#81B6EC"));
            publishButton.setNormalTextColor(Color.parseColor("#046fdb"));

            publishButton.setPressedStrokeWidth(0);
            publishButton.setPressedBackgroundColor(Color.parseColor("#81B6EC"));
            publishButton.setPressedTextColor(Color.parseColor("#046fdb"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initMusicPost() {
        // Hides the picture, long-post and anonymity controls. firstMusicSearch makes the search
        // screen open only on the first call; its answer returns through onActivityResult under
        // request 160.
        photoLayout.setVisibility(View.GONE);
        longPostLayout.setVisibility(View.GONE);
        anonymityGroup.setVisibility(View.GONE);
        findViewById(R.id.view_3).setVisibility(View.GONE);
        findViewById(R.id.view_2).setVisibility(View.GONE);

        contentEdit.setHint("这么好听的歌,就不说点什么吗?");
        if (firstMusicSearch) {
            Intent musicPost = new Intent();
            musicPost.setClass(UserPostActivity.this, SearchMusicActivity.class);
            startActivityForResult(musicPost, 160);
            firstMusicSearch = false;
        }
    }

    private int keyboardHeight;

    /**
     * Measures the keyboard height from the first global layout where the keyboard takes space,
     * and sets the emoticon panel to that height. Height is decor height minus visible frame
     * height minus status bar. With no keyboard, a frame from 63 to 1920 on a 1920 px decor with a
     * 63 px bar gives 1920-1857-63 = 0, so measuring goes on. A frame from 63 to 1100 gives
     * 1920-1037-63 = 820, which is kept and not measured again.
     */
    public void addOnSoftKeyBoardVisibleListener() {
        final View decorView = getWindow().getDecorView();
        decorView
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (keyboardHeight == 0) {
                                    Rect r = new Rect();
                                    decorView.getWindowVisibleDisplayFrame(r);
                                    int screenHeight = 0;
                                    int visibleBottom = r.bottom;
                                    int visibleTop = r.top;
                                    int visibleHeight = visibleBottom
                                            - visibleTop;

                                    screenHeight = decorView.getHeight();
                                    int heightDiff = screenHeight - visibleHeight;
                                    heightDiff -= ScreenUtil.getStatusBarHeight(context);
                                    keyboardHeight = heightDiff;
                                    if (keyboardHeight != 0) {
                                        emoticonInput
                                                .setHeight(keyboardHeight);
                                    }

                                }
                            }
                        });
    }

    private void showNormalPost() {
        // Shows the text box and picture area and hides the rich editor, the layout of a normal
        // post.
        photoLayout.setVisibility(View.VISIBLE);
        uploadScroll.setVisibility(View.VISIBLE);
        richEditor.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_bottom_bg:
                hideContentKeyboard();
                emoticonInput.setVisibility(View.GONE);
                break;
            case R.id.iv_post_photo:
            case R.id.iv_post_remusicplay:
                // App-wide music playback is stopped first. While stopped, if musicIsFirst is true
                // and Wi-Fi is not connected the user is asked; confirming plays and stores false,
                // so later plays start at once. If the flag was never stored, a tap while stopped
                // does nothing.
                stopMusicPlayer();
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Object musicIsFirst = baseApp.getDataTable("musicIsFirst", false);
                if (!musicPlaying) {
                    if (musicIsFirst != null) {
                        if ((boolean) musicIsFirst && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                            alterDialog.showDialogWithButtons("温馨提示", "你目前处于手机流量状态！", "继续播放", "取消播放",
                                    new CAlterDialog.ResultCallback() {
                                        @Override
                                        public void onAlterResult(int result) {
                                            switch (result) {
                                                case 0:
                                                    toggleMusicPlay();
                                                    //更新数据
                                                    baseApp.setDataTable("musicIsFirst", false);
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            toggleMusicPlay();
                        }
                    }
                } else {
                    toggleMusicPlay();
                }
                break;
            case R.id.et_post_content:
                if (emoticonInput.isShown()) {
                    emoticonInput.setVisibility(View.GONE);
                }
                showKeyboard();
                break;
            case R.id.dgq_keyboard_boomText:
            case R.id.iv_post_key_board:
            case R.id.rl_post_key_board:
                // Toggles the soft keyboard; showing it also hides the emoticon panel.
                if (keyboardShown) {
                    hideContentKeyboard();
                }else {//键盘未出现的状态点击事件
                    emoticonInput.setVisibility(View.GONE);//键盘和表情键盘互斥
                    showKeyboard();
                }

                break;
            case R.id.iv_post_emotions:
            case R.id.rl_post_emotions:
                if (emoticonInput.isShown()){
                    emoticonInput.setVisibility(View.GONE);
                    emotionButton.setImageResource(R.drawable.dgq_post_face_normal);
                    faceBottomText.setTextColor(Color.parseColor("#7f7f7f"));
                }else {
                    // The keyboard is asked to hide first and the panel appears 100 ms later, so
                    // the two are not shown together.
                    hideContentKeyboard();
                    uploadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            emoticonInput.setVisibility(View.VISIBLE);
                            emotionButton.setImageResource(R.drawable.dgq_post_face_selector);
                            faceBottomText.setTextColor(Color.parseColor("#368ce2"));
                        }
                    },100L);
                }
                break;
            case R.id.iv_qqzone:
                //统计QQ空间的选择
                saClick("发帖-QQ空间", qqZoneButton);
                // Each toggle only records the choice and swaps the icon; sharing happens after a
                // successful post.
                if (!qqZoneSelected) {
                    qqZoneSelected = true;
                    qqZoneButton.setImageResource(R.drawable.share_qqzone_selector);
                } else {
                    qqZoneSelected = false;
                    qqZoneButton.setImageResource(R.drawable.share_qqzone_normal);
                }
                break;
            case R.id.iv_weixincircle:
                //统计朋友圈的选择
                saClick("发帖-朋友圈", weixinCircleButton);
                if (!weixinSelected) {
                    weixinSelected = true;
                    weixinCircleButton.setImageResource(R.drawable.weixincircle_selector);
                } else {
                    weixinSelected = false;
                    weixinCircleButton.setImageResource(R.drawable.weixincircle_normal);
                }
                break;
            case R.id.rl_post_long:
            case R.id.tv_post_long://底部显示的 长帖/普通帖
            case R.id.tv_pub_post_bottomText:
                //没有话题时直接打开音乐搜索界面
                if (topicId == 0) {
                    Intent musicPost = new Intent();
                    musicPost.setClass(UserPostActivity.this, SearchMusicActivity.class);
                    startActivityForResult(musicPost, 160);
                } else {
                    //每次点击都打相应的统计标签
                    saClick("发帖-长短帖", longPostLayout);
                    // 显示选择框,弹出
                    int[] local = new int[2];
                    longPostButton.getLocationOnScreen(local);

                    // The popup is placed above the button: x is 30 dp left of the button and y is
                    // the popup height plus 10 dp above its top. With the button at (600, 1700), 3
                    // px per dp and a 120 dp = 360 px popup, it shows at (510, 1310).
                    int bottom = DensityUtil.dpToPx(10.0F);
                    int left = DensityUtil.dpToPx(30.0F);
                    if (selectModePopup != null) {
                        if (!selectModePopup.isShowing())
                            selectModePopup.showAtLocation(longPostButton, 0, local[0] - left,
                                    local[1] - selectModePopup.getHeight() - bottom);
                    }
                }
                break;
            case R.id.rl_post_photographtx:
            case R.id.tv_pub_photo_bottomText:
            case R.id.tv_post_photographtx:
                KeyboardUtil.hideKeyboard(UserPostActivity.this, contentEdit);
                pickPhoto();
                break;
            case R.id.tv_post_cancle:
            case R.id.view_back:
                finish();
                break;
            case R.id.tv_post_publish:
                // Needs a logged-in user and a connection; without login the login screen opens,
                // without a connection a failure toast shows and nothing is sent.
                if (BaseApp.isLogin()) {
                    //每次点击都打相应的统计标签
                    saClick("发帖-发布", publishButton);
                    if (DensityUtil.isNetworkConnected()) {
                        if (longPostMode) {
                            submitLongPost();
                        } else {
                            submitNormalPost();
                        }
                    } else {
                        new StatueToast()
                                .setStatus("网络连接失败",
                                        R.drawable.post_fail).setShowDuration(1).show();
                    }
                } else {
                    starLoginActivity();
                }
                break;
            case R.id.tv_post_remusicdelete:
                // Removing the song resets the play icon and state, reopens the song search and
                // releases the current player.
                musicPlayButton
                        .setBackgroundResource(R.drawable.music_post_pause);
                musicPlaying = false;
                intent.setClass(UserPostActivity.this, SearchMusicActivity.class);
                startActivityForResult(intent, 160);
                musicPlayer.release();
                break;
        }
    }

    /**
     * Opens the album when storage permission is already granted. Otherwise a dialog explains and
     * asks for write storage: success opens the album, refusal opens the settings page, and onNext
     * runs this check again.
     */
    private void pickPhoto() {
        final CAlterDialog dialog = new CAlterDialog(context);
        if (!RxPermissionsUtil.checkStoragePermission(context)) {
            dialog.createDialog("温馨提示!",
                    "您还未开启相册权限，授权后才能上传图片，马上去开启授权吧", "马上开启", "",
                    new CAlterDialog.ResultCallback() {

                        @Override
                        public void onAlterResult(int result) {
                            RxPermissionsUtil.get().init(UserPostActivity.this).requestWriteStorage(new OnPermissionListener() {
                                @Override
                                public void onSuccess() {
                                    openAlbum();
                                }

                                @Override
                                public void onRefuse() {
                                    PermissionPageUtils.GoToSetting(UserPostActivity.this);
                                }

                                @Override
                                public void onNext() {
                                    pickPhoto();
                                }
                            });
                        }
                    });
        } else {
            openAlbum();
        }
    }

    private void openAlbum() {
        // In long mode longImagePaths is first refreshed from the editor and put into the shared
        // selection, so the album opens with the editor's pictures already ticked.
        Intent intent = new Intent();
        intent.setClass(context, AlbumActivity.class);
        //长贴模式下,把编辑器中已有的图片装进选择列表
        if (longPostMode) {
            longImagePaths = richEditor.getImagePaths();
            fillSelectedImages(longImagePaths);
            //文中模式 最多添加12张
            intent.putExtra("maxPic", 12);
        } else {
            //文下模式 最多添加6张
            intent.putExtra("maxPic", 6);
        }
        intent.putExtra("from", "");
        startActivityForResult(intent, 333);
    }

    /**
     * Fills the shared selection from the editor's pictures only when nothing is selected, so an
     * existing selection is never doubled.
     */
    private void fillSelectedImages(List<String> longImagePaths) {
        if (ImageSelectHelper.selectedImages.size() == 0) {
            for (int i = 0; i < longImagePaths.size(); i++) {
                ImageItem item = new ImageItem();
                item.imagePath = longImagePaths.get(i);
                ImageSelectHelper.selectedImages.add(item);
            }
        }
    }

    @Override
    public void finish() {
        if (postDone) {
            super.finish();
        } else if (TextUtil.isEmpty(richEditor.getContentText())
                && TextUtil.isEmpty(contentText)
                && ImageSelectHelper.selectedImages.size() == 0) {
            super.finish();
        } else {
            KeyboardUtil.hideKeyboard(UserPostActivity.this);
            if (exitDialog != null) {
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }
        }
        KeyboardUtil.hideKeyboard(UserPostActivity.this);
    }

    /**
     * Save writes the draft of the current mode; Don't save blanks all three draft keys of the
     * topic; cancelling only closes the dialog and the screen stays open.
     */
    private void createExitDialog() {
        exitDialog = new BottomActionDialog(this, "退出编辑,是否保存草稿?", "保存", "不保存");
        exitDialog.setOwnerActivity(this);
        exitDialog.setListener(new BottomActionDialog.OnActionListener() {
            @Override
            public void onFirstClick() {
                saveDraft();
                exitDialog.dismiss();
                postDone = true;
                finish();
            }

            @Override
            public void onSecondClick() {
                exitDialog.dismiss();
                clearDrafts();
                postDone = true;
                finish();
            }

            @Override
            public void onCancelClick() {
                exitDialog.dismiss();
            }
        });
    }

    //此方法创建帖子选择类型的弹出框
    private void createSelectModePopup() {
        // The popup is 100 by 120 dp and inflated once; the two option layouts below switch the
        // mode and recolour their own icons and labels.
        int postWidth = DensityUtil.dpToPx(100.0F);
        int postHeight = DensityUtil.dpToPx(120.0F);
        View view = View.inflate(context, R.layout.dgq_post_select_mode_pop,
                null);
        selectModePopup = new PopupWindow(view, postWidth, postHeight);
        selectModePopup.setBackgroundDrawable(context.getResources().getDrawable(R.color.dgq_50black));
        selectModePopup.setFocusable(true);
        LinearLayout pubLayout = (LinearLayout) view
                .findViewById(R.id.ll_select_mode_pub);
        final ImageView pubIcon = (ImageView) view
                .findViewById(R.id.iv_select_mode_pub);
        final TextView pubText = (TextView) view
                .findViewById(R.id.tv_select_mode_pub);
        LinearLayout longLayout = (LinearLayout) view
                .findViewById(R.id.ll_select_mode_long);
        final ImageView longIcon = (ImageView) view
                .findViewById(R.id.iv_select_mode_long);
        final TextView longText = (TextView) view
                .findViewById(R.id.tv_select_mode_long);

        if (longPostMode) {
            pubText.setTextColor(getResources().getColor(R.color.color_7f7f7f));
            longText.setTextColor(Color.parseColor("#368ce2"));
            pubIcon.setImageResource(R.drawable.dgq_post_pub_normal);
            longIcon.setImageResource(R.drawable.dgq_post_pub_long_selector);
        } else {
            pubText.setTextColor(Color.parseColor("#368ce2"));
            longText.setTextColor(getResources().getColor(R.color.color_7f7f7f));
            pubIcon.setImageResource(R.drawable.dgq_post_pub_selector);
            longIcon.setImageResource(R.drawable.dgq_post_pub_long_normal);
        }
        // Normal mode points the emoticon panel at the text box, moves the keyboard there and
        // replaces the shared selection with normalImages, so the album shows only this mode's
        // pictures.
        pubLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                longPostMode = false;//此变量用来区分普通帖和长帖
                pubText.setTextColor(Color.parseColor("#368ce2"));
                longText.setTextColor(getResources().getColor(R.color.color_7f7f7f));
                pubIcon.setImageResource(R.drawable.dgq_post_pub_selector);
                longIcon.setImageResource(R.drawable.dgq_post_pub_long_normal);
                postBottomText.setText("普通帖");
                longPostButton.setImageResource(R.drawable.dgq_post_pub_selector);
                emoticonInput.setEditText(contentEdit);
                contentEdit.requestFocus();
                KeyboardUtil.hideKeyboard(UserPostActivity.this, richEditor.getFocus());
                KeyboardUtil.showKeyboard(UserPostActivity.this, contentEdit);

                uploadScroll.setVisibility(View.VISIBLE);
                richEditor.setVisibility(View.GONE);
                longPostButton.setImageResource(R.drawable.dgq_post_pub_selector);
                ImageSelectHelper.clearSelected();//保证每次进入,图片选中状态都不会错乱
                ImageSelectHelper.selectedImages.addAll(normalImages);
                if (selectModePopup != null) {
                    if (selectModePopup.isShowing()) {
                        selectModePopup.dismiss();
                    }
                }
            }
        });
        longLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Long mode shows the rich editor, connects it to the emoticon panel and replaces
                // the shared selection with longImages.
                longPostMode = true;
                pubText.setTextColor(getResources().getColor(R.color.color_7f7f7f));
                longText.setTextColor(Color.parseColor("#368ce2"));
                pubIcon.setImageResource(R.drawable.dgq_post_pub_normal);
                longIcon.setImageResource(R.drawable.dgq_post_pub_long_selector);

                uploadScroll.setVisibility(View.GONE);
                richEditor.setVisibility(View.VISIBLE);
                richEditor.setEmoji(emoticonInput);
                richEditor.getFocus().requestFocus();
                postBottomText.setText("发长帖");

                longPostButton.setImageResource(R.drawable.dgq_post_pub_long_selector);
                ImageSelectHelper.clearSelected();//保证每次进入,图片选中状态都不会错乱
                ImageSelectHelper.selectedImages.addAll(longImages);
                if (selectModePopup != null) {
                    if (selectModePopup.isShowing()) {
                        selectModePopup.dismiss();
                    }
                }

                // The first switch only schedules longPostReadyRunnable 150 ms later, which marks
                // the mode ready and loads the long draft; later switches move the keyboard to the
                // editor straight away.
                if (longPostReady) {
                    KeyboardUtil.hideKeyboard(UserPostActivity.this, contentEdit);
                    KeyboardUtil.showKeyboard(UserPostActivity.this, richEditor.getFocus());
                }

                if (!longPostReady) {
                    uploadHandler.postDelayed(longPostReadyRunnable,150L);
                }
            }
        });

        view.setFocusableInTouchMode(true);
        // Back closes an open popup; false is returned in every case, so the key is not consumed.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && selectModePopup != null) {
                    if (selectModePopup.isShowing()) {
                        selectModePopup.dismiss();
                        return false;
                    }
                }
                return false;
            }
        });
    }

    Runnable longPostReadyRunnable = new Runnable() {
        @Override
        public void run() {
            longPostReady = true;
            // loadDraft now sees longPostMode true and appends the stored long draft to whatever
            // the editor already holds.
            loadDraft();
        }
    };

    private void submitLongPost() {
        // Needs three or more characters of editor text. With pictures, each is compressed into
        // the post image folder and the upload starts only after every picture has succeeded; a
        // compression error replaces the list with the original files and uploads those. Without
        // pictures the post goes straight to mapUploadedImages with no names.
        String content = richEditor.getContentText();
        longImagePaths.clear();
        longImagePaths = richEditor.getImagePaths();

        if (!TextUtil.isEmpty(content)) {
            if (content.length() < 3) {
                showShortToast("亲，内容至少输入三个字哦");
                return;
            }
            if (longImagePaths.size() > 0) {
                biscuit = null;
                final List<String> allPaths = new ArrayList<>();
                if (biscuit == null) {
                    biscuit = Biscuit.builder(UserPostActivity.this).addPaths(longImagePaths).setIgnoreInvalid(false)
                            .setListener(new com.dalvario.util.biscuit.CompressListener() {
                                int count = 0;
                                @Override
                                public void onSuccess(String imgPath, int index) {
                                    allPaths.add(imgPath);
                                    // count belongs to this listener, so it counts successes of
                                    // this compression run only.
                                    if (++count == longImagePaths.size()) {
                                        uploadImages(allPaths);
                                    }
                                }

                                @Override
                                public void onError(CompressException exp) {
                                    //压缩失败时上传原图
                                    allPaths.clear();
                                    allPaths.addAll(longImagePaths);
                                    uploadImages(allPaths);
                                }
                            })
                            .setKeepAlpha(true)
                            .setTargetDir(FileUtils.getPostImageDir())
                            .setMinSize(100L).build();
                } else {
                    biscuit.addPaths(longImagePaths);
                    biscuit.compressAll();
                }
            } else {
                mapUploadedImages("");
            }
        } else {
            showLongToast("您还没有输入任何内容哦");
        }
    }

    //上传之后 根据图片下标一一对应
    protected void mapUploadedImages(String images) {

        // images is the comma-separated list of server names in upload order. Each becomes a full
        // URL in uploadedImages, and when its count equals longImagePaths the i-th local path maps
        // to the i-th name: a.jpg,b.jpg with x1,x2 give a.jpg to x1 and b.jpg to x2. Each picture
        // block (type 1) of the editor data then gets its mapped name in place of the local path,
        // and the JSON is sent with the names.
        List<EditData> editDatas = richEditor.buildEditData();
        imagePathMap.clear();
        if (images != null && !images.equals("")) {
            String[] allimages = images.split(",");
            for (int i = 0; i < allimages.length; i++) {
                String url = imagePrefix
                        + allimages[i];
                uploadedImages.add(url);
                if (longImagePaths.size() == allimages.length) {
                    imagePathMap.put(longImagePaths.get(i), allimages[i]);
                }
            }

            // 手机图片地址改为上传后的图片地址
            for (int i = 0; i < editDatas.size(); i++) {
                if (editDatas.get(i).type == 1) {
                    String oldUrl = editDatas.get(i).imagePath;

                    editDatas.get(i).imagePath = imagePathMap.get(oldUrl);
                }
            }
        }
        // The long post goes out with the editor blocks as JSON and the raw comma-separated names;
        // the presenter answers through doLongPostSucess or doPostError.
        mvpBiz.pushLongPost(anonymityMode, topicId, latitude, longitude, topic.id,
                city, postType, JsonUtil2.toJson(editDatas), images);
    }

    private void submitNormalPost() {

        // Checks run in this order: emoji-only text, empty text, then two characters or fewer
        // after trimming. A normal post with pictures compresses and uploads them the same way as
        // a long post, and without pictures posts at once. A music post also needs a song link,
        // and without one nothing happens and no message appears.
        String content = contentEdit.getText().toString().trim();
        //匹配是否只发表情
        if (!onlyContainsEmoji(content)) {
            if (postType == 0) {
                if (!TextUtil.isEmpty(content)) {
                    if (content.length() > 2) {
                        if (normalImagePaths != null && normalImagePaths.size() > 0) {
                            final List<String> allPaths = new ArrayList<>();
                            biscuit = null;
                            if (biscuit == null) {
                                biscuit = Biscuit.builder(UserPostActivity.this).addPaths(normalImagePaths).setIgnoreInvalid(false)
                                        .setListener(new com.dalvario.util.biscuit.CompressListener() {
                                            int count = 0;

                                            @Override
                                            public void onSuccess(String imgPath, int index) {
                                                allPaths.add(imgPath);
                                                if (++count == normalImagePaths.size()) {
                                                    uploadImages(allPaths);
                                                }
                                            }

                                            @Override
                                            public void onError(CompressException exp) {
                                                allPaths.clear();
                                                allPaths.addAll(normalImagePaths);
                                                uploadImages(allPaths);
                                            }
                                        }).setKeepAlpha(true).setTargetDir(FileUtils.getPostImageDir()).setMinSize(100L).build();
                            } else {
                                biscuit.addPaths(normalImagePaths);
                                biscuit.compressAll();
                            }
                        } else {
                            submitPost("");
                        }
                    } else {
                        showShortToast("亲，内容至少输入三个字哦");
                    }
                } else {
                    Toast.makeText(UserPostActivity.this, "您还没有输入任何内容哦", Toast.LENGTH_LONG).show();
                }
            } else if (postType == 1) {
                if (!TextUtil.isEmpty(content)) {
                    if (content.length() > 2) {
                        if (!TextUtil.isEmpty(musicLink)) {
                            submitPost("");
                        }
                    } else {
                        showShortToast("亲，内容至少输入三个字哦");
                    }
                } else {
                    Toast.makeText(UserPostActivity.this, "您还没有输入任何内容哦", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            showLongToast("亲，只发表情，让人怎么回呢？写几个字吧~");
        }
    }

    private void uploadImages(List<String> allPaths) {
        // Clears an earlier cancel on the shared uploader, shows the progress dialog and uploads.
        // A result arriving after the user cancelled is dropped; otherwise the returned prefix is
        // kept for URLs and the names go to submitPost or mapUploadedImages by mode. The dialog is
        // closed in both cases unless the activity is finishing.
        ImageUploader.getInstance().setCancelled(false);

        uploadIndex = 1;
        uploadCancelled = false;
        showUploadDialog();
        ImageUploader.getInstance().uploadFiles(allPaths, uploadHandler,
                "", new ImageUploader.UploadResultListener() {
                    @Override
                    public void onUploadResult(String images, String prefix) {
                        if (!uploadCancelled) {

                            imagePrefix = prefix;
                            uploadIndex = 1;

                            if (!longPostMode) {
                                submitPost(images);
                            } else {
                                mapUploadedImages(images);
                            }
                        }

                        if (loadingDialog != null) {
                            if (!isFinishing()) {
                                loadingDialog.cancel();
                            }
                        }

                    }
                });
    }

    private void toggleMusicPlay() {
        // Flips musicPlaying and the icon, then sets the icon again from the player's real state;
        // with no player yet it shows play and the flag becomes false. The first tap after a song
        // is set loads it on a background thread; later taps toggle pause on the loaded song.
        if (baseApp.getMusicPlayerStatus() == MusicPlayerStatus.playing) {
            stopMusicPlayer();
        }
        if (musicPlaying) {
            musicPlayButton.setImageResource(R.drawable.music_post_play);
            musicPlaying = false;
        } else {
            musicPlayButton.setImageResource(R.drawable.music_post_pause);
            musicPlaying = true;
        }
        if (musicPlayer.player == null) {
            musicPlayButton.setImageResource(R.drawable.music_post_play);
            musicPlaying = false;
        } else {
            if (musicPlayer.player.isPlaying()) {
                musicPlayButton.setImageResource(R.drawable.music_post_play);
            } else {
                musicPlayButton.setImageResource(R.drawable.music_post_pause);
            }
        }
        if (musicStartCount == 1) {
            // 第一次播放时加载歌曲
            new Thread(new Runnable() {
                @Override
                public void run() {
                    musicPlayer.loadSong(musicInfo.songLink);
                }
            }).start();
        } else {
            musicPlayer.togglePlayPause();
        }
        musicStartCount++;
    }

    private void loadMusicInfo() {
        // Reads the song left in BaseApp under musicInfoAdd by the search screen or the music
        // draft and fills the music row; a stored song is enough to make this a type 1 post. The
        // cover comes from the image cache or is downloaded and scaled, and either way is saved at
        // quality 100 with the result kept in imageHash. Nothing changes when no song is stored.
        Object musicInfoAdd = baseApp.getDataTable("musicInfoAdd", false);
        if (musicInfoAdd != null) {
            postType = 1;
            musicInfo = (MusicInfo) musicInfoAdd;
            String avatar = musicInfo.pic;
            musicLink = musicInfo.songLink;
            generalHintView.setVisibility(View.GONE);
            musicSingerView.setText(musicInfo.artistName);
            musicTitleView.setText(musicInfo.songName);
            contentEdit.setHint("这么好听的歌,就不说点什么吗？");
            photoBitmap = ImageCache.findCachedBitmap(avatar);
            if (photoBitmap != null) {
                imageHash = ImageUtils.saveBitmapWithQuality(photoBitmap, 100);
                photoImage.setImageBitmap(photoBitmap);
            } else {
                ImageLoader.getInstance().loadImage(avatar,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String arg0,
                                                         View arg1) {
                            }

                            @Override
                            public void onLoadingFailed(String arg0,
                                                        View arg1, FailReason arg2) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap arg2) {
                                photoBitmap = scaleBitmap(arg2);
                                photoImage.setImageBitmap(photoBitmap);
                                imageHash = ImageUtils
                                        .saveBitmapWithQuality(photoBitmap, 100);
                            }

                            @Override
                            public void onLoadingCancelled(String arg0,
                                                           View arg1) {
                            }
                        });
            }
        }
    }

    private Bitmap scaleBitmap(Bitmap bit) {
        // Scales so the shorter side equals the screen width, keeping the aspect ratio: on a 1080
        // px screen an 800x600 picture becomes 1440x1080 and a 600x800 one 1080x1440. The source
        // is recycled when a different bitmap comes back; after an exception whatever was produced
        // is returned, possibly null.
        int bitWidth = bit.getWidth();
        int bitHeight = bit.getHeight();
        Bitmap bitmap = null;
        try {
            int h = 0;
            int w = 0;
            if (bitWidth > bitHeight) {
                h = mScreenWidth;
                float wh = (float) h / bitHeight;
                w = (int) (bitWidth * wh);
                bitmap = ImageUtils.scaleBitmap(bit, w, h);
            } else {
                w = mScreenWidth;
                float hw = (float) w / bitWidth;
                h = (int) (bitHeight * hw);
                bitmap = ImageUtils.scaleBitmap(bit, w, h);
            }
            if (bitmap != bit && bit != null && !bit.isRecycled()) {
                bit.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void submitPost(String images) {
        // Sends the typed text with the uploaded names. A normal post with no topic goes to topic
        // 1. For music, songId must be numeric or Integer.parseInt throws NumberFormatException,
        // and the artist name is passed for both the artist and album parameters.
        if (TextUtil.isEmpty(images)) {
            images = "";
        }
        messageText = contentEdit.getText().toString();
        showLoadingDialog("", false);
        switch (postType) {
            case 0:
                if (topicId == 0) {
                    topicId = 1;
                }
                sendPost(anonymityMode, topicId, latitude, longitude, topic.id,
                        city, postType, messageText, images);
                break;
            case 1:
                errorText = "由于版权问题，你不能使用本音乐。换个心情，换一首歌吧！";
                int songId = Integer.parseInt(musicInfo.songId);
                if (topicId != 0) {
                    postType = 1;
                } else {
                    topicId = 1;
                }
                sendMusicPost(anonymityMode, topicId, latitude, longitude,
                        city, postType, messageText, "", songId,
                        musicInfo.songName, musicInfo.artistName, musicInfo.artistName,
                        musicInfo.pic, musicInfo.lyric);
                break;
        }
    }

    private void sendPost(int anonymityMode, int topicId, String latitude,
                          String longitude, int topic, String city, int postType,
                          String contentText, String images) {

        // Adds the full URL of each uploaded name to uploadedImages before the raw comma-separated
        // names go to the presenter.
        if (images != null && !images.equals("")) {
            String[] allimages = images.split(",");
            for (int i = 0; i < allimages.length; i++) {
                String url = imagePrefix
                        + allimages[i];
                uploadedImages.add(url);

            }
        }
        mvpBiz.pushPost(anonymityMode, topicId, latitude, longitude, topic,
                city, postType, contentText, images);
    }

    private void sendMusicPost(int anonymityMode, int topicId,
                               String latitude, String longitude, String city,
                               int postType, String contentText, String imageUrl,
                               int songId, String songName, String artist,
                               String albumName, String pic, String lyricUrl) {
        // Passes the text and song fields to the presenter, which reports through
        // doMusicPostSuccess or doMusicPostError.
        List<Map<String, String>> listPhotos = new ArrayList<>();
        if (!imageHash.equals("") && imageHash != null) {
            Map<String, String> map = new HashMap<>();
            map.put("imageName", "photo");
            map.put("imagePath", imageHash);
            listPhotos.add(map);
        } else {
            this.imageUrl = "";
        }
        mvpBiz.pushMusicPost(anonymityMode, topicId, latitude,
                longitude, city, postType, contentText, imageUrl, songId,
                songName, artist, albumName, pic, lyricUrl);

    }

    private void shareToQzone() {
        // Builds the push message for the new post id and turns it into the share link; the title
        // is the topic title and the description the sent text. The result callback is empty, so
        // the outcome does not change the screen.
        requestData = ApiRequests.buildPushMessage(0, topicId, postId);
        shareContent = postSender.buildUrl(1, requestData);
        postSender.shareToQZone(this, shareContent, topicTitle, messageText,
                imageUrl, new ShareResultListener() {
                    @Override
                    public void onResult(int retCode, String retInfo, Bundle bundle,
                                  Bitmap bitmap) {

                    }
                });
    }

    String imageUrl = "";

    private void shareToWeixinFriends() {
        //微信分享 判断图片大小
        File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (imageFile != null)
            cachePath = imageFile.getPath().toString();
        if (cachePath != null) {

            int fileSize = (int) FileUtils.getFileSize(new File(cachePath));
            imageSize = fileSize;
        }
        if (imageSize == 0) {
            shareBitmap = null;
        } else {
            //图片较大时压缩后作为缩略图
            if (imageSize >= 50 * 1024) {
                shareBitmap = ImageUtils.loadCompressedBitmap(cachePath);
            } else {
                shareBitmap = ImageUtils.loadBitmap(cachePath);
            }
        }
        requestData = ApiRequests.buildPushMessage(0, topicId, postId);
        shareContent = postSender.buildUrl(1, requestData);
        wxShare.shareWebpageFull(true, shareContent,
                topicTitle, messageText, shareBitmap, new WXShare.ShareResultListener() {
                    @Override
                    public void OnWXResult(int result, String resultMsg) {
                        switch (result) {
                            case 0:
                                mvpBiz.requestShareLog(1, "wxfriends");
                                break;
                            case -1:
                                postDone = true;
                                finish();
                                break;
                        }
                    }
                });
    }

    private void shareToWeixinAndQzone() {
        //微信分享 判断图片大小
        File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUrl);
        if (imageFile != null)
            cachePath = imageFile.getPath().toString();
        if (cachePath != null) {

            int fileSize = (int) FileUtils.getFileSize(new File(cachePath));
            imageSize = fileSize;
        }
        if (imageSize == 0) {
            shareBitmap = null;
        } else {
            //图片较大时压缩后作为缩略图
            if (imageSize >= 50 * 1024) {
                shareBitmap = ImageUtils.loadCompressedBitmap(cachePath);
            } else {
                shareBitmap = ImageUtils.loadBitmap(cachePath);
            }
        }
        requestData = ApiRequests.buildPushMessage(0, topicId, postId);
        shareContent = postSender.buildUrl(1, requestData);
        wxShare.shareWebpageFull(true, shareContent,
                topicTitle, messageText, shareBitmap, new WXShare.ShareResultListener() {
                    @Override
                    public void OnWXResult(int result, String resultMsg) {
                        switch (result) {
                            case 0:
                                shareToQzone();
                                mvpBiz.requestShareLog(1, "wxfriends");
                                break;
                            case -1:
                                shareToQzone();
                                postDone = true;
                                finish();
                                break;
                        }
                    }
                });
    }

    private void openPostList() {
        // Returns result 500 with the post id, topic, text, city, image URL and, for music posts,
        // the song fields, then closes through the postDone path.
        Intent intent = new Intent();
        intent.setClass(UserPostActivity.this, PostListActivity.class);
        intent.putExtra("imagePath", imageUrl);
        intent.putExtra("message", messageText);
        intent.putExtra("thid", postId);
        intent.putExtra("tid", topicId);
        intent.putExtra("city", city);
        if (postType == 1) {
            intent.putExtra("singer", musicInfo.artistName);
            intent.putExtra("songname", musicInfo.songName);
            intent.putExtra("songid", musicInfo.songId);
            intent.putExtra("songlink", musicInfo.songLink);
        }
        setResult(500, intent);
        postDone = true;
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 700) {//要么关闭当前界面  要么显示音乐布局
            if (data.getStringExtra("result").equals("ok")) {
                // A chosen song turns this into a music post: pictures and long post are hidden,
                // the play count restarts so the next tap loads the new song, and loadMusicInfo
                // reads the song back.
                postType = data.getIntExtra("posttype", 0);
                musicColumn.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                longPostLayout.setVisibility(View.GONE);
                musicStartCount = 1;
                loadMusicInfo();

                pictureGrid.setVisibility(View.GONE);
                showKeyboard();
            } else {
                // Leaving the search without a song closes the screen only when it was opened as a
                // music post.
                if (postType == 1) {
                    finish();
                }
            }
        } else if (resultCode == 701) {
            topicId = data.getIntExtra("tid", 0);
            topicTitle = data.getStringExtra("tv_post_list_title");
            // The long-post option is offered only for a real topic, neither 0 nor the fallback 1,
            // and never for music posts.
            if (topicId != 0 && topicId != 1 && postType != 1) {
                longPostButton.setEnabled(true);
                longPostLayout.setEnabled(true);
                longPostLayout.setVisibility(View.VISIBLE);
            } else {
                longPostButton.setEnabled(false);
                longPostLayout.setEnabled(false);
                longPostLayout.setVisibility(View.INVISIBLE);
            }
        } else if (resultCode == 229) {
            if (!longPostMode) {//只有普通帖才处理
                normalImages.clear();
                normalImages.addAll(ImageSelectHelper.selectedImages);
                normalImagePaths.clear();
                for (int j = 0; j < normalImages.size(); j++) {
                    normalImagePaths.add(normalImages.get(j).imagePath);
                }
                pictureAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == 334) {
            if (longPostMode) {//在长帖里点击
                longImages.clear();
                longImages.addAll(ImageSelectHelper.selectedImages);
                // The two HandlerUtil results, taken against the old longImagePaths, are used as
                // the added items and the removed paths. Removed pictures are taken out of the
                // editor and added ones inserted, so pictures kept in both lists stay where they
                // are in the text.
                List<ImageItem> addedPaths = HandlerUtil.excludeImages(longImagePaths,longImages);
                List<String> deletedPaths = HandlerUtil.excludeImagePaths(longImagePaths, longImages);
                //已经选定的longImages转换成longImagePaths
                longImagePaths.clear();
                for (int j = 0; j < longImages.size(); j++) {
                    longImagePaths.add(longImages.get(j).imagePath);
                }
                for (int j = 0; j < deletedPaths.size(); j++) {
                    removeRichImage(deletedPaths.get(j));
                }
                for (int j = 0; j < addedPaths.size(); j++) {
                    addRichImage(addedPaths.get(j).imagePath);
                }
            } else {
                normalImages.clear();
                normalImages.addAll(ImageSelectHelper.selectedImages);
                normalImagePaths.clear();
                for (int j = 0; j < normalImages.size(); j++) {
                    normalImagePaths.add(normalImages.get(j).imagePath);
                }
                pictureAdapter.notifyDataSetChanged();
            }
        }
    }

    private void removeRichImage(String deletedPath) {
        richEditor.removeImage(deletedPath);
    }

    private void addRichImage(String filePath) {
        richEditor.insertImage(filePath);
    }

    protected void showKeyboard() {
        // Sets keyboardShown before the layout listener confirms it, and hides the emoticon panel
        // because the two are not shown together.
        keyboardShown = true;

        if (emoticonInput.isShown()) {
            emoticonInput.setVisibility(View.GONE);
        }
        KeyboardUtil.showKeyboard(UserPostActivity.this, contentEdit);
    }

    protected void hideContentKeyboard() {
        keyboardShown = false;
        KeyboardUtil.hideKeyboard(UserPostActivity.this, contentEdit);
    }
    @Override
    protected void onDestroy() {
        // Releases the player and location updates, creates and empties the sdcard data/dgq cache
        // folder, clears the shared selection, both picture lists and the selectPicture entry, and
        // last deletes the compressed post images if their folder exists.
        super.onDestroy();
        musicPlayer.release();
        locationHelper.stop();
        recycleBitmap(photoBitmap);
        recycleBitmap(shareBitmap);
        File file = new File("/sdcard/data/dgq");
        ImageUtils.createDirectory(file.toString());
        CacheCleaner.clearCache(file, context, true);
        sp.remove("postOutImage");
        ImageSelectHelper.clearSelected();
        richEditor.release();
        if (normalImages != null) {
            normalImages.clear();
        }
        if (longImages != null) {
            longImages.clear();
        }
        baseApp.remvoeDataTable("selectPicture");

        String postImageDir = FileUtils.getPostImageDirIfExists();
        if (TextUtil.isEmpty(postImageDir)) {
            return;
        } else {
            FileUtils.deleteFiles(new File(postImageDir), false);
        }
    }

    public void recycleBitmap(Bitmap bit) {
        if (bit != null)
            if (bit.isRecycled()) {
            } else {
            }
    }

    private void stopMusicPlayer() {
        // Acts only for music posts: message 2 goes to the stored player handler and all app
        // notifications are cancelled.
        if (postType == 1) {
            Object storedHandler = baseApp.getDataTable("musicPlayerHandler", false);
            if (storedHandler != null) {
                musicHandler = (Handler) storedHandler;
                Message message = new Message();
                message.what = 2;
                musicHandler.sendMessage(message);
                if (baseApp.notificationManager != null) {
                    baseApp.notificationManager.cancelAll();
                }
            }
        }
    }

    public static boolean onlyContainsEmoji(String content) {
        // Returns false as soon as one character is accepted by isValidXmlChar, and true only for
        // non-empty text made of the rest. Emoji beyond 0xFFFF are stored as UTF-16 surrogate
        // pairs in 0xD800 to 0xDFFF, so two smiley emoji count as emoji-only while a smiley
        // followed by a letter does not. Empty text returns false.
        int length = content.length();
        for (int i = 0; i < length; i++) {
            if (isValidXmlChar(content.charAt(i))) {
                return false;
            }
        }
        return !TextUtil.isEmpty(content);
    }

    private void showUploadDialog() {
        // Builds a non-cancellable dialog 60% of the screen wide and starts it at picture 1: with
        // four pictures the label reads 1/4 and the bar 100/4 = 25. Message 222 then advances it
        // from uploadIndex. The cancel icon marks the upload cancelled here and on the shared
        // ImageUploader and closes the dialogs.
        loadingDialog = new AlertDialog.Builder(context, R.style.bottom_dialog).create();
        loadingDialog.setCancelable(false);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        Window window = loadingDialog.getWindow();

        // 设置窗口的内容页面
        window.setContentView(R.layout.dgq_up_pic_dialog);
        int dialogWidth = (int) (context.getResources()
                .getDisplayMetrics().widthPixels * 0.6);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = dialogWidth;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
        uploadProgressNum = (TextView) window
                .findViewById(R.id.tv_up_pic_progress_num);
        uploadProgress = (ProgressBar) window
                .findViewById(R.id.pb_up_pic_progress);
        uploadCancelButton = (ImageView) window
                .findViewById(R.id.iv_up_pic_progress_cancle);
        if (longPostMode) {
            imageCount = longImagePaths.size();
        }else {
            imageCount = normalImagePaths.size();
        }

        int pb = 100 / imageCount;
        uploadProgressNum.setText("正在上传图片"+"1/"+imageCount);
        uploadProgress.setProgress(pb);
        uploadCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCancelled = true;
                loadingDialog.cancel();
                mdDialog.dismiss();
                ImageUploader.getInstance().setCancelled(true);
            }
        });
    }

    private boolean isEditTextScrollable(EditText editText) {
        // scrollRange is how far the laid-out text is taller than the box's inner height. Zero
        // means an exact fit and returns false, and a negative range at scrollY 0 fails both
        // tests. With a range of 300 any position passes: scrollY 0 is below 299 and anything
        // lower is above 0.
        boolean isScrollable = false;
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop() - editText
                .getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        if (scrollY > 0 || scrollY < scrollRange - 1) {
            isScrollable = true;
        }
        return isScrollable;
    }

    private void saveDraft() {
        // Writes only the current mode's draft. Long mode stores the editor blocks as EditData
        // JSON, or an empty string once the long post was sent; music posts store song and text as
        // MusicGraftData JSON; normal posts store contentText. With topicId 12 the keys are the
        // encodings of 12long, 12music and 12pub.
        if (longPostMode) {
            if (longPostSent) {//长帖已发送,草稿存空
                longDraft = "";
            } else {
                longDraft = JsonUtil2.toJson(richEditor.buildEditData());
            }
            draftStore.put(
                    CacheKeyUtil.encode(topicId
                            + "long"), longDraft);
        } else if (postType == 1) {
            final MusicGraftData graftData=new MusicGraftData();
            graftData.musicInfo=musicInfo;
            graftData.post_content=contentText;
            draftStore.put(CacheKeyUtil.encode(topicId + "music"), JsonUtil2.toJson(graftData));
        } else {
            draftStore.put(CacheKeyUtil.encode(topicId + "pub"), contentText);
        }
    }

    private void loadDraft() {
        // Long mode appends each stored block to the editor, pictures by path and text to the
        // focused input. Otherwise the normal text is set first, then replaced by the text of a
        // music draft if one exists; that draft also puts the song back in BaseApp and shows the
        // music row. With no music draft the shared selection and normalImages are cleared, as
        // normal drafts hold text only.
        if (longPostMode) {
            longDraft = draftStore.get(
                            CacheKeyUtil.encode(topicId + "long"));
            for (EditData data : JsonUtil2.parseList(longDraft, EditData.class)) {
                if (data.type == 1) {
                    richEditor.insertImage(data.imagePath);
                } else {
                    richEditor.getFocus().append(data.inputStr);
                }
            }
        } else {
            contentEdit.setText(draftStore.get(CacheKeyUtil.encode(topicId + "pub")));
            String draftMusic = draftStore.get(CacheKeyUtil.encode(topicId + "music"));
            if (!TextUtil.isEmpty(draftMusic)) {
                MusicGraftData graftData = JsonUtil2.parseObject(draftMusic, MusicGraftData.class);
                contentEdit.setText(graftData.post_content);
                baseApp.setDataTable("musicInfoAdd", graftData.musicInfo);
                musicColumn.setVisibility(View.VISIBLE);
                photoLayout.setVisibility(View.GONE);
                longPostLayout.setVisibility(View.GONE);
                musicStartCount = 1;
                loadMusicInfo();
            } else {
                ImageSelectHelper.clearSelected();
                normalImages.clear();
            }
        }
    }

    private void clearDrafts() {
        // Blanks all three draft keys of the current topicId, not just the one for the active
        // mode.
        draftStore.put(CacheKeyUtil.encode(topicId + "long"),
                "");

        draftStore.put(CacheKeyUtil.encode(topicId + "pub"),
                "");
        draftStore.put(CacheKeyUtil.encode(topicId + "music"),
                "");
    }

    private void trackPostEvent() {
        // Sends PostPublishTrack. Three normal pictures set imageCount to 3, and long pictures are
        // added on top, so two more give 5. With no selected pictures, a count left by
        // showUploadDialog still marks the post as having images. Any exception, including a JSON
        // one, is reported through trackException.
        try {
            int letterCount = 0;
            if (!longPostMode) {
                letterCount = contentEdit.getText().toString()
                        .replaceAll(" ", "").length();
            }
            boolean hasImage = false;
            if (normalImages.size() > 0) {
                hasImage = true;
                imageCount = normalImages.size();
            } else {
                if (imageCount > 0) {
                    hasImage = true;
                }
            }

            if (longImages.size() > 0) {
                hasImage = true;
                imageCount += longImages.size();
            } else {
                if (imageCount > 0) {
                    hasImage = true;
                }
            }

            boolean isTopicPost = false;
            if (topicId > 0) {
                isTopicPost = true;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("saEntrance",
                    baseApp.getDataTable("saEntrance", false));
            jsonObject.put("isImg", hasImage);
            jsonObject.put("imgSize", imageCount);
            jsonObject.put("isAnonymityNumber", anonymityMode);
            jsonObject.put("isQzone", qqZoneSelected);
            jsonObject.put("isTopicPost", isTopicPost);
            jsonObject.put("topicId", topicId);
            jsonObject.put("topicName", topicTitle);
            jsonObject.put("isLongPost", longPostMode);
            jsonObject.put("postId", postId);
            jsonObject.put("isFirst", isFirstPostFlag);

            SensorsTracker.trackEvent("PostPublishTrack", jsonObject);

        } catch (Exception e) {
            SensorsTracker.trackException(e.toString(),
                    "PostPublishTrack");
        }

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence content, int start, int before, int count) {
        //输入超过2个字时“发表”按钮切换为可发表样式
        if (content.length() > 2) {
            setPublishStyle(true);//可以点击
        } else {
            setPublishStyle(false);
        }
        //普通帖的输入框,字符改变时切换提示
        if (!longPostMode) {
            if (TextUtil.isEmpty(content)) {
                if ((postType != 1 && topic == null)) {
                    generalHintView.setVisibility(View.VISIBLE);
                }
            } else {
                // Typed text always hides the general hint.
                generalHintView.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps contentText as the trimmed normal text; finish and saveDraft read it, and the
        // success callbacks overwrite it with post_ok.
        if (!longPostMode) {
            contentText = contentEdit.getText().toString().trim();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.user_post_act;
    }

    public void showLoading(String text, boolean isCanceledOnTouchOutside) {
        // The presenter-facing methods below pass through to the base activity's loading dialog
        // and toast.
        showLoadingDialog(text, isCanceledOnTouchOutside);
    }

    public void removeLoading() {
        removeLoadDialog();
    }

    public void showToast(String text) {
        showShortToast(text);
    }

    public void showStatue(boolean isOK) {
        // A success toast also blanks all drafts of the topic; a failure only shows its toast.
        StatueToast post;
        if (isOK) {
            post = new StatueToast();
            post.setStatus("发帖成功", R.drawable.post_suc)
                    .setShowDuration(0).show();
            clearDrafts();
        } else {
            post = new StatueToast();
            post.setStatus("发帖失败", R.drawable.post_notwork)
                    .setShowDuration(0).show();
        }
    }

    /*
     * 发长贴成功后进行分享
     */
    public void doLongPostSucess(String jsonString) {
        try {
            // isFirst is read first; a parse failure is only logged and the earlier flag stays.
            // The editor is emptied and longPostSent set so no draft of this post can be saved,
            // the preferences are updated, and postDone lets finish close. With a parsed detail
            // the chosen shares start and openPostList returns the result; without one the screen
            // closes. Analytics are sent last.
            JSONObject job_msg = new JSONObject(jsonString.toString());
            JSONObject results = job_msg.getJSONObject("results");
            isFirstPostFlag = results.getBoolean("isFirst");
        } catch (Exception e) {
            e.printStackTrace();
        }

        showStatue(true);
        richEditor.clearContent(this);
        longPostSent = true;//长帖发送成功,不再保存草稿
        baseApp.setDataTable("imageList", uploadedImages);
        sp.put("isFirstPost", false);
        ImageSelectHelper.selectedImages.clear();
        postDone = true;
        sp.put("anonymity_post", true);
        JjbPostDetail job_JjbPostDetail = postApi.parsePostDetail(jsonString);
        if (job_JjbPostDetail != null) {
            postId = job_JjbPostDetail.thid;

            if (qqZoneSelected && weixinSelected) {
                shareToWeixinAndQzone();
            } else if (qqZoneSelected && !weixinSelected) {
                shareToQzone();
            } else if (!qqZoneSelected && weixinSelected) {
                shareToWeixinFriends();
            }
            uploadIndex = 1;
            openPostList();
            finish();

        } else {
            finish();
        }
        trackPostEvent();
    }

    @Override
    public void doPostSuccess(String jsonString, int sentTopicId) {
        removeLoadDialog();
        // An empty response closes the screen with no sharing or tracking.
        if (TextUtil.isEmpty(jsonString)) {
            finish();
            return;
        }
        try {
            JSONObject job_msg = new JSONObject(jsonString);
            JSONObject results = job_msg.getJSONObject("results");
            isFirstPostFlag = results.getBoolean("isFirst");
        } catch (JSONException jE) {
            jE.printStackTrace();
        }
        KeyboardUtil.hideKeyboard(UserPostActivity.this, contentEdit);
        contentText = "post_ok";
        sp.put("isFirstPost", false);
        ImageSelectHelper.clearSelected();
        baseApp.setDataTable("imageList", uploadedImages);
        sp.put("anonymity_post", true);
        JjbPostDetail job_JjbPostDetail = postApi.parsePostDetail(jsonString);

        // postDone is set before sharing, so the closing paths in the WeChat callback and below
        // pass straight through finish.
        postDone = true;
        if (job_JjbPostDetail != null) {
            postId = job_JjbPostDetail.thid;

                if (qqZoneSelected && weixinSelected) {
                    shareToWeixinAndQzone();
                } else if (qqZoneSelected && !weixinSelected) {
                    shareToQzone();
                } else if (!qqZoneSelected && weixinSelected) {
                    shareToWeixinFriends();
                }

                showStatue(true);
            uploadIndex = 1;
            // A non-zero sentTopicId returns the post details to the caller. Zero just closes the
            // screen.
            if (sentTopicId != 0) {
                    openPostList();
            } else {
                finish();
            }
        } else {
            finish();
        }
        trackPostEvent();
    }

    @Override
    public void doPostError(String msg) {
        // Resets the progress counter and reports the failure; the screen stays open with its text
        // so the user can try again.
        uploadIndex = 1;
        removeLoadDialog();
        showStatue(false);
        showShortToast(msg);
    }

    /*
    * 音乐贴发送成功后获取分享图片所用imageurl
    * */
    @Override
    public void doMusicPostSuccess(String jsonString, int sentTopicId) {
        removeLoadDialog();
        contentText = "post_ok";
        // Clears the stored postOutImage entry and updates the first-post and anonymity
        // preferences, as the other success callbacks do.
        sp.remove("postOutImage");
        sp.put("isFirstPost", false);
        sp.put("anonymity_post", true);
        JjbPostDetail job_JjbPostDetail = postApi.parsePostDetail(jsonString);
        postDone = true;
        KeyboardUtil.hideKeyboard(UserPostActivity.this, contentEdit);
        // imageUrl from the response is the picture the share methods look up in the image cache
        // and send to QQ Zone.
        if (job_JjbPostDetail != null) {
            //帖子可能没有图片,需要判空
            if (job_JjbPostDetail.images != null && job_JjbPostDetail.images.image != null) {
                imageUrl = job_JjbPostDetail.images.image;
            }
            postId = job_JjbPostDetail.thid;

            if (qqZoneSelected && weixinSelected) {
                shareToWeixinAndQzone();
            } else if (qqZoneSelected && !weixinSelected) {
                shareToQzone();
            } else if (!qqZoneSelected && weixinSelected) {
                shareToWeixinFriends();
            }

            showStatue(true);
            if (sentTopicId != 0) {
                openPostList();
            } else {
                finish();
            }
        } else {
            finish();
        }
        trackPostEvent();
    }

    @Override
    public void doMusicPostError(String msg) {
        // Closes the loading dialog and reports the failure; the song and text stay for another
        // attempt.
        removeLoadDialog();
        showStatue(false);
        showShortToast(msg);
    }

    private static boolean isValidXmlChar(char c) {
        // Returns true for 0, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to
        // 0xFFFD; surrogate halves, 0xFFFE, 0xFFFF and control characters such as 0x01 return
        // false.
        return c == 0x0 || c == 0x9
                || c == 0xA || c == 0xD
                || c >= 0x20 && c <= 0xD7FF
                || c >= 0xE000 && c <= 0xFFFD
                || c >= 0x10000 && c <= 0x10FFFF;
    }

}
