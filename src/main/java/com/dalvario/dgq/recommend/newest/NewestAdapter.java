/*
 * Binds a list of PostDetailNewest posts into waterfall cards for a RecyclerView and routes taps
 * on those cards to other screens. onCreateViewHolder inflates the card and NewestViewHolder
 * caches its views; onBindViewHolder hands each position to fillItemView, which fills text, images
 * and the music or topic panel according to post.type and attaches ItemClickListener instances.
 * The listener dispatches on the tapped view's id to likePost, openComments, openPersonalCenter,
 * openPostList or direct activity launches, and several of these paths send users who are not
 * logged in to LoginActivity. openComments registers a Handler with the app so that messages sent
 * to it can update counts or remove posts in the shared items list, after which the whole adapter
 * is refreshed.
 */
package com.dalvario.dgq.recommend.newest;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.Comments.view.CommentsActivity;
import com.dalvario.dgq.ShareActivity;
import com.dalvario.dgq.TopicStatusAcivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.MusicInfo;
import com.dalvario.dgq.entity.enums.I1007Show;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;
import com.dalvario.dgq.entity.enums.MyMsgType;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.recommend.model.PostDetailNewest;
import com.dalvario.dgq.recommend.view.NewestFragment;
import com.dalvario.dgq.view.EmoticonsTextView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.retrofit.Result;
import com.dalvario.util.SalaryBiz;
import com.dalvario.util.SensorsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class NewestAdapter extends RecyclerView.Adapter<NewestAdapter.NewestViewHolder>{
	private Context context;
	/**
	 * Backing list read by getItemCount and fillItemView. setItems swaps this reference, and the
	 * Handler removes entries from it in place.
	 */
	private List<PostDetailNewest> items = new ArrayList<>();
	private boolean isMusicPlaying;
	/**
	 * Last MusicInfo read from the app data table while binding a music card; playingThid mirrors
	 * its playThid.
	 */
	private MusicInfo currentMusic;
	private int playingThid;
	/**
	 * Compared with the bound adapter position in fillItemView to choose which music button to
	 * show.
	 */
	private double playingPosition;
	private NewestFragment fragment;
	private BaseApp app;
	/**
	 * Added to the share intent only when it is non-empty.
	 */
	private String towntalk;
	/**
	 * Recreated on each openComments call and registered with the app, so each call replaces the
	 * previously registered handler.
	 */
	private Handler handler;
	/**
	 * Sent to CommentsActivity as the tuid extra.
	 */
	private int targetUid;
	/**
	 * Side length of square content images, fixed once in the constructor.
	 */
	private int imageSize;

	public NewestAdapter(Context context, MyMsgType myMsgType, I1007Show obj,
						 int screenWidth, NewestFragment fragment) {
		this.context=context;
		// Half the screen width minus 19 gives each column's image size. For example, a
		// screenWidth of 1080 gives 540 - 19 = 521.
		int width = (screenWidth / 2 - 19);
		this.imageSize = width;
		this.fragment = fragment;
		init(context);
	}

	/**
	 * Casts the application to BaseApp, which throws if it is another type. Resets the local
	 * playing flag, and seeds musicIsFirst with true only when the table has no value for that
	 * key.
	 */
	private void init(Context context) {
		this.context = context;
		app = (BaseApp) context.getApplicationContext();
		isMusicPlaying = false;
		if(app.getDataTable("musicIsFirst", false)==null)
			app.setDataTable("musicIsFirst", true);
	}
	@Override
	public void onBindViewHolder(NewestViewHolder holder, int position) {
		fillItemView(holder, position);
	}

	@Override
	public NewestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	/**
	 * Looks up the subviews of dgq_waterfall_item once per holder, so binding a recycled row does
	 * not repeat findViewById.
	 */
	public class NewestViewHolder extends RecyclerView.ViewHolder{
		public RoundImageView avatarView;
		public ImageView sexView;
		public RelativeLayout userLayout;
		public TextView nicknameView;
		public ImageView contentImage;
		public TextView locationView;
		public EmoticonsTextView titleView;
		public LinearLayout likeLayout;
		public TextView towntalkView;
		public LinearLayout goodLayout;
		public TextView goodCountView;
		public ImageView goodIcon;
		public RelativeLayout musicLayout;
		public ImageView playButton;
		public ImageView musicImage;
		public ImageView pauseButton;
		public TextView singerView;
		public TextView musicNameView;
		public TextView musicListenView;
		public ProgressBar musicLoading;
		public ImageView adminIcon;
		public RelativeLayout topicLayout;
		public ImageView topicIcon;
		public TextView topicTitleView;
		public RelativeLayout itemLayout;

		public NewestViewHolder(View view) {
			super(view);
			avatarView = (RoundImageView) view.findViewById(R.id.iv_include_item_user_head_image);
			sexView = (ImageView) view.findViewById(R.id.iv_include_item_user_sex_image);
			userLayout = (RelativeLayout) view.findViewById(R.id.RL_item_user);
			nicknameView = (TextView) view.findViewById(R.id.tv_include_item_head_user_nickname);
			contentImage = (ImageView) view.findViewById(R.id.iv_include_item_image);
			titleView = (EmoticonsTextView) view.findViewById(R.id.tv_msg_title);
			towntalkView = (TextView) view.findViewById(R.id.tv_include_item_towntalk);
			locationView = (TextView) view.findViewById(R.id.tv_include_item_bottom_location);
			goodLayout = (LinearLayout) view.findViewById(R.id.ll_include_item_bottom_good);
			goodCountView = (TextView) view.findViewById(R.id.tv_include_item_bottom_good);
			goodIcon = (ImageView) view.findViewById(R.id.btn_include_item_bottom_good);
			musicLayout = (RelativeLayout) view.findViewById(R.id.rl_include_item_music);
			playButton = (ImageView) view.findViewById(R.id.iv_include_item_play);
			musicImage = (ImageView) view.findViewById(R.id.iv_include_item_music_image);
			pauseButton = (ImageView) view.findViewById(R.id.iv_include_item_pause);
			singerView = (TextView) view.findViewById(R.id.tv_include_item_singer);
			musicNameView = (TextView) view.findViewById(R.id.tv_include_item_musicname);
			musicListenView = (TextView) view.findViewById(R.id.tv_include_item_musiclisten);
			musicLoading = (ProgressBar) view.findViewById(R.id.pb_include_item_music_loading);
			topicLayout = (RelativeLayout) view.findViewById(R.id.rl_recommend_topic);
			topicIcon = (ImageView) view.findViewById(R.id.iv_recommend_topicicon);
			topicTitleView = (TextView) view.findViewById(R.id.tv_recommend_topictitle);
			adminIcon = (ImageView) view.findViewById(R.id.iv_adm_icon);
			itemLayout = (RelativeLayout) view.findViewById(R.id.rl_newest);
		}
	}

	public NewestViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
		// Inflated with a null parent, so the root's layout_ attributes from the XML are not
		// applied and the RecyclerView supplies default params.
		final View view = LayoutInflater.from(context).inflate(R.layout.dgq_waterfall_item,null);
		return new NewestViewHolder(view);
	}

	/**
	 * Because holders are recycled, each branch below sets the visibility of the music, topic and
	 * content-image panels, and both user branches set nickname colour and sex-icon visibility.
	 * This keeps values from a previous post from showing through.
	 */
	public void fillItemView(final NewestViewHolder holder, final int position) {
		final PostDetailNewest post = items.get(position);
		final String contentUrls = post.images.image;
		final String avatarUrl =post.users.fullAvatar;
		String content = post.textMessage;
		// hasPic is true when the post has no image URL, so the image branches below run on
		// !hasPic.
		final boolean hasPic;
		if ( contentUrls == null || contentUrls.equals("")) {
			hasPic = true;
		} else{
			hasPic = false;
		}
		
		if (content == null) {
			content = "";
		} else {
			// The length check uses the trimmed text, but the cut is taken from the untrimmed
			// text. For example, a 150-character post becomes its first 120 characters plus "
			// ...".
			if(content.trim().length()>120){
				content = content.substring(0, 120) + " ...";
			}
		}
		
		// The URL becomes the avatar tag only when it is non-empty; otherwise the tag from a
		// recycled row stays.
		if (avatarUrl!=null&&!avatarUrl.equals("")) holder.avatarView.setTag(avatarUrl);
		holder.titleView.setText(content);
		// 处理匿名用户
		if (post.uid == 20001) {
			holder.sexView.setVisibility(View.GONE);
			holder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_046FDB));
			holder.nicknameView.setText("匿名圈友");
		} else {
			holder.sexView.setVisibility(View.VISIBLE);
			holder.nicknameView.setTextColor(context.getResources().getColor(R.color.color_1a1a1a));
			String author = post.author;
			// Names longer than six characters keep five characters plus "...". For example, a
			// 7-character name shows 5 characters and an ellipsis.
			if(author.length()>6){
				author = author.substring(0,5)+"...";
			}
			holder.nicknameView.setText(author);
		}
		bindUserAvatar(holder.avatarView, avatarUrl, holder.sexView, post.users.sex);
		// Type 1 is drawn as a music card, type 4 as a topic card, and any other type as a plain
		// post with an optional square image.
		switch(post.type){
		case 1:
			holder.contentImage.setVisibility(View.GONE);
			// Each music control's tag embeds the thread id. For example, thid 42 gives
			// musicLoading42, musicPlay42 and musicPause42.
			holder.musicLoading.setTag("musicLoading"+post.thid);
			holder.playButton.setTag("musicPlay" + post.thid);
			holder.pauseButton.setTag("musicPause"+post.thid);
			holder.topicLayout.setVisibility(View.GONE);
			holder.musicLayout.setVisibility(View.VISIBLE);
			holder.musicImage.setVisibility(View.VISIBLE);
			holder.singerView.setText(post.musicInfo.artist);
			holder.musicNameView.setText(post.musicInfo.musicName);
			holder.musicListenView.setText(post.musicChcek + "人听过");
			// Playback state is shared through the app data table. When present, its status is
			// copied onto the post with the matching thid, and a null status counts as stop.
			Object musicData = app.getDataTable("musicInfo", false);
			if (null != musicData) {
				currentMusic = (MusicInfo) musicData;
				playingThid = currentMusic.playThid;
				if(currentMusic.musicPlayerStatus==null){
					currentMusic.musicPlayerStatus = MusicPlayerStatus.stop;
				}
				if(post.thid==playingThid){
					post.musicPlayerStatus = currentMusic.getMusicPlayerStatus();
				}
				// The button shown here is replaced by the position check just below, whose
				// branches each set both buttons.
				switch(post.musicPlayerStatus){
				case pause:
					holder.playButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.VISIBLE);
					break;
				case playing:
					holder.playButton.setVisibility(View.VISIBLE);
					holder.pauseButton.setVisibility(View.GONE);
					break;
				case stop:
					holder.playButton.setVisibility(View.GONE);
					holder.pauseButton.setVisibility(View.VISIBLE);
					break;
				}
			}
			// playingPosition is a double, so the int position is widened for this comparison. On
			// other positions, the play button shows only when this post's thid is playing and the
			// app reports playing status.
			if(position==playingPosition){
				if(isMusicPlaying){
					holder.playButton.setVisibility(View.VISIBLE);
					holder.pauseButton.setVisibility(View.GONE);
				}else{
					holder.pauseButton.setVisibility(View.VISIBLE);
					holder.playButton.setVisibility(View.GONE);
				}
			}else{
				if(playingThid==post.thid&&app.getMusicPlayerStatus()==MusicPlayerStatus.playing){
					holder.playButton.setVisibility(View.VISIBLE);
					holder.pauseButton.setVisibility(View.GONE);
				}else{
					holder.pauseButton.setVisibility(View.VISIBLE);
					holder.playButton.setVisibility(View.GONE);
				}
			}
			// The music image only receives the URL as its tag; no image is loaded into it in this
			// method.
			if(!hasPic){
				holder.musicImage.setTag(contentUrls);
			}
			break;
		case 4:
			holder.topicLayout.setVisibility(View.VISIBLE);
			holder.musicLayout.setVisibility(View.GONE);
			holder.contentImage.setVisibility(View.GONE);
			holder.topicTitleView.setText(post.towntalkInfo.towntalk);
			holder.topicIcon.setTag("topicicon"+post.thid);
			// The topic icon loads through the plain loader, and the tag set just before
			// identifies it by thread id.
			loadImage(holder.topicIcon, post.towntalkInfo.fullIcon);
			break;
		default:
			if(!hasPic){
				holder.contentImage.setVisibility(View.VISIBLE);
				holder.contentImage.setTag(contentUrls);
				// Sizing runs before loading so the image fills a fixed imageSize by imageSize
				// box.
				setSquareSize(holder.contentImage);
				loadImage(holder.contentImage, contentUrls);
			}else{
				holder.contentImage.setVisibility(View.GONE);
			}
			holder.topicLayout.setVisibility(View.GONE);
			holder.musicLayout.setVisibility(View.GONE);
		}
		holder.userLayout.setVisibility(View.VISIBLE);
		// A zero like count shows as blank text instead of 0.
		if (post.good == 0) {
			holder.goodCountView.setText("");
		} else {
			holder.goodCountView.setText(post.good + "");
		}
		// goodstatus 1 marks a post the user has already liked and selects the pressed icon.
		if (post.goodstatus == 1) {
			holder.goodIcon.setImageResource(R.drawable.dgq_msg_like_img_down);
		} else {
			holder.goodIcon.setImageResource(R.drawable.dgq_msg_like_img);
		}
		// tid 1 and tid 2 get fixed labels; for other tids the topic name is cut to 10 characters.
		// If the name is empty and tid is neither 1 nor 2, a recycled view keeps its previous
		// label.
		if (post.tid == 1) {
			holder.towntalkView.setText("TA的动态");
		} else if(post.tid == 2){
			holder.towntalkView.setText("圈友推荐");
		}else if(!TextUtil.isEmpty(post.towntalkInfo.towntalk)){
			String towntalkText = post.towntalkInfo.towntalk;
			if (towntalkText.length() > 10) {
				towntalkText = towntalkText.substring(0, 10) + "...";
			}
			holder.towntalkView.setText(towntalkText);
		}
		// listener2 carries the holder because the like and topic-label cases read holder views.
		// listener has no holder and is attached only to views whose onClick cases do not touch
		// it.
		final ItemClickListener listener = new ItemClickListener(position, post);
		final ItemClickListener listener2 = new ItemClickListener(position, post, holder);
		holder.goodLayout.setOnClickListener(listener2);
		holder.goodCountView.setOnClickListener(listener2);
		holder.goodIcon.setOnClickListener(listener2);
		holder.contentImage.setOnClickListener(listener);
		holder.musicLayout.setOnClickListener(listener);
		holder.avatarView.setOnClickListener(listener);
		holder.nicknameView.setOnClickListener(listener);
		holder.titleView.setOnClickListener(listener);
		// Sets the label again, this time wrapping the topic name in grey 来自 … 圈子 HTML. This later
		// call decides what the label finally shows.
		if (post.tid == 1) {
			holder.towntalkView.setText("TA的动态");
		} else if(post.tid == 2){
			holder.towntalkView.setText("圈友推荐");
		}else if(!TextUtil.isEmpty(post.towntalkInfo.towntalk)){
			String towntalkText = post.towntalkInfo.towntalk;
			if (towntalkText.length() > 10) {
				towntalkText = towntalkText.substring(0, 10) + "...";
			}
			String color1 = "<font color='#7f7f7f'>来自"+"</font>";
			String color2 = "<font color='#7f7f7f'>"+"圈子"+"</font>";
			holder.towntalkView.setText(Html.fromHtml(color1+towntalkText+color2));
		}
		// Cities longer than three characters show three characters plus an ellipsis. post.city
		// must be non-null here.
		holder.locationView.setText(post.city.length()>3? (post.city.substring(0,3)+"...") : post.city);
		if(post.uid == 20001){
				holder.locationView.setText("保密");
		}
		holder.topicLayout.setOnClickListener(listener);
		holder.towntalkView.setOnClickListener(listener2);
		
	}

	/**
	 * Only swaps the reference; the adapter is not notified by this method.
	 */
	public void setItems(List<PostDetailNewest> items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
	/**
	 * 绑定头像
	 */
	private void bindUserAvatar(ImageView imageView, String url, ImageView sexView,int sex) {
		// The placeholder options and load listener come from a loader chosen by sex, and the sex
		// badge uses the icon for the same value.
		ImageLoader.getInstance().displayImage(url,imageView, ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
		sexView.setImageResource(AvatarDefaults.getHeadIconRes(sex));
	}

	private void loadImage(ImageView imageView, String url) {
		// Same image loader with the plain options, used for content images and topic icons.
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getPlainLoader().getDisplayOptions(), ImageOptions.getPlainLoader().getListener());
	}
	
	/**
	 * 根据屏幕宽度设置图片正方形
	 */
	private void setSquareSize(View view) {
		// getLayoutParams must be non-null. The image is a child inside the inflated item, so it
		// has params from its parent, and they are changed in place and reapplied.
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = imageSize;
		layoutParams.width = imageSize;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Captures the post and its bind-time position. onClick switches on the tapped view's id, so
	 * one instance serves several views of the same row.
	 */
	class ItemClickListener implements View.OnClickListener {
		private PostDetailNewest post;
		private int position;
		private NewestViewHolder holder;

		public ItemClickListener(int position, PostDetailNewest post) {
			this.post = post;
			this.position = position;
		}

		public ItemClickListener(int position, PostDetailNewest post,
								 NewestViewHolder holder) {
			this.post = post;
			this.position = position;
			this.holder = holder;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			// Reports the click to the analytics SDK before it is handled.
			SensorsDataAutoTrackHelper.trackViewOnClick(view);

			switch (view.getId()) {
				// Share entry: for a logged-in user, ShareActivity receives the post's fields,
				// with an empty image string when the post has no image; otherwise the login
				// screen opens.
				case R.id.ib_include_item_head_user_arrow:
				case R.id.ll_include_item_head_user_arrow:
					Intent intent = new Intent();
					if (BaseApp.isLogin()) {
						intent.setClass(context, ShareActivity.class);
						intent.putExtra("from_where", "PostedAdapter");
						intent.putExtra("thid", post.thid);
						intent.putExtra("tid", post.tid);
						if (towntalk != null && !towntalk.equals("")) {
							intent.putExtra("towntalk", towntalk);
						}
						intent.putExtra("shareType", 1);
						intent.putExtra("controllType", 1);
						if (post != null && post.images != null) {
							if (post.images.image == null || post.images.image.equalsIgnoreCase("")) {
								intent.putExtra("image", "");
							} else {
								intent.putExtra("image", post.images.image);
							}
						} else {
							intent.putExtra("image", "");
						}
						intent.putExtra("message", post.textMessage);
						intent.putExtra("position", position);
						intent.putExtra("author", post.author);
						intent.putExtra("uid", post.uid);
						intent.putExtra("headImage_url", post.users.fullAvatar);
						intent.putExtra("sex", post.users.sex);
						intent.putExtra("rank", post.users.rank);

					} else {
						intent.setClass(context, LoginActivity.class);
					}
					context.startActivity(intent);
					break;
				// Taps on play, pause, the content image and the music card all open the comments
				// screen rather than controlling playback.
				case R.id.iv_include_item_play:
					openComments(false,post,false,position);
					break;
				case R.id.iv_include_item_image:
					openComments(false,post,false,position);
					break;
				case R.id.iv_include_item_pause:
					openComments(false,post,false,position);
					break;
				case R.id.rl_include_item_music:
					openComments(false,post,false,position);
					break;
				case R.id.btn_include_item_bottom_good:
				case R.id.ll_include_item_bottom_good:
				case R.id.tv_include_item_bottom_good:
					// This case reads holder views, so it relies on a listener built with a
					// holder, as listener2 is.
					SensorsTracker.trackClick("好看-最新-点赞", holder.goodLayout);
					likePost(post.thid, post, holder.likeLayout, holder.goodCountView, holder.goodIcon, holder.goodLayout);
					break;
				case R.id.iv_include_item_user_head_image:
				case R.id.tv_include_item_head_user_nickname:
					// The anonymous uid only gets a toast, and the personal centre is not opened.
					if (post.uid == 20001) {
						Toast.makeText(context, "不能查看匿名者个人中心~", Toast.LENGTH_SHORT).show();
						return;
					}
					openPersonalCenter(post,position);
					break;
				case R.id.tv_msg_title:
					openComments(false, post,false,position);
					break;
				case R.id.rl_recommend_topic:
					// The topic name, not the numeric tid, is sent under the tid extra.
					Intent topicIntent = new Intent();
					if (BaseApp.isLogin()) {
						topicIntent.setClass(context, TopicStatusAcivity.class);
						topicIntent.putExtra("tid", post.towntalkInfo.towntalk);
						context.startActivity(topicIntent);
					} else {
						topicIntent.setClass(context, LoginActivity.class);
						context.startActivity(topicIntent);
					}
					break;
				case R.id.tv_include_item_towntalk:
					// The tid 1 label opens nothing; any other tid opens the post list for that
					// post.
					if(post.tid!=1){
						SensorsTracker.trackClick("好看-最新-详细频道", holder.towntalkView);
						openPostList(post);
					}
					break;
			}

		}

	}

	/**
	 * Applies the like locally before the server answers: it sets goodstatus to 1, increments
	 * good, shows the pressed icon and puts the current user first in goodUidAvatar. It then plays
	 * the animation and sends the request. A tap on an already-liked post, or while offline, does
	 * nothing; a user who is not logged in goes to login.
	 */
	private void likePost(int thid, final PostDetailNewest post, LinearLayout likeIcon,
						  final TextView countView, final ImageView goodIcon, LinearLayout likeCount) {
		try {
			if (BaseApp.isLogin()) {
				if (DensityUtil.isNetworkConnected()) {
					if (post.goodstatus == 0) {
						post.goodstatus = 1;
						post.good += 1;
						if (post.good == 0) {
							countView.setText("");
						} else {
							countView.setText(post.good + "");
						}
						goodIcon.setImageResource(R.drawable.dgq_msg_like_img_down);
						PostDetailNewest.GoodUidAvatarBean guab = new PostDetailNewest.GoodUidAvatarBean();
						guab.fullAvatar = BaseApp.userBaseInfos.fullAvatar;
						guab.sex = BaseApp.userBaseInfos.sex;
						guab.uid = BaseApp.userBaseInfos.uid;
						post.goodUidAvatar.add(0, guab);
						// After one insert at index 0, at most one entry can exceed four. For
						// example, five entries become four, with the newest first.
						if (post.goodUidAvatar.size() > 4) {
							post.goodUidAvatar.remove(4);
						}
						notifyDataSetChanged();

						// Window coordinates of the like icon; the animation starts 50 dp above
						// it.
						int[] location = new int[2];
						goodIcon.getLocationInWindow(location);
						int offsetX = location[0]; // 获取控件的X轴位置
						int offsetY = location[1]; // 获取控件的Y轴位置
						fragment.playLikeAnimation(offsetX , offsetY - DensityUtil.dpToPx(50.0F));
						SalaryBiz.getInstance(context).addPostLike(thid, new SalaryBiz.ApiCallback() {

							@Override
							public void onSuccess(Result result) {
								post.goodstatus = 1;
								notifyDataSetChanged();
							}

							@Override
							public void onFailure(int errorCode, String strMsg) {
								// On failure only goodstatus is reset to 0 before the refresh.
								post.goodstatus = 0;
								notifyDataSetChanged();
							}
						});
					}
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
	/**
	 * Builds a Handler on the calling thread's looper, bound to this post, and registers it with
	 * the app. what 0 copies posts, good and goodStatus from the bundle, and what 10 updates posts
	 * only when the value is positive. what 12 removes the row at arg1 when arg2 is positive, and
	 * the row at the bundle's position when isdel is 1.
	 */
	private void initHandler(final PostDetailNewest post) {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 0:
						String posts = msg.getData().getInt("posts") + "";
						String good = msg.getData().getInt("good") + "";
						String goodStatus = msg.getData()
								.getInt("goodStatus") + "";
						post.posts = Integer.parseInt(posts);
						post.good = Integer.parseInt(good);
						post.goodstatus = Integer.parseInt(goodStatus);
						notifyDataSetChanged();
						break;
					case 10:
						String newposts = msg.getData().getInt("posts") + "";
						if (Integer.parseInt(newposts) > 0) {
							post.posts = Integer.parseInt(newposts);
							notifyDataSetChanged();
						}
						break;
					case 12:
						int flag = msg.arg2;
						final int positions = msg.arg1;
						if (flag > 0 && positions >= 0) {
							items.remove(positions);
							// The full refresh rebinds every row, so each row's listeners receive
							// the shifted positions.
							notifyDataSetChanged();
						}
						int isdel = msg.getData().getInt("isdel");
						int position = msg.getData().getInt("position");
						if (isdel == 1) {
							items.remove(position);
							notifyDataSetChanged();
						}
						break;
					default:
						break;
				}
			}
		};
		app.setHandler(handler);
	}
	/**
	 * Every caller in this class passes false for openKB and isFristComment, so the comments
	 * screen opens here, because the login redirect applies only when openKB is true.
	 */
	private void openComments(boolean openKB, PostDetailNewest post,boolean isFristComment,int postion){
		initHandler(post);
		MobclickAgent.onEvent(context, "fx-zx-tz");
		Intent intent1 = new Intent();
		intent1.setClass(context, CommentsActivity.class);
		if (openKB && !BaseApp.isLogin())
			intent1.setClass(context, LoginActivity.class);
		intent1.putExtra("isFristComm", isFristComment);
		intent1.putExtra("openKB", openKB);
		intent1.putExtra("url", post.images.image);
		intent1.putExtra("uid", post.uid);
		intent1.putExtra("tuid", targetUid);
		intent1.putExtra("tid", post.tid);
		intent1.putExtra("thid", post.thid);
		intent1.putExtra("message", post.textMessage);
		intent1.putExtra("author", post.author);
		intent1.putExtra("good", post.good);
		intent1.putExtra("goodstatus", post.goodstatus);
		intent1.putExtra("posts", post.posts);
		intent1.putExtra("avatar", post.users.fullAvatar);
		intent1.putExtra("sex", post.users.sex);
		intent1.putExtra("tag", post.city);
		intent1.putExtra("posttype", post.type);
		intent1.putExtra("displays", post.displays);
		intent1.putExtra("rank", post.users.rank);
		intent1.putExtra("type", 2);
		intent1.putExtra("position", postion);
		// Music extras are added only for type 1, the type whose musicInfo the card also reads.
		if (post.type == 1) {
			intent1.putExtra("musicURL", post.musicInfo.musicUrl);
			intent1.putExtra("singer", post.musicInfo.artist);
			intent1.putExtra("musicName", post.musicInfo.musicName);
			intent1.putExtra("songPic", post.musicInfo.pic);
			intent1.putExtra("music_listen", post.musicChcek);
			intent1.putExtra("lyric_url", post.musicInfo.lyricUrl);
		}
		int type = post.type;
		// Requires towntalkInfo to be non-null for every post type.
		intent1.putExtra("towntalk", post.towntalkInfo.towntalk);
		context.startActivity(intent1);
	}
	/**
	 * Opens the author's personal centre with their profile fields and list position, or the login
	 * screen when not logged in.
	 */
	private void openPersonalCenter(PostDetailNewest post,int position){
		Intent intent;
		intent = new Intent();
		if(BaseApp.isLogin()){
			intent.setClass(context, PersionalCenterActivity.class);
			intent.putExtra("author", post.author);
			intent.putExtra("uid", post.uid);
			intent.putExtra("avatar", post.users.fullAvatar);
			intent.putExtra("sex", post.users.sex);
			intent.putExtra("rank", post.users.rank);
			intent.putExtra("position", position);
			intent.putExtra("isPost", true);
			intent.putExtra("towntalk", post.towntalkInfo.towntalk);
			context.startActivity(intent);
		} else {
			intent.setClass(context,LoginActivity.class);
			context.startActivity(intent);
		}
	}
	/**
	 * Opens the post list for the post's tid and topic name, without a login check.
	 */
	private void openPostList(PostDetailNewest post){
		Intent intent;
		intent = new Intent();
		intent.setClass(context, PostListActivity.class);
		intent.putExtra("tid", post.tid);
		intent.putExtra("towntalk", post.towntalkInfo.towntalk);
		intent.putExtra("posttype", post.type);
		context.startActivity(intent);
	}
}
