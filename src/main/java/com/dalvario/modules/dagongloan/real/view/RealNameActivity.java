/*
 * Collects an ID card photo with its portrait crop and a liveness capture, then submits them as
 * JSON for real-name face verification. The views and FaceModel are set up first, and the order
 * number is loaded from cache. Then SDK licenses are fetched on a background thread and reported
 * through the handler, and the presenter is asked for photos uploaded before, which come back
 * through setPhoto. ID card scans return through onActivityResult and liveness through a
 * DataReceiver callback. The next button turns red once ID card, portrait and best liveness image
 * all exist, and a successful submit returns the status to the caller.
 */
package com.dalvario.modules.dagongloan.real.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.dbmanager.OP_type;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.loanmine.CustomerConstact;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.real.presenter.RealAuthPresenter;
import com.dalvario.modules.dagongloan.real.model.FaceModel;
import com.dalvario.modules.dagongloan.real.util.LivenessUtil;
import com.dalvario.modules.dagongloan.weight.BackConfirmDialog;
import com.dalvario.util.SensorsTracker;
import com.dalvario.widget.common.MultipleStatusView;
import com.loopj.android.http.Base64;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenessdetection.bean.FaceIDDataStruct;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 人脸识别界面
 */

public class RealNameActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener, PhotoUploadView {
    private Button btn_next_ok;
    private ImageView live_iv_start;
    private TextView tv_xuhao_2, tv_idcard_problem;
    private MultipleStatusView statusView;
    private ImageView iv_idcard_1;
    /**
     * Set either by a scan result or by the prefilled photo in setPhoto; null means the ID card
     * step is not done, which blocks both the liveness entry and the submit.
     */
    private Bitmap idCardBitmap;
    /**
     * Base64 text (DEFAULT flags) of the raw scan bytes or of a PNG re-encoding; copied into
     * faceModel only at submit time.
     */
    private String idCardBase64;
    private String portraitBase64;
    private String liveBestBase64;
    private String liveEnvBase64;

    /**
     * Created in initViews; the liveness callback writes delta into it directly, and the image
     * fields are filled only when the next button is pressed.
     */
    private FaceModel faceModel;
    /**
     * Request code for IDCardScanActivity; both launch paths use it so onActivityResult can
     * recognise the scan result.
     */
    private int requestCode = 100;
    /***
     * 按钮对话框
     */
    private AlertDialog dlg_request;
    private Button btn_idcard_confirm;
    private String userId;
    /**
     * Set by showPromptDialog; the dialog's confirm button starts a scan only while this is false,
     * and the shown call always passes 0, making it true.
     */
    private boolean isFirstTime;
    private RealAuthPresenter realNameBiz;
    private TextView dagongloan_tv_title;
    /**
     * Read from cache once in initViews; its id is the order the face data is submitted against.
     */
    private OrderNumber orderNumber;
    private TextView dagongloan_iv_message;

    /**
     * Created on the main thread, so license results posted from the worker thread run here on the
     * UI thread. Messages 1 and 2 only show toasts; message 3 ends the screen the same way sucess
     * does, passing arg1 as the status.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                showShortToast("准备就绪，请上传身份证信息");
            } else if (msg.what == 2) {
                showShortToast("联网授权失败，请退出重试");
            } else if (msg.what == 3) {
                removeLoadDialog();
                Intent intent = new Intent();
                intent.putExtra("status", msg.arg1);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    };

    @Override
    protected void initViews() {
        iv_idcard_1 = getViewByID(R.id.iv_idcard_1);
        btn_next_ok = getViewByID(R.id.btn_next_ok);
        live_iv_start = getViewByID(R.id.live_iv_start);
        tv_xuhao_2 = getViewByID(R.id.tv_xuhao_2);
        tv_idcard_problem = getViewByID(R.id.tv_idcard_problem);
        dagongloan_tv_title = getViewByID(R.id.dagongloan_tv_title);
        statusView = getViewByID(R.id.realname_mu);
        dagongloan_tv_title.setText("人脸识别");

        dagongloan_iv_message = getViewByID(R.id.dagongloan_iv_message);

        faceModel = new FaceModel();
        orderNumber = OrderNumberCache.loadOrderNumber();
    }

    @Override
    protected void initEvents() {
        userId = LivenessUtil.getUuid(this);
        dagongloan_iv_message.setText("联系客服");
        checkLicenses(userId);

        setOnClickListener(this, iv_idcard_1, live_iv_start, btn_next_ok, tv_idcard_problem, dagongloan_iv_message);
        // Grey default background; the red selector is applied only once all three captures exist.
        btn_next_ok.setBackgroundResource(R.drawable.dgd_loan_btn_next_defult);
        realNameBiz = new RealAuthPresenter(this, this);
        statusView.showLoading();
        realNameBiz.loadPhoto();
    }

    /**
     * Runs the license fetch off the UI thread and reports through handler messages 1 and 2.
     */
    private void checkLicenses(final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from building the managers or fetching licenses falls to the
                    // catch below and posts message 2.
                    Manager manager = new Manager(RealNameActivity.this);
                    IDCardQualityLicenseManager idcardlicenseManager = new IDCardQualityLicenseManager(RealNameActivity.this);
                    LivenessLicenseManager livenessLicenseManager = new LivenessLicenseManager(RealNameActivity.this);
                    // Both license managers are registered before takeLicenseFromNetwork(userId), so
                    // one network call covers the ID card and liveness licenses together.
                    manager.registerLicenseManager(idcardlicenseManager);
                    manager.registerLicenseManager(livenessLicenseManager);
                    manager.takeLicenseFromNetwork(userId);
                    // checkCachedLicense() gives the remaining license time. Zero or less posts
                    // message 2 ("authorization failed"), and a positive value posts message 1.
                    long idlicenseRemain = idcardlicenseManager.checkCachedLicense();
                    if (idlicenseRemain > 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                    // takeLicenseFromNetwork(userId) is called a second time before the liveness
                    // check. Each check posts its own message, so a user can see two toasts, for
                    // example "ready" and then "failed".
                    manager.takeLicenseFromNetwork(userId);
                    long liveLicenseRemain = livenessLicenseManager.checkCachedLicense();
                    if (liveLicenseRemain > 0) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }

            }
        }).start();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // Confirm button inside the prompt dialog: cancels the dialog, then, if isFirstTime is
            // false, opens the ID card scanner after a 166 ms delay.
            case R.id.btn_idcard_confirm:
                if (dlg_request != null) {
                    dlg_request.cancel();

                }
                if (!isFirstTime) {
                    showShortToast("正在加载");
                    Timer mLaserTimer = new Timer();
                    TimerTask nLaserTime = new TimerTask() {
                        @Override
                        public void run() {
                            // TimerTask runs on the Timer's own thread, so the launch is posted
                            // back to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    UmActionClick("renlianshibie_shenfenzheng");
                                    Intent intent = new Intent(RealNameActivity.this, IDCardScanActivity.class);
                                    intent.putExtra("side", 0);
                                    intent.putExtra("isvertical", false);
                                    startActivityForResult(intent, requestCode);

                                }
                            });

                        }
                    };
                    mLaserTimer.schedule(nLaserTime, 166);
                }
                break;
            case R.id.btn_next_ok:
                // Any one of ID card, portrait or best liveness image missing stops the submit
                // with a toast; the environment image is not checked here.
                if (idCardBitmap == null | portraitBase64 == null | liveBestBase64 == null) {
                    showShortToast("请先完成以上步骤");
                    return;
                }
                SensorsTracker.trackClick("jr-人脸识别-完成人脸识别按钮", btn_next_ok);
                showLoadingDialog("正在上传信息,请稍后", false);
                // Fills the model only now, so the JSON always carries the latest captures,
                // including a prefilled ID card from setPhoto.
                faceModel.uuid = userId;
                faceModel.idCardInformation.idCardPositive = idCardBase64;
                faceModel.idCardInformation.portraitImg = portraitBase64;
                faceModel.liveInformation.image_best = liveBestBase64;
                faceModel.liveInformation.image_env = liveEnvBase64;
                String fcaeInfo = JsonUtil2.toJson(faceModel);

                // Result arrives through sucess on success or through showToast, which also
                // removes the loading dialog.
                realNameBiz.submitStatus(orderNumber.id, fcaeInfo);
                break;

            case R.id.live_iv_start:
                UmActionClick("renlianshibie_huotishibie");
                if (idCardBitmap == null) {
                    showToast("请先拍身份证");

                } else {
                    SensorsTracker.trackClick("jr-人脸识别-活体识别入口", live_iv_start);
                    // The liveness screen's result arrives here as a FaceIDDataStruct; null shows
                    // a failure toast and keeps any earlier capture.
                    startActForResult(LivenessActivity.class, new DataReceiver() {
                        @Override
                        public void onReceived(Object data) {
                            FaceIDDataStruct faceIDDataStruct = (FaceIDDataStruct) data;
                            if (faceIDDataStruct != null) {
                                String delta = faceIDDataStruct.delta;
                                // An empty delta changes nothing: earlier liveness images and the
                                // button state stay as they were.
                                if (!TextUtil.isEmpty(delta)) {
                                    faceModel.liveInformation.delta = delta;
                                    Map<String, byte[]> imgs = faceIDDataStruct.images;
                                    byte[] image_best = imgs.get("image_best");
                                    byte[] image_env = imgs.get("image_env");
                                    // Only the best image is decoded, for the preview; both images
                                    // are stored as Base64 for upload.
                                    Bitmap best = BitmapFactory.decodeByteArray(image_best, 0, image_best.length);
                                    liveBestBase64 = Base64.encodeToString(image_best, Base64.DEFAULT);
                                    liveEnvBase64 = Base64.encodeToString(image_env, Base64.DEFAULT);
                                    Log.e("hj", "image_env length: " + liveEnvBase64.length());

                                    live_iv_start.setImageBitmap(best);
                                    live_iv_start.setBackgroundColor(Color.parseColor("#eef0f2"));

                                }
                            } else {
                                showToast("验证失败");
                            }

                            // Only turns the button red; unlike onActivityResult it never resets
                            // it to the default background.
                            if (idCardBitmap != null && !TextUtil.isEmpty(portraitBase64) && portraitBase64.length() > 0
                                    && liveBestBase64 != null && liveBestBase64.length() > 0) {
                                btn_next_ok.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                            }
                        }
                    });

                }

                break;

            case R.id.dagongloan_iv_message:
                // Opens customer service with type 7.
                Intent i = new Intent(this, CustomerConstact.class);
                i.putExtra("type", 7);
                this.startActivity(i);
                break;

            // Direct scan launch with the same extras as the delayed path in the dialog: side 0
            // and not vertical.
            case R.id.iv_idcard_1:

                SensorsTracker.trackClick("jr-人脸识别-拍身份证入口", iv_idcard_1);
                UmActionClick("renlianshibie_shenfenzheng");
                Intent intent = new Intent(this, IDCardScanActivity.class);
                intent.putExtra("side", 0);
                intent.putExtra("isvertical", false);
                startActivityForResult(intent, requestCode);
                break;

            case R.id.tv_idcard_problem:
                SensorsTracker.trackClick("jr-人脸识别-无法识别入口", tv_idcard_problem);
                // Type 0 sets isFirstTime to true before showing the help dialog.
                showPromptDialog(0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the ID card help dialog each time it is called; its confirm button routes back into
     * onClick.
     */
    private void showPromptDialog(int type) {
        if (type == 0) {
            isFirstTime = true;
        } else {
            isFirstTime = false;
        }
        dlg_request = new AlertDialog.Builder(context).create();
        dlg_request.setCancelable(false); // 设置false表示返回键不会关闭对话框。
        // The back key cannot close it, but a tap outside can, so it can close without the confirm
        // handler running.
        dlg_request.setCanceledOnTouchOutside(true); // 设置true表示点击阴影区域对话框会消失。
        if (dlg_request != null && !((Activity) context).isFinishing()) {
            dlg_request.show();
        }
        // Layout and content are set after show(), so this layout replaces the default AlertDialog
        // content created during show. Width is 90% of the screen, for example 1080 px gives 972
        // px.
        Window window = dlg_request.getWindow();
        window.setLayout(mScreenWidth * 9 / 10, LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dagongloan_idcard_dialog);
        btn_idcard_confirm = (Button) window.findViewById(R.id.btn_idcard_confirm);
        btn_idcard_confirm.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 活体和拍照回调
        if (resultCode == 200) {
            finish();
            return;
        }
        if (requestCode == this.requestCode) {
            // Any result other than RESULT_OK, such as a cancelled scan, keeps the
            // previous ID card data.
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The portrait bytes are read only when ID card bytes are present, so the two
                    // are always updated together.
                    byte[] idCardByte = data.getByteArrayExtra("idcardImg");
                    if (idCardByte != null) {
                        idCardBitmap = BitmapFactory.decodeByteArray(idCardByte, 0, idCardByte.length);
                        idCardBase64 = Base64.encodeToString(idCardByte, Base64.DEFAULT);
                        byte[] portraitByte = data.getByteArrayExtra("portraitImg");
                        portraitBase64 = Base64.encodeToString(portraitByte, Base64.DEFAULT);
                        iv_idcard_1.setImageBitmap(idCardBitmap);
                        tv_xuhao_2.setBackgroundResource(R.drawable.tv_real_id);
                        // Shows the liveness prompt image only if no liveness capture exists yet,
                        // so a rescan keeps the liveness preview.
                        if ((liveBestBase64 == null || liveBestBase64.length() <= 0)) {
                            live_iv_start.setImageResource(R.drawable.real_self_2);
                        }
                    }
                }
            }
        }

        // Recomputed after every result, including cancelled ones, so the button is red only while
        // all three captures exist.
        if (idCardBitmap != null && !TextUtil.isEmpty(portraitBase64) && portraitBase64.length() > 0
                && liveBestBase64 != null && liveBestBase64.length() > 0) {
            btn_next_ok.setBackgroundResource(R.drawable.dgd_btn_red_selector);
        } else {
            btn_next_ok.setBackgroundResource(R.drawable.dgd_loan_btn_next_defult);
        }

    }


    @Override
    protected int getLayoutID() {
        return R.layout.realname_activity_new;
    }

    @Override
    public void sucess(int status) {
        UmActionClick("renlianshibie_tijiao");
        removeLoadDialog();
        Intent intent = new Intent();
        intent.putExtra("status", status);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showToast(String msg) {
        removeLoadDialog();
        showShortToast(msg);
    }

    @Override
    public void setPhoto(final String idCardUrl, final String portraitUrl) {
        if (TextUtil.isEmpty(idCardUrl)
                || TextUtil.isEmpty(portraitUrl)) {
            idCardBitmap = null;
            statusView.showContent();
        } else
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Assigned on the worker thread; if only the portrait fails to load,
                    // idCardBitmap stays set while portraitBase64 stays null, and submit remains
                    // blocked.
                    idCardBitmap = ImageLoader.getInstance().loadImageSync(idCardUrl);
                    final Bitmap portraitBitmap = ImageLoader.getInstance().loadImageSync(portraitUrl);
                    RealNameActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Content is shown whether or not both downloads succeeded.
                            statusView.showContent();
                            if (idCardBitmap == null || portraitBitmap == null){
                                return;
                            }else{

                            iv_idcard_1.setImageBitmap(idCardBitmap);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output.
                            idCardBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] idcardByte = baos.toByteArray();
                            try {
                                baos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                            portraitBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos2);
                            byte[] propraiByte = baos2.toByteArray();
                            try {
                                baos2.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            portraitBase64 = Base64.encodeToString(propraiByte, Base64.DEFAULT);
                            idCardBase64 = Base64.encodeToString(idcardByte, Base64.DEFAULT);
                        }
                    }
                    });
                }
            }).start();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A new dialog is built on every press, so isShowing is always false here and only
            // isFinishing can stop it from showing.
            final BackConfirmDialog dialog = new BackConfirmDialog(this, "亲~您距离放款只剩最后一步了哦，完成认证后1小时放款", "继续认证", "确认退出", true);
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
            dialog.setListener(new BackConfirmDialog.BackDialogListener() {// 返回上页按钮

                @Override
                public void onQuit() {
                    SensorsTracker.trackClick("jr-人脸识别-确认退出按钮", statusView);
                    dialog.dismiss();
                    finish();
                }

                @Override
                public void onContinue() {
                    SensorsTracker.trackClick("jr-人脸识别-继续认证按钮", statusView);
                    dialog.dismiss();
                }

                @Override
                public void onThirdAction() {
                    SensorsTracker.trackClick("jr-人脸识别-我要手动拍照", statusView);
                    startActivityForResult(SelfPhotoActivity.class, 200);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void back(View v) {
        final BackConfirmDialog dialog = new BackConfirmDialog(this, "亲~您距离放款只剩最后一步了哦，完成认证后1小时放款", "继续认证", "确认退出", true);
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
        dialog.setListener(new BackConfirmDialog.BackDialogListener() {// 返回上页按钮

            @Override
            public void onQuit() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void onContinue() {
                dialog.dismiss();
            }

            @Override
            public void onThirdAction() {
                startActivityForResult(SelfPhotoActivity.class, 200);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // Records pause and resume events with the screen code 043 and this screen's name.
        dgd.saveLog("043", "RealNameActivity", "", OP_type.onPause);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dgd.saveLog("043", "RealNameActivity", "", OP_type.onResume);
    }
}
