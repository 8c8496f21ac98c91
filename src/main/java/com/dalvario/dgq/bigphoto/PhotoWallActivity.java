/*
 * Shows a user's photo wall as a grid. When the viewed user is the logged-in user, it also offers
 * uploading and a per-photo menu with view large, set as avatar, replace and delete. Other users
 * can only open a photo large. Every tap first loads the full image through ImageLoader;
 * onPhotoAction then dispatches on an action code from 0 to 3. Uploads and replacements go through
 * the image picker. The picker's output path is read from preferences in onResume, according to
 * pendingAction. The file is sent with ImageUploader, and the returned address goes to
 * UserPhotoBiz, whose success callbacks reload the list.
 */
package com.dalvario.dgq.bigphoto;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.adapter.PhotoWallAdapter;
import com.dalvario.dgq.customCamera.TakeImageLauncher;
import com.dalvario.dgq.entity.Photo;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.PhotoOrCamera;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.widget.CProgressDialog;
import com.dalvario.widget.BottomActionDialog;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 自拍墙
 */
public class PhotoWallActivity extends CustomBaseActivity<UserPhotoBiz> implements View.OnClickListener,PhotoWallView{

    //布局文件对象
    private ImageView backButton;
    private TextView titleText;
    private StateButton uploadButton;
    private GridView photoGrid;
    private LinearLayout bottomGroup;
    private TextView emptyText;
    private LinearLayout emptyLayout;

    //所有的照片信息
    private List<Photo> photos;
    /**
     * Built once over the list created in initEvents and refreshed with notifyDataSetChanged after
     * each reload.
     */
    private PhotoWallAdapter photoAdapter;
    //图片存放路径
    private ArrayList<String> photoPaths;
    //图片输出路径
    private String outputPath = "";

    // 0：初始值， 1：上传照片，2：替换照片
    private int pendingAction = 0;


    private int uid;

    private IntroduceApi photoApi;

    //记录点击的条目
    private int clickedPosition;

    @Override
    public UserPhotoBiz createBiz() {
        return new UserPhotoBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_photo_wall;
    }

    @Override
    protected void initViews() {
        //获取布局文件中各个控件的对象实例
        backButton = (ImageView) this.findViewById(R.id.btn_back);
        titleText = (TextView) this.findViewById(R.id.tv_back);
        titleText.setText("自拍墙");
        uploadButton = (StateButton)this.findViewById(R.id.tv_dgq_upload_photo);
        // The pending action tells onResume which picker result to act on. 1 means an upload and 2
        // means a replacement. onResume resets it to 0 as it starts the upload or replacement.
        shadowView = (ImageView) findViewById(R.id.iv_touying);
        photoGrid = (GridView) this.findViewById(R.id.gv_photo_wall);
        addBackground = this.findViewById(R.id.fac_add_bg);
        bottomGroup = (LinearLayout)findViewById(R.id.ll_bottom_group);
        emptyText = (TextView) findViewById(R.id.tv_not_value_desc);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_not_value);
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initEvents() {
        // Created before any listener is set, because every upload, replacement and avatar change
        // shows this dialog.
        progressDialog = new CProgressDialog(context);
        backButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        photoPaths = new ArrayList<String>();

        photoApi = new IntroduceApi();

        photos = new ArrayList<Photo>();
        photoAdapter = new PhotoWallAdapter(context,photos);
        photoGrid.setAdapter(photoAdapter);

        //获取传递过来的uid参数
        Intent intent = getIntent();
        this.uid = intent.getIntExtra("uid",0);
        // Compares against the logged-in user's id to decide between owner controls and read-only
        // viewing. The same check runs again on each grid tap.
        if (uid == BaseApp.userBaseInfos.uid){
            uploadButton.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            bottomGroup.setVisibility(View.VISIBLE);
            emptyText.setText("你还没有上传照片哦,快来上传吧");
        }else{
            uploadButton.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            bottomGroup.setVisibility(View.GONE);
            emptyText.setText("Ta还没有上传过任何照片");
        }

        //从网络获取照片
        mvpBiz.loadUserPhotos(uid);

        // The grid shows emptyLayout whenever the adapter has no items, using the message chosen
        // above.
        photoGrid.setEmptyView(emptyLayout);
        //设置GridView条目的点击事件
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                // Recorded before the menu opens, so a later replacement can still find this photo
                // after the picker returns.
                clickedPosition = position;
                if (uid == BaseApp.userBaseInfos.uid){
                    showPhotoMenu(position);
                }else{
                    // For another user's wall a tap skips the menu and goes straight to action 0,
                    // viewing the photo large.
                    handlePhotoAction(position,0);
                }

            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on return from the picker. The picker's result path is read from the preference key
        // that was passed to OpenImagePicker. If the key is still empty, pendingAction stays set
        // and the next resume checks again.
        if (pendingAction == 1){
            String image = sp.get("photowallOutImage","");
            if (!image.equals("")){
                // Reset before uploading, so that another resume during the upload does not start
                // it a second time.
                pendingAction = 0;
                uploadPhoto(image);
            }
        }else if (pendingAction == 2){
            String replaceImage = sp.get("replaceOutImage","");
            if (!replaceImage.equals("")){
                    pendingAction = 0;
                    // Uses clickedPosition, because the menu's position parameter is gone by the
                    // time the picker returns.
                    replacePhoto(replaceImage,clickedPosition);
            }
        }
        super.onResume();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch(v.getId()){
            case R.id.btn_back:
                // Reports result code 212 to whichever screen started this one.
                setResult(212);
                finish();
                break;
            case R.id.tv_dgq_upload_photo:
                saClick("个人资料-自拍墙-上传照片按钮",uploadButton);
                // Allows at most 12 photos. With 11 the picker opens, and with 12 only the toast
                // appears.
                if ( photos.size()< 12){
                    OpenImagePicker( "photowallOutImage", TakeImageType.isphoto);
                    // Set right after the picker dialog is shown. A picker screen starts only once
                    // a choice is tapped, so the flag is already 1 when onResume runs on return.
                    pendingAction = 1;
                }else{
                    showShortToast("最多可上传12张照片");
                }
                break;
        }
    }

    /**
     * 上传照片
     * @param image 路径
     */
    private void uploadPhoto(String image){
        progressDialog.showBlockingLoading("正在上传照片...");

        ImageUploader.getInstance().uploadFile(image, handler, new ImageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(String result, String err) {
                // On an empty or null result the loading dialog is dismissed and a message shown.
                if (result != null && !result.equals("")){
                    // On success the loading dialog is left up here; removeDialog is the callback
                    // that dismisses it.
                    mvpBiz.uploadPhoto(result);
                }else{
                    progressDialog.dismiss();
                    showShortToast("照片上传失败");
                }
            }
        });
    }

    /**
     * 替换照片
     * @param image
     */
    private void replacePhoto(String image,final int position){
        progressDialog.showBlockingLoading("正在替换图片");

        ImageUploader.getInstance().uploadFile(image, handler, new ImageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(String result, String err) {
                if (result != null && !result.equals("")){
                    int id;
                    // Guards against a list that changed while the picker was open. If the
                    // position is now past the end, id 0 is sent instead.
                    if (photos.size() > position){
                        id = photos.get(position).id;
                    }else{
                        id = 0;
                    }
                    mvpBiz.updateUserPhoto(id, result);
                }else{
                    progressDialog.dismiss();
                    showShortToast("图片替换失败");
                }
            }
        });
    }

    /**
     * 删除照片
     * @param position
     */
    private void deletePhoto(int position){
        // Requires a position within the current list, which holds for a menu opened on a visible
        // grid item.
        int id = photos.get(position).id;
        LogUtils.i("TAG",id+"删除的id");
        mvpBiz.deletePhoto(id);
    }

    private View addBackground;
    private ImageView shadowView;
    AlertDialog actionDialog;
    /**
     * Only forwards messages to the base class. It is handed to every ImageUploader call.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 显示操作照片菜单
     * @param position 点击的条目
     */
    private void showPhotoMenu(final int position){
        // show() comes before the window is configured, because an AlertDialog installs its own
        // content when first shown. Calling setContentView afterwards replaces that content with
        // the custom layout.
        actionDialog = new AlertDialog.Builder(this,R.style.bottom_dialog).create();
        actionDialog.show();
        Window window = actionDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        // A reused layout; its rows are relabelled below for the four photo actions, and the fifth
        // row is hidden.
        window.setContentView(R.layout.dgq_jubao_item_dialog);
        TextView titleText = (TextView)window.findViewById(R.id.tv_list_dialog);
        TextView largePhoto = (TextView)window.findViewById(R.id.tv_jubao_seqing);
        TextView setAvatar = (TextView)window.findViewById(R.id.tv_jubao_weifa);
        TextView replacePhoto = (TextView)window.findViewById(R.id.tv_jubao_lajigg);
        TextView deletePhoto = (TextView)window.findViewById(R.id.tv_jubao_reshengj);
        TextView  notGood = (TextView)window.findViewById(R.id.tv_jubao_xujiagg);
        TextView cancelText = (TextView)window.findViewById(R.id.tv_pop_cancel);
        titleText.setText("选择你的操作");
        largePhoto.setText("查看大图");
        setAvatar.setText("设置为头像");
        replacePhoto.setText("替换");
        deletePhoto.setText("删除");
        notGood.setVisibility(View.GONE);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                actionDialog.cancel();
            }
        });

        largePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Action codes are 0 view large, 1 set avatar, 2 replace and 3 delete, matching
                // the switch in onPhotoAction.
                handlePhotoAction(position,0);
				actionDialog.cancel();
            }
        });

        setAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                handlePhotoAction(position,1);
				actionDialog.cancel();
            }
        });

        replacePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                handlePhotoAction(position,2);
				actionDialog.cancel();
            }
        });

      deletePhoto.setOnClickListener(new View.OnClickListener() {
          @Override
          @SensorsDataInstrumented
          public void onClick(View v) {
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
              handlePhotoAction(position,3);
              actionDialog.cancel();
          }
      });

    }

    private void handlePhotoAction(final int position,final int action){
        // The action runs only after the full image has loaded into a non-null bitmap. On failure
        // or cancellation nothing happens, even for actions that do not use the bitmap.
        String fullPhoto = photos.get(position).fullPhoto;

        ImageLoader.getInstance().loadImage(fullPhoto, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null){
                    onPhotoAction(loadedImage,action,position);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }


    /**
     * 执行对照片的操作
     * @param action
     */
    private void onPhotoAction(Bitmap bitmap,int action,int position){
        switch (action){
            case 0:
                // Opening a photo large ignores the loaded bitmap and passes only the index.
                openBigPhoto(position);
                break;
            case 1:
                updateAvatar(bitmap);
                break;
            case 2:
                //替换照片
                OpenImagePicker("replaceOutImage", TakeImageType.replacephoto);
                pendingAction = 2;
                break;
            case 3:
                // The position was captured when the menu opened and is used as the index into the
                // current list.
                deletePhoto(position);
                break;
        }
    }

    /**
     * 查看大图
     * @param position 传递要查看图片的索引
     */
    private void openBigPhoto(int position){
        // BigPhotoActivity fetches the list again by uid and opens at this index, so both screens
        // must list photos in the same order.
        Intent intent = new Intent(context,BigPhotoActivity.class);
        //传递当前点击的大图索引
        intent.putExtra("position",position);
        //传递作为查看大图的用户id
        intent.putExtra("uid",uid);
        startActivity(intent);
    }

    private CProgressDialog progressDialog;
    /**
     * 更换头像
     * @param image
     */
    private void updateAvatar(Bitmap image){
        // Writes the loaded bitmap to a file at quality 100. The returned path is what gets
        // uploaded.
        outputPath = ImageUtils.saveBitmapWithQuality(image, 100);
        progressDialog.showBlockingLoading("正在更换头像...");

        ImageUploader.getInstance().uploadFile(outputPath,handler,new ImageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(String result, String err) {
                if (result != null && !result.equals("")){
                    // Saved so that updateAvatarSucess can store the uploaded address once the biz
                    // confirms the change.
                    imagePath = result;
                    mvpBiz.updateAvatar(result);
                }else{
                    progressDialog.dismiss();
                    showShortToast("头像更换失败");
                }
            }

        });
    }


    /**
     * spKey is passed as imageOutputPath and is the same preference key that onResume reads for
     * the picked image. The first choice opens the gallery with isNarrow false; the second opens
     * the camera without setting isNarrow.
     */
    private void OpenImagePicker(final String spKey, final TakeImageType takeImageType){
        final BottomActionDialog dialog = new BottomActionDialog(this, "请选择图片", "相册选择", "拍照上传");
        dialog.setListener(new BottomActionDialog.OnActionListener() {
            @Override
            public void onFirstClick() {
                TakeImageInfo takeImageInfo = new TakeImageInfo();
                takeImageInfo.takeImageType = takeImageType;
                takeImageInfo.imageOutputPath = spKey;
                takeImageInfo.photoOrCamera = PhotoOrCamera.photo;
                takeImageInfo.isNarrow = false;
                TakeImageLauncher.startTakeImage(context, takeImageInfo);
                dialog.dismiss();
            }

            @Override
            public void onSecondClick() {
                TakeImageInfo takeImageInfo = new TakeImageInfo();
                takeImageInfo.takeImageType = takeImageType;
                takeImageInfo.imageOutputPath = spKey;
                takeImageInfo.photoOrCamera = PhotoOrCamera.camera;
                TakeImageLauncher.startTakeImage(context, takeImageInfo);
                dialog.dismiss();
            }

            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 界面销毁
     */
    @Override
    protected void onDestroy() {
        // Clears every output key, so that a stale path cannot start an upload in a later session.
        sp.remove("photowallOutImage");
        sp.remove("replaceOutImage");//替换
        sp.remove("outputImage");//头像更换
        super.onDestroy();
    }

    String imagePath;
    /**
     * 网络请求照片信息
     * @param data
     */
    @Override
    public void getPhoto(String data) {
       // Empty data is ignored, so the grid keeps its current photos.
       if (!TextUtil.isEmpty(data)){
           photos.clear();
           photos = photoApi.parsePhotos(data,photos);
           // Refreshes the grid and, through the empty view, switches between photos and the empty
           // message.
           photoAdapter.notifyDataSetChanged();
       }

    }

    @Override
    public void showToast(String e) {
        showShortToast(e);
    }

    @Override
    public void updateAvatarSucess(String result) {
            // Stores imagePath, the uploaded address recorded when the avatar upload finished.
            BaseApp.userBaseInfos.setLoginString("avatar",imagePath);
            // Clears the "headImage" preference once the new avatar address has been stored.
            sp.remove("headImage");
            showShortToast("更换成功!");
    }

    @Override
    public void removeDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void uploadPhotoSucess() {
        //重新获取所有的照片信息
        mvpBiz.loadUserPhotos(uid);
        photoAdapter.notifyDataSetChanged();
        // Resets the state and keys, so that returning to the screen does not upload the same file
        // again.
        pendingAction = 0;
        sp.remove("photowallOutImage");
        sp.remove("outputImage");
    }

    @Override
    public void uploadPhotoFail() {
            // Failure clears the same state as success, so a failed upload is not retried on the
            // next resume.
            pendingAction = 0;
            sp.remove("photowallOutImage");
            sp.remove("outputImage");
    }

    @Override
    public void UpdateUserPhotoSucess() {
        //重新获取所有的照片信息
        mvpBiz.loadUserPhotos(uid);

        photoAdapter.notifyDataSetChanged();

        showShortToast("图片替换成功");
        pendingAction = 0;
        // Clears the replacement key, so that onResume will not replace the photo again.
        sp.remove("replaceOutImage");

    }

    @Override
    public void UpdateUserPhotoFail() {
            pendingAction = 0;
            sp.remove("replaceOutImage");
    }

    @Override
    public void deletePhotoSucess() {
        //重新获取所有的照片信息
        mvpBiz.loadUserPhotos(uid);
        // The grid redraws again when the reload reaches getPhoto; until then it still shows the
        // deleted photo.
        photoAdapter.notifyDataSetChanged();
    }



}
