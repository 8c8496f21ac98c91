/*
 * Collects two photos for manual identity checking, an ID card shot and a hand-held ID selfie, and
 * submits them through FaceUploadBiz. Each photo starts from a PhotoTipDialog and is captured in a
 * camera activity. A background task then decodes it, scales it to the screen width, rotates it
 * (selfie only) and saves it as JPEG under the app files directory. The bitmap and saved path are
 * kept in paired fields. Submit checks both bitmaps, the cached order and the network, then passes
 * both paths to the biz. createBiz hands this activity to the biz, and the SelfPhotoListener
 * methods show the outcome.
 */
package com.dalvario.modules.finance.dagongloan.real.view;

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
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.entity.enums.OpType;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.weight.camera.CameraActivity;
import com.dalvario.modules.dagongloan.weight.camera.CameraIDCardActivity;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.real.dialog.PhotoTipDialog;
import com.dalvario.modules.finance.dagongloan.real.biz.FaceUploadBiz;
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
 * 手机拍照页面
 */

public class SelfPhotoActivity extends CustomBaseActivity<FaceUploadBiz> implements View.OnClickListener, SelfPhotoListener {

    private RelativeLayout topTitleLayout;

    private View backView;
    private ImageView backButton;

    private Button okButton;

    /**
     * Read from the launch intent in initEvents, defaulting to 1 when the extra is absent.
     */
    private int type;
    //身份证URL
    private String idCardPath;
    //持证自拍URL
    private String chizhengPath;

    private OrderNumber orderNumber;

    private TextView returnFaceText;

    private FrameLayout openCameraLayout;
    private TextView sampleText1;


    private TextView sampleText2;
    private FrameLayout chizhengLayout;

    private int mode = 1;
    /**
     * Non-null once an ID card photo has been decoded or loaded; submit refuses to upload while it
     * is null.
     */
    private Bitmap idCardBitmap;
    /**
     * Non-null once the hand-held selfie has been processed; together with idCardBitmap it decides
     * whether submit proceeds and whether the OK button turns red.
     */
    private Bitmap chizhengBitmap;

    private ImageView idCardImage;
    private ImageView chizhengImage;

    /**
     * Passed into uploadFaceImages; its own handleMessage only defers to the base Handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Collects exception messages from photo handling under the keys "idCard", "idCardSet",
     * "chizheng" and "chizhengSet", and is handed to the upload call with the paths.
     */
    private HashMap<String, String> uploadErrors = new HashMap<String, String>();
    /**
     * Time of the last accepted ID-card click, for the 1000 ms debounce in onClick; starting at 0
     * lets the first click through.
     */
    private long lastCameraClickTime;
    private long lastChizhengClickTime;

    /**
     * The activity is passed twice, once per constructor parameter, so the biz can reach it both
     * as a view and as a SelfPhotoListener.
     */
    @Override
    public FaceUploadBiz createBiz() {
        return new FaceUploadBiz(this, this);
    }

    @Override
    protected void initViews() {

        topTitleLayout = getViewByID(R.id.RL_topTitle);

        backView = getViewByID(R.id.v_back);
        backButton = getViewByID(R.id.btn_back);

        okButton = getViewByID(R.id.selfphotoactivity_ok);

        returnFaceText = getViewByID(R.id.tv_top_return_face);

        openCameraLayout = getViewByID(R.id.selfphotoactivity_fl_open_camera);
        sampleText1 = getViewByID(R.id.tv_click_look_sample_1);


        sampleText2 = getViewByID(R.id.tv_click_look_sample_2);
        chizhengLayout = getViewByID(R.id.selfphotoactivity_fl_chizheng);

        idCardImage = getViewByID(R.id.iv_select_idcard);
        chizhengImage = getViewByID(R.id.iv_select_chizheng);
    }

    @Override
    protected void initEvents() {
        type = this.getIntent().getIntExtra("type", 1);
        // May be null; in that case the submit branch in onClick does nothing after the bitmap
        // checks pass.
        orderNumber = OrderNumberCache.loadOrderNumber();
        mvpBiz.loadIdCardPhoto();
        // A transparent highlight stops LinkMovementMethod from painting a coloured block over the
        // link while it is pressed.
        returnFaceText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String clickStr = "提示: 手动持证自拍审核时间较长,建议您通过人脸识别进行认证  点击返回人脸识别";
        SpannableString ss = new SpannableString(clickStr);
        // Counting from 0, the 40-character prompt has indices 30 and 31 as the two spaces, and 32
        // to 39 as the link text, so the span covers the spaces plus the link text to the end.
        ss.setSpan(new ClickSpan(this), 30, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        returnFaceText.setText(ss);
        // Without this movement method, taps on the ClickableSpan would not be delivered.
        returnFaceText.setMovementMethod(LinkMovementMethod.getInstance());
        // returnFaceText is not registered here; its taps reach onClick only through ClickSpan.
        setOnClickListener(SelfPhotoActivity.this, backView, backButton, okButton, openCameraLayout, sampleText1, sampleText2, chizhengLayout);
    }

    /**
     * Forwards span taps to a normal View.OnClickListener, so the link is handled by the same
     * switch in onClick as the buttons.
     */
    class ClickSpan extends ClickableSpan {
        private final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View widget) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            // The widget is the TextView that owns the span, so its id selects the
            // tv_top_return_face case.
            listener.onClick(widget);
        }

        @SuppressLint("ResourceType")
        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so the default link styling is replaced and only this colour is
            // applied.
            ds.setColor(getResources().getColor(R.color.color_3a9cff));// 设置字体颜色
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dagongloan_selephoto_activity;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // One timestamp serves both debounced cases below.
        long now = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.v_back:
            case R.id.btn_back:
                SensorsTracker.trackClick("jr-手动拍照-返回人脸识别", returnFaceText);
                finish();
                break;
            // Reached only through ClickSpan, since the TextView itself has no click listener.
            case R.id.tv_top_return_face:
                SensorsTracker.trackClick("jr-手动拍照-返回人脸识别", returnFaceText);
                finish();
                break;
            case R.id.selfphotoactivity_fl_open_camera://拍身份证
                SensorsTracker.trackClick("jr-手动拍照-拍身份证", openCameraLayout);
                // Example: a click at 5000 ms shows the dialog and stores 5000. A click at 5800 is
                // 800 ms later and is dropped. A click at 6001 passes.
                if ((now - lastCameraClickTime) > 1000) {
                    // The second flag is true on the ID-card paths and false on the selfie paths.
                    // The first flag is false from these tiles and true from the sample links.
                    new PhotoTipDialog(context, false, true, new PhotoTipDialog.ConfirmListener() {
                        @Override
                        public void Confirm() {
                            openIdCardCamera();
                        }
                    }).show();
                    lastCameraClickTime = now;
                }
                break;
            case R.id.selfphotoactivity_fl_chizheng://持证自拍
                SensorsTracker.trackClick("jr-手动拍照-拍持证自拍", chizhengLayout);
                if ((now - lastChizhengClickTime) > 1000) {
                    new PhotoTipDialog(context, false, false, new PhotoTipDialog.ConfirmListener() {
                        @Override
                        public void Confirm() {
                            openChizhengCamera();
                        }
                    }).show();
                    lastChizhengClickTime = now;
                }
                break;
            case R.id.selfphotoactivity_ok:
                dgq_mgr.insertOpLog("401", OpType.onClick);
                // 开始上传（如有未填写的，请提示）
                if (idCardBitmap == null) {
                    showShortToast("亲,请上传身份证照片");
                } else if (chizhengBitmap == null) {
                    showShortToast("亲,请完成持证自拍照片");
                } else {
                    // The checks run in order: both bitmaps first with a toast for the first
                    // missing one, then the order, then connectivity, and only then the loading
                    // dialog.
                    if (orderNumber != null) {
                        if (!DensityUtil.isNetworkConnected()) {
                            showShortToast("请连接到网络重试");
                            return;
                        }
                        SensorsTracker.trackClick("jr-手动拍照-提交手动拍照", okButton);
                        String title = "正在上传...";
                        // The dialog stays up until notifySucc or notifyonError removes it, or
                        // until the call below throws synchronously.
                        showLoadingDialog(title, true);
                        try {
                            // Only the saved file paths are sent; the bitmaps shown on screen
                            // serve just as the readiness check.
                            mvpBiz.uploadFaceImages(orderNumber.id, idCardPath, chizhengPath, handler, uploadErrors);
                        } catch (Exception e) {
                            removeLoadDialog();
                        }
                    }
                }
                break;
            // Unlike the camera tiles, the sample links have no debounce, so repeated taps can
            // stack dialogs.
            case R.id.tv_click_look_sample_1:
                new PhotoTipDialog(context, true, true, new PhotoTipDialog.ConfirmListener() {
                    @Override
                    public void Confirm() {
                        openIdCardCamera();
                    }
                }).show();
                break;
            case R.id.tv_click_look_sample_2:
                new PhotoTipDialog(context, true, false, new PhotoTipDialog.ConfirmListener() {
                    @Override
                    public void Confirm() {
                        openChizhengCamera();
                    }
                }).show();
                break;
        }


    }

    /**
     * 拍身份证
     */
    private void openIdCardCamera() {
        // Request code 0 opens the ID-card camera; the receiver expects the result object to be a
        // File.
        startActForResult(CameraIDCardActivity.class, 0, "camera", new DataReceiver() {
            @Override
            public void onReceived(final Object resultadd) {
                if (resultadd != null) {
                    showLoadingDialog("处理中,请稍后~~", false);
                    // Decoding, scaling and writing the JPEG happen off the UI thread; the UI is
                    // touched only in the callbacks below.
                    RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                        @Override
                        public Object execute() {
                            try {
                                File result = (File) resultadd;
                                idCardBitmap = (BitmapFactory.decodeFile(result.getAbsolutePath()));
                                // scaleToScreen calls getWidth, so a null decode result throws
                                // here. The catch then records it and idCardBitmap stays null.
                                idCardBitmap = scaleToScreen(idCardBitmap);
                                // Falls back to the camera file's own path if writing the private
                                // copy fails.
                                idCardPath = saveBitmapToAppDir(idCardBitmap, result.getPath());
                            } catch (Exception e) {
                                uploadErrors.put("idCard", e.getMessage());
                                e.printStackTrace();
                            }
                            // The returned object becomes the result in onSuccess, which writes it
                            // back into the same field.
                            return idCardBitmap;
                        }
                    }, new RxTaskUtil.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                removeLoadDialog();
                                idCardBitmap = (Bitmap) result;
                                //设置身份证的图片
                                if (idCardBitmap != null) {
                                    idCardImage.setVisibility(View.VISIBLE);
                                    idCardImage.setImageBitmap(idCardBitmap);
                                    // The OK button turns red only when the other photo is also
                                    // present, whichever photo arrives second.
                                    if (idCardBitmap != null && chizhengBitmap != null) {
                                        okButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadErrors.put("idCardSet", e.getMessage());
                                showShortToast("获取相片失败");
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {

                            // Posted to the UI thread because onFailure makes no thread guarantee
                            // here, while the dialog and toast need the main thread.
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
     * Returns a new bitmap rotated by angle degrees and recycles the input. Returns null if
     * createBitmap throws, since bm stays unset.
     */
    public Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Bitmap bm = null;
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            // 创建新的图片
            bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            // createBitmap may hand back the source object itself, which must not be recycled
            // while still returned.
            if (bm != bitmap) {
                if (bitmap != null && !bitmap.isRecycled())
                    bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return bm;
    }

    /**
     * 判断SD卡是否挂载;
     */
    public static boolean checkSDcard() {
        // True only when external storage is fully mounted, not in read-only or any other state.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 保存图片到SD卡, 失败时返回传入的路径
     */
    @SuppressLint("SdCardPath")
    public static String saveBitmap2SD(Bitmap bitmap, String path) {
        // Writes a JPEG at quality 80 to a fixed external folder under a millisecond-timestamp
        // name. Returns null for a null bitmap, and returns the given path when storage is
        // unavailable or the file cannot be created or opened.
        if (bitmap == null)
            return null;
        if (!checkSDcard()) {// SD卡不可用时返回原路径
            return path;
        }

        File externalDataFile = new File("/sdcard/data/dgq");
        setMkdir(externalDataFile);
        String filePath = "/sdcard/data/dgq/" + System.currentTimeMillis() + ".jpg";
        File file = new File(filePath);
        try {
            file.createNewFile();
        } catch (IOException e1) {
            return path;
        }
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return path;
        }
        if (null != fos) {

            try {
                // A recycled bitmap makes compress throw IllegalStateException; this is only
                // logged, and flush still runs.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } catch (IllegalStateException e) {
                // 防止Bitmap已经被recycler而无法compress
                e.printStackTrace();
            }
            try {
                fos.flush();
                return file.getPath();
            } catch (IOException e) {
                e.printStackTrace();
                return path;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return path;
    }

    /**
     * mkdirs also creates any missing parent directories; an existing directory is left untouched.
     */
    public static void setMkdir(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 保存图片到应用私有目录, 失败时返回传入的路径
     */
    private String saveBitmapToAppDir(Bitmap bitmap, String path) {
        // Same JPEG quality 80 as saveBitmap2SD, but written to a "dgq" folder under the app's
        // private files directory, so no external-storage check is needed. Returns null for a null
        // bitmap and the given path on an IOException.
        if (bitmap == null)
            return null;
        File dir = new File(getFilesDir(), "dgq");
        setMkdir(dir);
        // File names are the current time in milliseconds, so two saves in the same millisecond
        // would overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            } catch (IllegalStateException e) {
                // 防止Bitmap已经被recycler而无法compress
                e.printStackTrace();
            }
            fos.flush();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * 持证自拍
     */
    private void openChizhengCamera() {
        // Request code 1 opens the general camera activity for the hand-held selfie.
        startActForResult(CameraActivity.class, 1, "camera", new DataReceiver() {
            @Override
            public void onReceived(final Object resultadd) {
                if (resultadd != null) {
                    showLoadingDialog("处理中,请稍后~~", false);
                    RxTaskUtil.runAsync(new RxTaskUtil.TaskSupplier() {
                        @Override
                        public Object execute() {

                            try {
                                File result = (File) resultadd;
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // RGB_565 uses 2 bytes per pixel instead of 4 for the default
                                // ARGB_8888, halving memory before scaling; the selfie has no
                                // alpha to lose.
                                opts.inPreferredConfig = Bitmap.Config.RGB_565;

                                chizhengBitmap = (BitmapFactory.decodeFile(result.getAbsolutePath(), opts));
                                chizhengBitmap = scaleToScreen(chizhengBitmap);
                                String model = VersionUtil.getModel();
                                // 360 - 180 is a 180-degree turn, applied to every selfie after
                                // scaling.
                                chizhengBitmap = rotaingImageView(360 - 180, chizhengBitmap);
                                // On this model an extra 90 degrees follows, a total of 270.
                                if ("SM-A7000".equals(model)) {
                                    chizhengBitmap = rotaingImageView(90, chizhengBitmap);
                                }
                                // The path is saved only after all rotations, so the uploaded file
                                // matches the preview.
                                chizhengPath = saveBitmapToAppDir(chizhengBitmap, result.getPath());
                            } catch (Exception e) {
                                uploadErrors.put("chizheng", e.getMessage());
                                e.printStackTrace();
                            }
                            return chizhengBitmap;
                        }
                    }, new RxTaskUtil.ResultCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                removeLoadDialog();
                                chizhengBitmap = (Bitmap) result;
                                //设置持证自拍的图片
                                if (chizhengBitmap != null) {
                                    chizhengImage.setVisibility(View.VISIBLE);
                                    chizhengImage.setImageBitmap(chizhengBitmap);
                                    if (idCardBitmap != null && chizhengBitmap != null) {
                                        okButton.setBackgroundResource(R.drawable.dgd_btn_red_selector);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                uploadErrors.put("chizhengSet", e.getMessage());
                                showShortToast("获取相片失败");
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {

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

    @Override
    public void notifySucc(int type) {
        removeLoadDialog();
        BaseApp.getInstance().setDataTable("selfPhotoStatus", type);
        setResult(200);
        finish();

    }

    @Override
    public void notifyonError(String errorString) {
        removeLoadDialog();
        showShortToast(errorString);
    }


    @Override
    public void setPhoto(final String path) {
        //设置身份证的图片
        if (!TextUtil.isEmpty(path)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // loadImageSync blocks until the image is loaded, which is why it runs on a
                    // plain worker thread.
                    idCardBitmap = ImageLoader.getInstance().loadImageSync(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (idCardBitmap != null) {
                                idCardImage.setVisibility(View.VISIBLE);
                                idCardImage.setImageBitmap(idCardBitmap);
                                // Runs on the UI thread after loading; an empty-string fallback
                                // means idCardPath becomes "" if the save fails.
                                idCardPath = saveBitmapToAppDir(idCardBitmap, "");
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Targets the shorter side to mScreenWidth and scales the longer side by the same ratio.
     * Example with mScreenWidth 1080: 4000x3000 becomes 1440x1080, and 3000x4000 becomes
     * 1080x1440. The input must be non-null.
     */
    private Bitmap scaleToScreen(Bitmap bitmaps) {
        int Width = bitmaps.getWidth();
        int Height = bitmaps.getHeight();
        Bitmap zoomBmp = null;
        if (Width > Height) {
            zoomBmp = zoomImg(bitmaps, (int) ((Width * (mScreenWidth / (float) Height))), mScreenWidth);
        } else {
            zoomBmp = zoomImg(bitmaps, mScreenWidth, (int) ((Height * (mScreenWidth / (float) Width))));
        }
        // zoomImg returns the same object when no scaling happens, so the input is recycled only
        // if a new bitmap was made.
        if (zoomBmp != bitmaps) {
            if (bitmaps != null && !bitmaps.isRecycled())
                bitmaps.recycle();
        }
        return zoomBmp;
    }


    @SuppressLint("NewApi")
    public static Bitmap zoomImg(Bitmap bm, int newWidth, int newHeight) {
        // 图片源
        if (bm == null) {
            return null;
        }
        Bitmap bitmap = bm;
        try {
            int imgSize0 = bitmap.getByteCount() / 1024;
            // 获取图片的宽和高
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (width > newWidth && height > newHeight) {
                // 如果图片大于选定的宽度和高度时
                // 创建操作图片用的matrix对象
                Matrix matrix = new Matrix();
                // 计算缩放比例
                float scaleWidth = ((float) newWidth) / width;
                // Example: 4000x3000 aimed at 1440x1080 gives 0.36 on both axes, so the aspect
                // ratio is kept when the targets come from scaleToScreen.
                float scaleHeight = ((float) newHeight) / height;

                // 操作图片缩放
                matrix.postScale(scaleWidth, scaleHeight);
                // 创建新的图片
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                        matrix, true);
            }
            int imgSize1 = bitmap.getByteCount() / 1024;
            return bitmap;
        } catch (OutOfMemoryError e) {
            // bitmap is reassigned only after createBitmap succeeds, so running out of memory
            // returns the unscaled input.
            return bitmap;
        }

    }


}
