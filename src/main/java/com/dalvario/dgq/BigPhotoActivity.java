/*
 * Full-screen pager over the photos returned for the uid in the launch intent, opened at the
 * intent's position. loadPhotos fetches the list and showPhotos parses it; loadBitmaps then sizes
 * the bitmap array to the photo count and requests every image through ImageLoader. Each completed
 * image is stored at its own index and the pager is rebuilt with a fresh adapter, so pages fill in
 * as their bitmaps arrive. A page-change listener keeps position and the N/total indicator
 * current.
 */
package com.dalvario.dgq;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvario.anxindagongwang.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.entity.Photo;
import com.dalvario.dgq.net.ApiUrls;
import com.dalvario.dgq.net.ResponseListener;
import com.dalvario.dgq.net.RequestSender;
import com.dalvario.dgq.data.parser.EditorialParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图界面
 */
public class BigPhotoActivity extends BaseActivity implements OnClickListener {
	private LinearLayout imageLayout; // 图片布局
	private Button cancelButton;// 取消按钮
	private ViewPager photoPager; // viewpager
	private EditorialParser photoModel; // 话题图片数据model
	private List<Photo> photos; // 图片列表
	private ImageView[] imageViews; // 图片显示数组
	private Bitmap[] bitmaps; // Bitmap数组
	private TextView pageIndicator; // 当前页标识
	/**
	 * position starts as the page from the intent and then follows the page the user is on, so
	 * each pager rebuild returns to it.
	 */
	private int position,uid; // 位置

	/**
	 * onCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_big_photo);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		imageLayout = (LinearLayout) findViewById(R.id.ll_big_image);
		cancelButton = (Button) findViewById(R.id.btn_big_photo_cancel);
		photoPager = (ViewPager) findViewById(R.id.vp_photo_look);
		pageIndicator = (TextView) findViewById(R.id.tipsBox);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		uid=intent.getIntExtra("uid", 0);
		position = intent.getIntExtra("position", 0);
		photos = new ArrayList<Photo>();
		photoModel =new EditorialParser();
		imageLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		loadPhotos();
	}

	/**
	 * 网络获取图片数据
	 */
	private void loadPhotos() {
		RequestSender.send(ApiUrls.getPhotos(uid), new ResponseListener() {
			@Override
			public void onSuccess(int status, String message, Object obj) {
				showPhotos(obj);
			}

			@Override
			public void onFailure(int status, String message, Object obj) {
				showMessage(message);
			}

			@Override
			public void onError(int status, String message, Object obj) {
				// Error and cancel still pass their payload to showPhotos, the same as success.
				showPhotos(obj);
			}

			@Override
			public void onCancel(int status, String message, Object obj) {
				showPhotos(obj);
			}
		});
	}

	/**
	 * 获取到图片数据后对图片的处理
	 */
	private void showPhotos(Object obj) {
		// The list is cleared before parsing so the parser fills it from scratch; its return value
		// replaces the field.
		photos.clear();
		photos = photoModel.parsePhotos(obj, photos);
		loadBitmaps();
	}

	/**
	 * 下载相应的Bitmap
	 */
	private void loadBitmaps() {
		// The indicator starts at page 1 of the photo count, e.g. 1/5 for five photos, until a
		// page is selected.
		pageIndicator.setText("1/" + photos.size());
		// bitmaps has one slot per photo and getCount returns its length, so the pager has one
		// page per photo; a slot stays null until its image loads.
		bitmaps = new Bitmap[photos.size()];
		imageViews = new ImageView[bitmaps.length];
		for (int i = 0; i < photos.size(); i++) {
			loadPhoto(i);
		}
	}

	/**
	 * 加载指定位置的图片
	 */
	private void loadPhoto(final int index) {
		String url = photos.get(index).fullPhoto;
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					final Bitmap loadedImage) {
				// Loads can finish in any order; writing to bitmaps[index] keeps each image on its
				// own page. A failed or cancelled load leaves its slot null, so that page shows an
				// empty view.
				if (loadedImage != null) {
					// 异步可能不确定，指定位置装入图片
					bitmaps[index] = loadedImage;
					// Each completed image rebuilds the adapter; with three photos setupPager runs
					// up to three times, each time jumping back to position.
					setupPager();
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}

	/**
	 * 通过适配器显示图片
	 */
	private void setupPager() {
		PagerAdapter pagerAdapter = new PagerAdapter() {
			/**
			 * 要显示的条目有多少个
			 */
			@Override
			public int getCount() {
				return bitmaps.length;
			}

			/**
			 * 判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 原来预计的对象。
			 */
			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// instantiateItem returns the ImageView itself as the page key, so an identity
				// comparison is enough.
				return arg0 == arg1 ;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
			}

			/**
			 * 获得相应位置上的视图
			 */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is made on each call; a slot that is still null gives an empty
				// page.
				ImageView imageView = new ImageView(BigPhotoActivity.this);
				imageView.setImageBitmap(bitmaps[position]);
				container.addView(imageView);
				return imageView;
			}
		};
		photoPager.setAdapter(pagerAdapter);
		photoPager.setCurrentItem(position);
		photoPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// 显示当前页
				position = arg0;
				// Pages are zero-based, so index 2 of five photos displays 3/5.
				pageIndicator.setText((arg0 + 1) + "/" + bitmaps.length);
			}
		});
	}

	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the cancel button closes the screen; a tap on the image layout reaches the default
		// branch and does nothing.
		case R.id.btn_big_photo_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * onDestroy
	 */
	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
