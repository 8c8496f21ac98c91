/*
 * Shows a pinned notice identified by the pkid intent extra. loadNotice fetches it, and showNotice
 * parses the header and its long message into EditData items shown through a CommentsAdapter.
 * bindHeader then fills in the author's avatar, nickname, rank, sex icon and post time. When the
 * notice's uid matches the current user, the arrow button opens a dialog offering edit, which
 * starts PostActivity in notice-modify mode, or delete, which asks for confirmation and calls the
 * delete API. Two preference flags are involved: a true add_notice makes onResume reload, and
 * delete_notice is set after a successful delete.
 */
package com.dalvario.dgq;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.Comments.adapter.CommentsAdapter;
import com.dalvario.dgq.Comments.model.CommentsHead;
import com.dalvario.dgq.Comments.model.EditData;
import com.dalvario.dgq.data.parser.CommentsHeadParser;
import com.dalvario.dgq.easemob.hxchat.utils.LongMessageUtils;
import com.dalvario.dgq.http.ApiRequester;
import com.dalvario.dgq.http.ApiUrls;
import com.dalvario.dgq.http.JsonUtils;
import com.dalvario.dgq.http.RequestSender;
import com.dalvario.dgq.http.ResponseCallback;
import com.dalvario.dgq.http.ResponseListener;
import com.dalvario.dgq.image.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.util.DateUtil;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.helper.AvatarDefaults;
import com.dalvario.dgq.widget.ConfirmDialog;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton; // 返回按钮
	private ImageView arrowButton; // 下拉按钮
	private TextView titleText; // 标题
	private AutoListViewWithScrollView commentsListView; // 评论列表
	private CommentsAdapter commentsAdapter; // 评论适配器
	private ApiRequester noticeLoader;
	private RoundImageView userHeadImage; // 用户头像
	private TextView nicknameText; // 论坛昵称
	private TextView dateText; // 时间显示
	private TextView locationText; // 位置显示
	private ImageView sexImage; // 性别图标
	private RankGroup rankGroup; // 等级图标
	private CommentsHead commentsHead; // 评论头
	private CommentsHeadParser commentsHeadParser; // 评论头解析
	private int tid; // 话题tid
	private int pkid; // 帖子id
	private int userSex; // 用户性别
	/**
	 * Starts empty and is replaced only when the parsed notice has a longMessage, so a notice
	 * without one keeps the previous list.
	 */
	private List<EditData> editDataList;
	private AlertDialog actionDialog;
	private TextView dialogTitleText; // 弹出框标题
	private TextView blackListText; // 黑名单或者编辑
	private TextView reportText; // 举报或者删除
	private ConfirmDialog confirmDialogHelper;
	private String noticeTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jjb_topic_notice);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		// add_notice is only read here and not reset, so while it stays true every resume fetches
		// the notice again, on top of the load already made in initData.
		if (preferences.getBoolean("add_notice", false)) {
			loadNotice();
		}
		super.onResume();
	}

	@Override
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleText = (TextView) findViewById(R.id.tv_back);
		titleText.setText("置顶公告");
		arrowButton = (ImageView) findViewById(R.id.ib_arrow);
		commentsListView = (AutoListViewWithScrollView) findViewById(R.id.alv_comments_lv);
		commentsListView.setFocusable(false);
		userHeadImage = (RoundImageView) findViewById(R.id.iv_include_item_user_head_image);
		nicknameText = (TextView) findViewById(R.id.tv_include_item_head_user_nickname);
		sexImage = (ImageView) findViewById(R.id.iv_include_item_user_sex_image);
		rankGroup = (RankGroup) findViewById(R.id.rank_group);
		rankGroup.setVisibility(View.VISIBLE);
		dateText = (TextView) findViewById(R.id.tv_include_item_head_user_datetime_jingxuan);
		dateText.setVisibility(View.VISIBLE);
		locationText = (TextView) findViewById(R.id.tv_include_item_bottom_location);
		locationText.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// 实例帖子评论
		noticeLoader = new ApiRequester(mContext);
		commentsHead = new CommentsHead();
		commentsHeadParser = new CommentsHeadParser();
		editDataList = new ArrayList<EditData>();
		confirmDialogHelper = new ConfirmDialog(mContext);
		Intent intent = getIntent();
		// Missing extras default to 0; pkid is the id used for loading, editing and deleting.
		tid = intent.getIntExtra("tid", 0);
		pkid = intent.getIntExtra("pkid", 0);
		noticeTitle = intent.getStringExtra("tv_post_list_title");
		loadNotice();
		backButton.setOnClickListener(this);
		arrowButton.setOnClickListener(this);
		userHeadImage.setOnClickListener(this);
	}

	/**
	 * 加载数据
	 */
	private void loadNotice() {
		String url = ApiUrls.noticeDetailUrl(pkid);
		RequestSender.send(url, new ResponseListener() {
			// A failed request leaves whatever was last shown on screen.
			@Override
			public void onFailure(int flag, String msg, Object obj) {
			}

			@Override
			public void onCache(int flag, String msg, Object obj) {
				// Cached and fallback data are shown whatever their flag, while fresh data is
				// shown only when flag is 0, so showNotice can run twice for one load, once from
				// cache and again on success.
				showNotice(obj);
			}

			@Override
			public void onSuccess(int flag, String msg, Object obj) {
				if (flag == 0) {
					showNotice(obj);
				}
			}

			@Override
			public void onFallback(int flag, String msg, Object obj) {
				showNotice(obj);
			}
		});
	}

	/**
	 * 显示数据到ui
	 */
	private void showNotice(Object obj) {
		// Each call replaces commentsHead, which the later clicks read for uid and tid.
		commentsHead = commentsHeadParser.parse(obj);
		if (commentsHead.longMessage != null) {
			editDataList = LongMessageUtils.parse(
					commentsHead.longMessage, commentsHead.threadImagesSize);
		}

		commentsListView.setEndMark(JsonUtils.getInt(obj, "endMark"));
		// A new adapter is built on every call, so repeated calls replace the list contents rather
		// than add to them.
		commentsAdapter = new CommentsAdapter(mContext,
				null, editDataList, host, "", 0, false);
		commentsListView.setAdapter(commentsAdapter);
		bindHeader();
	}

	/**
	 * 绑定头部
	 */
	private void bindHeader() {
		// Stored before loadAvatar runs, because it picks display options and fallback images by
		// userSex.
		userSex = commentsHead.users.sex;
		// The arrow is only made visible, never hidden again, and only for the notice's author.
		if (commentsHead.uid == BaseApp.currentUser.phone_uid) arrowButton
				.setVisibility(View.VISIBLE);
		// A null or empty avatar URL skips loading: sex 0 gets the women default and any other
		// value the man default; the sex icon below follows the same rule of 0 versus anything
		// else.
		if (commentsHead.users.fullAvatar != null
				&& !commentsHead.users.fullAvatar.equals(""))
			loadAvatar(userHeadImage, commentsHead.users.fullAvatar);
		else if (commentsHead.users.sex == 0) userHeadImage
				.setBackgroundResource(R.drawable.defult_women);
		else
			userHeadImage.setBackgroundResource(R.drawable.defult_man);
		// 用户昵称
		nicknameText.setText(commentsHead.author);
		// 用户等级
		rankGroup.setRank(commentsHead.rank);
		// 性别
		if (commentsHead.users.sex == 0) {
			sexImage.setBackgroundResource(R.drawable.icn_women);
		} else {
			sexImage.setBackgroundResource(R.drawable.icn_man);
		}
		// 时间显示
		dateText.setText("发表于 " + DateUtil.format(commentsHead.updateTime));
	}

	/**
	 * 加载头像
	 * 
	 * @param view
	 *            显示View
	 * @param url
	 *            地址
	 */
	private void loadAvatar(ImageView view, String url) {
		if (url.equals("")) {
			view.setImageDrawable(mContext.getResources().getDrawable(
					AvatarDefaults.getDefaultAvatarRes(userSex)));
		} else {
			try {
				ImageLoader.getInstance().displayImage(url, view,
						ImageOptions.of(userSex).getDisplayOptions(),
						ImageOptions.of(userSex).getLoadingListener());
			} catch (Exception | OutOfMemoryError e) {
				// OutOfMemoryError is caught along with Exception, so a failed load or decode
				// falls back to the sex-based default bitmap.
				view.setImageBitmap(AvatarDefaults.getDefaultAvatarBitmap(mContext, userSex));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.iv_include_item_user_head_image:
			Intent intent = new Intent(mContext, PersionalCenterActivity.class);
			intent.putExtra("uid", commentsHead.uid);
			startActivity(intent);
			break;
		case R.id.ib_arrow:
			showEditDialog();
			break;
		default:
			break;
		}
	}

	public void showEditDialog() {
		actionDialog = new AlertDialog.Builder(mContext).create();
		actionDialog.setCancelable(true);
		// show() comes before window.setContentView because AlertDialog builds its own content
		// when first shown; setting the layout afterwards makes the custom layout the one
		// displayed.
		actionDialog.show();
		Window window = actionDialog.getWindow();
		window.setContentView(R.layout.dgq_set_editorial_dialog);

		dialogTitleText = (TextView) window.findViewById(R.id.tv_popup_title);
		blackListText = (TextView) window
				.findViewById(R.id.tv_set_editorial_black_list);
		reportText = (TextView) window
				.findViewById(R.id.tv_set_editorial_jubao);

		dialogTitleText.setText("请选择您的操作");
		// The layout's black-list and report views are relabelled as edit and delete on this
		// screen.
		blackListText.setText("编辑");
		reportText.setText("删除");

		window.findViewById(R.id.tv_set_editorial_black_list)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(mContext, PostActivity.class);
						intent.putExtra("is_notice_modify", true);
						intent.putExtra("pkid", pkid);
						// This tid comes from the parsed notice, not from the intent extra read in
						// initData.
						intent.putExtra("tid", commentsHead.tid);
						intent.putExtra("tv_post_list_title", noticeTitle);
						intent.putExtra("from_activity", "notice");
						mContext.startActivity(intent);
						actionDialog.cancel();
					}
				});

		window.findViewById(R.id.tv_set_editorial_jubao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteNotice();
						// The action dialog closes at once, while the delete itself waits for the
						// confirm dialog.
						actionDialog.cancel();
					}
				});
	}

	private void deleteNotice() {
		confirmDialogHelper.show("是否确认删除该公告？删除后，将不可恢复！", "删除", "取消",
				new ConfirmDialog.ActionSheetListener() {
					@Override
					public void onSelect(int index) {
						switch (index) {
						// Index 0 is the first option, delete; cancel or any other index does
						// nothing.
						case 0:
							String url = ApiUrls.deleteNoticeUrl(pkid);
							RequestSender.send(url,
									new ResponseCallback() {
										@Override
										public void onSuccess(int flag, String msg,
												Object obj) {
											// A nonzero flag means the server refused, so its
											// message is shown and the screen stays open.
											if (flag != 0) {
												showToast(msg);
												return;
											}
											showToast("公告删除成功!");
											// Marks delete_notice true, then closes this screen
											// because the notice no longer exists.
											preferences.putBoolean(
													"delete_notice", true);
											finish();
										}

										@Override
										public void onFailure(int flag, String msg,
												Object obj) {
											// A transport failure only shows the message, and the
											// notice stays displayed.
											showToast(msg);
										}
									});
							break;
						}
					}
				});
	}
}
