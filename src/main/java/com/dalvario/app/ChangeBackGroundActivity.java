/*
 * Screen for choosing the home background: the built-in default image for the current account
 * book, or a custom image picked from the album or camera. Each stored value is kept per book type
 * (BaseApp.account_book 0, 1 or 2) under its own PreferenceStore keys, for both the
 * custom-selected flag and the saved image path. initEvents shows the default and any saved custom
 * image; onResume reads the selection flag and any image waiting under the "bgOutImage" key, the
 * same name given to TakeImageActivity as its output path. Save copies a newly picked image to
 * storage and records its path, and onDestroy drops the waiting key.
 */
package com.dalvario.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.TakeImageActivity;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.BottomActionDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

public class ChangeBackGroundActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView defaultBgView;
    private ImageView selfBgView;
    private ImageView defaultSelectIcon;
    private ImageView selfSelectIcon;
    private TextView titleView;
    private TextView uploadButton;
    private TextView saveButton;
    private PreferenceStore prefs;
    /**
     * Set to this activity in initEvents and used as the Context for decoding drawables.
     */
    private Context activity;
    /**
     * Whether the custom background is chosen; it mirrors the per-book flag key, but is written
     * back only on slot taps and on save.
     */
    private boolean selfSelected;
    private String selfImagePath;
    /**
     * Bitmap shown in the custom slot and written to storage on save; it comes from the saved path
     * or from a newly picked image.
     */
    private Bitmap selfBitmap;
    /**
     * Path read from the "bgOutImage" key in onResume; empty when no new image is waiting.
     */
    private String bgOutImagePath;
    /*
     * 为true时保存会写入新选的背景图片
     */
    private boolean imageChanged = false;
    /**
     * Copy of BaseApp.account_book taken in initEvents; it chooses the default drawable and which
     * preference keys apply.
     */
    private int bookType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jjb_change_back_ground);
        // initViews must run first, because initEvents sets images and listeners on the views it
        // looks up.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView = (TextView) findViewById(R.id.tv_back);
        saveButton = (TextView) findViewById(R.id.tv_topic);
        defaultBgView = (ImageView) findViewById(R.id.iv_change_back_defult);
        defaultSelectIcon = (ImageView) findViewById(R.id.iv_change_back_defult_select);
        selfBgView = (ImageView) findViewById(R.id.iv_change_back_self);
        selfSelectIcon = (ImageView) findViewById(R.id.iv_change_back_self_select);
        uploadButton = (TextView) findViewById(R.id.tv_change_back_up);
        saveButton.setVisibility(View.VISIBLE);
        titleView.setText("主题商店");
        saveButton.setText("保存");
    }

    @Override
    protected void initEvents() {
        activity = this;
        bookType = BaseApp.account_book;
        Bitmap defultBitmap;
        // Any book type other than 0 or 1 gets the third drawable, while the preference keys below
        // cover only 0, 1 and 2.
        if (bookType == 0) {
            defultBitmap = ImageUtils.decodeRawResourceLowRes(activity, R.drawable.jjb_main_defult_bg);
        } else if (bookType == 1) {
            defultBitmap = ImageUtils.decodeRawResourceLowRes(activity, R.drawable.zhgs_main_defult_bg);
        } else {
            defultBitmap = ImageUtils.decodeRawResourceLowRes(activity, R.drawable.xsg_main_bg);
        }
        defaultBgView.setImageBitmap(defultBitmap);
        prefs = PreferenceStore.getInstance();
        if (bookType == 0) {
            selfImagePath = prefs.get("selfImageUrl", "");
        } else if (bookType == 1) {
            selfImagePath = prefs.get("self_image_url_zhgs", "");
        } else if (bookType == 2) {
            selfImagePath = prefs.get("self_image_url_xsg", "");
        }
        // The custom slot becomes visible only when a saved image path exists.
        if (!TextUtil.isEmpty(selfImagePath)) {
            selfBgView.setVisibility(View.VISIBLE);
            selfBitmap = ImageUtils.decodeHalfSize(selfImagePath);
            selfBgView.setImageBitmap(selfBitmap);
        }
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        defaultBgView.setOnClickListener(this);
        selfBgView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reading the flag here rather than in initEvents re-applies it each time the screen comes
        // back, including on return from TakeImageActivity.
        super.onResume();
        //获取是默认还是自定义
        if (bookType == 0) {
            selfSelected = prefs.get("isSelfSelect", false);
        } else if (bookType == 1) {
            selfSelected = prefs.get("is_self_select_zhgs", false);
        } else if (bookType == 2) {
            selfSelected = prefs.get("is_self_select_xsg", false);
        }
        if (selfSelected) {
            defaultSelectIcon.setVisibility(View.GONE);
            selfSelectIcon.setVisibility(View.VISIBLE);
        } else {
            defaultSelectIcon.setVisibility(View.VISIBLE);
            selfSelectIcon.setVisibility(View.GONE);
        }
        bgOutImagePath = prefs.get("bgOutImage", "");
        // A waiting picked image overrides the stored flag: the custom slot is shown and selected,
        // and imageChanged makes save persist it, but the flag itself is not stored until save.
        if (!bgOutImagePath.equals("")) {
            selfBgView.setVisibility(View.VISIBLE);
            defaultSelectIcon.setVisibility(View.GONE);
            selfSelectIcon.setVisibility(View.VISIBLE);
            imageChanged = true;
            selfSelected = true;
            selfBitmap = ImageUtils.decodeHalfSize(bgOutImagePath);
            selfBgView.setImageBitmap(selfBitmap);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                saClick("设置-首页背景-返回", backButton);
                finish();
                break;
            case R.id.iv_change_back_defult:
                defaultSelectIcon.setVisibility(View.VISIBLE);
                selfSelectIcon.setVisibility(View.GONE);
                // Tapping a slot writes the flag at once, so the choice holds even if the user
                // leaves with the back button instead of saving.
                selfSelected = false;
                if (bookType == 0) {
                    prefs.put("isSelfSelect", selfSelected);
                } else if (bookType == 1) {
                    prefs.put("is_self_select_zhgs", selfSelected);
                } else if (bookType == 2) {
                    prefs.put("is_self_select_xsg", selfSelected);
                }
                break;
            case R.id.iv_change_back_self:
                defaultSelectIcon.setVisibility(View.GONE);
                selfSelectIcon.setVisibility(View.VISIBLE);
                selfSelected = true;
                if (bookType == 0) {
                    prefs.put("isSelfSelect", selfSelected);
                } else if (bookType == 1) {
                    prefs.put("is_self_select_zhgs", selfSelected);
                } else if (bookType == 2) {
                    prefs.put("is_self_select_xsg", selfSelected);
                }
                break;
            case R.id.tv_change_back_up:
                // Storage permission is requested before any picker is offered; a refusal also
                // opens the app's settings page, while onNext only shows a toast.
                RxPermissionsUtil.get()
                        .init(ChangeBackGroundActivity.this)
                        .requestWriteStorage(new OnPermissionListener() {
                            @Override
                            public void onSuccess() {
                                showImagePicker();
                            }

                            @Override
                            public void onRefuse() {
                                BaseApp.showToast("授权后才能使用此功能");
                                PermissionPageUtils.GoToSetting(ChangeBackGroundActivity.this);
                            }

                            @Override
                            public void onNext() {
                                BaseApp.showToast("授权后才能使用此功能");
                            }
                        });
                // The upload click is tracked on every tap, whatever the permission result.
                saClick("设置-首页背景-上传按钮", uploadButton);
                break;
            case R.id.tv_topic:
                // Only a newly picked image is written out; without one, save keeps the stored
                // path, and the flag as it was set by taps.
                if (imageChanged) {
                    if (bookType == 0) {
                        saClick("设置-首页背景-保存", saveButton);
                        prefs.put("isSelfSelect", selfSelected);
                        // The returned path replaces the stored image path for this book type; all
                        // three book types write into the same directory.
                        selfImagePath = ImageUtils.saveBitmapToStorage(selfBitmap, "/sdcard/data/.jjb/");
                        prefs.put("selfImageUrl", selfImagePath);
                    } else if (bookType == 1) {
                        prefs.put("is_self_select_zhgs", selfSelected);
                        selfImagePath = ImageUtils.saveBitmapToStorage(selfBitmap, "/sdcard/data/.jjb/");
                        prefs.put("self_image_url_zhgs", selfImagePath);
                    } else if (bookType == 2) {
                        prefs.put("is_self_select_xsg", selfSelected);
                        selfImagePath = ImageUtils.saveBitmapToStorage(selfBitmap, "/sdcard/data/.jjb/");
                        prefs.put("self_image_url_xsg", selfImagePath);
                    }
                }
                // The BgEvent analytics event is sent on every save, even when nothing changed;
                // any exception while building or sending it is only printed, and finish still
                // runs.
                try {
                    JSONObject j = new JSONObject();
                    j.put("isChangeBg", selfSelected);
                    SensorsTracker.trackEvent("BgEvent", j);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
    }

    /**
     * Both choices launch TakeImageActivity with output path "bgOutImage", the key onResume later
     * reads.
     */
    private void showImagePicker() {
        final BottomActionDialog dialog = new BottomActionDialog(ChangeBackGroundActivity.this,
                "请选择图片", "从手机相册选择", "拍一张");
        dialog.setListener(new BottomActionDialog.OnActionListener() {
            @Override
            public void onFirstClick() {
                // imageFrom is a static field, set to 20 on the album path and 10 on the camera
                // path.
                TakeImageActivity.imageFrom = 20;
                Intent intent = new Intent();
                TakeImageInfo takeInfo = new TakeImageInfo();
                takeInfo.takeImageType = TakeImageType.bgOutImage;
                takeInfo.imageOutputPath = "bgOutImage";
                takeInfo.photoOrCamera = PhotoOrCamera.photo;
                takeInfo.isNarrow = false;
                TakeImageActivity.imageFrom = 20;
                intent.setClass(ChangeBackGroundActivity.this, TakeImageActivity.class);
                intent.putExtra("takeimageinfo", takeInfo);
                startActivity(intent);
                dialog.dismiss();
            }

            @Override
            public void onSecondClick() {
                // The camera path makes its own permission request; the dialog is dismissed right
                // after the request is issued, not after its result arrives.
                RxPermissionsUtil
                        .get()
                        .init(ChangeBackGroundActivity.this)
                        .requestEach(new OnPermissionListener() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent();
                                TakeImageInfo takeInfo = new TakeImageInfo();
                                takeInfo.takeImageType = TakeImageType.bgOutImage;
                                takeInfo.imageOutputPath = "bgOutImage";
                                takeInfo.photoOrCamera = PhotoOrCamera.camera;
                                takeInfo.isNarrow = false;
                                TakeImageActivity.imageFrom = 10;
                                intent.setClass(ChangeBackGroundActivity.this, TakeImageActivity.class);
                                intent.putExtra("takeimageinfo", takeInfo);
                                startActivity(intent);
                            }

                            @Override
                            public void onRefuse() {
                                BaseApp.showToast("授权后才能使用此功能");
                                PermissionPageUtils.GoToSetting(ChangeBackGroundActivity.this);
                            }

                            @Override
                            public void onNext() {
                                BaseApp.showToast("授权后才能使用此功能");
                            }
                        });
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With the waiting key removed, a picked image that was never saved is not shown the next
        // time the screen opens.
        prefs.remove("bgOutImage");
    }
}
