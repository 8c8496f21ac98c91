/*
 * Shows the detail page for one circle (topic), filling the header first from launch extras and
 * then from the results that ChannelDetailsBiz reports back through the PostHeadView callbacks
 * (doRefreshHeadView, getThemData, getNoticeData, clickLike, cancelLike). initEvents reads the
 * extras, picks the top-right action from postType, bindingFlag, mark and ownerUid, and then asks
 * the biz for the member avatars (only when logged in) and the circle details. Clicks route
 * through one onClick switch that toggles follow state, opens management, company, member-list,
 * share or login screens, or expands and collapses the description. The fields topicId, mark,
 * memberCount, topicDesc and topicIcon are shared between these steps, and returnResult copies
 * them into the result delivered to the launching screen.
 */
package com.dalvario.dgq.postList.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.app.util.NumberFormatUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.business_dgq.bean.UidInfo;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.CompanyListActivity;
import com.dalvario.dgq.ShareActivity;
import com.dalvario.dgq.TopicManagerActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.PostNoticeData;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.PostDetailApi;
import com.dalvario.dgq.dalvario.api.PostNoticeApi;
import com.dalvario.dgq.dalvario.api.ThemParser;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.AttentionToast;
import com.dalvario.dgq.postList.adapter.NoticeAdapter;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.dgq.postList.presenter.ChannelDetailsBiz;
import com.dalvario.dgq.view.AutoListViewWithScrollView;
import com.dalvario.modules.licai.Common.Widget.LcAlertDialog;
import com.dalvario.util.ImageDisplayUtil;
import com.dalvario.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 圈子详情
 */
public class ChannelDetailsActivity extends CustomBaseActivity<ChannelDetailsBiz> implements View.OnClickListener, PostHeadView {

	private ImageView backButton;//返回
	private TextView backLabel;//返回文字
	
	private TextView topicRightText;//右上按钮
	private TextView topRedDot;//红点
	private TextView topicCountText;//话题数
	private TextView attentionCountText;//关注数
	private CircleImageView people1Avatar;
	private CircleImageView people2Avatar;
	private CircleImageView people3Avatar;
	private CircleImageView people4Avatar;
	private TextView towntalkText;//乡音标签
	private TextView descText;//圈子描述
	private RelativeLayout authorLayout;//圈主布局
	private RelativeLayout inviteLayout;//邀请布局
	private ImageView topicIconView;//圈子图标

	private RelativeLayout themLayout;//同事们、老乡在这里
	private TextView peopleNumberText;//成员人数
	private TextView themText;//ta们在这里
	private TextView topicManagerText;//圈子管理

	private AutoListViewWithScrollView noticeList;//圈子公告
	private TextView apprenticeNumberText;//见习圈主人数
	private TextView masterNumberText;//达人人数
	private CircleImageView apprentice4Avatar;//见习圈主头像4
	private CircleImageView apprentice3Avatar;//见习圈主头像3
	private CircleImageView apprentice2Avatar;//见习圈主头像2
	private CircleImageView apprentice1Avatar;//见习圈主头像1
	private CircleImageView master4Avatar;//达人头像4
	private CircleImageView master3Avatar;//达人头像3
	private CircleImageView master2Avatar;//达人头像2
	private CircleImageView master1Avatar;//达人头像1
	private CircleImageView createAvatar;//创建者
	private RelativeLayout createLayout;
	private TextView createText;//创建者昵称
	private RelativeLayout apprenticeLayout;//见习圈主布局
	private RelativeLayout masterLayout;//达人布局
 	private CircleImageView author4Avatar;//圈主头像4
	private CircleImageView author3Avatar;//圈主头像3
	private CircleImageView author2Avatar;//圈主头像2
	private CircleImageView author1Avatar;//圈主头像1
	private TextView authorNumberText;//圈主人数

	private FrameLayout joinCircleLayout;//进入圈子布局
	private FrameLayout attentionCircleLayout;//关注圈子布局
	private ImageView topicRightIcon;//话题右上图标

	private Context context;
	/**
	 * Read from the "tid" extra; it is passed to every biz load and to each screen opened from
	 * here, and the member-list click does nothing while it is 0.
	 */
	private int topicId;//话题ID
	private int threadCount;//帖子个数
	private int memberCount;//圈子用户数
	private int postType;//帖子类型
	private int ownerUid;//圈主ID
	private String authorName;//圈主昵称
	private String topicIcon;//圈子图标
	/**
	 * 1 means the circle belongs to a company the user is bound to, which turns the top-right
	 * action into opening the company list instead of following.
	 */
	private int bindingFlag;//公司绑定标志
	/**
	 * 1 means the user follows the circle; it is -1 when the "mark" extra is absent and 0 after
	 * cancelLike, and both of those values take the follow branch.
	 */
	private int mark;//关注标志
	private String towntalk;
	private String topicDesc;

	private ThemParser themApi;
	private List<UidInfo> themUsers;
	/**
	 * The same list object is handed to noticeAdapter in initEvents, so updateNotices changes it
	 * in place rather than replacing it.
	 */
	private List<PostNoticeData> noticeData;
	private PostDetailApi headParser;
	private PostNoticeApi noticeApi;
	private NoticeAdapter noticeAdapter;
	private JjbTolkInfo headInfo;
    private View dividerLine;//分割线

	@Override
	public ChannelDetailsBiz createBiz() {
		return new ChannelDetailsBiz(this);
	}

	@Override
	protected void initViews() {

		backButton = (ImageView) findViewById(R.id.btn_back);
		backLabel = (TextView) findViewById(R.id.tv_back);
		topicRightText = (TextView) findViewById(R.id.tv_topic_right);
		topRedDot = (TextView) findViewById(R.id.tv_top_red);
		topicCountText = (TextView) findViewById(R.id.topic_count);
		attentionCountText = (TextView) findViewById(R.id.attention_count);
		people1Avatar = (CircleImageView) findViewById(R.id.iv_people1);
		people2Avatar = (CircleImageView) findViewById(R.id.iv_people2);
		people3Avatar = (CircleImageView) findViewById(R.id.iv_people3);
		people4Avatar = (CircleImageView) findViewById(R.id.iv_people4);
		towntalkText = (TextView) findViewById(R.id.tv_towntalk);
		descText = (TextView) findViewById(R.id.tv_desc);
		authorLayout = (RelativeLayout) findViewById(R.id.rl_author);
		inviteLayout = (RelativeLayout) findViewById(R.id.rl_invite);
		topicIconView = (ImageView) findViewById(R.id.iv_topic_icon);

		themLayout = (RelativeLayout) findViewById(R.id.rl_them);
		peopleNumberText = (TextView) findViewById(R.id.tv_people_number);
		themText = (TextView) findViewById(R.id.tv_them);
		topicManagerText = (TextView) findViewById(R.id.tv_topic_manager);

		noticeList = (AutoListViewWithScrollView) findViewById(R.id.alv_post_notice_list);
		apprenticeNumberText = (TextView) findViewById(R.id.tv_apprentice_number);
		masterNumberText = (TextView) findViewById(R.id.tv_master_number);
		apprentice4Avatar = (CircleImageView) findViewById(R.id.iv_apprentice4);
		apprentice3Avatar = (CircleImageView) findViewById(R.id.iv_apprentice3);
		apprentice2Avatar = (CircleImageView) findViewById(R.id.iv_apprentice2);
		apprentice1Avatar = (CircleImageView) findViewById(R.id.iv_apprentice1);
		master4Avatar = (CircleImageView) findViewById(R.id.iv_master4);
		master3Avatar = (CircleImageView) findViewById(R.id.iv_master3);
		master2Avatar = (CircleImageView) findViewById(R.id.iv_master2);
		master1Avatar = (CircleImageView) findViewById(R.id.iv_master1);
		createAvatar = (CircleImageView) findViewById(R.id.iv_create_img);
		createLayout = (RelativeLayout) findViewById(R.id.rl_create);
		createText = (TextView) findViewById(R.id.tv_create);
		apprenticeLayout = (RelativeLayout) findViewById(R.id.rl_Apprentice);
		masterLayout = (RelativeLayout) findViewById(R.id.rl_master);
		author4Avatar = (CircleImageView) findViewById(R.id.iv_author4);
		author3Avatar = (CircleImageView) findViewById(R.id.iv_author3);
		author2Avatar = (CircleImageView) findViewById(R.id.iv_author2);
		author1Avatar = (CircleImageView) findViewById(R.id.iv_author1);
		authorNumberText = (TextView) findViewById(R.id.tv_author_number);

		joinCircleLayout = (FrameLayout) findViewById(R.id.fl_join_circle);
		attentionCircleLayout = (FrameLayout) findViewById(R.id.rl_attention_circle);
		topicRightIcon = (ImageView) findViewById(R.id.iv_topic_right);

		dividerLine=getViewByID(R.id.view_line);
	}

	@Override
	protected void initEvents() {
		context = this;
		themApi = new ThemParser();
		headParser = new PostDetailApi();
		themUsers = new ArrayList<UidInfo>();
		noticeData = new ArrayList<PostNoticeData>();
		noticeApi = new PostNoticeApi();
		noticeAdapter = new NoticeAdapter(context, "channel");
		noticeAdapter.setNotices(noticeData);
		noticeList.setAdapter(noticeAdapter);
		headInfo = new JjbTolkInfo();

		backLabel.setText("圈子详情");

		Intent intent = getIntent();
		// Extras are read before any branch below depends on them; a missing int extra falls back
		// to the default given here, for example mark becomes -1.
		mark = intent.getIntExtra("mark", -1);
		postType = intent.getIntExtra("posttype", 0);
		bindingFlag = intent.getIntExtra("binding", 0);

		towntalk = intent.getStringExtra("towntalk");
		towntalkText.setText(towntalk);
		noticeAdapter.setTitle(towntalk);
		authorName = intent.getStringExtra("author");
        topicDesc = intent.getStringExtra("desc");
		// A null or empty description shows a placeholder; any other text goes through updateDesc,
		// which may shorten it to two lines.
		if (topicDesc != null && !"".equals(topicDesc)) {
			updateDesc();
		} else {
			descText.setText("此圈主很懒，没有写简介~");
		}
		topicId = intent.getIntExtra("tid", 0);
		ownerUid = intent.getIntExtra("uid", 0);
		topicIcon = intent.getStringExtra("image");

		threadCount = intent.getIntExtra("threads", 0);
		// Counts up to and including 10000 are shown as plain digits, so 10000 shows as "10000".
		// Larger counts are divided by 10000 and followed by 万; for example 25000 gives 2.5 before
		// NumberFormatUtil.roundToOneDecimal runs.
		if (threadCount <= 10000) {
			topicCountText.setText(threadCount + "");
		} else {
			float wan = NumberFormatUtil.roundToOneDecimal((float) threadCount / 10000);
			topicCountText.setText(wan + "万");
		}
		// The "them" row and its divider are shown only to logged-in users, which matches
		// loadTopicUsers being requested only when logged in.
		if (BaseApp.isLogin()) {
			themLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
		} else {
			themLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
		}
		memberCount = intent.getIntExtra("members", 0);
		if (memberCount <= 10000) {
			attentionCountText.setText(memberCount + "");
		} else {
			float wan = NumberFormatUtil.roundToOneDecimal((float) memberCount / 10000);
			attentionCountText.setText(wan + "万");
		}
		peopleNumberText.setText(memberCount + "");
		// postType 2 and 3 both hide the author row; type 3 also chooses its top-right label from
		// the company binding before the follow state.
		if (postType == 2) {
			authorLayout.setVisibility(View.GONE);
			themText.setText("老乡在这里");
		} else if (postType == 3) {
			authorLayout.setVisibility(View.GONE);
			themText.setText("同事在这里");
			if (bindingFlag == 1) {
				topicRightText.setText("更换公司");
			} else if (mark == 1) {
				topicRightIcon.setImageResource(R.drawable.quanzi_yiguanzhu);
				topicRightText.setText("取消关注");
			} else {
				topicRightIcon.setImageResource(R.drawable.attention_quanzi);
				topicRightText.setText("关注");
			}
		} else {
			themText.setText("TA们在这里");
			// The ownerUid != 0 check keeps a zero owner from matching the logged-in user's uid,
			// so only a real owner sees the manage label.
			if (ownerUid != 0 && ownerUid == BaseApp.userBaseInfos.uid) {
				topicRightText.setText("管理圈子");
			} else if (mark == 1) {
				topicRightIcon.setImageResource(R.drawable.quanzi_yiguanzhu);
				topicRightText.setText("取消关注");
			} else {
				topicRightIcon.setImageResource(R.drawable.attention_quanzi);
				topicRightText.setText("关注");
			}
		}

		backButton.setOnClickListener(this);
		backLabel.setOnClickListener(this);
		authorLayout.setOnClickListener(this);
		inviteLayout.setOnClickListener(this);
		themLayout.setOnClickListener(this);
		topicRightText.setOnClickListener(this);
		createLayout.setOnClickListener(this);
		apprenticeLayout.setOnClickListener(this);
		masterLayout.setOnClickListener(this);
		joinCircleLayout.setOnClickListener(this);
		attentionCircleLayout.setOnClickListener(this);
		topicRightIcon.setOnClickListener(this);
		descText.setOnClickListener(this);

		// Member avatars are requested only when logged in, while the circle details load in every
		// case; results arrive later through getThemData and doRefreshHeadView.
		if (BaseApp.isLogin()) {
			mvpBiz.loadTopicUsers(topicId);
		}
		mvpBiz.loadTownDetail(topicId);
		loadTopicIcon(topicIcon);
	}

	@Override
	protected void onResume() {
        boolean isAddNotice = sp.get("add_notice", false);
        if (isAddNotice) {
            mvpBiz.loadNotices(topicId);
        }
		boolean isDeleteNotice = sp.get("delete_notice", false);
		if (isDeleteNotice) {
			mvpBiz.loadNotices(topicId);
            sp.remove("delete_notice");
		}
        super.onResume();
	}

	/**
	 * Clears and refills the list the adapter already holds, so the adapter keeps the same
	 * reference and only needs notifyDataSetChanged.
	 */
	private void updateNotices(List<PostNoticeData> notices) {
		noticeData.clear();
		noticeData.addAll(notices);
		noticeAdapter.notifyDataSetChanged();
	}

	/**
	 * Sets the full text first; the line count is checked in a posted Runnable because
	 * getLineCount is only meaningful after the TextView has been laid out.
	 */
	private void updateDesc() {
		if (!TextUtil.isEmpty(topicDesc)) {
			this.descText.setText(topicDesc);
            this.descText.post(new Runnable() {
                @Override
                public void run() {
                    // Text of two lines or fewer is left as plain text, with no toggle link and no
                    // expand handling.
                    if (descText.getLineCount() > 2) {
                        ellipsizeDesc();
                    }
                }
            });
		} else {
			this.descText.setText("题主很懒，还没有写任何介绍哦");
		}
	}

	/**
	 * Flipped by taps on the description in onClick; false shows the shortened text ending in
	 * "查看更多", true shows the full text ending in "收起".
	 */
	private boolean expanded;//展开状态

	private void ellipsizeDesc() {
		if (TextUtil.isEmpty(topicDesc)) {
			return;
		}
		// Estimates how many characters fit in one line from the screen width minus 32dp, divided
		// by the average character width of the text now in descText. For example, 984 px of free
		// width and 41 px per character give 24 characters per line.
		int charactersPerLine = (int) ((mScreenWidth - DensityUtil.dpToPx(32.0F)) / (float) getCharacterWidth(descText));
		// A transparent highlight stops the tapped span from drawing a colored background when
		// clicked.
		this.descText.setHighlightColor(getResources().getColor(android.R.color.transparent));
		if (this.expanded) {
			String endMarkerText = " 收起";
			// " 收起" is three characters, so the span from length-2 to length covers only the two
			// visible characters and not the leading space.
			SpannableString content = new SpannableString(topicDesc + endMarkerText);
			content.setSpan(new ExpandToggleSpan(this), content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.descText.setText(content);
			// LinkMovementMethod is needed for the ClickableSpan to receive touches; without it
			// the text shows but the link part cannot be tapped.
			this.descText.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			// 两行的字数减去“..  查看更多”所占的位置
			int commentCharacters = charactersPerLine * 2 - 8;
			// Keeps at most two lines' worth of characters minus the 8 taken by the suffix; with
			// 24 per line that is 40 characters, and Math.min keeps a shorter description whole.
			String substring = topicDesc.substring(0, Math.min(commentCharacters, topicDesc.length()));
			String ellipsizedWithMore = substring + "..  查看更多";

			SpannableString content = new SpannableString(ellipsizedWithMore);
			// The suffix "..  查看更多" is 8 characters long, and length-4 starts the span at its last
			// four characters, so the dots and spaces stay unstyled.
			int startIndex = ellipsizedWithMore.length() - 4;
			content.setSpan(new ExpandToggleSpan(this), startIndex, ellipsizedWithMore.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.descText.setText(content);
			this.descText.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Draws the expand or collapse words in a fixed color and at 13sp; its onClick only records
	 * the click for analytics, so the toggle itself happens in the activity's tv_desc case.
	 */
	class ExpandToggleSpan extends ClickableSpan {
		private final View.OnClickListener clickListener;

		public ExpandToggleSpan(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		@Override
		@SuppressLint("ResourceType")
		public void updateDrawState(TextPaint ds) {
			// Sets the color and size on the paint each time the span is drawn, so these values
			// override the TextView's own style for the span only.
			ds.setColor(getResources().getColor(R.color.color_046FDB));
			ds.setTextSize(getResources().getDimensionPixelSize(R.dimen.text_size_13sp));
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View widget) {
			SensorsDataAutoTrackHelper.trackViewOnClick(widget);
		}
	}

	/**
	 * Returns 0 for a null view; otherwise it measures the view's current text at its text size
	 * and applies the horizontal scale, so stretched text counts as wider.
	 */
	public float getCharacterWidth(TextView text) {
		if (text == null) {
			return 0;
		}
		return getCharacterWidth(text.getText().toString(), text.getTextSize()) * text.getScaleX();
	}

	/**
	 * Averages the whole string's measured width over its character count; for example, 400 px
	 * over 10 characters gives 40. Null or empty text returns 0.
	 */
	public float getCharacterWidth(String text, float textSize) {
		if (text != null && !"".equals(text)) {
			Paint p = new Paint();
			p.setTextSize(textSize);
			float width = p.measureText(text) / (float) text.length(); // 平均每个字符的宽度
			return width;
		}
		return 0;
	}

    /**
     * One handler for every registered view, chosen by view id. The back button, back label and
     * join-circle layout share a case that records the join event and closes the page.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.tv_back:
            case R.id.fl_join_circle:
                saClick("圈子详情-进圈子", joinCircleLayout);
                finish();
                break;
            case R.id.tv_topic_right:
            case R.id.rl_attention_circle:
            case R.id.iv_topic_right:
                // Logged-out users are sent to LoginActivity with type 0 before any follow,
                // company or manage action is taken.
                if (BaseApp.isLogin()) {
                    // Company binding is checked before ownership, so a bound company circle
                    // always opens the company list (request 400) even when the user is its owner.
                    if (bindingFlag == 1) {// 之前绑定的是公司
                        CompanyListActivity.From = 3;
                        Intent addintent = new Intent();
                        addintent.setClass(ChannelDetailsActivity.this, CompanyListActivity.class);
                        startActivityForResult(addintent, 400);
                    } else if (ownerUid == BaseApp.userBaseInfos.uid) {
                        sp.put("isfristmanagertopic",false);
                        topRedDot.setVisibility(View.GONE);
                        Intent intent = new Intent(context, TopicManagerActivity.class);
                        intent.putExtra("tid", topicId);
                        intent.putExtra("desc", topicDesc);
                        intent.putExtra("members", memberCount);
                        intent.putExtra("threads", threadCount);
                        intent.putExtra("towntalk", towntalk);
                        intent.putExtra("topicIcon",topicIcon);
                        startActivityForResult(intent, 501);
                    } else {
                        // Unfollowing asks for confirmation first and calls unlikePost only on
                        // confirm; following calls likePost at once. Either result comes back
                        // through cancelLike or clickLike.
                        if (mark == 1) {
                            saClick("圈子详情-已关注",attentionCircleLayout);
                            showAlertDialog("确定不再关注本圈?", new LcAlertDialog.OnDialogClickListener() {
                                @Override
								public void onConfirm() {
                                    saClick("圈子详情-取消圈子-确定", attentionCircleLayout);
									mvpBiz.unlikePost(topicId);
								}

								@Override
								public void onCancel() {
                                    saClick("圈子详情-取消圈子-取消",attentionCircleLayout);
									if (lcAlertDialog != null) {
										lcAlertDialog.dismiss();
									}
								}
							});
                            // Cancels the toast left from an earlier follow so it does not overlap
                            // the confirmation dialog.
                            if (attentionToast!=null){
                                attentionToast.cancel();
                            }
                        } else {
                            saClick("圈子详情-关注",attentionCircleLayout);
							mvpBiz.likePost(topicId);
                        }
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ChannelDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            // The author, apprentice and master rows open the same CircleListActivity, told apart
            // by "fromwhere" values 1, 2 and 3; only the author row also passes the owner uid.
            case R.id.rl_author:
                Intent authorIntent = new Intent(this, CircleListActivity.class);
                authorIntent.putExtra("fromwhere", 1);
                authorIntent.putExtra("tid", topicId);
                authorIntent.putExtra("uid", ownerUid);
                startActivity(authorIntent);
                break;
            case R.id.rl_Apprentice:
                Intent apprenticeIntent = new Intent(this, CircleListActivity.class);
                apprenticeIntent.putExtra("fromwhere", 2);
                apprenticeIntent.putExtra("tid", topicId);
                startActivity(apprenticeIntent);
                break;
            case R.id.rl_master:
                Intent masterIntent = new Intent(this, CircleListActivity.class);
                masterIntent.putExtra("fromwhere", 3);
                masterIntent.putExtra("tid", topicId);
                startActivity(masterIntent);
                break;
            case R.id.rl_create:
                if (BaseApp.isLogin()) {
                    Intent createIntent = new Intent();
                    createIntent.setClass(context, PersionalCenterActivity.class);
                    createIntent.putExtra("uid", ownerUid);
                    startActivityForResult(createIntent, 409);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(ChannelDetailsActivity.this, LoginActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.rl_invite:
                Intent inviteIntent = new Intent();
                inviteIntent.setClass(context, ShareActivity.class);
                inviteIntent.putExtra("from_where", "ChannelDetailsActivity");
                inviteIntent.putExtra("tid", topicId);
                inviteIntent.putExtra("towntalk", towntalk);
                inviteIntent.putExtra("shareType", 2);
                inviteIntent.putExtra("image", topicIcon);
                inviteIntent.putExtra("message", topicDesc);
                inviteIntent.putExtra("author", authorName);
                startActivity(inviteIntent);
                break;
            case R.id.rl_them:
                // topicId 0 means no circle id arrived, so the member list is not opened.
                if (topicId != 0) {
                    Intent intent = new Intent(getApplication(), ThemHereActivity.class);
                    intent.putExtra("tid", topicId);
                    startActivityForResult(intent, 410);
                }
                break;
            case R.id.tv_desc:
                // Flips the expand state and rebuilds the text through updateDesc, which again
                // sets the full text and shortens it only if it still exceeds two lines.
                if (expanded) {
                    expanded = false;
                } else {
                    expanded = true;
                }
                saClick("圈子详情-更多", descText);
                updateDesc();
                break;
        }
    }

	/**
	 * Switches on the result code rather than the request code, so a screen that returns 520
	 * updates the description and icon here whichever request opened it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 520:
			this.topicDesc = data.getStringExtra("desc");
			this.topicIcon = data.getStringExtra("topicIcon");
			loadTopicIcon(topicIcon);
			// Sets the returned description as plain text, without the shortening and link that
			// updateDesc adds.
			this.descText.setText(topicDesc);
			break;
		}
	}

	/**
	 * A non-null url is loaded asynchronously and stretched to fill the view; a null url shows the
	 * built-in no-data drawable instead.
	 */
	private void loadTopicIcon(String url) {
		if (url != null && topicIconView != null) {
			ImageLoader.getInstance().displayImage(url, topicIconView, ImageOptions.getPlainLoader().getDisplayOptions(), ImageOptions.getPlainLoader().getListener());
			topicIconView.setScaleType(ImageView.ScaleType.FIT_XY);
		} else {
			topicIconView.setImageDrawable(getResources().getDrawable(R.drawable.find_company_no_data));
		}
	}

	/**
	 * Fills at most the first four member avatars in list order and ignores the rest; with fewer
	 * users the remaining avatar views keep their earlier state.
	 */
	private void showThemUsers(List<UidInfo> uids) {
		if (uids.size() > 0) {
			avatar1Url = uids.get(0).fullAvatar;
			sex1 = uids.get(0).sex;
			showAvatar1();
		}
		if (uids.size() > 1) {
			avatar2Url = uids.get(1).fullAvatar;
			sex2 = uids.get(1).sex;
			showAvatar2();
		}
		if (uids.size() > 2) {
			avatar3Url = uids.get(2).fullAvatar;
			sex3 = uids.get(2).sex;
			showAvatar3();
		}
		if (uids.size() > 3) {
			avatar4Url = uids.get(3).fullAvatar;
			sex4 = uids.get(3).sex;
			showAvatar4();
		}
	}

	/**
	 * Filled by showThemUsers and read by the showAvatar methods, one url and sex per avatar slot.
	 */
	private String avatar1Url;
	private String avatar2Url;
	private String avatar3Url;
	private String avatar4Url;
	private int sex1;
	private int sex2;
	private int sex3;
	private int sex4;

	/**
	 * Makes the slot visible and sets a placeholder chosen by sex, where 1 picks the man drawable
	 * and any other value the woman drawable, so something shows until ImageLoader finishes.
	 */
	private void showAvatar1() {
		people1Avatar.setVisibility(View.VISIBLE);
		if (sex1 == 1) {
			people1Avatar.setImageResource(R.drawable.defult_man);
		} else {
			people1Avatar.setImageResource(R.drawable.defult_women);
		}
		ImageLoader.getInstance().displayImage(avatar1Url, people1Avatar, ImageOptions.getResourceLoader(sex1).getDisplayOptions(), ImageOptions.getResourceLoader(sex1).getListener());
	}

	private void showAvatar2() {
		people2Avatar.setVisibility(View.VISIBLE);
		if (sex2 == 1) {
			people2Avatar.setImageResource(R.drawable.defult_man);
		} else {
			people2Avatar.setImageResource(R.drawable.defult_women);
		}
		ImageLoader.getInstance().displayImage(avatar2Url, people2Avatar, ImageOptions.getResourceLoader(sex2).getDisplayOptions(), ImageOptions.getResourceLoader(sex2).getListener());
	}

	private void showAvatar3() {
		people3Avatar.setVisibility(View.VISIBLE);
		if (sex3 == 1) {
			people3Avatar.setImageResource(R.drawable.defult_man);
		} else {
			people3Avatar.setImageResource(R.drawable.defult_women);
		}
		ImageLoader.getInstance().displayImage(avatar3Url, people3Avatar, ImageOptions.getResourceLoader(sex3).getDisplayOptions(), ImageOptions.getResourceLoader(sex3).getListener());
	}

	private void showAvatar4() {
		people4Avatar.setVisibility(View.VISIBLE);
		if (sex4 == 1) {
			people4Avatar.setImageResource(R.drawable.defult_man);
		} else {
			people4Avatar.setImageResource(R.drawable.defult_women);
		}
		ImageLoader.getInstance().displayImage(avatar4Url, people4Avatar, ImageOptions.getResourceLoader(sex4).getDisplayOptions(), ImageOptions.getResourceLoader(sex4).getListener());
	}

	/**
	 * The empty layout is set before super.onDestroy so the original view tree is no longer held
	 * by the window.
	 */
	@Override
	protected void onDestroy() {
		// 换成空布局，释放原布局的引用
		this.setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	private AttentionToast attentionToast;

	/**
	 * Closes the confirmation dialog if it is open, shows a short toast, sets mark to 0 and
	 * reports the new state through returnResult before switching the label and icon back to
	 * follow.
	 */
	@Override
	public void cancelLike() {
		if (lcAlertDialog != null) {
			lcAlertDialog.dismiss();
		}
		AttentionToast attentionToast = new AttentionToast();
		attentionToast.setMessage("取消关注").setIcon(R.drawable.attention_notlike_icon).setShowDuration(300).show();
		mark = 0;
		returnResult();
		topicRightIcon.setImageResource(R.drawable.attention_quanzi);
		peopleNumberText.setText(memberCount + "");
		topicRightText.setText("关注");
	}

	/**
	 * Stores the toast in the field so a later unfollow click can cancel it; sets mark to 1 and
	 * reports the new state through returnResult.
	 */
	@Override
	public void clickLike() {
		attentionToast = new AttentionToast();
		attentionToast.setMessage("成功关注").setIcon(R.drawable.attention_like_icon).setShowDuration(300).show();
		mark = 1;
		returnResult();
		topicRightIcon.setImageResource(R.drawable.quanzi_yiguanzhu);
		peopleNumberText.setText(memberCount + "");
		topicRightText.setText("取消关注");
	}

	/**
	 * Puts the current members, desc, mark and topicIcon into result 403; it runs on each follow
	 * change, so the launching screen gets the most recent state when this page closes.
	 */
	private void returnResult() {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("members", memberCount);
		returnIntent.putExtra("desc", topicDesc);
		returnIntent.putExtra("mark", mark);
		returnIntent.putExtra("topicIcon", topicIcon);
		setResult(403, returnIntent);
	}

	@Override
	public void showToast(String msg) {
		showShortToast(msg);
	}

	/**
	 * Called by the biz with the member list requested in initEvents.
	 */
	@Override
	public void getThemData(List<UidInfo> uids) {
		showThemUsers(uids);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.dgq_channel_details;
	}

	/**
	 * Fills the header from the details response. The icon, description, thread count and role
	 * counts need a non-null parsed head info, while notices and role avatars are parsed from the
	 * same JSON either way.
	 */
	@Override
	public void doRefreshHeadView(JSONObject data) {
		headInfo = headParser.parseTowntalkInfo(data);
		if (headInfo != null) {
			loadTopicIcon(headInfo.imageUrl);

			if (!TextUtil.isEmpty(headInfo.desc)) {
                topicDesc = headInfo.desc;
                updateDesc();
			} else {
				descText.setText("此圈主很懒，没有写简介~");
			}
			// The thread count from the server replaces the extra read in initEvents and uses the
			// same 10000 display rule.
			threadCount = headInfo.threads;
			if (threadCount <= 10000) {
				topicCountText.setText(threadCount + "");
			} else {
				float wan = NumberFormatUtil.roundToOneDecimal((float) threadCount / 10000);
				topicCountText.setText(wan + "万");
			}

			apprenticeNumberText.setText(headInfo.jianXiQuanZhu + "");
			masterNumberText.setText(headInfo.daRen + "");
			authorNumberText.setText(headInfo.quanZhu + "");
		}

		// The list returned by parseAnnouncements replaces noticeData before the adapter is
		// notified.
		noticeData = headParser.parseAnnouncements(noticeData, data);
		noticeAdapter.notifyDataSetChanged();

		List<PostNoticeData> creators = new ArrayList<PostNoticeData>();
		creators = headParser.parseAnnouncementsByKey(creators, data, "chuangJianZhe");
		// The creator is shown only when there is exactly one entry, and that entry's uid then
		// replaces ownerUid; no entries hides the creator row, and more than one leaves it
		// unchanged.
		if (creators.size() > 0) {
			if (creators.size() == 1) {
				createAvatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(creators.get(0).avatar, createAvatar, creators.get(0).sex);
				createText.setText(creators.get(0).nickname);
				ownerUid = creators.get(0).uid;
			}
		} else {
			createLayout.setVisibility(View.GONE);
		}

		// Up to four entries go into the avatar views in reverse numbering, so entry 0 fills the
		// view numbered 4 and entry 3 fills the view numbered 1.
		List<PostNoticeData> apprentices = new ArrayList<PostNoticeData>();
		apprentices = headParser.parseAnnouncementsByKey(apprentices, data, "jianXiQuanZhu");
		if (apprentices != null) {
			if (apprentices.size() > 0) {
				apprentice4Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(apprentices.get(0).avatar, apprentice4Avatar, apprentices.get(0).sex);
			}
			if (apprentices.size() > 1) {
				apprentice3Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(apprentices.get(1).avatar, apprentice3Avatar, apprentices.get(1).sex);
			}
			if (apprentices.size() > 2) {
				apprentice2Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(apprentices.get(2).avatar, apprentice2Avatar, apprentices.get(2).sex);
			}
			if (apprentices.size() > 3) {
				apprentice1Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(apprentices.get(3).avatar, apprentice1Avatar, apprentices.get(3).sex);
			}
		}

		List<PostNoticeData> authors = new ArrayList<>();
		authors = headParser.parseAnnouncementsByKey(authors, data, "quanZhu");
		if (authors != null) {
			if (authors.size() > 0) {
				author4Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(authors.get(0).avatar, author4Avatar, authors.get(0).sex);
			}
			if (authors.size() > 1) {
				author3Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(authors.get(1).avatar, author3Avatar, authors.get(1).sex);
			}
			if (authors.size() > 2) {
				author2Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(authors.get(2).avatar, author2Avatar, authors.get(2).sex);
			}
			if (authors.size() > 3) {
				author1Avatar.setVisibility(View.VISIBLE);
				ImageDisplayUtil.displayImage4(authors.get(3).avatar, author1Avatar, authors.get(3).sex);
			}
		}

		List<PostNoticeData> masters = new ArrayList<>();
		masters = headParser.parseAnnouncementsByKey(masters, data, "daRen");
		// Masters are handled last, so the early return on null skips nothing else in this method.
		if (masters == null) return;
		if (masters.size() > 0) {
			master4Avatar.setVisibility(View.VISIBLE);
			ImageDisplayUtil.displayImage4(masters.get(0).avatar, master4Avatar, masters.get(0).sex);
		}
		if (masters.size() > 1) {
			master3Avatar.setVisibility(View.VISIBLE);
			ImageDisplayUtil.displayImage4(masters.get(1).avatar, master3Avatar, masters.get(1).sex);
		}
		if (masters.size() > 2) {
			master2Avatar.setVisibility(View.VISIBLE);
			ImageDisplayUtil.displayImage4(masters.get(2).avatar, master2Avatar, masters.get(2).sex);
		}
		if (masters.size() > 3) {
			master1Avatar.setVisibility(View.VISIBLE);
			ImageDisplayUtil.displayImage4(masters.get(3).avatar, master1Avatar, masters.get(3).sex);
		}

	}

	/**
	 * Called by the biz after loadNotices, for example from onResume when a notice flag is set.
	 */
	@Override
	public void getNoticeData(List<PostNoticeData> data) {
		updateNotices(data);
	}
}
