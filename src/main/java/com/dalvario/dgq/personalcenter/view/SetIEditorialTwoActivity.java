/*
 * Lets the signed-in user view and edit their profile (avatar, nickname, grade, sex, birthday,
 * marital status, signature, residence city, hometown and company) and shows a completeness
 * percentage. initEvents fills the screen from the cached "MyInfo" data table entry, or asks the
 * biz layer to load it, which later arrives through setMyUser and populateViews. Most edits are
 * only held in fields and text views; leaving through the back button or back key compares them
 * with the loaded profile and, if any differ, sends them together through submitProfile. Sex,
 * avatar and hometown are sent as soon as they are chosen, and their results come back through the
 * MyProfileView callbacks at the end. The shared completeness counter is moved by
 * updateCompleteness according to each field's previous display text.
 */
package com.dalvario.dgq.personalcenter.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.ServerSetting;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.CompanyListActivity;
import com.dalvario.dgq.TakeImageActivity;
import com.dalvario.dgq.adapter.ProvinceAdapter;
import com.dalvario.dgq.adapter.CityAdapter;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.entity.CityModel;
import com.dalvario.dgq.entity.EditorialEntity;
import com.dalvario.dgq.entity.ProvinceModel;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.crypto.DataEncoder;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.information.GetNickNameActivity;
import com.dalvario.dgq.information.sign.InformationSignActivity;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.dgq.personalcenter.biz.UserInfoBiz;
import com.dalvario.dgq.postList.view.PostListActivity;
import com.dalvario.dgq.util.AreaXmlParser;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.widget.BottomActionDialog;
import com.dalvario.widget.SwitchDialog;
import com.dalvario.widget.wheel.address.CityItem;
import com.dalvario.widget.wheel.address.CitySelectPicker;
import com.dalvario.widget.wheel.address.ProvinceItem;
import com.dalvario.widget.wheel.date.DatePickDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
public class SetIEditorialTwoActivity extends CustomBaseActivity<UserInfoBiz> implements View.OnClickListener, MyProfileView {
    /**
     * View references are bound in initViews. The click listeners set in initEvents depend on
     * them, so initViews must run first.
     */
    private TextView gradeNameText;
    private RelativeLayout headLayout;
    private RelativeLayout birthdayLayout;
    private TextView birthdayText;
    private RelativeLayout maritalLayout;
    private TextView maritalText;
    private TextView signatureText;
    private RelativeLayout resideCityLayout;
    private TextView resideCityText;
    private RelativeLayout hometownLayout;
    private RelativeLayout companyLayout;
    private TextView hometownText;
    private AreaXmlParser cityParser;
    /**
     * A birthYear of 0 means no birthday is set. populateViews then shows the "未选择" placeholder,
     * and the back-press comparison treats the value as unchanged when the profile also holds 0.
     */
    private int birthYear = 0;
    private int birthMonth;
    private int birthDay;
    /**
     * Running completeness total in percent. It starts at 10 in initEvents and the possible gains
     * add up to exactly 100: birthday, marital, signature and residence give 10 each, company and
     * hometown give 15 each, and the avatar gives 20.
     */
    private int completeness;
    private ProgressBar progressBar;
    private TextView progressText;
    private TextView companyText;
    private TextView sexText;
    private RelativeLayout sexLayout;
    private RelativeLayout signLayout;
    /**
     * headBitmap holds the last picked or decoded avatar, scaled to 200x200. updateAvatarSucess
     * reads it again to show the rounded version, so it must still hold the uploaded image when
     * that callback runs.
     */
    Bitmap headBitmap;
    /**
     * Signature text as it was before the latest edit. The TextWatcher uses this old value to
     * decide whether completeness goes up or down. "未选择" here stands for "was empty".
     */
    private String signatureValue;
    String headImageData,nickname;
    int sex;
    String avatarUrl;
    boolean editing;
    String userAvatarUrl;
    Context context;
    AlertDialog maritalDialog,hometownDialog;
    /**
     * Staging values written by the spinners and city pickers. They are copied into the hometown
     * or residence fields only after the user confirms.
     */
    String tempCity,tempProvince;
    EditorialEntity profile;
    String hometownCity, hometownProvince;
    /**
     * Starting these at "" lets TextUtils.equals compare them with the profile even if
     * populateViews never runs.
     */
    String residenceCity = "", residenceProvince="";//初始化

    private ImageView backButton;
    private TextView titleText;
    private RoundImageView headImage;
    private TextView nicknameText;
    private RelativeLayout gradeLayout;
    private RelativeLayout nicknameLayout;
    private ImageView gradeIcon;

    @Override
    public UserInfoBiz createBiz() {
        // Supplies the biz object that the base class exposes as mvpBiz. All network calls in this
        // activity go through it.
        return new UserInfoBiz(this);
    }

    /**
     * Looks up every view and sets the fixed title. The progress bar's max is 100, so completeness
     * maps directly onto its fill.
     */
    @Override
    protected void initViews() {
        context = this;
        headImage = (RoundImageView) findViewById(R.id.iv_seteditoria_head);
        nicknameText = (TextView) findViewById(R.id.tv_seteditoria_nickname);
        nicknameLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_nicknametit);
        gradeLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_grade);
        gradeIcon = (ImageView) findViewById(R.id.iv_seteditoria_grade);
        gradeNameText = (TextView) findViewById(R.id.tv_seteditoria_grade_name);
        signLayout = (RelativeLayout) findViewById(R.id.edit_sign);
        titleText = (TextView) findViewById(R.id.tv_back);
        backButton = (ImageView) findViewById(R.id.btn_back);

        titleText.setText("编辑资料");
        headLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_head);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_brithday);
        birthdayText = (TextView) findViewById(R.id.tv_seteditoria_brithday);
        maritalLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_marital);
        maritalText = (TextView) findViewById(R.id.tv_seteditoria_marital);
        signatureText = (TextView) findViewById(R.id.et_seteditoria_personality);
        resideCityLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_residecity);
        resideCityText = (TextView) findViewById(R.id.tv_seteditoria_residecity);
        hometownLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_hometown);
        hometownText = (TextView) findViewById(R.id.tv_seteditoria_hometown);
        progressBar = (ProgressBar) findViewById(R.id.pb_seteditoria_progressbar);
        progressText = (TextView) findViewById(R.id.tv_seteditoria_progress);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_company);
        companyText = (TextView) findViewById(R.id.tv_seteditoria_company);
        sexText = (TextView) findViewById(R.id.tv_seteditoria_sex);
        sexLayout = (RelativeLayout) findViewById(R.id.rl_seteditoria_sex);
        progressBar.setMax(100);
    }

    /**
     * Resets editing state and the completeness base of 10, then either populates at once from the
     * app-level cache or starts a network load whose answer arrives in setMyUser. Listeners are
     * attached after either path, so on the cached path the views are filled before any click can
     * reach onClick.
     */
    @Override
    protected void initEvents() {
        sexLayout.setOnClickListener(this);
        editing = false;
        completeness = 10;
        // The second argument is passed through to the app's data table lookup. If nothing is
        // returned, the profile comes from the server instead.
        Object data = BaseApp.getInstance().getDataTable("MyInfo",true);
        if (data!=null){
            profile = (EditorialEntity) data;
            populateViews();
        }else{
            mvpBiz.loadUserInfo();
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

    //展示数据
    private void populateViews() {
        // Copies the profile into the edit fields and views and adds each filled section's weight
        // to completeness. With birthday, marital status and company set, and everything else
        // empty, the total is 10+10+10+15 = 45, shown as "完整度 45%". It does nothing when profile
        // or its userInfo is null. Sex, grade and avatar come from BaseApp.userBaseInfos after
        // loadUserInfo refreshes it, not from profile.
        if (profile != null&&profile.userInfo != null) {
            BaseApp.userBaseInfos.loadUserInfo();
            showAvatarAndNickname(BaseApp.userBaseInfos.fullAvatar,nicknameText);// 头像和昵称
            if (BaseApp.userBaseInfos.sex == 1) {
                sexText.setText("男");
            } else if (BaseApp.userBaseInfos.sex == 0) {
                sexText.setText("女");
            } else {
                sexText.setText("保密");
            }
            // The hometown and residence fields start equal to the profile, so the back-press
            // comparison only finds a change after the user picks something.
            hometownCity = profile.userInfo.birthcity;
            hometownProvince = profile.userInfo.birthprovince;
            sex = BaseApp.userBaseInfos.sex;
            gradeNameText.setText(BaseApp.userBaseInfos.gradeName);// 等级
            birthYear = profile.userInfo.birthyear;
            birthMonth = profile.userInfo.birthmonth;
            birthDay = profile.userInfo.birthday;
            residenceProvince = profile.userInfo.resideprovince;
            residenceCity = profile.userInfo.residecity;
            if (birthYear == 0) {// 生日
                birthdayText.setText("未选择");
            } else {
                birthdayText.setText(birthYear + "年" + birthMonth + "月" + birthDay + "日");
                completeness+=10;
            }

            if (profile.userInfo.affectivestatus != null&&!profile.userInfo.affectivestatus.equals("")) {// 情感状态
                maritalText.setText(profile.userInfo.affectivestatus);
                completeness+=10;
            } else {
                maritalText.setText("未选择");
            }
            if (profile.userInfo.signature != null&&!profile.userInfo.signature.equals("")) {// 个性签名
                signatureText.setText(profile.userInfo.signature);
                completeness+=10;
                signatureValue = profile.userInfo.signature;
            } else {
                signatureValue = "未选择";
            }
            // The residence temp fields are seeded with the current values so a residence dialog
            // confirmed without any spinner change keeps the existing city.
            tempCity = profile.userInfo.residecity;
            tempProvince = profile.userInfo.resideprovince;
            if (profile.userInfo.resideprovince != null&&!profile.userInfo.resideprovince.equals("")) {// 所在城市
                resideCityText.setText(profile.userInfo.resideprovince + "  "+ profile.userInfo.residecity);
                completeness+=10;
            } else {
                resideCityText.setText("未选择");
            }
            if (profile.company != null&&!profile.company.equals("")) {// 公司
                companyText.setText(profile.company);
                completeness+=15;
            } else {
                companyText.setText("点击绑定");
            }

            // Hometown counts as set when either the province or the city is non-empty. It is
            // shown greyed, because the hometown can only be chosen once.
            if (TextUtil.isEmpty(profile.userInfo.birthprovince)&&TextUtil.isEmpty(profile.userInfo.birthcity)) {// 家乡
                hometownText.setText("未选择");
            } else {
                completeness+=15;
                hometownText
                        .setText(profile.userInfo.birthprovince + " "+ profile.userInfo.birthcity);
                hometownText.setTextColor(getResources().getColor(R.color.color_BBBBBB));
            }

            // needsAvatar records whether a later successful avatar upload should add the 20
            // avatar points, so replacing an existing avatar does not count it twice.
            if (profile.fullAvatar != null&&!profile.fullAvatar.equals("")) {
                completeness+=20;
                needsAvatar = false;
            }else{
                needsAvatar = true;
            }
            progressBar.setProgress(completeness);
            progressText.setText("完整度 " + completeness + "%");
            // The watcher is added after the initial setText, so loading the stored signature is
            // not counted a second time. Example: the signature starts empty (signatureValue
            // "未选择"); a new signature adds 10. Clearing it calls updateCompleteness with the old
            // text (no change) and then "删除" (minus 10). The next non-empty text sees
            // signatureValue "" and turns it into "未选择", adding 10 again.
            signatureText.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int arg1, int arg2,int arg3) {

                }

                public void beforeTextChanged(CharSequence s, int arg1,int arg2, int arg3) {
                }

                public void afterTextChanged(Editable s) {
                    if (signatureValue.equals("")) {
                        signatureValue = "未选择";
                    }
                    updateCompleteness(signatureValue);
                    signatureValue = signatureText.getText().toString();
                    if (signatureValue.equals("")) {
                        updateCompleteness("删除");
                    }
                }
            });
        }
    }

    /**
     * Clears the stored picked-image path so a later onResume does not upload a stale image, then
     * swaps in another layout before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        sp.remove("headImage");
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    /**
     * Runs on every return to this screen, including after the nickname, company and image-picking
     * activities. It refreshes the nickname and grade icon from BaseApp.userBaseInfos and picks up
     * any result those activities left behind.
     */
    @Override
    protected void onResume() {
        nicknameText.setText(BaseApp.userBaseInfos.nickname);
        loadGradeIcon(BaseApp.userBaseInfos.gradeIconUrl);
        userAvatarUrl = BaseApp.userBaseInfos.fullAvatar;
        // A company name stored while binding is shown, and the stored "companyname" login value
        // is then reset. completeness only changes if the name equals one of updateCompleteness's
        // keywords.
        if (BaseApp.userBaseInfos.company != null&&!BaseApp.userBaseInfos.company.equals("")) {
            updateCompleteness(BaseApp.userBaseInfos.company);
            companyText.setText(BaseApp.userBaseInfos.company);
            BaseApp.userBaseInfos.setLoginString("companyname", "");
        }
        // The camera path of TakeImageActivity leaves an image path under the "headImage" key. It
        // is decoded at half size, scaled to 200x200, saved at quality 100 and uploaded.
        // updateAvatarSucess removes the key so the same image is not sent again.
        String headImageUrl = sp.get("headImage", "");
        if(!headImageUrl.equals("")){
            headBitmap = ImageUtils.decodeHalfSize(headImageUrl);
            if(headBitmap!=null){
                headBitmap = ImageUtils.scaleBitmap(headBitmap, 200,200);
                headImageData = ImageUtils.saveBitmapWithQuality(headBitmap, 100);
                uploadAvatar();
            }
        }
        super.onResume();
    }

    // 展示头像和昵称
    private void showAvatarAndNickname(String avatarPath,TextView textView) {
        // Placeholder and listener options depend on the user's sex, so a sex-specific default
        // image is used while loading or when no avatar exists.
        ImageLoader.getInstance().displayImage(avatarPath, headImage,
                ImageOptions.getResourceLoader(BaseApp.userBaseInfos.sex).getDisplayOptions(),
                ImageOptions.getResourceLoader(BaseApp.userBaseInfos.sex).getListener());
        textView.setText(BaseApp.userBaseInfos.nickname);
    }

    /**
     * Overrides handleMessage but only calls the superclass, so messages sent to it are not
     * handled here.
     */
    private Handler placeholderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private boolean needsAvatar = false;
    /**
     * Handles every click on this screen, including the five marital-status rows inside
     * maritalDialog, which register this activity as their listener. The Intent created up front
     * is reused by the branches that start another screen.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_back:// 返回
                nickname = BaseApp.userBaseInfos.nickname;
                // textOrEmpty turns the "未选择" placeholder into "", so an untouched empty field
                // compares equal to an empty profile value.
                String marital = textOrEmpty(maritalText);
                String signature = textOrEmpty(signatureText);
                if(profile != null&&profile.userInfo != null){
                    // Any difference in birthday, marital status, signature, hometown or residence
                    // triggers one combined update and a 201 result carrying the new values. When
                    // nothing changed, or the profile never loaded, the screen simply finishes
                    // with no result.
                    if (birthDay != profile.userInfo.birthday||birthMonth != profile.userInfo.birthmonth
                            || birthYear != profile.userInfo.birthyear||!marital.equals(profile.userInfo.affectivestatus)
                            || !signature.equals(profile.userInfo.signature)
                            || !TextUtils.equals(hometownProvince, profile.userInfo.birthprovince)
                            || !TextUtils.equals(hometownCity, profile.userInfo.birthcity)
                            || !TextUtils.equals(residenceProvince, profile.userInfo.resideprovince)
                            || !TextUtils.equals(residenceCity, profile.userInfo.residecity)){
                        submitProfile();
                        intent.setClass(SetIEditorialTwoActivity.this, PersionalCenterActivity.class);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("url", avatarUrl);
                        intent.putExtra("affectivestatus", marital);
                        intent.putExtra("signature", signature);
                        intent.putExtra("hometown", hometownCity);
                        intent.putExtra("resideprovice", residenceProvince);// 所在省份
                        intent.putExtra("residecity", residenceCity);// 所在城市
                        intent.putExtra("fromWhere", "SetIEditorialTwo");
                        setResult(201, intent);
                    }
                }
                finish();
                break;
            case R.id.rl_seteditoria_hometown:
                // The hometown can only be chosen while both stored hometown parts are empty.
                // After a confirmed choice, getCityThidSucess also makes the row unclickable.
                saClick("个人主页-编辑-家乡", hometownLayout);
                //允许家乡选择一次
                if(TextUtil.isEmpty(profile.userInfo.birthcity)&& TextUtil.isEmpty(profile.userInfo.birthprovince)){
                    ProvinceItem defaultProvince = new ProvinceItem();// 默认选择的省市
                    defaultProvince.name = hometownProvince;
                    CityItem defaultCity = new CityItem();// 默认选择的城市
                    defaultCity.name = hometownCity;
                    CitySelectPicker mCitySelectPicker = new CitySelectPicker(context,
                        "请选择您的家乡", defaultProvince, defaultCity);
                    mCitySelectPicker.setOnCitySelectListener(new CitySelectPicker.OnCitySelectListener() {
                        @Override
                        public void onCitySelected(ProvinceItem province, CityItem city) {
                                // Only the temp fields are set here; updateHometown copies
                                // them into the hometown fields once the choice is confirmed.
                                tempCity = city.name;
                                tempProvince = province.name;
                                showHometownConfirmDialog();
                        }
                    });
                    mCitySelectPicker.show();
                }else{
                    showShortToast("您已绑定过了，不能修改哦~");
                }
                break;
            case R.id.iv_seteditoria_head:
            case R.id.rl_seteditoria_head:
                // Album and camera both need write-storage permission first. The camera option
                // also asks for CAMERA. A refusal sends the user to the app's settings page, and
                // the onNext callback only shows a toast.
                RxPermissionsUtil
                        .get()
                        .init(this)
                        .requestWriteStorage(new OnPermissionListener() {
                            @Override
                            public void onSuccess() {
                                saClick("个人主页-编辑-我的页面", headLayout);
                                final Intent intent = new Intent();
                                final BottomActionDialog photoDialog = new BottomActionDialog(SetIEditorialTwoActivity.this, "请选择头像", "从手机相册选择", "拍一张");
                                photoDialog.setListener(new BottomActionDialog.OnActionListener() {
                                    @Override
                                    public void onFirstClick() {
                                        // The album path returns its bitmap through
                                        // headImageHandler, registered on the app object here. The
                                        // camera path instead leaves a path in preferences, which
                                        // onResume reads.
                                        baseApp.setHandler(headImageHandler);
                                        TakeImageActivity.imageFrom = 20;
                                        TakeImageInfo takeImageInfo = new TakeImageInfo();// 设置图片的来源
                                        takeImageInfo.takeImageType = TakeImageType.isPost;
                                        takeImageInfo.imageOutputPath = "headImage";
                                        takeImageInfo.photoOrCamera = PhotoOrCamera.photo;
                                        TakeImageActivity.imageFrom = 20;
                                        intent.setClass(context, TakeImageActivity.class);
                                        intent.putExtra("takeimageinfo", takeImageInfo);
                                        context.startActivity(intent);
                                        photoDialog.dismiss();
                                    }

                                    @Override
                                    public void onSecondClick() {
                                        RxPermissionsUtil.get().init(SetIEditorialTwoActivity.this).requestEach(new OnPermissionListener() {
                                            @Override
                                            public void onSuccess() {
                                                TakeImageInfo takeImageInfo = new TakeImageInfo();// 设置图片的来源
                                                takeImageInfo.takeImageType = TakeImageType.isPost;
                                                takeImageInfo.imageOutputPath = "headImage";
                                                takeImageInfo.photoOrCamera = PhotoOrCamera.camera;
                                                TakeImageActivity.imageFrom = 10;
                                                intent.setClass(context, TakeImageActivity.class);
                                                intent.putExtra("takeimageinfo", takeImageInfo);
                                                context.startActivity(intent);
                                            }

                                            @Override
                                            public void onRefuse() {
                                                BaseApp.showToast("授权后才能使用此功能");
                                                PermissionPageUtils.GoToSetting(SetIEditorialTwoActivity.this);
                                            }

                                            @Override
                                            public void onNext() {
                                                BaseApp.showToast("授权后才能使用此功能");
                                            }
                                        }, "android.permission.CAMERA");
                                        photoDialog.dismiss();
                                    }

                                    @Override
                                    public void onCancelClick() {
                                        photoDialog.dismiss();
                                    }
                                });
                                photoDialog.show();
                            }

                            @Override
                            public void onRefuse() {
                                BaseApp.showToast("授权后才能使用此功能");
                                PermissionPageUtils.GoToSetting(SetIEditorialTwoActivity.this);
                            }

                            @Override
                            public void onNext() {
                                BaseApp.showToast("授权后才能使用此功能");
                            }
                        });

                break;
            case R.id.rl_seteditoria_nicknametit:
                saClick("个人主页-编辑-我的昵称", nicknameLayout);
                intent.setClass(context, GetNickNameActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_seteditoria_grade:// 等级
                try {
                    // The order page address is the configured "h5" base plus the encrypted order
                    // data. If building it throws, the error is printed and no page opens.
                    String url = ServerSetting.url("h5", "http://api.service.example/index.php?m=Dgq&c=Order&data=")
                            + DataEncoder.encrypt(BaseApp.userBaseInfos.orderData);// 订单链接
                    intent.setClass(context, WhiteWebviewActivity.class);
                    intent.putExtra("loadurl", url);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_seteditoria_brithday:
                saClick("个人主页-编辑-我的生日", birthdayLayout);
                showBirthdayPicker();
                break;
            case R.id.rl_seteditoria_marital:
                saClick("个人主页-编辑-情感状态", maritalLayout);
                showMaritalDialog();
                break;
            case R.id.edit_sign:
                saClick("个人主页-编辑-个性签名", signLayout);
                // The current signature, trimmed, goes to the editor. The answer comes back in
                // onActivityResult, and setting the text there fires the signature TextWatcher.
                String OldSign = signatureText.getText().toString().trim();
                if(TextUtil.isEmpty(OldSign)){
                    OldSign = "";
                }
                Intent signatureIntent = new Intent(this,InformationSignActivity.class);
                signatureIntent.putExtra("sign", OldSign);
                startActivityForResult(signatureIntent, 889);
                break;
            case R.id.rl_seteditoria_residecity:
                saClick("个人主页-编辑-所在城市", resideCityLayout);
                ProvinceItem defaultProvince = new ProvinceItem();// 默认选择的省市
                defaultProvince.name = residenceProvince;
                CityItem defaultCity = new CityItem();// 默认选择的城市
                defaultCity.name = residenceCity;
                CitySelectPicker mCitySelectPicker = new CitySelectPicker(context,
                        "请选择您的所在城市", defaultProvince, defaultCity);
                // The old residence text is passed before the new one is set, so only the first
                // choice over "未选择" adds 10. Choosing another city later leaves completeness
                // unchanged.
                mCitySelectPicker.setOnCitySelectListener(new CitySelectPicker.OnCitySelectListener() {
                    @Override
                    public void onCitySelected(ProvinceItem province, CityItem city) {
                            updateCompleteness(resideCityText.getText().toString());
                            residenceCity = city.name;
                            residenceProvince = province.name;
                            resideCityText.setText(residenceProvince+"  "+ residenceCity);
                    }
                });
                mCitySelectPicker.show();
                break;
            case R.id.rl_seteditoria_company:
                saClick("个人主页-编辑-公司", companyLayout);
                // Unbound users (a bindingTid of 0 either in the app info or in the profile, or an
                // empty company) are asked to bind a company. Otherwise the company's post list
                // opens with the stored bindingTid.
                if (BaseApp.userBaseInfos != null) {
                    // 没有公司或者没有绑定公司
                    if (BaseApp.userBaseInfos.bindingTid == 0|| profile.bindingTid == 0
                            || profile.company.equals("")) {
                        showCompanyBindDialog();
                    } else {//绑定公司直接跳到板块列表
                        intent.setClass(context, PostListActivity.class);
                        intent.putExtra("posttype", 3);
                        intent.putExtra("iscFrist", false);
                        intent.putExtra("tid", BaseApp.userBaseInfos.bindingTid);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_seteditoria_sex:
                saClick("个人主页-编辑-我的性别", sexLayout);
                // Sex is sent to the server right away, and the label changes before the request
                // finishes. Position 1 maps to 1 (男) and position 2 maps to 0 (女), matching the
                // display mapping in populateViews.
                final BottomActionDialog	 sexDialog = new BottomActionDialog(this,"请选择性别","男","女");
                sexDialog.setListener(new BottomActionDialog.OnActionListener() {
                    @Override
                    public void onFirstClick() {
                        sexText.setText("男");
                        sexDialog.dismiss();
                        mvpBiz.updateSex(1);
                    }

                    @Override
                    public void onSecondClick() {
                        sexText.setText("女");
                        sexDialog.dismiss();
                        mvpBiz.updateSex(0);
                    }

                    @Override
                    public void onCancelClick() {
                        sexDialog.dismiss();
                    }
                });
                sexDialog.show();
                break;
            // These ids belong to rows inside maritalDialog, so showMaritalDialog must have
            // created that dialog before these cases can run. Each case passes the old label
            // first, so only leaving "未选择" adds 10.
            case R.id.tv_jubao_seqing:
                updateCompleteness(maritalText.getText().toString());
                maritalText.setText("单身");
                maritalDialog.cancel();
                break;
            case R.id.tv_jubao_weifa:
                updateCompleteness(maritalText.getText().toString());
                maritalText.setText("热恋中");
                maritalDialog.cancel();
                break;
            case R.id.tv_jubao_lajigg:
                updateCompleteness(maritalText.getText().toString());
                maritalText.setText("已婚");
                maritalDialog.cancel();
                break;
            case R.id.tv_jubao_reshengj:
                updateCompleteness(maritalText.getText().toString());
                maritalText.setText("离异");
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
     * 更改个人信息
     */
    private void submitProfile() {
        // Sends every editable field except sex and avatar in one map, with placeholders turned
        // into "". "hometown" and "birthcity" both carry hometownCity. The outcome arrives in
        // UpdateSucess.
        String marital = textOrEmpty(maritalText);
        String signature = textOrEmpty(signatureText);
        Map<String, Object> map = new HashMap<>();
        map.put("hometown", hometownCity);
        map.put("birthyear", birthYear);
        map.put("birthmonth", birthMonth);
        map.put("birthday", birthDay);
        map.put("birthprovince", hometownProvince);
        map.put("birthcity", hometownCity);
        map.put("residecity", residenceCity);
        map.put("resideprovince", residenceProvince);
        map.put("affectivestatus", marital);
        map.put("signature", signature);
        mvpBiz.updateUserInfo(map);
    }

    /**
     * param is the text a field showed before the change, not the new value. A placeholder means a
     * section is being filled for the first time: "未选择" adds 10, and "点击绑定" or "" adds 15. "头像"
     * adds 20 and "删除" subtracts 10. Any other text leaves the total as it is, but the bar and
     * label are always redrawn. Example: 45 plus "未选择" gives 55, shown as "完整度 55%".
     */
    private void updateCompleteness(String param) {
        if (param.equals("未选择")) {
            completeness+=10;
        }else if (param.equals("点击绑定")||param.equals("")) {
            completeness+=15;
        }else if (param.equals("头像")) {
            completeness+=20;
        }else if (param.equals("删除")) {
            completeness-=10;
        }
        progressBar.setProgress(completeness);
        progressText.setText("完整度 " + completeness + "%");
    }

    //绑定公司
    private void showCompanyBindDialog() {
        // Confirming sets CompanyListActivity.From to 1 before opening the company list, so that
        // screen knows it was opened from here. The new company is picked up in onResume.
        final SwitchDialog dialog = new SwitchDialog(this, "温馨提示！",
                "绑定在职公司，遇见心目中的TA，掌握身边那些八卦、精彩的事吧!", "确认", "取消");
        dialog.show();
        dialog.setListener(new SwitchDialog.SwitchDialogListener() {
            @Override
            public void onConfirm() {
                if (SetIEditorialTwoActivity.this != null) {
                    CompanyListActivity.From = 1;
                    Intent intent = new Intent();
                    intent.setClass(context,CompanyListActivity.class);
                    intent.putExtra("posttype", 3);
                    SetIEditorialTwoActivity.this.startActivity(intent);
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
    }

    //选择生日
    private void showBirthdayPicker() {
        // Preselects the stored birthday only when year, month and day are all positive, otherwise
        // 1 January 1995. The allowed age is measured in whole years from the current year: a year
        // 20 years back gives age 20 and is accepted, while 12 or 100 is rejected with a toast and
        // the old date is kept. The picker closes in both cases.
        final DatePickDialog picker = new DatePickDialog(this);
        picker.setYearRange(1950, 2200);
        if (profile != null&&profile.userInfo != null&& profile.userInfo.birthyear > 0&& profile.userInfo.birthmonth > 0 && profile.userInfo.birthday > 0) {
            picker.setSelectedDate(profile.userInfo.birthyear, profile.userInfo.birthmonth,
                    profile.userInfo.birthday);
        } else {
            picker.setSelectedDate(1995, 1, 1);
        }
        picker.setTitle("请选择您的生日");
        picker.setTextSize(14);
        picker.setTitleColor(getResources().getColor(R.color.dgq_color_1A1A1A));
        picker.setItemTextColors(getResources().getColor(R.color.dgq_color_1A1A1A),getResources().getColor(R.color.color_BBBBBB));
        picker.setThemeColor(getResources().getColor(R.color.dgq_top_all));
        picker.setOnDateSelectedListener(new DatePickDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int year, int month, int day) {
                int age = Integer.parseInt(DateUtils.currentYear())- year;
                if (age > 12 && age < 100) {
                    birthYear = year;
                    birthMonth = month;
                    birthDay = day;
                    updateCompleteness(birthdayText.getText().toString());
                    birthdayText.setText(birthYear + "年"+ birthMonth + "月"+ birthDay + "日");
                } else {
                    showShortToast("设置的年龄应在12岁到100岁之间，您的设置不符合要求，请重置！");
                }
                if(picker!=null){
                    picker.dismiss();
                }
            }
        });
        picker.show();
    }

    //选择情感状态
    public void showMaritalDialog() {
        // A bottom-anchored, full-width dialog built from a shared list layout. Its rows are
        // relabelled with the five marital statuses and routed back to this activity's onClick.
        // The dialog is kept in a field so those onClick cases can cancel it.
        maritalDialog = new AlertDialog.Builder(this,R.style.bottom_dialog).create();
        maritalDialog.show();
        Window window = maritalDialog.getWindow();
        window.setContentView(R.layout.dgq_jubao_item_dialog);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        // 设置显示位置
        window.setGravity(android.view.Gravity.BOTTOM);
        TextView tvListDialog = (TextView) window
                .findViewById(R.id.tv_list_dialog);
        TextView tvSeqing = (TextView) window
                .findViewById(R.id.tv_jubao_seqing);
        TextView tvWeifa = (TextView) window
                .findViewById(R.id.tv_jubao_weifa);
        TextView tvLajigg = (TextView) window
                .findViewById(R.id.tv_jubao_lajigg);
        TextView tvReshengj = (TextView) window
                .findViewById(R.id.tv_jubao_reshengj);
        TextView tvXujiagg = (TextView) window
                .findViewById(R.id.tv_jubao_xujiagg);
        TextView cancelTextView = (TextView) window
                .findViewById(R.id.tv_pop_cancel);
        tvListDialog.setText("请选择你的情感状态");
        tvSeqing.setText("单身");
        tvWeifa.setText("热恋中");
        tvLajigg.setText("已婚");
        tvReshengj.setText("离异");
        tvXujiagg.setText("保密");

        tvSeqing.setOnClickListener(this);
        tvWeifa.setOnClickListener(this);
        tvLajigg.setOnClickListener(this);
        tvReshengj.setOnClickListener(this);
        tvXujiagg.setOnClickListener(this);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                maritalDialog.dismiss();
            }
        });
    }

    ProvinceAdapter provinceAdapter;
    @SuppressWarnings("rawtypes")
    CityAdapter cityAdapter;

    /**
     * 加载弹框详情
     *
     * @param type 表示哪一种弹框
     */
    public void initPOPMyFellow(final int type) {
        // Spinner-based picker for either place. Type 1 sets the residence directly. Any other
        // type copies the temp values into the hometown fields and then asks for confirmation.
        // Outside touches do not close it, and any key event clears tempCity while still letting
        // the default key handling run, since the listener returns false.
        hometownDialog = new AlertDialog.Builder(context).create();
        hometownDialog.show();
        hometownDialog.setCanceledOnTouchOutside(false);
        Window window = hometownDialog.getWindow();
        window.setContentView(R.layout.dgq_topic_myfellow_pop);
        TextView myFellowTitle = (TextView) window
                .findViewById(R.id.tv_myfellow_title);
        Spinner sp_province = (Spinner) window
                .findViewById(R.id.sp_myfellow_province);
        Spinner sp_city = (Spinner) window.findViewById(R.id.sp_myfellow_city);
        final Button btnOk = (Button) window.findViewById(R.id.btn_myfellow_ok);
        Button btnNo = (Button) window.findViewById(R.id.btn_myfellow_no);
        // Spinner adapters and listeners must be attached before the buttons are used. They fill
        // tempProvince and tempCity, which the OK handler reads.
        setupCityPickers(sp_province, sp_city, btnOk);
        if (type == 1) {
            myFellowTitle.setText("你所在的城市");
        } else {
            myFellowTitle.setText("你的家乡");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (type == 1) {
                    updateCompleteness(resideCityText.getText().toString());
                    residenceCity = tempCity;
                    residenceProvince = tempProvince;
                    resideCityText.setText(residenceProvince + "  "
                            + residenceCity);
                } else {
                    hometownCity = tempCity;
                    hometownProvince = tempProvince;
                    showHometownConfirmDialog();
                }
                hometownDialog.cancel();
            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                hometownDialog.cancel();
            }
        });
        hometownDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                tempCity = "";
                return false;
            }
        });
    }

    /**
     * Shows the staged province and city joined together, followed by "市".
     */
    protected void showHometownConfirmDialog() {
        String showWord = "您选择的家乡是：" + tempProvince + tempCity + "市";
        // The dialog tells the user the hometown cannot be changed after it is submitted.
        // Confirming calls updateHometown, which stores the choice; cancelling shows nothing.
        final SwitchDialog dialog = new SwitchDialog(this,showWord,"家乡选择后无法更改，请谨慎提交 ","确定","取消");
        dialog.setListener(new SwitchDialog.SwitchDialogListener() {
            @Override
            public void onConfirm() {
                updateHometown();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Commits the staged hometown, adds its completeness points from the old text (normally "未选择",
     * so plus 10) and asks the server for the matching city id. That answer arrives in
     * getCityThidSucess or getCityThidFail.
     */
    private void updateHometown() {
        hometownCity = tempCity;
        hometownProvince = tempProvince;
        updateCompleteness(hometownText.getText().toString());
        hometownText.setText(tempProvince + " " + hometownCity );
        mvpBiz.loadCityThird(hometownCity);
    }

    /**
     * The request code is not checked, so any RESULT_OK with a non-empty "NEWSIGN" extra replaces
     * the signature. An empty new signature leaves the old text unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            String mSign = data.getStringExtra("NEWSIGN");
            if(!TextUtil.isEmpty(mSign)){
                signatureText.setText(mSign);
            }
        }
    }

    /**
     * Receives the album image: what 200 carries the bitmap in obj, which is scaled to 200x200,
     * saved at quality 100 and uploaded. Other message codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private final Handler headImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    headBitmap =(Bitmap) msg.obj;
                    if (headBitmap != null) {
                        headBitmap = ImageUtils.scaleBitmap(headBitmap, 200,200);
                        headImageData = ImageUtils.saveBitmapWithQuality(headBitmap, 100);
                        uploadAvatar();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The result comes back in updateAvatarSucess on success, or the biz layer reports otherwise.
     */
    private void uploadAvatar() {
        mvpBiz.updateAvatar(headImageData);
    }

    /**
     * Uses the same change check and 201 result as the back button, and also adds the user's uid
     * to the result. For the back key the activity always finishes. Returning false for every key
     * lets the system carry on with its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nickname = BaseApp.userBaseInfos.nickname;
            String marital = textOrEmpty(maritalText);
            String signature = textOrEmpty(signatureText);
            if(profile != null&&profile.userInfo != null){
                if (birthDay != profile.userInfo.birthday||birthMonth != profile.userInfo.birthmonth
                        || birthYear != profile.userInfo.birthyear||!marital.equals(profile.userInfo.affectivestatus)
                        || !signature.equals(profile.userInfo.signature)
                        || !TextUtils.equals(hometownProvince, profile.userInfo.birthprovince)
                        || !TextUtils.equals(hometownCity, profile.userInfo.birthcity)
                        || !TextUtils.equals(residenceProvince, profile.userInfo.resideprovince)
                        || !TextUtils.equals(residenceCity, profile.userInfo.residecity)){
                    submitProfile();
                    Intent intent =new Intent();
                    intent.setClass(SetIEditorialTwoActivity.this, PersionalCenterActivity.class);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("url", avatarUrl);
                    intent.putExtra("affectivestatus", marital);
                    intent.putExtra("signature", signature);
                    intent.putExtra("hometown", hometownCity);
                    intent.putExtra("resideprovice", residenceProvince);// 所在省份
                    intent.putExtra("residecity", residenceCity);// 所在城市
                    intent.putExtra("uid", BaseApp.userBaseInfos.uid);
                    intent.putExtra("fromWhere", "SetIEditorialTwo");
                    setResult(201, intent);
                }
            }
            finish();
        }
        return false;
    }

    /**
     * Null or empty URLs are skipped, so the grade icon keeps whatever image it had.
     */
    private void loadGradeIcon(String imageUrl) {
        if (imageUrl != null&&!imageUrl.equals("")) {
            ImageLoader.getInstance().displayImage(imageUrl, gradeIcon);
        }
    }

    /**
     * Turns the "未选择" placeholder into "". Any other text, including "保密", is returned unchanged.
     */
    private String textOrEmpty(TextView view) {
        if(view.getText().toString().equals("未选择")){
            return "";
        }
        return view.getText().toString();
    }

    /**
     * Parses the raw city XML into provinces and attaches the province spinner. Each province
     * selection rebuilds the city spinner from that province's list. Position 0 is treated as "no
     * province": it disables OK and keeps tempCity empty. If parsing fails, the error is printed
     * and the spinners stay empty.
     */
    private void setupCityPickers(Spinner province, Spinner spinnerCity, Button ok) {
        cityParser = new AreaXmlParser();
        InputStream inputStream = getResources().openRawResource(R.raw.citys);
        StringBuffer sb = cityParser.readStream(inputStream);
        try {
            final List<ProvinceModel> provinces = cityParser.parseAreas(sb.toString());
            provinceAdapter = new ProvinceAdapter(provinces, context);
            province.setAdapter(provinceAdapter);
            province.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @SensorsDataInstrumented
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                    if (position == 0) {
                        ok.setEnabled(false);
                    } else {
                        ok.setEnabled(true);
                    }
                    tempProvince = provinces.get(position).getProvince();
                    final List<CityModel> cities = provinces.get(position).getCity_list();
                    cityAdapter = new CityAdapter(cities,R.layout.dgq_province_city_item);
                    spinnerCity.setAdapter(cityAdapter);
                    spinnerCity.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view,int cityPosition, long id) {
                            SensorsDataAutoTrackHelper.trackListView(parent, view, cityPosition);
                            // 未选择省份时不记录城市
                            if (position == 0) {
                                tempCity = "";
                            } else {
                                tempCity = cities.get(cityPosition).getCity();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty response is parsed into the profile, with the existing profile passed along to
     * the parser, and the views are refreshed. An empty response closes the screen, because there
     * is nothing to edit.
     */
    @Override
    public void setMyUser(String data) {
        if(!TextUtil.isEmpty(data)){
            profile = new IntroduceApi().parseEditorial(data,profile);
            populateViews();
        }else{
            finish();
        }
    }

    @Override
    public void showToast(String msg) {
        showShortToast(msg);
    }

    /**
     * Stores the chosen hometown and the city id read from the response's "data" field in the
     * login info. The hometown row is then made unclickable, so it cannot be chosen again during
     * this visit.
     */
    @Override
    public void getCityThidSucess(String json) {
        int cityTid = JsonUtil2.getInt(json, "data");
        BaseApp.userBaseInfos.setLoginString("hometown", hometownCity);
        BaseApp.userBaseInfos.setLoginInt("hometownTid", cityTid);
        hometownLayout.setClickable(false);
    }

    /**
     * Only the label is reset. The hometown fields keep the staged choice, so it is still sent
     * when the user leaves.
     */
    @Override
    public void getCityThidFail() {
        hometownText.setText("未选择");
    }

    /**
     * The content argument is ignored; the loading text is always "加载中".
     */
    @Override
    public void loadDialog(String content) {
        showLoadingDialog("加载中", true);
    }

    /**
     * Adds the 20 avatar points only when the profile had no avatar, and clears the flag so later
     * uploads add nothing. The new URL is read from "fullAvatar" inside "results". The rounded
     * local bitmap is shown and also saved in the image loader's disk cache under that URL, so
     * later loads of the URL can use it without downloading it again.
     */
    @Override
    public void updateAvatarSucess(String json) {
        if(needsAvatar){
            updateCompleteness("头像");
        }
        needsAvatar = false;
        String JsonSuccess = JsonUtil2.getString(json, "results");
        avatarUrl = JsonUtil2.getString(JsonSuccess, "fullAvatar");
        Bitmap bitmap = ImageUtils.toRoundBitmap(headBitmap);
        headImage.setImageBitmap(bitmap);
        removeLoadDialog();
        try {
            ImageLoader.getInstance().getDiskCache().save(avatarUrl, bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        BaseApp.userBaseInfos.setLoginString("avatar", avatarUrl);
        // Clearing the stored path stops onResume from uploading the same picked image again.
        sp.remove("headImage");
        showShortToast("更换成功!");
    }

    @Override
    public void removeDialog() {
        removeLoadDialog();
    }

    /**
     * getJSONObject throws if "results" is missing, which skips every stored update and the toast.
     * On success, the birthday, hometown and residence values sent earlier are copied into the
     * login info.
     */
    @Override
    public void UpdateSucess(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json.toString());
            jsonObject.getJSONObject("results");
            BaseApp.userBaseInfos.setLoginInt("birthyear", birthYear);
            BaseApp.userBaseInfos.setLoginInt("birthmonth", birthMonth);
            BaseApp.userBaseInfos.setLoginInt("birthday", birthDay);
            BaseApp.userBaseInfos.setLoginString("birthprovince", hometownProvince);
            BaseApp.userBaseInfos.setLoginString("brithcity", hometownCity);
            BaseApp.userBaseInfos.setLoginString("residecity", residenceProvince);
            showShortToast("更新成功");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_set_ieditorial;
    }
}
