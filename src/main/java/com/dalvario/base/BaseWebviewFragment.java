/*
 * Shows a web page inside a fragment and lets the page upload images from the camera or the
 * gallery. onViewCreated takes a BaseWebView that BaseApp holds under "Cdpwebview", or builds a
 * new one, puts it in the container and lays a progress bar over it. onActivityCreated then
 * installs ChromeClient and loads the URL from the subclass's getUrl(). Upload requests follow one
 * of two paths: the openFileChooser calls keep a single-URI callback in uploadCallback and use
 * request codes 2 and 3, while onShowFileChooser keeps an array callback in filePathCallbacks and
 * uses 10000 and 10001. onActivityResult turns the returned Intent into URIs, answers the pending
 * callback and clears it.
 */
package com.dalvario.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.common.file.FileUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.widget.dsbridge.BaseWebView;
import com.dalvario.widget.BottomActionDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public abstract class BaseWebviewFragment extends CustomBaseFragment {

    protected BaseWebView webView;
    protected FrameLayout container;
    private String url;
    /**
     * Pending callback for the single-URI upload path. While it is non-null, further
     * openFileChooser requests are ignored.
     */
    ValueCallback<Uri> uploadCallback;
    private ProgressBar progressBar;
    /**
     * Pending callback for the onShowFileChooser path. It is answered and set back to null in
     * onActivityResult or when the dialog is cancelled.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    String imagePath;
    /**
     * Points at the file whose path is in imagePath. The camera writes its photo there, and
     * onActivityResult returns it for request code 2.
     */
    Uri imageUri;
    /**
     * Path of a compressed copy. It is set only after the user picks an item in showImageChooser.
     */
    String compressPath = "";
    /**
     * File the camera writes to on the onShowFileChooser path. onActivityResult reads it back for
     * request code 10001.
     */
    private String photoPath;

    @Override
    protected int getLayoutID() {
        return R.layout.base_webview_fragment_layout;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = (FrameLayout) getViewByID(R.id.base_out);
        // If BaseApp returns nothing for this key, the next lines build a fresh web view for this
        // activity.
        webView = (BaseWebView) BaseApp.getInstance().getDataTable("Cdpwebview", true);
        if (webView == null) {
            webView = new BaseWebView(getActivity());
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        container.addView(webView);
        // This must run after webView is assigned, because the progress bar is added as a child of
        // the web view.
        initProgressBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so webView already exists when the client is set and the
        // URL is loaded.
        url = getUrl();
        TextUtil.isEmpty(url);
        webView.setWebChromeClient(new ChromeClient());
        loadUrl();
    }

    public void loadUrl() {
        webView.loadUrl(url);
    }

    private void initProgressBar() {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width and 8 pixels high, pinned at the top-left corner (0,0) of the web
        // view.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0);
        progressBar.setLayoutParams(lp);
        Drawable dwardble = context.getResources().getDrawable(
                R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(dwardble);
        // A maximum of 100 matches the 0–100 progress values that onProgressChanged passes
        // straight through.
        progressBar.setMax(100);
        webView.addView(progressBar);
    }

    public abstract String getUrl();

    /**
     * 提供ChromeClient类
     */
    public class ChromeClient extends WebChromeClient {


        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // A JavaScript alert becomes a short toast. Calling confirm() and returning true
            // releases the page at once, with no dialog.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            // If an older-style upload is already pending, the new request is ignored and nothing
            // is shown. onActivityResult clears uploadCallback once the camera or gallery returns.
            if (uploadCallback != null) {
                return;
            }
            uploadCallback = uploadMsg;
            showImageChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The capture argument is ignored, so this call behaves the same as the two-argument
            // form.
            openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Any earlier callback still held here is replaced. Returning true means the page gets
            // its answer later, from onActivityResult or onCancelClick.
            filePathCallbacks = filePathCallback;
            showChooserDialog();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Example: progress 40 makes the bar visible at 40. Progress 95 or more sets the value
            // and then hides the bar until the next load drops below 95.
            if (progress >= 95) {
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
            }
            super.onProgressChanged(webView, progress);
        }
    }

    public final boolean isSdCardMounted() {
        // Returns true only when external storage is in the mounted state. In every other state it
        // shows a toast and returns false, and callers then stop the upload.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }else {
            Toast.makeText(this.context,"请插入手机存储卡再使用本功能",Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 显示图片选择器
     */
    protected final void showImageChooser() {
        // Returning here leaves uploadCallback set, so later openFileChooser calls are ignored
        // until onActivityResult clears it.
        if (!isSdCardMounted()) {
            return;
        }
        String[] items = {"拍照", "从相册中选择"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Translucent_NoTitle);
        builder.setTitle("选择图片");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                // Index 0 is the first item, which opens the camera. Index 1 opens the gallery.
                switch (which) {
                    case 0://拍照
                        openCamera();
                        break;
                    case 1://选择图片
                        openGallery();
                        break;
                    default:
                        break;
                }
                // This runs after openCamera or openGallery, so openGallery deletes the
                // compressPath left by the previous pick, not this one.
                compressPath = Environment.getExternalStorageDirectory().getPath() + "/dalvario/temp";
                new File(compressPath).mkdirs();
                compressPath = compressPath + File.separator + "compress.jpg";
            }
        });
        builder.create().show();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A millisecond timestamp gives each capture its own file name under dalvario/temp.
        imagePath = Environment.getExternalStorageDirectory().getPath() + "/dalvario/temp/" + System.currentTimeMillis() + ".jpg";
        File vFile = new File(imagePath);
        // If the file is new, its parent folders are created first. If a file with that name
        // already exists, it is deleted so the camera starts from an empty file.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }
        imageUri = FileUtil.fileToUir(context,vFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 2 is for the older chooser flow. onActivityResult passes imageUri to uploadCallback.
        startActivityForResult(intent, 2);
    }

    private void openGallery() {
        // Removes the compressed file left by an earlier pick before a new image is chosen.
        FileUtils.deleteFile(compressPath);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // Request code 3 is for the older chooser flow. onActivityResult passes the picked URI to uploadCallback.
        startActivityForResult(Intent.createChooser(intent, null), 3);
    }

    private void showChooserDialog(){

        // Bottom sheet with a title and two actions: the first opens the camera, the second opens
        // the gallery.
        final BottomActionDialog dialog = new BottomActionDialog(getActivity(),
                "选择操作", "相机", "相册");

        dialog.setListener(new BottomActionDialog.OnActionListener() {
            @Override
            public void onFirstClick() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photoPath = Environment.getExternalStorageDirectory().getPath();

                // Every capture on this path writes to the same photo.png in the external storage
                // root, replacing the previous photo.
                photoPath = photoPath + "/photo.png";
                File file = new File(photoPath);
                Uri uri = FileUtil.fileToUir(context,file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The camera's result comes back to onActivityResult as 10001, which decodes
                // photoPath.
                startActivityForResult(intent, 10001);
                dialog.dismiss();
            }

            @Override
            public void onSecondClick() {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // ACTION_GET_CONTENT limited to images. The result comes back as 10000.
                startActivityForResult(Intent.createChooser(intent, "选择操作"), 10000);
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                if (filePathCallbacks != null) {
                    // Answering with null tells the web view the chooser was dismissed, so the
                    // page is not left waiting for a file.
                    filePathCallbacks.onReceiveValue(null);
                    filePathCallbacks = null;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null on cancel, on a failed decode and for request codes other than 10000 and
        // 10001.
        Uri[] results = null;
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        clipData = data.getClipData();
                    }
                    // When several items come back, each item's URI fills one slot. For example,
                    // three picked images give an array of three URIs.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A non-null data string replaces any ClipData array, so a single-URI result
                    // always wins over the ClipData list.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
        } else if (requestCode == 10001) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Bitmap bitmap;
                    // Reads the photo the camera wrote, hands it to ImageUtils.saveBitmapAndScan
                    // under the "/JJBDownLoadImage/" folder, and parses the path it returns as the
                    // result URI.
                    bitmap = BitmapFactory.decodeStream(new FileInputStream(photoPath));
                    String path = ImageUtils.saveBitmapAndScan(bitmap, "/JJBDownLoadImage/");
                    results = new Uri[]{Uri.parse(path)};
                } catch (FileNotFoundException e) {
                    // If the photo file is missing, results stays null and the page receives null
                    // below.
                    e.printStackTrace();
                }
            }
        }

        if ((requestCode == 2 || requestCode == 3) && uploadCallback != null) {
            Uri result = null;
            if (resultCode == Activity.RESULT_OK) {
                // Code 2 returns the imageUri prepared in openCamera, because the camera wrote to
                // that file. Code 3 returns the URI the gallery put in the Intent.
                result = requestCode == 2 ? imageUri : (data == null ? null : data.getData());
            }
            uploadCallback.onReceiveValue(result);
            // Clearing the field lets the next openFileChooser call open the chooser again.
            uploadCallback = null;
        }

        // This answers any pending array callback whatever the request code, so a result for 2, 3
        // or any other code delivers null to it.
        if (filePathCallbacks != null) {
            filePathCallbacks.onReceiveValue(results);
            filePathCallbacks = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
