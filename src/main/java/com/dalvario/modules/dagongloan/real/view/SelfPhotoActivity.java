/*
 * Screen where the user photographs an ID card and a hand-held ID selfie, then submits both for
 * review. Each capture opens a tip dialog, then a camera activity. The returned file is decoded on
 * a background task, scaled to screen width, saved as a JPEG under the app's files directory, and
 * shown as a preview. The submit button checks that both bitmaps exist, an order number is cached
 * and the network is up. It then passes both saved paths to FaceVerifyPresenter. The outcome
 * arrives through the PhotoView2 callbacks: notifySucc closes the screen with a result, and
 * notifyonError shows the message.
 */
package com.dalvario.modules.dagongloan.real.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.callback.DataReceiver;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.real.presenter.FaceVerifyPresenter;
import com.dalvario.modules.dagongloan.real.dialog.PhotoTipDialog;
import com.dalvario.modules.dagongloan.weight.camera.CameraActivity;
import com.dalvario.modules.dagongloan.weight.camera.CameraIDCardActivity;
import com.dalvario.util.RxTaskUtil;
import com.dalvario.util.SensorsTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 手动拍 页面
 *
 * @ClassName: SelfPhotoActivity
 */
public class SelfPhotoActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener,
        PhotoView2 {

    private RelativeLayout titleBar;
    private View back_v;
    private ImageView back_iv;
    private Button okButton;

    private FaceVerifyPresenter presenter;
    private int photoType;

    private TextView returnFace_tv;
    private FrameLayout openCamera;
    private TextView lookSample_tv1, lookSample_tv2;
    private FrameLayout chizheng_fl;
    private ImageView shenfenzheng_iv, chizheng_iv;
    /**
     * Decoded, screen-fitted previews for the ID card and the selfie. A non-null value is what the
     * submit check treats as "photo taken", and each is reassigned by its background task and by
     * the success callback.
     */
    private Bitmap shenfenzheng_midPhoto, chizheng_midPhoto;
    /**
     * Times of the last accepted tap on each capture area, used to ignore repeat taps within one
     * second.
     */
    private long idCardClickTime;
    private long chizhenClickTime;

    private int sourceType = 1;
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };
    /**
     * Exception messages collected per stage under the keys "idCard", "idCardSet", "chizheng" and
     * "chizhengSet", handed to the presenter along with the upload.
     */
    private HashMap<String, String> errors = new HashMap<>();
    /**
     * Loaded once in initEvents; if it is null, tapping submit after both photos are taken does
     * nothing.
     */
    private OrderNumber orderNumber;

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_selephoto_activity;
    }

    @Override
    protected void initViews() {

        titleBar = this.getViewByID(R.id.RL_topTitle);
        back_v = this.getViewByID(R.id.v_back);
        back_iv = this.getViewByID(R.id.btn_back);
        okButton = this.getViewByID(R.id.selfphotoactivity_ok);
        returnFace_tv = this.getViewByID(R.id.tv_top_return_face);
        openCamera = this.getViewByID(R.id.selfphotoactivity_fl_open_camera);//拍照
        lookSample_tv1 = this.getViewByID(R.id.tv_click_look_sample_1);
        lookSample_tv2 = this.getViewByID(R.id.tv_click_look_sample_2);
        chizheng_fl = this.getViewByID(R.id.selfphotoactivity_fl_chizheng);//手持
        shenfenzheng_iv = this.getViewByID(R.id.iv_select_idcard);
        chizheng_iv = this.getViewByID(R.id.iv_select_chizheng);
    }

    @Override
    protected void initEvents() {

        photoType = getIntent().getIntExtra("type", 1);

        orderNumber = OrderNumberCache.loadOrderNumber();

        // The presenter receives this activity, which implements PhotoView2, so notifySucc,
        // notifyonError and setPhoto below are the callbacks for its results.
        presenter = new FaceVerifyPresenter(this, this);
        // 加载身份证照片
        presenter.loadIdCardPhoto();

        // A transparent highlight stops the TextView from flashing a coloured background when the
        // link span is tapped.
        returnFace_tv.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanString = new SpannableString(
                "提示: 手动持证自拍审核时间较长,建议您通过人脸识别进行认证  点击返回人脸识别");
        // Indexes 30 to 40 run to the end of this 40-character string, so the span covers the two
        // spaces and the closing link phrase; editing the text means updating these offsets.
        spanString.setSpan(new ClickableLinkSpan(this), 30, 40,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        returnFace_tv.setText(spanString);
        returnFace_tv.setMovementMethod(LinkMovementMethod.getInstance());

        // returnFace_tv is not registered here; its case in onClick is reached only through
        // ClickableLinkSpan, which passes the TextView as the clicked view.
        setOnClickListener(this, new View[]{back_v, back_iv, okButton, openCamera,
                lookSample_tv1, lookSample_tv2, chizheng_fl});

    }

    /**
     * Clickable span that forwards taps to a listener and draws its text in the link colour.
     */
    class ClickableLinkSpan extends ClickableSpan {
        private final View.OnClickListener clickListener;

        public ClickableLinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            // The widget is the TextView holding the span, so the activity's onClick sees
            // tv_top_return_face as the view id.
            clickListener.onClick(widget);
        }

        @SuppressLint("ResourceType")
        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set, so the default underline of ClickableSpan is not applied.
            ds.setColor(getResources().getColor(R.color.color_3a9cff));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // One timestamp serves the debounce checks for both capture areas.
        long now = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.v_back:
                //手动拍照-返回人脸识别
                SensorsTracker.trackClick("jr-手动拍照-返回人脸识别", returnFace_tv);
                finish();
                break;
            case R.id.selfphotoactivity_fl_chizheng:
                //手动拍照-拍持证自拍
                SensorsTracker.trackClick("jr-手动拍照-拍持证自拍", chizheng_fl);
                // Example: taps at 0 ms and 600 ms open one dialog, and a tap at 1200 ms opens
                // another. The stored time changes only when a dialog is actually shown.
                if (now - chizhenClickTime > 1000L) {
                    PhotoTipDialog photoTipDialog = new PhotoTipDialog(context, false, false, new PhotoTipDialog.ConfirmListener() {
                        @Override
                        public void Confirm() {
                            openChizhengCamera();
                        }
                    });
                    photoTipDialog.show();
                    chizhenClickTime = now;
                }
                break;
            case R.id.selfphotoactivity_fl_open_camera:
                //手动拍照-拍身份证
                SensorsTracker.trackClick("jr-手动拍照-拍身份证", openCamera);
                // Same one-second debounce as the selfie area, with its own timestamp so the two
                // areas do not block each other.
                if (now - idCardClickTime > 1000L) {
                    PhotoTipDialog photoTipDialog = new PhotoTipDialog(context, false, true, new PhotoTipDialog.ConfirmListener() {
                        @Override
                        public void Confirm() {
                            openIdCardCamera();
                        }
                    });
                    photoTipDialog.show();
                    idCardClickTime = now;
                }
                break;
            case R.id.selfphotoactivity_ok:
                dgq_mgr.insertOpLog("401", OpType.onClick);
                // The ID card is checked before the selfie, so with neither photo taken only the
                // ID card prompt appears.
                if (null == shenfenzheng_midPhoto) {
                    showShortToast("亲,请上传身份证照片");
                } else if (null == chizheng_midPhoto) {
                    showShortToast("亲,请完成持证自拍照片");
                } else {
                    // The paths sent are those written by saveBitmap in the capture tasks or in
                    // setPhoto, not the raw camera files, unless a save fell back to the camera
                    // path.
                    if (orderNumber != null) {
                        if (DensityUtil.isNetworkConnected()) {
                            //手动拍照-提交手动拍照
                            SensorsTracker.trackClick("jr-手动拍照-提交手动拍照", okButton);
                            showLoadingDialog("正在上传...", true);
                            try {
                                presenter.uploadAndSubmit(this.orderNumber.id,
                                        idCardPath,
                                        chizhengPath,
                                        uiHandler, errors);
                            } catch (Exception E) {
                                // If the upload call throws synchronously, the loading dialog is
                                // dismissed here; no message is shown.
                                removeLoadDialog();
                            }
                        } else {
                            showShortToast("请连接到网络重试");
                        }
                    }
                }


                break;
            // Sample links open the same tip dialog with true as the first flag and no debounce.
            // The second flag is true for the ID card and false for the selfie, matching the
            // capture areas.
            case R.id.tv_click_look_sample_1:
                //显示拍照提示框
                PhotoTipDialog photoTipDialog1 = new PhotoTipDialog(context, true, true, new PhotoTipDialog.ConfirmListener() {
                    @Override
                    public void Confirm() {
                        openIdCardCamera();
                    }
                });
                photoTipDialog1.show();
                break;
            case R.id.tv_click_look_sample_2:
                //显示拍照提示框
                final PhotoTipDialog photoTipDialog2 = new PhotoTipDialog(context, true, false, new PhotoTipDialog.ConfirmListener() {
                    @Override
                    public void Confirm() {
                        openChizhengCamera();
                    }
                });
                photoTipDialog2.show();

                break;
            // Reached from ClickableLinkSpan; it behaves the same as the back buttons.
            case R.id.tv_top_return_face:
                //手动拍照-返回人脸识别
                SensorsTracker.trackClick("jr-手动拍照-返回人脸识别", returnFace_tv);
                finish();
                break;

            default:
                break;
        }
    }

    private String idCardPath, chizhengPath;

    /**
     * Starts the ID-card camera with request code 0. The DataReceiver expects a File, and a null
     * result (for example a cancelled capture) is ignored without showing the loading dialog.
     */
    private void openIdCardCamera() {
        //打开系统相机
        startActForResult(CameraIDCardActivity.class, 0, "camera",
                new DataReceiver() {
                    @Override
                    public void onReceived(final Object data) {
                        if (data != null) {
                            showLoadingDialog("处理中,请稍后~~", false);

                            // Decoding, scaling and saving run in execute, off the UI path. The
                            // returned Bitmap becomes the result given to onSuccess.
                            RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                                @Override
                                public Object execute() {
                                    try {
                                        File file = (File) data;
                                        // If decoding yields null, fitToScreen throws. The message
                                        // is stored under "idCard", and null is returned, so
                                        // onSuccess leaves the preview hidden.
                                        shenfenzheng_midPhoto = BitmapFactory.decodeFile(file.getAbsolutePath());
                                        shenfenzheng_midPhoto = fitToScreen(shenfenzheng_midPhoto);
                                        // The camera file's path is the fallback, so idCardPath
                                        // points at the original capture if writing the scaled
                                        // copy fails.
                                        idCardPath = saveBitmap(shenfenzheng_midPhoto, file.getPath(), getFilesDir());
                                    } catch (Exception e) {
                                        errors.put("idCard", e.getMessage());
                                        e.printStackTrace();
                                    }
                                    return shenfenzheng_midPhoto;
                                }
                            }, new RxTaskUtil.ResultCallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    try {
                                        removeLoadDialog();
                                        // This replaces the field with the task result, so a
                                        // failed decode resets it to null and the submit check
                                        // asks for the photo again.
                                        shenfenzheng_midPhoto = (Bitmap) result;
                                        if (null != shenfenzheng_midPhoto) {
                                            shenfenzheng_iv.setVisibility(View.VISIBLE);
                                            shenfenzheng_iv.setImageBitmap(shenfenzheng_midPhoto);
                                            // The button turns red only once both photos exist,
                                            // whichever capture finishes second.
                                            if (null != shenfenzheng_midPhoto && null != chizheng_midPhoto) {
                                                okButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        errors.put("idCardSet", e.getMessage());
                                        showShortToast("获取相片失败");
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // This callback may run off the main thread; the dialog and
                                    // toast are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            removeLoadDialog();
                                            showShortToast("获取相片失败");
                                        }
                                    });
                                }
                            });
                        }
                    }
                });

    }

    /**
     * 根据角度，对Bitmap进行角度调整
     *
     * @param angle 旋转角度
     */
    public Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        // Returns a copy of the bitmap rotated by angle degrees and recycles the original when a
        // new bitmap was created. Any exception, including a null input, is caught and null is
        // returned.
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                    true);
            // createBitmap can return the same instance (for example at 0 degrees), which must not
            // be recycled because it is the result.
            if (returnBm != bitmap && bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnBm;
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    public static boolean checkSDcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Saves under a fixed external directory. A null bitmap gives null, and unmounted storage
     * returns url unchanged without writing.
     */
    @SuppressLint("SdCardPath")
    public static String saveBitmap2SD(Bitmap bitmap, String url) {
        String dir = "/sdcard/data/dgq";
        if (bitmap == null) {
            return null;
        }
        if (!checkSDcard())
            return url;
        return saveBitmap(bitmap, url, new File(dir));
    }

    /**
     * Writes the bitmap as a JPEG into dir and returns the new file's path. On a null bitmap it
     * returns null; when the file cannot be created, opened or flushed, it returns the caller's
     * url as a fallback path.
     */
    private static String saveBitmap(Bitmap bitmap, String url, File dir) {
        if (bitmap == null) {
            return null;
        }
        String result = url;
        setMkdir(dir);
        // The name comes from the current time in milliseconds, for example 1700000000000.jpg.
        File f = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            f.createNewFile();
        } catch (IOException e2) {
            return url;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return url;
        }
        try {
            // Quality 80 of 100. A compress failure is only logged, and the method still goes on
            // to flush and return the new path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        try {
            out.flush();
            // The result becomes the new file's path only after a successful flush; the finally
            // block closes the stream on both paths.
            result = f.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return url;
        } finally {
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    /**
     * 判断文件夹是否存在，不存在，创建
     */
    public static void setMkdir(File file) {
        // mkdirs also creates missing parent folders, and its boolean result is ignored.
        if (!file.exists())
            file.mkdirs();
    }

    /**
     * 打开持证自拍相机
     */
    private void openChizhengCamera() {
        //打开系统相机
        startActForResult(CameraActivity.class, 1, "camera",
                new DataReceiver() {
                    @Override
                    public void onReceived(final Object data) {
                        // Selfie counterpart of openIdCardCamera, using CameraActivity with
                        // request code 1, and the same null check and background decode, scale and
                        // save steps.
                        if (data != null) {
                            showLoadingDialog("处理中,请稍后~~", false);

                            RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                                @Override
                                public Object execute() {
                                    try {
                                        File file = (File) data;
                                        BitmapFactory.Options opts = new BitmapFactory.Options();
                                        // RGB_565 uses two bytes per pixel instead of four for the
                                        // default ARGB_8888, halving memory for the selfie at the
                                        // cost of alpha and colour depth.
                                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                        chizheng_midPhoto = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
                                        chizheng_midPhoto = fitToScreen(chizheng_midPhoto);
                                        String model = VersionUtil.getModel();
                                        // Every selfie is turned 180 degrees. For the one model
                                        // string checked next, a further 90 degrees is applied,
                                        // giving 270 in total.
                                        chizheng_midPhoto = rotateBitmap(180, chizheng_midPhoto);
                                        if ("SM-A7000".equals(model)) {
                                            chizheng_midPhoto = rotateBitmap(90, chizheng_midPhoto);
                                        }
                                        // Falls back to the camera file's path if the scaled copy
                                        // cannot be written, as for the ID card.
                                        chizhengPath = saveBitmap(chizheng_midPhoto, file.getPath(), getFilesDir());
                                    } catch (Exception e) {
                                        errors.put("chizheng", e.getMessage());
                                        e.printStackTrace();
                                    }

                                    return chizheng_midPhoto;
                                }
                            }, new RxTaskUtil.ResultCallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    try {
                                        removeLoadDialog();
                                        // On a failed decode the result is null, which clears the
                                        // field and keeps submit blocked.
                                        chizheng_midPhoto = (Bitmap) result;
                                        if (null != chizheng_midPhoto) {
                                            chizheng_iv.setVisibility(View.VISIBLE);
                                            chizheng_iv.setImageBitmap(chizheng_midPhoto);
                                            if (null != shenfenzheng_midPhoto && null != chizheng_midPhoto) {
                                                okButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        errors.put("chizhengSet", e.getMessage());
                                        showShortToast("获取相片失败");
                                    }
                                }

                                @Override
                                public void onFailure(String msg) {
                                    // Same thread handling as the ID card failure path; the
                                    // toast and dialog removal run on the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showShortToast("获取相片失败");
                                            removeLoadDialog();
                                        }
                                    });
                                }
                            });

                        }
                    }
                });

    }

    /**
     * Stores the status in the app-wide data table under "selfPhotoStatus", returns result code
     * 200 to the caller and closes the screen.
     */
    @Override
    public void notifySucc(int status) {
        removeLoadDialog();
        BaseApp.getInstance().setDataTable("selfPhotoStatus", status);
        setResult(200);
        finish();
    }

    /**
     * Only dismisses the loading dialog and shows the message; both photos and paths stay set, so
     * the user can submit again.
     */
    @Override
    public void notifyonError(String result) {
        removeLoadDialog();
        showShortToast(result);
    }

    /**
     * Loads an ID card image from the given path or URI and uses it as the ID card photo; an empty
     * path does nothing.
     */
    @Override
    public void setPhoto(final String path) {
        if (!TextUtil.isEmpty(path)) {
            // loadImageSync blocks, so it runs on a new thread, and the view updates are posted
            // back to the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    shenfenzheng_midPhoto = ImageLoader.getInstance().loadImageSync(path);
                    SelfPhotoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (null != shenfenzheng_midPhoto) {
                                shenfenzheng_iv.setVisibility(View.VISIBLE);
                                shenfenzheng_iv.setImageBitmap(shenfenzheng_midPhoto);
                                // The fallback url is empty, so a failed save leaves idCardPath
                                // empty rather than pointing at a source file. This shares
                                // shenfenzheng_midPhoto with the camera flow, so whichever
                                // finishes last wins.
                                idCardPath = saveBitmap(shenfenzheng_midPhoto, "", getFilesDir());
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 将图片转换为适应屏幕宽，同时高按照比例自适应
     */
    private Bitmap fitToScreen(Bitmap src) {
        // Scales the shorter side to mScreenWidth and the longer side by the same ratio, then
        // recycles the source if a new bitmap was made. A null src throws here, which the capture
        // tasks catch.
        Bitmap dst;
        // 取得图片的长宽
        int width = src.getWidth();
        int height = src.getHeight();

        // Example with mScreenWidth 1080: a 4000x3000 image gives ratio 1080/3000 = 0.36, so the
        // target is 1440x1080. A 3000x4000 image gives 1080x1440.
        if (width > height) {
            // 横向，高度缩放为屏幕宽度，宽度按比例
            float ratio = (float) mScreenWidth / height;
            width = (int) (ratio * width);
            height = mScreenWidth;
            dst = zoomImg(src, width, height);
        } else {
            // 纵向，宽度缩放为屏幕宽度，高度按比例
            float ratio = (float) mScreenWidth / width;
            height = (int) (ratio * height);
            width = mScreenWidth;
            dst = zoomImg(src, width, height);
        }
        // zoomImg returns the same instance when it does not shrink, and recycling it then would
        // destroy the result.
        if (dst != src && src != null && !src.isRecycled()) {
            src.recycle();
        }
        return dst;
    }

    /**
     * @param bm        原始圖片
     * @param newWidth  新圖片的寬
     * @param newHeight 新圖片的高
     * @return result 新圖片
     */
    @SuppressLint("NewApi")
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 图片源
        if (null == bm) return null;
        // Scales down only when both dimensions exceed the target, scaling each axis separately;
        // otherwise the input is returned as is. For 4000x3000 to 1440x1080, both factors are
        // 0.36.
        try {
            int size = bm.getByteCount() / 1024;
            // 获取图片的宽和高
            int width = bm.getWidth();
            int height = bm.getHeight();
            // 计算缩放比例
            if (width > newWidth && height > newHeight) {
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                // 取得想要缩放的matrix参数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                // 得到新的图片
                Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
                size = bitmap.getByteCount() / 1024;
                return bitmap;
            } else {
                //如果原始图比目标图小，不处理，直接返回原始图
                return bm;
            }
        } catch (OutOfMemoryError e) {
            // On OutOfMemoryError the unscaled original is returned, so callers get a valid but
            // larger bitmap.
            return bm;
        }


    }

}
