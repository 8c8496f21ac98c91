/*
 * Renders a list of posts as rows in an AutoListView and turns taps on those rows into app
 * actions. Each row shows the avatar, shortened text, up to three thumbnails and counters, and
 * type 1 posts also get a music block. Each getView builds an ItemClickListener that captures the
 * row's post, position and holder, and routes taps to the comments screen, the profile, the like
 * animation, music playback, or a permissions dialog that can follow, unfollow, delete, hide,
 * report or recommend the post. Network callbacks change postList or post fields and then call
 * notifyDataSetChanged, so the next binding shows the new state. Music state is shared through the
 * app data table ("musicInfo", "musicPlayerHandler", "musicIsFirst") and the fields selectedThid,
 * playingThid and musicPlaying, and a local "music_status" broadcast updates the buttons on rows
 * that are on screen. The constructor registers that receiver, and the owner releases it with
 * unregisterReceiver.
 */
package com.dalvario.dgq.postList.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.dalvario.app.test.HandlerUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.like.LikeHelper;
import com.dalvario.dgq.listener.OnActionListener;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.adapter.ScrollLoadAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.base.ScreenInfo;
import com.dalvario.dgq.entity.Image_ist;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.Download;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageLoadingConfig;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.MusicApi;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.SpanTouchListener;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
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
import com.dalvario.util.ScreenUtil;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor passes this adapter to the list as its scroll listener, and refreshImages
 * overrides the ScrollLoadAdapter hook that reloads images for the rows now on screen.
 */
public class PostListAdapter3 extends ScrollLoadAdapter {
	/**
	 * Held by reference, because the constructor assigns the caller's list directly; the removals
	 * done by delete, hide and the message handler also change the caller's list.
	 */
	private List<JjbPostDetail> postList;
	private Context context;
    BaseApp app;
    PreferenceStore dgqUtil;
    AlertDialog reportDialog;
    CAlterDialog alterDialog;
    CProgressDialog progressDialog;
    private BitmapRecycler imageListener;
    private ImageLoadingConfig imageOptions;
    /**
     * playMusic sets this to true; a play-button tap or a failed music request sets it back to
     * false. getView reads it only for the row whose thid equals selectedThid.
     */
    boolean musicPlaying;
    /**
     * musicHandler is fetched from the app data table under "musicPlayerHandler" each time it is
     * used. messageHandler is rebuilt on every launch of the comments screen and handed to
     * app.setHandler.
     */
    Handler musicHandler, messageHandler;
    boolean isReceiving;
    private MusicStatusReceiver musicReceiver;
    private IntentFilter intentFilter;
    private LocalBroadcastManager broadcastManager;
    MusicInfo musicInfo;
    Download downloader;
    private CAlterDialog confirmDialog;
    private FavorLayout favorLayout;
    /**
     * Loaded in initReceiver from the app data table, or a new empty list when no entry exists;
     * handler case 803 removes entries from it and writes it back.
     */
    private List<JjbPostDetail> downloadList;
    PostFragment postFragment;
    int targetUid;


    /** 当前被点击播放音乐的帖子id **/
	int selectedThid;
	/**
	 * Refreshed from the stored MusicInfo.playThid in getView and in the receiver; the receiver
	 * ignores the value 0.
	 */
	private int playingThid;             // 正在播放音乐的帖子id
    private ConnectivityManager connectivityManager;

	int scrollState, screenWidth = 0;
	/**
	 * Set to the constructor's width minus 38, and used only for the single-image width (itemWidth
	 * * 10 / 17).
	 */
	private int itemWidth;
	private JjbPostDetail currentPost;
	private AutoListView listView;

	private ClickCallback callback;
	/**
	 * All three spacings are converted from dp to pixels once, when the adapter is created, and
	 * are used as margins and padding in showImages.
	 */
	private final int headPadding = DensityUtil.dpToPx(16);  //基础间距
	private final int gapSmall = DensityUtil.dpToPx(5);     //间距(小)
	private final int gapLarge = DensityUtil.dpToPx(10);     //间距（大）

    /**
     * The layout stored here is passed unchanged to playLikeAnimation, so it stays null if this
     * setter is never called before a like.
     */
    public void setFavorLayout(FavorLayout favorLayout) {
        this.favorLayout = favorLayout;
    }

    /**
     * init runs first because it sets context, which initReceiver needs for LocalBroadcastManager
     * and which the dialogs below need too.
     */
    public PostListAdapter3(Context c, AutoListView lv, List<JjbPostDetail> data, int width) {
        selectedThid = -1;
        playingThid = 0;
        musicInfo = new MusicInfo();
        init(c);
		listView = lv;
		listView.set_OnScrollListener(this);
		postList = data;
		initReceiver();
		// Example: width 1080 gives itemWidth 1042, so a single image is 1042 * 10 / 17 = 612 px
		// wide (integer division).
		itemWidth = width - 38;
		progressDialog = new CProgressDialog(context);
	}

	public void setCallback(ClickCallback callback) {
		this.callback = callback;
	}

	/**
	 * Registers the music-status receiver and loads the shared download list; the broadcast
	 * manager keeps the receiver until unregisterReceiver is called.
	 */
	private void initReceiver() {
		intentFilter = new IntentFilter();
		// 监听音乐状态变化
		intentFilter.addAction("music_status");
		musicReceiver = new MusicStatusReceiver();
		broadcastManager = LocalBroadcastManager.getInstance(context);
		broadcastManager.registerReceiver(musicReceiver, intentFilter);
		isReceiving = false;
		downloader = new Download(context);
		Object object = BaseApp.getInstance().getDataTable("downList2", false);
		if (object != null) {
			// Unchecked cast: whatever object is stored under that key must be a List of
			// JjbPostDetail, or a ClassCastException is thrown later, when an element is used.
			downloadList = (List<JjbPostDetail>) object;
		} else {
			downloadList = new ArrayList<JjbPostDetail>();
		}
	}

	/**
	 * The LocalBroadcastManager keeps a reference to the receiver, and through it to this adapter,
	 * until this is called.
	 */
	public void unregisterReceiver() {
		broadcastManager.unregisterReceiver(musicReceiver);
	}

    private void init(Context context) {
		this.context = context;
		app = BaseApp.getInstance();
		alterDialog = new CAlterDialog(context);

		dgqUtil = PreferenceStore.getInstance();
		// Seeds the first-play flag only when it is absent, so a false stored after the first
		// mobile-data confirmation survives later adapter instances that share the same app
		// object.
		if (app.getDataTable("musicIsFirst", false) == null) {
			app.setDataTable("musicIsFirst", true);
		}
		confirmDialog = new CAlterDialog(context);
		screenWidth = ScreenInfo.getWidth();
		progressDialog = new CProgressDialog(context);
        imageOptions = ImageOptions.getPlainLoader();
    }

	@Override
	public int getCount() {
		return postList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return postList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	/**
	 * Every row uses the same layout, so the type is fixed at 2; this is valid because it stays
	 * below the count of 3 returned by getViewTypeCount. Recycled views therefore always carry a
	 * ViewHolder tag.
	 */
	@Override
	public int getItemViewType(int position) {
		return 2;
	}
	
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Binds one post into a recycled or new row: text, author block, images, counters, music
	 * controls and click wiring. Every visibility is set on each call because the row may still
	 * hold the state of another post.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// On first creation every child view is looked up once and cached in a ViewHolder stored
		// as the view's tag; recycled rows reuse it through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.dgq_topic_list_item, null);
            holder.relativeArrowLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ib_comments_arrow_towntalk);
			holder.arrowButton = (ImageButton) convertView
					.findViewById(R.id.ib_comments_arrow_towntalk_btn);
            holder.headImage = (RoundImageView) convertView
					.findViewById(R.id.iv_include_item_user_head_image);
			holder.sexImage = (ImageView) convertView
					.findViewById(R.id.iv_include_item_user_sex_image);
			holder.compileProgress = (ProgressBar) convertView
					.findViewById(R.id.pb_comments_user_compile);
			holder.userLayout = (RelativeLayout) convertView
					.findViewById(R.id.RL_item_user);
			holder.nicknameText = (TextView) convertView
					.findViewById(R.id.tv_include_item_head_user_nickname);
			holder.imageContainer = (LinearLayout) convertView
					.findViewById(R.id.iv_include_item_image);
			holder.titleText = (EmoticonsTextView) convertView
					.findViewById(R.id.tv_msg_title);
			holder.locationText = (TextView) convertView
					.findViewById(R.id.tv_include_item_bottom_location);
			holder.moreImageNum = (TextView) convertView
					.findViewById(R.id.tv_post_more_image_num);
			holder.musicLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_include_item_music);
			holder.playButton = (ImageView) convertView
					.findViewById(R.id.iv_include_item_play);
			holder.musicImage = (ImageView) convertView
					.findViewById(R.id.iv_include_item_music_image);
			holder.pauseButton = (ImageView) convertView
					.findViewById(R.id.iv_include_item_pause);
			holder.singerText = (TextView) convertView
					.findViewById(R.id.tv_include_item_singer);
			holder.musicNameText = (TextView) convertView
					.findViewById(R.id.tv_include_item_musicname);
			holder.listenText = (TextView) convertView
					.findViewById(R.id.tv_include_item_musiclisten);
			holder.musicLoading = (ProgressBar) convertView
					.findViewById(R.id.pb_include_item_music_loading);
			holder.postImageLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_post_image);
			holder.essenceIcon = (ImageView) convertView
					.findViewById(R.id.tv_msg_select);
			holder.postCommon = (LinearLayout) convertView
					.findViewById(R.id.ll_post_common);
			holder.anonymousName = (TextView) convertView
					.findViewById(R.id.tv_anonymity_name);
			holder.nicknameLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_include_item_head_user_nickname);
            holder.headSex = (ImageView) convertView
                    .findViewById(R.id.iv_head_sex);
			holder.msgLayout = (LinearLayout) convertView
					.findViewById(R.id.LL_msg_msg);
			holder.roleIcon = (ImageView) convertView
					.findViewById(R.id.iv_user_id);
			holder.displaysText = (TextView) convertView
					.findViewById(R.id.tv_include_item_bottom_displays);
            holder.commentsLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_comments);
            holder.goodIcon = (ImageView) convertView
                    .findViewById(R.id.btn_include_item_bottom_good);
            holder.goodText = (TextView) convertView
                    .findViewById(R.id.tv_include_item_bottom_good);
            holder.postNumLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_include_item_bottom_postnum);
            holder.postNumText = (TextView) convertView
                    .findViewById(R.id.tv_include_item_bottom_postnum);
            holder.rankGroup = (RankGroup) convertView.findViewById(R.id.rank_group);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// currentPost must be assigned before setPostText, which reads its isEssence. Click
		// handlers capture the local post instead, because this field changes with every row that
		// is bound.
		currentPost = postList.get(position);
		boolean isImageNull = false;
		List<Image_ist> image_ist = currentPost.images.image_list;
		String headImage = currentPost.users.fullAvatar;
		String originalMessage = currentPost.textMessage;
		// Both a null list and an empty list count as no images; this flag picks the line limit in
		// setPostText and hides the image container.
		if ((image_ist == null) || (image_ist.size() == 0)) {
			isImageNull = true;
		} else {
			isImageNull = false;
		}
		// The message is trimmed and cut at 120 characters with " ..." appended, and only then are
		// line breaks removed, so newline characters count toward the 120. Example: 130 characters
		// become 120 + " ..." = 124 characters, minus any line breaks.
		if (originalMessage == null) {
			originalMessage = "";
		} else {
			originalMessage = originalMessage.trim();
			if (originalMessage.length() > 120)
				originalMessage = originalMessage.substring(0,
                                120) + " ...";
			originalMessage = originalMessage.replaceAll("\r\n", "");
			originalMessage = originalMessage.replaceAll("\n", "");
		}
		// Resets the badge each time because the view may be recycled; the role check further down
		// decides whether it is visible.
		RoleBadgeHelper.setRoleBadge(0, holder.roleIcon);
        holder.relativeArrowLayout.setVisibility(View.VISIBLE);

        holder.titleText.setOnTouchListener(new SpanTouchListener());
        LikeHelper.adjustHeight(holder.titleText, holder.essenceIcon, (Activity) context);
		// setPostText shortens whatever text the view already shows and ignores its text argument;
		// the content the row finally shows is set later by InputValidator.setClickableText.
		setPostText(holder.titleText, originalMessage, isImageNull);
		// Posts with uid 20001 get a fixed nickname and location text, with rank and sex icons
		// hidden; the profile tap is also refused for this uid in ItemClickListener.
		if (currentPost.uid == 20001) {
			holder.rankGroup.setVisibility(View.GONE);
			holder.sexImage.setVisibility(View.GONE);
			holder.nicknameText.setText("匿名圈友");
            holder.headSex.setVisibility(View.GONE);
            holder.locationText.setText("保密");
		} else {
            holder.headSex.setVisibility(View.VISIBLE);
			holder.nicknameText.setText(currentPost.users.nickname);
			holder.locationText.setText(currentPost.city);
            holder.rankGroup.setVisibility(View.VISIBLE);
			holder.rankGroup.setRank(currentPost.users.rank);
			holder.sexImage.setVisibility(View.VISIBLE);
		}
		loadAvatar(holder.headImage, headImage, holder.headSex, currentPost.users.sex);

		/* 显示图片，如果没有图片，隐藏控件 */
		if (isImageNull) {
			holder.imageContainer.setVisibility(View.GONE);
            holder.moreImageNum.setVisibility(View.GONE);
		} else {
			holder.imageContainer.setVisibility(View.VISIBLE);
			holder.imageContainer.setTag(image_ist);
			String firstImage = currentPost.images.image;
			// More than three images shows the total count: for example, 5 images show "5张", while
			// showImages draws only the first three.
			if (image_ist.size() > 3) {
				holder.moreImageNum.setVisibility(View.VISIBLE);
				holder.moreImageNum.setText(image_ist.size() + "张");
			} else {
				holder.moreImageNum.setVisibility(View.GONE);
			}
			showImages(holder, image_ist, firstImage);
		}
		// Displays above 10000 are capped in the label: 10001 shows "10000+", while exactly 10000
		// shows "10000".
		if (currentPost.threadDisplays > 10000) {
			holder.displaysText.setText("10000+");
		} else {
			holder.displaysText.setText(currentPost.threadDisplays + "");
		}
        if (currentPost.good == 0) {
            holder.goodText.setText("0");
        } else {
            holder.goodText.setText(currentPost.good + "");
        }
        // goodstatus 1 marks a post the user has already liked and selects the pressed icon;
        // showGoodAnimation and the like tap both act only while it is 0.
        if (currentPost.goodstatus == 1) {
            holder.goodIcon.setImageResource(R.drawable.dgq_msg_like_img_down);
        } else {
            holder.goodIcon.setImageResource(R.drawable.dgq_msg_like_img);
        }
        if (currentPost.posts == 0) {
            holder.postNumText.setText("0");
        } else {
            holder.postNumText.setText(currentPost.posts + "");
        }
		// Music block hidden and the message block placed below the user row on every bind, so a
		// recycled music row does not leak its layout into plain posts.
		holder.musicLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)holder.msgLayout.getLayoutParams();
        param.addRule(RelativeLayout.BELOW, R.id.RL_item_user);
        holder.msgLayout.setLayoutParams(param);
        if (currentPost.type == 1) {
			// type = 1, 如果是音乐帖子
			holder.anonymousName.setVisibility(View.GONE);
			holder.nicknameLayout.setVisibility(View.VISIBLE);
			holder.postImageLayout.setVisibility(View.VISIBLE);
			holder.postCommon.setVisibility(View.VISIBLE);
			holder.imageContainer.setVisibility(View.GONE);
			// Tags built from thid, for example "musicPlay42" for thid 42, let playMusic and
			// MusicStatusReceiver find this row's controls with listView.findViewWithTag.
			holder.musicLoading.setTag("musicLoading" + currentPost.thid);
			holder.playButton.setTag("musicPlay" + currentPost.thid);
			holder.pauseButton.setTag("musicPause" + currentPost.thid);
			holder.musicLayout.setVisibility(View.VISIBLE);
			holder.musicImage.setVisibility(View.VISIBLE);
			holder.singerText.setText(currentPost.musicInfo.artist);
			holder.musicNameText.setText(currentPost.musicInfo.musicName);
			holder.listenText.setText(currentPost.musicChcek + "人听过");

			// Takes the shared player state: a null status is set to stop, and only the row whose
			// thid matches playThid copies the player status. stop and pause show the pause
			// button, and playing shows the play button.
			Object playerObject = app.getDataTable("musicInfo", false);
			if (playerObject != null) {
				musicInfo = (MusicInfo) playerObject;
				playingThid = musicInfo.playThid;

				if (musicInfo.musicPlayerStatus == null) {
					musicInfo.musicPlayerStatus = MusicPlayerStatus.stop;
				}
				if (currentPost.thid == playingThid) {
					currentPost.musicPlayerStatus = musicInfo.musicPlayerStatus;
				}

				switch (currentPost.musicPlayerStatus) {
				case stop:
					holder.playButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.VISIBLE);
					break;
				case pause:
					holder.playButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.VISIBLE);
					break;
				case playing:
					holder.playButton.setVisibility(View.VISIBLE);
					holder.pauseButton.setVisibility(View.GONE);
				}
			}
            //设置播放状态
            if (currentPost.thid == selectedThid) {
                if (musicPlaying) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.pauseButton.setVisibility(View.GONE);
                }
                else {
                    holder.playButton.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (playingThid == currentPost.thid) {
                    if (app.getMusicPlayerStatus() == MusicPlayerStatus.playing) {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.pauseButton.setVisibility(View.GONE);
                    } else {
                        holder.playButton.setVisibility(View.GONE);
                        holder.pauseButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.playButton.setVisibility(View.GONE);
                    holder.pauseButton.setVisibility(View.VISIBLE);
                }
            }
            //加载音乐图片
			String musicHeadImage = currentPost.images.image;
			// The cover URL is also set as the tag, so refreshImages can find this view by its URL
			// after scrolling.
			if ((musicHeadImage != null) && (!musicHeadImage.equals(""))) {
				holder.musicImage.setTag(musicHeadImage);
				loadImage(holder.musicImage, musicHeadImage);
			}
		}
		// The badge is shown only for a non-zero role, and the same badge index 0 is used whatever
		// the role value.
		if (currentPost.users.role != 0) {
			holder.roleIcon.setVisibility(View.VISIBLE);
			RoleBadgeHelper.setRoleBadge(0, holder.roleIcon);
		} else {
			holder.roleIcon.setVisibility(View.GONE);
		}
		// One listener per bind, capturing this row's position, post and holder; every click
		// target below shares it and tells itself apart by view id.
		final ItemClickListener listener = new ItemClickListener(position,
				currentPost, holder);
		/*头像、昵称、评论 点击*/
		String topicName = "";

		if (currentPost.isEssence == 1) {
            // 热门图标
			holder.essenceIcon.setVisibility(View.VISIBLE);
			if (TextUtil.isEmpty(currentPost.topicTitle) || currentPost.tpid == 0) {
				originalMessage = "　\t" + originalMessage;
			} else {
				topicName = "　\t" + currentPost.topicTitle + " ";
			}
		} else {
            // 没有热门图标
			holder.essenceIcon.setVisibility(View.GONE);
			if (!TextUtil.isEmpty(currentPost.topicTitle) && currentPost.tpid != 0) {
				topicName = currentPost.topicTitle + " ";
			}
		}

        // Topic text is styled with a fixed color and a 14sp size; a tap records a tracking event
        // and then calls the owner's ClickCallback, if one is set.
        LinkSpan topicSpan = new LinkSpan(new LinkSpan.SpanCallback() {

            @Override
            public void onSpanClick(View v) {
                if (v != null) {
                    SensorsTracker.trackClick("话题-帖子处按钮", v);
                }

                if (callback != null) {
                    callback.onTopicClick();
                }
            }

            @Override
            public void onSpanStyle(TextPaint ds) {
                ds.setColor(context.getResources().getColor(R.color.color_378ce3));
                ds.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.dgq_text_size_14sp));
            }
        });
        // Taps on the message part go to the row listener, so what happens depends on the id of
        // the view passed in; tv_msg_title opens the comments screen.
        LinkSpan linkSpan = new LinkSpan(new LinkSpan.SpanCallback() {
            @Override
            public void onSpanClick(View v) {
                listener.onClick(v);
            }

            @Override
            public void onSpanStyle(TextPaint ds) {
            }
        });
        InputValidator.setClickableText(holder.titleText, context, topicName, originalMessage, topicSpan, linkSpan);

        holder.arrowButton.setOnClickListener(listener);
        holder.relativeArrowLayout.setOnClickListener(listener);
		holder.postCommon.setOnClickListener(listener);
		holder.imageContainer.setOnClickListener(listener);
		holder.musicLayout.setOnClickListener(listener);
		holder.headImage.setOnClickListener(listener);
		holder.nicknameText.setOnClickListener(listener);
		holder.playButton.setOnClickListener(listener);
		holder.pauseButton.setOnClickListener(listener);
        holder.postNumLayout.setOnClickListener(listener);
        holder.commentsLayout.setOnClickListener(listener);
		return convertView;
	}

    /**
     * Shortens the view's current text to four lines when the post has no images and to three
     * otherwise. Example: with five lines and no images, getLineEnd(3) is the end offset of the
     * fourth line and the text is cut there, but only if that offset is above 3.
     */
    private void setPostText(TextView textView, String text, boolean isImageNull) {
        int length = textView.getText().length();
        int lines = textView.getLineCount();
        String subText = textView.getText().toString();
        if (isImageNull) {
            // getLineCount returns 0 while the view has no layout yet, so getLayout is called only
            // when a layout exists and no cut is made.
            if (lines >= 4) {
                int positon = textView.getLayout().getLineEnd(3);
                if (positon > 3) {
                    subText = textView.getText().subSequence(0, positon)
                            .toString();
                }
            }
        } else {
            if (lines >= 3) {
                int positon = textView.getLayout().getLineEnd(2);
                if (positon > 3) {
                    subText = textView.getText().subSequence(0, positon)
                            .toString();
                }
            }
        }
        if (currentPost.isEssence == 1) {
            // String.trim removes characters up to ' ', which includes the tab of the essence
            // prefix but not the full-width space.
            subText = subText.trim();
            textView.setText(subText);
        } else {
            textView.setText(subText);
        }
    }

    /**
     * Logged-out users are sent to LoginActivity and nothing else happens. Otherwise the animation
     * plays only with a network connection and goodstatus 0, starting at the icon's window
     * position shifted down by the status bar height.
     */
    private void showGoodAnimation(final JjbPostDetail post, TextView goodText, ImageView goodImage) {
        if (!BaseApp.userBaseInfos.loggedIn) {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            return;
        }
        if (DensityUtil.isNetworkConnected() && post.goodstatus == 0) {
            int[] location = new int[2];
            goodImage.getLocationInWindow(location);
            int goodLeft = location[0];
            int goodTop = location[1];
            LikeHelper.getInstance()
                    .bindViews(post.good, post.goodUidAvatar, goodText, goodImage)
                    .addAvatar(3)
                    .playLikeAnimation(
                            favorLayout,
                            goodLeft,
                            goodTop + ScreenUtil.getStatusBarHeight(context)
                    )
                    .sendPraiseRequest(post.thid, new OnActionListener() {
                        @Override
                        public void onComplete() {
                            // Only a completed praise request marks the post as liked; until then
                            // goodstatus stays 0.
                            post.goodstatus = 1;
                        }

                        @Override
                        public void onMessage(String message) {
                        }
                    });
        }
    }

    /**
     * Shows a blocking loader, then sets isFollow from the result and refreshes. On failure the
     * toast text is picked by an exact match on the server message.
     */
    private void followUser(final JjbPostDetail post) {
		progressDialog.showBlockingLoading("加载中...");
		SalaryBiz.getInstance(context).addAttention(post.uid,
				new SalaryBiz.ApiCallback() {

					@Override
					public void onSuccess(Result result) {
						dismissProgress();
						post.isFollow = 1;
						BaseApp.showToast("关注成功");
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int code, String message) {
						dismissProgress();
						post.isFollow = 0;
						if (message.equals("你已经被加入黑名单!")) {
							BaseApp.showToast("你已被TA加入黑名单!");
						} else {
							BaseApp.showToast("操作失败");
						}
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * Mirrors followUser: success sets isFollow to 0, and failure restores it to 1; both paths
	 * close the loader and refresh.
	 */
	private void unfollowUser(final JjbPostDetail post) {
		progressDialog.showBlockingLoading("加载中...");
		SalaryBiz.getInstance(context).removeAttention(post.uid,
				new SalaryBiz.ApiCallback() {

					@Override
					public void onSuccess(Result result) {
                        BaseApp.showToast("取消关注成功");
						dismissProgress();
                        post.isFollow = 0;
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int code, String message) {
						dismissProgress();
						post.isFollow = 1;
						BaseApp.showToast("操作失败");
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * 播放音乐
	 */
	private void playMusic(final JjbPostDetail post) {
		// A paused player on this same post is resumed by sending what=1 to the stored player
		// handler. Any other case fetches the track info first, so starting a new track always
		// makes a network request.
		if (post.type == 1) {
			if ((app.getMusicPlayerStatus() == MusicPlayerStatus.pause)&& (post.thid == playingThid)) {
				Object object = app.getDataTable("musicPlayerHandler", false);
				if (object != null) {
					musicHandler = (Handler) object;
                    Message msg = new Message();
					msg.what = 1;
					musicHandler.sendMessage(msg);
				}
			} else {
				ApiConfig config = ApiRequests.postMusicInfo(post.musicInfo.musicUrl);
				// The loading bar is found by the tag set in getView, so this needs the post's row
				// to be attached to listView when the tap happens.
				final ProgressBar progressBar = (ProgressBar) listView.findViewWithTag("musicLoading" + post.thid);
				progressBar.setVisibility(View.VISIBLE);
				HttpRequest.request(config, new ResponseCallback() {

					@Override
					public void onSuccess(int code, String msg, Object obj) {
						progressBar.setVisibility(View.GONE);
						// Only code 0 counts as success. The parsed info is marked pause with
						// playThid set before it is sent as what=0, and it is stored in the table
						// even when no player handler exists, so getView and the receiver see the
						// new playThid.
						if (code == 0) {
							Object object = app.getDataTable("musicPlayerHandler", false);
							if (object != null) {
								musicInfo = MusicApi.parseMusic(obj);
								musicInfo.musicPlayerStatus = MusicPlayerStatus.pause;
								musicInfo.playThid = post.thid;
								musicHandler = (Handler) object;
                                Message msgObj = new Message();
								msgObj.what = 0;
								msgObj.obj = musicInfo;
								musicHandler.sendMessage(msgObj);
							}
							app.setDataTable("musicInfo", musicInfo);
							notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(int code, String msg, Object obj) {
						progressBar.setVisibility(View.GONE);
						musicPlaying = false;
						BaseApp.showToast("操作失败");
						notifyDataSetChanged();
					}
				});
			}
		}
		// Set to true even when the post is not type 1. A failed request sets it back to false.
		musicPlaying = true;
	}

	/**
	 * Sends the listen-count request. On code 0 the post's count goes up by one locally, for
	 * example 41 becomes 42 shown as "42人听过", and a refresh follows; failures are ignored.
	 */
	private void addMusicListen(final JjbPostDetail post, final ViewHolder holder) {
		HttpRequest.request(ApiRequests.playThreadMusic(post.thid + ""), new ResponseCallback() {

			@Override
			public void onSuccess(int code, String msg, Object obj) {
				if (code == 0) {
					int listen = post.musicChcek + 1;
					post.musicChcek = listen;
					holder.listenText.setText(listen + "人听过");
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int code, String msg, Object obj) {
			}
		});
		
	}

	/**
	 * Builds a handler bound to the given post and registers it through app.setHandler. This
	 * replaces any earlier one, so replies from another screen update only the post most recently
	 * opened.
	 */
	private void createMessageHandler(final JjbPostDetail post) {
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// msg.getData() returns an empty Bundle when none was attached, and getInt then
				// gives 0; a message without data therefore clears the fields in case 0 and
				// removes nothing in case 12.
				switch (msg.what) {
				case 0:
					int posts = msg.getData().getInt("posts");
					int good = msg.getData().getInt("good");
					int goodStatus = msg.getData().getInt("goodStatus");
					post.posts = posts;
					post.good = good;
					post.goodstatus = goodStatus;
                    UidInfo user = new UidInfo();
                    user.fullAvatar = BaseApp.userBaseInfos.fullAvatar;
                    user.sex = BaseApp.userBaseInfos.sex;
                    user.uid = BaseApp.userBaseInfos.uid;
                    user.nickname = BaseApp.userBaseInfos.nickname;
                    // Puts the current user at the front of the liked-avatar list and keeps at
                    // most three entries: three avatars plus one makes four, then index 3 is
                    // dropped.
                    post.goodUidAvatar.add(0, user);
                    if (post.goodUidAvatar.size() > 3) {
                        post.goodUidAvatar.remove(3);
                    }
					notifyDataSetChanged();
					break;
				case 1:
					// Only the follow flag changes here, with no refresh; the new value shows on
					// the next bind.
					int isFollow = msg.getData().getInt("isFollow");
					post.isFollow = isFollow;
					break;
				case 10:
					posts = msg.getData().getInt("posts");
					// A reply with 0 posts leaves the stored count unchanged.
					if (posts > 0) {
						post.posts = posts;
						notifyDataSetChanged();
					}
					break;
				case 803:
					String tip = "";
					if (DensityUtil.isNetworkConnected()) {
						tip = "下载失败，请重新下载";
					} else {
						tip = "网络连接失败，请检查网络";
					}
					Toast.makeText(context, tip, Toast.LENGTH_LONG).show();
					// The post is removed only when an entry with the same package is found, and
					// the list is then stored in the app data table.
					if (HandlerUtil.containsPackage(downloadList, post.appPackage)) {
						downloadList.remove(post);
					}
					BaseApp.getInstance().setDataTable("downList", downloadList);
					notifyDataSetChanged();
					// 继续执行删除检查
				case 12:
					// Removes the row at the position from the bundle only when isdel is 1; that
					// position is an index into postList as it is now.
					int isdel = msg.getData().getInt("isdel");
					int position = msg.getData().getInt("position");
					if (isdel == 1) {
						postList.remove(position);
						notifyDataSetChanged();
					}
					break;
				case 801:
					break;
				case 159:
					// arg1 1 triggers a refresh, and the removal also needs arg2 >= 0, so a
					// negative arg2 only refreshes.
					if (msg.arg1 == 1) {
						if (msg.arg2 >= 0) {
							postList.remove(msg.arg2);
						}
						notifyDataSetChanged();
					}
					break;
				}
			}
		};
		app.setHandler(messageHandler);
	}

	/**
	 * Starts the comments screen with the post's data as extras. The message handler is created
	 * first so that screen can report counters and deletions back to this post.
	 */
	private void startCommentsActivity(boolean isOpenKB,
			JjbPostDetail jjbPostDetail, boolean isFirstComment,
			ViewHolder holder, int position) {
		createMessageHandler(jjbPostDetail);
		Intent intent = new Intent();
		intent.setClass(context, CommentsActivity.class);
		// With the keyboard requested and no login, the target becomes LoginActivity, but all the
		// extras below are still added.
		if ((isOpenKB) && (!BaseApp.isLogin())) {
			intent.setClass(context, LoginActivity.class);
		}
		// A non-null postFragment marks the launch as coming from the post channel and records a
		// tracking event.
		if (postFragment != null) {
			intent.putExtra("is_post", true);
            SensorsTracker.trackClick("频道-点击帖子", holder.postCommon);
		} else {
			intent.putExtra("is_post", false);
		}
		intent.putExtra("isFristComm", isFirstComment);
		intent.putExtra("openKB", isOpenKB);
		intent.putExtra("url", jjbPostDetail.towntalkInfo.fullIcon);
		intent.putExtra("uid", jjbPostDetail.uid);
		intent.putExtra("tuid", targetUid);
		intent.putExtra("tid", jjbPostDetail.tid);
		intent.putExtra("thid", jjbPostDetail.thid);
		intent.putExtra("message", jjbPostDetail.textMessage);
		intent.putExtra("author", jjbPostDetail.author);
		intent.putExtra("good", jjbPostDetail.good);
		intent.putExtra("goodstatus", jjbPostDetail.goodstatus);
		intent.putExtra("posts", jjbPostDetail.posts);
		intent.putExtra("datetime", jjbPostDetail.users.addtime);
		intent.putExtra("avatar", jjbPostDetail.users.fullAvatar);
		intent.putExtra("sex", jjbPostDetail.users.sex);
		intent.putExtra("posttype", jjbPostDetail.type);
		intent.putExtra("displays", jjbPostDetail.threadDisplays);
		intent.putExtra("rank", jjbPostDetail.users.rank);
		intent.putExtra("towntalk", jjbPostDetail.towntalkInfo.towntalk);
		intent.putExtra("follow", jjbPostDetail.isFollow);
		intent.putExtra("position", position);
		intent.putExtra("type", 7);
		intent.putExtra("isTopic", true);
		// Type 1 posts also carry the music fields, and type 4 posts carry the recommended group's
		// icon, title and id.
		if (jjbPostDetail.type == 1) {
			intent.putExtra("musicURL", jjbPostDetail.musicInfo.musicUrl);
			intent.putExtra("singer", jjbPostDetail.musicInfo.artist);
			intent.putExtra("musicName", jjbPostDetail.musicInfo.musicName);
			intent.putExtra("songPic", jjbPostDetail.musicInfo.pic);
			intent.putExtra("music_listen", jjbPostDetail.musicChcek);
			intent.putExtra("lyric_url", jjbPostDetail.musicInfo.lyricUrl);
		}
		if (jjbPostDetail.type == 4) {
			intent.putExtra("recommendIcon",
					jjbPostDetail.recomTowntalkInfo.fullIcon);
			intent.putExtra("recommendTitle",
					jjbPostDetail.recomTowntalkInfo.towntalk);
			intent.putExtra("recommendTid",
					jjbPostDetail.recomTowntalkInfo.tid);
		}
		context.startActivity(intent);
	}

	/**
	 * Opens the author's profile screen with the author, avatar, sex, rank and list position as
	 * extras.
	 */
	private void openPersonalCenter(JjbPostDetail jjbPostDetail, int position) {
		Intent intent = new Intent();
		intent.setClass(context, PersionalCenterActivity.class);
		intent.putExtra("author", jjbPostDetail.author);
		intent.putExtra("uid", jjbPostDetail.uid);
		intent.putExtra("avatar", jjbPostDetail.users.fullAvatar);
		intent.putExtra("sex", jjbPostDetail.users.sex);
		intent.putExtra("rank", jjbPostDetail.users.rank);
		intent.putExtra("position", position);
		intent.putExtra("isPost", true);
		intent.putExtra("towntalk", jjbPostDetail.towntalkInfo.towntalk);
		context.startActivity(intent);
	}
	
	/**
	 * Any exception or OutOfMemoryError thrown while starting the load leaves the view with the
	 * default post-photo background.
	 */
	private void loadImage(ImageView imageView, String imageName) {
        try {
            ImageLoader.getInstance().displayImage(imageName, imageView,
                    imageOptions.getDisplayOptions(), imageListener);
        } catch (Exception e) {
            imageView.setBackgroundResource(AvatarDefaults.getPostPhotoRes());
        } catch (OutOfMemoryError error) {
            imageView.setBackgroundResource(AvatarDefaults.getPostPhotoRes());
        }
    }

    /**
     * Clears the container first because it may be recycled. One image keeps its aspect ratio at a
     * fixed width; two or more are laid out as squares in one row, and at most three are drawn.
     */
    private void showImages(ViewHolder holder, List<Image_ist> image_ist, String firstImg) {
        holder.imageContainer.removeAllViews();
        if (image_ist.size() == 1) { // 一张图片
            LinearLayout.LayoutParams layPar = new LinearLayout.LayoutParams(
                    (itemWidth * 10 / 17), LinearLayout.LayoutParams.WRAP_CONTENT);
            layPar.setMargins(headPadding, gapLarge, 0, 0); //距离左边、上边空出间距
            ImageView img = createImageView();
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setAdjustViewBounds(true);
            img.setLayoutParams(layPar);
            holder.imageContainer.addView(img);
            loadImage(img, firstImg);
        } else if (image_ist.size() == 2) { // 两张图片
            LinearLayout layout = new LinearLayout(context);
            layout.setPadding(headPadding, 0, 0, 0);
            float densityF = ScreenInfo.getDensity();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            // Two images: the usable width is the screen width minus 20dp, and each square is a
            // third of that. Example: 1080 px at density 3 gives 1020 / 3 = 340 px.
            float width = wm.getDefaultDisplay().getWidth() - densityF * 20;
            for (int i = 0; i < image_ist.size(); i++) {
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        (int) ((width / 3)), (int) ((width / 3)));
                ImageView imgView = createImageView();
                if (i == 0) {
                    viewParams.setMargins(0, gapLarge, 0, 0);
                } else if (i == 1){
                    viewParams.setMargins(gapSmall, gapLarge, 0, 0);
                }
                imgView.setLayoutParams(viewParams);
                layout.addView(imgView);
                loadImage(imgView, image_ist.get(i).min);
            }
            holder.imageContainer.addView(layout);
        } else if (image_ist.size() > 2) {
            ScreenInfo.getDensity();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Three or more: the usable width is the screen width minus left and right padding,
            // and each square is (width - 10dp) / 3. At density 3, with 16dp = 48 px and 10dp = 30
            // px: (1080 - 96 - 30) / 3 = 318 px.
            float width = wm.getDefaultDisplay().getWidth() - headPadding * 2;
            LinearLayout layout = new LinearLayout(context); //总体线性布局
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setPadding(headPadding, 0, headPadding, 0); //距离左边、右边空出间距
            for (int i = 0; i < 3; i++) {
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                        (int) (((width - DensityUtil.dpToPx(10)) / 3)),
                        (int) (((width - DensityUtil.dpToPx(10)) / 3)));
                ImageView imgView = createImageView();
                if (i == 0) {
                    viewParams.setMargins(0, gapLarge, 0, 0);
                } else if (i == 1) {
                    // The middle image gets a small gap on both sides; 2 × 5dp makes up the 10dp
                    // subtracted from the width above.
                    viewParams.setMargins(gapSmall, gapLarge, gapSmall, 0);
                } else if (i == 2) {
                    viewParams.setMargins(0, gapLarge, 0, 0);
                }
                imgView.setLayoutParams(viewParams);
                layout.addView(imgView);
                loadImage(imgView, image_ist.get(i).min);
            }
            holder.imageContainer.addView(layout);
        }
    }

    /**
     * The gray background shows through the 1 px padding around the picture, so each thumbnail
     * gets a thin frame.
     */
    private ImageView createImageView() {
        ImageView imgView = new ImageView(context);
        imgView.setBackgroundResource(R.drawable.dgq_gray_shape);
        imgView.setPadding(1, 1, 1, 1);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imgView;
    }

    /**
     * Uses display options chosen by sex; on an exception or OutOfMemoryError the sex-specific
     * default avatar is set instead. The small sex icon is always set.
     */
    private void loadAvatar(RoundImageView imageView, String imageName, ImageView sexView, int sex) {
        try {
            ImageLoader.getInstance().displayImage(imageName, imageView,
                ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
        } catch (Exception e) {
            imageView.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
        } catch (OutOfMemoryError error) {
            imageView.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
        }
        sexView.setImageResource(AvatarDefaults.getHeadIconRes(sex));
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
		public LinearLayout msgLayout;
		LinearLayout nicknameLayout;
        RelativeLayout relativeArrowLayout;
		ImageButton arrowButton;
        RoundImageView headImage;
        ImageView sexImage;
		ProgressBar compileProgress;
		RelativeLayout userLayout;
		TextView nicknameText;
		LinearLayout imageContainer;
		TextView moreImageNum;
		RelativeLayout musicLayout;
		ImageView musicImage;
		ImageView playButton;
		ImageView pauseButton;
		TextView singerText;
		TextView musicNameText;
		TextView listenText;
		ProgressBar musicLoading;
		RelativeLayout postImageLayout;
		ImageView essenceIcon;
		LinearLayout postCommon;
		TextView anonymousName;
		EmoticonsTextView titleText;
		TextView locationText;
        public RankGroup rankGroup;
        public ImageView roleIcon;
        public TextView displaysText;
        public LinearLayout postNumLayout;
        public TextView postNumText;
        public LinearLayout commentsLayout;
        public ImageView goodIcon;
        public TextView goodText;
        public ImageView headSex;
    }

	/**
	 * Handles every tap on a row, and on the report dialog, using the position captured at bind
	 * time; the removals elsewhere use that position directly as an index into postList.
	 */
	class ItemClickListener implements View.OnClickListener {
		private int position;
		private JjbPostDetail post;
		private ViewHolder holder;

		public ItemClickListener(int position, JjbPostDetail post,
				ViewHolder holder) {
			this.post = post;
			this.position = position;
			this.holder = holder;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            Intent intent = new Intent();
            switch (v.getId()) {
            // Logged-in users get the permissions request, which may open the action dialog;
            // others are sent to login.
            case R.id.ib_comments_arrow_towntalk:
            case R.id.ib_comments_arrow_towntalk_btn:
                if (BaseApp.isLogin()) {
                    loadJurisdiction(position, post, holder);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
                break;
            case R.id.tv_recommend_topictitle:
            case R.id.rl_recommend_topic:
            case R.id.iv_recommend_topicicon:
            case R.id.ll_post_common:
            case R.id.tv_msg_title:
            case R.id.iv_include_item_image:
            case R.id.rl_include_item_music:
                // No keyboard and not marked as a first comment: the comments screen opens in
                // plain reading mode.
                startCommentsActivity(false, post, false, holder,
                        position);
                break;
            // getView shows this button while the track plays, so a tap here stops playback: it
            // swaps to the pause button, sends what=1 to the player and clears musicPlaying.
            case R.id.iv_include_item_play:
                setSelectedThid(post.thid);
                holder.playButton.setVisibility(View.GONE);
                holder.pauseButton.setVisibility(View.VISIBLE);
                Object playerObject = app.getDataTable("musicPlayerHandler",
                        false);
                if (playerObject != null) {
                    musicHandler = (Handler) playerObject;
                    Message msg = new Message();
                    msg.what = 1;
                    musicHandler.sendMessage(msg);
                }
                musicPlaying = false;
                notifyDataSetChanged();
                break;
            // This tap starts playback. The listen count request is sent first, before any
            // mobile-data confirmation, so it goes out even if the user then cancels.
            case R.id.iv_include_item_pause:
                setSelectedThid(post.thid);
                addMusicListen(post, holder);
                connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Object object = app.getDataTable("musicIsFirst", false);
                // If the first-play flag is missing, nothing plays; init normally seeds it, so the
                // check matters only when the table entry was removed.
                if (object != null) {
                    boolean isFrist = (Boolean) object;
                    // The confirmation appears only while the flag is true and Wi-Fi is not
                    // connected. Choosing option 0 plays and stores false, so later plays skip the
                    // dialog.
                    if (isFrist && connectivityManager.getNetworkInfo(
                            ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
                        confirmDialog.showDialogWithButtons("温馨提示",
                                "你目前处于手机流量状态！", "继续播放",
                                "取消播放",
                                new CAlterDialog.ResultCallback() {
                                    @Override
                                    public void onAlterResult(
                                            int num) {
                                        switch (num) {
                                            case 0:
                                                holder.playButton
                                                        .setVisibility(View.VISIBLE);
                                                holder.pauseButton
                                                        .setVisibility(View.GONE);
                                                playMusic(post);
                                                app.setDataTable(
                                                        "musicIsFirst",
                                                        false);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.pauseButton.setVisibility(View.GONE);
                        playMusic(post);
                    }
                }
                notifyDataSetChanged();
                break;
            case R.id.iv_include_item_user_head_image:
            case R.id.tv_include_item_head_user_nickname:
                if (holder.headImage != null) {
                    SensorsTracker.trackClick("话题-头像", holder.headImage);
                }
                // The anonymous uid is checked before showType, so it gets its own toast even when
                // showType is also non-zero.
                if (post.uid == 20001) {
                    // A non-zero showType blocks opening the profile in the same way.
                    Toast.makeText(context, "不能查看匿名者个人中心~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (post.showType != 0) {
                    Toast.makeText(context, "主人不在家~", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 打开个人资料
                openPersonalCenter(post, position);
                break;
            case R.id.ll_comments:
                // This layout acts as the like button: it needs a network connection and works
                // only while goodstatus is 0; without a network only the toast appears.
                if (DensityUtil.isNetworkConnected()) {
                    if (post.goodstatus == 0) {
                        SensorsTracker.trackClick("话题-点赞", holder.commentsLayout);
                        showGoodAnimation(post, holder.goodText, holder.goodIcon);
                    }
                } else {
                    BaseApp.showToast("当前网络不可以,请检查网络!");
                }
                break;
            case R.id.ll_include_item_bottom_postnum:
                SensorsTracker.trackClick("话题-评论", holder.postNumLayout);
                // A post with comments opens as a first comment without the keyboard, and one with
                // none opens the keyboard, which sends logged-out users to login.
                if (post.posts > 0) {
                    startCommentsActivity(false, post, true, holder,
                            position);
                } else {
                    startCommentsActivity(true, post, false, holder,
                            position);
                }
                break;
            // These ids exist only in the report dialog layout. Each sends the report with its
            // fixed reason and closes reportDialog, which showReportDialog has set by then.
            case R.id.tv_jubao_lajigg:
                reportPost(position, post.thid, "广告欺诈");
                reportDialog.cancel();
                break;
            case R.id.tv_jubao_reshengj:
                reportPost(position, post.thid, "谩骂诽谤");
                reportDialog.cancel();
                break;
            case R.id.tv_jubao_seqing:
                reportPost(position, post.thid, "色情暴力");
                reportDialog.cancel();
                break;
            case R.id.tv_jubao_weifa:
                reportPost(position, post.thid, "不符合圈主题");
                reportDialog.cancel();
                break;
            case R.id.tv_jubao_xujiagg:
                reportPost(position, post.thid, "大量发水帖/刷回复");
                reportDialog.cancel();
                break;
            }
		}
	}

	/**
	 * Re-reads the stored MusicInfo on each broadcast and changes only the buttons of the playing
	 * row. If that row is off screen the lookups return null and are skipped, and getView applies
	 * the same state when the row is bound again.
	 */
	class MusicStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("music_status")) {
				try {
					Object object = app.getDataTable("musicInfo", false);
					if (object != null) {
						musicInfo = (MusicInfo) object;
						playingThid = musicInfo.playThid;
						if (playingThid != 0) {
							final ImageView playBtn = (ImageView) listView
									.findViewWithTag("musicPlay" + playingThid);
							final ImageView pauseBtn = (ImageView) listView
									.findViewWithTag("musicPause"
											+ playingThid);
							if (musicInfo.musicPlayerStatus == MusicPlayerStatus.playing) {

								if (playBtn != null) {
									playBtn.setVisibility(View.VISIBLE);
								}
								if (pauseBtn != null) {
									pauseBtn.setVisibility(View.GONE);
								}
							} else {
								if (playBtn != null) {
									playBtn.setVisibility(View.GONE);
								}
								if (pauseBtn != null) {
									pauseBtn.setVisibility(View.VISIBLE);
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
	 * Marks the row the user last tapped play or pause on; getView gives this row's buttons
	 * priority over the stored player state.
	 */
	public void setSelectedThid(int selectedThid) {
		this.selectedThid = selectedThid;
	}

	/**
	 * Holds the most recently built permissions dialog, so the callbacks below can close it.
	 */
	private JurisdictionDialog jurisdictionDialog;

	private void dismissJurisdictionDialog() {
		if (jurisdictionDialog != null) {
			jurisdictionDialog.dismiss();
		}
	}

	/**
	 * Follow, unfollow, report, hide and essence close the dialog right away. Delete and hot close
	 * it only after their own confirmation is accepted, so cancelling leaves the permissions
	 * dialog open.
	 */
	private void showJurisdictionDialog(final int position, final JjbPostDetail post, List<Jurisdiction> jurisdictions, final ViewHolder holder) {
		jurisdictionDialog = new JurisdictionDialog(context, jurisdictions, new JurisdictionDialog.JurisdictionListener() {

			@Override
			public void onFollow() {
				followUser(post);
				dismissJurisdictionDialog();
			}

			@Override
			public void onDeleteThread() {
				deletePost(position, post);
			}

			@Override
			public void onHotThread() {
				recommendHot(post);
			}

			@Override
			public void onReportThread() {
				showReportDialog(position, post, holder);
				dismissJurisdictionDialog();
			}

			@Override
			public void onHideThread() {
				hidePost(post, position);
				dismissJurisdictionDialog();
			}

			@Override
			public void onTownTalkHot() {
				setEssence(post.thid);
				dismissJurisdictionDialog();
			}

			@Override
			public void onCancelFollow() {
				unfollowUser(post);
				dismissJurisdictionDialog();
			}
		});
		if (jurisdictionDialog != null) {
			jurisdictionDialog.show();
		}
	}

	/**
	 * Requests the allowed operations for this post on the IO scheduler and handles the result on
	 * the main thread. An empty or null list shows a failure toast, and a request failure shows
	 * the server message.
	 */
	private void loadJurisdiction(final int position, final JjbPostDetail post,
			final ViewHolder holder) {
		ApiClient.retrofit().create(DgqApiStores.class)
				.getOperation(post.thid, 6)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(
						new OnRequestCallback() {

							@Override
							public void onSuccess(Object data, Result result) {
								// Raw cast: the response is treated as a List of Jurisdiction
								// without any check on its elements.
								onJurisdictionsLoaded((List) data, result);
							}

							public void onJurisdictionsLoaded(List<Jurisdiction> jurisdictions, Result result) {
								if (jurisdictions != null && jurisdictions.size() > 0) {
									showJurisdictionDialog(position, post, jurisdictions, holder);
								} else {
									BaseApp.showToast("数据加载失败");
								}
							}

							@Override
							public void onFailure(int code, String msg) {
								Toast.makeText(context, msg,
										Toast.LENGTH_SHORT).show();
							}
						});
	}

	/**
	 * Asks the server to add the post to the group's picks. The loader is closed directly on both
	 * outcomes, and the local post is not changed.
	 */
	private void setEssence(int thid) {
		progressDialog.showBlockingLoading("正在加载...");
		SalaryBiz.getInstance(context).addTownTalkHot(thid,
				new SalaryBiz.ApiCallback() {

					@Override
					public void onSuccess(Result result) {
						progressDialog.dismiss();
						BaseApp.showToast("上精选成功");
					}

					@Override
					public void onFailure(int code, String message) {
						progressDialog.dismiss();
						BaseApp.showToast("操作失败");
					}
				});
	}

	/**
	 * Does nothing when logged out. Option 0 of the confirmation sends the request and closes the
	 * permissions dialog at once; on success isEssence becomes 1, so the next bind shows the icon
	 * and text prefix.
	 */
	private void recommendHot(final JjbPostDetail post) {
		if (BaseApp.isLogin()) {
			confirmDialog.showConfirm("推荐到热门", new CAlterDialog.ResultCallback() {
				@Override
				public void onAlterResult(int num) {
					switch (num) {
					case 0:
						progressDialog.showBlockingLoading("正在推荐到热门...");
						SalaryBiz.getInstance(context).addHot(post.thid, new SalaryBiz.ApiCallback() {

							@Override
							public void onSuccess(Result result) {
								dismissProgress();
								post.isEssence = 1;
								notifyDataSetChanged();
								BaseApp.showToast("推荐上热门成功");
							}

							@Override
							public void onFailure(int code, String message) {
								dismissProgress();
								BaseApp.showToast("操作失败");
							}
						});
						dismissJurisdictionDialog();
						break;
					}
				}
			});
		}
	}

	/**
	 * Does nothing when logged out. After confirmation the delete request runs on the IO
	 * scheduler, and on success the item at the captured position is removed from postList.
	 */
	private void deletePost(final int position, final JjbPostDetail post) {
		if (BaseApp.isLogin()) {
			confirmDialog.showConfirm("是否删除该帖子", new CAlterDialog.ResultCallback() {

				@Override
				public void onAlterResult(int num) {
					switch (num) {
					case 0:
						progressDialog.showBlockingLoading("正在删除...");
						ApiClient.retrofit().create(DgqApiStores.class)
								.getApiParamDeletePost(post.thid)
								.subscribeOn(io.reactivex.schedulers.Schedulers.io())
								.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
								.subscribe(
										new OnRequestCallback<Object>() {

											@Override
											public void onSuccess(Object data, Result result) {
												dismissProgress();
												postList.remove(position);
												BaseApp.showToast("删除成功!");
												notifyDataSetChanged();
											}

											@Override
											public void onFailure(int code,
													String msg) {
												dismissProgress();
												BaseApp.showToast("操作失败");
											}
										});
						dismissJurisdictionDialog();
						break;
					}
				}
			});
		}
	}
	/**
	 * 帖子举报弹出框
	 */
	public void showReportDialog(final int position, final JjbPostDetail post,
			final ViewHolder holder) {
		// show() comes before setContentView on the window, so the custom report layout replaces
		// the dialog's default content.
		reportDialog = new AlertDialog.Builder(context).create();
		reportDialog.show();
		Window dialogWindow = reportDialog.getWindow();
		dialogWindow.setContentView(R.layout.dgq_jubao_item_dialog);
		ItemClickListener listener = new ItemClickListener(position, post,
				holder);
		TextView tv_jubao_seqing = (TextView) dialogWindow
				.findViewById(R.id.tv_jubao_seqing);
		TextView tv_jubao_weifa = (TextView) dialogWindow
				.findViewById(R.id.tv_jubao_weifa);
		TextView tv_jubao_lajigg = (TextView) dialogWindow
				.findViewById(R.id.tv_jubao_lajigg);
		TextView tv_jubao_reshengj = (TextView) dialogWindow
				.findViewById(R.id.tv_jubao_reshengj);
		TextView tv_jubao_xujiagg = (TextView) dialogWindow
				.findViewById(R.id.tv_jubao_xujiagg);
		TextView tv_pop_cancel = (TextView) dialogWindow
				.findViewById(R.id.tv_pop_cancel);
		tv_pop_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                reportDialog.cancel();
			}
		});
		// Two reasons are hidden but still get the listener, so they work again if made visible.
		tv_jubao_xujiagg.setVisibility(View.GONE);
        tv_jubao_weifa.setVisibility(View.GONE);
		tv_jubao_seqing.setOnClickListener(listener);
		tv_jubao_weifa.setOnClickListener(listener);
		tv_jubao_lajigg.setOnClickListener(listener);
		tv_jubao_reshengj.setOnClickListener(listener);
		tv_jubao_xujiagg.setOnClickListener(listener);
	}

	/**
	 * Sends the report with the chosen reason; position is not used. On success the progress
	 * dialog shows the result text without a bar.
	 */
	public void reportPost(final int position, int thid, String reason) {
		SalaryBiz.getInstance(context).postReport(thid, reason,
				new SalaryBiz.ApiCallback() {

					@Override
					public void onSuccess(Result result) {
						progressDialog.showLoadingWithoutBar("举报成功");
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int code, String message) {
						BaseApp.showToast("操作失败");
					}
				});
	}

	/**
	 * Moves the thread through the server and, on success, removes the item at the captured
	 * position and refreshes.
	 */
	private void hidePost(final JjbPostDetail post, final int position) {
		progressDialog.showLoadingWithoutBar("正在隐藏...");
		SalaryBiz.getInstance(context).moveThread(post.thid,
				new SalaryBiz.ApiCallback() {

					@Override
					public void onSuccess(Result result) {
						dismissProgress();
						BaseApp.showToast("隐藏成功");
						postList.remove(position);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int code, String message) {
						BaseApp.showToast("操作失败");
						progressDialog.dismiss();
					}
				});
	}

	/**
	 * For positions from the first visible one up to, but not including, the last visible one, and
	 * never past the list size, it finds views whose tag equals an image URL, an avatar URL or
	 * "good_iv_" + thid + index, and loads them again. Views not found are skipped, and any
	 * exception ends the pass.
	 */
	@Override
	public void refreshImages() {

		try {
			int startIndex = getFirstVisiblePos();

			for (int i = startIndex; i < getLastVisiblePos() && i < postList.size(); i++) {
				String img = postList.get(i).image;
				ImageView iv = (ImageView) listView.findViewWithTag(img);
				if (iv != null) {
					ImageLoader.getInstance().displayImage(img, iv, imageOptions.getDisplayOptions(), imageOptions.getListener());
				}
				String head = postList.get(i).users.fullAvatar;
				RoundImageView headIm = (RoundImageView) listView.findViewWithTag(head);
				if (headIm != null) {
					ImageLoader.getInstance().displayImage(head, headIm,
                            ImageOptions.getResourceLoader(postList.get(i).users.sex).getDisplayOptions(),
                            ImageOptions.getResourceLoader(postList.get(i).users.sex).getListener());
                }
				
				int goodSize = postList.get(i).goodInfoList.size();
				for (int j = 0; j < goodSize; j++) {
					String goodHead = postList.get(i).goodInfoList.get(j)
							.getAvatar();
					RoundImageView goodHeadView = (RoundImageView) listView
							.findViewWithTag("good_iv_"
									+ postList.get(i).thid + j);

					if (goodHeadView != null) {

						ImageLoader
								.getInstance()
								.displayImage(
										goodHead,
										goodHeadView,
										ImageOptions
												.getResourceLoader(
														postList.get(i).goodInfoList
																.get(j)
																.getSex())
												.getDisplayOptions(),
										ImageOptions
												.getResourceLoader(
														postList.get(i).goodInfoList
																.get(j)
																.getSex())
												.getListener());

					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Closes the loader only when it exists and is showing, so the callbacks can call it on every
     * outcome.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

	/**
	 * 话题textview回调接口
	 */
	public interface ClickCallback {
		/**
		 * Called after a tap on a post's topic text, once the click is tracked; set it with
		 * setCallback, and if none is set the tap does nothing more.
		 */
		void onTopicClick();
	}
}
