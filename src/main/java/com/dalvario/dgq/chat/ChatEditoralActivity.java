/*
 * Shows the profile of another user reached from a chat, and lets the current user follow, block,
 * report or, in a group, remove that user. initEvents reads the intent extras and sets the block
 * button from the local friend store. It then calls initView for a first render and loadUserInfo,
 * which fetches the profile from the server, copies it into the fields and calls initView again.
 * The following flag is shared by initView, the click handler and the follow callbacks. The report
 * dialog's options route their clicks back into this activity's onClick.
 */
package com.dalvario.dgq.chat;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.dao.FriendDao;
import com.dalvario.dgq.dao.impl.FriendDaoI;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.dgq.view.icon.RankBadgeHelper;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.retrofit.ApiClient;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;
import com.dalvario.widget.rank.RankGroup;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("ResourceAsColor")
public class ChatEditoralActivity extends BaseActivity implements View.OnClickListener
{
  Context context;
  private ImageView backImage;
  private TextView backTitle;
  private RoundImageView headImage;
  private TextView authorText;
  private ImageView sexImage;
  private LinearLayout rankLayout;
  private RankGroup rankGroup;
  private TextView feelingText;
  private RelativeLayout deleteLayout;
  private Button attentionButton;
  private Button blacklistButton;
  private Button jubaoButton;
  private Button removeMemberButton;
  /**
   * Defaults are replaced by the intent extras in initEvents, then again by server data in
   * loadUserInfo.
   */
  private String feeling = "";
  private int rank = 0;
  private int uid = 0;
  private String avatar = "";
  private String author = "";
  private int sex = 0;
  /**
   * The value "group" selects group mode in initEvents and initView; any other value is treated as
   * a private chat.
   */
  private String from;
  private RelativeLayout contentLayout; 
  /**
   * Starts empty in initEvents and is filled by parseEditorial; initView reads the nickname, sex
   * icon and rank group from it, not from the extras.
   */
  EditorialEntity editorialEntity;
  /**
   * A new dialog is built on every open; each report option cancels it after sending its request.
   */
  AlertDialog jubaoDialog;
  /**
   * One confirm dialog serves both the block and the remove-member prompts.
   */
  CAlterDialog alterDialog;
  /**
   * Read from the intent only in group mode; groupOwner equal to 1 makes the remove-member button
   * visible.
   */
  private String groupId;
  private int groupOwner;
  private IntroduceApi parser;
  private FriendDao friendDao;
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dgq_chat_message);
    // Must be set before initEvents, because FriendDaoI and CAlterDialog are built from it there.
    context=this;
    initViews();
    initEvents();
  }
  
  protected void initViews()
  {
    backImage=(ImageView)findViewById(R.id.btn_back);
    backTitle=(TextView)findViewById(R.id.tv_back);
    contentLayout=(RelativeLayout)findViewById(R.id.rl_chat_message_content);
    headImage=(RoundImageView)findViewById(R.id.chat_message_head);
    authorText=(TextView)findViewById(R.id.chat_message_author);
    sexImage=(ImageView)findViewById(R.id.chat_message_sex);
    rankLayout=(LinearLayout)findViewById(R.id.ll_chat_message_rank);
    rankGroup=(RankGroup)findViewById(R.id.tv_chat_message_rank);
    feelingText=(TextView)findViewById(R.id.chat_message_feeling);
    deleteLayout=(RelativeLayout)findViewById(R.id.chat_message_delete);
    attentionButton=(Button)findViewById(R.id.chat_message_attention);
    blacklistButton=(Button)findViewById(R.id.chat_message_blacklist);
    jubaoButton=(Button)findViewById(R.id.chat_message_jubao);
    removeMemberButton=(Button)findViewById(R.id.chat_message_remove_member);
    backTitle.setText("聊天详情");
  }
  
  protected void initEvents()
  {
    // All helpers and the empty entity must exist before initView runs at the end of this method.
    friendDao=new FriendDaoI(context);
    alterDialog=new CAlterDialog(context);
    parser=new IntroduceApi();
    editorialEntity= new EditorialEntity();
    Intent intent=getIntent();
    feeling=intent.getStringExtra("feeling");
    uid=intent.getIntExtra("uid", 0);
    rank=intent.getIntExtra("rank", 0);
    avatar=intent.getStringExtra("avatar");
    author=intent.getStringExtra("author");
    sex=intent.getIntExtra("sex", 0);
    from=intent.getStringExtra("from");
    // Group-only extras; in a private chat, groupId and groupOwner keep their defaults.
    if(from.equals("group")){
    	groupOwner=intent.getIntExtra("isOwner", 0);
    	groupId=intent.getStringExtra("group_id");
    }
    authorText.setText(author);
    // The blocked state is stored locally per pair of current user and viewed uid. A blocked pair
    // gets a grey, disabled button, so it cannot be blocked twice from here.
    if(friendDao.isMarkedOffline(BaseApp.userBaseInfos.userId,uid)){
    	blacklistButton.setEnabled(false);
    	blacklistButton.setText("已屏蔽");
    	blacklistButton.setBackgroundColor(Color.parseColor("#cccccc"));
    }else{
    	blacklistButton.setText("屏蔽TA的私聊");
    	blacklistButton.setBackgroundColor(Color.parseColor("#ffffff"));
    }
    // This first render uses the extras for avatar, rank and feeling. loadUserInfo renders again
    // when the server answers.
    initView();
    loadUserInfo();
    contentLayout.setOnClickListener(this);
    deleteLayout.setOnClickListener(this);
    attentionButton.setOnClickListener(this);
    blacklistButton.setOnClickListener(this);
    jubaoButton.setOnClickListener(this);
    backImage.setOnClickListener(this);
    removeMemberButton.setOnClickListener(this);
  }

  /**
   * One handler for the screen's buttons and for the report options, since showjubaoDialog
   * registers this activity as their listener.
   */
  @Override
  @SensorsDataInstrumented
  public void onClick(View v)
  {
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    // Used only by the profile case.
    Intent intent=new Intent();
    switch (v.getId())
    {
      case R.id.chat_message_attention:
        // following is false until loadUserInfo or a follow callback sets it, so an early tap
        // sends a follow request.
        if(following)
        	removeAttention();
        else
        	addAttention();
    	break;
      case R.id.chat_message_jubao:
    	// Closes a dialog still on screen before a new one replaces the field.
    	if (jubaoDialog != null && jubaoDialog.isShowing())
    		jubaoDialog.cancel();
    	showjubaoDialog();
        break;
      case R.id.chat_message_delete:
    	showLongToast("删除成功");
        break;
      case R.id.chat_message_blacklist:
    	confirmBlacklist();
        break;
      case R.id.rl_chat_message_content:
    	intent.setClass(context, PersionalCenterActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
        break;
      // Each report option sends the viewed uid with its own reason text and then closes the
      // dialog. The weifa option is hidden when the dialog opens.
      case R.id.tv_jubao_seqing:
    	reportUser(uid, "色情暴力");
    	jubaoDialog.cancel();
		break;
      case R.id.tv_jubao_weifa:
    	reportUser(uid, "不符合圈主题");
    	jubaoDialog.cancel();
		break;
      case R.id.tv_jubao_lajigg:
		reportUser(uid, "广告欺诈");
		jubaoDialog.cancel();
		break;
      case R.id.tv_jubao_reshengj:
		reportUser(uid, "谩骂诽谤");
		jubaoDialog.cancel();
		break;
      case R.id.tv_jubao_xujiagg:
		reportUser(uid, "大量发水帖/刷回复");
		jubaoDialog.cancel();
		break;
      case R.id.chat_message_remove_member:
    	confirmRemoveMember();
		break;
      case R.id.btn_back:
		finish();
		break;
      default:
        break;
    }
  }
  boolean following=false;
  /**
   * The button, flag and toast change only when the server returns code 0. On failure, a toast
   * appears only when the message equals the blacklist text.
   */
  public void addAttention()
  {
	HttpRequest.request(ApiRequests.followUser(uid), new ResponseCallback()
	{	
		@Override
	    public void onSuccess(int code, String message, Object dataJson)
	    {
			// Button, flag and success toast change only on code 0.
			if(code==0)
			{
				attentionButton.setText("已关注");
		    	attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_cancel);
		    	following=true;
				Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
			}
	    }		

		@Override
		public void onFailure(int code, String message, Object dataJson) {
			if (message.equals("你已经被加入黑名单!")) {
				BaseApp.showToast("你已被TA加入黑名单!");
			}
		}

	});
  }
  
  /**
   * Reverses addAttention. Any failure shows the server's message.
   */
  public void removeAttention()
  {
	  HttpRequest.request(ApiRequests.unfollowUser(uid), new ResponseCallback()
		{	
			@Override
		    public void onSuccess(int code, String message, Object dataJson)
			{
				// Same pattern as adding: state and toast change on code 0.
				if(code==0)
				{
					attentionButton.setText("关注Ta");
		        	attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
		        	following=false;
					Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int code, String message, Object dataJson) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
			}	
		});
  }
  
  /**标记黑名单弹框确认*/
  private void confirmBlacklist(){
	  // Only result 0 sends the block request; any other result leaves everything unchanged.
	  alterDialog.showConfirm("是否关进小黑屋!!!", new CAlterDialog.ResultCallback() {
		@Override
		public void onAlterResult(int result) {
			switch (result) {
			case 0:
				// The request runs on the io scheduler and its callbacks on the main thread, so
				// the views can be changed there.
				ApiClient.retrofit().create(DgqApiStores.class).UserBlack(uid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnRequestCallback<Object>() {

					@Override
					public void onSuccess(Object t, Result result) {
						// Saving the block locally makes the check in initEvents show the disabled
						// button the next time this screen opens.
						friendDao.markOffline(BaseApp.userBaseInfos.userId, uid);// 加入黑名单
						blacklistButton.setEnabled(false);
						blacklistButton.setText("已屏蔽");
						blacklistButton.setBackgroundColor(Color.parseColor("#cccccc"));
						showShortToast("屏蔽成功");
					}

					@Override
					public void onFailure(int errorCode, String message) {
						showLongToast(message);
					}
				});
				break;

			default:
				break;
			}
		}
	});
  }  
  /**移除群成员弹框确认*/
  private void confirmRemoveMember(){
	  //是否将改成员移出该群
	  alterDialog.showDialogWithButtons("删除群成员", "确定要将该用户从本群中移出？\n不再接收此人加群要求", "确定", "取消", new CAlterDialog.ResultCallback() {
		@Override
		public void onAlterResult(int result) {
			// Result 0 sends the request to block the uid in groupId.
			if (result == 0) {
				HttpRequest.request(ApiRequests.blockGroupUser(groupId,uid),new ResponseCallback() {
					
					@Override
					public void onSuccess(int code, String message, Object dataJson) {
						// The success toast appears only when the server's message is exactly
						// "ok".
						if (message.equals("ok")) {
							showLongToast("移除成功");
						}
					}

					@Override
					public void onFailure(int code, String message,Object dataJson) {
						showLongToast(message);
					}
				});
			}
		}
	});
  }
  /**
   * 举报弹框
   */
  public void showjubaoDialog()
  {
	// The window layout is set after show(), so the report layout replaces the dialog's default
	// content. Full width with bottom gravity pins it to the bottom edge.
	jubaoDialog = new AlertDialog.Builder(this).create();
	jubaoDialog.show();
	Window window = jubaoDialog.getWindow();
	WindowManager.LayoutParams lp = window.getAttributes();
	lp.width = WindowManager.LayoutParams.MATCH_PARENT;
	lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	window.setAttributes(lp);
	window.setGravity(Gravity.BOTTOM);
	window.setContentView(R.layout.dgq_jubao_item_dialog);
	TextView seqingText = (TextView) window.findViewById(R.id.tv_jubao_seqing);
	TextView weifaText = (TextView) window.findViewById(R.id.tv_jubao_weifa);
	TextView lajiggText = (TextView) window.findViewById(R.id.tv_jubao_lajigg);
	TextView reshengjText = (TextView) window.findViewById(R.id.tv_jubao_reshengj);
	TextView xujiaggText = (TextView) window.findViewById(R.id.tv_jubao_xujiagg);
	weifaText.setVisibility(View.GONE);
	seqingText.setOnClickListener(this);
	weifaText.setOnClickListener(this);
	lajiggText.setOnClickListener(this);
	reshengjText.setOnClickListener(this);
	xujiaggText.setOnClickListener(this);
  }
  
  /**
   * The uid parameter shadows the field. Both the success text and the server's error message
   * appear in a top dialog.
   */
  private void reportUser(int uid,final String Report) {
	ApiClient.retrofit().create(DgqApiStores.class).getApiParamJuBaoUser(uid, Report).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OnRequestCallback<Object>(){

		@Override
		public void onSuccess(Object t, Result result) {
			showTopDialog("举报成功，我们会尽快处理；感谢您让打工圈更加安静和谐。");
		}

		@Override
		public void onFailure(int errorCode, String message) {
			showTopDialog(message);
		}
	});
  }
  private void loadUserInfo()
  {
	HttpRequest.request(ApiRequests.getUserCenterInfo(uid),new ResponseCallback() {
		
		@Override
	    public void onSuccess(int code, String message, Object dataJson) 
	    {
		  // A non-zero code counts as an error even on the success path, and only its message is
		  // shown.
		  if (code != 0) 
		  {
		    showShortToast(message);
		  }
		  else
		  {
		    // The returned entity is stored back because initView reads the field.
		    editorialEntity = parser.parseEditorial(dataJson, editorialEntity);
		    avatar = editorialEntity.fullAvatar;
		    sex = editorialEntity.sex;
		    author = editorialEntity.nickname;
		    rank = editorialEntity.userInfo.rank;
		    feeling = editorialEntity.userInfo.affectivestatus;
		    // isFollow 0 means not following; any other value, for example 1, means following.
		    if (editorialEntity.isFollow == 0) {
				following = false;
			} else {
				following = true;
			}
		    initView();
	      }
	    }
		
		@Override
	    public void onFailure(int code, String message, Object dataJson) 
	    {
		  showShortToast(message);
	    }
	});
  }

  
  /**
   * Group mode hides the delete row and shows the remove button only for an owner. For example,
   * from "group" with groupOwner 1 shows it, with groupOwner 0 hides it. Any other mode shows
   * delete and hides remove.
   */
  public void initView()
  {
    if(from.equals("group")) 
    {
      deleteLayout.setVisibility(View.GONE);
      if(groupOwner==1)
    	  removeMemberButton.setVisibility(View.VISIBLE);
      else
    	  removeMemberButton.setVisibility(View.GONE);
    }else 
    {
      deleteLayout.setVisibility(View.VISIBLE);
      removeMemberButton.setVisibility(View.GONE);
    }
    authorText.setText(editorialEntity.nickname);
    // The placeholder and the load listener are chosen by the sex value.
    ImageLoader.getInstance().displayImage(avatar, headImage, ImageOptions.getResourceLoader(sex).getDisplayOptions() , ImageOptions.getResourceLoader(sex).getListener());
    sexImage.setImageResource(AvatarDefaults.getHeadIconRes(editorialEntity.sex));
    // The badge background uses the rank field, while the rank group uses the entity's rankInfo.
    rankLayout.setBackgroundResource(RankBadgeHelper.getRankBadgeRes(rank));
    rankGroup.setRank(editorialEntity.userInfo.rankInfo.rank);
    feelingText.setText(feeling);
    // The button text and background mirror following, matching what the follow callbacks set.
    if (following == true) 
    {
    	attentionButton.setText("已关注");
    	attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_cancel);
    }
    else 
    {
    	attentionButton.setText("关注Ta");
    	attentionButton.setBackgroundResource(R.drawable.dgq_bg_btn_blue);
    }
  }
  
  @Override
  protected void onDestroy() {     
      setContentView(R.layout.dgq_null_act);  
      super.onDestroy();  
  } 
}
