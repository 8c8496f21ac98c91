/*
 * Shows a list of image URLs in a swipeable pager, read from BaseApp's data table under
 * "selectPicture". From a "post" source it shows a check toggle and a done button that let the
 * user deselect pictures. From other sources it shows a download button that saves the current
 * page's image after a storage permission request. pictureInfos runs parallel to urls, and every
 * entry starts selected. On done, the positions left unselected are removed from the static
 * ImageSelectHelper.selectedImages before the result is set. Each page change rebinds the check
 * button and the download target to that page.
 */
package com.dalvario.dgq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.rxutil2.rxpermissions.OnPermissionListener;
import com.dalvario.common.rxutil2.rxpermissions.PermissionPageUtils;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.dgq.adapter.SelectPictureBigImageAdapter;
import com.dalvario.dgq.entity.ImageListEntity;
import com.dalvario.dgq.entity.SelectPictureInfo;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BigImageActivity extends CustomBaseActivity implements
        View.OnClickListener {
    private ImageView backButton;
    private View topLine;
    private StateButton okButton;
    private ImageView checkButton;
    private TextView counterText;
    private ViewPager imagePager;
    private TextView downloadText;

    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout downAgreeLayout;
    /**
     * Count shown on the done button; each toggle moves it up or down by one.
     */
    private int selectedCount = 0;

    private Context activityContext;

    private BaseApp appInstance;
    private List<String> urls;
    /**
     * Starting page from the "position" extra, zero-based.
     */
    private int position;
    private int status;
    private int commentId;
    private boolean isSelectMode;
    private ImageItem currentItem;
    private SelectPictureBigImageAdapter pagerAdapter;
    private String fromSource = "";
    /**
     * One entry per URL, in the same order, so page i, urls.get(i) and pictureInfos.get(i) refer
     * to the same image.
     */
    private List<SelectPictureInfo> pictureInfos;

    @Override
    protected int getLayoutID() {
        return R.layout.imageshower;
    }


    @Override
    protected void initViews() {
        topLayout = (RelativeLayout) findViewById(R.id.ll_picture_show_top);
        topLine = findViewById(R.id.v_line_top);
        checkButton = (ImageView) findViewById(R.id.ib_arrow);
        backButton = (ImageView) findViewById(R.id.btn_back);
        counterText = (TextView) findViewById(R.id.tv_back);
        imagePager = (ViewPager) findViewById(R.id.vp_big_image_show);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_picture_show_bottom);
        okButton = (StateButton) findViewById(R.id.tv_picture_show_ok);
        downAgreeLayout = (RelativeLayout) findViewById(R.id.rl_picture_show_down_agree);
        downloadText = (TextView) findViewById(R.id.tv_picture_show_down);
        checkButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvents() {
        Intent intent = getIntent();
        position = intent.getIntExtra("position", 0);

        fromSource = intent.getStringExtra("from");
        // Defaults to true when the extra is missing, which makes the count start at the full list
        // size.
        isSelectMode = intent.getBooleanExtra("isSelect", true);
        currentItem = (ImageItem) intent
                .getSerializableExtra("item"); // 获取当前图片路径
        // Only a "comments" source reads the status and "thid" extras.
        if ("comments".equals(fromSource)) {//如果是跳入下载图片界面就获取新的值
            status = intent.getIntExtra("status", 0);
            commentId = intent.getIntExtra("thid", 0);
        }
        // 创建PictureInfos对象
        pictureInfos = new ArrayList<SelectPictureInfo>();
        appInstance = BaseApp.getInstance();

        urls = new LinkedList<String>();
        Object obj = appInstance.getDataTable("selectPicture", true);
        if (obj != null) {
            // Comment images arrive as ImageListEntity objects and the max field of each is used
            // as the URL; other sources store a plain list of strings.
            if (fromSource.equals("comments")) {
                List<ImageListEntity> info = (List<ImageListEntity>) obj;
                for (int i = 0; i < info.size(); i++) {
                    if (info != null) {
                        urls.add(info.get(i).max);
                    }
                }

            } else {
                urls = (List<String>) obj;

            }

        }

        // Every picture starts selected, whatever the mode.
        for (int i = 0; i < urls.size(); i++) {
            SelectPictureInfo pictureInfo = new SelectPictureInfo();
            pictureInfo.url = urls.get(i);
            pictureInfo.isSelected = true;
            pictureInfos.add(pictureInfo);
        }

        // Outside select mode the count starts at 0 even though each entry is flagged selected,
        // for example "完成(0)" with three pictures.
        if (isSelectMode) {
            selectedCount = pictureInfos.size();
        } else {
            selectedCount = 0;
        }

        // The counter is one-based: position 2 with five URLs shows "3/5".
        counterText.setText(position + 1 + "/" + urls.size());
        okButton.setText("完成(" + selectedCount + ")");
        // "post" shows the selection controls and hides the download bar; every other source gets
        // a transparent top bar, white counter and the download bar instead.
        if (fromSource.equals("post")) {// 如来自发布
            checkButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            downAgreeLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            topLayout.setBackgroundColor(Color.TRANSPARENT);
            counterText.setTextColor(Color.WHITE);
            topLine.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            downAgreeLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }

        activityContext = this;

        checkButton.setImageDrawable(activityContext.getResources()
                .getDrawable(R.drawable.big_image_check_selector));
        // This first listener toggles only item 0; onPageSelected replaces it with one bound to
        // the page being shown.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                int pictureInfoSize = pictureInfos.size();
                if (pictureInfoSize > 0) {
                    if (pictureInfos.get(0).isSelected) {

                        pictureInfos.get(0).isSelected = false;
                        checkButton.setImageDrawable(activityContext
                                .getResources()
                                .getDrawable(R.drawable.big_image_check_normal));
                        selectedCount = selectedCount - 1;
                    } else {
                        pictureInfos.get(0).isSelected = true;
                        checkButton
                                .setImageDrawable(activityContext
                                        .getResources()
                                        .getDrawable(
                                                R.drawable.big_image_check_selector));
                        selectedCount = selectedCount + 1;
                    }
                    okButton.setText("完成(" + selectedCount + ")");
                }

            }
        });
        pagerAdapter = new SelectPictureBigImageAdapter(activityContext,
                pictureInfos, fromSource);
        imagePager.setAdapter(pagerAdapter);
        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int index) {
                // State 0 is ViewPager's idle state, so image loading resumes only once scrolling
                // stops and is paused while dragging or settling.
                switch (index) {
                    case 0:
                        // 停止暂停加载图片
                        ImageLoader.getInstance().resume();
                        break;
                    default:
                        // 暂停加载图片
                        ImageLoader.getInstance().pause();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(final int pageIndex) {
                // 当滑动时，看选择状态
                if (pictureInfos.size() > pageIndex) {
                    final SelectPictureInfo info = pictureInfos.get(pageIndex);
                    if (info.isSelected) {
                        checkButton
                                .setImageResource(R.drawable.big_image_check_selector);
                    } else {
                        checkButton
                                .setImageResource(R.drawable.big_image_check_normal);
                    }

                    counterText.setText(pageIndex + 1 + "/" + urls.size());
                    // A new listener is bound on each page change and captures that page's index
                    // and entry; only the newest one stays on the button.
                    checkButton.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            if (info.isSelected) {
                                pictureInfos.get(pageIndex).isSelected = false;
                                checkButton
                                        .setImageDrawable(activityContext
                                                .getResources()
                                                .getDrawable(R.drawable.big_image_check_normal));
                                selectedCount = selectedCount - 1;
                            } else {
                                pictureInfos.get(pageIndex).isSelected = true;
                                checkButton
                                        .setImageDrawable(activityContext
                                                .getResources()
                                                .getDrawable(R.drawable.big_image_check_selector));
                                selectedCount = selectedCount + 1;
                            }
                            okButton.setText("完成(" + selectedCount + ")");
                        }
                    });
                    // Points the download button at the image of the page now shown.
                    DownImg(info.url);
                }
            }

        });
        // 判断跳转到那一页
        if (position > 0) {
            imagePager.setCurrentItem(position);
        } else {
            if (pictureInfos != null && pictureInfos.size() > 0) {
                DownImg(pictureInfos.get(0).url);
            }
        }
        backButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * Only installs a click listener; nothing is saved until the button is tapped and
     * write-storage permission is granted.
     */
    public void DownImg(final String url) {

        downloadText.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // 动态权限处理
                RxPermissionsUtil.get().init(BigImageActivity.this).requestWriteStorage(new OnPermissionListener() {
                    @Override
                    public void onSuccess() {
                        // 获取已加载的Bitmap
                        Bitmap bitmap = ImageLoader.getInstance()
                                .getMemoryCache().get(url);
                        if (bitmap == null) {
                            bitmap = ImageLoader.getInstance().loadImageSync(url);
                        }

                        // Saves into the "/JJBDownLoadImage/" folder; a null path means saving
                        // failed and a failure toast is shown.
                        String file_url = ImageUtils.saveBitmapAndScan(bitmap,
                                "/JJBDownLoadImage/");
                        if (file_url != null) {
                            showLongToast("保存成功至：" + file_url.toString());
                        } else {
                            showLongToast("保存失败");
                        }
                    }

                    @Override
                    public void onRefuse() {
                        BaseApp.showToast("授权后才能使用此功能");
                        PermissionPageUtils.GoToSetting(BigImageActivity.this);
                    }

                    @Override
                    public void onNext() {
                        BaseApp.showToast("授权后才能使用此功能");
                    }
                })
                ;
            }
        });
    }

    /**
     * 监听事件处理
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_picture_show_ok:
                finishWithSelection();
                break;
            default:
                break;
        }
    }

    /**
     * 完成选择并处理选中的图片
     */
    private void finishWithSelection() {
        // Collects the unselected positions in descending order, each added at index 0, so
        // removing one never shifts the positions still waiting. Example: unselected 1 and 3 give
        // [3, 1].
        List<Integer> seletedItem = new ArrayList<Integer>();
        if (pictureInfos.size() > 0) {
            // 得到未选中的Item位置，倒序保存以便删除
            for (int i = 0; i < pictureInfos.size(); i++) {
                if (pictureInfos.get(i).isSelected == false) {
                    seletedItem.add(0, i);
                }
            }
        } else {
            // With no pictures at all, the static selection is emptied.
            ImageSelectHelper.selectedImages.clear();
        }
        // 未选中数不超过已选列表时才删除

        int k;
        // Removes nothing when there are more unselected positions than entries in the static
        // selection.
        if (seletedItem.size() <= ImageSelectHelper.selectedImages.size()) {
            for (k = 0; k < seletedItem.size(); k++) {
                int del = seletedItem.get(k);
                // del is an int, so List.remove(int) removes by position rather than by value.
                ImageSelectHelper.selectedImages.remove(del);
            }
        }
        setResult(0x2be);
        this.finish();
    }
}
