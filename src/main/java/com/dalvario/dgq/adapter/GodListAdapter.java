/*
 * Binds a list of NumyphOrMangodInfo entries to rows of a waterfall XListView, and also serves as
 * that list's scroll listener. getView fills each recycled row through a ViewHolder. When the
 * viewer's sex matches the list's sex, isSelf is false and listType is 0, it shows an upload slot
 * in place of row 0; rows that belong to the viewer get their own styling. Taps go through
 * ItemClickListener, which opens the upload, big-image, scoring, scorer-list or profile screens,
 * passing the sex, fsid and qi set beforehand. Scroll callbacks record the visible window, reload
 * that window's images when scrolling stops, and ask the list to load more at the bottom.
 */
package com.dalvario.dgq.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.business_dgq.bean.NumyphOrMangodInfo;
import com.dalvario.dgq.ExamineBigImgActivity;
import com.dalvario.dgq.GiveMeMarkLIsitActivity;
import com.dalvario.dgq.GodGiveMarkActivity;
import com.dalvario.dgq.GodUploadPhotoActivity;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.imageloader.ImageCache;
import com.dalvario.dgq.imageloader.ImageOptions;
import com.dalvario.dgq.personalcenter.view.PersionalCenterActivity;
import com.dalvario.dgq.view.RoundImageView;
import com.dalvario.dgq.view.ScaleImageView;
import com.dalvario.dgq.view.icon.AvatarDefaults;
import com.dalvario.widget.waterpull.PLA_AbsListView;
import com.dalvario.widget.waterpull.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GodListAdapter extends BaseAdapter implements PLA_AbsListView.OnScrollListener {
	// item对象
	private static class ViewHolder {
		/**
		 * Views are looked up once per inflated row and kept as that row's tag, so recycled rows
		 * skip findViewById.
		 */
		LinearLayout uploadView;
		LinearLayout godItemView;
		Button uploadButton;
		LinearLayout ageLayout;

		ImageView cameraImage;
		ImageView sexIcon;
		ScaleImageView godImage;
		RoundImageView avatarImage;

		LinearLayout giveMarkLayout;// 我的主页打分布局
		TextView giveMarkText;// 我的主页打分
		LinearLayout giveMarkParent;

		TextView nicknameText;
		TextView ageText;
		TextView locationText;
		TextView scoreText;
		TextView giveMarkCount;
		TextView myRank;
	}

	private XListView listView;
	/**
	 * Held by reference, not copied: getCount and getView read the caller's list directly, so the
	 * caller must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<NumyphOrMangodInfo> infos;
	private Context context;
	private Handler handler;
	/**
	 * Only 0 lets row 0 become the upload slot.
	 */
	private int listType = 0;
	int userSex = -1;
	/**
	 * Set by onScrollStateChanged: false at state 0, true at states 1 and 2.
	 */
	public boolean isScrolling = false;
	/**
	 * When the viewer's sex equals sex, false turns row 0 into the upload slot (given listType 0),
	 * while true treats row 0 as the viewer's own entry.
	 */
	boolean isSelf = false;//是否为自己可见
	private Bitmap placeholderBitmap = null;
	List<Map<String, Object>> dataList = new ArrayList<>();
	BaseApp baseApp;
	/**
	 * A value of 0 sends fromrank=true to the big-image screen; any other value sends false.
	 */
	int fromRank;

	/**
	 * 构造时会调用listView.setOnScrollListener(this)
	 * 
	 * @param context
	 * @param infos
	 * @param listView
	 * @param fromRank
	 *            --从哪过来的。大神榜为0
	 */
	public GodListAdapter(Context context,
			ArrayList<NumyphOrMangodInfo> infos, XListView listView,
			int fromRank) {
		// The cast inside initContext fails with ClassCastException unless the application object
		// is a BaseApp.
		initContext(context);
		this.context = context;
		this.infos = infos;
		this.listView = listView;
		// This registration is what feeds firstVisibleItem, lastVisibleItem and totalItemCount
		// through onScroll; without it, visible-image reloads and load-more never fire.
		this.listView.setOnScrollListener(this);
		this.fromRank = fromRank;
	}

	private void initContext(Context context) {
		this.context = context;
		this.baseApp = (BaseApp) context.getApplicationContext();
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	/**
	 * List-level values that ItemClickListener passes on as extras. sex also picks the avatar
	 * loader and fallback, and is compared with the viewer's sex to choose the upload slot and
	 * own-entry rows. All three stay 0 until their setters run.
	 */
	private int sex, fsid, qi;

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setFsid(int fsid) {
		this.fsid = fsid;
	}

	public void setQi(int qi) {
		this.qi = qi;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.dgq_nymph_and_god_item, null);

			holder.cameraImage = (ImageView) convertView.findViewById(R.id.iv_camera_god);
			holder.uploadButton = (Button) convertView.findViewById(R.id.btn_upload_photo);
			holder.uploadView = (LinearLayout) convertView.findViewById(R.id.ll_god_item_upload_view);
			holder.godItemView = (LinearLayout) convertView.findViewById(R.id.ll_god_item_view);
			holder.godImage = (ScaleImageView) convertView.findViewById(R.id.iv_god_item_image);
			holder.avatarImage = (RoundImageView) convertView.findViewById(R.id.iv_include_god_user_head_image);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_include_god_head_user_nickname);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.iv_god_head_user_sex);
            holder.ageLayout = (LinearLayout) convertView.findViewById(R.id.ll_god_head_user_age);
            holder.ageText =(TextView)convertView.findViewById(R.id.tv_god_head_user_age);

			holder.locationText = (TextView) convertView.findViewById(R.id.tv_include_god_head_bottom_location);
			holder.scoreText = (TextView) convertView.findViewById(R.id.tv_god_score_value);
			holder.giveMarkCount = (TextView) convertView.findViewById(R.id.tv_god_give_mark_count);
			holder.myRank = (TextView) convertView.findViewById(R.id.tv_god_my_rank);
			holder.giveMarkLayout = (LinearLayout) convertView.findViewById(R.id.ll_give_mark);
			holder.giveMarkText = (TextView) convertView.findViewById(R.id.tv_give_mark);
			holder.giveMarkParent = (LinearLayout) convertView.findViewById(R.id.ll_give_mark_parent);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Read even for the upload slot, because the click listener below needs an entry for every
		// position; position must be below infos.size().
		NumyphOrMangodInfo info = infos.get(position);
		/**
		 * 第一项、性别相同、非自己可见且列表类型为0时，显示上传入口
		 */
		if (position == 0 && BaseApp.userBaseInfos.sex == sex && isSelf == false
				&& listType == 0) {
			holder.uploadView.setVisibility(View.VISIBLE);
			holder.godItemView.setVisibility(View.GONE);
			holder.cameraImage.setImageResource(R.drawable.camera_god);
		} else {
			holder.uploadView.setVisibility(View.GONE);
			holder.godItemView.setVisibility(View.VISIBLE);
			String minPicFull = info.minPicFull;
			// The tag is the thumbnail URL followed by thid. loadVisibleImages finds this view
			// again with findViewWithTag using the same concatenation, so both must match; a null
			// URL gives the text null followed by thid.
			holder.godImage.setTag(minPicFull + info.thid);
			if(info.users != null){
				String fullAvatar = info.users.fullAvatar;
				if(minPicFull!=null)
					minPicFull.equals("");
				if(fullAvatar!=null&&!fullAvatar.equals(""))
					holder.avatarImage.setTag(fullAvatar + info.thid);
				loadAvatar(holder.avatarImage,fullAvatar);
			}
			holder.scoreText.setText(""+info.currScore);
			loadGodImage(holder.godImage, minPicFull, info.minWidth, info.minHeight);

			// The nickname and age below are read from info.users only when it is set.
			if (info.users != null) {
			// Names longer than six characters are shown as their first seven characters plus
			// three dots; for example, a nine-character name shows seven characters and an
			// ellipsis.
			holder.nicknameText.setText(info.users.nickname.length() > 6 ? info.users.nickname
					.substring(0, 7) + "..." : info.users.nickname);
			holder.nicknameText.setTextSize(13);
			holder.nicknameText.setTextColor(context.getResources().getColor(R.color.dgq_color_333333));
			holder.ageLayout.setVisibility(View.GONE);
			// An age of 0 is treated as unknown and hides the age text.
			if (info.users.age==0)
				holder.ageText.setVisibility(View.GONE);
			else
				holder.ageText.setText(""+info.users.age);
			}
			holder.locationText.setText(info.city);

            // Below ten scorers, the rank line shows how many more are needed, computed as 10 -
            // member (7 scorers shows 3); from ten scorers on, it shows info.top.
            if (info.member < 10) {
                holder.myRank.setText("\u6392\u540d:\u5dee" + (10 - info.member) + "\u4eba\u6253\u5206");
            } else {
                holder.myRank.setText("\u6392\u540d:" + info.top);
            }
			holder.giveMarkCount.setText(info.member + "\u4eba\u6253\u5206");
			// 为自己
			if ((position == 0 && BaseApp.userBaseInfos.sex == sex && isSelf)
					|| BaseApp.userBaseInfos.uid == info.uid) {

				holder.giveMarkLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_blue);
				holder.giveMarkText.setText("\u8c01\u7ed9\u6211\u6253\u5206");
				holder.giveMarkText.setTextColor(Color.WHITE);
				// For the viewer's own entry the two texts trade places: giveMarkCount gets the
				// rank line under the same ten-scorer rule, and myRank gets the scorer count.
				if (info.member < 10) {
                    holder.giveMarkCount.setText("\u6392\u540d:\u5dee" + (10 - info.member) + "\u4eba\u6253\u5206");
                } else {
                    holder.giveMarkCount.setText("\u6392\u540d:" + info.top);
                }
				holder.myRank.setText(info.member + "\u4eba\u6253\u5206");
			} else {
				// An isGrade of 0 means the viewer has not scored this entry yet, which gives a
				// blue active button; any other value gives a gray, muted one.
				if (info.isGrade == 0) {
					holder.giveMarkLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_blue);
					holder.giveMarkText.setText("\u6253\u5206");
					holder.giveMarkText.setTextColor(Color.WHITE);
				} else {
					holder.giveMarkLayout.setBackgroundResource(R.drawable.dgq_canvas_bg_rectangle_gray);
					holder.giveMarkText.setText("\u5df2\u6253\u5206");
					holder.giveMarkText.setTextColor(Color.GRAY);
				}
			}
		}
		// A new listener is made on every bind and captures this position, entry and holder, so a
		// recycled view always acts on the item it currently shows.
		ItemClickListener clickListener = new ItemClickListener(position, info, holder);
		holder.uploadButton.setOnClickListener(clickListener);
		holder.giveMarkLayout.setOnClickListener(clickListener);
		holder.giveMarkText.setOnClickListener(clickListener);
		holder.uploadButton.setOnClickListener(clickListener);
		holder.godImage.setOnClickListener(clickListener);
		holder.giveMarkParent.setOnClickListener(clickListener);
		holder.avatarImage.setOnClickListener(clickListener);
		return convertView;
	}

	private void listenForGrade(final NumyphOrMangodInfo info) {
		// With no Looper argument, this Handler binds to the calling thread's Looper, which is the
		// main thread when called from onClick. Each call replaces the adapter's previous handler.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A message with what 0 reports a finished grade. The scorer count rises by one,
				// isGrade takes the bundle's is_grade value, and notifyDataSetChanged redraws the
				// row with its new button state and count.
				if (msg.what == 0) {
					Bundle bundle = msg.getData();
					int isGrade = bundle.getInt("is_grade");
					info.member = info.member + 1;
					info.isGrade = isGrade;
					notifyDataSetChanged();
				}
			}
		};
		BaseApp.getInstance().setHandler(handler);
	}

	/** 按图片宽高等比例缩放大图 */
	private void loadGodImage(ScaleImageView image, String url, int width, int height) {
		// Width and height arrive in dp and are converted to pixels, then set on the
		// ScaleImageView before any bitmap, so the view has the image's scaled size in advance.
		int scaleWidth = DensityUtil.dpToPx(width);
		int scaleHeight = DensityUtil.dpToPx(height);
		image.setImageWidth(scaleWidth);
		image.setImageHeight(scaleHeight);
		// A cached bitmap is shown at once; otherwise Universal Image Loader fetches it
		// asynchronously. An Exception or OutOfMemoryError falls back to the default post photo.
		Bitmap bmp = ImageCache.findCachedBitmap(url);
		if (bmp != null) {
			image.setImageBitmap(bmp);
		} else {
			try {
				ImageLoader.getInstance().displayImage(url, image, ImageOptions.getPlainLoader().getDisplayOptions(), ImageOptions.getPlainLoader().getListener());
			} catch (Exception | OutOfMemoryError e) {
				image.setImageBitmap(AvatarDefaults.getPostPhoto(context));
			}
		}
	}

	private void loadAvatar(RoundImageView imageView, String url) {
		Bitmap bmp = ImageCache.findCachedBitmap(url);
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		} else {
			try {
				// The display options and the fallback avatar are both chosen by the list's sex,
				// not by the entry's sex.
				ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
			} catch (Exception | OutOfMemoryError e) {
				imageView.setImageBitmap(AvatarDefaults.getDefaultAvatar(context, sex));
			}
		}
	}

	class ItemClickListener implements View.OnClickListener {
		// Item、item索引位置
		private NumyphOrMangodInfo info;
		private int position;
		private ViewHolder holder;
		private Intent intent;

		public ItemClickListener(int position,
				NumyphOrMangodInfo info, ViewHolder holder) {
			this.info = info;
			this.position = position;
			this.holder = holder;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// The click is reported to Sensors Analytics before dispatch, so every tapped view is
			// tracked, even those with no matching case.
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
			
			// Dispatch is by view id. The upload button, the thumbnail and the avatar each have
			// their own case, and the three scoring views share one.
			switch (v.getId()) {
			case R.id.btn_upload_photo:
				intent = new Intent(context, GodUploadPhotoActivity.class);
				intent.putExtra("fsid", fsid);
				intent.putExtra("sex", sex);
				intent.putExtra("qi", qi);
				context.startActivity(intent);
				break;
			case R.id.iv_god_item_image://大神图片点击
				//获取数据
				ArrayList<NumyphOrMangodInfo> data = (ArrayList<NumyphOrMangodInfo>) infos.clone();
				baseApp.setDataTable("godDatas", data);

				intent = new Intent(context, ExamineBigImgActivity.class);
				intent.putExtra("position", position);
				intent.putExtra("isImage", isSelf);
				intent.putExtra("fsid", fsid);
				intent.putExtra("thid", info.thid);
				if(fromRank==0){
					intent.putExtra("fromrank", true);
				}else{
					intent.putExtra("fromrank", false);
				}
				intent.putExtra("sex", sex);
				intent.putExtra("qi", qi);
				context.startActivity(intent);
				break;
			case R.id.ll_give_mark_parent:
			case R.id.tv_give_mark:
			case R.id.ll_give_mark: //排名点击
				// 是自己
				if ((position == 0 && BaseApp.userBaseInfos.sex == sex && isSelf)
						|| BaseApp.userBaseInfos.uid == info.uid) {
					// Fewer than ten scorers only shows a toast; from ten on, the scorer list
					// opens with the entry's picture, score, rank and count.
					if (info.member < 10) {
						Toast.makeText(context, "\u88ab\u8bc4\u520610\u6b21\u540e\u624d\u80fd\u67e5\u770b", Toast.LENGTH_SHORT).show();
					} else {
						intent = new Intent(context, GiveMeMarkLIsitActivity.class);
						intent.putExtra("pic", info.picFull);
						intent.putExtra("thid", info.thid);
						intent.putExtra("fsid", fsid);
						intent.putExtra("avater", info.users.fullAvatar);
						intent.putExtra("score", info.currScore);
						intent.putExtra("top", info.top);
						intent.putExtra("number", info.member);
						intent.putExtra("author", info.users.nickname);
						intent.putExtra("sex", sex);
						intent.putExtra("qi", qi);
						context.startActivity(intent);
					}
				} else {
					// 没有评过分
					if (info.isGrade == 0) {
						// Scoring needs a logged-in user; otherwise the login screen opens with
						// type 0.
						if(BaseApp.isLogin()){
							// Runs before the scoring screen starts, so the handler is in place
							// when the grade message comes back.
							listenForGrade(info);
							intent = new Intent(context, GodGiveMarkActivity.class);
							intent.putExtra("pic", info.picFull);
							intent.putExtra("thid", info.thid);
							intent.putExtra("fsid", fsid);
							context.startActivity(intent);
						}else{
							Intent loginIntent = new Intent();
							loginIntent.setClass(context, LoginActivity.class);
							loginIntent.putExtra("type", 0);
							context.startActivity(loginIntent);
						}
					} else {
						// An entry already scored by this viewer only shows a toast.
						Toast.makeText(context, "\u4f60\u5df2\u7ecf\u7ed9TA\u8bc4\u8fc7\u5206\u4e86", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.iv_include_god_user_head_image:
				//点击头像
				intent = new Intent(context, PersionalCenterActivity.class);
				intent.putExtra("uid", info.uid);
				intent.putExtra("author", info.users.nickname);
				intent.putExtra("avatar", info.users.fullAvatar);
				intent.putExtra("sex", sex);
				intent.putExtra("age",info.users.age);
				context.startActivity(intent);

				break;
			}
		}
	}

	/**
	 * 加载可见项图片
	 */
	public void loadVisibleImages() {
		try {
			// Covers firstVisibleItem up to but not including lastVisibleItem, capped at
			// infos.size(); for example, first 4 with 6 visible covers indices 4 to 9. An
			// exception ends the whole pass and is only printed.
			for (int i = firstVisibleItem; i < lastVisibleItem && i < infos.size(); i++) {
				String minPicFull = infos.get(i).minPicFull;
				// Views are found by the same URL-plus-thid tag set in getView; rows that are not
				// attached return null and are skipped.
				ImageView imageView = (ImageView) listView.findViewWithTag(minPicFull + infos.get(i).thid);
				if (imageView != null) {
					ImageLoader.getInstance().displayImage(minPicFull, imageView,
							ImageOptions.getPlainLoader().getDisplayOptions(), ImageOptions.getPlainLoader().getListener());
				}
				String fullAvatar = infos.get(i).users.fullAvatar;
				RoundImageView avatarImage = (RoundImageView) listView.findViewWithTag(fullAvatar + infos.get(i).thid);
				if (avatarImage != null) {
					ImageLoader.getInstance().displayImage(fullAvatar, avatarImage,
							ImageOptions.getResourceLoader(sex).getDisplayOptions(), ImageOptions.getResourceLoader(sex).getListener());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counts the automatic top-of-list loads done by onScroll; it is never reset.
	 */
	private int autoLoadCount;
	private int firstVisibleItem, totalItemCount, lastVisibleItem;

	@Override
	public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		// Visible images are reloaded first, then the load-more check runs, and isScrolling is
		// updated last.
		if (scrollState == 0) {
			loadVisibleImages();
		}
		checkLoadMore(view, scrollState);
		switch (scrollState) {
		// 当不滚动时
		case 0:
			isScrolling = false;// 是当屏幕停止滚动时为0；
			break;
		case 1:
		case 2:
			isScrolling = true;// 当屏幕滚动且用户手指还在屏幕上时为1，飞滚时为2；
			break;
		}
	}

	@Override
	public void onScroll(PLA_AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		// This is an exclusive end index, which is the form loadVisibleImages and checkLoadMore
		// expect.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
		this.totalItemCount = totalItemCount;
		// 一開始取可見項圖片
		if (firstVisibleItem == 0) {
			try {
				if (autoLoadCount < 2) {
					loadVisibleImages();
					autoLoadCount++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 是否下拉加载更多数据
	 * */
	private void checkLoadMore(PLA_AbsListView view, int scrollState) {
		try {
			// 滚动状态为0表示屏幕停止滚动，1表示手指按在屏幕上拖动，2表示飞滚。
			// 这里判断停止滚动且已到达列表底端时加载更多。
			if (lastVisibleItem == totalItemCount
					&& scrollState == 0) {
				listView.startLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
