/*
 * Shows one forum post with its replies and lets the user reply, like, share, report or moderate
 * it. Opening data comes from the launching Intent, either as a "thread" bundle or as separate
 * extras, and fills a provisional CommentsHead. initEvents binds the header view, wires the list
 * and asks CommentsBiz for the post detail, the hot replies and the paged replies. The presenter
 * answers through the CommentsView callbacks (notifyHeadData, setDatas, getHotCommentData,
 * doComments, removeNotify and the rest), which change the shared commentsList, hotComments and
 * myComments and refresh the adapter. Reply and like changes go back to the opening screen as
 * Messages on the application handler, through sendResult.
 */
package com.dalvario.dgq.Comments.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.authentication.JudgeAuthentication;
import com.dalvario.app.authentication.JudgeAuthenticationDialog;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.BigImageActivity;
import com.dalvario.dgq.Comments.adapter.CommentContentAdapter;
import com.dalvario.dgq.Comments.adapter.PictureSelectAdapter;
import com.dalvario.dgq.Comments.biz.CommentsBiz;
import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.CommentsListActivity;
import com.dalvario.dgq.ExamineBigImgActivity;
import com.dalvario.dgq.ShareActivity;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.adapter.CommentsAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.CommentsData;
import com.dalvario.dgq.entity.ImageListEntity;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.common.entity.ALVRefreshMode;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.CommentsApi;
import com.dalvario.dgq.dalvario.api.MusicApi;
import com.dalvario.dgq.like.LikeHelper;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.adapter.LinkSpan;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.view.EmoteInputView;
import com.dalvario.dgq.view.EmoticonsEditText;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.dgq.view.icon.TopMarkHelper;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.enums.ALVActionType;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.common.StateButton;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * The presenter is CommentsBiz, built in createBiz and reached as mvpBiz. The activity is both the
 * click listener for every header, input and report control, dispatching on view id in onClick,
 * and the CommentsView that the presenter reports back to.
 */
@SuppressLint({"HandlerLeak", "ResourceAsColor"})

public class CommentsActivity extends CustomBaseActivity<CommentsBiz> implements View.OnClickListener,
        CommentsView {

    // Picture grid adapter. bindHeadData creates it only for post types other than 1 and 4, so it
    // stays null for those types.
    private PictureSelectAdapter imageAdapter;

    // Full-size picture URLs, taken from the max field of each head.images.image_list entry.
    // bindHeadData rebuilds the list on each call.
    private List<String> imageUrls;

    // Adapter behind likeGridView that renders editDataList. That grid is shown only when the head
    // has a longMessage and editDataList is not empty.
    private CommentContentAdapter contentAdapter;

    private ImageView selectIcon;


    private LinearLayout likeLayout;

    private ImageView likeIcon;

    private LinearLayout shareLayout;

    private LinearLayout commentLayout;

    private LinearLayout imageContainer;

    private ImageView louzhuIcon;

    private LinearLayout bottomLayout;


    private LinearLayout imageLayout;


    // Picture grid in the header. A tap opens BigImageActivity at the tapped position, with the
    // head's image list placed in the app data table first.
    AutoListViewWithScrollView imageGridView;
    // Shows editDataList through contentAdapter. A tap on an item of type 1 opens that single
    // image in BigImageActivity.
    AutoListViewWithScrollView likeGridView;
    EmoticonsTextView contentText;
    private EmoticonsTextView notifyText;
    TextView displaysText;
    TextView datetimeText;
    //帖子头布局
    View headView;
    //返回
    private ImageView backButton;
    private TextView titleText;

    //三个点
    private ImageView moreButton;

    private CAlterDialog alterDialog;
    private CommentsAdapter listAdapter;


    // Post header model. initEvents fills it from the Intent, and notifyHeadData replaces it with
    // the server copy; most header, share and moderation code reads from it.
    private CommentsHead head;

    private ProgressBar progressBar;
    private AutoListView listView;

    TextView nicknameText;
    LinearLayout editBox;

    //ListView数据集合
    private List<CommentsData> commentsList;
    // commentsList, the list the adapter draws, is laid out as the hot replies, then, when there
    // are any, a CommentsData(3) entry appended to hotComments, then the regular replies. The
    // click and long-click index arithmetic depends on this order.
    private List<CommentsData> hotComments;
    // Latest regular replies handed in by the presenter, after screenData has removed any pid
    // already present in hotComments.
    private List<CommentsData> myComments;
    EmoteInputView emoteInputView;
    EmoticonsEditText commentEdit;
    Button sendButton;
    ImageView emoticonIcon;
    private RelativeLayout notifyLayout;
    private EmoticonsTextView notifyTextView;
    private ImageView notifyClose;
    ImageView keyboardIcon;

    /**
     * 是否是来自论坛贴子
     */
    private boolean fromPost;

    private TextView towntalkText;
    private ImageView musicImage;    //音乐背景
    private ImageView attentionIcon;
    TextView locationText;
    private ImageView sexIcon;    //性别图标

    //音乐控件
    RelativeLayout musicLayout;
    ImageView playIcon;
    ImageView pauseIcon;
    TextView singerText;
    TextView musicNameText;
    TextView listenCountText;
    Handler musicHandler;
    // Playback state shared with the music player through the app data table under "musicInfo".
    // initEvents reads it, and a successful track fetch replaces and stores it again.
    private MusicInfo musicInfo = new MusicInfo();
    // Thread id the player last reported or was started for. The music controls resume the current
    // track only when this equals head.thid.
    private int playingThid = 0;

    // 控制器
    private CommentsApi commentsController;
    // Receives row indexes from the item click handler and doRefreshUI and turns the chosen row
    // into the reply target.
    ReplyHandler replyHandler;
    // Application-wide handler from baseApp.getHandler(). sendResult posts count updates to it and
    // does nothing when it is null; hideComment posts without a null check.
    Handler uiHandler;
    Context context;
    //控制推送点击commentDetail是否显示回复输入框属性
    boolean openReplyBox = false;
    //控制来自我的评论跳转详情时，是否滑动到指定评论位置
    boolean isFromMyComments = false;
    private BitmapRecycler adapterHelper = new BitmapRecycler();
    // uid through message are copies of head fields. initEvents sets them from the Intent and
    // notifyHeadData sets them again. The share intent, sendResult and trackBrowse read these
    // copies rather than head.
    private int uid;
    private int tid;            //论坛Id
    private int thid;            //帖子id
    int targetUid;
    private String towntalk;
    private int good;
    private int goodStatus;
    private int posts;
    private int sex;
    private int rank;
    private String color;
    private String author;
    private String imageUrl;
    private String avatarUrl;
    private String message;

    //控制pid的参数
    private int sort = 0;            //定位下类Id

    // Post type from the "posttype" extra. bindHeadData uses it to choose which content views
    // show, while most other checks use head.type, which notifyHeadData can change.
    private int postType;
    private int pushId;
    private boolean isPost;
    private String songPic;
    private String singer;
    private String musicName;
    private String musicUrl;
    private String lyricUrl;
    private int listenCount;    //音乐听过的次数

    //点击更多的删除
    int selectedIndex;
    //平台管理员
    private ImageView admIcon;
    private TextView anonymityName;
    /**
     * 来源
     */
    private int fromType;
    private boolean isTopic;
    /**
     * 帖子在集合中的位置
     */
    private int position;

    // Reply page number. initEvents and every refresh reset it to 1, addPage raises it, and the
    // presenter reads it through getPageId.
    int page;
    // From the "is_post" extra. It decides which report reasons the report sheet offers for the
    // main post.
    private boolean isPostFlag = false;
    // Pid of the reply to delete, set from the selected row in deleteComment.
    int targetPid;
    // Id sent with a report: the thread id for the main post, otherwise the selected reply's pid.
    int jubaoTargetId;
    // User id for disable and ban actions, taken from the post author or from the selected reply.
    int targetUserId = 0;
    //更多弹框
    private JurisdictionDialog moreDialog;
    // Sort value of the reply being answered, sent with the next comment. replyTo sets it, and
    // doComments puts it back to 0 after a successful send.
    private int replySort = 0;

    // Confirmation text for delete and disable dialogs, built from the current target.
    private String dialogTitle;

    CAlterDialog deleteDialog;
    // Chooses the target of the menu, delete, report and ban actions: the post itself (true, set
    // by the top-right button and in initEvents) or the reply at selectedIndex (false, set by a
    // long press).
    boolean isMainPost;
    // Row count computed in doRefreshUI for the my-replies scroll rule.
    int dataCount;

    private LinearLayout patLayout;
    private TextView patDesc;
    private StateButton markButton;

    boolean musicPlaying = false;

    CProgressDialog progressDialog;

    private int isWaiter;
    //是否是第一次评论
    private boolean isFirstComment;
    // Persisted flag read in showGuide; true until the guide has run once.
    private boolean isFirstGuide;

    private ImageView topicIcon;
    private TextView topicTitleText;

    private RelativeLayout topicLayout;
    int replyPosition;
    // Rich content items of the post. Whether it is empty decides between contentText and
    // likeGridView in bindHeadData and trackBrowse.
    List<EditData> editDataList = new ArrayList<EditData>();
    RankGroup rankGroup;

    // Circle id of the recommended topic, from the "recommendTid" extra. The topic block opens
    // PostListActivity with it.
    private int recommendTid;
    // Low-resolution background decoded in initEvents from a raw resource, then wrapped in
    // backgroundDrawable.
    private Bitmap background = null;
    private BitmapDrawable backgroundDrawable = null;
    private boolean refreshFlag = false;
    private boolean loadFlag = false;

    RoundImageView headImage;
    // Cleared by showGuide the first time the guide runs, so the persisted flag is written only
    // once per screen.
    private boolean guideShown = true;
    // Number of rows in commentsList right after the last pull-to-refresh. doRefreshUI compares it
    // with 30.
    int refreshCount = 0;

    private LinearLayout hongLayout;
    private ImageView hongImage;
    // Starts false. While false the avatar opens the profile and the top mark helper runs.
    private boolean simpleMode = false;
    private FavorLayout favorLayout;
    private LinearLayout displaysLayout;
    private LinearLayout numLayout;
    private ImageView userIdIcon;

    LinearLayout goodLayout;
    ImageView goodIcon;
    TextView goodText;
    LinearLayout likeAvatarLayout;
    RoundImageView likeAvatar0;
    RoundImageView likeAvatar1;
    RoundImageView likeAvatar2;
    RoundImageView likeAvatar3;
    RoundImageView likeAvatar4;
    ImageView likeEntryIcon;
    ImageView headArrowIcon;
    TextView commentNumText;

    // Four-second countdown that ticks once a second. Only onFinish acts, hiding the notify
    // banner; the banner's close button cancels the countdown early.
    private CountDownTimer notifyTimer = new CountDownTimer(4000L, 1000L) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            notifyLayout.setVisibility(View.GONE);
        }
    };

    // Takes the server copy of the post. It copies the fields used by sharing and result messages
    // into the activity fields, rebinds the title and header, and installs a new CommentsAdapter
    // built on the same commentsList, so loads already in progress still feed the visible list.
    @Override
    public void notifyHeadData(CommentsHead head) {
        this.head = head;
        if (this.head != null) {
            color = this.head.color;
            towntalk = this.head.towntalkInfo.towntalk;
            author = this.head.users.nickname;
            sex = this.head.users.sex;
            uid = this.head.uid;
            tid = this.head.tid;
            thid = this.head.thid;
            message = this.head.textMessage;
            imageUrl = this.head.images.image;
            avatarUrl = this.head.users.fullAvatar;
            good = this.head.good;
            goodStatus = this.head.goodstatus;
            posts = this.head.posts;
            rank = this.head.users.rank;
            isWaiter = this.head.is_waiter;
            initTitle();
            bindHeadData();
            // imageAdapter exists only for types other than 1 and 4, because bindHeadData creates
            // it only for those.
            if (this.head.type != 1 && this.head.type != 4) {
                imageAdapter.notifyDataSetChanged();
            }
            // The new adapter takes the server head. It shares commentsList with the old one, so
            // the list contents carry over.
            listAdapter = new CommentsAdapter(context, commentsList, replyHandler, this.head);
            listAdapter.setTopicId(thid);
            // Any reply action inside a list row reloads the hot replies for this thread.
            listAdapter.setReplyListener(new CommentsAdapter.ReplyListener() {
                @Override
                public void onReplyClick(int pid) {
                    ((CommentsBiz) mvpBiz).loadHotList(thid);
                }
            });
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public void doRefreshUI(CommentsData data, ALVActionType type) {
        try {
            listAdapter.setComments(commentsList);
            listAdapter.setHeadComment(data);
            dataCount = commentsList.size();
            // Only a pull-to-refresh updates refreshCount. A load-more keeps the count from the
            // last refresh.
            if (type == ALVActionType.onRefresh) {
                refreshCount = commentsList.size();
            }
            // In my-replies mode, a refresh that returned more than 30 rows takes one off
            // dataCount; for example 32 rows gives 31, which then fails the under-31 test below.
            if (isFromMyComments && refreshCount > 30) {
                dataCount--;
            }
            // && binds tighter than ||, so isFirstComment on its own also triggers the jump. The
            // jump selects list position 2 after 100 ms so the list can lay out the new rows
            // first, and isFirstComment is cleared so it runs once.
            if (isFromMyComments && dataCount > 0 && dataCount < 31 && type == ALVActionType.onRefresh || isFirstComment) {
                isFirstComment = false;
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(2);
                    }
                }, 100L);
            }
            //定位到指定评论
            if (isFromMyComments && commentsList.size() > 0) {
                for (int i = 0; i < commentsList.size(); i++) {
                    if (commentsList.get(i).sort == sort) {
                        replyHandler.replyTo(i);
                        listView.setSelection(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sits outside the try, so the adapter is refreshed even when the block above threw.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setStartusBar() {
        super.setStartusBar();
        mImmersionBar.keyboardEnable(true).init();
    }

    @Override
    public void doComments(CommentsData data) {
        data.feeling = BaseApp.userBaseInfos.remark;
        data.rank = BaseApp.userBaseInfos.rank;
        commentEdit.setText(null);
        commentEdit.setHint(getString(R.string.commentHint));
        if (data.sort < 31) {
            commentsList.add(data);
        }
        // Puts the reply target back to the default 0, so the next send is not tied to the last
        // chosen row.
        replySort = 0;
        posts = data.posts;
        if (head != null) {
            head.posts++;
            commentNumText.setText("已有" + head.posts + "回复");
        }
        listAdapter.notifyDataSetChanged();
        // Sends the updated posts, good and goodStatus values to the opening screen with message
        // code 10.
        sendResult(10, 0);
        // Closes whichever input is open: the emoticon panel, restoring its toggle icons, or the
        // soft keyboard.
        if (emoteInputView.isShown()) {
            emoteInputView.setVisibility(View.GONE);
            emoticonIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.GONE);
        } else {
            hideKeyboard();
        }
    }

    @Override
    protected void initViews() {
        // context must be set before initHeadViews, which inflates the header with it.
        context = this;
        //顶部进度
        initHeadViews();
        //底部布局
        sendButton = (Button) findViewById(R.id.btn_send);
        backButton = (ImageView) findViewById(R.id.btn_back);      //返回
        titleText = (TextView) findViewById(R.id.tv_back);      //标题部分
        moreButton = (ImageView) findViewById(R.id.ib_arrow);       //导航点
        moreButton.setVisibility(View.VISIBLE);
        editBox = (LinearLayout) findViewById(R.id.LL_comment_editBox);
        emoteInputView = (EmoteInputView) findViewById(R.id.eiv_common_emoticons);
        emoticonIcon = (ImageView) findViewById(R.id.iv_common_emoticons);
        keyboardIcon = (ImageView) findViewById(R.id.iv_common_keyboard);
        commentEdit = (EmoticonsEditText) findViewById(R.id.et_comment);
        listView = (AutoListView) findViewById(R.id.pull_refresh_list_comments);
        favorLayout = (FavorLayout) findViewById(R.id.fl_like_bg);
        notifyLayout = (RelativeLayout) findViewById(R.id.rl_room_message_notify);
        notifyText = (EmoticonsTextView) findViewById(R.id.tv_room_message_notify);
        notifyClose = (ImageView) findViewById(R.id.iv_room_message_notify);

        // numLayout is looked up inside initHeadViews, so this line has to stay after that call.
        numLayout.setVisibility(View.GONE);

    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_comments;
    }

    @Override
    public CommentsBiz createBiz() {
        return new CommentsBiz(this, this);
    }

    @Override
    protected void initEvents() {
        replyPosition = 0;
        page = 1;
        dataCount = 0;
        pushId = 0;
        isMainPost = true;
        // -1 means no reply row is selected. Long presses set it to a row index.
        selectedIndex = -1;
        replyHandler = new ReplyHandler();
        emoteInputView.setEditText(commentEdit);
        progressDialog = new CProgressDialog(context);
        commentsController = new CommentsApi();
        deleteDialog = new CAlterDialog(context);
        //初始化数组集合
        commentsList = new ArrayList<CommentsData>();
        hotComments = new ArrayList<CommentsData>();
        myComments = new ArrayList<CommentsData>();
        alterDialog = new CAlterDialog(context);
        head = new CommentsHead();
        // The application handler that result messages go to. It may be null, which sendResult
        // checks.
        uiHandler = baseApp.getHandler();
        //取值部分
        Intent intent = getIntent();

        // Hidden by default. Here only the extras path with posttype 4 shows it; bindHeadData also
        // shows it for head.type 4.
        topicLayout.setVisibility(View.GONE);
        fromType = intent.getIntExtra("type", 0);
        isPost = intent.getBooleanExtra("isPost", isPost);
        position = intent.getIntExtra("position", -1);
        isTopic = intent.getBooleanExtra("isTopic", false);
        // Two launch shapes. A "thread" bundle carries only the basic post fields, while plain
        // extras also carry the flags for my-replies mode, the reply box and the first comment,
        // plus the sort target, the counts, and the music or topic data.
        Bundle bundle = intent.getBundleExtra("thread");
        if(bundle != null) {
            head.images.image = bundle.getString("url");
            head.tid = bundle.getInt("tid");
            head.thid = bundle.getInt("thid");
            tid = bundle.getInt("tid");
            thid = bundle.getInt("thid");
            author = bundle.getString("author");
            uid = bundle.getInt("uid");
            head.uid = uid;
            pushId = bundle.getInt("pushid");
            head.textMessage = bundle.getString("message");
            head.users.nickname = author;
            head.author = author;
            head.tag = bundle.getString("tag");
            head.towntalkInfo.towntalk = bundle.getString("towntalk");
            head.tid = tid;
            head.thid = thid;
            head.color = bundle.getString("color");
            head.users.fullAvatar = bundle.getString("avatar");
            head.users.sex = bundle.getInt("sex");
            head.feeling = bundle.getString("feeling");
            // The bundle path never sets good, goodStatus or posts, so they stay 0 until
            // notifyHeadData copies them from the server head.
            postType = bundle.getInt("posttype", 0);
            head.type = bundle.getInt("posttype", 0);
            head.rank = bundle.getInt("rank",0);
        }else {
            // The flags below apply only to the extras path. On the bundle path they keep their
            // field defaults, all false.
            isFromMyComments = intent.getBooleanExtra("from_comment_mine", false);
            isPostFlag = intent.getBooleanExtra("is_post", false);
            openReplyBox = intent.getBooleanExtra("openKB", false);
            isFirstComment = intent.getBooleanExtra("isFristComm", false);
            uid = intent.getIntExtra("uid", 0);
            head.towntalkInfo.towntalk = intent.getStringExtra("towntalk");
            tid = intent.getIntExtra("tid", 0);
            thid = intent.getIntExtra("thid", 0);
            author = intent.getStringExtra("author");
            sort = intent.getIntExtra("sort", 0);
            head.images.image = intent.getStringExtra("url");
            targetUid = intent.getIntExtra("tuid", 0);
            fromPost = intent.getBooleanExtra("fromPost", false);
            head.uid = uid;
            head.tid = tid;
            head.thid = thid;
            head.tuid = targetUid;
            head.tag = intent.getStringExtra("tag");
            good = intent.getIntExtra("good", 0);
            goodStatus = intent.getIntExtra("goodstatus", 0);
            posts = intent.getIntExtra("posts", 0);
            head.isFollow = intent.getIntExtra("follow", 0);
            head.color = intent.getStringExtra("color");
            head.textMessage = intent.getStringExtra("message");
            head.users.nickname = author;
            head.good = good;
            head.users.fullAvatar = intent.getStringExtra("avatar");
            // A missing "feeling" extra is stored as an empty string, so later code never sees
            // null from this path.
            if (intent.getStringExtra("feeling") == null) {
                head.feeling = "";
            } else {
                head.feeling = intent.getStringExtra("feeling");
            }
            head.users.sex = intent.getIntExtra("sex", 0);
            head.type = intent.getIntExtra("posttype", 0);
            head.rank = intent.getIntExtra("rank",0);
            postType = intent.getIntExtra("posttype", 0);
            // Type 1 reads the track fields into head. Type 4 reads the recommended circle and
            // shows its icon and title right away; the icon view is tagged with "topicicon" plus
            // the URL before the image is loaded.
            if (postType == 1) {
                musicUrl = intent.getStringExtra("musicURL");
                singer = intent.getStringExtra("singer");
                musicName = intent.getStringExtra("musicName");
                lyricUrl = intent.getStringExtra("lyric_url");
                listenCount = intent.getIntExtra("music_listen", 0); // 音乐听过的次数
                head.musicURL = musicUrl;
                head.musicInfo.artist = singer;
                head.musicInfo.musicName = musicName;
                head.songPic = songPic;
                head.lyric_url = lyricUrl;
                head.musicChcek = listenCount;
            } else if (postType == 4) {
                recommendTid = intent.getIntExtra("recommendTid", 0);
                topicLayout.setVisibility(View.VISIBLE);
                topicIcon.setTag("topicicon" + intent.getStringExtra("recommendIcon"));
                setImageView(topicIcon, intent.getStringExtra("recommendIcon"));
                topicTitleText.setText(intent.getStringExtra("recommendTitle"));
            }

        }

        initTitle();

        // With "openKB" the input box shows at once. Otherwise the one-time guide check runs.
        if (openReplyBox) {
            editBox.setVisibility(View.VISIBLE);
        } else {
            showGuide();
        }

        // Focus goes to the reply box before the header is bound, so the edit field is the focused
        // view when the keyboard is later opened.
        commentEdit.requestFocus();
        bindHeadData();

        // BOTH enables pull-to-refresh and load-more, which reach the two listeners below.
        listView.setRefreshMode(ALVRefreshMode.BOTH);

        // Decodes the background at reduced resolution, which keeps the bitmap small.
        background = ImageUtils.decodeRawResourceLowRes(context, R.drawable.re_comments_bg);
        backgroundDrawable = new BitmapDrawable(context.getResources(), background);

        //为列表设置adapter
        listAdapter = new CommentsAdapter(context, commentsList, replyHandler, head);
        // Tells the adapter whether the screen was opened from the user's own replies.
        listAdapter.setHeadMode(isFromMyComments);

        //添加下拉刷新事件
        listView.setOnRefreshListener(new AutoListView.RefreshListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRefresh() {
                // A refresh starts again at page 1 and clears the rows, then requests hot replies
                // and the first page; the results come back through the CommentsView callbacks.
                page = 1;
                commentsList.clear();
                mvpBiz.loadHotComments(thid, ALVActionType.onRefresh);
                mvpBiz.loadComments(thid, sort, ALVActionType.onRefresh, commentsList);
            }
        });

        //添加加载更多事件
        listView.setOnLoadListener(new AutoListView.LoadListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onLoad() {
                // Load-more asks for the next page of replies with the same sort, adding into
                // commentsList.
                mvpBiz.loadComments(thid, sort, ALVActionType.onload, commentsList);
            }
        });

        //添加顶部header
        listView.addHeaderView(headView);

        //设置adapter
        listView.setAdapter(listAdapter);
        // Starts the first reply load. The post detail is requested right after, on its own.
        listView.triggerRefresh();

        //获取帖子详情
        mvpBiz.loadCommentDetail(thid);

        // The adapter needs the thread id for actions inside rows.
        listAdapter.setTopicId(thid);

        listAdapter.setReplyListener(new CommentsAdapter.ReplyListener() {
            @Override
            public void onReplyClick(int pid) {
                ((CommentsBiz) mvpBiz).loadHotList(thid);//重置热门评论
            }
        });

        //条目点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                SensorsDataAutoTrackHelper.trackListView(arg0, arg1, position);
                // The list position is shifted by one to skip the header. The row after the hot
                // replies and their appended entry is ignored. With 2 hot replies,
                // hotComments.size() is 3 and the appended entry sits at commentsList index 2; a
                // tap at position 4 gives po 3, equal to the size, and is ignored, while position
                // 3 gives po 2 and replyTo(1).
                int po = position-1;
                if (po > 0 && po != hotComments.size()){
                    if(BaseApp.isLogin()) {
                        if(replyHandler != null) {
                            replyHandler.replyTo(po-1);
                        }
                    }else {
                        startActivity(LoginActivity.class);
                    }
                }
            }

        });

        //条目长按事件
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Position 2 maps to commentsList index 0. The row at hotComments.size() + 1 is
                // excluded because it holds the entry appended after the hot replies. A valid
                // press asks the presenter for the actions allowed on that reply's pid, with code
                // 8; the answer arrives in getOperationData.
                if (position >= 2 && position != (hotComments.size()+1)) {
                    selectedIndex = position - 2;
                    isMainPost = false;
                    if(BaseApp.isLogin()) {
                        if (selectedIndex > -1) {
                            mvpBiz.loadOperations(commentsList.get(selectedIndex).pid,8);
                        }
                    }else {
                        startActivity(LoginActivity.class);
                    }

                }
                // Returning false lets the list go on with its normal click handling after a long
                // press.
                return false;
            }
        });

        //点击预览图片
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // The image list goes into the app data table under "selectPicture" before the
                // viewer starts, so the viewer reads it from there instead of from the Intent.
                baseApp.setDataTable("selectPicture", head.images.image_list);
                Intent intent = new Intent();
                intent.setClass(context,BigImageActivity.class);
                intent.putExtra("position",position);
                intent.putExtra("from", "comments");
                intent.putExtra("status",head.goodstatus);
                intent.putExtra("thid",head.thid);
                startActivity(intent);
            }
        });


        likeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);

                EditData editData = new EditData();
                // A position past the end of editDataList falls back to a fresh EditData, so the
                // lookup cannot go out of range.
                if (editDataList.size() > position) {
                    editData = editDataList.get(position);
                }

                // Only type 1 opens the viewer, with a one-item list that holds the item's image
                // path as its max URL.
                if (editData.type == 1) {
                    List<ImageListEntity> urlList = new ArrayList<>();
                    ImageListEntity image = new ImageListEntity();
                    image.max = editData.imagePath;
                    urlList.add(image);

                    baseApp.setDataTable("selectPicture", urlList);
                    Intent intent = new Intent();
                    intent.setClass(context, BigImageActivity.class);
                    intent.putExtra("from", "comments");
                    intent.putExtra("thid", thid);
                    startActivity(intent);

                }
            }
        });

        if(!simpleMode) {
            headImage.setOnClickListener(this);
        }

        // 判断是否为音乐
        if (head.type == 1) {
            musicLayout.setVisibility(View.VISIBLE);
            singerText.setVisibility(View.VISIBLE);
            musicNameText.setVisibility(View.VISIBLE);
            singerText.setText(head.musicInfo.artist);
            musicNameText.setText(head.musicInfo.musicName);
            MusicPlayerStatus musicPlayerStatus = null;
            Object obj = baseApp.getDataTable("musicInfo", false);
            if (obj != null) {
                musicInfo = (MusicInfo) obj;
                playingThid = musicInfo.playThid;
                if (head.thid == playingThid)
                    musicPlayerStatus = musicInfo.musicPlayerStatus;
                if (musicPlayerStatus != null) {
                    switch (musicPlayerStatus) {
                        case stop:
                            playIcon.setVisibility(View.GONE);
                            pauseIcon.setVisibility(View.VISIBLE);
                            break;
                        case playing:
                            playIcon.setVisibility(View.VISIBLE);
                            pauseIcon.setVisibility(View.GONE);
                            break;
                        case pause:
                            playIcon.setVisibility(View.GONE);
                            pauseIcon.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        rankGroup.setRank(head.users.rank);

        //点击
        backButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        commentEdit.setOnClickListener(this);
        progressBar.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        emoticonIcon.setOnClickListener(this);
        likeAvatarLayout.setOnClickListener(this);
        goodLayout.setOnClickListener(this);
        goodIcon.setOnClickListener(this);
        goodText.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
        towntalkText.setOnClickListener(this);
        topicLayout.setOnClickListener(this);

        notifyLayout.setOnClickListener(this);
        notifyText.setOnClickListener(this);
        notifyClose.setOnClickListener(this);
        likeAvatar0.setOnClickListener(this);
        likeAvatar1.setOnClickListener(this);
        likeAvatar2.setOnClickListener(this);
        likeAvatar3.setOnClickListener(this);
        likeAvatar4.setOnClickListener(this);
        likeEntryIcon.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
    }


    // Inflates the header layout and finds every header control. The like avatars, the like entry
    // icon and numLayout sit inside the ll_include_like include, so they are searched inside it.
    // bottomLayout starts hidden and bindHeadData shows it.
    private void initHeadViews() {
        headView = View.inflate(context, R.layout.dgq_comments_head_view, null);
        selectIcon = (ImageView) headView.findViewById(R.id.tv_comment_select);
        imageGridView = (AutoListViewWithScrollView) headView.findViewById(R.id.mg_comments_gview);
        likeGridView = (AutoListViewWithScrollView) headView.findViewById(R.id.alv_comments_lv);
        contentText = (EmoticonsTextView) headView.findViewById(R.id.tv_message);
        imageLayout = (LinearLayout) headView.findViewById(R.id.iv_include_item_image);
        headImage = (RoundImageView) headView.findViewById(R.id.iv_include_item_user_head_image);
        hongLayout = (LinearLayout) headView.findViewById(R.id.ll_hong_background);
        hongImage = (ImageView) headView.findViewById(R.id.iv_hong_image);
        userIdIcon = (ImageView) headView.findViewById(R.id.iv_user_id);// 用户身份认证
        progressBar = (ProgressBar) headView.findViewById(R.id.pb_comments_user_compile);
        nicknameText = (TextView) headView.findViewById(R.id.tv_include_item_head_user_nickname); //作者
        towntalkText = (TextView) headView.findViewById(R.id.tv_include_item_towntalk);
        datetimeText = (TextView) headView.findViewById(R.id.tv_include_item_head_user_datetime_jingxuan);
        rankGroup = (RankGroup) headView.findViewById(R.id.rank_group);
        locationText = (TextView) headView.findViewById(R.id.tv_include_item_bottom_location);

        rankGroup.setVisibility(View.VISIBLE);
        goodLayout = (LinearLayout) headView.findViewById(R.id.ll_include_item_bottom_good);
        goodIcon = (ImageView) headView.findViewById(R.id.btn_include_item_bottom_good);
        goodText = (TextView) headView.findViewById(R.id.tv_include_item_bottom_good);
        likeAvatarLayout = (LinearLayout) headView.findViewById(R.id.ll_include_item_bottom_image_new_like);
        likeAvatarLayout.setVisibility(View.VISIBLE);
        likeAvatar0 = (RoundImageView) headView.findViewById(R.id.ll_include_like).findViewById(R.id.iv_include_item_bottom_image_new_like0);
        likeAvatar1 = (RoundImageView) headView.findViewById(R.id.ll_include_like).findViewById(R.id.iv_include_item_bottom_image_new_like1);
        likeAvatar2 = (RoundImageView) headView.findViewById(R.id.ll_include_like).findViewById(R.id.iv_include_item_bottom_image_new_like2);
        likeAvatar3 = (RoundImageView) headView.findViewById(R.id.ll_include_like).findViewById(R.id.iv_include_item_bottom_image_new_like3);
        likeAvatar4 = (RoundImageView) headView.findViewById(R.id.ll_include_like).findViewById(R.id.iv_include_item_bottom_image_new_like4);

        likeEntryIcon = (ImageView) headView.findViewById(R.id.ll_include_like).findViewById(R.id.iv_include_item_like_entry);
        headArrowIcon = (ImageView) headView.findViewById(R.id.ib_include_item_head_user_arrow);//三个按钮

        commentNumText = (TextView) headView.findViewById(R.id.tv_include_item_bottom_comment_num); //回复
        bottomLayout = (LinearLayout) headView.findViewById(R.id.ll_new_bottom);

        displaysText = (TextView) headView.findViewById(R.id.tv_include_item_head_user_comment_displays);
        displaysLayout = (LinearLayout) headView.findViewById(R.id.ll_include_item_head_user_comment_displays);
        bottomLayout.setVisibility(View.GONE);

        // 音乐控件
        musicLayout = (RelativeLayout) headView.findViewById(R.id.rl_include_item_music);
        playIcon = (ImageView) headView.findViewById(R.id.iv_include_item_play);
        pauseIcon = (ImageView) headView.findViewById(R.id.iv_include_item_pause);
        singerText = (TextView) headView.findViewById(R.id.tv_include_item_singer);
        musicNameText = (TextView) headView.findViewById(R.id.tv_include_item_musicname);
        listenCountText = (TextView) headView.findViewById(R.id.tv_include_item_musiclisten);

        topicLayout = (RelativeLayout) headView.findViewById(R.id.rl_recommend_topic);
        topicIcon = (ImageView) headView.findViewById(R.id.iv_recommend_topicicon);
        topicTitleText = (TextView) headView.findViewById(R.id.tv_recommend_topictitle);

        imageContainer = (LinearLayout) headView.findViewById(R.id.LL_image);
        louzhuIcon = (ImageView) headView.findViewById(R.id.iv_louzhu_icon);
        louzhuIcon.setVisibility(View.VISIBLE);

        musicImage = (ImageView) headView.findViewById(R.id.iv_include_item_music_image);

        admIcon = (ImageView) headView.findViewById(R.id.iv_adm_icon);
        anonymityName = (TextView) headView.findViewById(R.id.tv_anonymity_name);

        //点赞，分享、评论
        likeLayout = (LinearLayout) headView.findViewById(R.id.ll_include_comments_like);
        likeIcon = (ImageView) headView.findViewById(R.id.iv_include_comments_like);
        shareLayout = (LinearLayout) headView.findViewById(R.id.ll_include_comments_share);
        commentLayout = (LinearLayout) headView.findViewById(R.id.ll_include_comments_com);
        numLayout = (LinearLayout) headView.findViewById(R.id.ll_include_like).findViewById(R.id.ll_include_item_num_new);

        sexIcon = (ImageView) headView.findViewById(R.id.iv_head_sex);
        attentionIcon = (ImageView) headView.findViewById(R.id.iv_comments_user_attention);

        //---------------------打赏面板控制------------------
        patLayout = (LinearLayout) headView.findViewById(R.id.ll_post_Pat);
        patDesc = (TextView) headView.findViewById(R.id.tv_pat_desc);
        markButton = (StateButton) headView.findViewById(R.id.tv_post_mark);
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String message = intent.getStringExtra("message");
        }
    }

    // Moves the floating-heart origin to window coordinates x, y and plays the animation. doLike
    // passes the like icon's position offset by 25 dp and 23 dp.
    public void playLikeanima(int x, int y) {
        favorLayout.setOrigin(x, y);
        favorLayout.playAnimation();
    }

    // Fills the whole header from head: pictures or rich content, author line, text with topic
    // link, music and topic blocks, counters, like state and the five like avatars. Both
    // initEvents and notifyHeadData call it, so each call resets visibility from scratch.
    private void bindHeadData() {
        //获取九宫格图片部分
        imageUrls = new ArrayList<>();
        // Builds the full-size URL list from head.images. A null images object or an empty
        // image_list leaves imageUrls empty.
        if(head.images != null) {
            for (ImageListEntity bean : head.images.image_list) {
                imageUrls.add(bean.max);
            }
        }
        // Any nonzero role shows the same badge, since RoleBadgeHelper is called with 0.
        if (head.users.role != 0) {
            userIdIcon.setVisibility(View.VISIBLE);
            RoleBadgeHelper.setRoleBadge(0, userIdIcon);
        } else {
            userIdIcon.setVisibility(View.GONE);
        }
        contentAdapter = new CommentContentAdapter(context, adapterHelper, editDataList, mScreenWidth, head.topicTitle, head.tpid, isTopic);
        likeGridView.setAdapter(contentAdapter);
        //设置九宫格图片
        imageGridView.setVisibility(View.VISIBLE);
        // Music (1) and recommended (4) posts get no picture grid adapter.
        if (head.type == 1 || head.type == 4) {
        } else {
            imageAdapter = new PictureSelectAdapter(context, imageUrls, "comments",mScreenWidth, head.threadImagesSize);
            if (imageGridView != null && imageAdapter != null) {
                imageGridView.setAdapter(imageAdapter);
            }
        }

        if (head.type == 4) {
            topicLayout.setVisibility(View.VISIBLE);
            musicLayout.setVisibility(View.GONE);
            topicIcon.setTag("topicicon" + head.recomTowntalkInfo.fullIcon);
            setImageView(topicIcon, head.recomTowntalkInfo.fullIcon);
            topicTitleText.setText(head.recomTowntalkInfo.towntalk);
        }

        // 听过的次数
        listenCount = head.musicChcek;
        listenCountText.setText(listenCount + "人听过");

        // postType 1 or 4 shows the text and the image container. Otherwise the picture grid shows
        // when there are pictures, and a longMessage with edit items replaces everything with
        // likeGridView. This uses postType from the Intent, not head.type.
        if (postType == 4 || postType == 1) {
            contentText.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.VISIBLE);
            imageGridView.setVisibility(View.GONE);
            likeGridView.setVisibility(View.GONE);
        } else {
            if (head.images.image_list != null && head.images.image_list.size() > 0) {
                contentText.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
                imageGridView.setVisibility(View.VISIBLE);
                likeGridView.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                imageContainer.setVisibility(View.GONE);
                imageGridView.setVisibility(View.GONE);
                likeGridView.setVisibility(View.GONE);
            }
            if (head.longMessage != null && editDataList.size() > 0) {
                contentText.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);
                imageGridView.setVisibility(View.GONE);
                likeGridView.setVisibility(View.VISIBLE);
            }
        }
        //数据展现
        if (uid == 20001) {
            datetimeText.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
            rankGroup.setVisibility(View.GONE);
            nicknameText.setVisibility(View.GONE);
            anonymityName.setVisibility(View.VISIBLE);
            nicknameText.setText("匿名圈友");
            louzhuIcon.setVisibility(View.GONE);
            sexIcon.setVisibility(View.GONE);
        } else {
            locationText.setText(head.city);
            datetimeText.setVisibility(View.VISIBLE);
            // adddate is in seconds. It is formatted through DateUtils and followed by a
            // middle-dot separator.
            String dateTime = DateUtils.formatDateFromSeconds(String.valueOf(head.adddate));//时间

            datetimeText.setText(dateTime + " · ");
            rankGroup.setVisibility(View.VISIBLE);
            nicknameText.setVisibility(View.VISIBLE);
            anonymityName.setVisibility(View.GONE);
            nicknameText.setText(head.users.nickname);   //用户名
            louzhuIcon.setVisibility(View.VISIBLE);
            sexIcon.setVisibility(View.VISIBLE);
        }

        // 判断是否为音乐
        if (head.type == 0) {
            musicLayout.setVisibility(View.GONE);
        } else if (head.type == 4) {
            musicLayout.setVisibility(View.GONE);
        } else {
            musicLayout.setVisibility(View.VISIBLE);
        }

        // A missing or empty color gets the default, written back into head.
        if (head.color == null || head.color.length() == 0)
            head.color = "#ff72c1f5";

        //精选标识
        if (head.isSearch == 1) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.GONE);
        }
        // Sizes contentText around the select icon, which has just been shown or hidden.
        LikeHelper.adjustHeight(contentText, selectIcon, CommentsActivity.this);
        //显示帖子的话题标题
        String topicTitle = "";

        // With isSearch 1 the text is pushed right by an ideographic space and a tab, either in
        // front of the topic title or in front of textMessage itself. The second case writes into
        // head.textMessage, not into a copy. A topic title needs a non-empty title and a nonzero
        // tpid.
        if (head.textMessage == null) {
            contentText.setText("");
        }else {
            if (head.isSearch == 1) {
                if (!TextUtil.isEmpty(head.topicTitle) && head.tpid != 0) {
                    topicTitle = "\u3000\t" + head.topicTitle + " ";
                } else {
                    head.textMessage = "\u3000\t" + head.textMessage;
                }
            } else {
                if (!TextUtil.isEmpty(head.topicTitle) && head.tpid != 0) {
                    topicTitle = head.topicTitle + " ";
                }
            }
        }

        nicknameText.setText(head.users.nickname);
        rankGroup.setRank(head.users.rank);
        // topicTitle becomes a clickable span ahead of the text. Its click opens TopicActivity for
        // head.tpid, or shows a toast when this screen was opened from within a topic (isTopic).
        // Its paint uses color_378ce3 at 14sp. The second span only clears the highlight.
        InputValidator.setClickableText(contentText, CommentsActivity.this, topicTitle, head.textMessage,
                new LinkSpan(new LinkSpan.SpanCallback() {
                    @Override
                    public void onSpanClick(View widget) {
                        // A span click sets a transparent highlight, so the tapped link does not
                        // stay tinted.
                        contentText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
                        if (!isTopic) {
                            Intent intent = new Intent(CommentsActivity.this, TopicActivity.class);
                            intent.putExtra("tpid", head.tpid);
                            startActivity(intent);
                        } else {
                            showShortToast("您已在该话题中");
                        }
                    }

                    @Override
                    public void onSpanStyle(TextPaint ds) {
                        ds.setColor(CommentsActivity.this.context.getResources().getColor(R.color.color_378ce3));
                        ds.setTextSize(CommentsActivity.this.context.getResources().getDimensionPixelSize(R.dimen.dgq_text_size_14sp));
                    }
                }), new LinkSpan(new LinkSpan.SpanCallback() {
            @Override
            public void onSpanClick(View widget) {
                contentText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void onSpanStyle(TextPaint ds) {
            }
        }));

        contentText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press sets a translucent blue highlight again, so text selection is
                // visible after a span click made it transparent. Returning false leaves the long
                // press to the default handling.
                contentText.setHighlightColor(0x6633B5E5);
                return false;
            }
        });

        //判断具有音乐控制
        if (head.type == 1) {
            // For music posts the post image is used as the track artwork and the normal image
            // area is hidden.
            setImageView(musicImage, head.images.image);
            imageLayout.setVisibility(View.GONE);
            musicLayout.setVisibility(View.VISIBLE);
            singerText.setVisibility(View.VISIBLE);
            musicNameText.setVisibility(View.VISIBLE);
            singerText.setText(head.musicInfo.artist);
            musicNameText.setText(head.musicInfo.musicName);
        }

        // A missing or empty avatar URL uses a default background chosen by sex: 0 gets the women
        // drawable, any other value the man drawable.
        if (head.users.fullAvatar != null && !head.users.fullAvatar.equals("")) {
            //添加图片
            loadAvatar(headImage, head.users.fullAvatar);
        } else {
            if (head.users.sex == 0) {
                headImage.setBackgroundResource(R.drawable.defult_women);
            } else {
                headImage.setBackgroundResource(R.drawable.defult_man);
            }
        }
        // The sex icon uses the activity field sex, which notifyHeadData copies from
        // head.users.sex.
        sexIcon.setImageResource(AvatarDefaults.getHeadIconRes(sex));

        if (!simpleMode) {
            TopMarkHelper.hide(context, hongLayout, hongImage, head.topMark);
        }

        //浏览数
        if (head.threadDisplays == 0) {
            displaysLayout.setVisibility(View.GONE);
            displaysText.setText("");
        } else {
            displaysLayout.setVisibility(View.VISIBLE);
            displaysText.setText(head.threadDisplays + "");
        }

        bottomLayout.setVisibility(View.VISIBLE);
        // With 0 posts the text invites the first reply; otherwise it shows the count, which
        // doComments updates in the same format.
        if (head.posts == 0)
            commentNumText.setText("立即回复抢沙发...");
        else
            commentNumText.setText("已有" + head.posts + "回复");

        // tid 1 shows a fixed label in place of the circle name, and onClick does nothing for a
        // tap on it. Other circles show the name between two grey words built with Html.fromHtml.
        if (head.tid == 1) {
            towntalkText.setText("来自TA的动态");
        } else {
            towntalkText.setText(Html.fromHtml("<font color='#7f7f7f'>来自</font>" + head.towntalkInfo.towntalk + "<font color='#7f7f7f'>圈子</font>"));
        }

        // goodstatus 1 is the liked state, with the pressed like icon, a blue box and white count;
        // any other value gets the grey style. doLike applies the same liked style.
        if (head.goodstatus == 1) {
            likeIcon.setImageResource(R.drawable.dgq_comments_like_down);
            goodLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_blue);
            goodText.setTextColor(0xFFFFFFFF);
        } else {
            goodIcon.setBackgroundResource(R.drawable.dgq_comments_like);
            goodLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_gray);
            goodText.setTextColor(Color.parseColor("#888888"));
        }

        // A like count of 0 shows no number at all, not "0".
        if (head.good == 0) {
            goodText.setText("");
        } else {
            goodText.setText(head.good + "");
        }


        //点赞头像列表
        if (head.good < 6) {
            likeEntryIcon.setVisibility(View.GONE);
        } else {
            likeEntryIcon.setVisibility(View.VISIBLE);
        }

        //判断是否为打赏帖子
        if (head.type == 5) {
            contentText.setVisibility(View.GONE);
            patLayout.setVisibility(View.VISIBLE);
            patDesc.setText(head.textMessage);
            markButton.setOnClickListener(this);
        } else {
            if (head.longMessage != null && editDataList.size() > 0) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
            }
            patLayout.setVisibility(View.GONE);
        }

        //更换头像条目
        likeAvatar0.setVisibility(View.GONE);
        likeAvatar1.setVisibility(View.GONE);
        likeAvatar2.setVisibility(View.GONE);
        likeAvatar3.setVisibility(View.GONE);
        likeAvatar4.setVisibility(View.GONE);
        likeAvatar0.setTag("good_iv_0");
        likeAvatar1.setTag("good_iv_1");
        likeAvatar2.setTag("good_iv_2");
        likeAvatar3.setTag("good_iv_3");
        likeAvatar4.setTag("good_iv_4");

        int avatarCount = head.goodUidAvatar.size();
        for (int j = 0; j < avatarCount; j++) {
            RoundImageView view = (RoundImageView) headView.findViewWithTag("good_iv_" + j);
            if (view != null) {
                loadAvatar(view, head.goodUidAvatar.get(j).fullAvatar);
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void setImageView(ImageView img, String url) {
        if (url != null && !url.equals("") && img != null) {
            ImageLoader.getInstance().displayImage(url, img, ImageOptions.getPostPhotoLoader().getDisplayOptions(),
                    ImageOptions.getPostPhotoLoader().getListener());
        }
    }

    // An empty URL gets the default avatar for the activity's sex field. Otherwise the image loads
    // with sex-specific options, and an exception or OutOfMemoryError while starting the load
    // falls back to the default bitmap.
    private void loadAvatar(ImageView avatarImg, String url) {
        if (url.equals("")) {
            try {
                if (avatarImg == null)
                    return;
                avatarImg.setImageDrawable(context.getResources().getDrawable(
                        AvatarDefaults.getDefaultAvatarRes(sex)));
            } catch (NullPointerException e) {
            }
        } else {
            try {
                ImageLoader.getInstance().displayImage(url, avatarImg,
                        ImageOptions.getResourceLoader(sex).getDisplayOptions(),
                        ImageOptions.getResourceLoader(sex).getListener());
            } catch (Exception | OutOfMemoryError e) {
                avatarImg.setImageBitmap(AvatarDefaults.getDefaultAvatar(context, sex));
            }
        }
    }

    // Fills in the default color when none is set, then sets the fixed title text.
    private void initTitle() {
        //获取 color
        if (color == null || color.equals("")) {
            color = "#ff72c1f5";
        }
        titleText.setText("帖子详情");
    }

    // Does nothing when head is null. Otherwise the presenter posts the reply to head.thid and
    // head.tpid with the chosen reply sort; success comes back through doComments.
    private void sendComment(int sort, String content) {
        if (head != null) {
            mvpBiz.addComment(head.thid, head.tpid, sort, content);
        }
    }

    @Override
    public void ShowToast(String str) {
        showShortToast(str);
    }

    @Override
    public void removeNotify() {
        if (!isMainPost) {
            if (commentsList.size() >= selectedIndex) {
                commentsList.remove(selectedIndex);

            }
            listAdapter.notifyDataSetChanged();
        } else {
            sendResult(12, 1);
        }
    }

    @Override
    public void changeMusicStatue() {
        int count = listenCount + 1;
        head.musicChcek = count;
        listenCountText.setText(count + "人听过");
    }

    @Override
    public void getHotCommentData(List<CommentsData> ArrayList) {
        hotComments = ArrayList;
        commentsList.clear();
        //修改为热门评论数量为0的时候不显示热门评论
        if (hotComments.size() > 0)
            hotComments.add(new CommentsData(3));
        commentsList.addAll(hotComments);

        //筛选数据
        if (myComments != null && myComments.size() > 0) {
            myComments = screenData(hotComments, myComments);
            commentsList.addAll(myComments);
        }
    }

    @Override
    public List<CommentsData> setHotCommentData() {
        return hotComments;
    }

    @Override
    public void getOperationData(List<Jurisdiction> operationList) {
        if (operationList != null && operationList.size() > 0) {
            showOperationMenu(operationList);
        } else {
            showShortToast("数据加载失败");
        }
    }

    @Override
    public int getPageId() {
        return page;
    }

    @Override
    public List<CommentsData> getDatas() {
        return commentsList;
    }

    @Override
    public void setDatas(List<CommentsData> list, ALVActionType type) {
        myComments = list;
        myComments = screenData(hotComments, myComments);
        if (commentsList.size() != 0 && page == 1) {
            if (type == ALVActionType.onRefresh) {
                commentsList.clear();
                commentsList.addAll(hotComments);
            }
            commentsList.addAll(myComments);
        } else {
            commentsList.clear();
            commentsList.addAll(hotComments);
            commentsList.addAll(myComments);
        }
    }

    @Override
    public void loadDialog(String str) {
        showLoadingDialog(str, true);
    }

    @Override
    public void removeDialog() {
        removeLoadDialog();
    }

    @Override
    public void clearDatas() {
        commentsList.clear();
    }

    @Override
    public void notifyData() {
        try {
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void completeRefresh(boolean success, int endMark) {
        listView.finishLoad(success);
        listView.setEndMark(endMark);
    }

    @Override
    public void addPage() {
        page++;
    }

    @Override
    public void showToast(String str) {
        showShortToast(str);
    }

    @Override
    public void getHotListSucess(String json) {
        if (!TextUtil.isEmpty(json)) {
            hotComments.clear();
            // The list is cleared and then filled by the parser; the result replaces hotComments.
            hotComments = JsonUtil2.parseList(json, CommentsData.class, hotComments);
            if (hotComments.size() > 0) {
                hotComments.add(new CommentsData(3));
            }
            //移除已在热门评论中的数据
            for (int i = commentsList.size() - 1; i >= 0; i--) {
                for (int j = hotComments.size() - 1; j >= 0; j--) {
                    if (commentsList.get(i).pid == hotComments.get(j).pid) {
                        commentsList.remove(i);
                        break;
                    }
                }
            }
            // Puts the remaining replies in ascending sort order; the hot replies are then put
            // back at the front.
            Collections.sort(commentsList, new Comparator<CommentsData>() {
                @Override
                public int compare(CommentsData o1, CommentsData o2) {
                    return o1.sort > o2.sort ? 1 : -1;
                }
            });
            commentsList.addAll(0, hotComments);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            // The top-right button targets the post itself; the presenter is asked for the allowed
            // actions with code 7.
            case R.id.ib_arrow:
                //更多弹框
                isMainPost = true;
                if (BaseApp.isLogin()) {

                    saClick("帖子-右上角按钮",moreButton);
                    mvpBiz.loadOperations(thid,7);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.ib_include_item_head_user_arrow:      //三个点
                if (BaseApp.isLogin()) {
                    showDialog(head);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.iv_include_item_like_entry:
                if (BaseApp.isLogin()) {
                    saClick("帖子-在乎详情",likeEntryIcon);
                    intent.setClass(context, CommentsListActivity.class);
                    intent.putExtra("uid", head.uid);
                    intent.putExtra("thid", head.thid);
                    intent.putExtra("good", good);
                    startActivity(intent);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            // Shows pauseIcon and sends message 1 to the shared player handler, when one is
            // registered in the data table.
            case R.id.iv_include_item_play: {
                playIcon.setVisibility(View.GONE);
                pauseIcon.setVisibility(View.VISIBLE);
                Object obj = baseApp.getDataTable("musicPlayerHandler", false);
                if (obj != null) {
                    musicHandler = (Handler) obj;
                    Message msg = new Message();
                    msg.what = 1;
                    musicHandler.sendMessage(msg);
                }
                musicPlaying = false;
                break;
            }
            // Shows playIcon and asks the presenter to load music data for this thread. For a
            // music post that is already the paused track, message 1 goes to the player. Otherwise
            // the track info is fetched and sent to the player with message 0.
            case R.id.iv_include_item_pause:
                playIcon.setVisibility(View.VISIBLE);
                pauseIcon.setVisibility(View.GONE);
                requestComments(thid);
                if (head.type == 1) {
                    MusicPlayerStatus musicPlayerStatus = baseApp.getMusicPlayerStatus();

                    if (musicPlayerStatus == MusicPlayerStatus.pause
                            && head.thid == playingThid) {
                        Object obj = baseApp.getDataTable("musicPlayerHandler", false);
                        if (obj != null) {
                            musicHandler = (Handler) obj;
                            Message msg = new Message();
                            msg.what = 1;
                            musicHandler.sendMessage(msg);
                        }
                    } else {
                        // Uses head.musicURL when set, else the "musicURL" extra kept in musicUrl.
                        HttpRequest.request(ApiRequests.postMusicInfo(head.musicURL != null ? head.musicURL : musicUrl),
                                new ResponseCallback() {

                                    @Override
                                    public void onSuccess(int code, String msg, Object data) {
                                        // The fetched info is stored as playing for this thread
                                        // and saved under "musicInfo" even when no player handler
                                        // is registered.
                                        Object obj = baseApp.getDataTable("musicPlayerHandler", false);
                                        if (obj != null) {
                                            musicInfo = MusicApi.parseMusic(data);
                                            musicInfo.musicPlayerStatus = MusicPlayerStatus.playing;
                                            musicInfo.playThid = head.thid;
                                            playingThid = head.thid;
                                            musicHandler = (Handler) obj;
                                            Message msg2 = new Message();
                                            msg2.what = 0;
                                            msg2.obj = musicInfo;
                                            if (musicHandler != null)
                                                musicHandler.sendMessage(msg2);
                                        }
                                        baseApp.setDataTable("musicInfo", musicInfo);
                                        listAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int code, String msg, Object data) {
                                        // On failure the icons go back to the paused look and a
                                        // failure toast shows.
                                        playIcon.setVisibility(View.GONE);
                                        pauseIcon.setVisibility(View.VISIBLE);
                                        musicPlaying = false;
                                        showShortToast("操作失败");
                                    }

                                });

                    }
                }
                musicPlaying = true;
                break;
            // Opens the author's profile. uid 20001 gets a toast instead.
            case R.id.iv_include_item_user_head_image:   //用户个人主页
                if (uid == 20001) {
                    showShortToast("不能查看匿名者个人中心~");
                } else {
                    if (head != null) {
                        intent.setClass(context, PersionalCenterActivity.class);
                        intent.putExtra("uid", head.uid);
                        context.startActivity(intent);
                    } else {
                        showShortToast("UID为空~");
                    }
                }
                break;
            case R.id.ll_include_comments_like:
            case R.id.ll_include_comments_com:
            case R.id.ll_include_comments_share:
            case R.id.iv_include_comments_like:
                // Both like controls run doLike when logged in. The reply control only opens the
                // keyboard, closing the emoticon panel first.
                if (v.getId() == R.id.ll_include_comments_like) {
                    if (BaseApp.isLogin()) {
                        saClick("帖子-点赞",likeLayout);
                        doLike();
                    } else {
                        startActivity(LoginActivity.class);
                    }
                } else if (v.getId() == R.id.iv_include_comments_like) {
                    if (BaseApp.isLogin()) {
                        saClick("帖子-点赞",likeLayout);
                        doLike();
                    } else {
                        startActivity(LoginActivity.class);
                    }
                } else if (v.getId() == R.id.ll_include_comments_com) {
                    saClick("帖子-回复",commentLayout);

                    //判断表情面板是否显示
                    if (emoteInputView.isShown()) {
                        emoteInputView.setVisibility(View.GONE);
                        showKeyboard();
                    } else {
                        showKeyboard();
                    }
                } else if (v.getId() == R.id.ll_include_comments_share) {
                    if (BaseApp.isLogin()) {
                        saClick("帖子-分享",shareLayout);
                        intent.setClass(context, ShareActivity.class);
                        intent.putExtra("from_where", "PostedAdapter");
                        intent.putExtra("thid", thid);
                        intent.putExtra("tid", tid);
                        if (head != null) {
                            if (TextUtil.isEmpty(head.shareTitle)) {
                                intent.putExtra("towntalk", towntalk);
                            } else {
                                intent.putExtra("towntalk", head.shareTitle);
                            }
                        } else {
                            intent.putExtra("towntalk", towntalk);
                        }

                        intent.putExtra("shareType", 1);
                        intent.putExtra("url", head.shareUrl);
                        intent.putExtra("controllType", 1);
                        intent.putExtra("image", imageUrl);
                        intent.putExtra("message", message);
                        intent.putExtra("author", author);
                        intent.putExtra("uid", uid);
                        intent.putExtra("headImage_url", avatarUrl);
                        intent.putExtra("sex", sex);
                        intent.putExtra("rank", rank);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                    }
                    context.startActivity(intent);
                }
                break;
            // Posting rules: the reply is trimmed; empty text clears the box and shows an
            // empty-reply toast; text made only of emoji is refused. The emoji check is skipped
            // only when both nicknames are known and the post author's nickname equals the user's
            // own.
            case R.id.btn_send:
                if (BaseApp.isLogin()) {
                    if (BaseApp.userBaseInfos.verifyStatus == 1) {
                        saClick("帖子-发送",sendButton);
                        String reply_content = commentEdit.getText().toString().trim();
                        boolean b = onlyContainsEmoji(reply_content);
                        if ((!TextUtil.isEmpty(BaseApp.userBaseInfos.nickname)) && head != null && head.users != null && head.users.nickname != null) {
                            // For example, a user replying to someone else's post with only "😀"
                            // gets the emoji toast, while the same text on their own post is sent.
                            if (b && !head.users.nickname.equals(BaseApp.userBaseInfos.nickname) && reply_content != null && !reply_content.equals("")) {
                                showLongToast("亲，只发表情，让人怎么回呢？写几个字吧~");
                            } else if (reply_content != null && !reply_content.equals("")) {
                                sendComment(replySort, reply_content);
                            } else {
                                if (reply_content.equals("") || reply_content.toString() == null) {
                                    commentEdit.setText("");
                                }
                                showLongToast("回复不能为空,请输入内容！");
                            }
                        } else {
                            if (b && reply_content != null && !reply_content.equals("")) {
                                showLongToast("亲，只发表情，让人怎么回呢？写几个字吧~");
                            } else if (reply_content != null && !reply_content.equals("")) {
                                sendComment(replySort, reply_content);
                            } else {
                                if (reply_content.equals("") || reply_content.toString() == null) {
                                    commentEdit.setText("");
                                }
                                showLongToast("回复不能为空,请输入内容！");
                            }
                        }
                    } else {
                        //若用户没有认证
                        startActForResult(JudgeAuthenticationDialog.class, new DataReceiver() {
                            @Override
                            public void onReceived(Object obj) {
                                if (obj != null && obj instanceof JudgeAuthentication) {
                                    //是否通过认证
                                    if(((JudgeAuthentication) obj).isVerify == 1) {
                                        saClick("帖子-发送",sendButton);
                                        String reply_content = commentEdit.getText().toString().trim();
                                        boolean b = onlyContainsEmoji(reply_content);
                                        if ((!TextUtil.isEmpty(BaseApp.userBaseInfos.nickname)) && head != null && head.users != null && head.users.nickname != null) {
                                            if (b && !head.users.nickname.equals(BaseApp.userBaseInfos.nickname) && reply_content != null && !reply_content.equals("")) {
                                                showLongToast("亲，只发表情，让人怎么回呢？写几个字吧~");
                                            } else if (reply_content != null && !reply_content.equals("")) {
                                                sendComment(replySort, reply_content);
                                            } else {
                                                if (reply_content.equals("") || reply_content.toString() == null) {
                                                    commentEdit.setText("");
                                                }
                                                showLongToast("回复不能为空,请输入内容！");
                                            }
                                        } else {
                                            if (b && reply_content != null && !reply_content.equals("")) {
                                                showLongToast("亲，只发表情，让人怎么回呢？写几个字吧~");
                                            } else if (reply_content != null && !reply_content.equals("")) {
                                                sendComment(replySort, reply_content);
                                            } else {
                                                if (reply_content.equals("") || reply_content.toString() == null) {
                                                    commentEdit.setText("");
                                                }
                                                showLongToast("回复不能为空,请输入内容！");
                                            }
                                        }
                                    }

                                }
                            }
                        });
                    }
                } else {
                    starLoginActivity();
                }

                break;
            // Opening the keyboard from the reply box also resets the toggle to show the emoticon
            // icon.
            case R.id.et_comment:
                saClick("帖子-评论回复",commentEdit);
                if (BaseApp.isLogin()) {
                    if (BaseApp.userBaseInfos.verifyStatus == 1) {
                        emoticonIcon.setVisibility(View.VISIBLE);
                        keyboardIcon.setVisibility(View.GONE);
                        //判断表情面板是否显示
                        if (emoteInputView.isShown()) {
                            emoteInputView.setVisibility(View.GONE);
                            showKeyboard();
                        } else {
                            showKeyboard();
                        }
                    } else {
                        //若用户没有认证
                        startActForResult(JudgeAuthenticationDialog.class, new DataReceiver() {
                            @Override
                            public void onReceived(Object obj) {
                                if (obj != null && obj instanceof JudgeAuthentication) {
                                    //是否通过认证
                                    if(((JudgeAuthentication) obj).isVerify== 1) {
                                        emoticonIcon.setVisibility(View.VISIBLE);
                                        keyboardIcon.setVisibility(View.GONE);
                                        //判断表情面板是否显示
                                        if (emoteInputView.isShown()) {
                                            emoteInputView.setVisibility(View.GONE);
                                            showKeyboard();
                                        } else {
                                            showKeyboard();
                                        }
                                    }

                                }
                            }
                        });
                    }

                } else {
                    starLoginActivity();
                }

                break;
            // Switches to the emoticon panel. The keyboard is hidden and the panel's visibility
            // flips, while the toggle swaps to the keyboard icon.
            case R.id.iv_common_emoticons:
                if(BaseApp.isLogin()) {
                    if (BaseApp.userBaseInfos.verifyStatus == 1) {
                        keyboardIcon.setVisibility(View.VISIBLE);
                        emoticonIcon.setVisibility(View.GONE);
                        if (emoteInputView.isShown()) {
                            hideKeyboard();
                            emoteInputView.setVisibility(View.GONE);
                        } else {
                            hideKeyboard();
                            emoteInputView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //若用户没有认证
                        startActForResult(JudgeAuthenticationDialog.class, new DataReceiver() {
                            @Override
                            public void onReceived(Object obj) {
                                if (obj != null && obj instanceof JudgeAuthentication) {
                                    //是否通过认证
                                    if(((JudgeAuthentication) obj).isVerify == 1) {
                                        keyboardIcon.setVisibility(View.VISIBLE);
                                        emoticonIcon.setVisibility(View.GONE);
                                        if (emoteInputView.isShown()) {
                                            hideKeyboard();
                                            emoteInputView.setVisibility(View.GONE);
                                        } else {
                                            hideKeyboard();
                                            emoteInputView.setVisibility(View.VISIBLE);
                                        }
                                    }

                                }
                            }
                        });
                    }


                } else {
                    starLoginActivity();
                }

                break;
            // Switches back from the emoticon panel to the soft keyboard. No login check here, but
            // showKeyboard does its own.
            case R.id.iv_common_keyboard:
                //判断表情面板是否显示
                emoticonIcon.setVisibility(View.VISIBLE);
                keyboardIcon.setVisibility(View.GONE);
                if (emoteInputView.isShown()) {
                    emoteInputView.setVisibility(View.GONE);
                    showKeyboard();
                } else {
                    showKeyboard();
                }
                break;

            case R.id.btn_about_back:
                finish();
                break;
            // The header like box, its icon and its count all like the post, and they also check
            // the network first.
            case R.id.btn_include_item_bottom_good:
            case R.id.tv_include_item_bottom_good:
            case R.id.ll_include_item_bottom_good:
                if (BaseApp.isLogin()) {
                    if (DensityUtil.isNetworkConnected()) {
                        doLike();
                    } else {
                        showShortToast("当前网络不可以,请检查网络!");
                    }
                } else {
                    startActivity(LoginActivity.class);
                }

                break;
            // Each of the five avatar slots opens the profile of the liker at that index when
            // logged in.
            case R.id.iv_include_item_bottom_image_new_like0:
                if (BaseApp.isLogin()) {
                    toEditorialActivity(0);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }

                break;
            case R.id.iv_include_item_bottom_image_new_like1:
                if (BaseApp.isLogin()) {
                    toEditorialActivity(1);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_include_item_bottom_image_new_like2:
                if (BaseApp.isLogin()) {
                    toEditorialActivity(2);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_include_item_bottom_image_new_like3:
                if (BaseApp.isLogin()) {
                    toEditorialActivity(3);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.iv_include_item_bottom_image_new_like4:
                if (BaseApp.isLogin()) {
                    toEditorialActivity(4);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;

            // Closing the banner by hand also stops its countdown.
            case R.id.iv_room_message_notify:
                notifyLayout.setVisibility(View.GONE);
                if (notifyTimer != null) {
                    notifyTimer.cancel();
                }
                break;

            case R.id.rl_recommend_topic:
                if (BaseApp.isLogin()) {
                    intent.setClass(context, PostListActivity.class);
                    intent.putExtra("tid", recommendTid);
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;

            // Opens the circle's post list, except for tid 1 or when the screen was reached from
            // that list (fromPost), which shows a toast instead.
            case R.id.tv_include_item_towntalk:
                if (head.tid != 1) {
                    if (!fromPost) {
                        intent.setClass(context, PostListActivity.class);
                        intent.putExtra("tid", head.tid);
                        intent.putExtra("towntalk", head.towntalkInfo.towntalk);
                        intent.putExtra("feeling", head.feeling);
                        intent.putExtra("posttype", head.type);
                        context.startActivity(intent);
                    } else {
                        showShortToast("您已在当前圈子中");
                    }
                }
                break;

            // Opens the reward view for this thread with "patone" set.
            case R.id.tv_post_mark:                    //打赏面板中的标记
                if (BaseApp.isLogin()) {
                    Intent intent1 = new Intent(context, ExamineBigImgActivity.class);
                    intent1.putExtra("thid", thid);
                    intent1.putExtra("patone", true);
                    context.startActivity(intent1);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_back:
            case R.id.btn_back:
                finish();
                break;
            // Each report option sends its reason for the current target through jubao and closes
            // the report sheet.
            case R.id.tv_jubao_lajigg:
                if (selectedIndex > -1) {
                    if (commentsList.size() >= selectedIndex) {
                        int merchantId = commentsList.get(selectedIndex).uid;
                    }
                }
                jubao("广告欺诈");
                jubaoDialog.cancel();

                break;
            case R.id.tv_jubao_weifa:
                if (selectedIndex > -1) {
                    if (commentsList.size() >= selectedIndex) {
                        int merchantId = commentsList.get(selectedIndex).uid;

                    }
                }
                jubao("不符合圈主题");
                jubaoDialog.cancel();
                break;
            case R.id.tv_jubao_reshengj:
                if (selectedIndex > -1) {
                    if (commentsList.size() >= selectedIndex) {
                        int merchantId = commentsList.get(selectedIndex).uid;

                    }
                }
                jubao("谩骂诋谤");
                jubaoDialog.cancel();
                break;
            case R.id.tv_jubao_seqing:
                if (selectedIndex > -1) {
                    if (commentsList.size() >= selectedIndex) {
                        int merchantId = commentsList.get(selectedIndex).uid;

                    }
                }
                jubao("色情暴力");
                jubaoDialog.cancel();
                break;
            case R.id.tv_jubao_xujiagg:
                if (selectedIndex > -1) {
                    if (commentsList.size() >= selectedIndex) {
                        int merchantId = commentsList.get(selectedIndex).uid;

                    }
                }
                jubao("大量发水帖/刷回复");
                jubaoDialog.cancel();
                break;

        }
    }

    // Takes the pid of the selected reply when the target is a reply, then asks the presenter to
    // delete the post or reply. The outcome arrives in removeNotify.
    protected void deleteComment() {
        if (!isMainPost) {
            if ( selectedIndex > -1) {
                if (commentsList.size() >= selectedIndex) {
                    targetPid = commentsList.get(selectedIndex).pid;
                }
            }
        }
        if(head != null) {
            mvpBiz.deleteContent(isMainPost, head.thid, selectedIndex, targetPid);
        }else{
            showShortToast("数据不存在");
        }
    }

    // Opens the profile of the liker at index. An index past the shown likers does nothing.
    public void toEditorialActivity(int index) {
        Intent intent = new Intent();
        if (head.goodUidAvatar != null &&head.goodUidAvatar.size() > index) {
            UidInfo entity = head.goodUidAvatar.get(index);
            intent.setClass(context, PersionalCenterActivity.class);
            intent.putExtra("uid", entity.uid);
            startActivity(intent);
        }
    }

    // Opens the share screen with the post's fields. The towntalk extra is the activity's circle
    // name when head has none, otherwise head.shareTitle.
    public void showDialog(CommentsHead headInfo) {
        Intent intent = new Intent();
        intent.setClass(context, ShareActivity.class);
        intent.putExtra("from_where", "CommentsActivity");
        intent.putExtra("thid", headInfo.thid);
        intent.putExtra("uid", headInfo.uid);
        intent.putExtra("tid", headInfo.tid);
        intent.putExtra("color", headInfo.color);
        if (headInfo.towntalkInfo.towntalk == null || headInfo.towntalkInfo.towntalk.equals("")) {
            intent.putExtra("towntalk", towntalk);
        } else {
            intent.putExtra("towntalk", headInfo.shareTitle);
        }
        intent.putExtra("url", head.shareUrl);
        intent.putExtra("shareType", 1);
        intent.putExtra("image", headInfo.images.image);
        intent.putExtra("message", headInfo.textMessage);
        intent.putExtra("feeling", headInfo.feeling);
        intent.putExtra("rank", headInfo.rank);
        context.startActivity(intent);
    }

    // Likes the post once. It needs a logged-in profile, a head and a network connection, and it
    // acts only while goodstatus is 0.
    private void doLike() {
        //未登录不允许点赞
        if (BaseApp.userBaseInfos.loggedIn && head != null && DensityUtil.isNetworkConnected()) {
            if (head.goodstatus == 0) {
                // The like is applied locally before the server call: status 1, count plus one,
                // animation, avatar and style. A failed call leaves this local state in place.
                head.goodstatus = 1;
                head.good += 1;
                // The animation starts from the like icon's window position, offset by 25 dp right
                // and 23 dp down.
                int[] location = new int[2];
                likeIcon.getLocationInWindow(location);
                playLikeanima(location[0] + DensityUtil.dpToPx(25.0F), location[1]+ DensityUtil.dpToPx(23.0F));

                UidInfo entity = new UidInfo();
                entity.fullAvatar = BaseApp.userBaseInfos.fullAvatar;
                entity.sex = BaseApp.userBaseInfos.sex;
                entity.uid = BaseApp.userBaseInfos.uid;
                entity.nickname = BaseApp.userBaseInfos.nickname;
                // The user's own face goes first and the list is cut back to five. With five
                // likers already shown, the sixth entry at index 5 is removed.
                head.goodUidAvatar.add(0, entity);
                if (head.goodUidAvatar.size() > 5) {
                    head.goodUidAvatar.remove(5);
                }
                likeAvatar0.setVisibility(View.GONE);
                likeAvatar1.setVisibility(View.GONE);
                likeAvatar2.setVisibility(View.GONE);
                likeAvatar3.setVisibility(View.GONE);
                likeAvatar4.setVisibility(View.GONE);
                likeAvatar0.setTag("good_iv_0");
                likeAvatar1.setTag("good_iv_1");
                likeAvatar2.setTag("good_iv_2");
                likeAvatar3.setTag("good_iv_3");
                likeAvatar4.setTag("good_iv_4");

                int i = head.goodUidAvatar.size();
                for (int j = 0; j < i; j++) {
                    ImageView view = (ImageView) headView.findViewWithTag("good_iv_" + j);
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        loadAvatar(view, head.goodUidAvatar.get(j).fullAvatar);
                    }
                }
                //改变点赞样式
                likeIcon.setImageResource(R.drawable.dgq_comments_like_down);
                goodLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_blue);
                goodText.setTextColor(0xFFFFFFFF);
                goodText.setText(head.good + "");
                SalaryBiz.getInstance(context).addPostLike(thid,new SalaryBiz.ApiCallback() {
                    @Override
                    public void onSuccess(Result result) {
                        try {
                            // On success the counts are parsed from the reply. good takes the
                            // local head.good, and goodStatus takes the second parsed value;
                            // sendResult with code 0 then reports both.
                            int[] tem = commentsController.parseCommentCount(result.getJson());
                            if (tem != null) {
                                good = head.good;
                                goodStatus = tem[1];
                            }
                            sendResult(0, 0);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 330) {
            String message = data.getStringExtra("result");
            showTopDialog(message);
        }
    }

    /**
     * 为主activity发消息更新数据
     */
    private void sendResult(int what, int is_del) {
        // Packs posts, good, goodStatus, the delete flag and the list position of the post into a
        // Message with the given code. Code 12 also closes this screen, but only when a handler
        // exists to receive it.
        if (uiHandler != null) {
            Message msg = new Message();
            Bundle bundle = new Bundle();
            msg.what = what;
            bundle.putInt("posts", posts);
            bundle.putInt("good", good);
            bundle.putInt("goodStatus", goodStatus);
            bundle.putInt("isdel", is_del);
            bundle.putInt("position", position);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
            //删除当前活动
            if (what == 12) {
                finish();
            }
        }
    }

    // Logged-in users get the box focused and the keyboard shown, with the emoticon panel closed
    // first; others go to login.
    protected void showKeyboard() {
        if (BaseApp.isLogin()) {
            if (emoteInputView.isShown()) {
                emoteInputView.setVisibility(View.GONE);
            }
            commentEdit.requestFocus();
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(commentEdit, 0);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    // HIDE_NOT_ALWAYS keeps a keyboard the user opened explicitly.
    protected void hideKeyboard() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Runs the guide step once per install. One second after opening, if the persisted flag is
    // still true, the flag is set to false so later openings skip it.
    private void showGuide() {
        isFirstGuide = sp.get("is_first_type_guide_comments_activity", true);
        Handler guideHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 如果是时间到 1  就移除消息
                if (msg.what == 1) {
                    if (guideShown && isFirstGuide) {
                        guideShown = false;
                        sp.put("is_first_type_guide_comments_activity", false);
                    }

                }
                // Clears any other pending messages with the same code on this handler.
                removeMessages(msg.what);// 移除消息
            }
        };

        Message msg = new Message();
        msg.what = 1;
        // 延迟消息 1S，发送
        guideHandler.sendMessageDelayed(msg, 1000);
    }


    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        try {
            //埋点
            trackBrowse();
            adapterHelper.recycle();
            adapterHelper = null;

        } catch (Exception e) {
        }
        super.onDestroy();

    }

    // Despite taking a thread id for comments, it asks the presenter to load music data for that
    // thread.
    private void requestComments(int thid) {
        mvpBiz.loadMusic(thid);
    }

    //显示操作菜单
    private void showOperationMenu(List<Jurisdiction> titles) {
        // Builds the action menu from the allowed actions. Each action acts on the post or the
        // selected reply, as chosen by isMainPost, and most close the menu afterwards.
        moreDialog = new JurisdictionDialog(context, titles, new JurisdictionDialog.JurisdictionListener() {
            @Override
            public void onDeleteThread() {
                // The confirmation text names the post, or the author of the selected reply.
                if (isMainPost) {
                    dialogTitle = "是否删除该帖子";
                } else {
                    if (selectedIndex > -1) {
                        if (commentsList.size() >= selectedIndex) {
                            dialogTitle = "确定要删除'" + commentsList.get(selectedIndex).author + "'的回复";
                        }
                    }
                }
                final SwitchDialog switchDialog = new SwitchDialog(CommentsActivity.this, "确认选择", dialogTitle, "确认", "取消");
                switchDialog.show();
                switchDialog.setListener(new SwitchDialog.SwitchDialogListener() {
                    @Override
                    public void onConfirm() {
                        deleteComment();
                        switchDialog.dismiss();
                        moreDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        switchDialog.dismiss();
                    }
                });
            }

            @Override
            public void onHideThread() {
                hideComment();
                moreDialog.dismiss();
            }

            @Override
            public void onTownTalkHot() {
                ((CommentsBiz) mvpBiz).addToTownTalkHot(thid);
                moreDialog.dismiss();
            }

            @Override
            public void onHotThread() {
                if (BaseApp.isLogin()) {
                    // Recommending to the hot list asks for confirmation first. Result 0 is the
                    // confirm choice and sends head.thid to the presenter.
                    alterDialog.showConfirm("推荐到热门", new CAlterDialog.ResultCallback() {
                        @Override
                        public void onAlterResult(int result) {
                            if (result == 0) {
                                mvpBiz.addToHot(head.thid);
                            }
                        }
                    });
                }
                moreDialog.dismiss();
            }

            @Override
            public void onReportThread() {
                showjubaoDialog();
                moreDialog.dismiss();

            }

            @Override
            public void onDeletePost() {
                // Deleting a post runs the same confirmation flow as deleting a thread.
                onDeleteThread();
                moreDialog.dismiss();
            }

            @Override
            public void onShareThread() {
                Intent intent = new Intent();
                if (BaseApp.isLogin()) {
                    saClick("帖子-分享",shareLayout);
                    intent.setClass(context, ShareActivity.class);
                    intent.putExtra("from_where", "PostedAdapter");
                    intent.putExtra("thid", thid);
                    intent.putExtra("tid", tid);
                    if (head != null) {
                        if (TextUtil.isEmpty(head.shareTitle)) {
                            intent.putExtra("towntalk", towntalk);
                        } else {
                            intent.putExtra("towntalk", head.shareTitle);
                        }
                    } else {
                        intent.putExtra("towntalk", towntalk);
                    }

                    intent.putExtra("shareType", 1);
                    intent.putExtra("url", head.shareUrl);
                    intent.putExtra("controllType", 1);
                    intent.putExtra("image", imageUrl);
                    intent.putExtra("message", message);
                    intent.putExtra("author", author);
                    intent.putExtra("uid", uid);
                    intent.putExtra("headImage_url", avatarUrl);
                    intent.putExtra("sex", sex);
                    intent.putExtra("rank", rank);
                } else {
                    intent.setClass(context, LoginActivity.class);
                }
                context.startActivity(intent);
                moreDialog.dismiss();

            }

            @Override
            public void onReportUser() {
                showjubaoDialog();
                moreDialog.dismiss();

            }

            @Override
            public void onDisableUser() {
                if (BaseApp.isLogin()) {
                    // The disable target is the post author or the author of the selected reply,
                    // and confirmation result 0 sends it. The menu stays open for a logged-out
                    // user.
                    if (isMainPost) {
                        dialogTitle = head.users.nickname;
                        targetUserId = head.uid;
                    } else {
                        if (selectedIndex > -1) {
                            dialogTitle = commentsList.get(selectedIndex).author;
                            targetUserId = commentsList.get(selectedIndex).uid;
                        }
                    }
                    alterDialog.showConfirm("是否禁用【" + dialogTitle + "】", new CAlterDialog.ResultCallback() {
                        @Override
                        public void onAlterResult(int result) {
                            if (result == 0) {
                                mvpBiz.disableUser(targetUserId);
                            }
                        }
                    });
                    moreDialog.dismiss();
                }
            }

            @Override
            public void onGagUser() {
                // Banning has no confirmation. It sends the target user id straight to the
                // presenter.
                if (isMainPost) {
                    targetUserId = head.uid;
                } else if (selectedIndex > -1) {
                    targetUserId = commentsList.get(selectedIndex).uid;
                }
                mvpBiz.banUser(targetUserId);
                moreDialog.dismiss();
            }

        });
        // Shows the menu only while the activity is alive and the menu is not already up.
        if (!isFinishing() && !moreDialog.isShowing()) {
            moreDialog.show();

        }

    }

    //隐藏当前贴子
    private void hideComment() {
        // Hides the thread with a blocking progress dialog. On success the opening screen gets a
        // message matching its fromType (7, 4 or 2) carrying the list position, and this screen
        // closes; on failure a toast shows.
        progressDialog.showBlockingLoading("正在隐藏...");
        SalaryBiz.getInstance(context).moveThread(thid,new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                progressDialog.dismiss();
                BaseApp.showToast("隐藏成功");
                if (fromType == 7) {
                    Message msg = uiHandler.obtainMessage(159);
                    msg.arg1 = 1;
                    msg.arg2 = position;
                    uiHandler.sendMessage(msg);
                } else if (fromType == 4) {
                    Message msg = uiHandler.obtainMessage(11);
                    msg.arg1 = position;
                    uiHandler.sendMessage(msg);
                } else if (fromType == 2) {
                    Message msg = uiHandler.obtainMessage(12);
                    msg.arg1 = position;
                    msg.arg2 = 1;
                    uiHandler.sendMessage(msg);
                }
                finish();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                BaseApp.showToast("操作失败");
                progressDialog.dismiss();
            }
        });
    }

    //举报弹框
    AlertDialog jubaoDialog;

    // Builds a full-width bottom sheet listing report reasons. Reason items route to onClick;
    // cancel only closes the sheet.
    public void showjubaoDialog() {
        jubaoDialog = new AlertDialog.Builder(this, R.style.bottom_dialog).create();
        jubaoDialog.show();
        Window window = jubaoDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dgq_jubao_item_dialog);
        TextView tv_jubao_seqing = (TextView) window.findViewById(R.id.tv_jubao_seqing);
        TextView tv_jubao_weifa = (TextView) window.findViewById(R.id.tv_jubao_weifa);
        TextView tv_jubao_lajigg = (TextView) window.findViewById(R.id.tv_jubao_lajigg);
        TextView tv_jubao_reshengj = (TextView) window.findViewById(R.id.tv_jubao_reshengj);
        TextView tv_jubao_xujiagg = (TextView) window.findViewById(R.id.tv_jubao_xujiagg);
        TextView tv_pop_cancel = (TextView) window.findViewById(R.id.tv_pop_cancel);
        // The xujiagg reason is hidden for all targets. Reports on a reply also hide weifa.
        // Reports on the post hide weifa unless isPostFlag is set, in which case reshengj is
        // hidden instead.
        tv_jubao_xujiagg.setVisibility(View.GONE);
        if (!isMainPost) {
            tv_jubao_weifa.setVisibility(View.GONE);
        } else {
            if (!isPostFlag) {
                tv_jubao_weifa.setVisibility(View.GONE);
            } else {
                tv_jubao_reshengj.setVisibility(View.GONE);
            }
        }
        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                jubaoDialog.cancel();
            }
        });
        tv_jubao_seqing.setOnClickListener(this);
        tv_jubao_weifa.setOnClickListener(this);
        tv_jubao_lajigg.setOnClickListener(this);
        tv_jubao_reshengj.setOnClickListener(this);
        tv_jubao_xujiagg.setOnClickListener(this);
    }

    // Reports the post by thread id or the selected reply by pid, sending the reason text chosen
    // in the sheet.
    public void jubao(String reason) {
        if (isMainPost) {
            jubaoTargetId = thid;
        } else {
            jubaoTargetId = commentsList.get(selectedIndex).pid;
        }
        mvpBiz.reportContent(isMainPost,jubaoTargetId,reason);
    }

    /**
     * 判断是否只包含表情
     *
     * @param source
     * @return
     */
    public static boolean onlyContainsEmoji(String source) {
        // Returns false at the first char that passes isValidChar. Null or empty input returns
        // true.
        if (!TextUtil.isEmpty(source)) {
            int len = source.length();
            for (int i = 0; i < len; i++) {
                char codePoint = source.charAt(i);
                if (isValidChar(codePoint))
                    return false;
            }
        }
        return true;
    }

    // Among chars from 0x20 up, only surrogate halves (0xD800–0xDFFF) and 0xFFFE, 0xFFFF fail, as
    // do control chars other than NUL, tab, LF and CR. An emoji such as "😀" is two surrogates, so
    // "😀" counts as emoji-only while "a😀" stops at 'a'.
    private static boolean isValidChar(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }


    /**
     * 从 destArr 中剔除 sourceArr 内已有的数据
     *
     * @param sourceArr   热门评论列表
     * @param destArr     我的评论列表
     */
    public List<CommentsData> screenData(List<CommentsData> sourceArr, List<CommentsData> destArr) {
        // Removes from destArr, in place, every entry whose pid matches any entry in sourceArr,
        // and returns the same list. The size checks keep i and j in range after a removal.
        // Example: dest pids [5, 7, 9] against source [7] leave [5, 9].
        for (int i = destArr.size() - 1; i >= 0; i--) {
            for (int j = sourceArr.size() - 1; j >= 0; j--) {
                if (destArr.size() > i && sourceArr.size() > j) {
                    if (destArr.get(i).pid == sourceArr.get(j).pid)
                        destArr.remove(i);
                }
            }
        }
        return destArr;
    }

    // The one-argument form does nothing; merging happens in the two-argument setDatas.
    @Override
    public void setDatas(List<CommentsData> list) {
    }

    // Turns a list row into the reply target. List handlers and doRefreshUI pass adapter indexes
    // to it.
    public class ReplyHandler {

        public void replyTo(int position) {

            // Reads the row from the adapter at position, so position must already be a data
            // index, not a list position with the header counted.
            CommentsData oneData = (CommentsData) listAdapter.getItem(position);
            replySort = oneData.sort;
            String nickName = oneData.author;
            // The floor shown is sort minus one; a reply with sort 5 gives a hint of "回复：4楼 @"
            // plus the author's name.
            String pos = replySort - 1 + "楼 @";
            LogUtils.i("onItemClick:", position + "sort:" + replySort + "nickName:" + nickName);
            commentEdit.setHint("回复：" + pos + nickName);
            // In my-replies mode the box opens without a keyboard, with its text cleared;
            // otherwise the keyboard opens as well.
            if(isFromMyComments) {
                showInput(false);
            }else {
                //弹起键盘输入框
                showInput(true);
            }
        }
    }

    // true shows the box and keyboard for logged-in users and sends others to login. false clears
    // the text and shows the box without a login check.
    private void showInput(boolean b) {
        if (b) {
            if (BaseApp.isLogin()) {
                editBox.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();
                showKeyboard();
            } else {
                startActivity(LoginActivity.class);
            }

        } else {
            commentEdit.setText(null);
            editBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * trackBrowse
     * 帖子详情浏览埋点：板块、帖子的评论数、点赞数、浏览时长等
     */
    private void trackBrowse(){
        // Sends the "commentsTrack" event when a head exists. Text size counts characters with
        // spaces removed, from longMessage when rich content exists, else from textMessage; "a b
        // c" gives 3. Browse time is measured from createTime. Any exception is reported as a
        // tracking exception rather than thrown.
        JSONObject json = null;
        try{
            if (head != null) {
                int textSize = 0;

                boolean isImg = head.images.image_list.size() > 0 ? true:false ;
                int imgSize = head.images.image_list.size();
                if(head.longMessage != null && editDataList.size() > 0 ){
                    textSize = head.longMessage.replaceAll(" ","").length();
                }else if( head.textMessage != null){
                    textSize = head.textMessage.replaceAll(" ","").length();
                }
                String BrowseTimeStr = DateUtils.formatElapsed(createTime);
                long BrowseTimeLong = DateUtils.millisSince(createTime);

                json = new JSONObject();
                json.put("saEntrance",baseApp.getDataTable("saEntrance",false));
                json.put("topicId", tid);
                json.put("postId", thid);
                json.put("topicName", towntalk);
                json.put("textSize", textSize);
                json.put("isImg", isImg);
                json.put("browseTimeMs", BrowseTimeLong);
                json.put("browseTime", BrowseTimeStr);
                json.put("imgSize", imgSize);
                json.put("posts", posts);
                json.put("good", good);
                //触发事件
                SensorsTracker.trackEvent("commentsTrack", json);
            }
        }catch(Exception e){
            SensorsTracker.trackException(e.toString(), "commentsTrack");
        }
    }
}
