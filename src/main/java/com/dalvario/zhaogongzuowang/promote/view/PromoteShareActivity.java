/*
 * Shows the invite-friend screen in one of three layouts chosen by the "type" intent extra, and
 * lets the user bind a six-character invite code. initEvents reads the intent and sets the layout.
 * Type 0 shows the code-entry area, pre-filled from the "inviter" extra. Type 1 shows the
 * inviter's profile from a serialized JjbUser. Type 2 shows only the registration text. Confirming
 * sends the normalised code to InviterPresenter and shows the loading state; the presenter answers
 * through showPromoteUser or showError, which replace it. onCreate must run initViews before
 * initEvents, because initEvents uses every view field.
 */
package com.dalvario.zhaogongzuowang.promote.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.widget.CircleImageView;
import com.dalvario.widget.common.MultipleStatusView;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.zhaogongzuowang.promote.presenter.InviterPresenter;
import com.dalvario.app.userManage.model.JjbUser;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 邀请好友首界面
 **/
public class PromoteShareActivity extends BaseActivity implements View.OnClickListener, PromoteShareView {
  private View backView;
  private Button backButton;
  private EditText inviterInput;
  private TextView confrimButton;
  private MultipleStatusView statusView;
  /**
   * Created at the end of initEvents, so it stays null until the activity has been set up.
   */
  private InviterPresenter presenter;
  private LinearLayout promotePersonLayout;
  private LinearLayout contentLayout;
  private CircleImageView headImage;
  private TextView descText;
  private TextView regText;
  private TextView nameText;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.jjb_promote_share);
    initViews();
    initEvents();
  }

  @Override
  protected void initViews() {
    backView = findViewById(R.id.v_promote_share_back);
    backButton = (Button) findViewById(R.id.btn_promote_share_back);
    regText = (TextView) findViewById(R.id.tv_reg);
    inviterInput = (EditText) findViewById(R.id.et_Inviter);
    confrimButton = (TextView) findViewById(R.id.btn_inviter_confrim);
    statusView = (MultipleStatusView) findViewById(R.id.hongbao_mu);
    promotePersonLayout = (LinearLayout) findViewById(R.id.hongbao_promote_person);
    contentLayout = (LinearLayout) findViewById(R.id.content);
    headImage = (CircleImageView) findViewById(R.id.hongbao_promote_head);
    nameText = (TextView) findViewById(R.id.hongbao_promote_name);
    descText = (TextView) findViewById(R.id.hongbao_promote_desc);
  }

  @Override
  protected void initEvents() {
    Intent intent = getIntent();
    // A missing extra gives 0, so callers that pass no type get the code-entry layout.
    int type = intent.getIntExtra("type", 0);
    switch (type) {
      case 0:
        String inviter = intent.getStringExtra("inviter");
        if (!TextUtils.isEmpty(inviter)) {
          inviterInput.setText(inviter);
        }
        statusView.showContent();
        promotePersonLayout.setVisibility(View.GONE);
        regText.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        break;
      case 1:
        statusView.showContent();
        contentLayout.setVisibility(View.GONE);
        regText.setVisibility(View.GONE);
        promotePersonLayout.setVisibility(View.VISIBLE);
        //展示分享人信息
        JjbUser promoteUser = (JjbUser) intent.getSerializableExtra("JjbUser");
        if (promoteUser != null) {
          if (!TextUtils.isEmpty(promoteUser.avatar)) {
            ImageLoader.getInstance().displayImage(promoteUser.avatar, headImage, ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
          }
          nameText.setText(promoteUser.nickname);
          // The profile line shows the number of days from the inviter's createTime string to
          // today.
          long using_days_num = DateUtils.daysBetween(promoteUser.createTime, DateUtils.todayDate());
          descText.setText("使用安心找工作" + using_days_num + "天");
        }
        break;
      case 2:
        statusView.showContent();
        promotePersonLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        regText.setVisibility(View.VISIBLE);
        break;
      default:
        break;
    }
    // All three click targets share onClick, which tells them apart by view id.
    backView.setOnClickListener(this);
    backButton.setOnClickListener(this);
    confrimButton.setOnClickListener(this);
    presenter = new InviterPresenter(this, this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    switch (id) {
      case R.id.v_promote_share_back:
      case R.id.btn_promote_share_back:
        finish();
        break;
      case R.id.btn_inviter_confrim:
        //点击绑定邀请码
        String invitCode = inviterInput.getText().toString().trim().toUpperCase();
        if (invitCode.length() != 6) {
          showShortToast("请输入6位邀请码");
          return;
        }
        presenter.bindInviteCode(invitCode);
        // Loading is shown after the request is issued; showPromoteUser or showError later
        // replaces it.
        statusView.showLoading();
        break;
    }
  }

  //绑定邀请码回调
  @Override
  public void showPromoteUser(JjbUser user) {
    // A non-null user swaps the entry area for the profile. Unlike type 1 in initEvents, the
    // avatar is loaded without an empty check. A null user shows the error state.
    if (user != null) {
      statusView.showContent();
      ImageLoader.getInstance().displayImage(user.avatar, headImage, ImageOptions.getPostPhotoLoader().getDisplayOptions(), ImageOptions.getPostPhotoLoader().getListener());
      nameText.setText(user.nickname);
      long using_days_num = DateUtils.daysBetween(user.createTime, DateUtils.todayDate());
      descText.setText("使用安心找工作" + using_days_num + "天");
      contentLayout.setVisibility(View.GONE);
      promotePersonLayout.setVisibility(View.VISIBLE);
    } else {
      statusView.showError();
    }
  }

  @Override
  public void showError(String error) {
    // The error state and a toast with the presenter's message are shown together.
    statusView.showError();
    showShortToast(error);
  }
}
