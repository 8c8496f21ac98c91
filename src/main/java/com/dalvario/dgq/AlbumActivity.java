/*
 * Shows a grid of device images for picking up to a maximum count, with an item whose path is
 * "cache" kept at position 0 as the camera tile. initEvents loads every image through
 * AlbumManager, copies the static ImageSelectHelper.selectedImages into the local selectedItems
 * list, and launches the camera at once when the "from" extra is "camera". selectedItems is the
 * list handed to each ImageSelectAdapter; confirming copies it back into
 * ImageSelectHelper.selectedImages, sets the result and finishes. A handler published in BaseApp's
 * data table lets other screens refresh the selection or close this one. The folder popup lists
 * image buckets reordered so that named folders come first.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.file.FileUtil;
import com.dalvario.dgq.adapter.ImageSelectAdapter;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.AlbumManager;
import com.dalvario.dgq.util.select.ImageBucket;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.dgq.view.AlbumPopupWindow;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 图片选择界面
 */
public class AlbumActivity extends CustomBaseActivity implements
        View.OnClickListener, ImageSelectAdapter.OnItemSelectListener, AlbumPopupWindow.DirSelectListener {
    // ActionBar
    private ImageView backButton; // 后退
    private StateButton okButton;// 完成
    private TextView selectText;
    private TextView previewText;
    private View backArea;// 返回背景
    private ImageSelectAdapter adapter; // 适配器
    private AlbumPopupWindow dirPopup;// 目录选择pop
    private LinearLayout lookPhotoLayout;// 查看相册
    private ImageView selectButton;// 箭头
    private List<ImageItem> imageItems;// 图片数据
    private GridView gridView;// 显示的view
    private FragmentActivity hostActivity;// 宿主Activity
    private Context albumContext;// 上下文对象

    private AlbumManager albumManager;// 相册数据目录
    /**
     * Working selection shared with every ImageSelectAdapter built here; the handler and
     * onActivityResult replace the whole list rather than editing it.
     */
    List<ImageItem> selectedItems = new ArrayList<ImageItem>();
    /**
     * Set by getOutFileUri just before the camera starts and read back in onActivityResult; it
     * stays null when no picture file could be created.
     */
    private Uri outFileUri = null;
    // 要打开照相机的时候通过intent传来标志位
    private String fromSource = "";
    /**
     * Defaults to 6 and is replaced by the "maxPic" intent extra in initEvents.
     */
    private int maxPicCount = 6;// 选择图片最大数

    public List<ImageBucket> contentList;// 列表数据

    /**
     * Filled in reverse in initEvents, so a lower index means higher priority: "Camera" ends at
     * index 0 and "QQZone" at index 7.
     */
    List<String> sortedDirNames = new ArrayList<String>();// 调整顺序的文件夹名名称

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_picture_slelect;
    }


    /**
     * Published under "albHandler" so other screens can post to it: 247 reloads the selection and
     * refreshes the grid, and 246 confirms and closes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 当选择了图片
                case 247:
                    // Takes the selection stored under "selectedPicture", falling back to an empty
                    // list when nothing is stored there.
                    Object obj = baseApp.getDataTable("selectedPicture", false);
                    if (obj != null) {
                        selectedItems = (List<ImageItem>) obj;
                    } else {
                        selectedItems = new ArrayList<ImageItem>();
                    }
                    if (selectedItems.size() == 0) {
                        okButton.setEnabled(false);
                        okButton.setText("完成");
                    } else {
                        okButton.setEnabled(true);
                        okButton.setText("完成(" + selectedItems.size() + ")");
                    }
                    // 把相机作为第一幅图
                    ImageItem item = new ImageItem();
                    item.imagePath = "cache";
                    // The camera tile is inserted only when the first item is not already the
                    // "cache" entry, so repeated messages never add a second tile.
                    if (!imageItems.get(0).imagePath.equals("cache")) {
                        imageItems.add(0, item);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 246:
                    setResult();
                    finish();
                    break;
            }
        }
    };

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        this.albumContext = this;
        this.hostActivity = this;
        backButton = (ImageView) findViewById(R.id.iv_picture_back);
        selectText = (TextView) findViewById(R.id.sel_pic);
        okButton = (StateButton) findViewById(R.id.tv_picture_ok);
        gridView = (GridView) findViewById(R.id.gv_show);
        backArea = findViewById(R.id.view_back);
        previewText = (TextView) findViewById(R.id.tv_picture_preview);
        selectButton = (ImageView) findViewById(R.id.iv_picture_slelect);
        lookPhotoLayout = (LinearLayout) findViewById(R.id.ll_look_photo);
    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvents() {
        // 添加自定义排序数据
        String sortedNameArr[] = {"QQZone", "WeiXin", "JJBDownLoadImage", "QQPhoto", "QQfile_recv", "QQ_Images", "Screenshots", "Camera"};
        // Each name is inserted at index 0, which reverses the array: the list becomes Camera,
        // Screenshots, QQ_Images, QQfile_recv, QQPhoto, JJBDownLoadImage, WeiXin, QQZone.
        for (int i = 0; i < sortedNameArr.length; i++) {
            sortedDirNames.add(0, sortedNameArr[i]);
        }
        // 获取相册数据
        albumManager = AlbumManager.getInstance();
        albumManager.init(getApplicationContext());

        // 获取所有图片
        imageItems = albumManager.getAllImages();
        // 添加照相机图片源
        ImageItem item = new ImageItem();
        item.imagePath = "cache";
        // The camera tile is added only when at least one image exists; a null or empty list is
        // left as it is.
        if (imageItems != null && imageItems.size() > 0) {
            if (!imageItems.get(0).imagePath.equals("cache")) {
                imageItems.add(0, item);
            }
        }
        // Publishes the handler before anything else can run, so screens started from here can
        // reach it.
        baseApp.setDataTable("albHandler", handler);
        setListeners();
        fromSource = getIntent().getStringExtra("from");
        maxPicCount = getIntent().getIntExtra("maxPic", 6);
        // 点击拍照事件
        if ("camera".equals(fromSource)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri uri = getOutFileUri();
            // Without a URI no output location is given; outFileUri is then null, so
            // onActivityResult ignores the returned capture.
            if (uri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            }
            startActivityForResult(intent, 0xe1);
        }
        // The static selection is copied element by element, so changes made on this screen reach
        // ImageSelectHelper.selectedImages only when they are confirmed.
        for (int i = 0; i < ImageSelectHelper.selectedImages.size(); i++) {
            selectedItems.add(ImageSelectHelper.selectedImages.get(i));
        }
        adapter = new ImageSelectAdapter(albumContext, imageItems,
                selectedItems, okButton, hostActivity, mScreenWidth,
                maxPicCount, this);
        gridView.setAdapter(adapter);
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true);
        gridView.setOnScrollListener(listener);

        // The button is disabled while nothing is selected and otherwise shows the count, for
        // example "完成(3)" for three images.
        if (selectedItems.size() == 0) {
            okButton.setEnabled(false);
            okButton.setText("完成");
        } else {
            okButton.setEnabled(true);
            okButton.setText("完成(" + selectedItems.size() + ")");
        }
    }

    private boolean isPriorityDir(String name) {
        if (sortedDirNames.contains(name)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Names outside the priority list get sortedDirNames.size(), which is 8 here, so they rank
     * after every priority folder.
     */
    private int priorityIndex(String name) {
        if (sortedDirNames.contains(name)) {
            return sortedDirNames.indexOf(name);
        } else {
            return sortedDirNames.size();
        }
    }

    /**
     * 添加监听事件
     */
    private void setListeners() {
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        selectText.setOnClickListener(this);
        backArea.setOnClickListener(this);
        previewText.setOnClickListener(this);
        selectButton.setOnClickListener(this);
        lookPhotoLayout.setOnClickListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Marks the result as "cancle" in BaseApp before closing.
        if (keyCode == event.KEYCODE_BACK) {
            BaseApp.setActicityResult("cancle");
            this.finish();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 点击监听
     *
     * @param v
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            // 完成
            case R.id.tv_picture_ok:
                // An empty selection only shows a toast; the screen stays open and nothing is
                // changed.
                if (selectedItems.size() == 0) {
                    showShortToast("您还没有选择图片哦");
                    return;
                }
                // Replaces the contents of the static selection with the local one, then reports
                // success.
                ImageSelectHelper.selectedImages.clear();
                for (int i = 0; i < selectedItems.size(); i++) {
                    ImageSelectHelper.selectedImages.add(selectedItems.get(i));
                }
                setResult();
                finish();

                break;
            // 相册名称
            case R.id.sel_pic:
            case R.id.iv_picture_slelect:
            case R.id.ll_look_photo:
                // Priority buckets are insertion-sorted in front of the others, and other buckets
                // are appended in their original order. Example: Download, Camera, WeiXin,
                // Pictures. Camera (index 0) goes before Download (8), giving Camera, Download.
                // WeiXin (6) stops at Download, giving Camera, WeiXin, Download. Pictures is
                // appended last. Because only a greater index stops the scan, buckets with the
                // same name keep their arrival order.
                contentList = albumManager.getImageBuckets(false);
                List<ImageBucket> des = new ArrayList<>();
                for (int i = 0; i < contentList.size(); i++) {
                    if (isPriorityDir(contentList.get(i).name)) {
                        int j;
                        for (j = 0; j < des.size(); j++) {
                            if (priorityIndex(des.get(j).name) > priorityIndex(contentList.get(i).name)) {
                                break;
                            }
                        }
                        des.add(j, contentList.get(i));
                    } else {
                        des.add(contentList.get(i));
                    }
                }
                contentList.clear();
                contentList = des;
                // showDirPopup reads contentList, so it must run after the sorted list has been
                // assigned.
                showDirPopup();
                if (dirPopup != null) {
                    dirPopup.showAtLocation(selectText, Gravity.BOTTOM, 0, 0);
                }
                // Dims the window to 30% while the popup is open; the popup's dismiss listener
                // sets alpha back to 1.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.3f;
                getWindow().setAttributes(lp);

                break;
            // 预览
            case R.id.tv_picture_preview:
                if (adapter != null) {
                    adapter.confirmSelection();
                }
                break;
            // 返回
            case R.id.iv_picture_back:
            case R.id.view_back:
                BaseApp.setActicityResult("cancle");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Back on key down only finishes; the "cancle" result marker is set in onKeyUp.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == event.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a new popup on each call with full width (-1) and half the screen height, listing the
     * current contentList.
     */
    private void showDirPopup() {
        View popView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.dgq_picture_list_dir, null);
        dirPopup = new AlbumPopupWindow(-1, mScreenHeight / 2, contentList,
                popView);
        dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        dirPopup.setListener(this);
    }

    // 相册选择完成
    @Override
    public void selected(ImageBucket bean) {
        selectText.setText(bean.name);
        imageItems = (ArrayList<ImageItem>) bean.imageList;
        adapter = new ImageSelectAdapter(albumContext, imageItems,
                selectedItems, okButton, hostActivity, mScreenWidth,
                maxPicCount, this);
        gridView.setAdapter(adapter);
        PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader
                .getInstance(), true, true);
        gridView.setOnScrollListener(listener);
        dirPopup.dismiss();
    }

    /**
     * 返回信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 0xe1 matches the camera request. A cancelled capture falls through
        // and changes nothing.
        if (resultCode == RESULT_OK && requestCode == 0xe1) {// 照相
            // A capture is handled only when an output URI was prepared; the new photo is added to
            // the selection, published to ImageSelectHelper and the screen closes.
            if (outFileUri != null) {
                String pathSrc = outFileUri.getPath();// 图片的路径
                ImageItem item = new ImageItem();
                item.imagePath = pathSrc;
                try {
                    // Asks the media scanner to index the new file; any failure is only logged,
                    // and the photo is still selected.
                    Intent scanIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = FileUtil.fileToUir(context, new File(pathSrc));
                    scanIntent.setData(contentUri);
                    sendBroadcast(scanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedItems.add(item);
                ImageSelectHelper.selectedImages.clear();
                for (int i = 0; i < selectedItems.size(); i++) {
                    ImageSelectHelper.selectedImages.add(selectedItems.get(i));
                }
                setResult();
                finish();
            }

        } else if (resultCode == 0xe3) {
            setResult();
            finish();
        } else if (resultCode == 0xe4) {// 读取共享的选中图片并刷新列表
            // Reloads the shared "selectedPicture" list and rebuilds the adapter so the grid ticks
            // match it.
            Object obj = baseApp.getDataTable("selectedPicture", true);

            if (obj != null) {
                selectedItems = (List<ImageItem>) obj;
            } else {
                selectedItems = new ArrayList<ImageItem>();
            }


            adapter = new ImageSelectAdapter(albumContext, imageItems,
                    selectedItems, okButton, hostActivity, mScreenWidth,
                    maxPicCount, this);
            gridView.setAdapter(adapter);
            PauseOnScrollListener listener = new PauseOnScrollListener(
                    ImageLoader.getInstance(), true, true);
            gridView.setOnScrollListener(listener);
        } else if (resultCode == 0xe5) {
            // Takes the selection stored under "AbumBigImage" and rebuilds the grid adapter around
            // it.
            selectedItems = (List<ImageItem>) baseApp.getDataTable(
                    "AbumBigImage", true);
            adapter = new ImageSelectAdapter(albumContext, imageItems,
                    selectedItems, okButton, hostActivity, mScreenWidth,
                    maxPicCount, this);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * 设置resultCode为334
     */
    public void setResult() {
        // Besides the activity result, records "confim" in BaseApp; every caller finishes right
        // after this.
        setResult(0x14e);
        BaseApp.setActicityResult("confim");
    }

    @Override
    protected void onDestroy() {
        // Clears only the local list; the static selection was filled element by element and keeps
        // its own entries.
        selectedItems.clear();
        super.onDestroy();
    }

    public Uri getOutFileUri() {
        // Stores the URI in outFileUri as a side effect, which onActivityResult depends on.
        outFileUri = FileUtil.fileToUir(context, createPictureFile());
        return outFileUri;
    }

    private File createPictureFile() {
        String state = Environment.getExternalStorageState();
        // A removed SD card shows a toast and yields no file.
        if (Environment.MEDIA_REMOVED.equals(state)) {
            Toast.makeText(getApplicationContext(), "oh,no, SD卡不存在",
                    Toast.LENGTH_SHORT).show();
            return null;
        }
        // Photos go to a "MyPictures" folder under the public Pictures directory, created on
        // demand; returns null if mkdirs fails.
        File mediaStorageDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "MyPictures");
        // create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.i("MyPictures", "创建图片存储路径目录失败");
                Log.i("MyPictures", "mediaStorageDir : " + mediaStorageDir.getPath());
                return null;
            }
        }
        return new File(buildFileName(mediaStorageDir));
    }

    private String buildFileName(File mediaStorageDir) {
        // Names look like IMG_yyyyMMdd_HHmmss.jpg, so two captures within the same second get the
        // same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = dateFormat.format(new Date());
        String filePath = mediaStorageDir.getPath() + File.separator;
        return filePath + "IMG_" + timeStamp + ".jpg";
    }

    @Override
    public void onItemClick(boolean isSelect, ImageItem item) {
        Intent intent = new Intent(this, AbumBigImageActivity.class);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("item", item);
        intent.putExtra("maxPic", maxPicCount);
        startActivityForResult(intent, 0x64);
    }
}
