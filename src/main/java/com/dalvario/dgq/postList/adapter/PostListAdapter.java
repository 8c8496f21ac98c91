/*
 * Binds a list of post records to list rows, each showing the post's text, up to three thumbnails,
 * liker avatars and counts, its circle name and, for music posts, a play control. getView fills a
 * cached ViewHolder, records the bound post in shared fields and attaches ItemClickListener
 * instances that route taps either to other screens (comments, topic, circle list, user center,
 * web page) or to server calls for like, follow, delete, hide and recommend; each call edits the
 * in-memory list and then calls notifyDataSetChanged. Music state is shared through the BaseApp
 * data table (keys musicInfo, musicPlayerHandler, musicIsFirst) and a local broadcast, and the
 * adapter sends messages to the player Handler stored there. Opening a post's comment screen
 * registers a Handler with BaseApp so other screens can push counts, follow state or removals back
 * into that post. The constructor registers a broadcast receiver, so the owner should call
 * unregisterReceiver when the list is discarded.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import com.dalvario.app.test.HandlerUtil;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.dialog.JurisdictionDialog;
import com.dalvario.dgq.Comments.model.Jurisdiction;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.CommentsListActivity;
import com.dalvario.dgq.Topic.TopicActivity;
import com.dalvario.dgq.adapter.BitmapRecycler;
import com.dalvario.dgq.adapter.ScrollLoadAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.base.ScreenInfo;
import com.dalvario.dgq.crypto.DataEncoder;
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
import com.dalvario.dgq.like.LikeHelper;
import com.dalvario.dgq.listener.OnActionListener;
import com.dalvario.dgq.personalcenter.view.CenterPostFragment;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.SpanTouchListener;
import com.dalvario.dgq.postList.fragment.PostFragment;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.dgq.view.AutoListView;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.modules.licai.Common.helper.InputValidator;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollLoadAdapter supplies the scroll hooks used here (getFirstVisiblePos, getLastVisiblePos and
 * the refreshImages callback), while this class owns the post list, the dialogs and the music and
 * like state. postList is the caller's list itself, so every removal made here is seen by the
 * owner as well.
 */
public class PostListAdapter extends ScrollLoadAdapter {
	/**
	 * Thread id of the music post last tapped in this adapter, set through setPlayingThid; -1
	 * means none. getView gives it precedence over the globally stored player state when choosing
	 * which of the two music buttons a row shows.
	 */
	int currentMusicThid = -1;// 当前音乐ID
	/**
	 * Becomes true as soon as playMusic dispatches its work, and is reset by a failed fetch or by
	 * a tap on the play view; for the row matching currentMusicThid it selects the play view over
	 * the pause view.
	 */
	boolean isMusicStarted;// 记录音乐是否已经开始
	/**
	 * Thread id of the track the shared player reports, copied from the stored MusicInfo in
	 * getView and in the broadcast receiver; the receiver treats 0 as no track.
	 */
	private int playingThid = 0;// 当前播放的thid

	private Context context;
	BaseApp baseApp;
	PreferenceStore settingsUtil;
	Download downloader;
	boolean isDownloadRunning;
	private BitmapRecycler displayOptions;
	CAlterDialog alterDialog;
	Handler postHandler;

	int displayMode = 0;

	boolean useCompactLayout = false;// 紧缩

	CAlterDialog confirmDialog;
	CProgressDialog progressDialog;

	private JurisdictionDialog commentsDialog;

	/**
	 * Pixel sizes computed once per adapter: leftPadding indents thumbnail rows, smallSpacing
	 * separates thumbnails and topSpacing sits above them.
	 */
	private final int leftPadding = DensityUtil.dpToPx(16.0F);
	private final int smallSpacing = DensityUtil.dpToPx(5.0F);
	private final int topSpacing = DensityUtil.dpToPx(10.0F);

	/**
	 * Width passed to the constructor minus 38, used only to size a single thumbnail.
	 */
	private int imageWidthBase;

	/**
	 * Sent as the tuid extra when the comment screen opens.
	 */
	int targetUid;

	/**
	 * When not null, the comment screen gets is_post true and a channel click is tracked; it is
	 * also handed to the like animation.
	 */
	PostFragment postFragment;

	/**
	 * The fragment given to the constructor, passed to the like animation next to postFragment.
	 */
	CenterPostFragment centerFragment;

	/**
	 * Cached child views of one inflated row, kept as the row's tag so a recycled row skips the
	 * findViewById lookups. The views are reused across posts, so getView has to reset each
	 * visibility and tag it relies on instead of assuming defaults.
	 */
	private class ViewHolder {
		ImageView selectIcon;
		EmoticonsTextView titleText;// 帖子标题
		TextView moreImageNum;
		ImageView likeEntry;// 在乎列表入口
		RelativeLayout likeImageLayout;
		LinearLayout likeAvatarsLayout;// 头像列表
		RoundImageView likeAvatar0, likeAvatar1, likeAvatar2, likeAvatar3,
				likeAvatar4;// 头像

		TextView singerText;// 歌手
		TextView musicNameText;// 歌名
		TextView songArtistText;// 听歌数
		RelativeLayout musicLayout;// 音乐类型
		ImageView musicImage;// 音乐图标
		ImageView pauseButton;// 音乐暂停按钮
		ProgressBar musicLoading;// 音乐加载进度
		ImageView playButton;// 音乐播放按钮
		RelativeLayout arrowLayout;// 箭头布局的点击效果
		ImageButton arrowButton;// 箭头弹出评论举报
		LinearLayout goodLayoutBack;// 顶放大效果

		TextView goodText;// 顶数量
		ImageView goodButton;// 顶图标
		LinearLayout goodLayout;// 顶布局

		public TextView towntalkTop;
		RelativeLayout postImageLayout;
		LinearLayout commonLayout;
		public LinearLayout msgLayout;

		TextView postNumText;
		ImageView postNumButton;

		LinearLayout postNumLayout;
		ImageView admIcon;// 管理员图标
		LinearLayout imageContainer;

		TextView recommendTitle;// 推荐话题标题
		ImageView recommendIcon;// 推荐话题图标
		RelativeLayout recommendLayout;// 推荐话题
	}

	/**
	 * Three view types are declared, but getItemViewType reports 2 for every position, so all rows
	 * come from one recycle pool and use one layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		return 2;
	}

	/**
	 * initContext has to run first because initData uses the stored context for the broadcast
	 * manager and the downloader. The list is kept by reference, and the list view gets this
	 * adapter as its scroll listener.
	 */
	public PostListAdapter(Context context, AutoListView listView,
			List<JjbPostDetail> list, int width, CenterPostFragment postFragment) {
		initContext(context);
		this.listView = listView;
		this.listView.set_OnScrollListener(this);
		postList = list;
		initData();
		// Example: a width of 1080 gives 1042, and a single-image row then gets 1042 * 10 / 17 =
		// 612 px in showImages.
		imageWidthBase = width - 38;
		this.centerFragment = postFragment;
	}

	/**
	 * Registers the music status receiver with the local broadcast manager, so the adapter gets
	 * music_status broadcasts until unregisterReceiver runs, and restores the download list from
	 * the app data table.
	 */
	private void initData() {
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("music_status");
		musicStatusReceiver = new MusicStatusReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(context);
		localBroadcastManager.registerReceiver(musicStatusReceiver,
				receiverFilter);

		isDownloadRunning = false;
		downloader = new Download(context);
		// The stored value is cast unchecked to a list of posts; when the key is absent a new
		// empty list is used, so later contains and remove calls always have a list.
		Object appdownlist = BaseApp.getInstance().getDataTable("downList2",
				false);
		if (appdownlist != null) {
			downloadList = (List<JjbPostDetail>) appdownlist;
		} else {
			downloadList = new ArrayList<JjbPostDetail>();
		}
	}

	/**
	 * Counterpart to the registration in initData; until it is called the broadcast manager keeps
	 * a reference to the receiver and, through it, to this adapter.
	 */
	public void unregisterReceiver() {
		localBroadcastManager.unregisterReceiver(musicStatusReceiver);
	}

	/**
	 * Creates the dialogs and the image loader config used later. The musicIsFirst flag is seeded
	 * to true only when it is absent, and that is what makes the first play away from WiFi ask for
	 * confirmation.
	 */
	private void initContext(Context context) {
		this.context = context;
		baseApp = BaseApp.getInstance();
		alterDialog = new CAlterDialog(context);
		settingsUtil = PreferenceStore.getInstance();
		isMusicStarted = false;
		Object obj = baseApp.getDataTable("musicIsFirst", false);
		if (obj == null) {
			baseApp.setDataTable("musicIsFirst", true);
		}
		confirmDialog = new CAlterDialog(context);
		progressDialog = new CProgressDialog(context);
		downloadHelper = ImageOptions.getPlainLoader();
	}

	private AutoListView listView;
	private List<JjbPostDetail> postList;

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
	 * Binds the post at position into a row: it reuses or inflates the view, derives the display
	 * text, lays out thumbnails or the music block, sets counts and liker avatars, builds the
	 * clickable title and wires each tappable view to an ItemClickListener. Visibilities are set
	 * on every call because a recycled row may still show the previous post's state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final View view;
		// Inflated with a null parent, so the layout attributes on the item layout's root element
		// are not applied.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.dgq_center_post_item, null);
			viewHolder.arrowLayout = (RelativeLayout) view
					.findViewById(R.id.ib_comments_arrow_towntalk);
			viewHolder.arrowButton = (ImageButton) view
					.findViewById(R.id.ib_comments_arrow_towntalk_btn);
			viewHolder.towntalkTop = (TextView) view
					.findViewById(R.id.tv_include_item_towntalk_top);
			viewHolder.imageContainer = (LinearLayout) view
					.findViewById(R.id.iv_include_item_image);
			viewHolder.selectIcon = (ImageView) view
					.findViewById(R.id.tv_msg_select);
			viewHolder.titleText = (EmoticonsTextView) view
					.findViewById(R.id.tv_msg_title);
			viewHolder.moreImageNum = (TextView) view
					.findViewById(R.id.tv_post_more_image_num);
			viewHolder.likeEntry = (ImageView) view
					.findViewById(R.id.iv_include_item_like_entry);
			viewHolder.likeImageLayout = (RelativeLayout) view
					.findViewById(R.id.rl_include_item_like_img);
			viewHolder.likeAvatarsLayout = (LinearLayout) view
					.findViewById(R.id.ll_include_item_bottom_image_new_like);
			viewHolder.likeAvatar0 = (RoundImageView) view
					.findViewById(R.id.iv_include_item_bottom_image_new_like0);
			viewHolder.likeAvatar1 = (RoundImageView) view
					.findViewById(R.id.iv_include_item_bottom_image_new_like1);
			viewHolder.likeAvatar2 = (RoundImageView) view
					.findViewById(R.id.iv_include_item_bottom_image_new_like2);
			viewHolder.likeAvatar3 = (RoundImageView) view
					.findViewById(R.id.iv_include_item_bottom_image_new_like3);
			viewHolder.likeAvatar4 = (RoundImageView) view
					.findViewById(R.id.iv_include_item_bottom_image_new_like4);

			viewHolder.musicLayout = (RelativeLayout) view
					.findViewById(R.id.rl_include_item_music);
			viewHolder.playButton = (ImageView) view
					.findViewById(R.id.iv_include_item_play);
			viewHolder.musicImage = (ImageView) view
					.findViewById(R.id.iv_include_item_music_image);
			viewHolder.pauseButton = (ImageView) view
					.findViewById(R.id.iv_include_item_pause);
			viewHolder.singerText = (TextView) view
					.findViewById(R.id.tv_include_item_singer);
			viewHolder.musicNameText = (TextView) view
					.findViewById(R.id.tv_include_item_musicname);
			viewHolder.songArtistText = (TextView) view
					.findViewById(R.id.tv_include_item_musiclisten);
			viewHolder.musicLoading = (ProgressBar) view
					.findViewById(R.id.pb_include_item_music_loading);

			viewHolder.recommendLayout = (RelativeLayout) view
					.findViewById(R.id.rl_recommend_topic);
			viewHolder.recommendIcon = (ImageView) view
					.findViewById(R.id.iv_recommend_topicicon);
			viewHolder.recommendTitle = (TextView) view
					.findViewById(R.id.tv_recommend_topictitle);
			viewHolder.postImageLayout = (RelativeLayout) view
					.findViewById(R.id.rl_post_image);
			viewHolder.admIcon = (ImageView) view
					.findViewById(R.id.iv_adm_icon);
			viewHolder.commonLayout = (LinearLayout) view
					.findViewById(R.id.ll_post_common);
			viewHolder.postNumButton = (ImageView) view
					.findViewById(R.id.bnt_include_item_bottom_postnum_new);
			viewHolder.postNumText = (TextView) view
					.findViewById(R.id.tv_include_item_bottom_postnum_new);
			viewHolder.goodButton = (ImageView) view
					.findViewById(R.id.btn_include_item_bottom_good_new);
			viewHolder.goodText = (TextView) view
					.findViewById(R.id.tv_include_item_bottom_good_new);
			viewHolder.goodLayout = (LinearLayout) view
					.findViewById(R.id.ll_include_item_bottom_good_new);
			viewHolder.goodLayoutBack = (LinearLayout) view
					.findViewById(R.id.ll_include_item_bottom_good_new_back);
			viewHolder.postNumLayout = (LinearLayout) view
					.findViewById(R.id.ll_include_item_bottom_postnum_new);
			viewHolder.msgLayout = (LinearLayout) view
					.findViewById(R.id.LL_msg_msg);
			// Stored as the tag so the else branch below can recover the same holder from a
			// recycled row.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// These fields are shared with trimText, which reads currentDetail.isEssence, so they must
		// be set before it runs; they always describe the last row bound, not the row a later
		// click belongs to.
		currentDetail = postList.get(position);
		currentPosition = position;

		// 条数大于3 显示查看所有按钮
		List<Image_ist> imglist = currentDetail.images.image_list;
		// A null message leaves willShow empty; the trimming and cutting below run only on
		// non-null text.
		String textmessage = currentDetail.textMessage;
		boolean isNoImage;
		if (null == imglist || imglist.size() == 0) {
			isNoImage = true;
		} else {
			isNoImage = false;
		}
		// 待显示文字内容
		String willShow = "";
		if (null == textmessage) {
			textmessage = "";
		} else {
			willShow = textmessage.trim();
			int stringlength = textmessage.trim().length();
			// The limit is tested on the trimmed text, so leading and trailing spaces do not
			// count; a 150-character message keeps its first 120 characters plus " ...", 124 in
			// all, before line breaks are removed.
			if (stringlength > 120) {
				// 超过120字截断
				willShow = willShow.substring(0, 120) + " ...";
			}

			// 去掉换页符和换行符
			willShow = willShow.replaceAll("\r\n", "");
			willShow = willShow.replaceAll("\n", "");
		}

		// With no image list or an empty one, both the thumbnail container and the count badge are
		// hidden; otherwise the image list is also kept as the container's tag.
		if (isNoImage) {
			viewHolder.imageContainer.setVisibility(View.GONE);
			viewHolder.moreImageNum.setVisibility(View.GONE);
		} else {
			viewHolder.imageContainer.setVisibility(View.VISIBLE);
			viewHolder.imageContainer.setTag(imglist);
			String url = currentDetail.images.image;

			// Only three thumbnails are drawn, so for four or more the badge shows the total
			// count, e.g. "5" for five images.
			if (imglist.size() > 3) {
				viewHolder.moreImageNum.setVisibility(View.VISIBLE);
				viewHolder.moreImageNum.setText(imglist.size() + "");
			} else {
				viewHolder.moreImageNum.setVisibility(View.GONE);
			}
			// showImages rebuilds the container's children from scratch on each bind.
			showImages(viewHolder, imglist, url);
		}

		// 推荐话题布局
		viewHolder.recommendLayout.setVisibility(View.GONE);
		// Both optional blocks start hidden so a recycled row never keeps the previous post's
		// music or recommendation block; the music branch below turns its own block back on.
		viewHolder.musicLayout.setVisibility(View.GONE);

		// RelativeLayout keeps one anchor per rule verb, so the second BELOW rule added below
		// replaces this one and the message block ends up under the circle line.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.msgLayout
				.getLayoutParams();
		// Add new rule
		params.addRule(RelativeLayout.BELOW, R.id.RL_item_user);
		viewHolder.msgLayout.setLayoutParams(params);
		viewHolder.towntalkTop.setVisibility(View.VISIBLE);

		params = (RelativeLayout.LayoutParams) viewHolder.msgLayout.getLayoutParams();
		params.addRule(RelativeLayout.BELOW,
				R.id.tv_include_item_towntalk_top);
		viewHolder.msgLayout.setLayoutParams(params);

		// 显示头像布局
		viewHolder.likeImageLayout.setVisibility(View.VISIBLE);
		// Type 1 marks a music post: thumbnails are hidden and the music block is shown instead.
		// The loading bar and both buttons get tags built from the thread id, such as
		// "musicPlay42" for thid 42, so playMusic and the broadcast receiver can find them later
		// with findViewWithTag.
		if (currentDetail.type == 1) {// 音乐类型
			viewHolder.postImageLayout.setVisibility(View.VISIBLE);
			viewHolder.commonLayout.setVisibility(View.VISIBLE);
			viewHolder.imageContainer.setVisibility(View.GONE);
			viewHolder.musicLoading.setTag("musicLoading"
					+ currentDetail.thid);
			viewHolder.playButton
					.setTag("musicPlay" + currentDetail.thid);
			viewHolder.pauseButton.setTag("musicPause"
					+ currentDetail.thid);
			viewHolder.recommendLayout.setVisibility(View.GONE);
			viewHolder.musicLayout.setVisibility(View.VISIBLE);
			viewHolder.musicImage.setVisibility(View.VISIBLE);
			viewHolder.singerText
					.setText(currentDetail.musicInfo.artist);
			viewHolder.musicNameText
					.setText(currentDetail.musicInfo.musicName);
			viewHolder.songArtistText.setText(currentDetail.musicChcek
					+ "");
			// The stored MusicInfo describes the track the shared player holds, and a missing
			// status defaults to stop. Only the row whose thid equals its playThid copies that
			// status; other rows keep their own.
			Object obj = baseApp.getDataTable("musicInfo", false);
			if (obj != null) {// 得到影音
				musicInfo = (MusicInfo) obj;
				playingThid = musicInfo.playThid;
				if (musicInfo.musicPlayerStatus == null) {
					musicInfo.musicPlayerStatus = MusicPlayerStatus.stop;
				}
				if (currentDetail.thid == playingThid) {
					// 同一条 与影音状态一致
					currentDetail.musicPlayerStatus = musicInfo.musicPlayerStatus;
				}
				// The view tagged musicPlay is shown only for playing; pause and stop both show
				// the view tagged musicPause, whose tap starts playback in ItemClickListener.
				switch (currentDetail.musicPlayerStatus) {
				case pause:// 暂停 下次播放
					viewHolder.playButton.setVisibility(View.GONE);
					viewHolder.pauseButton.setVisibility(View.VISIBLE);
					break;
				case playing:// 播放 下次暂停
					viewHolder.playButton.setVisibility(View.VISIBLE);
					viewHolder.pauseButton.setVisibility(View.GONE);
					break;
				case stop:// 停止 下次播放
					viewHolder.playButton.setVisibility(View.GONE);
					viewHolder.pauseButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			// This check overrides the switch above: for the row last tapped here isMusicStarted
			// decides, for the row matching playingThid the live status from BaseApp decides, and
			// every other music row shows the pause view.
			if (currentDetail.thid == currentMusicThid) {
				if (isMusicStarted) {
					viewHolder.playButton.setVisibility(View.VISIBLE);
					viewHolder.pauseButton.setVisibility(View.GONE);
				} else {
					viewHolder.pauseButton.setVisibility(View.VISIBLE);
					viewHolder.playButton.setVisibility(View.GONE);
				}
			} else {
				if (playingThid == currentDetail.thid) {
					if (baseApp.getMusicPlayerStatus() == MusicPlayerStatus.playing) {
						// 派发了播放，并且是播放状态
						viewHolder.playButton.setVisibility(View.VISIBLE);
						viewHolder.pauseButton.setVisibility(View.GONE);
					} else {
						viewHolder.pauseButton.setVisibility(View.VISIBLE);
						viewHolder.playButton.setVisibility(View.GONE);
					}
				} else {
					viewHolder.pauseButton.setVisibility(View.VISIBLE);
					viewHolder.playButton.setVisibility(View.GONE);
				}
			}

			// The cover is tagged with its URL so refreshImages can find it and reload it.
			String url = currentDetail.images.image;
			if (url != null && !(url.equals(""))) {
				viewHolder.musicImage.setTag(url);
				loadImage(viewHolder.musicImage, url);
			}
		}

		viewHolder.goodText.setText(currentDetail.good + "");
		// Zero is written as "0" without touching visibility; a positive count also forces the
		// text visible.
		if (currentDetail.posts == 0) {
			viewHolder.postNumText.setText("0");
		} else {
			viewHolder.postNumText.setVisibility(View.VISIBLE);
			viewHolder.postNumText.setText(currentDetail.posts + "");
		}

		// 详情
		if (currentDetail.good < 4) {
			// With fewer than four likes the liker-list entry is hidden; the avatar strip is only
			// forced visible in the other branch.
			viewHolder.likeEntry.setVisibility(View.GONE);
		} else {
			viewHolder.likeEntry.setVisibility(View.VISIBLE);
			viewHolder.likeAvatarsLayout.setVisibility(View.VISIBLE);
		}

		if (currentDetail.goodstatus == 1) {
			viewHolder.goodButton
					.setImageResource(R.drawable.dgq_msg_like_img_down);
		} else {
			viewHolder.goodButton
					.setImageResource(R.drawable.dgq_msg_like_img);
		}

		// All five avatar slots are hidden first and then retagged with "good_iv_" + thid + slot
		// index, e.g. "good_iv_421" for thid 42 and slot 1, so tag lookups find this post's slots.
		viewHolder.likeAvatar0.setVisibility(View.GONE);
		viewHolder.likeAvatar1.setVisibility(View.GONE);
		viewHolder.likeAvatar2.setVisibility(View.GONE);
		viewHolder.likeAvatar3.setVisibility(View.GONE);
		viewHolder.likeAvatar4.setVisibility(View.GONE);

		viewHolder.likeAvatar0.setTag("good_iv_"
				+ currentDetail.thid + "" + 0);
		viewHolder.likeAvatar1.setTag("good_iv_"
				+ currentDetail.thid + "" + 1);
		viewHolder.likeAvatar2.setTag("good_iv_"
				+ currentDetail.thid + "" + 2);
		viewHolder.likeAvatar3.setTag("good_iv_"
				+ currentDetail.thid + "" + 3);
		viewHolder.likeAvatar4.setTag("good_iv_"
				+ currentDetail.thid + "" + 4);

		// 加载头像
		if (currentDetail.posttype != 12) {
			// Skipped for posttype 12. At most three avatars are shown: a list of five gives size
			// 3, so slots 3 and 4 stay hidden.
			if (currentDetail.goodUidAvatar.size() != 0) {
				int size = currentDetail.goodUidAvatar.size();
				if (size > 2) {
					size = 3;
				}
				for (int j = 0; j < size; j++) {

					ImageView imageView = (ImageView) view
							.findViewWithTag("good_iv_"
									+ currentDetail.thid + "" + j);
					if (imageView != null) {
						loadAvatar(imageView,
								currentDetail.goodUidAvatar.get(j).fullAvatar,
								currentDetail.goodUidAvatar.get(j).sex);
						imageView.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// 来自圈子
		if (currentDetail.tid == 1) {
			// Circle ids 1 and 2 show an empty line; any other circle is rendered as HTML with its
			// name between two colored fragments.
			viewHolder.towntalkTop.setText("");
		} else if (currentDetail.tid == 2) {
			viewHolder.towntalkTop.setText("");
		} else {
			viewHolder.towntalkTop.setText(Html
					.fromHtml("<font color='#7f7f7f'>来自</font>"
							+ currentDetail.towntalkInfo.towntalk
							+ "<font color='#7f7f7f'>圈子</font>"));
		}

		viewHolder.titleText.setOnTouchListener(new SpanTouchListener());

		// 调整帖子高度
		LikeHelper.adjustHeight(viewHolder.titleText,
				viewHolder.selectIcon, (Activity) context);
		// Runs on whatever text the title view holds at this point, before setClickableText below
		// supplies the new title.
		trimText(viewHolder.titleText, isNoImage);

		// 事件监听器
		final ItemClickListener clickListener = new ItemClickListener(
				position, currentDetail, viewHolder);

		// 话题标题
		String encodedTitle = "";
		// 判断显示不显示精华帖子标签
		if (currentDetail.isEssence == 1) {
			// The topic prefix is chosen the same way in both branches: the topic title plus a
			// space when a title exists and tpid is non-zero, else empty. The essence flag only
			// toggles the icon.
			viewHolder.selectIcon.setVisibility(View.VISIBLE);
			if (!TextUtil.isEmpty(currentDetail.topicTitle)
					&& currentDetail.tpid != 0) {
				encodedTitle = currentDetail.topicTitle + " ";
			} else {
				encodedTitle = "";
			}
		} else {
			viewHolder.selectIcon.setVisibility(View.GONE);
			if (!TextUtil.isEmpty(currentDetail.topicTitle)
					&& currentDetail.tpid != 0) {
				encodedTitle = currentDetail.topicTitle + " ";
			} else {
				encodedTitle = "";
			}
		}

		// link1:点击话题打开话题页
		LinkSpan span1 = new LinkSpan(new LinkSpan.SpanCallback() {

			// Styles the topic prefix with a link color and 14sp size; the click reads tpid from
			// postList at click time, at the position captured for this row.
			@Override
			public void onSpanStyle(TextPaint ds) {
				ds.setColor(context.getResources().getColor(
						R.color.color_378ce3));
				ds.setTextSize(context.getResources().getDimensionPixelSize(
						R.dimen.dgq_text_size_14sp));
			}

			@Override
			public void onSpanClick(View widget) {
				Intent intent = new Intent(context, TopicActivity.class);
				intent.putExtra("tpid",
						postList.get(position).tpid);
				context.startActivity(intent);
			}
		});
		// link2:点击帖子内容打开评论
		LinkSpan span2 = new LinkSpan(new LinkSpan.SpanCallback() {

			@Override
			public void onSpanStyle(TextPaint ds) {
				// 不要标注
			}

			// Delegates to the row listener, which sees the title view's id (tv_msg_title) and
			// opens the comments or the item link, as a tap on the body would.
			@Override
			public void onSpanClick(View widget) {
				clickListener.onClick(widget);
			}
		});

		// Joins the topic prefix and the display text in the title view with the two spans
		// attached.
		InputValidator.setClickableText(viewHolder.titleText, context,
				encodedTitle, willShow, span1, span2);

		// This second listener also carries the row view, which likePost needs to redraw avatars;
		// that is why it serves the like, avatar, arrow-layout and recommendation views while
		// clickListener serves the rest.
		ItemClickListener listener = new ItemClickListener(position,
				currentDetail, viewHolder, view);

		viewHolder.arrowLayout.setOnClickListener(listener);// 箭头布局
		viewHolder.arrowButton.setOnClickListener(clickListener);// 箭头
		viewHolder.commonLayout.setOnClickListener(clickListener);// 通用布局
		viewHolder.imageContainer.setOnClickListener(clickListener);// 图片布局
		viewHolder.musicLayout.setOnClickListener(clickListener);// 音乐类型布局
		viewHolder.postNumLayout.setOnClickListener(clickListener);// 回复布局
		viewHolder.postNumButton.setOnClickListener(clickListener);// 回复图标
		viewHolder.postNumText.setOnClickListener(clickListener);// 回复文字
		viewHolder.towntalkTop.setOnClickListener(clickListener);
		viewHolder.playButton.setOnClickListener(clickListener);
		viewHolder.pauseButton.setOnClickListener(clickListener);

		viewHolder.recommendLayout.setOnClickListener(listener);
		viewHolder.recommendIcon.setOnClickListener(listener);
		viewHolder.recommendTitle.setOnClickListener(listener);

		viewHolder.likeEntry.setOnClickListener(clickListener);
		viewHolder.likeAvatar0.setOnClickListener(listener);
		viewHolder.likeAvatar1.setOnClickListener(listener);
		viewHolder.likeAvatar2.setOnClickListener(listener);
		viewHolder.likeAvatar3.setOnClickListener(listener);
		viewHolder.likeAvatar4.setOnClickListener(listener);

		viewHolder.goodLayout.setOnClickListener(listener);// 顶布局
		viewHolder.goodLayoutBack.setOnClickListener(listener);// 放大点击
		viewHolder.goodButton.setOnClickListener(listener);// 顶图标
		viewHolder.goodText.setOnClickListener(listener);// 顶数量

		return view;
	}

	/**
	 * 设置文字显示行数和显示全部文字
	 */
	private void trimText(TextView textView, boolean isNoImage) {
		// Shortens the title to four lines when the post has no images and to three otherwise,
		// cutting at the layout's end offset for the last kept line; text within the limit is kept
		// whole. For essence posts the result is also trimmed of surrounding spaces.
		int lengthall = textView.getText().length();
		int count = textView.getLineCount();
		String str = textView.getText().toString();
		if (isNoImage) {
			if (count >= 4) {
				int lineEnd = textView.getLayout().getLineEnd(3);
				if (lineEnd > 3) {
					str = textView.getText().subSequence(0, lineEnd).toString();
				}
			}
		} else {
			if (count >= 3) {
				int lineEnd = textView.getLayout().getLineEnd(2);
				if (lineEnd > 3) {
					str = textView.getText().subSequence(0, lineEnd).toString();
				}
			}
		}
		if (currentDetail.isEssence == 1) {
			textView.setText(str.trim());
		} else {
			textView.setText(str);
		}
	}

	/**
	 * position indexes the post's liker list, and indexes past its end do nothing, so the five
	 * avatar slots can share this method even when fewer likers exist.
	 */
	public void openUserCenter(JjbPostDetail currentDetail, int position) {
		Intent intent = new Intent();
		if (currentDetail.goodUidAvatar != null
				&& currentDetail.goodUidAvatar.size() > position) {
			UidInfo uidinfo = currentDetail.goodUidAvatar.get(position);
			intent.setClass(context, PersionalCenterActivity.class);
			intent.putExtra("uid", uidinfo.uid);
			intent.putExtra("avatar", uidinfo.fullAvatar);
			intent.putExtra("", uidinfo.sex);
			context.startActivity(intent);
		}
	}

	// 关注
	private void followUser(final JjbPostDetail detail) {
		// A blocking progress dialog stays up until the callback; success sets isFollow to 1 and
		// failure resets it to 0, each followed by a redraw. A failure message equal to the
		// blacklist text gets its own toast.
		progressDialog.showBlockingLoading("");
		SalaryBiz.getInstance(context).addAttention(detail.uid,
				new SalaryBiz.ApiCallback() {
					@Override
					public void onSuccess(Result bodyEntity) {
						dismissProgress();
						detail.isFollow = 1;
						BaseApp.showToast("");
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int num, String info) {
						dismissProgress();
						detail.isFollow = 0;
						if (info.equals("你已经被加入黑名单!")) {
							BaseApp.showToast("你已被TA加入黑名单!");
						} else {
							BaseApp.showToast("");
						}
						notifyDataSetChanged();
					}
				});
	}

	// 取消关注
	private void unfollowUser(final JjbPostDetail currentDetail) {
		// Mirror of followUser: success sets isFollow to 0 and failure restores 1.
		progressDialog.showBlockingLoading("");
		SalaryBiz.getInstance(context).removeAttention(currentDetail.uid,
				new SalaryBiz.ApiCallback() {
					@Override
					public void onSuccess(Result bodyEntity) {
						BaseApp.showToast("取消关注成功");
						dismissProgress();
						currentDetail.isFollow = 0;
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int num, String info) {
						dismissProgress();
						currentDetail.isFollow = 1;
						BaseApp.showToast("");
						notifyDataSetChanged();
					}
				});
	}

	/**
	 * 播放音乐
	 */
	private void playMusic(final JjbPostDetail currentDetail) {
		// Non-music posts skip everything except the flag at the end. A paused player holding this
		// same thread is resumed by sending message 1 to the player Handler kept in the data
		// table; any other case fetches the track info first and sends message 0 with it.
		if (currentDetail.type == 1) {
			if (baseApp.getMusicPlayerStatus() == MusicPlayerStatus.pause
					&& currentDetail.thid == playingThid) {
				Object handlerObj = baseApp.getDataTable("musicPlayerHandler",
						false);
				if (handlerObj != null) {// 得到播放Handler，通知线程播放音乐
					musicHandler = ((Handler) handlerObj);
					Message msg = new Message();
					msg.what = 1;
					musicHandler.sendMessage(msg);
				}
			} else {
				ApiConfig requestParams = ApiRequests
						.postMusicInfo(currentDetail.musicInfo.musicUrl);
				// The loading bar is found in the list by its "musicLoading" + thid tag, so it
				// belongs to whichever row currently shows this post.
				final ProgressBar pd = (ProgressBar) listView
						.findViewWithTag("musicLoading"
								+ currentDetail.thid);
				pd.setVisibility(View.VISIBLE);
				HttpRequest.request(requestParams, new ResponseCallback() {
					@Override
					public void onSuccess(int statusCode, String statusMessage,
                                  Object result) {
						pd.setVisibility(View.GONE);
						// Status 0 means success. The parsed track is marked pause and tied to
						// this thread before going to the player, and it is stored under musicInfo
						// even when no player Handler exists, so getView and the receiver read it.
						if (statusCode == 0) {
							Object handlerObj = baseApp.getDataTable(
									"musicPlayerHandler", false);
							if (handlerObj != null) {// 得到播放Handler，通知线程播放音乐
								musicInfo = MusicApi.parseMusic(result);
								musicInfo.musicPlayerStatus = MusicPlayerStatus.pause;
								musicInfo.playThid = currentDetail.thid;
								musicHandler = ((Handler) handlerObj);
								Message msg = new Message();
								msg.what = 0;
								msg.obj = musicInfo;
								musicHandler.sendMessage(msg);
							}
							baseApp.setDataTable("musicInfo", musicInfo);// 保存播放实体
							notifyDataSetChanged();
						}
					}

					// A failed fetch hides the bar and clears isMusicStarted, undoing the flag set
					// at the end of the method, then redraws.
					@Override
					public void onFailure(int statusCode, String statusMessage,
                                  Object result) {
						pd.setVisibility(View.GONE);
						isMusicStarted = false;
						BaseApp.showToast("操作失败");
						notifyDataSetChanged();
					}
				});
			}
		}
		// Set right after the request is issued, not when it completes, so rows show a started
		// state while the fetch is pending.
		isMusicStarted = true;
	}

	/**
	 * 听一下之后调用接口
	 */
	private void addMusicListen(final JjbPostDetail currentDetail,
			final ViewHolder holder) {
		// Reports a listen to the server; only on status 0 is the local count raised by one and
		// shown, and failures are ignored.
		ApiConfig requestParams = ApiRequests.playThreadMusic(currentDetail.thid
				+ "");
		HttpRequest.request(requestParams, new ResponseCallback() {

			@Override
			public void onSuccess(int statusCode, String statusMessage,
                          Object result) {
				if (statusCode == 0) {
					currentDetail.musicChcek = currentDetail.musicChcek + 1;
					holder.songArtistText
							.setText(currentDetail.musicChcek + "");
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(int statusCode, String statusMessage,
                          Object result) {
			}
		});
	}

	// 顶
	private void likePost(final JjbPostDetail currentDetail,
			TextView goodText, ImageView goodView, View convertView) {
		// Logged-out users are sent to the login screen. The like proceeds only with a network and
		// goodstatus 0; LikeHelper updates the count and avatars and plays the animation at once,
		// and goodstatus becomes 1 only when the request completes.
		if (BaseApp.userBaseInfos.loggedIn) {
			if (DensityUtil.isNetworkConnected() && currentDetail.goodstatus == 0) {
				LikeHelper
						.getInstance()
						.bindViews(currentDetail.good,
								currentDetail.goodUidAvatar, goodText, goodView)
						.addAvatar(3)
						.playLikeAnimationAll(null, postFragment, centerFragment,
								null)
						.showAvatars(currentDetail.goodUidAvatar.size(),
								convertView, true, currentDetail.thid)
						.sendPraiseRequest(currentDetail.thid,
								new OnActionListener() {

									@Override
									public void onMessage(String message) {
									}

									@Override
									public void onComplete() {
										currentDetail.goodstatus = 1;
									}

								});

			}
		} else {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * Each time a comment screen opens, a new Handler bound to that one post replaces the one
	 * registered in BaseApp, so messages from elsewhere update the post opened most recently. It
	 * uses the calling thread's looper, which is the UI thread for clicks.
	 */
	private void initHandler(final JjbPostDetail currentDetail) {
		postHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Message 0 carries new reply and like counts; the current user is put first among
				// likers and one entry is cut, so [A,B,C] becomes [me,A,B,C] and then [me,A,B].
				case 0: {
					int posts = msg.getData().getInt("posts");
					int good = msg.getData().getInt("good");
					int goodstatus = msg.getData().getInt("goodStatus");
					currentDetail.posts = posts;
					currentDetail.good = good;
					currentDetail.goodstatus = goodstatus;
					UidInfo info = new UidInfo();
					info.fullAvatar = BaseApp.userBaseInfos.fullAvatar;
					info.sex = BaseApp.userBaseInfos.sex;
					info.uid = BaseApp.userBaseInfos.uid;
					info.nickname = BaseApp.userBaseInfos.nickname;

					currentDetail.goodUidAvatar.add(0, info);
					if (currentDetail.goodUidAvatar.size() > 3) {
						currentDetail.goodUidAvatar.remove(3);
					}

					notifyDataSetChanged();
				}
					break;
				// Message 1 changes only the follow flag, without a redraw.
				case 1:
					int isfollow = msg.getData().getInt("isFollow");
					currentDetail.isFollow = isfollow;
					break;
				// Message 10 updates the reply count; zero or negative counts are ignored.
				case 10:// 回复数更新
					int posts = msg.getData().getInt("posts");
					if (posts > 0) {
						currentDetail.posts = posts;
						notifyDataSetChanged();
					}
					break;
				// Message 803 reports a failed download: it shows a toast, drops the post from the
				// download list and stores that list under downList; case 12 below then runs on
				// the same message data.
				case 803:
					String downErrorTips = "";
					if (DensityUtil.isNetworkConnected()) {
						downErrorTips = "下载失败，请重新下载";
					} else {
						downErrorTips = "";
					}
					Toast.makeText(context, downErrorTips,
							Toast.LENGTH_LONG).show();
					if (HandlerUtil.containsPackage(downloadList,
							currentDetail.appPackage)) {
						downloadList.remove(currentDetail);
					}
					BaseApp.getInstance().setDataTable("downList",
							downloadList);
					notifyDataSetChanged();
					// 继续执行删除处理
				case 12:
					int isdel12 = msg.getData().getInt("isdel");
					int position = msg.getData().getInt("position");
					if (isdel12 == 1) {
						postList.remove(position);
						notifyDataSetChanged();
					}
					break;
				// Message 159 removes the row at arg2 when arg1 is 1 and arg2 is not negative;
				// with arg1 equal to 1 the redraw happens either way.
				case 159:
					if (msg.arg1 == 1) {
						int location = msg.arg2;
						if (location >= 0) {
							postList.remove(location);
						}
						notifyDataSetChanged();
					}
					break;
				default:
					break;
				}

			}

		};
		baseApp.setHandler(postHandler);
	}

	/** 打开评论 **/
	private void openComments(boolean isComment, JjbPostDetail currentDetail,
			boolean isFrist, ViewHolder holder, int position) {
		// Registers the update Handler before leaving so the comment screen can report back.
		// Tapping to comment while logged out redirects to the login screen, though all extras are
		// still attached. The extras copy the post's counts, author and circle; music posts (type
		// 1) add track fields and type 4 posts add the recommended circle.
		initHandler(currentDetail);
		Intent intent = new Intent();
		intent.setClass(context, CommentsActivity.class);
		if (isComment && !BaseApp.isLogin()) {
			intent.setClass(context, LoginActivity.class);
		}
		if (postFragment != null) {
			intent.putExtra("is_post", true);
			SensorsTracker.trackClick("频道-点击帖子", holder.commonLayout);
		} else {
			intent.putExtra("is_post", false);
		}
		if (currentDetail.users.uid != BaseApp.userBaseInfos.uid) {
			SensorsTracker.trackClick("用户主页-点击帖子", holder.commonLayout);
		}

		intent.putExtra("isFristComm", isFrist);
		intent.putExtra("openKB", isComment);
		intent.putExtra("url", currentDetail.towntalkInfo.fullIcon);
		intent.putExtra("uid", currentDetail.uid);
		intent.putExtra("tuid", targetUid);
		intent.putExtra("", currentDetail.tid);
		intent.putExtra("thid", currentDetail.thid);
		intent.putExtra("message", currentDetail.textMessage);
		intent.putExtra("author", currentDetail.author);
		intent.putExtra("good", currentDetail.good);
		intent.putExtra("goodstatus", currentDetail.goodstatus);
		intent.putExtra("posts", currentDetail.posts);
		intent.putExtra("datetime", currentDetail.users.addtime);
		intent.putExtra("avatar", currentDetail.users.fullAvatar);
		intent.putExtra("", currentDetail.users.sex);
		intent.putExtra("posttype", currentDetail.type);
		intent.putExtra("displays", currentDetail.threadDisplays);
		intent.putExtra("rank", currentDetail.users.rank);
		intent.putExtra("towntalk", currentDetail.towntalkInfo.towntalk);
		intent.putExtra("follow", currentDetail.isFollow);
		intent.putExtra("position", position);
		intent.putExtra("type", 5);

		if (currentDetail.type == 1) {
			intent.putExtra("musicURL", currentDetail.musicInfo.musicUrl);
			intent.putExtra("singer", currentDetail.musicInfo.artist);
			intent.putExtra("musicName", currentDetail.musicInfo.musicName);
			intent.putExtra("", currentDetail.musicInfo.pic);
			intent.putExtra("music_listen", currentDetail.musicChcek);
			intent.putExtra("lyric_url", currentDetail.musicInfo.lyricUrl);
		}

		if (currentDetail.type == 4) {
			intent.putExtra("recommendIcon",
					currentDetail.recomTowntalkInfo.fullIcon);
			intent.putExtra("recommendTitle",
					currentDetail.recomTowntalkInfo.towntalk);
			intent.putExtra("recommendTid",
					currentDetail.recomTowntalkInfo.tid);
		}

		context.startActivity(intent);
	}

	/**
	 * Opens the post list of the post's circle, passing the circle name and the post type.
	 */
	private void openPostList(JjbPostDetail currentDetail) {
		Intent intent = new Intent();
		intent.setClass(context, PostListActivity.class);
		intent.putExtra("", currentDetail.tid);
		intent.putExtra("towntalk", currentDetail.towntalkInfo.towntalk);
		intent.putExtra("posttype", currentDetail.posttype);
		context.startActivity(intent);
	}

	// 加载图片
	private void loadImage(ImageView imageView, String imageUrl) {
		// Load errors, including running out of memory, fall back to the default post picture set
		// as the view background.
		try {
			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					downloadHelper.getDisplayOptions(), displayOptions);
		} catch (Exception | OutOfMemoryError e) {
			imageView.setBackgroundResource(AvatarDefaults.getPostPhotoRes());
		}
	}

	private ImageLoadingConfig downloadHelper;

	private int currentPosition;

	private JjbPostDetail currentDetail;

	// 显示图片
	private void showImages(ViewHolder viewHolder, List<Image_ist> list,
			String url) {
		// Clears earlier thumbnails, then lays out by count: one image uses the post's main image
		// URL at a wide size, two or more use each entry's min URL in square cells, and beyond
		// three only the first three are drawn.
		viewHolder.imageContainer.removeAllViews();
		if (list.size() == 1) {
			LinearLayout.LayoutParams ffImageParams0 = new LinearLayout.LayoutParams(
					imageWidthBase * 10 / 17, LinearLayout.LayoutParams.WRAP_CONTENT);
			ffImageParams0.setMargins(leftPadding, topSpacing, 0, 0);

			ImageView imageView = createImageView();
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(ffImageParams0);
			viewHolder.imageContainer.addView(imageView);
			loadImage(imageView, url);
		} else if (list.size() == 2) {
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setPadding(leftPadding, 0, 0, 0);
			// Each of the two cells is a third of the screen width minus 20 density units: for
			// 1080 px at density 3, (1080 - 60) / 3 = 340 px squares.
			float bili = ScreenInfo.getDensity();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			float widthJuhao = width - bili * 20;
			for (int i = 0; i < list.size(); i++) {
				LinearLayout.LayoutParams ffImageParamsi = new LinearLayout.LayoutParams(
						(int) (widthJuhao / 3), (int) (widthJuhao / 3));
				ImageView imageView = createImageView();
				if (i == 0) {
					ffImageParamsi.setMargins(0, topSpacing, 0, 0);
				} else if (i == 1) {
					ffImageParamsi.setMargins(smallSpacing, topSpacing, 0, 0);
				}
				imageView.setLayoutParams(ffImageParamsi);
				linearLayout.addView(imageView);
				String url0 = list.get(i).min;
				loadImage(imageView, url0);
			}
			viewHolder.imageContainer.addView(linearLayout);
		} else if (list.size() > 2) {
			float bili = ScreenInfo.getDensity();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Three squares share the screen width less both side paddings and a 10dp gap, and the
			// middle cell's two 5dp margins fill that gap. With 1080 px, 48 px padding and 30 px
			// for 10dp: (1080 - 96 - 30) / 3 = 318 px each.
			int widthJuhao = width - leftPadding * 2;
			LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			linearLayout.setPadding(leftPadding, 0, leftPadding, 0);
			for (int i = 0; i < 3; i++) {
				LinearLayout.LayoutParams ffImageParamsi = new LinearLayout.LayoutParams(
						(int) ((float) (widthJuhao - DensityUtil.dpToPx(10.0F)) / 3),
						(int) ((float) (widthJuhao - DensityUtil.dpToPx(10.0F)) / 3));
				ImageView imageView = createImageView();
				if (i == 0) {
					ffImageParamsi.setMargins(0, topSpacing, 0, 0);
				} else if (i == 1) {
					ffImageParamsi.setMargins(smallSpacing, topSpacing,
							smallSpacing, 0);
				} else if (i == 2) {
					ffImageParamsi.setMargins(0, topSpacing, 0, 0);
				}
				imageView.setLayoutParams(ffImageParamsi);
				linearLayout.addView(imageView);
				String url0 = list.get(i).min;
				loadImage(imageView, url0);
			}
			viewHolder.imageContainer.addView(linearLayout);
		}
	}

	/**
	 * A gray shape background behind one pixel of padding gives each thumbnail a thin frame and a
	 * placeholder while loading.
	 */
	private ImageView createImageView() {
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(R.drawable.dgq_gray_shape);
		imageView.setPadding(1, 1, 1, 1);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	// 加载头像
	private void loadAvatar(ImageView imageView, String avatarUrl, int sex) {
		// A null or empty URL shows the sex-specific default avatar without a request; errors
		// during loading set that default as the background instead.
		try {
			if (null == avatarUrl || avatarUrl.equals("")) {
				imageView.setImageResource(AvatarDefaults.getDefaultAvatarRes(sex));
				return;
			}
			ImageLoader.getInstance().displayImage(avatarUrl, imageView,
					ImageOptions.getResourceLoader(sex).getDisplayOptions(),
					ImageOptions.getResourceLoader(sex).getListener());
		} catch (Exception | OutOfMemoryError e) {
			imageView.setBackgroundResource(AvatarDefaults.getDefaultAvatarRes(sex));
		}
	}

	/**
	 * 隐藏帖子操作对话框
	 */
	private void dismissCommentsDialog() {
		// Does nothing before the first menu has been built.
		if (commentsDialog != null) {
			commentsDialog.dismiss();
		}
	}

	// 帖子操作对话框
	private void showCommentMenu(final int position,
			final JjbPostDetail detail, List<Jurisdiction> list,
			final ViewHolder holder) {
		// Each action menu is built from the permission list the server returned. Delete and
		// recommend-to-hot leave the menu open until their confirm dialog is accepted, which then
		// closes it; the other actions close it at once.
		commentsDialog = new JurisdictionDialog(context, list,
				new JurisdictionDialog.JurisdictionListener() {

					@Override
					public void onFollow() {
						followUser(detail);
						dismissCommentsDialog();
					}

					@Override
					public void onCancelFollow() {
						unfollowUser(detail);
						dismissCommentsDialog();
					}

					@Override
					public void onDeleteThread() {
						confirmDelete(position, detail);
					}

					@Override
					public void onHideThread() {
						removePost(detail, position);
						dismissCommentsDialog();
					}

					@Override
					public void onTownTalkHot() {
						unrecommendPost(detail.thid);
						dismissCommentsDialog();
					}

					@Override
					public void onHotThread() {
						recommendToHot(detail);
						// 推荐到热门

					}

					@Override
					public void onReportThread() {
						showReportDialog(position, detail, holder);
						dismissCommentsDialog();
					}
				});
		if (commentsDialog != null) {
			commentsDialog.show();
		}
	}

	private void checkJurisdiction(final int position,
			final JjbPostDetail detail, final ViewHolder holder) {
		// Asks the server which actions the user may take on this thread, passing 7 as given; the
		// request runs on the IO scheduler and results arrive on the main thread, where an empty
		// or missing list only shows a toast.
		ApiClient.retrofit().create(DgqApiStores.class)
				.getOperation(detail.thid, 7)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new OnRequestCallback() {

					@Override
					public void onSuccess(Object o, Result bodyEntity) {
						handleJurisdictions((List<Jurisdiction>) o, bodyEntity);
					}

					public void handleJurisdictions(List<Jurisdiction> list,
							Result bodyEntity) {
						// Anything other than a non-empty list counts as no permitted action.
						if (list != null && list.size() > 0) {
							showCommentMenu(position, detail, list, holder);
						} else {
							BaseApp.showToast("");
						}
					}

					@Override
					public void onFailure(int num, String info) {
						Toast.makeText(context, info, Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * Calls addTownTalkHot for the thread behind a blocking progress dialog; the outcome only
	 * changes the toast, not the list.
	 */
	private void unrecommendPost(int thid) {
		progressDialog.showBlockingLoading("");
		SalaryBiz.getInstance(context).addTownTalkHot(thid,
				new SalaryBiz.ApiCallback() {
					@Override
					public void onSuccess(Result bodyEntity) {
						progressDialog.dismiss();
						BaseApp.showToast("");
					}

					@Override
					public void onFailure(int num, String info) {
						progressDialog.dismiss();
						BaseApp.showToast("");
					}
				});
	}

	// 推荐到热门
	private void recommendToHot(final JjbPostDetail currentDetail) {
		// Only for logged-in users; after confirm action 0 the thread goes to addHot, and success
		// marks it as essence so the next bind shows the essence icon.
		if (BaseApp.isLogin()) {
			confirmDialog.showConfirm("",
					new CAlterDialog.ResultCallback() {

						@Override
						public void onAlterResult(int action) {
							if (action == 0) {
								progressDialog
										.showBlockingLoading("正在推荐到热门...");
								SalaryBiz.getInstance(context).addHot(
										currentDetail.thid,
										new SalaryBiz.ApiCallback() {
											@Override
											public void onSuccess(
													Result bodyEntity) {
												dismissProgress();
												currentDetail.isEssence = 1;
												notifyDataSetChanged();
												BaseApp.showToast("推荐上热门成功");
											}

											@Override
											public void onFailure(int num,
													String info) {
												dismissProgress();
												BaseApp.showToast("");
											}
										});
								dismissCommentsDialog();
							}
						}
					});
		}
	}

	/**
	 * 删除确认对话框
	 */
	private void confirmDelete(final int position,
			final JjbPostDetail currentDetail) {
		// Deletion runs only for logged-in users and only after confirm action 0; on success the
		// row at the position captured when the menu opened is removed from the list.
		if (BaseApp.isLogin()) {
			confirmDialog.showConfirm("是否删除该帖子",
					new CAlterDialog.ResultCallback() {

						@Override
						public void onAlterResult(int action) {
							if (action == 0) {
								ApiClient
										.retrofit()
										.create(DgqApiStores.class)
										.getApiParamDeletePost(
												currentDetail.thid)
										.subscribeOn(Schedulers.io())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(new OnRequestCallback<Object>() {

											@Override
											public void onSuccess(Object o,
													Result bodyEntity) {
												dismissProgress();
												// 删除帖子
												postList.remove(position);
												BaseApp.showToast("");
												notifyDataSetChanged();
											}

											@Override
											public void onFailure(int num,
													String info) {
												dismissProgress();
												BaseApp.showToast("");
											}

										});

								dismissCommentsDialog();
							}
						}
					});
		}
	}

	/**
	 * Player Handler last fetched from the data table key musicPlayerHandler.
	 */
	Handler musicHandler;
	/**
	 * Track info last read from or written to the data table; starts as an empty MusicInfo.
	 */
	MusicInfo musicInfo = new MusicInfo();

	/** 更改举报布局 **/
	public void showReportDialog(final int position,
			final JjbPostDetail currentDetail, ViewHolder holder) {
		// The dialog is shown before its window content is replaced with the report layout, and
		// two of the entries are then hidden. The report entries share one ItemClickListener for
		// this post; cancel only closes the dialog.
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dgq_jubao_item_dialog);
		ItemClickListener listener = new ItemClickListener(position,
				currentDetail, holder);
		TextView tv_seqing, tv_weifa, tv_laji, tv_reshen, tv_xujia, tv_quxiao;
		tv_seqing = (TextView) window
				.findViewById(R.id.tv_jubao_seqing);
		tv_weifa = (TextView) window
				.findViewById(R.id.tv_jubao_weifa);
		tv_laji = (TextView) window
				.findViewById(R.id.tv_jubao_lajigg);
		tv_reshen = (TextView) window
				.findViewById(R.id.tv_jubao_reshengj);
		tv_xujia = (TextView) window
				.findViewById(R.id.tv_jubao_xujiagg);

		tv_quxiao = (TextView) window.findViewById(R.id.tv_pop_cancel);
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				alertDialog.cancel();
			}
		});

		tv_xujia.setVisibility(View.GONE);
		tv_weifa.setVisibility(View.GONE);

		tv_seqing.setOnClickListener(listener);
		tv_weifa.setOnClickListener(listener);
		tv_laji.setOnClickListener(listener);
		tv_reshen.setOnClickListener(listener);
		tv_xujia.setOnClickListener(listener);
	}

	/**
	 * Calls moveThread for the post; on success the row is removed from the local list and
	 * redrawn, on failure only a toast appears.
	 */
	private void removePost(final JjbPostDetail currentDetail,
			final int position) {
		progressDialog.showLoadingWithoutBar("");
		SalaryBiz.getInstance(context).moveThread(currentDetail.thid,
				new SalaryBiz.ApiCallback() {
					@Override
					public void onSuccess(Result bodyEntity) {
						dismissProgress();
						BaseApp.showToast("");
						postList.remove(position);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(int num, String info) {
						BaseApp.showToast("");
						dismissProgress();
					}
				});
	}

	/**
	 * Reloads images for visible rows by finding views through their tags: the post image by its
	 * URL, the author avatar by a view tagged with the avatar URL, and liker avatars by their
	 * "good_iv_" tags. The upper bound is exclusive, indexes past the list end stop the loop, and
	 * any exception is printed and ends the refresh.
	 */
	@Override
	public void refreshImages() {
		try {
			int first = getFirstVisiblePos();
			int last = getLastVisiblePos();
			for (int i = first; i < last; i++) {
				if (i >= postList.size()) {
					break;
				}
				// 刷新帖子图片
				String url = postList.get(i).image;
				ImageView imgView = (ImageView) listView.findViewWithTag(url);
				if (imgView != null) {
					ImageLoader.getInstance().displayImage(url, imgView,
							downloadHelper.getDisplayOptions(),
							downloadHelper.getListener());
				}

				// 刷新头像
				String avatarUrl = postList.get(i).users.fullAvatar;
				RoundImageView roundImageView = (RoundImageView) listView
						.findViewWithTag(avatarUrl);
				if (roundImageView != null) {
					ImageLoader.getInstance().displayImage(
							avatarUrl,
							roundImageView,
							ImageOptions
									.getResourceLoader(postList.get(i).users.sex).getDisplayOptions(),
							ImageOptions
									.getResourceLoader(postList.get(i).users.sex).getListener());
				}

				// 刷新在乎列表
				int goodLength = postList.get(i).goodInfoList.size();
				for (int j = 0; j < goodLength; j++) {
					String avatar = postList.get(i).goodInfoList.get(j)
							.getAvatar();
					RoundImageView imageView = (RoundImageView) listView
							.findViewWithTag("good_iv_"
									+ postList.get(i).thid + "" + j);
					if (imageView != null) {
						ImageLoader.getInstance().displayImage(
								avatar,
								imageView,
								ImageOptions.getResourceLoader(
										postList.get(i).goodInfoList.get(j)
												.getSex()).getDisplayOptions(),
								ImageOptions
										.getResourceLoader(
												postList.get(i).goodInfoList
														.get(j).getSex()).getListener());
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Holds one post with its position and view holder; the row view is set only through the
	 * four-argument constructor, which the like handling needs.
	 */
	class ItemClickListener implements View.OnClickListener {
		private JjbPostDetail detail;
		private int position;
		private ViewHolder holder;
		private View convertView;

		public ItemClickListener(int position, JjbPostDetail detail,
				ViewHolder holder) {
			this.detail = detail;
			this.position = position;
			this.holder = holder;
		}

		public ItemClickListener(int position, JjbPostDetail detail,
				ViewHolder holder, View convertView) {
			this.detail = detail;
			this.position = position;
			this.holder = holder;
			this.convertView = convertView;
		}

		@SensorsDataInstrumented
		@Override
		public void onClick(View v) {
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			Intent intent = new Intent();
			// Dispatch is by the id of the tapped view, so one listener serves many views, and an
			// id with no case does nothing beyond the tracking call.
			switch (v.getId()) {
			case R.id.tv_include_item_towntalk_top:
				if (detail.tid != 1) {
					openPostList(detail);
				}
				break;
			case R.id.ll_post_common:
			case R.id.iv_include_item_image:
			case R.id.tv_msg_title:
				// Show types 3 and 4 open the item's own link; any other post opens the comment
				// screen without the keyboard.
				if (detail.showType == 3 || detail.showType == 4) {
					openItemLink(detail);
				} else {
					openComments(false, detail, false, holder, position);
				}
				break;
			case R.id.ib_comments_arrow_towntalk_btn:
			case R.id.ib_comments_arrow_towntalk:
				SensorsTracker.trackClick("用户主页-帖子处按钮", holder.arrowLayout);
				if (BaseApp.isLogin()) {
					checkJurisdiction(position, detail, holder);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.iv_recommend_topicicon:
			case R.id.tv_recommend_topictitle:
				if (detail.showType == 3 || detail.showType == 4) {
					openItemLink(detail);
				} else {
					openComments(false, detail, false, holder, position);
				}
				break;
			case R.id.bnt_include_item_bottom_postnum_new:
			case R.id.tv_include_item_bottom_postnum_new:
			case R.id.ll_include_item_bottom_postnum_new:
				// With replies, isFrist is passed true and the keyboard stays closed; with none,
				// the keyboard is requested, which sends logged-out users to login.
				if (detail.posts > 0) {
					openComments(false, detail, true, holder, position);
				} else {
					openComments(true, detail, false, holder, position);
				}
				break;
			case R.id.btn_include_item_bottom_good_new:
			case R.id.tv_include_item_bottom_good_new:
			case R.id.ll_include_item_bottom_good_new:
			case R.id.ll_include_item_bottom_good_new_back:
				// 顶赞
				if (DensityUtil.isNetworkConnected()) {
					// Without a network only a toast appears; with one, a post already liked
					// (goodstatus not 0) ignores the tap.
					if (detail.goodstatus == 0) {
						SensorsTracker.trackClick("用户主页-点赞",
								holder.goodLayout);
						likePost(detail, holder.goodText, holder.goodButton,
								convertView);
					}
				} else {
					// 没网不行
					BaseApp.showToast("当前网络不可以,请检查网络!");
				}
				break;
			case R.id.rl_include_item_music:
				if (detail.showType == 3 || detail.showType == 4) {
					openItemLink(detail);
				} else {
					openComments(false, detail, false, holder, position);
				}
				break;
			case R.id.rl_recommend_topic:
				if (detail.showType == 3 || detail.showType == 4) {
					openItemLink(detail);
				} else {
					openComments(false, detail, false, holder, position);
				}
				break;
			case R.id.iv_include_item_play:
				// 开始播放
				setPlayingThid(detail.thid);
				// The row is marked as the current music row, switched to the pause view, and
				// message 1 is sent to the player Handler; isMusicStarted is cleared so getView
				// keeps showing the pause view for this row.
				holder.playButton.setVisibility(View.GONE);
				holder.pauseButton.setVisibility(View.VISIBLE);
				Object handlerObj = baseApp.getDataTable(
						"musicPlayerHandler", false);
				if (handlerObj != null) {// 得到播放Handler，通知线程播放音乐
					musicHandler = ((Handler) handlerObj);
					Message msg = new Message();
					msg.what = 1;
					musicHandler.sendMessage(msg);
				}
				isMusicStarted = false;
				notifyDataSetChanged();
				break;
			case R.id.iv_include_item_pause:
				// 音乐暂停
				setPlayingThid(detail.thid);
				// The listen is reported before playback starts. initContext seeds musicIsFirst,
				// so the key is present; while it is true and WiFi is not connected a confirm
				// dialog appears, and accepting plays and clears the flag for later taps.
				// Otherwise playback starts directly.
				addMusicListen(detail, holder);
				connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				Object objIsFirst = baseApp.getDataTable("musicIsFirst", false);
				if (objIsFirst != null) {
					// 首次播放且未连接WiFi时弹出提示
					if ((Boolean) objIsFirst
							&& connectivityManager
									.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
									.getState() != NetworkInfo.State.CONNECTED) {
						confirmDialog
								.showDialogWithButtons(
										"",
										"你目前处于手机流量状态！",
										"", "",
										new CAlterDialog.ResultCallback() {

											@Override
											public void onAlterResult(
													int action) {
												switch (action) {
												case 0:
													holder.playButton
															.setVisibility(View.VISIBLE);
													holder.pauseButton
															.setVisibility(View.GONE);
													playMusic(detail);
													baseApp.setDataTable(
															"musicIsFirst",
															false);
													break;
												}
											}
										});
					} else {
						holder.playButton.setVisibility(View.VISIBLE);
						holder.pauseButton.setVisibility(View.GONE);
						playMusic(detail);
					}
				}
				notifyDataSetChanged();
				break;

			// The liker-list screen needs login; logged-out users go to the login screen.
			case R.id.iv_include_item_like_entry:

				SensorsTracker.trackClick("用户主页-在乎详情", holder.likeEntry);
				if (BaseApp.isLogin()) {
					intent.setClass(context, CommentsListActivity.class);
					intent.putExtra("uid", detail.uid);
					intent.putExtra("thid", detail.thid);
					intent.putExtra("good", detail.good);
					context.startActivity(intent);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;

			// Each avatar slot opens the profile of the liker at the same index in the post's
			// liker list.
			case R.id.iv_include_item_bottom_image_new_like0:
				if (BaseApp.isLogin()) {
					openUserCenter(detail, 0);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.iv_include_item_bottom_image_new_like1:
				if (BaseApp.isLogin()) {
					openUserCenter(detail, 1);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;

			case R.id.iv_include_item_bottom_image_new_like2:
				if (BaseApp.isLogin()) {
					openUserCenter(detail, 2);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.iv_include_item_bottom_image_new_like3:
				if (BaseApp.isLogin()) {
					openUserCenter(detail, 3);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			case R.id.iv_include_item_bottom_image_new_like4:

				if (BaseApp.isLogin()) {
					openUserCenter(detail, 4);
				} else {
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
				}
				break;
			}
		}
	}

	/**
	 * Updates only the two buttons of the track named in the stored MusicInfo, directly in views
	 * found by tag, without rebinding the list; rows off screen are not found and are set at their
	 * next bind.
	 */
	class MusicStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("music_status")) {// 影音状态广播
				try {
					Object obj = baseApp.getDataTable("musicInfo", false);
					if (obj != null) {
						musicInfo = (MusicInfo) obj;
						playingThid = musicInfo.playThid;
						// A playThid of 0 means no track, so no button is touched.
						if (playingThid != 0) {

							ImageView music_play = (ImageView) listView
									.findViewWithTag("musicPlay"
											+ playingThid);
							ImageView music_pause = (ImageView) listView
									.findViewWithTag("musicPause"
											+ playingThid);
							if (musicInfo.musicPlayerStatus == MusicPlayerStatus.playing) {
								if (music_play != null) {
									music_play.setVisibility(View.VISIBLE);
								}
								if (music_pause != null) {
									music_pause.setVisibility(View.GONE);
								}
							} else {
								if (music_play != null) {
									music_play.setVisibility(View.GONE);
								}
								if (music_pause != null) {
									music_pause.setVisibility(View.VISIBLE);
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
	 * Writes currentMusicThid, the row getView treats as last tapped, not the player-reported
	 * playingThid.
	 */
	public void setPlayingThid(int playingThid) {
		this.currentMusicThid = playingThid;
	}

	private IntentFilter receiverFilter;

	private MusicStatusReceiver musicStatusReceiver;

	private LocalBroadcastManager localBroadcastManager;

	private List<JjbPostDetail> downloadList;

	private ConnectivityManager connectivityManager;

	AlertDialog alertDialog;

	/**
	 * 关闭进度条
	 */
	private void dismissProgress() {
		// Does nothing when no dialog is showing.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 特殊帖子链接处理
	 */
	private void openItemLink(JjbPostDetail currentDetail) {
		// Show types 3 and 4 route by content type: 0 opens a web page with the "[jjb_uid]"
		// placeholder replaced by the user's id, 1 opens a circle post list whose id is the
		// trimmed URL text, and 2 opens the comment screen with a bundle whose thread id is parsed
		// from the URL. Other content types do nothing.
		Intent intent = new Intent();
		if (currentDetail.showType == 3 || currentDetail.showType == 4) {
			switch (currentDetail.content.type) {
			case 0:
				try {
					DataEncoder.encrypt(BaseApp.userBaseInfos.loginToken);
					String url = currentDetail.content.url.replace("[jjb_uid]",
							BaseApp.jJbUserUtil.user.jjbUid);
					if (url != null) {
						intent.setClass(context, WhiteWebviewActivity.class);
						intent.putExtra("loadurl", url);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				intent.setClass(context, PostListActivity.class);
				intent.putExtra("",
						Integer.parseInt(currentDetail.content.url.trim()));
				intent.putExtra("towntalk",
						currentDetail.towntalkInfo.towntalk);
				context.startActivity(intent);
				break;
			case 2:
				intent.setClass(context, CommentsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", currentDetail.content.url);
				bundle.putInt("", currentDetail.tid);
				bundle.putInt("adid", currentDetail.content.adid);
				bundle.putInt("thid",
						Integer.parseInt(currentDetail.content.url));
				bundle.putInt("type", currentDetail.content.type);
				bundle.putString("image", currentDetail.content.image);
				bundle.putString("author", currentDetail.author);
				bundle.putString("datetime", currentDetail.content.adddate + "");
				bundle.putString("avatar", currentDetail.users.fullAvatar);
				bundle.putInt("", currentDetail.users.sex);
				bundle.putInt("sort", currentDetail.content.sort);
				bundle.putString("desc", currentDetail.content.desc);
				bundle.putInt("displays", currentDetail.threadDisplays);
				bundle.putBoolean("isPost", true);
				intent.putExtra("thread", bundle);
				context.startActivity(intent);
				break;
			}
		}
	}

}
