/*
 * Binds a list of circle posts to a ListView and turns taps on each row into actions. Rows of view
 * type 2 use a topic banner layout; every other type uses the full post layout, which can show
 * text, images, a song, or a rating card. getView fills a ViewHolder per row and attaches a fresh
 * RowClickListener, which dispatches by view id to screen launches, likes, music playback, the
 * per-post operation menu and reporting. Music state is shared through BaseApp data-table entries
 * ("musicInfo", "musicPlayerHandler", "musicIsFirst") and a local "music_status" broadcast.
 * Changes made on the comments screen return through a Handler that is registered with BaseApp
 * before that screen opens.
 */
package com.dalvario.dgq.postList.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.test.HandlerUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.ExamineBigImgActivity;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.adapter.ScrollLoadAdapter;
import com.dalvario.dgq.base.ScreenInfo;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.crypto.DataEncoder;
import com.dalvario.dgq.entity.Image_ist;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageLoadingConfig;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.MusicApi;
import com.dalvario.dgq.like.LikeHelper;
import com.dalvario.dgq.listener.OnActionListener;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.SpanTouchListener;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.dgq.view.praiseanima.FavorLayout;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.common.StateButton;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a caller-owned list of JjbPostDetail; removals and edits made here go straight into
 * that list, so the caller sees them. Image refresh during scrolling is driven through
 * refreshImages and the visible-range getters inherited from ScrollLoadAdapter.
 */
public class PostListAdapter2 extends ScrollLoadAdapter {
    private Context context;
    /**
     * Backing list shared with the caller; getView, the delete/hide callbacks and the handler
     * messages all index into it by row position.
     */
    private List<JjbPostDetail> postList;
    private BitmapRecycler displayOptions;
    private ImageLoadingConfig imageConfig;
    PreferenceStore utilManager;
    BaseApp baseApp;
    int userType = 0;
    boolean isMember = false;
    /**
     * One confirm dialog serves the delete, hot-recommend and mobile-data prompts, so only one of
     * those prompts can be open at a time.
     */
    private CAlterDialog confirmDialog;
    int targetUid;
    CProgressDialog progressDialog;
    /**
     * actionHandler is rebuilt for each opened post by setupMessageHandler; musicHandler is
     * whatever Handler the player stored under "musicPlayerHandler", fetched again before each
     * send.
     */
    Handler actionHandler, musicHandler;
    CAlterDialog tipDialog;
    private JurisdictionDialog jurisdictionDialog;// 评论菜单
    AlertDialog alertDialog;
    /**
     * Posts whose download is tracked; loaded from the "downList2" data-table entry, or a new
     * empty list when that entry is absent.
     */
    private List<JjbPostDetail> downloadList;
    private FavorLayout favorLayout;
    /**
     * Vertical correction added to the like-animation start point in giveGood, set by the host
     * through setFavorOffset.
     */
    private int favorOffset;

    private LocalBroadcastManager broadcastManager;
    private MusicStatusReceiver musicStatusReceiver;
    private IntentFilter filter ;
    private ConnectivityManager connectivityManager;
    /**
     * Set to true by playMusic as soon as a play is requested and back to false on failure or on a
     * tap of the play icon; getView only consults it for the row whose thid equals clickedThid.
     */
    boolean isPlaying;
    /**
     * Thread id of the track the player reports, read from the stored MusicInfo; 0 means no track,
     * and the receiver then skips the icon update.
     */
    private int playingThid = 0;
    /**
     * Shared player snapshot; replaced by the stored "musicInfo" object in getView and the
     * receiver, and by the parsed response in playMusic.
     */
    MusicInfo musicInfo = new MusicInfo();
    /**
     * Thread id of the row whose play or pause control was last tapped; -1 matches no row, so the
     * normal player-status path decides the icons.
     */
    int clickedThid = -1;
    /**
     * Reference width for the single-image layout, already reduced by 38 in the constructor.
     */
    private int itemWidth;

    /**
     * Margins are converted from dp to pixels once, when the adapter is built; at density 3, 16dp
     * becomes 48px, 5dp becomes 15px and 10dp becomes 30px.
     */
    private final int marginLarge = DensityUtil.dpToPx(16.0F);// 间距
    private final int marginSmall = DensityUtil.dpToPx(5.0F);// 间距
    private final int marginMedium = DensityUtil.dpToPx(10.0F);// 间距

    /**
     * When equal to 1, every post row shows the essence icon and the indented text, whatever its
     * isEssence value.
     */
    int listType;
    private final ListView listView;
    /**
     * A non-null fragment marks the list as a channel feed: openComments then sends is_post=true
     * and records a click event.
     */
    PostFragment postFragment;

    /**
     * @param list 数据集合
     * @param itemWidth item的宽度，控制图片的大小
     * @param listType 列表类型
     */
    public PostListAdapter2(Context context, ListView listView,
            List<JjbPostDetail> list, int itemWidth, PostFragment fragment,
            int listType) {
        // initDialogs must run first because it stores the context; initReceiverAndData then uses
        // that context to get the LocalBroadcastManager.
        this.initDialogs(context);
        this.listType = listType;
        this.listView = listView;
        postList = list;
        this.initReceiverAndData();
        // Example: a width of 1080 becomes 1042, and a single image is then 1042*10/17 = 612
        // pixels wide.
        this.itemWidth = itemWidth - 38;
        postFragment = fragment;
    }

    public void setFavorLayout(FavorLayout fl) {
        favorLayout = fl;
    }

    public void setFavorOffset(int offset) {
        this.favorOffset = offset;
    }

    /**
     * Registers the "music_status" receiver here, so the owner must later call unregisterReceiver
     * to drop it. It also restores the download list from the app-wide data table.
     */
    private void initReceiverAndData(){
        this.filter = new IntentFilter();
        this.filter.addAction("music_status");
        this.musicStatusReceiver = new MusicStatusReceiver();
        this.broadcastManager = LocalBroadcastManager.getInstance(this.context);
        this.broadcastManager.registerReceiver(musicStatusReceiver, this.filter);
        Object saveObj = BaseApp.getInstance().getDataTable("downList2", false);
        if (saveObj != null) {
            // The stored object is cast without a check; it is expected to be the
            // List<JjbPostDetail> saved under this key.
            downloadList = (List<JjbPostDetail>) saveObj;
        } else {
            downloadList = new ArrayList<JjbPostDetail>();
        }
    }

    /**
     * Counterpart to the registration made in the constructor; call it when the list screen goes
     * away so the broadcast manager releases the receiver.
     */
    public void unregisterReceiver() {
        this.broadcastManager.unregisterReceiver(musicStatusReceiver);
    }

    /**
     * Creates the dialogs and loaders the rows need. It also seeds "musicIsFirst" to true when the
     * key is missing, so the first play on a non-WiFi connection asks for confirmation.
     */
    private void initDialogs(Context context) {
        this.context = context;
        baseApp = BaseApp.getInstance();
        tipDialog = new CAlterDialog(context);
        utilManager = PreferenceStore.getInstance();
        isPlaying = false;
        if (baseApp.getDataTable("musicIsFirst", false) == null) {
            baseApp.setDataTable("musicIsFirst", true);
        }
        confirmDialog = new CAlterDialog(context);
        progressDialog = new CProgressDialog(context);
        imageConfig = ImageOptions.getPlainLoader();
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * ListView keeps a separate recycle pool per view type. Every topicType returned below must
     * therefore be 0, 1 or 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * The view type is the post's topicType, so a recycled view always comes from a row of the
     * same type and its tag holds the matching ViewHolder fields.
     */
    @Override
    public int getItemViewType(int position) {
        return postList.get(position).topicType;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Standard holder pattern: inflate and look up child views only when no recycled view is
        // given. Otherwise reuse the ViewHolder kept in the view's tag.
        View v = view;
        final ViewHolder viewHolder;
        JjbPostDetail detail;
        final int type = this.getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Type 2 rows inflate the topic banner and fill only the topic fields of the ViewHolder;
        // the post fields stay null for these rows.
        if (type == 2) {
            if (view == null) {
                viewHolder = new ViewHolder();
                v = inflater.inflate(R.layout.dgq_post_topic_item, null);
                viewHolder.topicName = (TextView) v
                        .findViewById(R.id.tv_topic_name);
                viewHolder.topicAmount = (TextView) v
                        .findViewById(R.id.tv_amount);
                viewHolder.topicGoingButton = (StateButton) v
                        .findViewById(R.id.sbt_topic_going);
                viewHolder.topicBg = (FrameLayout) v
                        .findViewById(R.id.fl_topic_bg);
                viewHolder.topicMainBg = (ImageView) v
                        .findViewById(R.id.iv_topic_main_bg);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
        } else {
            // All non-topic types share one layout. The per-type differences (music, rating card,
            // plain) are applied later by toggling visibility.
            if (view == null) {
                viewHolder = new ViewHolder();
                v = inflater.inflate(R.layout.dgq_post_list_item, null);
                viewHolder.commentsArrowLayout = (RelativeLayout) v
                        .findViewById(R.id.rl_comments_arrow);
                viewHolder.commentsArrowButton = (ImageButton) v
                        .findViewById(R.id.ib_comments_arrow_btn);// 评论菜单
                viewHolder.userHeadImage = (RoundImageView) v
                        .findViewById(R.id.iv_include_item_user_head_image);// 用户头像
                viewHolder.userLayout = (RelativeLayout) v
                        .findViewById(R.id.RL_item_user);
                viewHolder.nicknameText = (TextView) v
                        .findViewById(R.id.tv_include_item_head_user_nickname);// 帖子昵称
                viewHolder.selectIcon = (ImageView) v
                        .findViewById(R.id.tv_msg_select);// 精华帖的图标
                viewHolder.msgTitle = (EmoticonsTextView) v
                        .findViewById(R.id.tv_msg_title);
                viewHolder.locationText = (TextView) v
                        .findViewById(R.id.tv_include_item_bottom_location);// 地址
                viewHolder.moreImageNum = (TextView) v
                        .findViewById(R.id.tv_post_more_image_num);// 多图显示
                viewHolder.goodLayout = (LinearLayout) v
                        .findViewById(R.id.ll_include_item_bottom_good);
                viewHolder.goodText = (TextView) v
                        .findViewById(R.id.tv_include_item_bottom_good);
                viewHolder.goodIcon = (ImageView) v
                        .findViewById(R.id.btn_include_item_bottom_good);
                viewHolder.glanceLayout = (LinearLayout) v
                        .findViewById(R.id.ll_include_item_bottom_glance);
                viewHolder.postNumLayout = (LinearLayout) v
                        .findViewById(R.id.ll_include_item_bottom_postnum);
                viewHolder.postNumText = (TextView) v
                        .findViewById(R.id.tv_include_item_bottom_postnum);
                viewHolder.postNumIcon = (ImageView) v
                        .findViewById(R.id.bnt_include_item_bottom_postnum);
                viewHolder.displaysText = (TextView) v
                        .findViewById(R.id.tv_include_item_bottom_displays);
                viewHolder.musicLayout = (RelativeLayout) v
                        .findViewById(R.id.rl_include_item_music);
                viewHolder.playIcon = (ImageView) v
                        .findViewById(R.id.iv_include_item_play);
                viewHolder.musicImage = (ImageView) v
                        .findViewById(R.id.iv_include_item_music_image);// 翻唱图片
                viewHolder.pauseIcon = (ImageView) v
                        .findViewById(R.id.iv_include_item_pause);
                viewHolder.singerText = (TextView) v
                        .findViewById(R.id.tv_include_item_singer);// 歌手
                viewHolder.musicNameText = (TextView) v
                        .findViewById(R.id.tv_include_item_musicname);// 歌曲
                viewHolder.musicListenText = (TextView) v
                        .findViewById(R.id.tv_include_item_musiclisten);// 歌曲收听次数
                viewHolder.musicLoading = (ProgressBar) v
                        .findViewById(R.id.pb_include_item_music_loading);// 音乐加载进度条
                viewHolder.postImageLayout = (RelativeLayout) v
                        .findViewById(R.id.rl_post_image);
                viewHolder.commonLayout = (LinearLayout) v
                        .findViewById(R.id.ll_post_common);// 普通帖显示
                viewHolder.nicknameLayout = (LinearLayout) v
                        .findViewById(R.id.ll_include_item_head_user_nickname);
                viewHolder.headSexIcon = (ImageView) v
                        .findViewById(R.id.iv_head_sex);
                viewHolder.messageLayout = (LinearLayout) v
                        .findViewById(R.id.LL_msg_msg);
                viewHolder.userIdIcon = (ImageView) v
                        .findViewById(R.id.iv_user_id);
                viewHolder.imageContainer = (LinearLayout) v
                        .findViewById(R.id.ll_include_item_center_image);// 图片显示
                viewHolder.patLayout = (LinearLayout)v.findViewById(R.id.ll_post_Pat);
                viewHolder.patDesc = (TextView)v.findViewById(R.id.tv_pat_desc);
                viewHolder.patMarkButton = (StateButton)v.findViewById(R.id.tv_post_mark);
                viewHolder.patImage = (ImageView)v.findViewById(R.id.iv_post_pat_img);
                viewHolder.rankGroup = (RankGroup)v.findViewById(R.id.rank_group);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }
        }
        detail = postList.get(position);

        // A new listener is made on every bind so it captures this row's current position, detail
        // and holder; the clicks below and the text span all share it.
        final RowClickListener listener = new RowClickListener(position,
                detail, viewHolder);

        if (type == 2) {
            viewHolder.topicName.setText(detail.topicTitle);
            // The banner image loads through a listener rather than displayImage, so a failed load
            // falls back to the default topic drawable and a null bitmap leaves the view
            // unchanged.
            ImageLoader.getInstance().loadImage(detail.topicImg,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {

                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                FailReason arg2) {
                            viewHolder.topicMainBg
                                    .setImageResource(R.drawable.topic_top_defult);
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                Bitmap arg2) {
                            if (arg2 != null) {
                                viewHolder.topicMainBg.setImageBitmap(arg2);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {

                        }
                    });

            // Shows the participant count followed by the word for joined, e.g. amount 35 is shown
            // as "35参与".
            viewHolder.topicAmount.setText(detail.amount + "参与");
            viewHolder.topicBg.setOnClickListener(listener);
            viewHolder.topicGoingButton.setOnClickListener(listener);
        } else {
            // Assumes detail.images and detail.users are non-null for every post row; only the
            // image list inside may be null or empty.
            List<Image_ist> imageList = detail.images.image_list;

            String avatar = detail.users.fullAvatar;
            String message = detail.textMessage;
            // isImageNull stays true when the image list is null or empty; it then means no images
            // are shown.
            boolean isImageNull = true;
            if (imageList != null && imageList.size() != 0) {
                isImageNull = false;
            }
            // A null message becomes empty. Otherwise it is trimmed, cut to 120 characters plus "
            // ..." when longer, and then stripped of line breaks. Because the cut happens first, a
            // 150-character text with two newlines ends up at most 124 characters long.
            if (message == null) {
                message = "";
            } else {
                message = message.trim();
                if (message.length() > 120) {
                    message = message.substring(0, 120) + " ...";
                }
                message = message.replaceAll("\r\n", "");
                message = message.replaceAll("\n", "");
            }
            // The role badge is always reset to level 0 here before the rank group is set from the
            // user's rank.
            RoleBadgeHelper.setRoleBadge(0, viewHolder.userIdIcon);
            //判断用户级别
            viewHolder.rankGroup.setRank(detail.users.rank);
            // 浏览数
            if (detail.threadDisplays > 10000) {
                viewHolder.displaysText.setText("10000+");
            } else {
                viewHolder.displaysText.setText(detail.threadDisplays + "");

            }

            // 昵称
            if (detail.uid == 20001) {
                viewHolder.nicknameText.setText("匿名圈友");
                viewHolder.headSexIcon.setVisibility(View.GONE);
                viewHolder.locationText.setText("保密");// 地区
                viewHolder.rankGroup.setVisibility(View.GONE);
            } else {
                viewHolder.headSexIcon.setVisibility(View.VISIBLE);
                viewHolder.nicknameText.setText(detail.users.nickname);
                viewHolder.locationText.setText(detail.city);// 地区
                viewHolder.rankGroup.setVisibility(View.VISIBLE);
            }
            // 用户头像
            loadAvatar(viewHolder.userHeadImage, avatar,
                    viewHolder.headSexIcon, detail.users.sex);

            if (isImageNull) {// 没图
                viewHolder.moreImageNum.setVisibility(View.GONE);
                viewHolder.imageContainer.setVisibility(View.GONE);

            } else {// 有图
                viewHolder.imageContainer.setVisibility(View.VISIBLE);
                String showImage = detail.images.image;
                // 多图显示
                if (imageList.size() > 3) {
                    viewHolder.moreImageNum.setVisibility(View.VISIBLE);
                    viewHolder.moreImageNum.setText(imageList.size() + "张");

                } else {
                    viewHolder.moreImageNum.setVisibility(View.GONE);
                }
                // The single-image case draws detail.images.image; the multi-image cases draw each
                // entry's min URL.
                showImages(viewHolder, imageList, showImage);
            }

            // The music block is hidden first so recycled rows from music posts do not keep it;
            // only type 1 shows it again.
            viewHolder.musicLayout.setVisibility(View.GONE);
            if (detail.type == 1) {
                viewHolder.postImageLayout.setVisibility(View.VISIBLE);
                // 给歌曲相关控件设置 tag，便于按 thid 查找
                viewHolder.musicLoading.setTag("musicLoading" + detail.thid);
                viewHolder.playIcon.setTag("musicPlay" + detail.thid);
                viewHolder.pauseIcon.setTag("musicPause" + detail.thid);
                viewHolder.musicLayout.setVisibility(View.VISIBLE);
                viewHolder.musicImage.setVisibility(View.VISIBLE);
                viewHolder.singerText.setText(detail.musicInfo.artist);
                viewHolder.musicNameText.setText(detail.musicInfo.musicName);
                viewHolder.musicListenText.setText(detail.musicChcek + "人听过");
                // The stored MusicInfo is the player's last known state. Its status defaults to
                // stop when missing, and for the playing thread it is copied onto the row's own
                // status.
                Object tempObj = baseApp.getDataTable("musicInfo", false);
                if (tempObj != null) {
                    musicInfo = (MusicInfo) tempObj;
                    this.playingThid = musicInfo.playThid;
                    // 音乐播放状态
                    if (musicInfo.musicPlayerStatus == null) {
                        musicInfo.musicPlayerStatus = MusicPlayerStatus.stop;
                    }
                    if (detail.thid == this.playingThid) {
                        // 播放器和监听器状态保持一致
                        detail.musicPlayerStatus = musicInfo.musicPlayerStatus;
                    }
                    switch (detail.musicPlayerStatus) {
                    case stop:
                        viewHolder.playIcon.setVisibility(View.GONE);
                        viewHolder.pauseIcon.setVisibility(View.VISIBLE);
                        break;
                    case playing:
                        viewHolder.playIcon.setVisibility(View.VISIBLE);
                        viewHolder.pauseIcon.setVisibility(View.GONE);
                        break;
                    case pause:
                        viewHolder.playIcon.setVisibility(View.GONE);
                        viewHolder.pauseIcon.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                    }
                }
                // Final icon choice: the last-tapped row follows isPlaying; otherwise the icons
                // follow the global status, shown as playing only for playingThid. playIcon is
                // shown while playing and pauseIcon while idle; tapping pauseIcon starts playback.
                if (detail.thid == clickedThid) {
                    if (isPlaying) {
                        viewHolder.playIcon.setVisibility(View.VISIBLE);
                        viewHolder.pauseIcon.setVisibility(View.GONE);
                    } else {
                        viewHolder.pauseIcon.setVisibility(View.VISIBLE);
                        viewHolder.playIcon.setVisibility(View.GONE);
                    }
                } else if (playingThid == detail.thid
                        && baseApp.getMusicPlayerStatus() == MusicPlayerStatus.playing) {
                    viewHolder.playIcon.setVisibility(View.VISIBLE);
                    viewHolder.pauseIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.pauseIcon.setVisibility(View.VISIBLE);
                    viewHolder.playIcon.setVisibility(View.GONE);
                }

                String songPic = detail.images.image;
                // The image URL is also set as the view's tag, so refreshImages can find this view
                // by URL.
                if (songPic != null && !songPic.equals("")) {
                    viewHolder.musicImage.setTag(songPic);
                    loadImage3(viewHolder.musicImage, songPic);
                }
            } else if(detail.type == 5){//女神爱自拍,打分图片
                viewHolder.patLayout.setVisibility(View.VISIBLE);
                viewHolder.messageLayout.setVisibility(View.GONE);
                viewHolder.patDesc.setText(detail.textMessage);
                loadImage3(viewHolder.patImage, detail.images.image);
            } else {
                viewHolder.patLayout.setVisibility(View.GONE);
                viewHolder.messageLayout.setVisibility(View.VISIBLE);
            }
            // Zero like or comment counts show as empty text rather than "0". Non-zero counts also
            // force the text visible.
            if (detail.good == 0) {
                viewHolder.goodText.setText("");
            } else {
                viewHolder.goodText.setVisibility(View.VISIBLE);
                viewHolder.goodText.setText(detail.good + "");
            }
            if (detail.posts == 0) {
                viewHolder.postNumText.setText("");
            } else {
                viewHolder.postNumText.setVisibility(View.VISIBLE);
                viewHolder.postNumText.setText(detail.posts + "");
            }
            if (detail.goodstatus == 1) {// 已赞
                viewHolder.goodIcon.setImageResource(R.drawable.dgq_msg_like_img_down);
            } else {
                viewHolder.goodIcon.setImageResource(R.drawable.dgq_msg_like_img);
            }
            viewHolder.msgTitle
                    .setOnTouchListener(new SpanTouchListener());
            // Lays out the title text against the essence icon; it needs the context to be an
            // Activity and will fail with a ClassCastException otherwise.
            LikeHelper.adjustHeight(viewHolder.msgTitle, viewHolder.selectIcon,
                    (Activity) context);
            // 状态。1，精华帖
            String topicTitle = "";
            // When the essence icon is shown, a full-width space and a tab are put in front of the
            // first text piece (the topic title if present, else the message), so the text starts
            // after the icon. The topic title is used only when it is non-empty and tpid is
            // non-zero.
            if (detail.isEssence == 1 || listType == 1) {// 是精帖
                viewHolder.selectIcon.setVisibility(View.VISIBLE);
                if (!TextUtil.isEmpty(detail.topicTitle) && detail.tpid != 0) {
                    topicTitle = "　\t" + detail.topicTitle + " ";
                } else {
                    message = "　\t" + message;
                }
            } else {
                viewHolder.selectIcon.setVisibility(View.GONE);
                if (!TextUtil.isEmpty(detail.topicTitle) && detail.tpid != 0) {
                    topicTitle = detail.topicTitle + " ";
                }
            }
            // The text is built from two clickable pieces. The first span styles the topic title
            // in blue at 14sp and opens its topic; the second span, for the message, forwards to
            // the row listener so a tap there acts like a tap on the row.
            InputValidator.setClickableText(viewHolder.msgTitle, context, topicTitle, message,
                    new LinkSpan(new LinkSpan.SpanCallback() {
                        @Override
                        public void onSpanStyle(TextPaint ds) {
                            ds.setColor(context.getResources().getColor(
                                    R.color.color_378ce3));
                            ds.setTextSize(context.getResources()
                                    .getDimensionPixelSize(
                                            R.dimen.dgq_text_size_14sp));
                        }

                        @Override
                        public void onSpanClick(View view) {
                            Intent topIntent = new Intent(context,
                                    TopicActivity.class);
                            // Reads the list at tap time rather than using the captured detail, so
                            // it uses whatever post is at this position when the span is clicked.
                            topIntent.putExtra("tpid",
                                    postList.get(position).tpid);
                            context.startActivity(topIntent);
                        }
                    }), new LinkSpan(new LinkSpan.SpanCallback() {
                        @Override
                        public void onSpanClick(View view) {
                            listener.onClick(view);
                        }

                        @Override
                        public void onSpanStyle(TextPaint ds) {
                        }
                    }));

            // 用户评论功能按钮
            viewHolder.commentsArrowLayout.setOnClickListener(listener);// 赞和评论菜单
            viewHolder.commentsArrowButton.setOnClickListener(listener);
            viewHolder.commonLayout.setOnClickListener(listener);// 普通点击菜单
            viewHolder.goodLayout.setOnClickListener(listener);
            viewHolder.goodText.setOnClickListener(listener);
            viewHolder.goodIcon.setOnClickListener(listener);
            viewHolder.musicLayout.setOnClickListener(listener);// 音乐按钮
            viewHolder.postNumLayout.setOnClickListener(listener);
            viewHolder.postNumText.setOnClickListener(listener);
            viewHolder.postNumIcon.setOnClickListener(listener);
            viewHolder.userHeadImage.setOnClickListener(listener);// 用户头像
            viewHolder.nicknameText.setOnClickListener(listener);// 昵称
            viewHolder.playIcon.setOnClickListener(listener);
            viewHolder.pauseIcon.setOnClickListener(listener);
            viewHolder.patMarkButton.setOnClickListener(listener);
        }

        return v;
    }

    /**
     * Reports a post with the chosen reason string. On success it only shows a toast and rebinds;
     * the post stays in the list.
     */
    public void reportPost(int thid, String reason) {
        SalaryBiz.getInstance(context).postReport(thid, reason,
                new SalaryBiz.ApiCallback() {

                    @Override
                    public void onSuccess(Result json) {
                        BaseApp.showToast("举报成功");
                        notifyDataSetChanged();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        BaseApp.showToast("操作失败");
                    }
                });

    }

    /**
     * Blocks the screen while the follow request runs. Success sets isFollow to 1; failure sets it
     * back to 0 and shows a distinct toast when the server says the user is blacklisted.
     */
    private void followUser(final JjbPostDetail currentModel) {
        progressDialog.showBlockingLoading("加载中...");
        SalaryBiz.getInstance(context).addAttention(currentModel.uid,
                new SalaryBiz.ApiCallback() {
                    @Override
                    public void onSuccess(Result json) {
                        hideProgress();
                        currentModel.isFollow = 1;
                        BaseApp.showToast("关注成功");
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                        currentModel.isFollow = 0;
                        if (msg.equals("你已经被加入黑名单!")) {
                            BaseApp.showToast("你已被TA加入黑名单!");
                        } else {
                            BaseApp.showToast("操作失败");
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Mirror of followUser: success sets isFollow to 0, failure restores 1. Both paths close the
     * progress dialog and rebind.
     */
    private void unfollowUser(final JjbPostDetail currentModel) {
        progressDialog.showBlockingLoading("加载中...");
        SalaryBiz.getInstance(context).removeAttention(currentModel.uid,
                new SalaryBiz.ApiCallback() {
                    @Override
                    public void onSuccess(Result json) {
                        BaseApp.showToast("取消关注成功");
                        hideProgress();
                        currentModel.isFollow = 0;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                        currentModel.isFollow = 1;
                        BaseApp.showToast("操作失败");
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * 播放音乐
     * @param detail
     */
    private void playMusic(JjbPostDetail detail) {
        // Only type 1 (music) posts start or resume playback. When the player is paused on this
        // same thread, a what=1 message goes to the stored player handler and nothing is fetched
        // again.
        if (detail.type == 1) {
            if ((baseApp.getMusicPlayerStatus() == MusicPlayerStatus.pause)
                    && (detail.thid == this.playingThid)) {
                Object handlerObj = baseApp.getDataTable("musicPlayerHandler",
                        false);
                if (handlerObj != null) {
                    musicHandler = (Handler) handlerObj;
                    Message msg = new Message();
                    msg.what = 1;
                    musicHandler.sendMessage(msg);
                }
            } else {
                // Otherwise the song details are fetched first. The row's spinner is found by its
                // thid tag and shown until the request returns, so the row must be on screen or
                // the lookup returns null.
                ApiConfig apiConfig = ApiRequests.postMusicInfo(detail.musicInfo.musicUrl);
                final ProgressBar loading = (ProgressBar) listView
                        .findViewWithTag("musicLoading" + detail.thid);
                loading.setVisibility(View.VISIBLE);
                HttpRequest.request(apiConfig, new ResponseCallback() {
                    @Override
                    public void onSuccess(int event, String message, Object params) {
                        loading.setVisibility(View.GONE);
                        // Event 0 means success. The parsed MusicInfo is marked paused for this
                        // thid and sent as what=0 to the player handler. It is then stored as
                        // "musicInfo" so getView and the receiver read the same state.
                        if (event == 0) {
                            Object handlerObj = baseApp.getDataTable(
                                    "musicPlayerHandler", false);
                            if (handlerObj != null) {
                                musicInfo = MusicApi.parseMusic(params);
                                musicInfo.musicPlayerStatus = MusicPlayerStatus.pause;
                                musicInfo.playThid = detail.thid;
                                musicHandler = (Handler) handlerObj;
                                Message msg = new Message();
                                msg.what = 0;
                                msg.obj = musicInfo;
                                musicHandler.sendMessage(msg);
                            }
                            baseApp.setDataTable("musicInfo", musicInfo);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int event, String message, Object params) {
                        loading.setVisibility(View.GONE);
                        isPlaying = false;
                        BaseApp.showToast("操作失败");
                        notifyDataSetChanged();
                    }
                });
            }
        }
        // Runs as soon as the request is made, before any response. The failure callback later
        // sets it back to false.
        isPlaying = true;
    }

    /**
     * 点击，报告歌曲收听次数
     */
    private void countMusicListen(final JjbPostDetail detail,
            final ViewHolder holder) {
        // Records one listen for the thread. On event 0 the local count goes up by one and the
        // label is updated at once, so 12 listeners become "13人听过" before the rebind.
        ApiConfig apiConfig = ApiRequests.playThreadMusic("" + detail.thid);
        HttpRequest.request(apiConfig, new ResponseCallback() {
            @Override
            public void onSuccess(int event, String message, Object params) {
                if (event == 0) {
                    int field = detail.musicChcek + 1;
                    detail.musicChcek = field;
                    holder.musicListenText.setText(detail.musicChcek + "人听过");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int event, String message, Object params) {
            }
        });
    }

    /**
     * 点赞
     */
    private void giveGood(final int position, final JjbPostDetail detail,
            final TextView goodSum, ImageView goodIcon) {
        // Not logged in opens the login screen and stops. With no network, or when the post is
        // already liked, nothing happens.
        if (!BaseApp.userBaseInfos.loggedIn) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        if (DensityUtil.isNetworkConnected()) {
            if (detail.goodstatus == 0) {// 说明没点过赞
                int[] location = new int[2];
                goodIcon.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                int x = location[0];
                // The animation starts from the icon's window position moved up by 106dp plus
                // favorOffset. Example at density 3: icon y 1500 gives 1500 - 318 + favorOffset =
                // 1182 + favorOffset.
                int y = location[1] - DensityUtil.dpToPx(106.0F) + favorOffset;
                LikeHelper.getInstance().bindViews(detail.good,
                        detail.goodUidAvatar, goodSum, goodIcon)
                        .playLikeAnimation(favorLayout, x, y)
                        .sendPraiseRequest(detail.thid, new OnActionListener() {
                            @Override
                            public void onMessage(String message) {
                            }

                            // The local like state changes only after LikeHelper reports the
                            // request complete; the count and avatars on screen were already bound
                            // through bindViews.
                            @Override
                            public void onComplete() {
                                detail.goodstatus = 1;
                                detail.good++;
                                postList.set(position, detail);
                            }
                        });
            }
        }
    }

    /**
     * Builds a handler bound to one post and registers it app-wide with BaseApp. The screen opened
     * next can then send results back, and each new opening replaces the previous handler. The
     * what codes read different keys from the message data.
     */
    private void setupMessageHandler(final JjbPostDetail detail) {
        actionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Code 0 syncs counts and like state, then puts the current user first in the
                // liker avatars and keeps at most three. With three avatars, adding one makes four
                // and the one at index 3 is dropped.
                case 0:
                    int posts = msg.getData().getInt("posts");
                    int good = msg.getData().getInt("good");
                    int goodStatus = msg.getData().getInt("goodStatus");
                    detail.posts = posts;
                    detail.good = good;
                    detail.goodstatus = goodStatus;
                    UidInfo uid = new UidInfo();
                    uid.fullAvatar = BaseApp.userBaseInfos.fullAvatar;
                    uid.sex = BaseApp.userBaseInfos.sex;
                    uid.uid = BaseApp.userBaseInfos.uid;
                    uid.nickname = BaseApp.userBaseInfos.nickname;
                    detail.goodUidAvatar.add(0, uid);
                    if (detail.goodUidAvatar.size() > 3) {
                        detail.goodUidAvatar.remove(3);
                    }
                    notifyDataSetChanged();
                    break;
                case 1:
                    int follow = msg.getData().getInt("isFollow");
                    detail.isFollow = follow;
                    break;
                // Code 10 updates the comment count only when it is positive, so a zero or missing
                // "posts" value leaves the row unchanged.
                case 10:
                    int postss = msg.getData().getInt("posts");
                    if (postss > 0) {
                        detail.posts = postss;
                        notifyDataSetChanged();
                    }
                    break;
                // Code 803 shows a toast that depends on connectivity, removes the post from the
                // download list and saves that list under "downList". With no break it then runs
                // the code 12 steps, which read "isdel" and "position" from the same message data.
                case 803:
                    String tip = "";
                    if (DensityUtil.isNetworkConnected()) {
                        tip = "下载失败，请重新下载";
                    } else {
                        tip = "网络连接失败，请检查网络";
                    }
                    Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
                    if (HandlerUtil.containsPackage(downloadList, detail.appPackage)) {
                        downloadList.remove(detail);
                    }
                    BaseApp.getInstance().setDataTable("downList", downloadList);
                    notifyDataSetChanged();
                    // 继续执行 case 12 的删除检查
                case 12:
                    int isDeleted = msg.getData().getInt("isdel");
                    int position = msg.getData().getInt("position");
                    if (isDeleted == 1) {
                        postList.remove(position);
                        notifyDataSetChanged();
                    }
                    break;
                // Code 159 removes the row at arg2 when arg1 is 1; a negative arg2 skips the
                // removal but still rebinds.
                case 159:
                    if (msg.arg1 == 1) {
                        int location = msg.arg2;
                        if (location >= 0)
                            postList.remove(location);
                        notifyDataSetChanged();
                    }
                    break;

                }
            }
        };
        baseApp.setHandler(actionHandler);
    }

    /**
     * 打开帖子详情（评论页）
     * @param openKB 是否需要登录并弹出键盘
     * @param isFristComm 是否定位到评论
     */
    private void openComments( boolean openKB, final JjbPostDetail postDetail, boolean isFristComm, final ViewHolder holder, int pos) {
        setupMessageHandler(postDetail);// 主要是同步操作后主界面数据的一致性
        Intent intent = new Intent();
        intent.setClass(context, CommentsActivity.class);
        // Asking for the keyboard needs a logged-in user. Otherwise the same intent is sent to the
        // login screen instead, with all extras still attached.
        if (openKB) {
            if (!BaseApp.isLogin()) {
                intent.setClass(context, LoginActivity.class);
            }
        }
        if(postDetail.type == 5){
            SensorsTracker.trackClick("女神愛自拍-打分", holder.commonLayout);
        }
        if (postFragment != null) {
            intent.putExtra("is_post",true);
            SensorsTracker.trackClick("频道-点击帖子", holder.commonLayout);
        }else {
            intent.putExtra("is_post",false);
        }
        intent.putExtra("isFristComm", isFristComm);
        intent.putExtra("openKB", openKB);
        // Assumes towntalkInfo and users are non-null; the intent carries a snapshot of the post,
        // so later edits arrive only through the handler above.
        intent.putExtra("url", postDetail.towntalkInfo.fullIcon);
        intent.putExtra("uid", postDetail.uid);
        intent.putExtra("tuid", targetUid);
        intent.putExtra("tid", postDetail.tid);
        intent.putExtra("thid", postDetail.thid);
        intent.putExtra("message", postDetail.textMessage);
        intent.putExtra("author", postDetail.author);
        intent.putExtra("good", postDetail.good);
        intent.putExtra("goodstatus", postDetail.goodstatus);
        intent.putExtra("posts", postDetail.posts);
        intent.putExtra("datetime", postDetail.users.addtime);
        intent.putExtra("avatar", postDetail.users.fullAvatar);
        intent.putExtra("sex", postDetail.users.sex);
        intent.putExtra("posttype", postDetail.type);
        intent.putExtra("displays", postDetail.threadDisplays);
        intent.putExtra("rank", postDetail.users.rank);
        intent.putExtra("towntalk", postDetail.towntalkInfo.towntalk);
        intent.putExtra("follow", postDetail.isFollow);
        intent.putExtra("position", pos);
        intent.putExtra("type", 7);
        intent.putExtra("fromPost", true);
        // Type 1 (music) adds the song details and type 4 adds the recommended circle; other types
        // send only the common extras.
        if (postDetail.type == 1) {
            intent.putExtra("musicURL", postDetail.musicInfo.musicUrl);
            intent.putExtra("singer", postDetail.musicInfo.artist);
            intent.putExtra("musicName", postDetail.musicInfo.musicName);
            intent.putExtra("songPic", postDetail.musicInfo.pic);
            intent.putExtra("music_listen", postDetail.musicChcek);
            intent.putExtra("lyric_url", postDetail.musicInfo.lyricUrl);
        }
        if (postDetail.type == 4) {
            intent.putExtra("recommendIcon", postDetail.recomTowntalkInfo.fullIcon);
            intent.putExtra("recommendTitle", postDetail.recomTowntalkInfo.towntalk);
            intent.putExtra("recommendTid", postDetail.recomTowntalkInfo.tid);
        }
        context.startActivity(intent);
    }

    /**
     * 跳转到对应的user个人中心
     */
    private void openPersonalCenter(final JjbPostDetail postDetail, int position) {
        Intent intent = new Intent();
        intent.setClass(context, PersionalCenterActivity.class);
        intent.putExtra("author", postDetail.author);
        intent.putExtra("uid", postDetail.uid);
        intent.putExtra("avatar", postDetail.users.fullAvatar);
        intent.putExtra("sex", postDetail.users.sex);
        intent.putExtra("rank",postDetail.users.rank);
        intent.putExtra("position", position);
        intent.putExtra("isPost", true);
        intent.putExtra("towntalk", postDetail.towntalkInfo.towntalk);
        context.startActivity(intent);
    }

    /**
     * Loads an image into a view. Any exception or OutOfMemoryError while starting the load is
     * caught, and the post placeholder is set as the view's background instead.
     */
    private void loadImage3(final ImageView imageView, String imageUrl) {
        try {
            ImageLoader.getInstance().displayImage(imageUrl, imageView,
                    imageConfig.getDisplayOptions(), displayOptions);
        } catch (Exception ee) {

            imageView.setBackgroundResource(AvatarDefaults.getPostPhotoRes());
        } catch (OutOfMemoryError err) {
            imageView.setBackgroundResource(AvatarDefaults.getPostPhotoRes());
        }
    }

    /**
     * Rebuilds the image area from scratch on each bind, since a recycled row may still hold views
     * for a different image count.
     */
    private void showImages(ViewHolder viewHolder, List<Image_ist> imageList,
                            String iv) {
        viewHolder.imageContainer.removeAllViews();
        // One image keeps its aspect ratio at 10/17 of itemWidth, with a 16dp left and 10dp top
        // margin.
        if (imageList.size() == 1) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    this.itemWidth * 10 / 17, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(marginLarge, marginMedium, 0, 0);
            ImageView imageView = createImageView();
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(lp);
            viewHolder.imageContainer.addView(imageView);
            loadImage3(imageView, iv);
        } else if (imageList.size() == 2) {
            LinearLayout commentImageLayout = new LinearLayout(this.context);
            commentImageLayout.setPadding(marginLarge, 0, 0, 0);
            float density = ScreenInfo.getDensity();
            WindowManager wm = (WindowManager) (this.context)
                    .getSystemService(Context.WINDOW_SERVICE);
            float width = wm.getDefaultDisplay().getWidth() - 20 * density;
            int size = (int) (width / 3);
            for (int i = 0; i < imageList.size(); i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                ImageView imageView = createImageView();
                if(i == 0){
                    lp.setMargins(0, marginMedium, 0, 0);
                }else if(i == 1){//如果是第二个图片，就往前移
                    lp.setMargins(marginSmall, marginMedium, 0, 0);
                }
                imageView.setLayoutParams(lp);
                commentImageLayout.addView(imageView);
                Image_ist image_ist = imageList.get(i);
                loadImage3(imageView, image_ist.min);
            }
            viewHolder.imageContainer.addView(commentImageLayout);
        } else if (imageList.size() > 2) {
            ScreenInfo.getDensity();
            WindowManager wm = (WindowManager) (this.context)
                    .getSystemService(Context.WINDOW_SERVICE);
            float width = wm.getDefaultDisplay().getWidth() - marginLarge * 2;
            LinearLayout commentImageLayout = new LinearLayout(this.context);
            commentImageLayout.setOrientation(LinearLayout.HORIZONTAL);
            commentImageLayout.setPadding(marginLarge, 0, marginLarge, 0);
            for (int i = 0; i < 3; i++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        (int) ((width - DensityUtil.dpToPx(10.0F)) / 3),
                        (int) ((width - DensityUtil.dpToPx(10.0F)) / 3));
                ImageView imageView = createImageView();
                if (i == 0) {
                    lp.setMargins(0, marginMedium, 0, 0);
                } else if (i == 1) {
                    lp.setMargins(marginSmall, marginMedium, marginSmall, 0);
                } else if (i == 2) {
                    lp.setMargins(0, marginMedium, 0, 0);
                }
                imageView.setLayoutParams(lp);
                commentImageLayout.addView(imageView);
                Image_ist image_ist = imageList.get(i);
                loadImage3(imageView, image_ist.min);
            }
            viewHolder.imageContainer.addView(commentImageLayout);
        }
    }

    /**
     * Gives each new image view a gray background with a 1px padding and a centre-crop scale type.
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.dgq_gray_shape);
        imageView.setPadding(1, 1, 1, 1);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Loads the avatar with the sex-specific loader; any failure, including OutOfMemoryError,
     * falls back to the default avatar for that sex. The sex icon is set in every case.
     */
    private void loadAvatar(RoundImageView userImage, final String url,
            ImageView headSexIcon, int sex) {
        try {
            ImageLoader.getInstance().displayImage(url, userImage,
                    ImageOptions.getResourceLoader(sex).getDisplayOptions(),
                    ImageOptions.getResourceLoader(sex).getListener());
        } catch (Exception ee) {
            userImage.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
        } catch (OutOfMemoryError err) {
            userImage.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
        }
        headSexIcon.setImageResource(AvatarDefaults.getHeadIconRes(sex));
    }

    private void dismissComments() {
        if (jurisdictionDialog != null) {
            jurisdictionDialog.dismiss();
        }
    }

    /**
     * 显示评论菜单
     * @param position
     * @param postDetail
     * @param juris 菜单表对象，当创建此对话框前已经后台获取相关数据。
     */
    private void showCommentsMenu(final int position,
            final JjbPostDetail postDetail, List<Jurisdiction> juris,
            final ViewHolder holder) {
        jurisdictionDialog = new JurisdictionDialog(context, juris,
                new JurisdictionDialog.JurisdictionListener() {
                    @Override
                    public void onFollow() {// 关注
                        followUser(postDetail);
                        dismissComments();
                    }

                    @Override
                    public void onCancelFollow() {// 取消关注
                        unfollowUser(postDetail);
                        dismissComments();
                    }

                    @Override
                    public void onDeleteThread() {// 删除帖子
                        deletePost(position, postDetail);
                    }

                    @Override
                    public void onHideThread() {// 隐藏帖子
                        hidePost(postDetail, position);
                        dismissComments();
                    }

                    @Override
                    public void onTownTalkHot() {// 精华
                        setEssence(postDetail.thid);
                        dismissComments();
                    }

                    @Override
                    public void onHotThread() {// 加入热门
                        recommendToHot(postDetail);
                    }

                    @Override
                    public void onReportThread() {// 举报
                        showReportDialog(position, postDetail, holder);
                        dismissComments();
                    }
                });
        if (jurisdictionDialog != null) {
            jurisdictionDialog.show();
        }
    }

    /**
     * 加载权限
     * @param position
     * @param postDetail
     */
    private void fetchJurisdiction(final int position,
            final JjbPostDetail postDetail, final ViewHolder holder) {
        // Asks the server which operations this user may do on the thread, using operation type 6.
        // The request runs on an io thread and the result is handled on the main thread, so the
        // dialog is built on the UI thread.
        ApiClient.retrofit().create(DgqApiStores.class)
                .getOperation(postDetail.thid, 6)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback<List<Jurisdiction>>() {
                    @Override
                    public void onSuccess(List<Jurisdiction> data, Result result) {
                        // An empty or null list is treated as a load failure, so no menu opens.
                        if (data != null && data.size() > 0) {
                            showCommentsMenu(position, postDetail, data, holder);
                        } else {
                            BaseApp.showToast("数据加载失败");
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 上精选
     */
    private void setEssence(int thid) {
        // Sends the essence request while blocking the screen. The row's look is not changed
        // afterwards.
        progressDialog.showBlockingLoading("正在加载...");
        SalaryBiz.getInstance(context).addTownTalkHot(thid,
                new SalaryBiz.ApiCallback() {

                    @Override
                    public void onSuccess(Result json) {

                        progressDialog.dismiss();
                        BaseApp.showToast("上精选成功");
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        progressDialog.dismiss();
                        BaseApp.showToast("操作失败");
                    }
                });
    }

    /**
     * 加入热门
     */
    private void recommendToHot(final JjbPostDetail postDetail) {
        // Does nothing when logged out. After confirmation (result 0) a successful request sets
        // isEssence to 1, and getView then shows the essence icon on this row.
        if (BaseApp.isLogin()) {
            confirmDialog.showConfirm("推荐到热门", new CAlterDialog.ResultCallback() {
                @Override
                public void onAlterResult(int result) {
                    if (result == 0) {// 按确定
                        progressDialog.showBlockingLoading("正在推荐到热门...");
                        SalaryBiz.getInstance(context).addHot(postDetail.thid,
                                new SalaryBiz.ApiCallback() {

                                    @Override
                                    public void onSuccess(Result json) {
                                        hideProgress();
                                        postDetail.isEssence = 1;
                                        notifyDataSetChanged();
                                        BaseApp.showToast("推荐上热门成功");
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        hideProgress();
                                        BaseApp.showToast("操作失败");
                                    }
                                });
                        dismissComments();
                    }
                }
            });
        }
    }

    /**
     * 删除帖子
     */
    private void deletePost(final int position, final JjbPostDetail postDetail) {
        // Confirmed deletion (result 0) removes the row at the captured position, but only after
        // the server accepts the request. The menu closes as soon as the request is sent.
        if (BaseApp.isLogin()) {
            confirmDialog.showConfirm("是否删除该帖子", new CAlterDialog.ResultCallback() {
                @Override
                public void onAlterResult(int result) {
                    if (result == 0) {
                        progressDialog.showBlockingLoading("正在删除...");
                        ApiClient.retrofit().create(DgqApiStores.class)
                                .getApiParamDeletePost(postDetail.thid)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new OnRequestCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object data,
                                            Result result) {
                                        hideProgress();
                                        postList.remove(position);
                                        BaseApp.showToast("删除成功!");
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int errCode,
                                            String msg) {
                                        hideProgress();
                                        BaseApp.showToast("操作失败");
                                    }
                                });
                        dismissComments();
                    }
                }
            });
        }
    }

    /**
     * 处理举报帖子事件
     * @param position
     * @param postDetail
     * @param holder
     */
    public void showReportDialog(final int position,
            final JjbPostDetail postDetail, final ViewHolder holder) {
        // A bottom sheet as wide as the screen. setContentView runs after show, so the window can
        // be filled in place.
        alertDialog = new AlertDialog.Builder(context, R.style.bottom_dialog)
                .create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setContentView(R.layout.dgq_jubao_item_dialog);
        window.setGravity(Gravity.BOTTOM); // dialog 显示在底部
        window.setAttributes(lp);

        // The report choices reuse RowClickListener. Their view ids map to reason strings in
        // onClick, and each choice also cancels this dialog.
        final RowClickListener reportListener = new RowClickListener(position,
                postDetail, holder);
        TextView disport = (TextView) window.findViewById(R.id.tv_jubao_seqing);
        TextView wingdba = (TextView) window
                .findViewById(R.id.tv_jubao_weifa);
        TextView duitingkeji = (TextView) window
                .findViewById(R.id.tv_jubao_lajigg);
        TextView wenming = (TextView) window
                .findViewById(R.id.tv_jubao_reshengj);
        TextView changdaguizhang = (TextView) window
                .findViewById(R.id.tv_jubao_xujiagg);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_pop_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                alertDialog.cancel();
            }
        });
        // Two of the five report choices are hidden; only three reasons can be picked.
        changdaguizhang.setVisibility(View.GONE);
        wingdba.setVisibility(View.GONE);
        disport.setOnClickListener(reportListener);
        wingdba.setOnClickListener(reportListener);
        duitingkeji.setOnClickListener(reportListener);
        wenming.setOnClickListener(reportListener);
        changdaguizhang.setOnClickListener(reportListener);
    }

    /**
     * 隐藏帖子
     */
    private void hidePost(final JjbPostDetail postDetail, final int position) {
        // On success the post is removed at the captured position, after the server confirms the
        // hide.
        progressDialog.showLoadingWithoutBar("正在隐藏...");
        SalaryBiz.getInstance(context).moveThread(postDetail.thid,
                new SalaryBiz.ApiCallback() {
                    @Override
                    public void onSuccess(Result json) {
                        hideProgress();
                        BaseApp.showToast("隐藏成功");
                        postList.remove(position);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        BaseApp.showToast("操作失败");
                        hideProgress();
                    }
                });
    }

    @Override
    public void refreshImages() {
        try {
            for (int i = this.getFirstVisiblePos(); i < this.getLastVisiblePos(); i++) {
                // Stops early when the visible range runs past the data, e.g. after a row was
                // removed.
                if (i >= postList.size()) {
                    break;
                }
                String image = postList.get(i).image;
                ImageView v = (ImageView) listView.findViewWithTag(image);
                if (v != null) {
                    ImageLoader.getInstance().displayImage(image, v,
                            imageConfig.getDisplayOptions(), imageConfig.getListener());
                }
                String avatar = postList.get(i).users.fullAvatar;
                RoundImageView imageView = (com.dalvario.dgq.view.RoundImageView) listView
                        .findViewWithTag(avatar);
                if (imageView != null) {
                    ImageLoader.getInstance().displayImage(
                            avatar,
                            imageView,
                            ImageOptions.getResourceLoader(postList.get(i).users.sex).getDisplayOptions(),
                            ImageOptions.getResourceLoader(postList.get(i).users.sex).getListener());
                }
                int size = postList.get(i).goodInfoList.size();
                for (int j = 0; j < size; j++) {
                    String goodAvatar = postList.get(i).goodInfoList.get(j)
                            .getAvatar();
                    RoundImageView goodImageView = (RoundImageView) listView
                            .findViewWithTag("good_iv_" + postList.get(i).thid
                                    + j);
                    if (goodImageView != null) {
                        ImageLoader.getInstance().displayImage(
                                goodAvatar,
                                goodImageView,
                                ImageOptions
                                        .getResourceLoader(postList.get(i).goodInfoList.get(j)
                                                .getSex()).getDisplayOptions(),
                                ImageOptions
                                        .getResourceLoader(postList.get(i).goodInfoList.get(j)
                                                .getSex()).getListener());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks which row's music controls were tapped last, so getView can follow isPlaying for that
     * row alone.
     */
    public void setClickedThid(int clickedThid) {
        this.clickedThid = clickedThid;
    }

    /**
     * Click handler for one row, holding the position, post and holder captured when the row was
     * bound. It also receives the report choices from showReportDialog.
     */
    class RowClickListener implements View.OnClickListener {
        private JjbPostDetail detail;
        private int position;
        private ViewHolder holder;

        public RowClickListener(int position, JjbPostDetail detail,
                ViewHolder viewHolder) {
            this.detail = detail;
            this.position = position;
            this.holder = viewHolder;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            Intent intent = new Intent();
            switch (v.getId()) {
            // 用户头像，以及用户昵称
            case R.id.iv_include_item_user_head_image:
            case R.id.tv_include_item_head_user_nickname:
                // Avatar or nickname taps open the personal center only for a named author with
                // showType 0. The anonymous uid and other showType values show a toast.
                if (detail.uid == 20001) {// 点击匿名不能看用户个人中心。用户ID是20001的是匿名
                    Toast.makeText(context, "不能查看匿名者个人中心~", Toast.LENGTH_SHORT).show();
                    break;

                } else if (detail.showType != 0) {
                    Toast.makeText(context, "主人不在家~", Toast.LENGTH_SHORT).show();
                    break;
                } else {// 其它类型则可以点击头像或用户昵称，进入个人中心
                    openPersonalCenter(detail, position);
                    break;
                }
            case R.id.ll_include_item_center_image:// 点击进入帖子内容
            case R.id.rl_include_item_music:
            case R.id.ll_post_common:
            case R.id.tv_msg_title:
                // showType 3 and 4 open their linked content through openContent; every other post
                // opens its comment page.
                if (detail.showType == 3 || detail.showType == 4) {
                    openContent(detail);
                } else {//跳转评论界面
                    openComments(false, detail, false, holder, position);
                }
                break;
            case R.id.ll_include_item_bottom_postnum:
            case R.id.bnt_include_item_bottom_postnum:
            case R.id.tv_include_item_bottom_postnum:
                SensorsTracker.trackClick("频道-评论", holder.postNumLayout);
                // With existing comments the page opens scrolled to them and without the keyboard.
                // With none, it opens with the keyboard, which needs a login.
                if (detail.posts > 0) {// 如果有评论,可评论的时候不能弹出键盘
                    openComments( false, detail, true,
                            holder, position);
                } else {
                    openComments( true, detail, false,
                            holder, position);
                }
                break;

            case R.id.ll_include_item_bottom_good:
            case R.id.btn_include_item_bottom_good:
            case R.id.tv_include_item_bottom_good:
                // Liking checks the network here and again inside giveGood. Already-liked posts
                // ignore the tap.
                if (DensityUtil.isNetworkConnected()) {// 判断有没有网络
                    if (detail.goodstatus == 0) {// 1，已点赞 0，未点赞
                        SensorsTracker.trackClick("频道-点赞", holder.goodLayout);
                        giveGood(position, detail, holder.goodText,
                                holder.goodIcon);
                    }
                } else {
                    BaseApp.showToast("当前网络不可以,请检查网络!");
                }
                break;
            case R.id.ib_comments_arrow_btn: // 评论菜单
            case R.id.rl_comments_arrow:// 评论菜单
                // The operations menu needs a logged-in user; otherwise the login screen opens.
                if (BaseApp.isLogin()) {
                    fetchJurisdiction(position, detail, holder);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
            // The visible play icon means this row is playing, so tapping it sends what=1 to the
            // player handler, flips the icons to idle and clears isPlaying.
            case R.id.iv_include_item_play://点击播放
                setClickedThid(detail.thid);

                holder.playIcon.setVisibility(View.GONE);
                holder.pauseIcon.setVisibility(View.VISIBLE);

                Object handlerObj = baseApp.getDataTable("musicPlayerHandler",
                        false);
                if (handlerObj != null) {
                    musicHandler = (Handler) handlerObj;
                    Message msg = new Message();
                    msg.what = 1;
                    musicHandler.sendMessage(msg);
                }
                isPlaying = false;
                notifyDataSetChanged();
                break;
            case R.id.iv_include_item_pause://点击暂停
                // The visible pause icon means the row is idle, so tapping it starts playback. The
                // listen is counted before any network check, even if the user later cancels in
                // the prompt.
                setClickedThid(detail.thid);
                //记录收听次数
                countMusicListen(detail, holder);
                //判断wifi是否连接
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Object obj = baseApp.getDataTable("musicIsFirst", false);
                if (obj != null) {
                    // Asks once on non-WiFi: while "musicIsFirst" is true and WiFi is not
                    // connected, a dialog must be accepted (result 0) first. Accepting plays and
                    // sets the flag to false, so later plays start at once.
                    if ((Boolean) obj
                            && connectivityManager.getNetworkInfo(
                                    ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {// 第一次使用提示用户
                        confirmDialog.showDialogWithButtons("温馨提示",
                                "你目前处于手机流量状态！", "继续播放", "取消播放",
                                new CAlterDialog.ResultCallback() {
                                    @Override
                                    public void onAlterResult(int result) {
                                        switch (result) {
                                        case 0:
                                            holder.playIcon
                                                    .setVisibility(View.VISIBLE);
                                            holder.pauseIcon
                                                    .setVisibility(View.GONE);
                                            playMusic(detail);
                                            baseApp.setDataTable("musicIsFirst",
                                                    false);
                                            break;
                                        default:
                                            break;
                                        }
                                    }
                                });
                    } else {// 已经不是第一次使用了
                        holder.playIcon.setVisibility(View.VISIBLE);
                        holder.pauseIcon.setVisibility(View.GONE);
                        playMusic(detail);
                    }
                }
                notifyDataSetChanged();
                break;
            case R.id.fl_topic_bg:
            case R.id.sbt_topic_going:
                Intent topIntent = new Intent(context, TopicActivity.class);
                // Topic rows pass the post's id field as the topic id, unlike the text span, which
                // uses tpid.
                topIntent.putExtra("tpid", detail.id);
                context.startActivity(topIntent);


                break;
            // Each report option sends its fixed reason text and closes the report dialog; the
            // reason text, not the view id, is what reportPost sends.
            case R.id.tv_jubao_seqing:
                reportPost(detail.thid, "色情暴力");
                alertDialog.cancel();
                break;
            case R.id.tv_jubao_weifa:
                reportPost(detail.thid, "不符合圈主题");
                alertDialog.cancel();
                break;
            case R.id.tv_jubao_xujiagg:
                reportPost(detail.thid, "大量发水帖/刷回复");
                alertDialog.cancel();
                break;
            case R.id.tv_jubao_lajigg:
                reportPost(detail.thid, "广告欺诈");
                alertDialog.cancel();
                break;
            case R.id.tv_jubao_reshengj:
                reportPost(detail.thid, "谩骂诽谤");
                alertDialog.cancel();
                break;
            case R.id.tv_post_mark:
                //女神爱自拍打分。
                SensorsTracker.trackClick("圈子-女神爱自拍-打分按钮", holder.patMarkButton);
                //跳转到大图检查页面,有参数thid,和patone
                Intent patIntent = new Intent(context, ExamineBigImgActivity.class);
                patIntent.putExtra("thid",detail.thid);
                patIntent.putExtra("patone",true);
                context.startActivity(patIntent);
                break;
            default:
                break;
            }
        }
    }

    /**
     * 跳转到广告控制显示页
     * @param postDetail
     */
    private void openContent(final JjbPostDetail postDetail) {
        Intent intent = new Intent();
        if (postDetail.showType == 3 || postDetail.showType == 4) {
            switch (postDetail.content.type) {
            case 0:
                try {
                    // For a web page, the "[jjb_uid]" placeholder in the URL is replaced with the
                    // current user's uid. Any exception in this branch is printed, and no page
                    // opens.
                    DataEncoder.encrypt(BaseApp.userBaseInfos.loginToken);
                    String url = postDetail.content.url;
                    String jjb_uid2 = BaseApp.jJbUserUtil.user.jjbUid;
                    url = url.replace("[jjb_uid]", jjb_uid2);
                    if (url != null) {
                        intent.setClass(context, WebviewActivity.class);
                        intent.putExtra("loadurl", url);
                        intent.putExtra("webView_title",
                                postDetail.towntalkInfo.towntalk);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                intent.setClass(context, PostListActivity.class);
                // content.url must hold an integer circle id; it is trimmed first, and any
                // non-numeric value throws NumberFormatException, which is not caught here.
                int childTid = Integer.parseInt(postDetail.content.url.trim());
                intent.putExtra("tid", childTid);
                intent.putExtra("towntalk",
                        postDetail.towntalkInfo.towntalk);
                context.startActivity(intent);
                break;
            case 2:
                intent.setClass(context, CommentsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", postDetail.content.url);
                bundle.putInt("tid", postDetail.tid);
                bundle.putInt("adid", postDetail.content.adid);
                // The thread id is parsed from content.url without trimming, so the value must be
                // a bare integer.
                bundle.putInt("thid", Integer.parseInt(postDetail.content.url));
                bundle.putInt("type", postDetail.content.type);
                bundle.putString("image", postDetail.content.image);
                bundle.putString("author", postDetail.author);
                bundle.putString("datetime", "" + postDetail.content.adddate);
                bundle.putString("avatar", postDetail.users.fullAvatar);
                bundle.putInt("sex", postDetail.users.sex);
                bundle.putInt("sort", postDetail.content.sort);
                bundle.putString("desc", postDetail.content.desc);
                bundle.putInt("displays", postDetail.threadDisplays);
                bundle.putBoolean("isPost", true);
                intent.putExtra("thread", bundle);
                context.startActivity(intent);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Keeps the icons of the playing row in step with the player without rebinding the whole list.
     * It looks up the playing thid's icons by tag and changes them only if that row is on screen.
     */
    class MusicStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("music_status")) {
                try {
                    Object tempObj = baseApp.getDataTable("musicInfo", false);
                    if (tempObj != null) {
                        musicInfo = (MusicInfo) tempObj;
                        //获得当前翻唱 thid
                        playingThid = musicInfo.playThid;
                        // A playingThid of 0 means no track, so nothing is updated.
                        if (playingThid != 0) {
                            ImageView playIcon = (ImageView) listView.findViewWithTag("musicPlay" + playingThid);
                            ImageView pauseIcon = (ImageView) listView.findViewWithTag("musicPause" + playingThid);
                            // Any status other than playing, including stop and null, shows the
                            // idle (pause) icon.
                            if (musicInfo.musicPlayerStatus == MusicPlayerStatus.playing) {// 播放
                                if (playIcon != null) {
                                    playIcon.setVisibility(View.VISIBLE);
                                }
                                if (pauseIcon != null) {
                                    pauseIcon.setVisibility(View.GONE);
                                }
                            } else {// 暂停
                                if (playIcon != null) {
                                    playIcon.setVisibility(View.GONE);
                                }
                                if (pauseIcon != null) {
                                    pauseIcon.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Caches child views for both layouts. Topic rows fill only the topic fields and post rows
     * only the post fields, so a holder is used only with rows of its own view type.
     */
    private class ViewHolder {
        private ImageView headSexIcon;

        private LinearLayout nicknameLayout;
        private LinearLayout messageLayout;
        private ImageView userIdIcon;
        private LinearLayout imageContainer;

        private LinearLayout patLayout;
        private ImageView patImage;
        private TextView patDesc;
        private StateButton patMarkButton;

        // 下面是第一种类型item的view
        RelativeLayout postImageLayout;
        RelativeLayout commentsArrowLayout;// 赞+评论的布局
        ImageButton commentsArrowButton;// 赞和评论弹出按钮
        RoundImageView userHeadImage;
        TextView nicknameText;
        EmoticonsTextView msgTitle;
        TextView locationText;
        TextView moreImageNum;
        TextView goodText;
        ImageView goodIcon;
        TextView postNumText;
        ImageView postNumIcon;
        TextView musicListenText;
        LinearLayout commonLayout;
        LinearLayout goodLayout;
        LinearLayout postNumLayout;
        LinearLayout glanceLayout;
        TextView displaysText;
        RelativeLayout musicLayout;// 音乐帖
        ImageView musicImage;
        ImageView playIcon;
        ImageView pauseIcon;
        TextView singerText;
        TextView musicNameText;
        ProgressBar musicLoading;
        ImageView selectIcon;

        private RelativeLayout userLayout;
        private RankGroup rankGroup;

        // 下面是第二种类型item的view
        private TextView topicName;
        private TextView topicAmount;
        private StateButton topicGoingButton;
        private FrameLayout topicBg;
        private ImageView topicMainBg;
    }

    /**
     * Dismisses the progress dialog only while it is showing, so the success and failure callbacks
     * can both call it safely.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
