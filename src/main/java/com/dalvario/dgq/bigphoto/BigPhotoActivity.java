/*
 * Shows one user's photos full screen in a swipeable pager, opening at a chosen index. The
 * launching intent supplies the user id and start index; BigPhotoBiz fetches the photo list and
 * returns raw JSON through getPhoto. That JSON is parsed into Photo entries, and every full-size
 * image is then requested from ImageLoader. Each finished download stores its bitmap by index and
 * rebuilds the pager, so pages fill in as images arrive. A text counter shows the current page
 * over the total.
 */
package com.dalvario.dgq.bigphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.entity.Photo;
import com.dalvario.dgq.dalvario.api.IntroduceApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图界面
 */
public class BigPhotoActivity extends CustomBaseActivity<BigPhotoBiz> implements View.OnClickListener,BigPhotoView{

    //布局文件对象
    private LinearLayout bigImageLayout;
    private TextView tipsText;
    private Button cancelButton;
    private ViewPager photoPager;
    private ImageView[] imageViews;
    /**
     * Indexed the same as photos. A slot stays null until its image finishes loading.
     */
    private Bitmap[] bitmaps;
    private int uid;
    /**
     * Starts as the index from the intent and follows every swipe, so each rebuild of the pager
     * returns to the page being viewed.
     */
    private int position;
    private List<Photo> photos;
    private IntroduceApi photoApi;

    @Override
    public BigPhotoBiz createBiz() {
        return new BigPhotoBiz(this);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dgq_big_photo;

    }

    @Override
    protected void initViews() {
        //得到各个控件的对象
        bigImageLayout = (LinearLayout) findViewById(R.id.ll_big_image);
        cancelButton = (Button)findViewById(R.id.btn_big_photo_cancel);
        photoPager = (ViewPager)findViewById(R.id.vp_photo_look);
        tipsText = (TextView) findViewById(R.id.tipsBox);
    }

    @Override
    protected void initEvents() {
        //获取数据
        Intent intent = getIntent();
        // Both extras default to 0 when absent, which opens the first page.
        uid = intent.getIntExtra("uid", 0);
        position = intent.getIntExtra("position", 0);

        photos = new ArrayList<Photo>();
        photoApi = new IntroduceApi();
        bigImageLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);


        //从网络获取照片
        mvpBiz.fetchPhotos(uid);
    }

    private void loadPhotos(){
        // The counter starts at "1/n" before any page is shown. Later it is updated only by page
        // changes.
        tipsText.setText("1/"+photos.size());
        // Sized from the parsed list, so an empty list gives zero pages and no loads.
        bitmaps = new Bitmap[photos.size()];
        imageViews = new ImageView[bitmaps.length];

        for (int i = 0; i < photos.size(); i++){
            // Loads run independently and may finish in any order. The index captured by each
            // listener keeps every bitmap in its own slot.
            loadPhoto(i);
        }
    }

    /**
     * 根据索引位置加载需要查看的大图
     * @param index
     */
    private void loadPhoto(final int index){
        String fullPhoto = photos.get(index).fullPhoto;

        ImageLoader.getInstance().loadImage(fullPhoto, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A failed, cancelled or null load leaves its slot null and does not rebuild the
                // pager.
                if (loadedImage != null){
                    bitmaps[index] = loadedImage;
                    // Called once per successful image, so the adapter is recreated each time
                    // another bitmap lands.
                    showPager();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private  void showPager(){
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return bitmaps.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BigPhotoActivity.this);
                // A slot that has not loaded yet is set as a null bitmap, so that page stays blank
                // until a later rebuild.
                imageView.setImageBitmap(bitmaps[position]);
                container.addView(imageView);
                return  imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };

        photoPager.setAdapter(adapter);
        // Restores the tracked page after each rebuild. For example, a user viewing page 4 of 5
        // (position 3) stays there when another image arrives.
        photoPager.setCurrentItem(position);
        photoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                BigPhotoActivity.this.position = index;
                // Converts the zero-based index into a one-based counter. For example, index 2 of
                // 5 bitmaps shows "3/5".
                tipsText.setText((index + 1) + "/" + bitmaps.length);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.btn_big_photo_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        setContentView(R.layout.dgq_null_act);
        super.onDestroy();
    }

    @Override
    public void getPhoto(Object data) {
        photos.clear();
        // The cleared list is passed in for parsing, and the returned list replaces the field
        // before the arrays are sized from it.
        photos = photoApi.parsePhotos(data,photos);
        loadPhotos();
    }

    @Override
    public void showToast(String e) {
        showShortToast(e);
    }
}
