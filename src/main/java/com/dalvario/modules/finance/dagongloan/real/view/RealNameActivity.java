/*
 * Runs the face-verification step of a loan order: the user scans an ID card in
 * IDCardScanActivity, then records a liveness capture in LivenessActivity, and the activity
 * uploads both as one JSON payload. On start it fetches the SDK licenses on a background thread
 * and asks FaceVerifyBiz for earlier photos, which setPhoto turns back into bitmaps and Base64
 * fields. Three values act as the gate for the submit button and the upload: the ID-card bitmap,
 * the portrait Base64 and the best liveness image Base64. Results come back through the
 * RealNameView callbacks, and sucess closes the page, returning a status to the caller.
 */
package com.dalvario.modules.finance.dagongloan.real.view;

import android.Manifest;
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
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.widget.CAlterDialog;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.weight.BackConfirmDialog;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.real.biz.FaceVerifyBiz;
import com.dalvario.modules.dagongloan.real.model.FaceModel;
import com.dalvario.modules.dagongloan.real.util.LivenessUtil;
import com.dalvario.modules.dagongloan.real.view.IDCardScanActivity;
import com.dalvario.modules.dagongloan.real.view.LivenessActivity;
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
 * 人脸识别认证页面
 */
public class RealNameActivity extends CustomBaseActivity<FaceVerifyBiz> implements
        View.OnClickListener, RealNameView {
    private ImageView idCardImageView;
    private ImageView livenessImageView;
    private TextView idCardProblemText;
    private Button nextButton;
    private MultipleStatusView statusView;
    /**
     * Set by showRetakeDialog; while true, the dialog's confirm button only closes the dialog and
     * does not open the scanner.
     */
    private boolean retakeRequired;
    /**
     * Base64 of the full ID-card image, taken from the scanner bytes or from a PNG re-encode of
     * the downloaded card; sent as idCardPositive.
     */
    private String idCardPhotoBase64;
    private Button dialogConfirmButton;
    /**
     * Base64 of the portraitImg bytes from the scanner or of the downloaded portrait; required,
     * with idCardBitmap and bestImageBase64, before submit is allowed.
     */
    private String portraitBase64;
    /**
     * Filled only when a liveness result carries a non-empty delta, so a failed capture leaves the
     * previous value in place.
     */
    private String bestImageBase64;
    private FaceModel faceModel;
    /**
     * Non-null means an ID card is available, either scanned or downloaded; the liveness entry
     * refuses to start without it.
     */
    private Bitmap idCardBitmap;
    /**
     * Request code used for every scanner launch; onActivityResult reads scanner data only when
     * the returned code matches it.
     */
    private int requestCode = 100;
    /**
     * Loaded from the cache in initViews; its id identifies the order when the face data is
     * submitted.
     */
    private OrderNumber orderNumber;
    private AlertDialog dialog;
    private TextView serialNumberText;
    private TextView titleText;
    private String envImageBase64;
    private TextView contactText;
    /**
     * Device id from LivenessUtil, used both to fetch licenses and as the uuid field of the
     * uploaded payload.
     */
    private String uuid;

    @Override
    public FaceVerifyBiz createBiz()
    {
        // The biz receives this activity as its RealNameView, so loadPhotos and submitFace report
        // back through setPhoto, sucess, showToast and onError.
        return new FaceVerifyBiz(this);
    }

    @Override
    protected void initViews()
    {
        idCardImageView = (ImageView) getViewByID(R.id.iv_idcard_1);
        nextButton = (Button) getViewByID(R.id.btn_next_ok);
        livenessImageView = (ImageView) getViewByID(R.id.live_iv_start);
        serialNumberText = (TextView) getViewByID(R.id.tv_xuhao_2);
        idCardProblemText = (TextView) getViewByID(R.id.tv_idcard_problem);
        titleText = (TextView) getViewByID(R.id.dagongloan_tv_title);
        statusView = (MultipleStatusView) getViewByID(R.id.realname_mu);
        titleText.setText("人脸识别");
        contactText = (TextView) getViewByID(R.id.dagongloan_iv_message);
        // A fresh model per page; its fields are only filled at submit time, so earlier captures
        // live in the String fields until then.
        faceModel = new FaceModel();
        orderNumber = OrderNumberCache.loadOrderNumber();
        // The "firstReal" preference defaults to 0, so the tip dialog shows once; storing 1 makes
        // later visits skip it, and the dialog's callback ignores the result.
        if (sp.get("firstReal", 0) == 0)
        {
            sp.put("firstReal", 1);
            new CAlterDialog(context).showDialogWithButtons("温馨提示!",
                    "亲~这是最后一步了~~\n提交身份证信息后\n即可完成申请。", "确定", "",
                    new CAlterDialog.ResultCallback() {
                        @Override
                        public void onAlterResult(int result)
                        {
                        }
                    });
        }
    }

    @Override
    protected void initEvents()
    {
        // The uuid must exist before checkLicenses runs, because the license fetch is keyed by it.
        uuid = LivenessUtil.getUuid(this);
        contactText.setText("联系客服");
        checkLicenses(uuid);
        setOnClickListener(this, idCardImageView, livenessImageView, nextButton,
                idCardProblemText, contactText);
        nextButton.setBackgroundResource(R.drawable.dgd_loan_btn_next_defult);
        // The loading view stays up until setPhoto calls showContent, on either of its branches.
        statusView.showLoading();
        mvpBiz.loadPhotos();
    }

    /**
     * Registers both SDK license managers with one Manager and fetches licenses over the network
     * on a new thread, keeping the request off the UI thread. Each cached-license check posts
     * what=1 on success or what=2 on failure, so one run can show two toasts; an exception posts a
     * single 2.
     */
    private void checkLicenses(final String uuid)
    {
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                try {

                    Manager manager = new Manager(RealNameActivity.this);
                    IDCardQualityLicenseManager idCardManger = new IDCardQualityLicenseManager(RealNameActivity.this);
                    LivenessLicenseManager livenManager = new LivenessLicenseManager(RealNameActivity.this);
                    manager.registerLicenseManager(idCardManger);
                    manager.registerLicenseManager(livenManager);
                    manager.takeLicenseFromNetwork(uuid);

                    if (idCardManger.checkCachedLicense() > 0) {
                        handler.sendEmptyMessage(1);

                    } else {

                        handler.sendEmptyMessage(2);
                    }
                    manager.takeLicenseFromNetwork(uuid);
                    if (livenManager.checkCachedLicense() > 0) {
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

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and the
     * license thread can show toasts through it.
     */
    Handler handler = new ResultHandler();

    /**
     * Maps message codes to UI actions: 1 and 2 show the license toasts; 3 closes the loading
     * dialog and finishes with arg1 as the "status" extra, the same result sucess returns.
     */
    private class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showShortToast("准备就绪，请上传身份证信息");
            } else if (msg.what == 2) {
                showShortToast("联网授权失败，请退出重试");
            } else if (msg.what == 3) {
                removeLoadDialog();
                Intent intent =new Intent();
                intent.putExtra("status",msg.arg1);
                setResult(RESULT_OK,intent);
                finish();
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        // Records the click for analytics before the click is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId())
        {
            // The confirm button inside the retake dialog; showRetakeDialog routes its clicks back
            // to this method.
            case R.id.btn_idcard_confirm:
                if (dialog != null)
                {
                    dialog.cancel();
                }
                if (!retakeRequired)
                {
                    showShortToast("正在加载");
                    // Waits 166 ms on a Timer thread, then hops back with runOnUiThread so the
                    // scanner starts from the UI thread. The extras match the direct ID-card
                    // entry: side 0, not vertical.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run()
                        {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run()
                                {
                                    UmActionClick("renlianshibie_shenfenzheng");

                                    Intent intent = new Intent(RealNameActivity.this, IDCardScanActivity.class);
                                    intent.putExtra("side", 0);
                                    intent.putExtra("isvertical", false);
                                    startActivityForResult(intent, requestCode);
                                }
                            });
                        }
                    }, 166);
                }
                break;
            case R.id.live_iv_start:
                UmActionClick("renlianshibie_huotishibie");
                // Liveness is offered only after an ID card exists; otherwise the else branch asks
                // the user to photograph the card first.
                if (idCardBitmap != null)
                {
                    SensorsTracker.trackClick("jr-人脸识别-活体识别入口", livenessImageView);
                    // Asks for the camera permission; onSuccess opens LivenessActivity through
                    // startActForResult, and the capture result arrives in the DataReceiver below.
                    RxPermissionsUtil.get().init(this).requestEach(new OnPermissionListener() {
                        @Override
                        public void onSuccess() {
                            startActForResult(LivenessActivity.class, new DataReceiver() {
                                @Override
                                public void onReceived(Object obj)
                                {
                                    // Only FaceIDDataStruct results are used; any other object is
                                    // ignored and leaves the page unchanged.
                                    if (obj instanceof FaceIDDataStruct)
                                    {
                                        FaceIDDataStruct data = (FaceIDDataStruct) obj;
                                        if (data != null)
                                        {
                                            if (!TextUtil.isEmpty(data.delta))
                                            {
                                                faceModel.liveInformation.delta = data.delta;
                                                // image_best is decoded for the preview and encoded
                                                // to Base64; image_env is only encoded. Flag 0 is
                                                // Base64.DEFAULT.
                                                Map<String, byte[]> images = data.images;
                                                byte[] bytesBest = images.get("image_best");
                                                byte[] bytesEnv = images.get("image_env");
                                                Bitmap bmpBest = BitmapFactory.decodeByteArray(bytesBest, 0, bytesBest.length);
                                                bestImageBase64 = Base64.encodeToString(bytesBest, 0);
                                                envImageBase64 = Base64.encodeToString(bytesEnv, 0);
                                                Log.e("hj", "image_env length: " + envImageBase64.length());
                                                livenessImageView.setImageBitmap(bmpBest);
                                                livenessImageView.setBackgroundColor(Color.parseColor("#eef0f2"));

                                            }
                                        } else
                                        {
                                            showToast("验证失败");
                                        }

                                        // Turns the submit button red once the card, portrait and
                                        // best image are all present; this path never resets it to
                                        // the default look.
                                        if ((idCardBitmap != null && !TextUtil.isEmpty(portraitBase64)
                                                && portraitBase64.length() > 0
                                                && (bestImageBase64 != null && bestImageBase64.length() > 0)))
                                        {
                                            nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                                        }

                                    }
                                }
                            });
                        }

                        @Override
                        public void onRefuse() {
                            BaseApp.showToast("请先授权拍照权限");
                            PermissionPageUtils.GoToSetting(RealNameActivity.this);
                        }

                        @Override
                        public void onNext() {
                            BaseApp.showToast("请先授权拍照权限");
                        }
                    },Manifest.permission.CAMERA);
                } else
                {
                    showToast("请先拍身份证");
                }
                break;
            case R.id.btn_next_ok:
                // The same three-part gate as the button colour; without all three the user gets a
                // toast and nothing is sent.
                if (idCardBitmap != null && portraitBase64 != null
                        && bestImageBase64 != null)
                {
                    SensorsTracker.trackClick("jr-人脸识别-完成人脸识别按钮", nextButton);
                    // The loading dialog stays up until removeLoadDialog runs in sucess, showToast
                    // or onError.
                    showLoadingDialog("正在上传信息,请稍后", false);
                    faceModel.uuid = uuid;
                    faceModel.idCardInformation.idCardPositive = idCardPhotoBase64;
                    faceModel.idCardInformation.portraitImg = portraitBase64;
                    faceModel.liveInformation.image_best = bestImageBase64;
                    faceModel.liveInformation.image_env = envImageBase64;
                    // All captures are copied into faceModel just before serialization, then
                    // submitted together with the cached order id.
                    String result = JsonUtil2.toJson(faceModel);
                    mvpBiz.submitFace(orderNumber.id, result);
                } else
                {
                    showShortToast("请先完成以上步骤");
                }
                break;
            case R.id.dagongloan_iv_message:
                SensorsTracker.trackClick("JR-人脸识别-联系客服", new View[0]);
                contactKeFu("9");
                break;
            case R.id.iv_idcard_1:
                SensorsTracker.trackClick("jr-人脸识别-拍身份证入口", idCardImageView);
                UmActionClick("renlianshibie_shenfenzheng");
                RxPermissionsUtil.get().init(this).requestEach(new OnPermissionListener() {
                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(RealNameActivity.this, IDCardScanActivity.class);
                        intent.putExtra("side", 0);
                        intent.putExtra("isvertical", false);
                        startActivityForResult(intent, requestCode);

                    }

                    @Override
                    public void onRefuse() {
                        BaseApp.showToast("请先授权拍照权限");
                        PermissionPageUtils.GoToSetting(RealNameActivity.this);
                    }

                    @Override
                    public void onNext() {
                        BaseApp.showToast("请先授权拍照权限");
                    }
                },Manifest.permission.CAMERA);

                break;
            case R.id.tv_idcard_problem:
                SensorsTracker.trackClick("jr-人脸识别-无法识别入口", idCardProblemText);
                // Passing 0 sets retakeRequired before the dialog opens.
                showRetakeDialog(0);
                break;
            default:
                break;
        }
    }

    /**
     * Status 0 sets retakeRequired to true and any other value clears it. The dialog is shown
     * before its window is sized and given content, since an AlertDialog installs its own layout
     * when shown. The window is configured even when the activity is finishing and show was
     * skipped.
     */
    private void showRetakeDialog(int status)
    {
        if (status == 0)
        {
            retakeRequired = true;
        }
        else
        {
            retakeRequired = false;
        }
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog != null
                && !((Activity) context).isFinishing())
        {
            dialog.show();
        }
        Window window = dialog.getWindow();
        // Width is 90% of the screen, e.g. 1080 px gives 1080 * 9 / 10 = 972 px; height wraps the
        // content.
        window.setLayout(mScreenWidth * 9 / 10, LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dagongloan_idcard_dialog);
        dialogConfirmButton = (Button) window
                .findViewById(R.id.btn_idcard_confirm);
        View tip = window.findViewById(R.id.tv_tip);
        tip.setVisibility(View.GONE);

        // Confirm clicks go back to onClick under btn_idcard_confirm, where retakeRequired decides
        // whether the scanner opens.
        dialogConfirmButton.setOnClickListener(this);
    }

    /**
     * A resultCode of 200 from any request ends the page at once with RESULT_OK and no status
     * extra. Otherwise a matching scanner result replaces the card and portrait fields, and the
     * submit button colour is recomputed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        if (requestCode == this.requestCode && resultCode == RESULT_OK
                && data != null)
        {
            // idcardImg holds the full card image; the portraitImg extra is read alongside it and
            // encoded without its own null check.
            byte[] bytes = data.getByteArrayExtra("idcardImg");
            if (bytes != null)
            {
                idCardBitmap = BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length);
                idCardPhotoBase64 = Base64.encodeToString(bytes, 0);
                portraitBase64 = Base64.encodeToString(
                        data.getByteArrayExtra("portraitImg"), 0);
                idCardImageView.setImageBitmap(idCardBitmap);
                serialNumberText.setBackgroundResource(R.drawable.tv_real_id);
                // Resets the liveness tile to its placeholder only when no best image has been
                // captured yet, so an existing liveness preview survives a rescan.
                if(bestImageBase64!=null){
                    if(bestImageBase64 == null || bestImageBase64.length() <= 0){
                        livenessImageView.setImageResource(R.drawable.real_self_2);
                    }
                }else{
                    livenessImageView.setImageResource(R.drawable.real_self_2);
                }
            }
        }
        // Runs for every result, including cancelled ones; unlike the liveness callback it sets
        // the colour both ways, red when all three parts exist and the default otherwise.
        if ((idCardBitmap != null && !TextUtil.isEmpty(portraitBase64)
                && portraitBase64.length() > 0
                && (bestImageBase64 != null && bestImageBase64.length() > 0)))
        {
            nextButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
        } else
        {
            nextButton.setBackgroundResource(R.drawable.dgd_loan_btn_next_defult);
        }

    }

    /**
     * Called by the biz after a successful upload; the server status goes back to the caller in
     * the "status" extra with RESULT_OK.
     */
    @Override
    public void sucess(int status)
    {
        UmActionClick("renlianshibie_tijiao");
        removeLoadDialog();
        Intent intent =new Intent();
        intent.putExtra("status",status);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void showToast(String msg)
    {
        // Closing the loading dialog here lets the biz end an upload spinner with any message.
        removeLoadDialog();
        showShortToast(msg);
    }

    @Override
    public void setPhoto(final String idCardUrl, final String photoUrl)
    {
        // Both URLs must be non-empty. Images load synchronously on a new thread, and the UI
        // update runs on the main thread. If both images decode, the card is previewed and both
        // are re-encoded as PNG to refill the Base64 fields. PNG is lossless, so the quality 100
        // has no effect.
        if (!TextUtil.isEmpty(idCardUrl) && !TextUtil.isEmpty(photoUrl))
        {
            new Thread(new Runnable() {

                @Override
                public void run()
                {
                    // idCardBitmap is assigned on the worker thread even if the portrait then
                    // fails, which allows liveness but leaves submit blocked because
                    // portraitBase64 stays empty.
                    idCardBitmap = ImageLoader.getInstance().loadImageSync(
                            idCardUrl);
                    final Bitmap bitmap_portrait = ImageLoader.getInstance().loadImageSync(
                            photoUrl);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            statusView.showContent();
                            if(idCardBitmap != null && bitmap_portrait != null){
                                idCardImageView.setImageBitmap(idCardBitmap);
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                idCardBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] bytes = baos.toByteArray();
                                try {
                                    baos.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                                bitmap_portrait.compress(Bitmap.CompressFormat.PNG, 100, baos1);
                                byte[] bytes2 = baos1.toByteArray();
                                try {
                                    baos1.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                portraitBase64 = Base64.encodeToString(bytes2, 0);
                                idCardPhotoBase64 = Base64.encodeToString(bytes, 0);
                            }
                        }
                    });
                }
            }).start();
        } else
        {
            // Without both stored photos, any card bitmap is cleared, so the user must scan again.
            idCardBitmap = null;
            statusView.showContent();
        }
    }

    @Override
    public void onError(int code, String message)
    {
        removeLoadDialog();
        // Code 413 is treated as an oversized upload, as in HTTP 413, and the user is asked to
        // rescan the card; other codes show the server message.
        if (code == 413)
        {
            showShortToast("数据文件较大，请重拍身份证");
        } else
        {
            showShortToast(message);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The back key is consumed and replaced by a confirm dialog. Continue only dismisses it,
        // quit finishes the page, and the third action opens SelfPhotoActivity with request code
        // 200.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            final BackConfirmDialog confirmDialog = new BackConfirmDialog(this,
                    "亲~您距离放款只剩最后一步了哦，真的要放弃领取1000元吗",
                    "再坚持一下", "确认放弃", true);
            if (!isFinishing() && !confirmDialog.isShowing())
                confirmDialog.show();
            confirmDialog.setListener(new BackConfirmDialog.BackDialogListener() {

                @Override
                public void onThirdAction() {
                    SensorsTracker.trackClick("JR-人脸识别-认证失败，手动拍照", statusView);
                    // Uses the base-class helper that starts an activity by class with a request
                    // code.
                    startActivityForResult(SelfPhotoActivity.class, 200);
                    if (confirmDialog != null && confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                }

                @Override
                public void onQuit() {
                    SensorsTracker.trackClick("JR-人脸识别-退出", statusView);
                    confirmDialog.dismiss();
                    finish();
                }

                @Override
                public void onContinue() {
                    SensorsTracker.trackClick("JR-人脸识别-继续认证", statusView);
                    confirmDialog.dismiss();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v)
    {
        // Gives the title-bar back button the same three-choice dialog as the hardware back key,
        // with a shorter message.
        final BackConfirmDialog confirmDialog = new BackConfirmDialog(this,
                "亲~这是最后一步了哦\n真的要放弃领取1000元吗", "再坚持一下", "确认放弃", true);
        if (!isFinishing() && !confirmDialog.isShowing())
            confirmDialog.show();
        confirmDialog.setListener(new BackConfirmDialog.BackDialogListener() {
            @Override
            public void onContinue()
            {
                confirmDialog.dismiss();
                SensorsTracker.trackClick("JR-人脸识别-继续认证", new View[0]);
            }

            @Override
            public void onQuit() {
                confirmDialog.dismiss();
                SensorsTracker.trackClick("JR-人脸识别-退出", new View[0]);
                finish();
            }
            @Override
            public void onThirdAction() {
                SensorsTracker.trackClick("JR-人脸识别-认证失败，手动拍照",  new View[0]);
                startActivityForResult(SelfPhotoActivity.class, 200);
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected int getLayoutID()
    {
        return R.layout.realname_activity_new;
    }

    @Override
    protected void onPause()
    {
        // Logs the pause before super.onPause; onResume logs after super.onResume, using the same
        // page code and name.
        dgd.saveLog("043", "RealNameActivity", "",
                OP_type.onPause);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        dgd.saveLog("043", "RealNameActivity", "",
                OP_type.onResume);
    }
}
