/*
 * Shows one user's photo wall as a grid. When the uid passed in matches the signed-in user, the
 * owner can upload, replace, delete or enlarge a photo, or make it the avatar. The photo list is
 * fetched into a list shared with the grid adapter, and each successful change fetches it again.
 * Choosing an image leaves the screen through an image-source sheet: pendingAction records whether
 * an upload (1) or a replace (2) is waiting, and onResume then sends the path stored in
 * preferences under the matching key. Each upload first gets a url from ImageUploader, and a
 * second request then records that url for the wall or the avatar.
 */
package com.dalvario.dgq;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.adapter.PhotoAdapter;
import com.dalvario.dgq.customCamera.CameraLauncher;
import com.dalvario.dgq.entity.Photo;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.f.ApiUrls;
import com.dalvario.dgq.f.RequestSender;
import com.dalvario.dgq.f.ResponseCallback;
import com.dalvario.dgq.f.ResponseListener;
import com.dalvario.dgq.h.a.EditorialParser;
import com.dalvario.dgq.util.BitmapUtil;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.widget.LoadingDialog;
import com.dalvario.widget.ActionSheetDialog;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: PhotoWallActivity
 * @Description: 个人自拍墙界面
 */
public class PhotoWallActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText;
    private StateButton uploadButton;
    private ImageView shadowImage;
    private GridView photoGrid;
    private PhotoAdapter photoAdapter;
    /**
     * The same list object is handed to photoAdapter. Grid positions index into it, and
     * handlePhotoList refills it after each fetch.
     */
    private List<Photo> photos;
    /**
     * Path of the bitmap that changeAvatar writes to a file before uploading it as the new avatar.
     */
    private String headImagePath = "";
    private View addBgView;
    private ArrayList<String> imagePaths;
    /**
     * 0 means nothing is waiting, 1 means an upload from photowallOutImage and 2 means a replace
     * from replaceOutImage. onResume acts on it and resets it to 0.
     */
    private int pendingAction = 0;
    LoadingDialog loadingDialog;
    /**
     * Uid of the wall being shown. Comparing it with BaseApp.user.uid decides between owner mode
     * and visitor mode.
     */
    private int userId;
    private EditorialParser photoListParser;
    private LinearLayout bottomGroup;
    private LinearLayout emptyLayout;
    private TextView emptyDescText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initData, because initData attaches listeners, the adapter and
        // visibility to the views found there.
        setContentView(com.dalvario.anxindagongwang.R.layout.dgq_photo_wall);
        initViews();
        initData();
    }

    @Override
    protected void initViews() {
        backButton = (ImageView) findViewById(com.dalvario.anxindagongwang.R.id.btn_back);
        titleText = (TextView) findViewById(com.dalvario.anxindagongwang.R.id.tv_back);
        titleText.setText("自拍墙");
        uploadButton = (StateButton) findViewById(com.dalvario.anxindagongwang.R.id.tv_dgq_upload_photo);
        shadowImage = (ImageView) findViewById(com.dalvario.anxindagongwang.R.id.iv_touying);
        photoGrid = (GridView) findViewById(com.dalvario.anxindagongwang.R.id.gv_photo_wall);
        addBgView = findViewById(com.dalvario.anxindagongwang.R.id.fac_add_bg);

        bottomGroup = (LinearLayout) findViewById(com.dalvario.anxindagongwang.R.id.ll_bottom_group);
        emptyDescText = (TextView) findViewById(com.dalvario.anxindagongwang.R.id.tv_not_value_desc);
        emptyLayout = (LinearLayout) findViewById(com.dalvario.anxindagongwang.R.id.ll_not_value);

    }

    @Override
    protected void initData() {
        // Created once and reused by the upload, replace and avatar flows, which each show it and
        // hide it on every exit path.
        loadingDialog = new LoadingDialog(context);
        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        imagePaths = new ArrayList<String>();
        photoListParser = new EditorialParser();
        photos = new ArrayList<Photo>();
        photoAdapter = new PhotoAdapter(context, photos);
        photoGrid.setAdapter(photoAdapter);
        // A missing uid extra gives 0. The check below then shows the upload controls and owner
        // text only if that value equals the signed-in uid.
        userId = getIntent().getIntExtra("uid", 0);
        if (userId == BaseApp.user.uid) {
            uploadButton.setVisibility(View.VISIBLE);
            shadowImage.setVisibility(View.VISIBLE);
            bottomGroup.setVisibility(View.VISIBLE);
            emptyDescText.setText("你还没有上传照片哦,快来上传吧");
        } else {
            uploadButton.setVisibility(View.GONE);
            shadowImage.setVisibility(View.GONE);
            bottomGroup.setVisibility(View.GONE);
            emptyDescText.setText("Ta还没有上传过任何照片");
        }
        // The first fetch starts here. Until it fills photos, the empty view set next shows
        // emptyLayout with the text chosen above.
        loadPhotos();
        photoGrid.setEmptyView(emptyLayout);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, final int position, long arg3) {
                // Stored because a replace finishes in onResume after the image picker returns,
                // when this position parameter is no longer available.
                clickedPosition = position;
                if (userId == BaseApp.user.uid) {
                    showActionDialog(position);
                } else {
                    // Visitors skip the menu and go straight to action 0, the large-photo view.
                    loadAndHandlePhoto(position, 0);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // A stored path that is still empty means no image has come back yet. pendingAction then
        // stays set, so a later resume checks again.
        if (pendingAction == 1) {
            String imagePath = preferences.getString("photowallOutImage", "");
            if (!imagePath.equals("")) {
                pendingAction = 0;
                uploadPhoto(imagePath);
            }
        } else if (pendingAction == 2) {
            String imagePath = preferences.getString("replaceOutImage", "");
            if (!imagePath.equals("")) {
                pendingAction = 0;
                replacePhoto(imagePath, clickedPosition);
            }
        }
        // The pending upload or replace starts before super.onResume(); pendingAction is cleared as
        // it starts, so a later resume does not start it again.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.dalvario.anxindagongwang.R.id.btn_back :
                // Hands result code 212 back to whichever screen started this one, then closes.
                setResult(212);
                finish();
                break;
            case com.dalvario.anxindagongwang.R.id.tv_dgq_upload_photo :
                trackClickEvent("个人资料-自拍墙-上传照片按钮", new View[]{uploadButton});
                // The cap is 12 photos, counted from the last loaded list. With 11 shown the
                // picker still opens, and with 12 a toast is shown instead.
                if (photos.size() < 12) {
                    showImageSourceDialog("photowallOutImage", TakeImageType.isphoto);
                    // Set after the sheet opens. If the user cancels, the flag stays 1 and
                    // onResume only acts once a path appears under photowallOutImage.
                    pendingAction = 1;
                } else {
                    showToast("最多可上传12张照片");
                }
                break;
            default :
                break;
        }
    }

    /**
     * Two steps: the file goes to ImageUploader for a url, and that url is then sent to the
     * addPhoto request. Every outcome hides the loading dialog and clears the stored paths.
     */
    private void uploadPhoto(String imagePath) {
        loadingDialog.showLoading("正在上传照片...");
        ImageUploader.getInstance().upload(imagePath, handler, new ImageUploader.OnUploadListener() {

            @Override
            public void onUploaded(String url, String resultInfo) {
                // An empty or null upload url hides the loading dialog, shows an error and resets
                // pendingAction.
                if (url != null && !url.equals("")) {
                    RequestSender.send(ApiUrls.addPhoto(url), new ResponseCallback() {

                        @Override
                        public void onSuccess(int tag, String jsonText, Object resultInfo) {
                            loadingDialog.hideLoading();
                            showToast("上传成功");
                            // A fresh list is requested so the new photo appears. handlePhotoList
                            // notifies the adapter again when that list arrives.
                            loadPhotos();
                            photoAdapter.notifyDataSetChanged();
                            pendingAction = 0;
                            // Clearing the stored path keeps the next onResume from uploading the
                            // same image again.
                            preferences.remove("photowallOutImage");
                            preferences.remove("outputImage");
                        }

                        @Override
                        public void onFailure(int tag, String jsonText, Object resultInfo) {
                            loadingDialog.hideLoading();
                            showToast("上传失败，请检查网络状况");
                            pendingAction = 0;
                            preferences.remove("photowallOutImage");
                            preferences.remove("outputImage");
                        }
                    });
                } else {
                    loadingDialog.hideLoading();
                    showToast("上传失败");
                    pendingAction = 0;
                    preferences.remove("photowallOutImage");
                    preferences.remove("outputImage");
                }

            }
        });
    }

    /**
     * Cached data, loaded data and success results all go to handlePhotoList, so the grid can fill
     * twice: first from cache, then from fresh data. On failure the methodName text is shown as
     * the toast.
     */
    private void loadPhotos() {
        RequestSender.send(ApiUrls.photoList(userId), new ResponseListener() {
            @Override
            public void onSuccess(int requestCode, String methodName, Object resultInfo) {
                handlePhotoList(resultInfo);
            }

            @Override
            public void onFailure(int requestCode, String methodName, Object resultInfo) {
                showToast(methodName);
            }

            @Override
            public void onCacheLoaded(int requestCode, String methodName, Object resultInfo) {
                handlePhotoList(resultInfo);
            }

            @Override
            public void onDataLoaded(int requestCode, String methodName, Object resultInfo) {
                handlePhotoList(resultInfo);
            }
        });
    }

    /**
     * Clearing first means the parser fills an empty list. Its return value is stored back in
     * photos.
     */
    private void handlePhotoList(Object resultInfo) {
        photos.clear();
        photos = photoListParser.parse(resultInfo, photos);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Passed to ImageUploader on every upload. Its handleMessage does nothing beyond the default.
     */
    private Handler handler = new Handler() {// 上传图片
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * position comes from clickedPosition, so the photo id is read only when the upload finishes,
     * from whatever list is loaded then.
     */
    private void replacePhoto(String imagePath, int position) {
        loadingDialog.showLoading("正在替换图片");
        ImageUploader.getInstance().upload(imagePath, handler, new ImageUploader.OnUploadListener() {

            @Override
            public void onUploaded(String url, String resultInfo) {
                if (url == null || url.equals("")) {
                    loadingDialog.hideLoading();
                    showToast("图片替换失败");
                } else {
                    int photoId = 0;
                    // A position outside the current list ends the replace with an error instead
                    // of sending a request.
                    if (photos.size() > position) {
                        // For example, with 5 photos loaded, position 4 gives that photo's id,
                        // while position 5 takes the error branch below.
                        photoId = photos.get(position).id;
                    } else {
                        loadingDialog.hideLoading();
                        showToast("图片替换失败");
                        pendingAction = 0;
                        preferences.remove("replaceOutImage");
                        return;
                    }
                    // Sends the photo id together with the new url, so the server entry at that
                    // position is repointed.
                    RequestSender.send(ApiUrls.replacePhoto(photoId, url),
                            new ResponseCallback() {

                                @Override
                                public void onSuccess(int requestCode, String methodName,
                                        Object resultInfo) {
                                    loadingDialog.hideLoading();
                                    loadPhotos();
                                    photoAdapter.notifyDataSetChanged();
                                    showToast("图片替换成功");
                                    pendingAction = 0;
                                    preferences.remove("replaceOutImage");
                                }

                                @Override
                                public void onFailure(int requestCode, String methodName,
                                        Object resultInfo) {
                                    // Like the upload flow, both outcomes clear pendingAction and
                                    // replaceOutImage, so a failed replace is not retried on the
                                    // next resume.
                                    showToast("图片替换失败");
                                    pendingAction = 0;
                                    loadingDialog.hideLoading();
                                    preferences.remove("replaceOutImage");
                                }
                            });

                }
            }
        });

    }

    /**
     * Opens a bottom sheet with four actions for the chosen photo: view large (0), set as avatar
     * (1), replace (2) and delete (3). Each action goes through loadAndHandlePhoto.
     */
    private void showActionDialog(final int position) {
        actionDialog = new AlertDialog.Builder(this,
                com.dalvario.anxindagongwang.R.style.bottom_dialog).create();
        actionDialog.show();
        // Size and gravity are applied to the window after show(), so the sheet spans the full
        // width and sits at the bottom of the screen.
        final android.view.Window window = actionDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        // Replacing the window content puts the shared list-dialog layout in place of the
        // builder's default body. Its rows are relabelled below.
        window.setContentView(com.dalvario.anxindagongwang.R.layout.dgq_jubao_item_dialog);
        TextView title_btn = (TextView) window
                .findViewById(com.dalvario.anxindagongwang.R.id.tv_list_dialog);
        TextView retry = (TextView) window
                .findViewById(com.dalvario.anxindagongwang.R.id.tv_jubao_seqing);
        TextView fetch = (TextView) window
                .findViewById(com.dalvario.anxindagongwang.R.id.tv_jubao_weifa);
        TextView share = (TextView) window
                .findViewById(com.dalvario.anxindagongwang.R.id.tv_jubao_lajigg);
        TextView buy = (TextView) window
                .findViewById(com.dalvario.anxindagongwang.R.id.tv_jubao_reshengj);
        TextView cancel = (TextView) window
                .findViewById(com.dalvario.anxindagongwang.R.id.tv_jubao_xujiagg);
        TextView cancel1 = (TextView) window
                .findViewById(com.dalvario.anxindagongwang.R.id.tv_pop_cancel);
        title_btn.setText("选择你的操作");
        retry.setText("查看大图");
        fetch.setText("设置为头像");
        share.setText("替换");
        buy.setText("删除");
        // The layout has one more row than the four actions need, so that row is hidden.
        cancel.setVisibility(View.GONE);
        cancel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDialog.cancel();
            }
        });
        retry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadAndHandlePhoto(position, 0);
                // Each row starts its action and then closes the sheet. The action itself finishes
                // asynchronously after the image loads.
                actionDialog.cancel();
            }
        });
        fetch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadAndHandlePhoto(position, 1);
                actionDialog.cancel();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadAndHandlePhoto(position, 2);
                actionDialog.cancel();
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                loadAndHandlePhoto(position, 3);
                actionDialog.cancel();
            }
        });

    }

    /**
     * Kept as a field so the row listeners can cancel it. Each call to showActionDialog replaces
     * it.
     */
    AlertDialog actionDialog;

    /**
     * Every action first loads the full-size image through ImageLoader. Only a completed load with
     * a non-null bitmap reaches dispatchPhotoAction; a failed or cancelled load does nothing, with
     * no message. position must be inside photos, or get throws.
     */
    private void loadAndHandlePhoto(int position, final int action) {
        String URL = photos.get(position).fullPhoto;
        ImageLoader.getInstance().loadImage(URL, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                    FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                    Bitmap loadedImage) {
                if (loadedImage != null) {
                    dispatchPhotoAction(loadedImage, action, position);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Only action 1 uses the bitmap. The other actions use only the position.
     */
    private void dispatchPhotoAction(Bitmap image, int action, int position) {
        switch (action) {
            case 0 :// 查看大图
                openBigPhoto(position);
                break;
            case 1 :// 设置为头像
                changeAvatar(image);
                break;
            case 2 :// 替换
                // The image-source sheet opens, and pendingAction 2 lets onResume send the picked
                // path to replacePhoto with clickedPosition.
                showImageSourceDialog("replaceOutImage",
                        TakeImageType.replacephoto);
                pendingAction = 2;
                break;
            case 3 :// 删除照片操作
                deletePhoto(position);
                break;
            default :
                break;
        }
    }

    /**
     * Only the index and uid are passed, so BigPhotoActivity has to find the photo from those
     * values.
     */
    private void openBigPhoto(int position) {
        Intent intent = new Intent(context, BigPhotoActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    /**
     * Holds the uploaded avatar url until the updateAvatar request succeeds and saves it on the
     * user.
     */
    String avatarUrl;

    private void changeAvatar(Bitmap image) {
        // The bitmap is written to a file so the uploader, which takes a path, can send it.
        headImagePath = BitmapUtil.saveBitmap(image);
        loadingDialog.showLoading("正在更换头像...");
        ImageUploader.getInstance().upload(headImagePath, handler, new ImageUploader.OnUploadListener() {

            @Override
            public void onUploaded(String url, String resultInfo) {
                // As with uploads, an empty url hides the loading dialog and shows an error.
                if (url != null && !url.equals("")) {
                    avatarUrl = url;
                    RequestSender.send(ApiUrls.updateAvatar(url), new ResponseCallback() {

                        @Override
                        public void onSuccess(int tag, String jsonText,
                                Object resultInfo) {
                            loadingDialog.hideLoading();
                            // This stores the avatarUrl field, which holds the uploaded url.
                            BaseApp.user.setValue("avatar", avatarUrl);
                            // Every outcome of the avatar flow removes the headImage key, whether
                            // it succeeds or fails.
                            preferences.remove("headImage");
                            showToast("更换成功!");
                        }

                        @Override
                        public void onFailure(int tag, String jsonText,
                                Object resultInfo) {
                            // On failure the server's jsonText is shown directly as the toast
                            // message.
                            showToast(jsonText);
                            loadingDialog.hideLoading();
                            preferences.remove("headImage");
                        }
                    });
                } else {
                    loadingDialog.hideLoading();
                    showToast("更换失败");
                    preferences.remove("headImage");
                }
            }
        });

    }

    private void deletePhoto(int position) {
        // The id is read when the action runs and the delete is sent at once, with no confirmation
        // step.
        int photoId = photos.get(position).id;
        Log.i("TAG", photoId + "删除的id");
        RequestSender.send(ApiUrls.deletePhoto(photoId), new ResponseCallback() {
            @Override
            public void onSuccess(int requestCode, String methodName, Object resultInfo) {
                showToast("删除成功");
                // On success the list is fetched again, so the deleted photo drops out when
                // handlePhotoList runs.
                loadPhotos();
                photoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int requestCode, String methodName, Object resultInfo) {
                showToast("删除失败，请重试！");
            }
        });
    }

    /**
     * imagePath is a preferences key name, not a file path. onResume later reads a path from
     * preferences under that same key.
     */
    private void showImageSourceDialog(final String imagePath,
            final TakeImageType type) {
        final ActionSheetDialog dialog = new ActionSheetDialog(this, "请选择图片", "相册选择", "拍照上传");
        dialog.setOnActionListener(new ActionSheetDialog.ActionSheetListener() {

            @Override
            public void onPhotoClick() {
                TakeImageInfo takeImageInfo = new TakeImageInfo();
                takeImageInfo.takeImageType = type;
                takeImageInfo.imageOutputPath = imagePath;
                takeImageInfo.photoOrCamera = PhotoOrCamera.photo;
                // Only the gallery branch sets isNarrow to false. The camera branch leaves the
                // TakeImageInfo default.
                takeImageInfo.isNarrow = false;
                CameraLauncher.start(context, takeImageInfo);
                dialog.dismiss();
            }

            @Override
            public void onCameraClick() {
                TakeImageInfo takeImageInfo = new TakeImageInfo();
                takeImageInfo.takeImageType = type;
                takeImageInfo.imageOutputPath = imagePath;
                takeImageInfo.photoOrCamera = PhotoOrCamera.camera;
                CameraLauncher.start(context, takeImageInfo);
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
        // All stored image paths are dropped, so a later visit does not find a leftover path and
        // start an upload or replace in onResume.
        preferences.remove("photowallOutImage");
        preferences.remove("replaceOutImage");
        preferences.remove("outputImage");
        super.onDestroy();
    }

    /**
     * Index of the last tapped grid item. replacePhoto reads it when onResume starts a replace.
     */
    private int clickedPosition;
}
