/*
 * Full-screen image pager where the user checks or unchecks pictures and then confirms the choice.
 * initEvents reads the mode from the launching Intent: in select mode the pager shows every item
 * from the BaseApp data table selectPicture, and in view mode it shows only the passed item. Each
 * toggle keeps selectedCount, the item's isChecked flag and resultItems in step. Confirming
 * publishes the result to the AbumBigImage table and to ImageSelectHelper.selectedImages, then
 * finishes with result code 229. Tapping an image slides the top and bottom bars out or back in.
 */
package com.dalvario.dgq;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.dgq.adapter.ImagePagerAdapter;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.select.ImageItem;
import com.dalvario.dgq.util.select.ImageSelectHelper;
import com.dalvario.widget.common.StateButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description: 图片浏览界面
 */
public class AbumBigImageActivity extends CustomBaseActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private ImageView btn_back;
	/**
	 * 选择的图片
	 */
	private List<ImageItem> selectedItems;// 存入Viewpager里的数据
	/**
	 * 点击中间箭头选择的图片
	 */
	private List<ImageItem> resultItems;// 点击OK按钮后本页面存入全局变量里面的数据
	/**
	 * 已发的图片
	 */
	private List<ImageItem> postedItems;

	private ImagePagerAdapter mAdapter;
	private ImageView ib_arrow;
	private TextView tv_back;
	/**
	 * True by default (select mode), where every item from the data table is paged; false pages
	 * only the Intent's item and counts it as an addition to postedItems.
	 */
	private boolean isSelect;
	private StateButton tv_picture_show_ok;// 确认button
	private BaseApp app;// 数据传递到Activity上
	private ImageItem currentItem;// 本页面当前的图片
	/**
	 * Seeded from the Intent, replaced by the item's select_id when isPost is false, and updated
	 * in onPageSelected; onClick toggles the item at this index.
	 */
	private int position = 0;// 点击跳转到本页面的, 图片的位置
	private RelativeLayout rl_top;
	private RelativeLayout rl_bottom;
	private ObjectAnimator topAnimator;
	private ObjectAnimator bottomAnimator;
	/**
	 * Flipped only when topAnimator ends, so a tap during the 400 ms slide still sees the previous
	 * state.
	 */
	private boolean isBarHidden;
	private View choose;
	private boolean isPost;
	private Collection<? extends ImageItem> collection;
	/**
	 * Checked at confirm time against the final list size; it defaults to 6 when the Intent omits
	 * it.
	 */
	private int maxPic;

	@Override
	protected void setStartusBar() {
		mImmersionBar
				.fitsSystemWindows(true)
				.statusBarColor(R.color.black)
				.init();
	}

	@Override
	protected void initViews() {
		ib_arrow = (ImageView) findViewById(R.id.ib_arrow);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		tv_back = (TextView) findViewById(R.id.tv_back);
		mViewPager = (ViewPager) findViewById(R.id.vp_big_image_show);
		tv_picture_show_ok = (StateButton) findViewById(R.id.tv_picture_show_ok);
		ib_arrow.setVisibility(View.VISIBLE);
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		rl_bottom = (RelativeLayout) findViewById(R.id.rl_picture_show_bottom);
		choose = findViewById(R.id.choose);

	}

	/**
	 * Moves by one on each toggle; a value of zero blocks confirmation.
	 */
	private int selectedCount = 0;// 已选择的图片数量

	@Override
	protected void initEvents() {

		//判断是点击了查看大图，还是点击了选择图片
		Intent intent = getIntent();
		isSelect = intent.getBooleanExtra("isSelect", true);

		//判断跳转到本页面，是不是点击了选择图片。是->当前的图片全部显示，不是，只显示当前图片
		currentItem = (ImageItem) intent.getSerializableExtra("item");

		//最多选择的图片数量
		maxPic = getIntent().getIntExtra("maxPic", 6);
		isPost = intent.getBooleanExtra("isPost", false);
		position = intent.getIntExtra("position", 0);//点击跳转页面时，图片所坐的位置
		// When isPost is false, the start page comes from the item's select_id instead of the
		// position extra.
		if (!isPost) {//是查看大图过来的

			if (currentItem != null) {
				position = currentItem.select_id;//点击查看大图的位置
			}
		}

		resultItems = new ArrayList<ImageItem>();//点击OK按钮，本页面，存入全局变量里面的数据
		app = BaseApp.getInstance();//数据传递到Activity上
		selectedItems = new ArrayList<ImageItem>();//存入Viewpager里的数据
		resultItems = new ArrayList<ImageItem>();
		postedItems = new ArrayList<ImageItem>();//已发的图片
		// postedItems receives the whole collection in both modes, while the pager list receives
		// it only in select mode.
		Object ret = app.getDataTable("selectPicture", true);
		if (ret != null) {
			collection = (Collection<? extends ImageItem>) ret;
			if (isSelect) {
				selectedItems.addAll(collection);//存入Viewpager里的数据
			}
			 postedItems.addAll(collection);//已发的图片
		}
		// Select mode starts with every paged item counted and copied into resultItems, so three
		// items give 完成(3). View mode starts at zero with the button in its disabled style.
		if (isSelect) {
			selectedCount = selectedItems.size();
			tv_back.setText(position + 1 + "/" + selectedItems.size());
			tv_picture_show_ok.setText("完成" + "(" + selectedCount + ")");

			ib_arrow.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.big_image_selecter));
		} else {
			tv_back.setVisibility(View.GONE);//点击查看大图，不需要显示图片的总数量
			selectedCount = 0;
			selectedItems.add(currentItem);
			tv_picture_show_ok.setText("完成");
			ib_arrow.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.big_image_check_normal));
		}

		if (isSelect) {
			resultItems.addAll(selectedItems);//resultItems  点击OK后，存入全局变量里面的数据
		}
		updateOkButton(isSelect);

		ib_arrow.setOnClickListener(this);
		choose.setOnClickListener(this);
		//添加适配器
		mAdapter = new ImagePagerAdapter(context, selectedItems);
		mViewPager.setAdapter(mAdapter);//设置大图适配器
		if (isSelect)
			mViewPager.setCurrentItem(position);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int page) {//页面选中

				// Each page change replaces the arrow and choose listeners with closures bound to
				// this page, so later taps toggle that page directly instead of going through
				// onClick. The start page is set before this listener is added, so until the first
				// swipe, taps go to onClick.
				if (selectedItems.size() > page) {
					position = page;
					final ImageItem item = selectedItems.get(page);//图片实体
					if (item.isChecked) {
						ib_arrow.setImageResource(R.drawable.big_image_selecter);//选中图标
					} else {
						ib_arrow.setImageResource(R.drawable.big_image_check_normal);//未选择图标
					}
					tv_back.setText((page + 1) + "/" + selectedItems.size());//设置翻页显示的页码
					//箭头点击事件

					ib_arrow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// item and selectedItems.get(page) are the same object, so the flag
							// written below is what the next tap reads.
							if (item.isChecked) {//如果当前已经选中->未选状态
								selectedItems.get(page).isChecked = false;
								ib_arrow.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.big_image_check_normal));//显示中间是未选状态
								selectedCount--;
								resultItems.remove(selectedItems.get(page));//点击未选状态->移除掉这张图片
							} else {//如果是未选状态->选中状态
								selectedItems.get(page).isChecked = true;
								ib_arrow.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.big_image_selecter));
								selectedCount++;
								resultItems.add(selectedItems.get(page));//存入全局变量list中
							}

							if (selectedCount > 0) {//如果选择图片数量大于0
								tv_picture_show_ok.setText("完成" + "(" + selectedCount + ")");
								updateOkButton(true);
							} else {
								tv_picture_show_ok.setText("完成");
								updateOkButton(false);
							}
						}
					});

					//choose点击事件
					choose.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (item.isChecked) {//如果当前已经选中->未选状态
								selectedItems.get(page).isChecked = false;
								ib_arrow.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.big_image_check_normal));//显示中间是未选状态
								selectedCount--;
								resultItems.remove(selectedItems.get(page));//点击未选状态->移除掉这张图片
							} else {//如果是未选状态->选中状态
								selectedItems.get(page).isChecked = true;
								ib_arrow.setImageDrawable(context.getResources()
										.getDrawable(R.drawable.big_image_selecter));
								selectedCount++;
								resultItems.add(selectedItems.get(page));//存入全局变量list中
							}

							if (selectedCount > 0) {//如果选择图片数量大于0
								tv_picture_show_ok.setText("完成" + "(" + selectedCount + ")");
								updateOkButton(true);
							} else {
								tv_picture_show_ok.setText("完成");
								updateOkButton(false);
							}
						}
					});
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override

			public void onPageScrollStateChanged(int state) {
				// State 0 is ViewPager's idle state: image loading resumes when scrolling stops
				// and is paused while dragging or settling.
				switch (state) {
					case 0:
						ImageLoader.getInstance().resume();
						break;
					default:
						ImageLoader.getInstance().pause();
						break;
				}
			}

		});
		//展示全屏
		mAdapter.setOnImageClickListener(new ImagePagerAdapter.OnImageClickListener() {
			@Override
			public void onImageClick(View view) {
				// When the bars are hidden, the two animators swap bars and slide each one back
				// from 50 dp off-screen to 0. Otherwise the top bar moves up and the bottom bar
				// moves down by 50 dp.
				if (isBarHidden) {
					bottomAnimator.setTarget(rl_top);
					bottomAnimator.setFloatValues(-DensityUtil.dpToPx(50.0F), 0);
					topAnimator.setTarget(rl_bottom);
					topAnimator.setFloatValues(DensityUtil.dpToPx(50.0F), 0);
				} else {
					topAnimator.setTarget(rl_top);
					topAnimator.setFloatValues(0, -DensityUtil.dpToPx(50.0F));
					bottomAnimator.setTarget(rl_bottom);
					bottomAnimator.setFloatValues(0, DensityUtil.dpToPx(50.0F));
				}
				topAnimator.start();
				bottomAnimator.start();
			}
		});

		// Both animators are created with the hide direction and run for 400 ms; onImageClick
		// overwrites their targets and values before every start.
		topAnimator = ObjectAnimator.ofFloat(rl_top, "translationY",
				0, -DensityUtil.dpToPx(50.0F))
				.setDuration(400);
		bottomAnimator = ObjectAnimator.ofFloat(rl_bottom, "translationY",
				0, DensityUtil.dpToPx(50.0F))
				.setDuration(400);
		topAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				if (isBarHidden) {
					isBarHidden = false;
				} else {
					isBarHidden = true;
				}
			}
		});
		btn_back.setOnClickListener(this);
		tv_picture_show_ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.rl_picture_show_down:
			case R.id.tv_picture_show_ok://确认选择图片按钮
				if (selectedCount == 0) {
					showShortToast("您还没有选择图片哦");
				} else {
					// Confirm is also refused once the final result would hold more than maxPic
					// items, e.g. 7 items with maxPic 6.
					int finalCount = isSelect ? resultItems.size() : postedItems.size() + resultItems.size();
					if (finalCount > maxPic) {
						showShortToast("最多选择" + maxPic + "张照片");
						return;
					}

					// Select mode publishes only resultItems. View mode appends any checked item
					// to postedItems and publishes that combined list, while ImageSelectHelper
					// still receives resultItems alone.
					if (isSelect) {
						BaseApp.getInstance().setDataTable("AbumBigImage", resultItems);
					} else {

						if (resultItems.size() > 0) {
							postedItems.addAll(resultItems);
						}
						BaseApp.getInstance().setDataTable("AbumBigImage", postedItems);
					}
					returnSelection();
				}
				break;
			// choose has no handling of its own and falls through to the arrow case.
			case R.id.choose://中间的复选框

			case R.id.ib_arrow:
				if (isSelect) {
					if (selectedItems.size() > 0) {
						// The toggle acts on position, which is the start page or the last page
						// reported by onPageSelected.
						if (selectedItems.get(position).isChecked) {//如果当前已经选中->未选状态
							selectedItems.get(position).isChecked = false;
							ib_arrow.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.big_image_check_normal));//显示中间是未选状态
							selectedCount--;
							resultItems.remove(selectedItems.get(position));//点击未选状态->移除掉这张图片
						} else {//如果是未选状态->选中状态
							selectedItems.get(position).isChecked = true;
							ib_arrow.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.big_image_selecter));
							selectedCount++;
							resultItems.add(selectedItems.get(position));//存入全局变量list中
						}
						if (selectedCount == 0) {
							tv_picture_show_ok.setText("完成");
							updateOkButton(false);
						} else {
							tv_picture_show_ok.setText("完成" + "(" + selectedCount + ")");
							updateOkButton(true);

						}
					}
				} else {
					if (selectedItems.size() > 0) {
						// View mode holds a single item, so index 0 is used: checking it sets the
						// text to 完成(1), and unchecking removes the only entry in resultItems.
						if (selectedItems.get(0).isChecked) {//如果当前已经选中->未选状态
							ib_arrow.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.big_image_check_normal));
							selectedItems.get(0).isChecked = false;
							resultItems.remove(0);
							updateOkButton(false);
							tv_picture_show_ok.setText("完成");
							selectedCount--;
						} else {//如果是未选状态->选中状态
							ib_arrow.setImageDrawable(context.getResources()
									.getDrawable(R.drawable.big_image_selecter));
							selectedItems.get(0).isChecked = true;
							resultItems.add(selectedItems.get(0));
							updateOkButton(true);
							selectedCount++;
							tv_picture_show_ok.setText("完成(1)");
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Restyles only: the enabled look has a distinct pressed colour, while the disabled look uses
	 * the same background for normal and pressed. Clicks still reach onClick, which does its own
	 * check on selectedCount.
	 */
	private void updateOkButton(boolean isSelectable) {
		if (isSelectable) {
			tv_picture_show_ok.setNormalStrokeWidth(0);
			tv_picture_show_ok.setNormalBackgroundColor(Color.parseColor("#046fdb"));
			tv_picture_show_ok.setNormalTextColor(Color.parseColor("#ffffff"));
			tv_picture_show_ok.setPressedStrokeWidth(0);
			tv_picture_show_ok.setPressedBackgroundColor(Color.parseColor("#4a8ae1"));
			tv_picture_show_ok.setPressedTextColor(Color.parseColor("#ffffff"));
		} else {
			tv_picture_show_ok.setNormalStrokeWidth(0);
			tv_picture_show_ok.setNormalBackgroundColor(Color.parseColor("#a1a1a1"));
			tv_picture_show_ok.setNormalTextColor(Color.parseColor("#ffffff"));
			tv_picture_show_ok.setPressedStrokeWidth(0);
			tv_picture_show_ok.setPressedBackgroundColor(Color.parseColor("#a1a1a1"));
			tv_picture_show_ok.setPressedTextColor(Color.parseColor("#ffffff"));
		}
	}

	private boolean finishing;

	/**
	 * Replaces the shared ImageSelectHelper list with this screen's result and sets finishing so
	 * the finish override skips its reset.
	 */
	private void returnSelection() {
		ImageSelectHelper.selectedImages.clear();
		ImageSelectHelper.selectedImages.addAll(resultItems);
		finishing = true;
		setResult(229);
		finish();
	}

	@Override
	public void finish() {
		// Unless returnSelection set finishing, leaving the screen (btn_back or the back key)
		// first sets isChecked on every item still in ImageSelectHelper.selectedImages.
		if (finishing) {
			super.finish();
		} else {

			for (ImageItem imageItem : ImageSelectHelper.selectedImages) {
				imageItem.isChecked = true;
			}
			super.finish();
		}

	}

	@Override
	protected int getLayoutID() {
		return R.layout.abum_big_image;
	}
}
