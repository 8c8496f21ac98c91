/*
 * Shows and edits the signed-in user's profile: avatar, nickname, sex, level, birthday,
 * relationship status, signature, residence, hometown and company, with a completeness percentage
 * on a progress bar. initEvents loads the profile from the app cache or the network, and
 * bindUserInfo fills the views and computes the starting score. Each picker then changes the
 * on-screen text and moves the score through updateCompleteness, passing it the text shown before
 * the change. Sex, hometown and avatar go to the server as soon as they are chosen. Birthday,
 * relationship status, signature and residence are kept in fields and sent together by
 * saveProfileChanges when the user leaves through the back button or back key and something
 * differs from the loaded profile. A new avatar arrives either as a Bitmap message on imageHandler
 * or as a file path stored under "headImage" in preferences, and uploadHeadImage sends it.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.codec.UrlEncoder;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.information.GetNickNameActivity;
import com.dalvario.dgq.information.sign.InformationSignActivity;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.DataLoader;
import com.dalvario.dgq.net.JsonUtils;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.net.ResponseCallback;
import com.dalvario.dgq.parser.entity.EditorialParser;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.BitmapUtil;
import com.dalvario.dgq.util.DateUtil;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.avatar.AvatarDefaults;
import com.dalvario.dgq.widget.LoadingDialog;
import com.dalvario.widget.ActionSheetDialog;
import com.dalvario.widget.ConfirmDialog;
import com.dalvario.widget.wheel.address.AddressCity;
import com.dalvario.widget.wheel.address.AddressPickerDialog;
import com.dalvario.widget.wheel.address.AddressProvince;
import com.dalvario.widget.wheel.date.DatePickerDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：修改资料页面
 */
@SuppressLint("NewApi")
public class SetIEditorialTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView backButton;
	private TextView titleText;
	private RoundImageView headImage;
	private RelativeLayout headLayout;
	private TextView nicknameText;
	private RelativeLayout nicknameLayout;// 昵称
	private RelativeLayout gradeLayout;// 等级
	private ImageView gradeImage;
	private TextView gradeNameText;// 等级名称
	private RelativeLayout birthdayLayout;// 生日
	private TextView birthdayText;
	private RelativeLayout maritalLayout;
	private TextView maritalText;
	private TextView signatureText;
	private RelativeLayout resideCityLayout;
	private TextView resideCityText;
	private RelativeLayout hometownLayout;
	private TextView hometownText;
	private ProgressBar completenessBar;
	private TextView completenessText;
	private RelativeLayout companyLayout;
	private TextView companyText;

	private TextView sexText;
	Context context;
	String hometownCity;// 家乡
	/**
	 * Filled from the server reply after an avatar upload succeeds and passed back as the "url"
	 * extra when the page closes.
	 */
	String avatarUrl;
	int userLevel;
	String nickname;
	/**
	 * Start empty so the residence comparison on exit and the picker preselection have a value
	 * before the profile is bound.
	 */
	String resideCity = "";
	String resideProvince = "";
	String hometownProvince;
	/**
	 * Staging values for the hometown picker; bindUserInfo first seeds them with the residence
	 * place.
	 */
	String lastResideCity;
	String lastResideProvince;
	/**
	 * Loaded profile; its userInfo values are the baseline that the back handlers compare against
	 * to decide whether to save.
	 */
	EditorialEntity userEntity;
	/**
	 * Holds the most recently created relationship-status dialog so the option clicks handled in
	 * onClick can cancel it.
	 */
	AlertDialog maritalDialog;// 情感状态弹层
	private RelativeLayout sexLayout;
	String uid;
	private DataLoader resultParser;
	private LoadingDialog loadingDialog;
	private LoadingDialog uploadDialog;
	/**
	 * 完整度
	 */
	private int completeness;
	/**
	 * Zero means no birthday is set; bindUserInfo then shows the placeholder and adds nothing to
	 * the score.
	 */
	private int birthYear = 0;
	boolean isEdited;
	private int birthMonth;
	private int birthDay;

	private RelativeLayout signLayout;// 个性签名
	/**
	 * Holds the signature text from before the latest edit, with the placeholder standing for
	 * empty, so the TextWatcher can tell whether the score should rise or fall.
	 */
	private String signatureCache;// 修改前的个性签名

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_set_ieditorial);
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		context = this;
		headImage = (RoundImageView) this
				.findViewById(R.id.iv_seteditoria_head);
		nicknameText = (TextView) this
				.findViewById(R.id.tv_seteditoria_nickname);
		nicknameLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_nicknametit);
		gradeLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_grade);
		gradeImage = (ImageView) this.findViewById(R.id.iv_seteditoria_grade);
		gradeNameText = (TextView) this
				.findViewById(R.id.tv_seteditoria_grade_name);
		signLayout = (RelativeLayout) this.findViewById(R.id.edit_sign);

		titleText = (TextView) this.findViewById(R.id.tv_back);
		backButton = (ImageView) this.findViewById(R.id.btn_back);
		titleText.setText("编辑资料");

		headLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_head);
		birthdayLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_brithday);
		birthdayText = (TextView) this.findViewById(R.id.tv_seteditoria_brithday);
		maritalLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_marital);
		maritalText = (TextView) this.findViewById(R.id.tv_seteditoria_marital);
		signatureText = (TextView) this
				.findViewById(R.id.et_seteditoria_personality);
		resideCityLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_residecity);
		resideCityText = (TextView) this
				.findViewById(R.id.tv_seteditoria_residecity);
		hometownLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_hometown);
		hometownText = (TextView) this.findViewById(R.id.tv_seteditoria_hometown);
		completenessBar = (ProgressBar) this
				.findViewById(R.id.pb_seteditoria_progressbar);
		completenessText = (TextView) this
				.findViewById(R.id.tv_seteditoria_progress);
		companyLayout = (RelativeLayout) this
				.findViewById(R.id.rl_seteditoria_company);
		companyText = (TextView) this.findViewById(R.id.tv_seteditoria_company);
		sexText = (TextView) this.findViewById(R.id.tv_seteditoria_sex);
		sexLayout = (RelativeLayout) this.findViewById(R.id.rl_seteditoria_sex);
		// The maximum of 100 lets the completeness value be used directly as both the progress and
		// the percentage.
		completenessBar.setMax(100);
	}

	@Override
	protected void initEvents() {

		sexLayout.setOnClickListener(this);
		resultParser = new DataLoader(context);
		loadingDialog = new LoadingDialog(context);
		uploadDialog = new LoadingDialog(context);
		isEdited = false;
		// Base score that every profile gets; bindUserInfo adds each filled part on top of it.
		completeness = 10;
		// A cached profile skips the network request; otherwise the page stays unbound until the
		// request returns.
		Object userInfo = BaseApp.getCache().get("MyInfo", true);
		if (userInfo != null) {
			userEntity = (EditorialEntity) userInfo;
			bindUserInfo();
		} else {
			// 请求网络加载个人信息
			RequestSender.send(ApiUrls.getUserInfo(BaseApp.user.uid),
					new ResponseCallback() {
						@Override
						public void onSuccess(int code, String msg, Object data) {
							EditorialParser paeser = new EditorialParser();
							// The parser receives the current entity, which is still null on this
							// path, and its return value becomes the profile.
							userEntity = paeser.parse(data, userEntity);
							bindUserInfo();
						}

						@Override
						public void onFailure(int code, String msg, Object data) {
							// Without a profile none of the edit paths can work, so the page
							// closes after showing the server message.
							showToast(msg);
							finish();
						}
					});
		}

		hometownLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		headLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		maritalLayout.setOnClickListener(this);
		resideCityLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		companyLayout.setOnClickListener(this);
	}

	/**
	 * 绑定用户信息
	 */
	private void bindUserInfo() {
		// Both objects must exist, because every value below and the later exit comparison read
		// from userInfo.
		if (userEntity != null && userEntity.userInfo != null) {
			// Refreshes the shared user before its avatar, sex, level and grade name are read
			// below.
			BaseApp.user.refresh();
			showHeadAndNickname(BaseApp.user.avatar, nicknameText);
			// Sex 1 and 0 map to the two labels; any other value shows the private option.
			if (BaseApp.user.sex == 1) {
				sexText.setText("男");
			} else if (BaseApp.user.sex == 0) {
				sexText.setText("女");
			} else {
				sexText.setText("保密");
			}
			hometownCity = userEntity.userInfo.birthcity;
			hometownProvince = userEntity.userInfo.birthprovince;
			userLevel = BaseApp.user.level;
			gradeNameText.setText(BaseApp.user.gradeName);
			birthYear = userEntity.userInfo.birthyear;
			birthMonth = userEntity.userInfo.birthmonth;
			birthDay = userEntity.userInfo.birthday;
			resideProvince = userEntity.userInfo.resideprovince;
			resideCity = userEntity.userInfo.residecity;
			if (birthYear == 0) {
				birthdayText.setText("未选择");
			} else {
				birthdayText.setText(birthYear + "年" + birthMonth + "月"
						+ birthDay + "日");
				// Each filled part adds its share: 10 each for birthday, relationship status,
				// signature and residence, 15 each for company and hometown, and 20 for the
				// avatar.
				completeness = completeness + 10;
			}
			if (userEntity.userInfo.affectivestatus == null
					|| userEntity.userInfo.affectivestatus.equals("")) {
				maritalText.setText("未选择");
			} else {
				maritalText.setText(userEntity.userInfo.affectivestatus);
				completeness = completeness + 10;
			}
			if (userEntity.userInfo.signature == null
					|| userEntity.userInfo.signature.equals("")) {
				// The placeholder is stored only in the cache, not in the view, so the first
				// non-empty entry can be counted as filling the field.
				signatureCache = "未选择";
			} else {
				signatureText.setText(userEntity.userInfo.signature);
				completeness = completeness + 10;
				signatureCache = userEntity.userInfo.signature;
			}
			lastResideCity = userEntity.userInfo.residecity;
			lastResideProvince = userEntity.userInfo.resideprovince;
			if (userEntity.userInfo.resideprovince == null
					|| userEntity.userInfo.resideprovince.equals("")) {
				resideCityText.setText("未选择");
			} else {
				resideCityText.setText(userEntity.userInfo.resideprovince + "  "
						+ userEntity.userInfo.residecity);
				completeness = completeness + 10;
			}
			if (userEntity.company == null || userEntity.company.equals("")) {
				companyText.setText("点击绑定");
			} else {
				companyText.setText(userEntity.company);
				completeness = completeness + 15;
			}
			// The hometown counts as set if either part is present; once set it is shown greyed
			// and its row stops responding, because it can only be chosen once.
			if (TextUtils.isEmpty(userEntity.userInfo.birthprovince)
					&& TextUtils.isEmpty(userEntity.userInfo.birthcity)) {
				hometownText.setText("未选择");
			} else {
				completeness = completeness + 15;
				hometownText.setText(userEntity.userInfo.birthprovince + " "
						+ userEntity.userInfo.birthcity);
				hometownText.setTextColor(getResources().getColor(
						R.color.color_BBBBBB));
				hometownLayout.setClickable(false);
			}
			// Records whether the avatar share is still missing so that a later upload adds its 20
			// points only once.
			if (userEntity.fullAvatar != null
					&& !userEntity.fullAvatar.equals("")) {
				completeness = completeness + 20;
				avatarMissing = false;
			} else {
				avatarMissing = true;
			}
			// With every part present the score reaches 10 + 4×10 + 2×15 + 20 = 100.
			completenessBar.setProgress(completeness);
			completenessText.setText("完整度 " + completeness + "%");
			// Registered only after the stored signature has been shown, so filling the view here
			// does not change the score.
			signatureText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Trace from an empty signature: the cache holds the placeholder, so typing
					// "a" adds 10 and caches "a"; typing "ab" passes "a" and changes nothing;
					// deleting everything passes "ab", caches "", then subtracts 10; typing again
					// turns "" back into the placeholder and adds 10.
					if (signatureCache.equals("")) {
						signatureCache = "未选择";
					}
					updateCompleteness(signatureCache);
					signatureCache = signatureText.getText().toString();
					if (signatureCache.equals("")) {
						updateCompleteness("删除");
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Clears any pending head image path so that a later instance of this page does not upload
		// it again on resume.
		preferences.remove("headImage");
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Re-read on every resume so changes made on the nickname page or through company binding
		// show up when the user returns.
		nicknameText.setText(BaseApp.user.nickname);
		loadGradeImage(BaseApp.user.gradeImage);
		uid = BaseApp.user.uidStr;
		// A non-empty company name on the shared user means a binding finished while the user was
		// away; the key is then emptied so this branch does not repeat on later resumes.
		if (BaseApp.user.companyName != null&& !BaseApp.user.companyName.equals("")) {
			updateCompleteness(BaseApp.user.companyName);
			companyText.setText(BaseApp.user.companyName);
			BaseApp.user.put("companyname", "");
		}

		// 更换头像
		String headImage = preferences.getString("headImage", "");
		if (!headImage.equals("")) {
			headBitmap = BitmapUtil.decodeFile(headImage);
			if (headBitmap != null) {
				headBitmap = BitmapUtil.resize(headBitmap, 200, 200);
				headImageData = BitmapUtil.bitmapToString(headBitmap);
				uploadHeadImage();
			}
		}

		super.onResume();
	}

	/**
	 * 显示头像、昵称
	 */
	private void showHeadAndNickname(String headUrl, TextView nicknameView) {
		// Without an avatar URL the default avatar for the user's sex is shown instead.
		if (headUrl != null && !headUrl.equals("")) {
			ImageLoader.getInstance().displayImage(headUrl, headImage);
		} else {
			headImage.setImageDrawable(getResources().getDrawable(AvatarDefaults.getDefaultAvatar(BaseApp.user.sex)));
		}
		nicknameView.setText(BaseApp.user.nickname);
	}

	/**
	 * 弹层单击事件
	 */
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		// The same save-on-exit logic as onKeyDown: each current value is compared with the loaded
		// profile, and any difference triggers a save and a result of 201 carrying the new values.
		case R.id.btn_back:
			nickname = BaseApp.user.nickname;
			// The placeholder is mapped to an empty string so an unset field can match an empty
			// server value.
			String affectivestatus = getTextOrEmpty(maritalText);
			String signature = getTextOrEmpty(signatureText);
			if (userEntity != null && userEntity.userInfo != null) {// 资料有更改才保存
				if (birthDay != userEntity.userInfo.birthday
						|| birthMonth != userEntity.userInfo.birthmonth
						|| birthYear != userEntity.userInfo.birthyear
						|| !affectivestatus.equals(userEntity.userInfo.affectivestatus)
						|| !signature.equals(userEntity.userInfo.signature)
						|| !TextUtils.equals(hometownProvince, userEntity.userInfo.birthprovince)
						|| !TextUtils.equals(hometownCity, userEntity.userInfo.birthcity)
						|| !TextUtils.equals(resideProvince, userEntity.userInfo.resideprovince)
						|| !TextUtils.equals(resideCity, userEntity.userInfo.residecity)) {
					saveProfileChanges();
					intent.setClass(SetIEditorialTwoActivity.this,PersionalCenterActivity.class);
					intent.putExtra("nickname", nickname);
					intent.putExtra("url", avatarUrl);
					intent.putExtra("affectivestatus",affectivestatus);
					intent.putExtra("signature", signature);
					intent.putExtra("hometown", hometownCity);
					intent.putExtra("resideprovice", resideProvince);
					intent.putExtra("residecity", resideCity);
					intent.putExtra("fromWhere", "SetIEditorialTwo");
					setResult(201, intent);
				}
			}
			// The page closes whether or not anything was saved; the save request finishes in the
			// background.
			finish();
			break;
		// 头像
		case R.id.rl_seteditoria_head:
		case R.id.iv_seteditoria_head:
			trackClick("个人主页-编辑-我的页面", new View[]{headLayout});
			// Shared by both sheet choices; the choice only decides the picking source and the
			// mode value.
			final Intent photoIntent = new Intent();
			final ActionSheetDialog dialog = new ActionSheetDialog(this,
					"请选择头像", "相册选择", "拍照上传");
			dialog.setListener(new ActionSheetDialog.ActionSheetListener() {
				@Override
				public void onFirstClick() {
					// 相册选择图片
					imageReceiver.setHandler(imageHandler);
					// Album selection sets TakeImageActivity.mode to 20 and camera capture sets it
					// to 10, before the activity is started.
					TakeImageActivity.mode = 20;
					TakeImageInfo takeImageInfo = new TakeImageInfo();
					takeImageInfo.takeImageType = TakeImageType.isPost;
					// Both branches request the output name "headImage", the same key onResume
					// reads from preferences.
					takeImageInfo.imageOutputPath = "headImage";
					takeImageInfo.photoOrCamera = PhotoOrCamera.photo;
					TakeImageActivity.mode = 20;
					photoIntent.setClass(context, TakeImageActivity.class);
					photoIntent.putExtra("takeimageinfo", takeImageInfo);
					context.startActivity(photoIntent);
					dialog.dismiss();
				}

				@Override
				public void onSecondClick() {
					// 拍照上传
					TakeImageInfo takeImageInfo = new TakeImageInfo();
					takeImageInfo.takeImageType = TakeImageType.isPost;
					takeImageInfo.imageOutputPath = "headImage";
					takeImageInfo.photoOrCamera = PhotoOrCamera.camera;
					TakeImageActivity.mode = 10;
					photoIntent.setClass(context, TakeImageActivity.class);
					photoIntent.putExtra("takeimageinfo", takeImageInfo);
					context.startActivity(photoIntent);
					dialog.dismiss();
				}

				@Override
				public void onCancelClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.rl_seteditoria_nicknametit:
			trackClick("个人主页-编辑-我的昵称", new View[]{nicknameLayout});
			// No result is awaited; onResume reads the new nickname from BaseApp.user when the
			// user returns.
			intent.setClass(context, GetNickNameActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_seteditoria_sex:
			trackClick("个人主页-编辑-我的性别", new View[]{sexLayout});
			final ActionSheetDialog sexDialog = new ActionSheetDialog(this,
					"请选择性别", "男", "女");
			sexDialog.setListener(new ActionSheetDialog.ActionSheetListener() {
				@Override
				public void onFirstClick() {
					// The label changes at once and the request is sent afterwards; only a
					// successful reply writes the new value into BaseApp.user, and a failure only
					// shows a toast.
					sexText.setText("男");
					sexDialog.dismiss();
					RequestSender.send(
							ApiUrls.updateSex(1),
							new ResponseCallback() {
								@Override
								public void onSuccess(int code, String msg,
										Object data) {
									BaseApp.user.put("sex", 1);
									showToast("修改成功");
								}

								@Override
								public void onFailure(int code, String msg,
										Object data) {
									showToast("修改失败");
								}
							});
				}

				@Override
				public void onSecondClick() {
					sexText.setText("女");
					sexDialog.dismiss();
					RequestSender.send(
							ApiUrls.updateSex(0),
							new ResponseCallback() {
								@Override
								public void onSuccess(int code, String msg,
										Object data) {
									BaseApp.user.put("sex", 0);
									showToast("修改成功");
								}

								@Override
								public void onFailure(int code, String msg,
										Object data) {
									showToast("修改失败");
								}
							});
				}

				@Override
				public void onCancelClick() {
					sexDialog.dismiss();
				}
			});
			sexDialog.show();
			break;
		case R.id.rl_seteditoria_brithday:
			trackClick("个人主页-编辑-我的生日", new View[]{birthdayLayout});
			showBirthdayPicker();
			break;
		case R.id.rl_seteditoria_marital:
			trackClick("个人主页-编辑-情感状态", new View[]{maritalLayout});
			showMaritalDialog();
			break;
		case R.id.edit_sign:
			trackClick("个人主页-编辑-个性签名", new View[]{signLayout});
			// Whitespace is trimmed before the current signature is handed to the editor; the
			// edited text comes back through onActivityResult.
			String ss = signatureText.getText().toString().trim();
			if (TextUtils.isEmpty(ss)) {
				ss = "";
			}
			intent = new Intent(this, InformationSignActivity.class);
			intent.putExtra("sign", ss);
			startActivityForResult(intent, 889);
			break;
		case R.id.rl_seteditoria_grade:
			try {
				// The user's grade parameters are URL-encoded into the query, and any failure
				// while building or launching is printed and ignored.
				String url = "http://api.service.example/index.php?m=Dgq&c=Order&data="
						+ UrlEncoder.encode(BaseApp.user.gradeParams);
				intent.setClass(context, WebviewActivity.class);
				intent.putExtra("loadurl", url);
				intent.putExtra("webView_title", "我的等级");
				context.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;

		case R.id.rl_seteditoria_company:
			trackClick("个人主页-编辑-公司", new View[]{companyLayout});
			// A missing company id on the user or on the profile, or an empty company name, opens
			// the binding prompt; otherwise the bound company's post list opens with post type 3.
			if (BaseApp.user.companyTid == 0 || userEntity.bindingTid == 0
					|| userEntity.company.equals("")) {
				showCompanyBindDialog();
			} else {
				intent.setClass(context, PostListActivity.class);
				intent.putExtra("posttype", 3);
				intent.putExtra("iscFrist",false);
				intent.putExtra("tid", BaseApp.user.companyTid);
				startActivity(intent);
			}
			break;
		case R.id.rl_seteditoria_residecity:
			trackClick("个人主页-编辑-所在城市", new View[]{resideCityLayout});
			AddressProvince mProvince = new AddressProvince();
			// The picker opens on the current residence; before any selection these are the values
			// loaded from the profile.
			mProvince.name = resideProvince;
			AddressCity mCity = new AddressCity();
			mCity.name = resideCity;
			AddressPickerDialog dialog4 = new AddressPickerDialog(context, "请选择您的所在城市", mProvince, mCity);
			dialog4.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
				@Override
				public void onSelected(AddressProvince province, AddressCity city) {
					// The score is updated from the old label before it is replaced, so only the
					// first selection over the placeholder adds 10 and later selections leave the
					// score unchanged.
					updateCompleteness(resideCityText.getText().toString());
					resideCity = city.name;
					resideProvince = province.name;
					resideCityText.setText(resideProvince + "  " + resideCity);
				}
			});
			dialog4.show();
			break;
		case R.id.rl_seteditoria_hometown:
			trackClick("个人主页-编辑-家乡", new View[]{hometownLayout});
			// The picker opens only while part of the stored hometown is empty; after a successful
			// save the row is also made non-clickable.
			if (TextUtils.isEmpty(userEntity.userInfo.birthcity)
					|| TextUtils.isEmpty(userEntity.userInfo.birthprovince)) {
				AddressProvince mProvince2 = new AddressProvince();
				mProvince2.name = hometownProvince;
				AddressCity mCity2 = new AddressCity();
				mCity2.name = hometownCity;
				AddressPickerDialog dialog3 = new AddressPickerDialog(context,
						"请选择您的家乡", mProvince2, mCity2);
				dialog3.setListener(new AddressPickerDialog.OnAddressSelectedListener() {
					@Override
					public void onSelected(AddressProvince province,
							AddressCity city) {
						// The chosen place is stored in the lastReside* fields only; saveHometown
						// copies it into the hometown fields once the choice is confirmed.
						lastResideCity = city.name;
						lastResideProvince = province.name;
						confirmHometown();
					}
				});
				dialog3.show();
			}
			break;
		case R.id.tv_jubao_lajigg:
			// The five relationship-status options from showMaritalDialog are handled here: each
			// passes the old label to the score update, sets its own label and closes the dialog.
			updateCompleteness(maritalText.getText().toString());
			maritalText.setText("已婚");
			maritalDialog.cancel();
			break;
		case R.id.tv_jubao_seqing:
			updateCompleteness(maritalText.getText().toString());
			maritalText.setText("单身");
			maritalDialog.cancel();
			break;
		case R.id.tv_jubao_reshengj:
			updateCompleteness(maritalText.getText().toString());
			maritalText.setText("离异");
			maritalDialog.cancel();
			break;
		case R.id.tv_jubao_weifa:
			updateCompleteness(maritalText.getText().toString());
			maritalText.setText("热恋中");
			maritalDialog.cancel();
			break;
		case R.id.tv_jubao_xujiagg:
			updateCompleteness(maritalText.getText().toString());
			maritalText.setText("保密");
			maritalDialog.cancel();
			break;

		default:
			break;

		}
	}

	/**
	 * 更新完整度
	 */
	private void updateCompleteness(String text) {
		// The argument is the label shown before a change: the placeholder adds 10, the company
		// prompt or an empty string adds 15, the avatar marker adds 20 and the delete marker
		// subtracts 10. Any other text leaves the score unchanged but still redraws the bar and
		// label.
		if (text.equals("未选择")) {
			completeness = completeness + 10;
		} else if (text.equals("点击绑定") || text.equals("")) {// 绑定在职公司
			completeness = completeness + 15;
		} else if (text.equals("头像")) {
			completeness = completeness + 20;
		} else if (text.equals("删除")) {
			completeness = completeness - 10;
		}
		completenessBar.setProgress(completeness);
		completenessText.setText("完整度 " + completeness + "%");
	}

	/**
	 * 绑定公司弹层
	 */
	private void showCompanyBindDialog() {
		final ConfirmDialog bindCompanyPop = new ConfirmDialog(
				SetIEditorialTwoActivity.this, "温馨提示！",
				"绑定在职公司，遇见心目中的TA，掌握身边那些八卦、精彩的事吧!", "确认", "取消");
		bindCompanyPop.show();
		bindCompanyPop.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				if (SetIEditorialTwoActivity.this != null) {
					Intent intent = new Intent();
					// The static fromType is set before the company list starts, so it is in place
					// when that activity opens.
					CompanyListActivity.fromType = 1;
					intent.setClass(context, CompanyListActivity.class);
					intent.putExtra("posttype", 3);
					startActivity(intent);
					bindCompanyPop.dismiss();
				}
			}

			@Override
			public void onCancel() {
				bindCompanyPop.dismiss();
			}
		});

	}

	/**
	 * 生日设置
	 */
	private void showBirthdayPicker() {
		DatePickerDialog picker = new DatePickerDialog(this);
		// The picker opens on the stored birthday only when year, month and day are all positive,
		// and otherwise on a fixed default.
		picker.setYearRange(1950, 2200);
		if (userEntity.userInfo.birthyear > 0
				&& userEntity.userInfo.birthmonth > 0
				&& userEntity.userInfo.birthday > 0) {
			picker.setSelectedDate(userEntity.userInfo.birthyear,
					userEntity.userInfo.birthmonth,
					userEntity.userInfo.birthday);
		} else {
			picker.setSelectedDate(1995, 1, 1);
		}
		picker.setTitle("请选择您的生日");
		picker.setTextSize(14);
		picker.setTitleColor(getResources().getColor(R.color.color_1A1A1A));
		picker.setItemColors(getResources().getColor(R.color.color_1A1A1A),
				getResources().getColor(R.color.color_BBBBBB));
		picker.setTopBarColor(getResources().getColor(R.color.dgq_top_all));
		picker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
				// Age is the current year minus the chosen year, ignoring month and day, and only
				// 13 to 99 is accepted. If the current year is Y, choosing Y-13 is kept and Y-12
				// is rejected with a toast.
				int age = Integer.parseInt(DateUtil.getYear()) - year;
				if (age > 12 && age < 100) {
					birthYear = year;
					birthMonth = monthOfYear;
					birthDay = dayOfMonth;
					// The old label is passed first, so only the first birthday chosen over the
					// placeholder adds 10.
					updateCompleteness(birthdayText.getText().toString());
					birthdayText.setText(birthYear + "年" + birthMonth + "月"
							+ birthDay + "日");
				} else {
					showToast("设置的年龄应在12岁到100岁之间，您的设置不符合要求，请重置！");
				}
			}
		});
		picker.showPicker();
	}

	/**
	 * 婚姻状态设置
	 */
	public void showMaritalDialog() {
		// A bottom-aligned full-width dialog whose layout is installed after show(); the option
		// rows use this activity as their click listener, so their ids are handled in onClick.
		maritalDialog = new AlertDialog.Builder(SetIEditorialTwoActivity.this,
				R.style.bottom_dialog).create();
		maritalDialog.show();
		Window window = maritalDialog.getWindow();
		window.setContentView(R.layout.dgq_jubao_item_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		TextView tv_title = (TextView) window
				.findViewById(R.id.tv_list_dialog);
		TextView tv_seqing = (TextView) window
				.findViewById(R.id.tv_jubao_seqing);
		TextView tv_weifa = (TextView) window.findViewById(R.id.tv_jubao_weifa);
		TextView tv_lajigg = (TextView) window
				.findViewById(R.id.tv_jubao_lajigg);
		TextView tv_reshengj = (TextView) window
				.findViewById(R.id.tv_jubao_reshengj);
		TextView tv_xujiagg = (TextView) window
				.findViewById(R.id.tv_jubao_xujiagg);
		TextView tv_cancel = (TextView) window.findViewById(R.id.tv_pop_cancel);
		tv_title.setText("请选择你的情感状态");
		tv_seqing.setText("单身");
		tv_weifa.setText("热恋中");
		tv_lajigg.setText("已婚");
		tv_reshengj.setText("离异");
		tv_xujiagg.setText("保密");
		tv_seqing.setOnClickListener(this);
		tv_weifa.setOnClickListener(this);
		tv_lajigg.setOnClickListener(this);
		tv_reshengj.setOnClickListener(this);
		tv_xujiagg.setOnClickListener(this);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maritalDialog.dismiss();
			}
		});
	}

	/**
	 * 故乡未设置，弹框提示
	 */
	protected void confirmHometown() {
		// The staged province and city are shown for confirmation, because the hometown cannot be
		// changed once saved.
		String hometown = "您选择的家乡是：" + lastResideProvince + lastResideCity + "市";
		final ConfirmDialog hometownDialog = new ConfirmDialog(
				SetIEditorialTwoActivity.this, hometown, "家乡选择后无法更改，请谨慎提交 ",
				"确定", "取消");
		hometownDialog.setListener(new ConfirmDialog.ConfirmListener() {
			@Override
			public void onConfirm() {
				saveHometown();
				hometownDialog.dismiss();
			}

			@Override
			public void onCancel() {
				hometownDialog.dismiss();
			}
		});
		hometownDialog.show();
	}

	/**
	 * 保存家乡
	 */
	private void saveHometown() {
		// Staged values become the hometown, the label and score change at once, and then the city
		// is sent to the server.
		hometownCity = lastResideCity;
		hometownProvince = lastResideProvince;
		// The old label is passed, so going from the placeholder adds 10.
		updateCompleteness(hometownText.getText().toString());
		hometownText.setText(lastResideProvince + " " + hometownCity);
		RequestSender.send(ApiUrls.updateHometown(hometownCity),
				new ResponseCallback() {
					@Override
					public void onSuccess(int code, String msg, Object data) {
						// Only reply code 0 stores the hometown, its returned id and the locked
						// state on the shared user; other codes change nothing more.
						if (code == 0) {
							int hometownTid = resultParser.getInt(data,"data");
							BaseApp.user.put("hometown", hometownCity);
							BaseApp.user.put("hometownTid", hometownTid);
							hometownLayout.setClickable(false);
						}
					}

					@Override
					public void onFailure(int code, String msg, Object data) {
						// On failure only the label goes back to the placeholder; the hometown
						// fields keep the chosen values.
						hometownText.setText("未选择");
						showToast(msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful result with a non-empty NEWSIGN extra replaces the signature, which also
		// runs the signature TextWatcher and its score update.
		if (resultCode == RESULT_OK) {// 个性签名
			String s2 = data.getStringExtra("NEWSIGN");
			if (!TextUtils.isEmpty(s2)) {
				signatureText.setText(s2);
			}
		}
	}

	String headImageData;
	Bitmap headBitmap;
	/**
	 * Runs on the main thread, so the upload and its loading dialog start from the UI thread.
	 */
	private final Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				headBitmap = (Bitmap) msg.obj;
				if (headBitmap != null) {
					headBitmap = BitmapUtil.resize(headBitmap, 200, 200);
					headImageData = BitmapUtil.bitmapToString(headBitmap);
					uploadHeadImage();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Passed to the uploader as its handler; it handles messages only through the default
	 * behavior.
	 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * Set by bindUserInfo and cleared after the first successful avatar update.
	 */
	private boolean avatarMissing = false;

	/**
	 * 上传头像
	 */
	private void uploadHeadImage() {
		// The loading dialog is closed only in the avatar-update callbacks below.
		showLoading("正在更换头像...", true);
		ImageUploader.getInstance().upload(headImageData, uploadHandler,
				new ImageUploader.OnUploadListener() {
					@Override
					public void onUploaded(String url, String fileName) {
						// An empty or null upload URL sends no update request.
						if (url != null && !url.equals("")) {
							// 替换头像值传递服务器，成功后更新本地头像地址
							RequestSender.send(
									ApiUrls.updateAvatar(url),
									new ResponseCallback() {
										@Override
										public void onSuccess(int code, String msg,
												Object data) {
											// Adds the avatar's 20 points only if the profile had
											// no avatar, and clears the flag so repeated uploads
											// do not add again.
											if (avatarMissing) {
												updateCompleteness("头像");
											}
											avatarMissing = false;
											// 获取到头像地址后，赋值
											String results = JsonUtils.getString(data,"results");
											avatarUrl = JsonUtils.getString(results,"fullAvatar");
											Bitmap bitmap = BitmapUtil
													.prepareAvatar(headBitmap);
											headImage.setImageBitmap(bitmap);
											// This value is overwritten a few lines below by the
											// new avatar URL, which is what the shared user
											// finally keeps.
											BaseApp.user.put("avatar", msg);
											dismissLoading();
											try {
												// Stores the displayed bitmap in the image loader's
												// disk cache under the new URL, so later loads of
												// that URL find it locally.
												ImageLoader
														.getInstance()
														.getDiskCache()
														.save(avatarUrl, bitmap);
											} catch (IOException e) {
												e.printStackTrace();
											}
											BaseApp.user.put("avatar", avatarUrl);
											// Removing the key stops onResume from uploading the
											// same file again.
											preferences.remove("headImage");
											showToast("更换成功!");
										}

										@Override
										public void onFailure(int code, String msg,
												Object data) {
											dismissLoading();
										}
									});
						}
					}
				});
	}

	/**
	 * 返回键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats the back-button save logic, and also adds the user's uid to the result.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			Intent intent = new Intent();
			nickname = BaseApp.user.nickname;
			String affectivestatus = getTextOrEmpty(maritalText);
			String signature = getTextOrEmpty(signatureText);
			if (userEntity != null && userEntity.userInfo != null) {
				if (birthDay != userEntity.userInfo.birthday
						|| birthMonth != userEntity.userInfo.birthmonth
						|| birthYear != userEntity.userInfo.birthyear
						|| !affectivestatus.equals(userEntity.userInfo.affectivestatus)
						|| !signature.equals(userEntity.userInfo.signature)
						|| !TextUtils.equals(hometownProvince, userEntity.userInfo.birthprovince)
						|| !TextUtils.equals(hometownCity, userEntity.userInfo.birthcity)
						|| !TextUtils.equals(resideProvince, userEntity.userInfo.resideprovince)
						|| !TextUtils.equals(resideCity, userEntity.userInfo.residecity)) {
					saveProfileChanges();
					intent.setClass(SetIEditorialTwoActivity.this,
							PersionalCenterActivity.class);
					intent.putExtra("nickname", nickname);
					intent.putExtra("url", avatarUrl);
					intent.putExtra("affectivestatus", affectivestatus);
					intent.putExtra("signature", signature);
					intent.putExtra("hometown", hometownCity);
					intent.putExtra("resideprovice", resideProvince);
					intent.putExtra("residecity", resideCity);
					intent.putExtra("uid", BaseApp.user.uid);
					intent.putExtra("fromWhere", "SetIEditorialTwo");
					setResult(201, intent);
				}
			}
			finish();
		}
		// Returns false for every key, including back after finish() has already been called.
		return false;
	}

	/**
	 * 加载等级图片
	 */
	private void loadGradeImage(String url) {
		// Null or empty URLs leave the current grade image in place.
		if (url != null && !url.equals("")) {
			ImageLoader.getInstance().displayImage(url, gradeImage);
		}
	}

	/**
	 * 获取TextView 的值，如果是“未选择”则返回“”
	 */
	private String getTextOrEmpty(TextView textView) {
		String str = textView.getText().toString();
		// Maps the placeholder to an empty string; any other text, including an empty one, is
		// returned as it is.
		return str.equals("未选择") ? "" : str;
	}

	/**
	 * Sends every editable profile field in one request; the server reply decides whether the
	 * shared user is updated.
	 */
	private void saveProfileChanges() {
		String affectivestatus = getTextOrEmpty(maritalText);
		String signature = getTextOrEmpty(signatureText);
		RequestSender.send(
				ApiUrls.updateProfile(hometownCity, birthYear, birthMonth, birthDay, hometownProvince, hometownCity, resideProvince, resideCity, affectivestatus, signature),
				new ResponseCallback() {
					@Override
					public void onSuccess(int code, String msg, Object data) {
						switch (code) {
						case 0:
							try {
								// The reply must hold a "results" object; if it does not, the
								// JSONException is printed and neither the shared user nor the
								// success toast is updated.
								JSONObject json = new JSONObject(
										data.toString());
								JSONObject userInfoJson = json
										.getJSONObject("results");
								// Only the birth date, hometown and residence keys are copied into
								// BaseApp.user here; relationship status and signature are not
								// stored locally.
								BaseApp.user.put("birthyear", birthYear);
								BaseApp.user.put("birthmonth", birthMonth);
								BaseApp.user.put("birthday", birthDay);
								BaseApp.user.put("birthprovince", hometownProvince);
								BaseApp.user.put("brithcity", hometownCity);
								BaseApp.user.put("residecity", resideProvince);
								showToast("更新成功");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						default:
							break;
						}
					}

					@Override
					public void onFailure(int code, String msg, Object data) {
						showToast("更新失败，请检查网络!");
					}
				});
	}
}
