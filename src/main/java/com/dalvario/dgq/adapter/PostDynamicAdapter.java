/*
 * Binds a mixed feed of posts into a list view, mapping each post's type to one of seven row
 * layouts and filling a reused ViewHolder for it. getView does all binding and creates one
 * ItemClickListener per row, which dispatches on the tapped view's id to navigation, follow, like,
 * music and moderation actions. Network results come back through Retrofit/RxJava observers on the
 * main thread, SalaryBiz callbacks or HttpRequest callbacks. They change postList or the bound
 * PostDanymic and then call notifyDataSetChanged, so the next bind shows the change. Music
 * playback state (playingThid, playPosition, isPlaying, musicInfo) is shared between getView, the
 * click handlers and playMusic. A Handler is registered on the app before a detail page opens so
 * that page can send updated counts or deletions back to the list.
 */
package com.dalvario.dgq.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.AddFriend.view.AddFriendActivity;
import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.CommentsListActivity;
import com.dalvario.dgq.ExamineBigImgActivity;
import com.dalvario.dgq.NewExerciseActivity;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.TopicStatusAcivity;
import com.dalvario.dgq.like.LikeHelper;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.base.ScreenInfo;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.entity.Image_ist;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.PostDanymic;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.SpanTouchListener;
import com.dalvario.dgq.listener.OnActionListener;
import com.dalvario.dgq.postList.adapter.LinkSpan;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.recommend.view.DynamicFragment;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RoleBadgeHelper;
import com.dalvario.dgq.view.icon.TopMarkHelper;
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
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 动态列表
 */
public class PostDynamicAdapter extends ScrollLoadAdapter {
    /**
     * Built in showReportDialog and cancelled by the report-reason clicks, so those clicks expect
     * showReportDialog to have run first.
     */
    AlertDialog reportDialog;
    private Context context;
    private AutoListView listView;
    private List<PostDanymic> postList;
    //图片宽
    private int screenWidth;
    /**
     * Overwritten on every getView call, so it only holds the date of the row bound most recently;
     * each bind sets its own row's text right after computing it.
     */
    private String formattedDate;
    private BaseApp app;
    /**
     * Replaced each time a detail or comments page is opened, and tied to that one post; only the
     * most recently opened post receives updates.
     */
    Handler postHandler;
    /**
     * Looked up from the app data table under "musicPlayerHandler" before each send; stays null
     * until a music tap finds one there.
     */
    Handler musicHandler;
    private CAlterDialog alterDialog;
    private DynamicFragment fragment;
    /**
     * Thread id of the music the app-wide MusicInfo says is loaded; refreshed from the shared
     * table whenever a music row is bound.
     */
    private int playingThid;
    /**
     * Starts at 0, so until a play or pause tap calls setPlayPosition, row 0 is the row whose
     * icons follow isPlaying instead of the app-wide status.
     */
    private int playPosition;
    /**
     * Replaced by the shared instance from the app data table during binding; playMusic writes
     * song fields into whichever instance is held here and stores it back.
     */
    private MusicInfo musicInfo = new MusicInfo();
    /**
     * Only the row at playPosition reads this flag; playMusic sets it to true and a failed request
     * or a pause tap sets it to false.
     */
    private boolean isPlaying;
    private ConnectivityManager connectivityManager;
    private JurisdictionDialog commentsDialog;
    /**
     * Three spacing values in pixels (16dp, 5dp and 10dp), converted once per adapter and used as
     * margins by fillImageGrid.
     */
    private final int edgeMargin = DensityUtil.dpToPx(16);
    private final int smallGap = DensityUtil.dpToPx(5);
    private final int mediumGap = DensityUtil.dpToPx(10);
    CAlterDialog confirmDialog;
    CProgressDialog progressDialog;
    /**
     * Handler passed in by the host; cancelFollow sends it the empty message 217 after a
     * successful unfollow.
     */
    Handler parentHandler;
    private PreferenceStore shareUtil;
    private LocalDataManager dbManager;
    /**
     * Must be set before a like tap, because clickGood plays the like animation inside this
     * layout.
     */
    private FavorLayout favorLayout;


    /**
     * Called by the host once the animation layout exists; a like tap before this call passes a
     * null layout to LikeHelper.
     */
    public void setFavorLayout(FavorLayout favorLayout) {
        this.favorLayout = favorLayout;

    }

    /**
     * Registers the adapter as the list's scroll listener, which ScrollLoadAdapter expects.
     * screenWidth_temp is a pixel width used to size the single image and the activity banner.
     * Dialogs and singletons are created once here and reused on every row.
     */
    public PostDynamicAdapter(Context context, AutoListView listView, List<PostDanymic> postList,
                              int screenWidth_temp, DynamicFragment fragment, Handler handler) {
        this.context = context;
        this.listView = listView;
        this.postList = postList;
        this.listView.set_OnScrollListener(this);
        screenWidth = screenWidth_temp;
        app = BaseApp.getInstance();
        alterDialog = new CAlterDialog(context);
        this.fragment = fragment;
        confirmDialog = new CAlterDialog(context);
        progressDialog = new CProgressDialog(context);
        parentHandler = handler;
        shareUtil = PreferenceStore.getInstance();
        dbManager = LocalDataManager.getInstance(context);
    }

    @Override
    public int getCount() {
        // Reads the shared postList directly, so removals made by delete, hide, report or handler
        // messages shrink the count on the next notifyDataSetChanged.
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the post object itself, not a copy, so edits to the returned item show on the
        // next bind.
        return this.postList.get(position);
    }

    /**
     * 判断item 类型
     */
    public int getItemViewType(int position) {
        // Maps the server post type to a view type from 0 to 6. For example, type 8 gives 5 and
        // type 9 gives 6, while 0, 2, 3, 5, 10 and any unlisted type, such as 11, share view type
        // 0. The range must stay below getViewTypeCount or the list view's recycler will fail.
        PostDanymic d = postList.get(position);
        if (d.type == 0 || d.type == 2 || d.type == 3 || d.type == 5 || d.type == 10) {
            return 0;
        } else if (d.type == 1) {
            return 1;
        } else if (d.type == 4) {
            return 2;
        } else if (d.type == 6) { //可能感兴趣的人
            return 3;
        } else if (d.type == 7) {//好友专属的圈子
            return 4;
        } else if (d.type == 8) {//好友的精选贴
            return 5;
        } else if (d.type == 9) {//活动推荐
            return 6;
        }
        // Unlisted post types fall back to the plain post layout, and the bind switch's default
        // branch treats them the same way.
        return 0;
    }

    /**
     * Inflates a layout only when the list offers no recycled view. Because getItemViewType is
     * reported to the list, a recycled view always has the layout for this row's view type.
     * Binding then fills the holder from the post, and one click listener per call is attached to
     * every view the layout has.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        ViewHolder holder = null;
        // A fresh holder is made only with a fresh view; recycled views carry their holder in the
        // tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == 0) {
                // Each branch looks up only the views its layout has, so holder fields for other
                // layouts stay null; later binding guards most of them with null checks.
                convertView = inflater.inflate(R.layout.dgq_posted_list_public_item, null);
                holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.iv_include_item_image_dynamic);
                holder.moreImageNum = (TextView) convertView.findViewById(R.id.tv_dynamic_more_image_num);
                // Only the plain post layout looks up the role icon, so the badge code further
                // down runs for view type 0 only.
                holder.userIdIcon = (ImageView) convertView.findViewById(R.id.iv_user_id);
            } else if (viewType == 1) {
                //音乐
                convertView = inflater.inflate(R.layout.dgq_posted_list_music_item, null);
                holder.musicRow = (RelativeLayout) convertView.findViewById(R.id.rl_include_item_music_dynamic);
                holder.musicCover = (ImageView) convertView.findViewById(R.id.iv_include_item_music_image_dynamic);
                holder.pauseIcon = (ImageView) convertView.findViewById(R.id.iv_include_item_pause_dynamic);
                holder.musicLoading = (ProgressBar) convertView.findViewById(R.id.pb_include_item_music_loading_dynamic);
                holder.playIcon = (ImageView) convertView.findViewById(R.id.iv_include_item_play_dynamic);
                holder.musicName = (TextView) convertView.findViewById(R.id.tv_include_item_musicname_dynamic);
                holder.singer = (TextView) convertView.findViewById(R.id.tv_include_item_singer_dynamic);
                holder.musicListen = (TextView) convertView.findViewById(R.id.tv_include_item_musiclisten_dynamic);
            } else if (viewType == 2) {
                //圈子推荐
                convertView = inflater.inflate(R.layout.dgq_posted_list_topic_item, null);
                holder.topicImageRow = (RelativeLayout) convertView.findViewById(R.id.RL_image_topic);
                holder.topicIcon = (ImageView) convertView.findViewById(R.id.iv_recommend_topicicon_dynamic);
                holder.topicTitle = (TextView) convertView.findViewById(R.id.tv_recommend_topictitle_dynamic);
                holder.topicImageCount = (TextView) convertView.findViewById(R.id.tv_recommend_img_dynamic);
            } else if (viewType == 3) {
                //可能感兴趣的人
                convertView = inflater.inflate(R.layout.dgq_include_interest_people, null);
                holder.interestPeople = (TextView) convertView.findViewById(R.id.tv_interest_pepole);
            } else if (viewType == 4) {
                //好友专属的圈子
                convertView = inflater.inflate(R.layout.dgq_include_friends_create_topic, null);
                holder.friendsTopicInfo = (LinearLayout) convertView.findViewById(R.id.ll_friends_topic_info);
                holder.friendsUserName = (TextView) convertView.findViewById(R.id.tv_friends_user_name);
                holder.friendsTopicImage = (ImageView) convertView.findViewById(R.id.iv_friends_topic_image);
                holder.friendsTopicName = (TextView) convertView.findViewById(R.id.tv_friends_topic_name);
                holder.friendsTopicInfoText = (TextView) convertView.findViewById(R.id.tv_friends_topic_info);
            } else if (viewType == 5) {
                //好友精选帖
                convertView = inflater.inflate(R.layout.dgq_include_friends_handpick, null);
                holder.handPickImage0 = (ImageView) convertView.findViewById(R.id.tv_hand_pick_contents0);
                holder.handPickRow0 = (LinearLayout) convertView.findViewById(R.id.rl_hand_pick_contents0);
                holder.handPickRow1 = (LinearLayout) convertView.findViewById(R.id.rl_hand_pick_contents1);
                holder.handPickRow2 = (LinearLayout) convertView.findViewById(R.id.rl_hand_pick_contents2);
                holder.handPickUserImage0 = (RoundImageView) convertView.findViewById(R.id.tv_hand_pick_user_image0);
                holder.handPickUserName0 = (TextView) convertView.findViewById(R.id.tv_hand_pick_user_name0);

                holder.handPickImage1 = (ImageView) convertView.findViewById(R.id.tv_hand_pick_contents1);
                holder.handPickUserImage1 = (RoundImageView) convertView.findViewById(R.id.tv_hand_pick_user_image1);
                holder.handPickUserName1 = (TextView) convertView.findViewById(R.id.tv_hand_pick_user_name1);
                holder.handPickImage2 = (ImageView) convertView.findViewById(R.id.tv_hand_pick_contents2);
                holder.handPickUserImage2 = (RoundImageView) convertView.findViewById(R.id.tv_hand_pick_user_image2);
                holder.handPickUserName2 = (TextView) convertView.findViewById(R.id.tv_hand_pick_user_name2);

            } else if (viewType == 6) { //活动推荐
                convertView = inflater.inflate(R.layout.dgq_include_recommend_people, null);
                holder.interestPeople = (TextView) convertView.findViewById(R.id.tv_interest_pepole);
                holder.recommendPeopleImage = (ImageView) convertView.findViewById(R.id.iv_recommened_item_image);
            }
            // The shared views below are looked up in every layout. findViewById returns null
            // where a layout lacks one, which is why bindClickListener and several binding steps
            // check for null.
            holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_include_item_user_head_image);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_include_item_head_user_nickname);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_head_sex);
            holder.rankGroup = (RankGroup) convertView.findViewById(R.id.rank_group);
            holder.hongBackground = (LinearLayout) convertView.findViewById(R.id.ll_hong_background);
            holder.hongImage = (ImageView) convertView.findViewById(R.id.iv_hong_image);
            holder.bottomLocation = (TextView) convertView.findViewById(R.id.tv_include_item_bottom_location);
            holder.datetimeJingxuan = (TextView) convertView.findViewById(R.id.tv_include_item_head_user_datetime_jingxuan);
            holder.likeEntry = (ImageView) convertView.findViewById(R.id.iv_include_item_like_entry);
            holder.commentsArrow = (RelativeLayout) convertView.findViewById(R.id.ib_comments_arrow);
            holder.commentsArrowButton = (ImageButton) convertView.findViewById(R.id.ib_comments_arrow_btn);
            holder.commentsProgress = (ProgressBar) convertView.findViewById(R.id.pb_comments_user_compile);
            holder.msgTitle = (EmoticonsTextView) convertView.findViewById(R.id.tv_msg_title_dynamic);
            holder.imageMark = (TextView) convertView.findViewById(R.id.tv_image_mark_dynamic);
            holder.towntalkBottom = (TextView) convertView.findViewById(R.id.tv_include_item_towntalk_bottom);
            holder.goodRow = (LinearLayout) convertView.findViewById(R.id.ll_include_item_bottom_good_new);
            holder.postNumRow = (LinearLayout) convertView.findViewById(R.id.ll_include_item_bottom_postnum_new);
            holder.postNumButton = (ImageView) convertView.findViewById(R.id.bnt_include_item_bottom_postnum_new);
            holder.attentionIcon = (ImageView) convertView.findViewById(R.id.iv_comments_user_attention);
            //置顶
            holder.commonTopIcon = (ImageView) convertView.findViewById(R.id.iv_include_common_top);
            holder.commonTopText = (TextView) convertView.findViewById(R.id.tv_include_common_top);
            holder.commonTopMore = (ImageView) convertView.findViewById(R.id.iv_include_common_top_more);
            //管理员图标
            holder.admIcon = (ImageView) convertView.findViewById(R.id.iv_adm_icon);
            //阅读更多
            holder.readHere = (TextView) convertView.findViewById(R.id.tv_read_here);

            holder.goodCount = (TextView) convertView.findViewById(R.id.tv_include_item_bottom_good_new);
            holder.postCount = (TextView) convertView.findViewById(R.id.tv_include_item_bottom_postnum_new);
            holder.goodButton = (ImageView) convertView.findViewById(R.id.btn_include_item_bottom_good_new);
            //点赞的人的头像
            holder.goodAvatar0 = (RoundImageView) convertView.findViewById(R.id.iv_include_item_bottom_image_new_like0);
            holder.goodAvatar1 = (RoundImageView) convertView.findViewById(R.id.iv_include_item_bottom_image_new_like1);
            holder.goodAvatar2 = (RoundImageView) convertView.findViewById(R.id.iv_include_item_bottom_image_new_like2);
            holder.goodAvatar3 = (RoundImageView) convertView.findViewById(R.id.iv_include_item_bottom_image_new_like3);
            holder.goodAvatar4 = (RoundImageView) convertView.findViewById(R.id.iv_include_item_bottom_image_new_like4);

            holder.goodAvatarRow = (LinearLayout) convertView.findViewById(R.id.ll_include_item_bottom_image_new_like);
            // Storing the holder in the view's tag lets recycled rows skip every findViewById
            // call.
            convertView.setTag(holder);
        } else {
            // The recycled view was built for the same view type, so its holder has the fields
            // this row's branch needs.
            holder = (ViewHolder) convertView.getTag();
        }

        // Assumes images and users are non-null for every post. For types without a picture,
        // image_list may still be null or empty, and that case is handled through noImages.
        final PostDanymic postDynamic = postList.get(position);
        // image_list holds the thumbnails used for two or more images; the single-image case reads
        // images.image instead.
        List<Image_ist> mArrayList = postDynamic.images.image_list;
        String url = postDynamic.users.fullAvatar;
        String msgtitle = postDynamic.textMessage;
        // adddate is in seconds and is passed as a string; the result is used by the post and
        // music branches.
        this.formattedDate = DateUtils.formatDateFromSeconds(String.valueOf(postDynamic.adddate));
        // True for both a null list and an empty list, so the image grid is hidden in either case.
        boolean noImages = (mArrayList == null || mArrayList.size() == 0);
        // A null text becomes an empty title. Longer text is trimmed and then cut to 120
        // characters plus " ...", so a 150-character body shows 124 characters.
        String title = msgtitle;
        if (title == null) {
            title = "";
        } else {
            title = title.trim();
            if (title.length() > 120) {
                title = title.substring(0, 120) + " ...";
            }
        }
        //头像地址作为tag
        if (url != null && !url.equals("")) {
            holder.headImage.setTag(url);
        }
        // Only layouts with both achievement-mark views get the user's topMark applied.
        if (holder.hongBackground != null && holder.hongImage != null) {
            TopMarkHelper.hide(context, holder.hongBackground, holder.hongImage, postDynamic.users.topMark);
        }
        if (holder.msgTitle != null) {
            holder.msgTitle.setText(title);
        }
        if (holder.rankGroup != null) {
            holder.rankGroup.setRank(postDynamic.users.rank);
        }
        //显示管理员信息
        if (holder.userIdIcon != null) {
            RoleBadgeHelper.setRoleBadge(postDynamic.users.role, holder.userIdIcon);
        }
        // default shares the branch with types 0, 2, 3, 5 and 10, matching the fallback in
        // getItemViewType, so unknown types bind like a plain post.
        switch (postDynamic.type) {
            case 0:
            case 2:
            case 3:
            case 5:
            case 10:
            default:
                holder.attentionIcon.setVisibility(View.GONE);
                holder.bottomLocation.setVisibility(View.VISIBLE);
                holder.bottomLocation.setText(postDynamic.tag);
                holder.datetimeJingxuan.setVisibility(View.VISIBLE);
                holder.datetimeJingxuan.setText(formattedDate);
                holder.nickname.setText(postDynamic.users.nickname);
                holder.commentsArrow.setVisibility(View.VISIBLE);  //评论的显示箭头状态
                // Html.fromHtml renders the two fixed words in grey around the circle name, which
                // keeps the default text color.
                holder.towntalkBottom.setText(Html.fromHtml("<font color='#7f7f7f'>来自</font>" + postDynamic.towntalkInfo.towntalk + "<font color='#7f7f7f'>圈子</font>"));
                // Zero comments show "0" in this branch, while the music and topic branches show
                // an empty string for zero.
                if (postDynamic.posts == 0) {
                    holder.postCount.setText("0");
                } else {
                    holder.postCount.setText(postDynamic.posts + "");
                }
                // Loads the avatar with the sex-based placeholder and sets the sex icon; on a load
                // error the default avatar for that sex is shown.
                loadAvatarWithSex(holder.headImage, url, holder.sexIcon, postDynamic.users.sex);
                // Both the grid and the count badge are hidden when there are no images, because a
                // recycled row may have shown them for an earlier post.
                if (noImages) {
                    holder.imageContainer.setVisibility(View.GONE);
                    holder.moreImageNum.setVisibility(View.GONE);
                } else {
                    holder.imageContainer.setVisibility(View.VISIBLE);
                    // The image list is kept as the container's tag, and the container itself
                    // opens the post detail when tapped.
                    holder.imageContainer.setTag(mArrayList);
                    //取出中图的url显示
                    String middlePicUrl = postDynamic.images.image;
                    //显示图片个数
                    if (mArrayList.size() > 3) {
                        // The badge appears only above three images, since the grid shows at most
                        // three; five images show "5张".
                        holder.moreImageNum.setVisibility(View.VISIBLE);
                        holder.moreImageNum.setText(mArrayList.size() + "张");
                    } else {
                        holder.moreImageNum.setVisibility(View.GONE);
                    }
                    // For one image the grid uses middlePicUrl; for two or more it uses each
                    // entry's min URL.
                    fillImageGrid(holder, mArrayList, middlePicUrl);
                }
                // tid 3 shows the image mark, which opens the big-image page for this thread.
                if (postDynamic.tid == 3) {
                    holder.imageMark.setVisibility(View.VISIBLE);
                } else {
                    holder.imageMark.setVisibility(View.GONE);
                }
                // goodstatus 1 shows the pressed like icon; any other value shows the normal one.
                if (postDynamic.goodstatus == 1) {
                    holder.goodButton.setImageResource(R.drawable.dgq_msg_like_img_down);
                } else {
                    holder.goodButton.setImageResource(R.drawable.dgq_msg_like_img);
                }
                // Zero likes show an empty text rather than "0".
                if (postDynamic.good == 0) {
                    holder.goodCount.setText("");
                } else {
                    holder.goodCount.setText(postDynamic.good + "");
                }

                // Runs after the circle text above has been set, so tid 1 replaces it with a fixed
                // label for the user's own feed.
                if (postDynamic.tid == 1) {
                    holder.towntalkBottom.setText("来自TA的动态");
                }
                // Shows up to three liker avatars under the post; layouts without the avatar row
                // skip this inside the method.
                bindGoodAvatars(holder, postDynamic, convertView);
                break;
            // The music branch repeats most of the plain-post binding, but shows cover, track and
            // listen count instead of an image grid.
            case 1://音乐
                holder.commentsArrow.setVisibility(View.VISIBLE);
                holder.attentionIcon.setVisibility(View.GONE);
                holder.bottomLocation.setVisibility(View.VISIBLE);
                holder.bottomLocation.setText(postDynamic.tag);
                holder.datetimeJingxuan.setVisibility(View.VISIBLE);
                holder.datetimeJingxuan.setText(formattedDate);
                holder.nickname.setText(postDynamic.users.nickname);
                // Zero comments show an empty string here, unlike the "0" in the plain-post
                // branch.
                if (postDynamic.posts == 0) {
                    holder.postCount.setText("");
                } else {
                    holder.postCount.setText(postDynamic.posts + "");
                }
                loadAvatarWithSex(holder.headImage, url, holder.sexIcon, postDynamic.users.sex);
                if (postDynamic.goodstatus == 1) {
                    holder.goodButton.setImageResource(R.drawable.dgq_msg_like_img_down);
                } else {
                    holder.goodButton.setImageResource(R.drawable.dgq_msg_like_img);
                }
                if (postDynamic.good == 0) {
                    holder.goodCount.setText("");
                } else {
                    holder.goodCount.setText(postDynamic.good + "");
                }
                if (postDynamic.tid == 1) {
                    holder.towntalkBottom.setText("来自TA的动态");
                } else {
                    holder.towntalkBottom.setText(Html.fromHtml("<font color='#7f7f7f'>来自</font>" + postDynamic.towntalkInfo.towntalk + "<font color='#7f7f7f'>圈子</font>"));
                }
                // These tags let playMusic find this row's progress bar with findViewWithTag on
                // the list, even after views have been recycled to other positions.
                holder.musicLoading.setTag("musicLoading" + postDynamic.thid);
                holder.playIcon.setTag("musicPlay" + postDynamic.thid);
                holder.pauseIcon.setTag("musicPause" + postDynamic.thid);
                holder.musicCover.setVisibility(View.VISIBLE);
                holder.singer.setText(postDynamic.musicInfo.artist);
                holder.musicName.setText(postDynamic.musicInfo.musicName);
                holder.musicListen.setText(postDynamic.musicChcek + "人听过");

                // The app data table holds the MusicInfo last stored by playMusic; when it is
                // absent the icon state comes only from the position check below.
                Object musicObject = app.getDataTable("musicInfo", false);
                if (musicObject != null) {
                    musicInfo = (MusicInfo) musicObject;
                    playingThid = musicInfo.playThid;
                    // A stored MusicInfo with no status is treated as stopped.
                    if (musicInfo.musicPlayerStatus == null) {
                        musicInfo.musicPlayerStatus = MusicPlayerStatus.stop;
                    }
                    // Only the row whose thread is loaded takes the shared status; other rows keep
                    // the status already on their own post object.
                    if (postDynamic.thid == playingThid) {
                        postDynamic.musicPlayerStatus = musicInfo.musicPlayerStatus;
                    }
                    // playing shows playIcon; pause and stop both show pauseIcon.
                    switch (postDynamic.musicPlayerStatus) {
                        case playing:
                            holder.playIcon.setVisibility(View.VISIBLE);
                            holder.pauseIcon.setVisibility(View.GONE);
                            break;
                        case pause:
                            holder.playIcon.setVisibility(View.GONE);
                            holder.pauseIcon.setVisibility(View.VISIBLE);
                            break;
                        case stop:
                            holder.playIcon.setVisibility(View.GONE);
                            holder.pauseIcon.setVisibility(View.VISIBLE);
                            break;
                    }
                }
                // This check runs after the switch above and overrides it: the last tapped row
                // follows isPlaying, and every other row shows playIcon only when it holds the
                // loaded thread and the app reports playing.
                if (position == playPosition) {
                    if (isPlaying) {
                        holder.playIcon.setVisibility(View.VISIBLE);
                        holder.pauseIcon.setVisibility(View.GONE);
                    } else {
                        holder.pauseIcon.setVisibility(View.VISIBLE);
                        holder.playIcon.setVisibility(View.GONE);
                    }
                } else {
                    // playingThid keeps its last value, or 0, when the shared table has no
                    // MusicInfo, so a post with thid 0 is compared against that default.
                    if (playingThid == postDynamic.thid && app.getMusicPlayerStatus() == MusicPlayerStatus.playing) {
                        holder.playIcon.setVisibility(View.VISIBLE);
                        holder.pauseIcon.setVisibility(View.GONE);
                    } else {
                        holder.pauseIcon.setVisibility(View.VISIBLE);
                        holder.playIcon.setVisibility(View.GONE);
                    }
                }
                // The cover is loaded only for a non-empty URL; an empty URL leaves the recycled
                // row's previous cover in place.
                String image = postDynamic.images.image;
                if (image != null && !image.equals("")) {
                    holder.musicCover.setTag(image);
                    loadImage(holder.musicCover, image);
                }
                bindGoodAvatars(holder, postDynamic, convertView);
                break;
            // Circle-recommendation rows use the recommend fields for title and icon and a fixed
            // bottom label.
            case 4: //圈子推荐
                holder.topicTitle.setText(postDynamic.recommendTitle);
                holder.topicIcon.setTag("topicicon" + postDynamic.thid);
                holder.towntalkBottom.setText("圈友推荐");
                loadImage(holder.topicIcon, postDynamic.recommendIcon);
                holder.nickname.setText(postDynamic.users.nickname);
                holder.bottomLocation.setText(postDynamic.tag);
                if (postDynamic.goodstatus == 1) {
                    holder.goodButton.setImageResource(R.drawable.dgq_msg_like_img_down);
                } else {
                    holder.goodButton.setImageResource(R.drawable.dgq_msg_like_img);
                }

                // Zero comments or zero likes show an empty string in this branch.
                if (postDynamic.posts == 0) {
                    holder.postCount.setText("");
                } else {
                    holder.postCount.setText(postDynamic.posts + "");
                }
                if (postDynamic.good == 0) {
                    holder.goodCount.setText("");
                } else {
                    holder.goodCount.setText(postDynamic.good + "");
                }
                loadAvatarWithSex(holder.headImage, url, holder.sexIcon, postDynamic.users.sex);
                break;
            // Suggested-user rows read nickname, avatar, sex and rank from the post's own fields
            // rather than from users.
            case 6: //可能感兴趣的人
                holder.attentionIcon.setVisibility(View.VISIBLE);
                holder.datetimeJingxuan.setVisibility(View.GONE);
                holder.nickname.setText(postDynamic.nickname);
                loadAvatarWithSex(holder.headImage, postDynamic.fullAvatar, holder.sexIcon, postDynamic.sex);
                // isFollow 1 shows the already-followed icon; other values show the add icon,
                // which triggers a follow when tapped.
                if (postDynamic.isFollow == 1) {
                    holder.attentionIcon.setImageResource(R.drawable.not_attention_other);
                } else {
                    holder.attentionIcon.setImageResource(R.drawable.add_attention);
                }
                if (holder.rankGroup != null) {
                    holder.rankGroup.setRank(postDynamic.rank);
                }
                // Builds text such as "Ann等3个好友也关注TA" from the first friend's nickname and the
                // friend count, and sets grey text color on this recycled view.
                holder.bottomLocation.setText(postDynamic.f_nickname + "等" + postDynamic.f_count + "个好友也关注TA");
                holder.bottomLocation.setTextColor(Color.parseColor("#999999"));
                //置顶
                holder.commonTopIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dgq_square_top));
                // The header icon is set from a drawable on each bind because different view types
                // reuse the same header view.
                break;
            //好友创建的圈子
            case 7:
                // Friend-created-circle rows bind the author and circle name; the description view
                // is hidden.
                holder.commonTopText.setText("好友创建的圈子");
                holder.friendsUserName.setText(postDynamic.author);
                holder.friendsTopicName.setText(postDynamic.towntalkInfo.towntalk);
                holder.friendsTopicInfoText.setVisibility(View.GONE);
                // This tag is built from tid, while the topic icon in the recommendation branch
                // uses thid.
                holder.friendsTopicImage.setTag("topicicon" + postDynamic.tid);
                // The circle image is loaded with the post-photo options.
                loadPostImage(holder.friendsTopicImage, postDynamic.images.image);
                //置顶
                holder.commonTopIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dgq_square_create));
                break;
            //好友近期精选贴
            case 8:
                // Featured-post rows show up to three of the friend's posts from scanInfoList;
                // nothing in this branch runs when the list is null.
                holder.commonTopText.setText("好友精选贴");
                if (postDynamic.scanInfoList != null) {
                    // Walks backwards so removing an item does not shift the items not yet
                    // checked. With three entries where index 1 has no image: i=3 keeps index 2,
                    // i=2 removes index 1, i=1 keeps index 0, leaving two. The filtered list stays
                    // on the post, so later binds and taps index the shortened list.
                    for (int i = postDynamic.scanInfoList.size(); i > 0; i--) {
                        if (TextUtil.isEmpty(postDynamic.scanInfoList.get(i - 1).images.image)) {
                            postDynamic.scanInfoList.remove(i - 1);
                        }
                    }
                    // Visibility cascades: with one entry, row 0 is visible and rows 1 and 2 are
                    // hidden by the later checks. INVISIBLE keeps the slots' space, so the visible
                    // items keep their positions.
                    if (postDynamic.scanInfoList.size() > 0) {
                        holder.handPickRow0.setVisibility(View.VISIBLE);
                        loadPostImage(holder.handPickImage0, postDynamic.scanInfoList.get(0).images.image);
                        loadAvatar(holder.handPickUserImage0, postDynamic.scanInfoList.get(0).users.fullAvatar);
                        String author0 = postDynamic.scanInfoList.get(0).author;
                        String author0_str = author0;
                        // Names longer than three characters are cut to their first four
                        // characters plus "...", so "abcdef" shows "abcd..." and a four-character
                        // name also gets the suffix.
                        if (author0.length() > 3)
                            author0_str = author0.substring(0, 4) + "...";
                        holder.handPickUserName0.setText(author0_str);

                    } else {
                        // An empty list hides all three slots; the checks below hide rows 1 and 2
                        // again.
                        holder.handPickRow0.setVisibility(View.INVISIBLE);
                        holder.handPickRow1.setVisibility(View.INVISIBLE);
                        holder.handPickRow2.setVisibility(View.INVISIBLE);
                    }

                    // Same binding as slot 0, applied to the second entry.
                    if (postDynamic.scanInfoList.size() > 1) {
                        holder.handPickRow1.setVisibility(View.VISIBLE);
                        loadPostImage(holder.handPickImage1, postDynamic.scanInfoList.get(1).images.image);
                        loadAvatar(holder.handPickUserImage1, postDynamic.scanInfoList.get(1).users.fullAvatar);
                        String author1 = postDynamic.scanInfoList.get(1).author;
                        String author1_str = author1;
                        if (author1.length() > 3)
                            author1_str = author1.substring(0, 4) + "...";
                        holder.handPickUserName1.setText(author1_str);
                    } else {
                        holder.handPickRow1.setVisibility(View.INVISIBLE);
                        holder.handPickRow2.setVisibility(View.INVISIBLE);
                    }

                    // Same binding as slot 0, applied to the third entry.
                    if (postDynamic.scanInfoList.size() > 2) {
                        holder.handPickRow2.setVisibility(View.VISIBLE);
                        loadPostImage(holder.handPickImage2, postDynamic.scanInfoList.get(2).images.image);
                        loadAvatar(holder.handPickUserImage2, postDynamic.scanInfoList.get(2).users.fullAvatar);
                        String author2 = postDynamic.scanInfoList.get(2).author;
                        String author2_str = author2;
                        if (author2.length() > 3)
                            author2_str = author2.substring(0, 4) + "...";
                        holder.handPickUserName2.setText(author2_str);
                    } else {
                        holder.handPickRow2.setVisibility(View.INVISIBLE);
                    }
                }

                //置顶
                holder.commonTopIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dgq_square_scan));
                break;
            //活动中心推荐
            case 9:
                holder.commonTopText.setText("活动推荐");
                // The banner is sized and loaded only for a non-empty URL; otherwise the recycled
                // view keeps its previous size and image.
                if (postDynamic.images.image != null && !postDynamic.images.image.equals("")) {
                    // The banner is as wide as screenWidth and 270/720 of it tall.
                    setImageSize(holder.recommendPeopleImage);
                    loadPostImage(holder.recommendPeopleImage, postDynamic.images.image);
                }
                //置顶
                holder.commonTopIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.dgq_chat_room_notice));
                break;
        }

        // One listener per bind, holding this position, post and holder; the listener dispatches
        // by the tapped view's id.
        ItemClickListener listener = new ItemClickListener(position, postDynamic, holder);
        if (holder.msgTitle != null) {
            holder.msgTitle.setOnTouchListener(new SpanTouchListener());
            String topicTitle = "";
            // The topic prefix is shown only when the post has a non-empty topic title and a
            // nonzero tpid; a trailing space separates it from the body.
            if ((!TextUtil.isEmpty(postDynamic.topicTitle)) && postDynamic.tpid != 0) {
                topicTitle = postDynamic.topicTitle + " ";
            }
            // Passes the prefix, the title and two LinkSpan callbacks. The first paints blue 14sp
            // text and opens the topic page. The second leaves the paint unchanged and forwards
            // the tap to the row listener, where the title view's id opens the post detail.
            InputValidator.setClickableText(holder.msgTitle, context, topicTitle, title, new LinkSpan(new LinkSpan.SpanCallback() {
                @Override
                public void onSpanStyle(TextPaint textPaint) {
                    textPaint.setColor(context.getResources().getColor(R.color.color_378ce3));
                    textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dgq_text_size_14sp));
                }

                @Override
                public void onSpanClick(View view) {
                    Intent intent = new Intent(context, TopicActivity.class);
                    // Reads tpid from postList at tap time through the captured position, not from
                    // the captured post object.
                    intent.putExtra("tpid", postList.get(position).tpid);
                    context.startActivity(intent);
                }
            }), new LinkSpan(new LinkSpan.SpanCallback() {
                @Override
                public void onSpanStyle(TextPaint ds) {

                }

                @Override
                public void onSpanClick(View widget) {
                    listener.onClick(widget);
                }
            }));
        }
        // Every view is attached through the null-safe helper because most layouts lack many of
        // these views.
        bindClickListener(holder.headImage, listener);
        bindClickListener(holder.nickname, listener);
        bindClickListener(holder.bottomLocation, listener);
        bindClickListener(holder.attentionIcon, listener);
        bindClickListener(holder.interestPeople, listener);
        bindClickListener(holder.imageMark, listener);
        bindClickListener(holder.towntalkBottom, listener);
        bindClickListener(holder.imageContainer, listener);
        bindClickListener(holder.goodRow, listener);
        bindClickListener(holder.goodButton, listener);
        bindClickListener(holder.postNumRow, listener);
        bindClickListener(holder.postNumButton, listener);
        bindClickListener(holder.musicRow, listener);
        bindClickListener(holder.pauseIcon, listener);
        bindClickListener(holder.playIcon, listener);
        bindClickListener(holder.topicImageRow, listener);

        bindClickListener(holder.friendsTopicInfo, listener);
        bindClickListener(holder.handPickImage0, listener);
        bindClickListener(holder.handPickUserImage0, listener);
        bindClickListener(holder.handPickUserName0, listener);
        bindClickListener(holder.handPickImage1, listener);
        bindClickListener(holder.handPickUserImage1, listener);
        bindClickListener(holder.handPickUserName1, listener);
        bindClickListener(holder.handPickImage2, listener);
        bindClickListener(holder.handPickUserImage2, listener);
        bindClickListener(holder.handPickUserName2, listener);
        bindClickListener(holder.recommendPeopleImage, listener);
        bindClickListener(holder.commentsArrow, listener);
        bindClickListener(holder.commentsArrowButton, listener);
        // Only the first three liker avatars get the listener, matching the three that
        // bindGoodAvatars can show.
        bindClickListener(holder.goodAvatar0, listener);
        bindClickListener(holder.goodAvatar1, listener);
        bindClickListener(holder.goodAvatar2, listener);
        // The like-entry icon opens the liker list when logged in, or the login page otherwise.
        bindClickListener(holder.likeEntry, listener);
        return convertView;
    }

    /**
     * Skips views that are missing from the current layout, since findViewById left those holder
     * fields null.
     */
    private void bindClickListener(View view, ItemClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * 绑定点赞的人列表
     *
     * @param holder
     * @param postDanymic
     * @param convertView
     */
    private void bindGoodAvatars(ViewHolder holder, PostDanymic postDanymic, View convertView) {
        // Runs only for layouts that have the avatar row; it hides all five avatars and then shows
        // up to three.
        if (holder.goodAvatar0 != null) {
            holder.goodAvatar0.setVisibility(View.GONE);
            holder.goodAvatar3.setVisibility(View.GONE);
            holder.goodAvatar4.setVisibility(View.GONE);
            holder.goodAvatar1.setVisibility(View.GONE);
            holder.goodAvatar2.setVisibility(View.GONE);
            holder.goodAvatarRow.setVisibility(View.VISIBLE);
            // Tags join "good_iv_", the thread id and the slot index, so thread 42 slot 1 gives
            // "good_iv_421"; the loop below finds slots by rebuilding the same string.
            holder.goodAvatar0.setTag("good_iv_" + postDanymic.thid + "0");
            holder.goodAvatar1.setTag("good_iv_" + postDanymic.thid + "1");
            holder.goodAvatar2.setTag("good_iv_" + postDanymic.thid + "2");

            // posttype 12 shows the row but no liker avatars.
            if (postDanymic.posttype != 12) {
                // Caps the count at three: five likers give 3, and two likers give 2.
                // goodUidAvatar must be non-null here.
                if (postDanymic.goodUidAvatar.size() != 0) { //显示最多三个点赞的人的头像
                    int length = 0;
                    if (postDanymic.goodUidAvatar.size() > 2) {
                        length = 3;
                    } else {
                        length = postDanymic.goodUidAvatar.size();
                    }
                    for (int i = 0; i < length; i++) {
                        // The search is limited to this row's view, so a tag that matches another
                        // row cannot be picked up.
                        ImageView goodAvatar = (ImageView) convertView.findViewWithTag("good_iv_" + postDanymic.thid + i);
                        if (goodAvatar != null) {
                            loadImageWithDefault(goodAvatar, postDanymic.goodUidAvatar.get(i).fullAvatar, postDanymic.goodUidAvatar.get(i).sex);
                            goodAvatar.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载图片
     */
    private void loadImage(ImageView imageView, String url) {
        // Uses the post-photo display options and listener from ImageOptions.
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
    }

    /**
     * 加载图片
     */
    private void loadPostImage(ImageView imageView, String url) {
        // Uses the same options as loadImage; callers use it for post content and banner images.
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
    }

    /**
     * 加载头像
     */
    private void loadAvatar(RoundImageView imageView, String url) {
        // Loads with resource loader 0, the same loader index a sex value of 0 would use in
        // loadAvatarWithSex.
        ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getResourceLoader(0).getDisplayOptions(), ImageOptions.getResourceLoader(0).getListener());
    }

    /**
     * 根据性别加载头像
     */
    private void loadAvatarWithSex(RoundImageView imageView, String url, ImageView sexIcon, int sex) {
        // Errors from the image loader, including OutOfMemoryError, are caught so one bad avatar
        // cannot crash list scrolling; the default avatar for the sex is shown instead.
        try {
            ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
        } catch (Exception | OutOfMemoryError e) {
            imageView.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
        }
        // The sex icon is set whether or not the avatar load succeeded.
        sexIcon.setImageResource(AvatarDefaults.getHeadIconRes(sex));
    }

    /**
     * Opens the profile of the liker in slot i of the avatar row.
     */
    public void openGoodUserProfile(PostDanymic postDanymic, int i) {
        Intent intent = new Intent();
        // The bounds check makes taps on an index without a liker do nothing.
        if (postDanymic.goodUidAvatar != null && postDanymic.goodUidAvatar.size() > i) {
            UidInfo uidInfo = postDanymic.goodUidAvatar.get(i);
            intent.setClass(context, PersionalCenterActivity.class);
            intent.putExtra("uid", uidInfo.uid);
            intent.putExtra("avatar", uidInfo.fullAvatar);
            intent.putExtra("sex", uidInfo.sex);
            context.startActivity(intent);
        }
    }

    /**
     * 设置图片宽高
     */
    private void setImageSize(View imageView) {
        // Changes the view's existing layout params in place, so the view must already have params
        // from its layout.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Keeps a 720:270 ratio: a 1080-pixel width gives a height of 405.
        params.height = screenWidth * 270 / 720;
        params.width = screenWidth;
        imageView.setLayoutParams(params);
        imageView.setBackgroundColor(Color.WHITE);
    }

    /**
     * 填充图片
     */
    private void fillImageGrid(ViewHolder holder, List<Image_ist> mArrayList, final String imgUrl) {
        ImageView imageView;
        // Clearing first is required because the container belongs to a recycled holder and would
        // otherwise keep the previous post's images.
        holder.imageContainer.removeAllViews();
        // One image: a square of screenWidth*10/17 (635 pixels for a width of 1080), loaded from
        // imgUrl rather than from the list.
        if (mArrayList.size() == 1) {
            LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
                    screenWidth * 10 / 17, screenWidth * 10 / 17);
            vparams.setMargins(edgeMargin, mediumGap, 0, 0);
            imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.dgq_gray_shape);
            imageView.setPadding(1, 1, 1, 1);
            imageView.setLayoutParams(vparams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.imageContainer.addView(imageView);
            // The view is added before the load starts so the loader can place the image into a
            // view that is already attached.
            loadImage(imageView, imgUrl);
        } else if (mArrayList.size() == 2) {
            // Two images: a row of two squares, each a third of the usable width. The third slot
            // stays empty, so two images keep the same size as in a three-image row.
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setPadding(edgeMargin, 0, 0, 0);
            // Width here is the display width minus 20dp, so 1080 pixels at density 3 gives 1020
            // and squares of 340.
            float densitytemp = ScreenInfo.getDensity();
            @SuppressWarnings("deprecation")
            float width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - densitytemp * 20;
            for (int k = 0; k < mArrayList.size(); k++) {
                LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
                        (int) (width / 3), (int) (width / 3));
                imageView = new ImageView(context);
                imageView.setBackgroundResource(R.drawable.dgq_gray_shape);
                imageView.setPadding(1, 1, 1, 1);
                // Only the second image gets a left gap, separating it from the first.
                if (k == 0) {
                    //图片左上
                    vparams.setMargins(0, mediumGap, 0, 0);
                } else if (k == 1) {
                    //图片右上
                    vparams.setMargins(smallGap, mediumGap, 0, 0);
                }
                imageView.setLayoutParams(vparams);
                linearLayout.addView(imageView);
                // Loads each thumbnail's min URL.
                loadImage(imageView, mArrayList.get(k).min);
            }
            holder.imageContainer.addView(linearLayout);
        } else if (mArrayList.size() > 2) {
            // Three or more images: exactly three squares are shown, and the count badge set in
            // getView tells how many more exist.
            float densitytemp = ScreenInfo.getDensity();
            @SuppressWarnings("deprecation")
            float width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - edgeMargin * 2;
            // Fixed at three, so any images after the third are not drawn in the row.
            int count = 3;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(edgeMargin, 0, edgeMargin, 0);
            for (int k = 0; k < count; k++) {
                // Each side is (display width - 2*16dp - 10dp)/3. At density 3 and 1080 pixels:
                // 1080 - 96 = 984, minus 30 is 954, giving 318 each. The subtracted 10dp equals
                // the two 5dp gaps around the middle image.
                LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
                        (int) ((width - DensityUtil.dpToPx(10)) / 3), (int) ((width - DensityUtil.dpToPx(10)) / 3));
                imageView = new ImageView(context);
                imageView.setBackgroundResource(R.drawable.dgq_gray_shape);
                // Padding here is 1dp scaled by density, while the one- and two-image branches pad
                // by 1 pixel.
                int paddingTemp = (int) (1 * densitytemp);
                imageView.setPadding(paddingTemp, paddingTemp, paddingTemp, paddingTemp);
                // Only the middle image carries side margins, and these supply the 10dp that was
                // subtracted from the width.
                if (k == 0) {
                    //图片左上
                    vparams.setMargins(0, mediumGap, 0, 0);
                } else if (k == 1) {
                    //图片中上
                    vparams.setMargins(smallGap, mediumGap, smallGap, 0);
                } else if (k == 2) {
                    //图片右上
                    vparams.setMargins(0, mediumGap, 0, 0);
                }
                imageView.setLayoutParams(vparams);
                linearLayout.addView(imageView);
                loadImage(imageView, mArrayList.get(k).min);
            }
            holder.imageContainer.addView(linearLayout);
        }
    }

    /**
     * 设置handler，用来刷新调...
     */
    private void initPostHandler(final PostDanymic postDanymic) {
        // Created on the thread that opens the detail page, which is the main thread for click
        // handlers, so handleMessage can change the list and call notifyDataSetChanged directly.
        // It edits the captured post object rather than a row index, except in the removal cases.
        postHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // what 0 overwrites comments, likes and like status with the values from the
                    // data bundle.
                    case 0:
                        int commnetcount = msg.getData().getInt("posts");
                        int goodflags = msg.getData().getInt("good");
                        int goodstatus = msg.getData().getInt("goodStatus");
                        postDanymic.posts = commnetcount;
                        postDanymic.good = goodflags;
                        postDanymic.goodstatus = goodstatus;
                        PostDynamicAdapter.this.notifyDataSetChanged();
                        break;
                    // what 10 updates only the comment count, and only when it is above zero.
                    case 10:
                        int comment = msg.getData().getInt("posts");
                        if (comment > 0) {
                            postDanymic.posts = comment;
                            PostDynamicAdapter.this.notifyDataSetChanged();
                        }
                        break;
                    // what 11 removes the row at arg1 when arg2 is above zero and the index is not
                    // negative.
                    case 11:
                        int postion = msg.arg1;
                        int msgComment = msg.arg2;
                        if (msgComment > 0) {
                            //移除指定位置
                            if (postion >= 0) {
                                postList.remove(postion);
                                PostDynamicAdapter.this.notifyDataSetChanged();
                            }
                        }
                        break;
                    // what 12 removes the row at the bundle's position when isdel is 1.
                    case 12:
                        // 删除
                        int isdel = msg.getData().getInt("isdel");
                        int itemPosition = msg.getData().getInt("position");
                        if (isdel == 1) {
                            postList.remove(itemPosition);
                            PostDynamicAdapter.this.notifyDataSetChanged();
                        }
                        break;
                }
            }
        };
        // Registering on the app lets the detail page reach this handler; each call replaces the
        // previous registration.
        app.setHandler(postHandler);
    }

    /**
     * itemclicklistener点击事件
     */
    class ItemClickListener implements View.OnClickListener {
        /**
         * Position and post are captured at bind time, and each row's listener works on these
         * values.
         */
        private int position;
        private PostDanymic postDanymic;
        private ViewHolder mViewHolder;

        /**
         * Used by the report dialog; mViewHolder stays null, so this listener only handles the
         * report-reason ids, which do not touch the holder.
         */
        public ItemClickListener(int position, PostDanymic postDanymic) {
            this.postDanymic = postDanymic;
            this.position = position;
        }

        /**
         * Used for list rows, where branches such as follow, like and music need the holder's
         * views.
         */
        public ItemClickListener(int position, PostDanymic postDanymic, ViewHolder viewHolder) {
            this.postDanymic = postDanymic;
            this.position = position;
            this.mViewHolder = viewHolder;
        }

        /**
         * The annotation and the trackViewOnClick call below feed the analytics auto-tracking for
         * this click.
         */
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // One intent is created for every tap; only the navigation branches fill and start it.
            Intent intent = new Intent();
            switch (v.getId()) {
                // Both parts of the menu arrow load this post's permission list from the server
                // before showing the menu.
                case R.id.ib_comments_arrow:
                case R.id.ib_comments_arrow_btn:
                    loadOperations(position, postDanymic, mViewHolder);
                    break;
                // Head image, nickname and bottom label all open the profile of the post's author,
                // or of fid when it is set.
                case R.id.iv_include_item_user_head_image:
                case R.id.tv_include_item_head_user_nickname:
                case R.id.tv_include_item_bottom_location:
                    openUserProfile(postDanymic, position);
                    break;
                // Featured-post avatars and names open the profile of that scanInfoList entry,
                // indexed in the list as filtered in getView.
                case R.id.tv_hand_pick_user_image0:
                case R.id.tv_hand_pick_user_name0:
                    openUserProfile(postDanymic.scanInfoList.get(0), position);
                    break;
                case R.id.tv_hand_pick_user_image1:
                case R.id.tv_hand_pick_user_name1:
                    openUserProfile(postDanymic.scanInfoList.get(1), position);
                    break;
                case R.id.tv_hand_pick_user_image2:
                case R.id.tv_hand_pick_user_name2:
                    openUserProfile(postDanymic.scanInfoList.get(2), position);
                    break;
                // Liker avatar taps pass the slot index; openGoodUserProfile ignores indexes
                // without a liker.
                case R.id.iv_include_item_bottom_image_new_like0:
                    openGoodUserProfile(postDanymic, 0);
                    break;
                case R.id.iv_include_item_bottom_image_new_like1:
                    openGoodUserProfile(postDanymic, 1);
                    break;
                case R.id.iv_include_item_bottom_image_new_like2:
                    openGoodUserProfile(postDanymic, 2);
                    break;
                //中图
                case R.id.iv_include_item_image_dynamic:
                // The image grid, the body text (through the forwarding span) and the music row
                // all open the post detail without the keyboard.
                case R.id.tv_msg_title_dynamic:
                case R.id.rl_include_item_music_dynamic:
                    // Records the tap with the music row as its view; rows that are not music rows
                    // pass a null field here.
                    SensorsTracker.trackClick("好看-关注-点击帖子", mViewHolder.musicRow);
                    openPostDetail(false, postDanymic, false, position);
                    break;
                // Opens the big-image viewer for this thread.
                case R.id.tv_image_mark_dynamic:
                    intent.setClass(context, ExamineBigImgActivity.class);
                    intent.putExtra("thid", postDanymic.thid);
                    intent.putExtra("patone", true);
                    context.startActivity(intent);
                    break;
                // Comment-count taps open the detail with isFristComm set to true.
                case R.id.bnt_include_item_bottom_postnum_new:
                case R.id.ll_include_item_bottom_postnum_new:
                    openPostDetail(false, postDanymic, true, position);
                    break;
                // tid 1 marks the user's own feed, which has no circle page to open.
                case R.id.tv_include_item_towntalk_bottom:
                    if (postDanymic.tid != 1) {
                        openTopic(postDanymic);
                    }
                    break;
                case R.id.iv_comments_user_attention:
                    // A follow is started only when the connectivity check passes and the user is
                    // not yet followed; the progress bar replaces the icon until followUser
                    // restores it.
                    if (DensityUtil.isNetworkConnected()) {
                        if (postDanymic.isFollow == 0) {
                            SensorsTracker.trackClick("好看-关注-关注", mViewHolder.attentionIcon);
                            mViewHolder.commentsProgress.setVisibility(View.VISIBLE);
                            mViewHolder.attentionIcon.setVisibility(View.GONE);
                            followUser(mViewHolder, postDanymic);
                        }
                    } else {
                        BaseApp.showToast("当前网络不可以,请检查网络!");
                    }
                    break;
                // Both the like row and the like button go through clickGood, which ignores taps
                // on a post that is already liked.
                case R.id.ll_include_item_bottom_good_new:
                case R.id.btn_include_item_bottom_good_new:
                    clickGood(postDanymic.thid, postDanymic, mViewHolder.goodCount, mViewHolder.goodButton, mViewHolder.goodRow);
                    break;
                // Tapping the pause-state icon starts playback: the position is recorded, the
                // listen count request is sent, and then the cellular warning check runs.
                case R.id.iv_include_item_pause_dynamic:
                    // 点记录
                    setPlayPosition(position);
                    recordMusicListen(postDanymic, mViewHolder);
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Playback starts only when the "musicIsFirst" flag exists. When it is true
                    // and Wi-Fi is not connected, the user must confirm first; otherwise playback
                    // starts at once.
                    Object isFirstObject = app.getDataTable("musicIsFirst", false);
                    if (isFirstObject != null) {
                        if ((Boolean) isFirstObject && connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                            alterDialog.showDialogWithButtons("温馨提示", "你目前处于手机流量状态！", "继续播放", "取消播放", new CAlterDialog.ResultCallback() {
                                @Override
                                public void onAlterResult(int result) {
                                    switch (result) {
                                        case 0:
                                            mViewHolder.playIcon.setVisibility(View.VISIBLE);
                                            mViewHolder.pauseIcon.setVisibility(View.GONE);
                                            playMusic(postDanymic);
                                            // Choosing to continue clears the flag, so later taps
                                            // play over cellular data without asking again.
                                            app.setDataTable("musicIsFirst", false);
                                            break;
                                    }
                                }
                            });
                        } else {
                            mViewHolder.playIcon.setVisibility(View.VISIBLE);
                            mViewHolder.pauseIcon.setVisibility(View.GONE);
                            playMusic(postDanymic);
                        }
                    }
                    // Rebinds right away; in the dialog case this runs before the user answers, so
                    // icons follow whatever isPlaying holds at that moment.
                    notifyDataSetChanged();
                    break;
                // Tapping the play-state icon sends message 1 to the shared music handler and
                // marks the tapped row as not playing.
                case R.id.iv_include_item_play_dynamic:
                    setPlayPosition(position);
                    mViewHolder.playIcon.setVisibility(View.GONE);
                    mViewHolder.pauseIcon.setVisibility(View.VISIBLE);
                    Object musicHandlerObject = app.getDataTable("musicPlayerHandler", false);
                    if (musicHandlerObject != null) {
                        musicHandler = (Handler) musicHandlerObject;
                        Message message = new Message();
                        message.what = 1;
                        musicHandler.sendMessage(message);
                    }
                    isPlaying = false;
                    notifyDataSetChanged();
                    break;
                // Opens the liker list with the post's uid, thread and like count, or the login
                // page when logged out.
                case R.id.iv_include_item_like_entry:
                    if (BaseApp.isLogin()) {
                        intent.setClass(context, CommentsListActivity.class);
                        intent.putExtra("uid", postDanymic.uid);
                        intent.putExtra("thid", postDanymic.thid);
                        intent.putExtra("good", postDanymic.good);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                // The circle-recommendation image and the friend-circle block open the circle
                // status page for tid, behind a login check.
                case R.id.RL_image_topic:
                    if (BaseApp.isLogin()) {
                        intent.setClass(context, TopicStatusAcivity.class);
                        intent.putExtra("tid", postDanymic.tid);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    break;
                case R.id.ll_friends_topic_info:
                    if (BaseApp.isLogin()) {
                        intent.setClass(context, TopicStatusAcivity.class);
                        intent.putExtra("tid", postDanymic.tid);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                    break;

                // Each reason id reports with its own fixed reason string and closes the dialog;
                // the report reloads nothing until the server answers.
                case R.id.tv_jubao_seqing:
                    reportPost(position, postDanymic.thid, "色情暴力");
                    reportDialog.cancel();
                    break;
                case R.id.tv_jubao_weifa:
                    reportPost(position, postDanymic.thid, "不符合圈主题");
                    reportDialog.cancel();
                    break;
                case R.id.tv_jubao_lajigg:
                    reportPost(position, postDanymic.thid, "广告欺诈");
                    reportDialog.cancel();
                    break;
                case R.id.tv_jubao_reshengj:
                    reportPost(position, postDanymic.thid, "谩骂诽谤");
                    reportDialog.cancel();
                    break;
                case R.id.tv_jubao_xujiagg:
                    reportPost(position, postDanymic.thid, "大量发水帖/刷回复");
                    reportDialog.cancel();
                    break;
                // The activity banner opens the circle status page with no login check.
                case R.id.iv_recommened_item_image:
                    intent.setClass(context, TopicStatusAcivity.class);
                    intent.putExtra("tid", postDanymic.tid);
                    context.startActivity(intent);
                    break;
                // Featured-post images open comments for that entry in the filtered scanInfoList.
                case R.id.tv_hand_pick_contents0:
                    openComments(0, postDanymic, false, position);
                    break;
                case R.id.tv_hand_pick_contents1:
                    openComments(1, postDanymic, false, position);
                    break;
                case R.id.tv_hand_pick_contents2:
                    openComments(2, postDanymic, false, position);
                    break;
                // The same view id serves two layouts: on type 6 rows it opens friend discovery
                // and logs operation "587"; otherwise it opens the activity list.
                case R.id.tv_interest_pepole:
                    if (postDanymic.type == 6) {
                        SensorsTracker.trackClick("好看-关注-查看更多", mViewHolder.interestPeople);
                        dbManager.insertOpLog("587", OpType.onClick);
                        intent.setClass(context, AddFriendActivity.class);
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, NewExerciseActivity.class);
                        context.startActivity(intent);
                    }
                    break;
            }
        }


    }

    /**
     * Asks the server to hide the thread and removes the row at the position captured when the
     * menu was opened, but only on success.
     */
    private void hidePost(PostDanymic danymic, final int position) {
        progressDialog.showLoadingWithoutBar("正在隐藏...");
        SalaryBiz salaryBiz = SalaryBiz.getInstance(context);
        salaryBiz.moveThread(danymic.thid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                progressDialog.dismiss();
                BaseApp.showToast("隐藏成功");
                // Removal by index relies on the list not having changed since the menu was
                // opened.
                postList.remove(position);
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(int i, String msg) {
                BaseApp.showToast("操作失败");
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Nothing happens when logged out; otherwise a confirm dialog comes first.
     */
    private void deletePost(final int postion, final PostDanymic mPostDanymic) {
        if (BaseApp.isLogin()) {
            alterDialog.showConfirm("是否删除该帖子", new CAlterDialog.ResultCallback() {
                @Override
                public void onAlterResult(int result) {
                    // Result 0 is the confirm choice; any other result does nothing.
                    if (result == 0) {
                        progressDialog.showBlockingLoading("正在删除...");
                        // The request runs on an IO thread and the callbacks run on the main
                        // thread, so they can change the list and the adapter.
                        ApiClient.retrofit()
                                .create(DgqApiStores.class)
                                .getApiParamDeletePost(mPostDanymic.thid)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new OnRequestCallback<Object>() {
                                    @Override
                                    public void onSuccess(Object data, Result result) {
                                        progressDialog.dismiss();
                                        postList.remove(postion);
                                        BaseApp.showToast("删除成功!");
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int code, String msg) {
                                        progressDialog.dismiss();
                                        BaseApp.showToast("操作失败");
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Marks the thread as featured; the list is not changed, and only a toast reports the result.
     */
    private void setEssence(int thid) {
        progressDialog.showBlockingLoading("正在加载...");
        final SalaryBiz salaryBiz = SalaryBiz.getInstance(context);
        salaryBiz.addTownTalkHot(thid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                progressDialog.dismiss();
                BaseApp.showToast("上精选成功");
            }

            @Override
            public void onFailure(int i, String msg) {
                progressDialog.dismiss();
                BaseApp.showToast("操作失败");
            }
        });

    }

    /**
     * Sends two independent requests. The first goes through Retrofit with the author's uid and
     * ignores its result. The second records a play for the thread and, on code 0, adds one to
     * music_listen.
     */
    private void recordMusicListen(final PostDanymic postDanymic, final ViewHolder mViewHolder) {
        ApiClient.retrofit()
                .create(DgqApiStores.class)
                .getApiParamAddAttention(postDanymic.uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, Result result) {
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
        // HttpRequest callbacks update the holder passed in, which may by then be showing another
        // post if the row was recycled.
        HttpRequest.request(ApiRequests.playThreadMusic("" + postDanymic.thid), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // Only code 0 counts the play; other codes and failures leave the count unchanged.
                if (code == 0) {
                    postDanymic.music_listen = postDanymic.music_listen + 1;
                    mViewHolder.musicListen.setText(postDanymic.music_listen + "人听过");
                    PostDynamicAdapter.this.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
            }
        });
    }

    /**
     * Only music posts (type 1) do anything here. If the app is paused on this same thread,
     * playback resumes through message 1. Otherwise the track info is fetched, and message 0 with
     * the filled MusicInfo is sent to the player.
     */
    private void playMusic(final PostDanymic postDanymic) {
        if (postDanymic.type == 1) {
            // Resume needs both a paused app status and a match with playingThid, which was read
            // from the shared table during the last bind.
            if (app.getMusicPlayerStatus() == MusicPlayerStatus.pause && postDanymic.thid == playingThid) {
                Object musicHandlerObject = app.getDataTable("musicPlayerHandler", false);
                if (musicHandlerObject != null) {
                    musicHandler = (Handler) musicHandlerObject;
                    Message msg = new Message();
                    msg.what = 1;
                    musicHandler.sendMessage(msg);
                }
            } else {
                ApiConfig musicPlayConfig = ApiRequests.postMusicInfo(postDanymic.musicInfo.musicUrl);
                // Finds the loading bar by the tag set in getView; the row must be attached to the
                // list for the lookup to find it.
                final ProgressBar loadingBar = (ProgressBar) listView.findViewWithTag("musicLoading" + postDanymic.thid);
                loadingBar.setVisibility(View.VISIBLE);
                HttpRequest.request(musicPlayConfig, new ResponseCallback() {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        loadingBar.setVisibility(View.GONE);
                        // Any code other than 0 hides the bar and changes nothing else.
                        if (code == 0) {
                            // The MusicInfo is filled and sent only when a player handler is
                            // registered, but it is stored in the app table either way.
                            Object musicHandlerObject = app.getDataTable("musicPlayerHandler", false);
                            if (musicHandlerObject != null) {
                                // Parses the response into a temporary object and copies its
                                // fields into the held musicInfo, which is then tagged with this
                                // thread and circle.
                                MusicInfo mInfo = JsonUtil2.parseObject(object, MusicInfo.class);
                                musicInfo.songId = mInfo.songId;
                                musicInfo.album_pic = mInfo.pic;
                                musicInfo.artistName = mInfo.artistName;
                                musicInfo.pic = mInfo.pic;
                                musicInfo.lyric = mInfo.lyric;
                                musicInfo.songName = mInfo.songName;
                                musicInfo.playThid = postDanymic.thid;
                                musicInfo.tid = postDanymic.tid;
                                // The stored status is pause; getView reads this value for the row
                                // whose thread matches playingThid.
                                musicInfo.musicPlayerStatus = MusicPlayerStatus.pause;
                                musicInfo.songLink = mInfo.songLink;
                                musicHandler = (Handler) musicHandlerObject;
                                Message message = new Message();
                                message.what = 0;
                                message.obj = musicInfo;
                                musicHandler.sendMessage(message);
                            }
                            // Storing the object lets every later bind read the loaded thread and
                            // its status from the app data table.
                            app.setDataTable("musicInfo", musicInfo);
                            PostDynamicAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, Object object) {
                        loadingBar.setVisibility(View.GONE);
                        // A failure clears the flag that the final assignment below set while the
                        // request was in flight.
                        isPlaying = false;
                        BaseApp.showToast("操作失败");
                        PostDynamicAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }
        // Set even when the type is not 1. A failed request sets it back to false. getView uses
        // it for the last tapped row.
        isPlaying = true;
    }

    //------good点击时
    private void clickGood(int thid, final PostDanymic danymic, final TextView goodIv, final ImageView goodButton, LinearLayout linearLayout) {
        // Logged-out users go to the login page; logged-in users go through the checks below.
        if (BaseApp.userBaseInfos.loggedIn) {
            // Both being online and the post being not yet liked are required; otherwise the tap
            // does nothing.
            if (DensityUtil.isNetworkConnected() && danymic.goodstatus == 0) {
                int[] location = new int[2];
                goodButton.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                int x = location[0];
                // The animation starts 50dp above the button's window position: a button at y=900
                // at density 3 starts at 750.
                int y = location[1];
                //「 play animation 」
                LikeHelper.getInstance()
                        .bindViews(danymic.good, danymic.goodUidAvatar, goodIv, goodButton)
                        .playLikeAnimation(favorLayout, x, y - DensityUtil.dpToPx(50))
                        .sendPraiseRequest(thid, new OnActionListener() {
                            @Override
                            public void onComplete() {
                                // The liked state is set only when the request completes, so a
                                // quick second tap before then passes the goodstatus check again.
                                danymic.goodstatus =1;
                            }

                            @Override
                            public void onMessage(String s) {

                            }
                        });
            }
        } else {
            // Fresh intent for login, as the post-detail checks do.
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    // 跳主题
    private void openTopic(PostDanymic postDanymic) {
        // Opens the circle's post list with its id, name and the post type.
        Intent intent = new Intent();
        intent.setClass(context, PostListActivity.class);
        intent.putExtra("tid", postDanymic.tid);
        intent.putExtra("towntalk", postDanymic.towntalkInfo.towntalk);
        intent.putExtra("posttype", postDanymic.type);
        context.startActivity(intent);
    }

    // 打开评论管理的Dialog
    private void showReportMenu(final int position, List<Jurisdiction> list, final PostDanymic postDanymic, final ViewHolder holder) {
        // Each menu action runs its operation and then closes the menu; the list of actions to
        // offer comes from the server permissions passed in.
        commentsDialog = new JurisdictionDialog(context, list, new JurisdictionDialog.JurisdictionListener() {
            @Override
            public void onFollow() {
                followUser(holder, postDanymic);
                commentsDialog.dismiss();
            }

            @Override
            public void onDeleteThread() {
                deletePost(position, postDanymic);
                commentsDialog.dismiss();
            }

            @Override
            public void onCancelFollow() {
                cancelFollow(postDanymic);
                commentsDialog.dismiss();
            }

            @Override
            public void onHideThread() {
                hidePost(postDanymic, position);
                commentsDialog.dismiss();

            }

            @Override
            public void onTownTalkHot() {
                setEssence(postDanymic.thid);
                commentsDialog.dismiss();
            }

            @Override
            public void onReportThread() {
                showReportDialog(position, postDanymic);
                commentsDialog.dismiss();
            }
        });
        // The dialog was just constructed, so this check always passes.
        if (commentsDialog != null) {
            commentsDialog.show();
        }
    }

    public void showReportDialog(final int position, final PostDanymic danymic) {
        // show() comes before setContentView, because the dialog window's content is replaced
        // after the dialog is shown.
        reportDialog = new AlertDialog.Builder(context).create();
        reportDialog.show();
        Window window = reportDialog.getWindow();
        window.setContentView(R.layout.dgq_jubao_item_dialog);
        // Uses the listener with no holder, since the reason handlers only need position and
        // thread id.
        ItemClickListener listener = new ItemClickListener(position, danymic);
        TextView seqing = (TextView) window.findViewById(R.id.tv_jubao_seqing);
        TextView weifa = (TextView) window.findViewById(R.id.tv_jubao_weifa);
        TextView lajigg = (TextView) window.findViewById(R.id.tv_jubao_lajigg);
        TextView reshenjiao = (TextView) window.findViewById(R.id.tv_jubao_reshengj);
        TextView xujiagg = (TextView) window.findViewById(R.id.tv_jubao_xujiagg);
        //隐藏“不符合圈主题”和“大量发水帖”两项
        weifa.setVisibility(View.GONE);
        // The two hidden reasons still get the listener below, but cannot be tapped while hidden.
        xujiagg.setVisibility(View.GONE);
        seqing.setOnClickListener(listener);
        weifa.setOnClickListener(listener);
        lajigg.setOnClickListener(listener);
        reshenjiao.setOnClickListener(listener);
        xujiagg.setOnClickListener(listener);
    }

    //举报帖子
    public void reportPost(final int position, int thid, String reason) {
        // On success, removes the reported row at the captured position and shows the thanks
        // message in the progress dialog; on failure, shows the server's message there.
        final SalaryBiz salaryBiz = SalaryBiz.getInstance(context);
        salaryBiz.postReport(thid, reason, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                postList.remove(position);
                PostDynamicAdapter.this.notifyDataSetChanged();
                // The result is shown through showLoading on the shared progress dialog rather
                // than as a toast.
                progressDialog.showLoading("举报成功，我们会尽快处理；感谢您让打工圈更加安静和谐。");
            }

            @Override
            public void onFailure(int i, String msg) {
                progressDialog.showLoading(msg);
            }
        });

    }

    //取消关注
    private void cancelFollow(final PostDanymic danymic) {
        // Unfollows the post's uid; on success the post is marked not followed and the host is
        // told through message 217.
        final SalaryBiz salaryBiz = SalaryBiz.getInstance(context);
        salaryBiz.removeAttention(danymic.uid, new SalaryBiz.ApiCallback() {
            @Override
            public void onSuccess(Result result) {
                BaseApp.showToast("取消关注成功");
                // Only the post object changes; the icon updates when the host rebinds.
                danymic.isFollow = 0;
                parentHandler.sendEmptyMessage(217);
            }

            @Override
            public void onFailure(int i, String msg) {
                BaseApp.showToast("操作失败");
            }
        });
    }

    //------添加关注
    private void followUser(final ViewHolder holders, final PostDanymic danymic) {
        // Follows fid, the id set on suggested-user rows, while cancelFollow uses uid.
        ApiClient.retrofit()
                .create(DgqApiStores.class)
                .getApiParamAddAttention(danymic.fid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object data, Result result) {
                        // On success the icon switches to the followed state directly on the
                        // holder, without a full rebind.
                        danymic.isFollow = 1;
                        holders.commentsProgress.setVisibility(View.GONE);
                        holders.attentionIcon.setVisibility(View.VISIBLE);
                        holders.attentionIcon.setImageResource(R.drawable.not_attention_other);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        holders.commentsProgress.setVisibility(View.GONE);
                        // The progress bar is hidden on failure but the icon stays hidden; a
                        // specific server message for being blocked is shown reworded, and any
                        // other failure shows a generic toast.
                        if (msg.equals("你已经被加入黑名单!")) {
                            BaseApp.showToast("你已被TA加入黑名单!");
                        } else {
                            BaseApp.showToast("操作失败");
                        }
                    }
                });
    }

    // 打开评论页
    private void openComments(int position, PostDanymic danymic, boolean openKB, int itemposition) {
        // Registers the update handler for this feed item before the page opens, so messages from
        // the comments page target it.
        initPostHandler(danymic);
        Intent intent = new Intent();
        intent.setClass(context, CommentsActivity.class);
        // When logged out the target becomes the login page, but the extras are still added below.
        if (!BaseApp.isLogin()) {
            intent.setClass(context, LoginActivity.class);
        }
        intent.putExtra("isFristComm", openKB);
        // position indexes the filtered scanInfoList entry, while itemposition is the feed row
        // sent back in "position".
        intent.putExtra("url", danymic.scanInfoList.get(position).images.image);
        intent.putExtra("uid", danymic.scanInfoList.get(position).uid);
        intent.putExtra("thid", danymic.scanInfoList.get(position).thid);
        intent.putExtra("message", danymic.scanInfoList.get(position).textMessage);
        intent.putExtra("author", danymic.scanInfoList.get(position).author);
        intent.putExtra("avatar", danymic.scanInfoList.get(position).avatar);
        intent.putExtra("sex", danymic.scanInfoList.get(position).sex);
        intent.putExtra("posttype", danymic.scanInfoList.get(position).type);
        intent.putExtra("towntalk", danymic.towntalkInfo.towntalk);
        // type 4 is sent by both comment-page paths in this adapter.
        intent.putExtra("type", 4);
        intent.putExtra("position", itemposition);
        context.startActivity(intent);
    }

    /**
     * Every caller passes comment=false, so the login redirect below does not trigger; openKB
     * becomes isFristComm, which the comment-count tap sets to true.
     */
    private void openPostDetail(boolean comment, PostDanymic danymic, boolean openKB, int itemposition) {
        initPostHandler(danymic);
        Intent intent = new Intent();
        intent.setClass(context, CommentsActivity.class);
        // Login is required only when comment is true.
        if (comment && !BaseApp.isLogin()) {
            intent.setClass(context, LoginActivity.class);
        }
        intent.putExtra("isPost", true);
        intent.putExtra("isFristComm", openKB);
        intent.putExtra("openKB", comment);
        intent.putExtra("url", danymic.images.image);
        intent.putExtra("uid", danymic.users.uid);
        intent.putExtra("tid", danymic.tid);
        intent.putExtra("thid", danymic.thid);
        intent.putExtra("message", danymic.textMessage);
        intent.putExtra("author", danymic.author);
        intent.putExtra("good", danymic.good);
        intent.putExtra("goodstatus", danymic.goodstatus);
        intent.putExtra("posts", danymic.posts);
        intent.putExtra("datetime", danymic.adddate);
        intent.putExtra("avatar", danymic.users.fullAvatar);
        intent.putExtra("sex", danymic.users.sex);
        intent.putExtra("tag", danymic.tag);
        intent.putExtra("posttype", danymic.type);
        intent.putExtra("displays", danymic.threadDisplays);
        intent.putExtra("rank", danymic.users.rank);
        intent.putExtra("type", 4);
        intent.putExtra("position", itemposition);
        // Music posts add track extras; the detail page gets music_listen as kept on the post.
        if (danymic.type == 1) {
            intent.putExtra("musicID", danymic.musicID);
            intent.putExtra("musicURL", danymic.musicURL);
            intent.putExtra("singer", danymic.singer);
            intent.putExtra("musicName", danymic.musicName);
            intent.putExtra("songPic", danymic.images.image);
            intent.putExtra("music_listen", danymic.music_listen);
            intent.putExtra("lyric_url", danymic.lyric_url);
        }
        // Circle-recommendation posts add the recommended circle's icon, title and id.
        if (danymic.type == 4) {
            intent.putExtra("recommendIcon", danymic.recommendIcon);
            intent.putExtra("recommendTitle", danymic.recommendTitle);
            intent.putExtra("recommendTid", danymic.recommendTid);
        }
        intent.putExtra("towntalk", danymic.towntalkInfo.towntalk);
        context.startActivity(intent);
    }

    /**
     * Requires login. uid 20001 is refused with a toast, and otherwise fid takes priority over
     * uid, so suggested-user rows open the suggested user's profile.
     */
    private void openUserProfile(PostDanymic danymic, int position) {
        Intent intent = new Intent();
        if (BaseApp.isLogin()) {
            if (danymic.uid != 20001) {
                intent.setClass(context, PersionalCenterActivity.class);
                if (danymic.fid != 0) {
                    intent.putExtra("uid", danymic.fid);
                } else {
                    intent.putExtra("uid", danymic.uid);
                }
                // The avatar always comes from users, even when fid selects a different profile.
                intent.putExtra("avatar", danymic.users.fullAvatar);
                intent.putExtra("sex", danymic.sex);
                context.startActivity(intent);
            } else {
                BaseApp.showToast("不能查看匿名者中心~");
            }
        } else {
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 操作权限菜单
     */
    private void loadOperations(final int position, final PostDanymic danymic, final ViewHolder holders) {
        // Requests the permission list for this thread with operation scope 3; the callback is a
        // raw type, so data is cast without a check.
        ApiClient.retrofit()
                .create(DgqApiStores.class)
                .getOperation(danymic.thid, 3)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OnRequestCallback() {
                    @Override
                    public void onSuccess(Object data, Result result) {
                        showMenu((List<Jurisdiction>) data,result);
                    }

                    // A null or empty list counts as a load failure and shows a toast instead of
                    // the menu.
                    public void showMenu(List<Jurisdiction> list,Result result) {
                        if (list != null && list.size() > 0) {
                            PostDynamicAdapter.this.showReportMenu(position, list, danymic, holders);
                        } else {
                            BaseApp.showToast("数据加载失败");
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Shows the server's failure message as given.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * An empty URL shows the default avatar for the sex with no load attempt.
     */
    private void loadImageWithDefault(ImageView imageview, String url, int sex) {
        if (url == null || url.equals("")) {
            imageview.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
        } else {
            try {
                ImageLoader.getInstance().displayImage(url, imageview, ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
            } catch (Exception | OutOfMemoryError e) {
                // On a loader error the default is set as the background, while the empty-URL case
                // above sets it as the image.
                imageview.setBackgroundResource(AvatarDefaults.getDefaultAvatarRes(sex));
            }
        }
    }

    /**
     * Picks the row whose icons follow isPlaying in getView; it is set before any music action
     * changes that flag.
     */
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Required by ScrollLoadAdapter; this adapter does nothing here.
     */
    @Override
    public void refreshImages() {
    }

    /**
     * Ids are positions, so they change when rows are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Must match the seven values 0 to 6 that getItemViewType returns, or recycling would mix
     * layouts.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Holds views for every layout; fields a layout does not contain stay null, so shared code
     * must check before using them.
     */
    class ViewHolder {
        //头像
        RoundImageView headImage;
        TextView nickname;          //昵称
        TextView musicName;         //歌名
        TextView singer;            //歌手
        ImageView sexIcon;          //性别
        ImageView admIcon;          //管理员图标
        TextView musicListen;       //听过
        RankGroup rankGroup;
        LinearLayout hongBackground;//成就标记背景
        ImageView hongImage;        //成就标记
        TextView bottomLocation;    //底部位置信息
        TextView datetimeJingxuan;  //发帖时间
        RelativeLayout topicImageRow; //图片话题显示框
        ImageView topicIcon;          //话题图标
        TextView topicTitle;
        TextView topicImageCount; //图片num
        TextView readHere; //阅读更多
        ImageView commonTopIcon; //置顶
        TextView commonTopText; //置顶
        ImageView commonTopMore; //置顶
        RelativeLayout commentsArrow;   //'评价',用户点评的箭头
        ImageButton commentsArrowButton;// '评价',用户点评的箭头
        ImageView goodButton;    //'点赞',显示赞的点击图片
        TextView imageMark;         //'是否有头部图片'
        EmoticonsTextView msgTitle;          //'内容',正文
        ProgressBar commentsProgress; //'评价', 编辑点评页面时的进度框
        LinearLayout goodRow;      //赞行
        LinearLayout postNumRow;  //评论行个数
        ImageView postNumButton;         //'评论',显示评论个数的按钮
        public TextView towntalkBottom; //来自的圈子
        public ImageView likeEntry;
        public ImageView attentionIcon; //关注
        public ImageView userIdIcon; //用户身份图标
        // -------- 多图显示
        LinearLayout imageContainer;
        /**
         * Shows the total image count when more than three images exist.
         */
        TextView moreImageNum; // 多图显示个数

        /**
         * The music row opens the post detail when tapped.
         */
        RelativeLayout musicRow; //'图片',图片右侧播放图片或播放进度框
        ImageView musicCover; //音乐封面
        ProgressBar musicLoading; //'图片',播放进度框
        ImageView playIcon;    //'图片',图片右侧播放图片
        ImageView pauseIcon;   //'图片',图片右侧停止图片

        TextView interestPeople;//查看更多//可能感兴趣的人

        TextView friendsUserName;  //好友的名称
        ImageView friendsTopicImage;   //好友圈子的图标
        TextView friendsTopicName;  //好友的主题的名称
        TextView friendsTopicInfoText;  //好友的主题描述
        LinearLayout friendsTopicInfo; //好友创建的主题


        ImageView handPickImage0; //好友精选贴-0-图片
        RoundImageView handPickUserImage0; //好友精选贴-0-用户头像
        TextView handPickUserName0; //好友精选贴-0-用户名称
        LinearLayout handPickRow0;

        LinearLayout handPickRow1;
        ImageView handPickImage1; //好友精选贴-1-图片
        RoundImageView handPickUserImage1; //好友精选贴-1-用户头像
        TextView handPickUserName1; //好友精选贴-1-用户名称

        LinearLayout handPickRow2;
        ImageView handPickImage2; //好友精选贴-2-图片
        RoundImageView handPickUserImage2; //好友精选帖-2-用户头像
        TextView handPickUserName2; //好友精选帖-2-用户名称

        ImageView recommendPeopleImage; //活动推荐图片

        //点赞的人的头像
        public RoundImageView goodAvatar0;
        /**
         * Five avatar slots exist, but only slots 0 to 2 are filled and clickable; slots 3 and 4
         * are only hidden.
         */
        public RoundImageView goodAvatar1;
        public RoundImageView goodAvatar2;
        public RoundImageView goodAvatar3;
        public RoundImageView goodAvatar4;
        public LinearLayout goodAvatarRow;
        public TextView goodCount;
        public TextView postCount;

    }

}
