/*
 * Shows the other user's profile summary for a private or group chat, together with follow, block,
 * report, clear-conversation and remove-member actions. onCreate loads the layout, binds the
 * widgets in initViews, then initData builds the helpers, reads the Intent extras and paints them
 * at once through refreshViews. loadUserInfo then fetches the server profile, overwrites the same
 * fields and calls refreshViews again. The fields uid, isFollowed, ownerFlag and fromType are
 * shared by onClick, the request callbacks and refreshViews. Every button and each report option
 * in the dialog sends its click to the single onClick switch.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.dao.DbAccess;
import com.dalvario.dgq.dao.ScrollHelper;
import com.dalvario.dgq.dao.impl.DbHelper;
import com.dalvario.dgq.dao.impl.ScrollHelperImpl;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.net.ApiRequester;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.DataLoader;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.net.ResponseCallback;
import com.dalvario.dgq.image.ImageOptions;
import com.dalvario.dgq.parser.json.EditorialParser;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.util.AvatarDefaults;
import com.dalvario.dgq.view.util.RankDrawables;
import com.dalvario.dgq.widget.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 聊天私信
 */
@SuppressLint("ResourceAsColor")
public class ChatEditoralActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView backButton;// 返回
    private TextView titleText;// 标题
    private RoundImageView headImage;// 头像
    private TextView authorText;// 发布者昵称
    private ImageView sexImage;// 性别图标
    private LinearLayout rankLayout;// rank层
    private TextView rankText;// 等级
    private TextView feelingText;// 感情状态
    private RelativeLayout contentLayout;// 内容层
    private ImageView adminIcon;// 管理员icon
    private RelativeLayout deleteLayout;// 删除会话
    private Button attentionButton;// 关注按钮
    private Button blacklistButton;// 拉黑按钮
    private Button reportButton;// 举报按钮
    private Button removeMemberButton;// 删除成员
    /**
     * The profile fields start from the Intent extras and are replaced by loadUserInfo when the
     * server answers with retCode 0.
     */
    private String feeling = "";
    private int rank = 0;//等级
    /**
     * The other user's id, which defaults to 0 when the extra is missing; every request and the
     * chat conversation id are built from it.
     */
    private int uid = 0;
    private String avatar = "";
    private String author = "";
    private int sex = 0;
    private String fromType;// 从何种类型的页面跳转而来
    private String groupId;// 群组id
    /**
     * Read only when fromType is "group"; otherwise it keeps 0, and refreshViews hides the
     * remove-member button either way.
     */
    private int ownerFlag;// 群主标识：如果是1，是群主，0不是群主
    /**
     * Set from entity.isFollow in loadUserInfo and flipped by the follow/unfollow callbacks;
     * onClick uses it to pick which request the attention button sends.
     */
    boolean isFollowed = false;
    Context context;
    /**
     * Replaced each time showReportDialog runs; the report-option cases in onClick cancel
     * whichever instance it currently holds.
     */
    AlertDialog reportDialog;// 举报弹框
    private EditorialParser entityParser;// 解析
    private ApiRequester helper;// 联网助手
    private DbAccess dbHelper;// 数据库助手（用于查询信息）
    DataLoader userHelper;// 用户API助手
    EditorialEntity entity;
    ConfirmDialog dialogManager;
    private int waiterFlag; // 送水标识
    private ScrollHelper blacklistDao;// 黑名单数据库操作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns null until it is.
        this.setContentView(R.layout.dgq_chat_message);
        // Assigned before initData, which passes context to every helper constructor.
        context = this;
        // initViews must run first, because initData writes text, colours and listeners into the
        // widgets it binds.
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        // 控件实例化
        // title
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_back);
        // content
        contentLayout = (RelativeLayout) findViewById(R.id.rl_chat_message_content);
        headImage = (RoundImageView) findViewById(R.id.chat_message_head);
        authorText = (TextView) findViewById(R.id.chat_message_author);
        sexImage = (ImageView) findViewById(R.id.chat_message_sex);
        rankLayout = (LinearLayout) findViewById(R.id.ll_chat_message_rank);
        rankText = (TextView) findViewById(R.id.tv_chat_message_rank);
        feelingText = (TextView) findViewById(R.id.chat_message_feeling);
        deleteLayout = (RelativeLayout) findViewById(R.id.chat_message_delete);
        attentionButton = (Button) findViewById(R.id.chat_message_attention);
        blacklistButton = (Button) findViewById(R.id.chat_message_blacklist);
        reportButton = (Button) findViewById(R.id.chat_message_jubao);
        adminIcon = (ImageView) findViewById(R.id.iv_adm_icon);
        removeMemberButton = (Button) findViewById(R.id.chat_message_remove_member);
        // title赋值
        titleText.setText("聊天详情");
    }

    @Override
    protected void initData() {
        // 数据交互助手
        blacklistDao = new ScrollHelperImpl(context);// 黑名单数据库操作
        dbHelper = new DbHelper(context);// 数据库工具
        userHelper = new DataLoader(context);
        dialogManager = new ConfirmDialog(context);
        entityParser = new EditorialParser();
        helper = new ApiRequester(context);
        entity = new EditorialEntity();
        // 获取意图中传递的值
        Intent messageIntent = getIntent();
        // String extras stay null when absent, and that null ends up in the text views.
        feeling = messageIntent.getStringExtra("feeling");
        uid = messageIntent.getIntExtra("uid", 0);
        rank = messageIntent.getIntExtra("rank", 0);
        avatar = messageIntent.getStringExtra("avatar");
        author = messageIntent.getStringExtra("author");
        sex = messageIntent.getIntExtra("sex", 0);
        fromType = messageIntent.getStringExtra("from");
        // The group-only extras are read only for group chats, so ownerFlag and groupId keep their
        // defaults otherwise.
        if (fromType.equals("group")) {
            ownerFlag = messageIntent.getIntExtra("isOwner", 0);
            groupId = messageIntent.getStringExtra("group_id");
        }
        authorText.setText(author);
        // Local blacklist lookup keyed by (current user uid, other uid); a match disables the
        // button, so blockUser cannot be started again from this screen.
        if(blacklistDao.isBlacklisted(BaseApp.userInfo.uid, uid)){
        	blacklistButton.setEnabled(false);
        	blacklistButton.setText("已屏蔽");
        	blacklistButton.setBackgroundColor(Color.parseColor("#cccccc"));
        } else {
        	blacklistButton.setText("屏蔽TA的私聊");
        	blacklistButton.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // Paints the Intent values right away so the screen is filled before the network reply;
        // loadUserInfo repaints later with server data.
        refreshViews();
        loadUserInfo();
        contentLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        blacklistButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        removeMemberButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View arg0) {
        // A fresh Intent is built on every click, but only the profile-content case uses it.
        Intent intent = new Intent();
        switch (arg0.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.rl_chat_message_content:
                // 进入到个人中心页面
                intent.setClass(context, PersionalCenterActivity.class);
                intent.putExtra("uid", uid);
                context.startActivity(intent);
                // Finishing after the start drops this screen from the back stack, so back from
                // the personal center skips it.
                finish();
                break;
            case R.id.chat_message_delete:
                //删除会话
                EMChatManager.getInstance().clearConversation(uid +"");
                showMessage("删除成功");
                break;
            case R.id.chat_message_attention:
                if (isFollowed) {
                    /** 取消关注 */
                    unfollow();
                } else {
                    /** 关注TA */
                    follow();
                }
                break;
            case R.id.chat_message_remove_member:
                //删除群成员
                removeMember();
                break;
            case R.id.chat_message_blacklist:
            	blockUser();
                break;
            case R.id.chat_message_jubao:
            	// showReportDialog overwrites reportDialog, so an open instance is cancelled
            	// first; otherwise it would stay on screen with nothing left referring to it.
            	if(reportDialog != null && reportDialog.isShowing())
            		reportDialog.cancel();
            	showReportDialog();
                break;
            // These ids exist only in the report dialog layout and reach this switch because
            // showReportDialog registers the activity as their listener; each sends a fixed reason
            // text, then closes the dialog.
            case R.id.tv_jubao_lajigg:
                reportUser(uid, "广告欺诈");
                reportDialog.cancel();
                break;
            case R.id.tv_jubao_seqing:
                reportUser(uid, "色情暴力");
                reportDialog.cancel();
                break;
            case R.id.tv_jubao_reshengj:
                reportUser(uid, "谩骂诽谤");
                reportDialog.cancel();
                break;
            // showReportDialog sets this view to GONE, so this case cannot be clicked while that
            // line stays.
            case R.id.tv_jubao_weifa:
                reportUser(uid, "不符合圈主题");
                reportDialog.cancel();
                break;
            case R.id.tv_jubao_xujiagg:
                reportUser(uid, "大量发水帖/刷回复");
                reportDialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * 关注
     */
    public void follow() {
        // isFollowed, the button and the success toast change only when retCode is 0.
        RequestSender.request(ApiUrls.followUser(uid), new ResponseCallback() {
            @Override
            public void onSuccess(int retCode, String retMsg, Object retData) {
                if (retCode == 0) {
                    attentionButton.setText("已关注");
                    attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_cancel);
                    isFollowed = true;
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int retCode, String retMsg, Object retData) {
                // A failure gives feedback only when the server message equals this exact
                // blacklist text; any other failure shows nothing.
                if (retMsg.equals("你已经被加入黑名单!")) {
                    BaseApp.showToast((CharSequence) "你已被TA加入黑名单!");
                }
            }
        });
    }
    /**
     * 取消关注
     */
    public void unfollow() {
        RequestSender.request(ApiUrls.unfollowUser(uid), new ResponseCallback() {
            @Override
            public void onSuccess(int retCode, String retMsg, Object retData) {
                // Same pattern as follow: state and toast change only on retCode 0.
                if (retCode == 0) {
                    attentionButton.setText("关注Ta");
                    attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
                    isFollowed = false;
                    Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int retCode, String retMsg, Object retData) {
                // Unlike follow, every failure message from the server is shown, as a long toast.
                Toast.makeText(context, retMsg, Toast.LENGTH_LONG).show();
            }
        });
    }
    
    /**
     * 屏蔽用户
     */
    private void blockUser() {
    	// The request is sent only for actionType 0; any other action from the confirm sheet
    	// leaves the state as it is.
    	dialogManager.show("是否关进小黑屋!!!", new ConfirmDialog.ActionSheetListener() {
			
			@Override
			public void onAction(int actionType) {
				switch (actionType) {
	            case 0:
	            	RequestSender.request(ApiUrls.blockUser(uid), new ResponseCallback() {

						@Override
						public void onSuccess(int retCode, String retMsg, Object retData) {
							if (retCode == 0) {
								// Saving the block locally is what makes initData start with the
								// button disabled the next time this screen opens.
								blacklistDao.addBlacklist(BaseApp.userInfo.uid, uid);
								blacklistButton.setEnabled(false);
					        	blacklistButton.setText("已屏蔽");
					        	blacklistButton.setBackgroundColor(Color.parseColor("#cccccc"));
								// The success tip is shown only when retCode is 0.
								showTip("屏蔽成功");
							}
						}

						@Override
						public void onFailure(int retCode, String retMsg, Object retData) {
							showMessage(retMsg);
						}
					});
	            	break;
				}
			}
		});
        
    }
    
    /**
     * 删除群成员
     */
    private void removeMember() {
        // Only owners see the button that leads here (refreshViews shows it when ownerFlag is 1),
        // and groupId comes from the group Intent extras.
        dialogManager.show("删除群成员", "确定要将该用户从本群中移出？\n不再接收此人加群要求","确定","取消", new ConfirmDialog.ActionSheetListener() {
            @Override
            public void onAction(int actionType) {
                switch (actionType) {
                    case 0:
                        RequestSender.request(ApiUrls.removeGroupMember(groupId, uid), new ResponseCallback() {
                            @Override
                            public void onSuccess(int retCode, String retMsg, Object retData) {
                                // Success here is judged by retMsg being exactly "ok", not by
                                // retCode as in the other callbacks; any other message shows
                                // nothing.
                                if (retMsg.equals("ok")){
                                    showMessage("移除成功");
                                }
                            }

                            @Override
                            public void onFailure(int retCode, String retMsg, Object retData) {
                                showMessage(retMsg);
                            }
                        });
                        break;
                }
            }
        });
    }

    public void showReportDialog() {
        // A new dialog is built on every call; the custom layout is set after show(), because the
        // dialog installs its own content when first shown and that would replace it.
        reportDialog = new AlertDialog.Builder(this).create();
        reportDialog.show();
        Window window = reportDialog.getWindow();
        window.setContentView(R.layout.dgq_jubao_item_dialog);
        // 设置窗口里面的点击事件
        TextView seqing_text = (TextView) window.findViewById(R.id.tv_jubao_seqing);
        TextView weifa_text = (TextView) window.findViewById(R.id.tv_jubao_weifa);
        TextView lajigg_text = (TextView) window.findViewById(R.id.tv_jubao_lajigg);
        TextView reshengj_text = (TextView) window.findViewById(R.id.tv_jubao_reshengj);
        TextView xujiagg_text = (TextView) window.findViewById(R.id.tv_jubao_xujiagg);
        // The "does not fit the circle topic" option stays in the layout but is hidden, so only
        // four reasons can be picked.
        weifa_text.setVisibility(View.GONE);// 不符合隐藏了
        seqing_text.setOnClickListener(this);
        weifa_text.setOnClickListener(this);
        lajigg_text.setOnClickListener(this);
        reshengj_text.setOnClickListener(this);
        xujiagg_text.setOnClickListener(this);
    }

    /**
     * 举报用户
     * 
     * @param _uid
     * @param content
     */
    private void reportUser(int _uid, String content) {
        // Each outcome ends in showNotice: retCode 0 gives the fixed thank-you text, and any other
        // code or a failure shows the server message.
        RequestSender.request(ApiUrls.reportUser(_uid, content), new ResponseCallback() {
            @Override
            public void onSuccess(int retCode, String retMsg, Object retData) {
                if (retCode == 0) {
                    showNotice("举报成功，我们会尽快处理；感谢您让打工圈更加安静和谐。");
                } else {
                    showNotice(retMsg);
                }
            }

            @Override
            public void onFailure(int retCode, String retMsg, Object retData) {
                showNotice(retMsg);
            }
        });
    }

    /**
     * 获取用户相关信息
     */
    private void loadUserInfo() {
        // On retCode 0 the reply is parsed, copied into the profile fields and repainted; any
        // other code, or a failure, only shows retMsg as a tip and keeps the Intent values on
        // screen.
        RequestSender.request(ApiUrls.userInfo(uid), new ResponseCallback() {
            @Override
            public void onSuccess(int retCode, String retMsg, Object retData) {
                switch (retCode) {
                    case 0:
                        // The parser gets the existing entity as its target, and its return value
                        // replaces the field.
                        entity = entityParser.parse(retData, entity);
                        avatar = entity.fullAvatar;
                        sex = entity.sex;
                        author = entity.nickname;
                        rank = entity.userInfo.rank;
                        feeling = entity.userInfo.affectivestatus;
                        waiterFlag = entity.userInfo.isWaiter;
                        // Any non-zero isFollow counts as followed, so both 1 and 2 set isFollowed
                        // to true.
                        if (entity.isFollow == 0) {
                            isFollowed = false;
                        } else {
                            isFollowed = true;
                        }
                        refreshViews();
                        break;
                    default:
                        showTip(retMsg);
                        break;
                }
            }

            @Override
            public void onFailure(int retCode, String retMsg, Object retData) {
                showTip(retMsg);
            }
        });
    }

    /**
     * Reads only fields and writes only views, so it can be called twice, first with Intent data
     * and then with server data, without side effects.
     */
    public void refreshViews() {
        //删除群成员按钮
        if (fromType.equals("group")) {
            deleteLayout.setVisibility(View.GONE);
            if (ownerFlag == 1) {
                removeMemberButton.setVisibility(View.VISIBLE);
            } else {
                removeMemberButton.setVisibility(View.GONE);
            }
        } else {
            deleteLayout.setVisibility(View.VISIBLE);
            removeMemberButton.setVisibility(View.GONE);
        }
        // 头像加载
        ImageLoader.getInstance().displayImage(avatar,headImage, ImageOptions.forSex(sex).getOptions(),ImageOptions.forSex(sex).getListener());
        // 加载视图
        sexImage.setImageResource(AvatarDefaults.sexIcon(sex));// 加载性别
        rankLayout.setBackgroundResource(RankDrawables.rankBackground(rank));// 加载rank图片
        // Concatenating with "" turns the int into text, for example rank 3 becomes "3", instead
        // of treating it as a resource id.
        rankText.setText(rank + "");// 等级
        feelingText.setText(feeling);
        authorText.setText(author);
        if (isFollowed) {
            attentionButton.setText("已关注");
            attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_cancel);
        } else {
            attentionButton.setText("关注Ta");
            attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
        }
    }

    @Override
    protected void onDestroy() {
        // The content view is swapped for a different layout before the base class destroy runs,
        // which detaches this screen's view tree.
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

}
