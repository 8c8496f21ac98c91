/*
 * Gets an image from the camera or the gallery, shows it in a square area as wide as the screen,
 * and writes the result path into the sp store under the key given by
 * TakeImageInfo.imageOutputPath. onCreate binds views, reads the TakeImageInfo extra and then
 * launches the source chosen by the static imageFrom. onActivityResult turns the returned data
 * into a file path, and startPhotoZoom decodes it into the shared bitmap field that showBitmap
 * pushes into both image views. The cropped flag switches between the PhotoView crop mode and the
 * ScaleImageView mode. The crop button saves a screenshot of the CropCanvas rectangle. Cancel,
 * back and failed picks finish this screen together with every activity in BaseApp.activitylist.
 */
package com.dalvario.dgq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.file.FileUtil;
import com.dalvario.dgq.entity.TakeImageInfo;
import com.dalvario.dgq.entity.enums.TakeImageType;
import com.dalvario.dgq.util.CropCanvas;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.dgq.util.ImageUtils;
import com.dalvario.dgq.view.ScaleImageView;
import com.dalvario.widget.PhotoView.PhotoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

public class TakeImageActivity extends BaseActivity
		implements View.OnClickListener
{
	Context activityContext;
	Activity activity;

	private LinearLayout mainLayout;
	private PhotoView photoView; // 上层照片显示
	private CropCanvas cropCanvas; // 画布
	private LinearLayout bottomBar;
	private TextView cropButton, cancelButton;
	private ImageView changeButton, notCropButton;
	private ImageView backgroundImage;
	private ScaleImageView zoomImage;
	
	//截取区域
	private int cropWidth;
	private int cropHeight;
	private int cropLeft;
	private int cropTop;
	
	// 图片来源：10 拍照，20 图库
	public static int imageFrom = 20;
	public static final int FILECHOOSER_RESULTCODE = 1;// 图片选择的响应码

	// 拍照输出的文件
	private File tempFile;

	/**
	 * startPhotoZoom decodes only while this is false.
	 */
	Boolean busy = false;
	// 文件输出路径
	private String outputPath = "";
	// 是否窄图
	private boolean narrow = true;
	// 图片信息
	TakeImageInfo imageInfo;
	// 图片类型
	private TakeImageType takeImageType;
	// 临时图片路径
	String tempPath = "";
	boolean resumed = true;
	// 从外部获取的图片路径
	String pickedPath = "";

	// for crop
	Bitmap bitmap = null;
	// 流程控制，是否剪切
	boolean cropped;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_take_image_activity);
		activityContext = this;
		activity = this;
		initViews();
		initEvents();
		if (!isFinishing())
			selectSource(imageFrom);
	}

	@Override
	protected void initViews()
	{
		mainLayout = (LinearLayout) findViewById(R.id.ll_post_main);
		bottomBar = (LinearLayout) findViewById(R.id.ll_bottomBar);
		photoView = (PhotoView) findViewById(R.id.iv_post_image);
		cropCanvas = (CropCanvas) findViewById(R.id.cc_post_capture);
		cropCanvas.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		cropButton = (TextView) findViewById(R.id.btn_post_crop);
		cancelButton = (TextView) findViewById(R.id.tv_post_cancle);
		changeButton = (ImageView) findViewById(R.id.iv_post_change);
		notCropButton = (ImageView) findViewById(R.id.iv_post_not_crop);
		backgroundImage = (ImageView) findViewById(R.id.iv_post_image_bg);
		zoomImage = (ScaleImageView) findViewById(R.id.iv_post_zoom_image);
	}

	@Override
	protected void initEvents()
	{
		// Lowers the inherited screen height by 50 before startPhotoZoom uses it as the decode
		// height bound.
		mScreenHeight -= 50;
		Intent intent = this.getIntent();
		if (intent != null)
		{
			imageInfo = (TakeImageInfo) intent
					.getSerializableExtra("takeimageinfo");
			// TakeImageInfo supplies the output key, the image type, the narrow flag and the isCut
			// flag that the later steps read.
			if (imageInfo != null)
			{
				outputPath = imageInfo.imageOutputPath;
				takeImageType = imageInfo.takeImageType;
				narrow = imageInfo.isNarrow;
			} else
			{
				showShortToast("初始化输出路径为空!");
				// finish() does not return, so the screen stops here without image info.
				finish();
				return;
			}
		}
		// Makes the zoom view a square with the screen width as its side, matching the background
		// square built below.
		setSquareSize(zoomImage);
		FrameLayout.LayoutParams param = null;
		if (imageInfo.takeImageType == TakeImageType.isphoto
				|| imageInfo.takeImageType == TakeImageType.isPost
				|| imageInfo.takeImageType == TakeImageType.replacephoto
				|| imageInfo.takeImageType == TakeImageType.chatOutputImage
				|| imageInfo.takeImageType == TakeImageType.istopicimage)
		{
			cropCanvas.setScreenHight(mScreenWidth);
			// Both the crop canvas height and the background size use the screen width, so the
			// crop area is square.
			param = new FrameLayout.LayoutParams(mScreenWidth, mScreenWidth);
			changeButton.setVisibility(View.VISIBLE);
			if (imageInfo.isNarrow)
			{
				notCropButton.setVisibility(View.VISIBLE);
			} else
			{
				notCropButton.setVisibility(View.GONE);
			}
		} else
		{
			cropCanvas.setScreenHight(mScreenWidth);
			param = new FrameLayout.LayoutParams(mScreenWidth, mScreenWidth);
			changeButton.setVisibility(View.VISIBLE);
			if (imageInfo.isNarrow)
			{
				notCropButton.setVisibility(View.VISIBLE);
			} else
			{
				notCropButton.setVisibility(View.GONE);
			}
		}
		param.gravity = Gravity.CENTER_VERTICAL;
		backgroundImage.setLayoutParams(param);
		// Starting in crop mode matters because the performClick below toggles the flag; from true
		// it moves into the uncropped mode.
		cropped = true;

		cropButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		notCropButton.setOnClickListener(this);
		// 不需要剪切时直接切换到不剪切模式
		if (!imageInfo.isCut)
		{
			// Goes through onClick, so the toggle and the click tracking run as if the user had
			// tapped the button.
			notCropButton.performClick();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!resumed)
		{
			resumed = true;
			if (bitmap != null)
			{
				showBitmap(bitmap);
			}
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(final View v)
	{
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		try
		{
			switch (v.getId())
			{
			case R.id.btn_post_crop:
				// In the uncropped mode the screenshot includes the area around the scaled image,
				// so the layout background is set to opaque white first.
				if (cropped == false)
				{
					mainLayout.setBackgroundColor(0xFFFFFFFF);
				}
				Bitmap tempbm = captureScreen();
				if (tempbm != null)
				{
					// The saved file path is stored with the output path string as its key; a null
					// capture stores nothing, and the screen closes either way.
					String path = ImageUtils.saveBitmapWithQuality(tempbm, 100);
					sp.put(imageInfo.imageOutputPath, path);
				}
				finish();
				break;

			case R.id.tv_post_cancle:
				if (imageInfo.takeImageType == TakeImageType.isPost)
				{
					// For a post, this screen is added to the shared list so that the loop closes
					// it together with the earlier screens in the flow.
					BaseApp.activitylist.add(activity);
					for (Activity a : BaseApp.activitylist)
					{
						a.finish();
					}
				} else
				{
					finish();
				}

				break;

			case R.id.iv_post_change:
				// 旋转90度
				cropped = true;
				photoView.setVisibility(View.VISIBLE);
				zoomImage.setVisibility(View.GONE);
				// Replaces the shared bitmap with a copy rotated 90 degrees and returns to crop
				// mode, so a later crop captures the rotated image.
				bitmap = ImageUtils.rotateBitmap(90, bitmap);
				showBitmap(bitmap);
				break;

			case R.id.iv_post_not_crop:
				if (cropped)
				{
					cropped = false;
					backgroundImage.setVisibility(View.VISIBLE);
					photoView.setVisibility(View.GONE);
					zoomImage.setVisibility(View.VISIBLE);
				} else
				{
					cropped = true;
					backgroundImage.setVisibility(View.GONE);
					photoView.setVisibility(View.VISIBLE);
					zoomImage.setVisibility(View.GONE);
				}
				break;
			}
		} catch (Exception e)
		{

		}
	}

	/**
	 * 截图
	 */
	private Bitmap captureScreen()
	{
		View cv = null;
		Bitmap bmp = null;
		try
		{
			// The bottom bar is hidden while the window is drawn into the cache and shown again
			// after the cut.
			bottomBar.setVisibility(View.INVISIBLE);
			cv = activity.getWindow().getDecorView();
			cv.setDrawingCacheEnabled(true);
			cv.buildDrawingCache();
			Bitmap bmp0 = cv.getDrawingCache();
			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			// The top of the visible frame is the status bar height, which shifts the canvas
			// coordinates into decor-view coordinates.
			int statusBarHeight = frame.top;
            Rect rect = cropCanvas.getCaptureRect();
            cropLeft = rect.left;
            cropTop = rect.top;
            // The rectangle is narrowed by 2 pixels and its top moved down by 2; for a canvas rect
            // from (0,100) to (720,820) and a 50-pixel status bar, the cut starts at (0,152) and
            // is 718 by 718.
            cropWidth = rect.width()-2;
            cropHeight = rect.height()-2;
			bmp = Bitmap.createBitmap(bmp0, cropLeft, statusBarHeight + cropTop
					+ 2, cropWidth, cropHeight);
			// The cache bitmap is recycled once the cut copy exists, and the finally block also
			// destroys the drawing cache.
			if (bmp0 != null && !bmp0.isRecycled())
			{
				try
				{
					bmp0.recycle();
				} catch (Exception e)
				{
				}
			}
			bottomBar.setVisibility(View.VISIBLE);
		} catch (Exception e)
		{
		} catch (OutOfMemoryError err)
		{
		} finally
		{
			if (cv != null)
				cv.destroyDrawingCache();
		}
		return bmp;
	}

	/**
	 * 检测sd卡是否存在
	 */
	public final boolean checkSDcard()
	{
		boolean flag = true;
		// Anything other than a mounted external storage state shows a toast and blocks picking.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
			flag = false;
		}
		return flag;
	}

	/**
	 * 根据源选取图片
	 */
	protected final void selectSource(int src)
	{
		if (!checkSDcard())
			return;
		switch (src)
		{
		case 10:// 拍照
			selectPicFromCamera();
			break;
		case 20:// 从本地图库来
			pickFromGallery();
			break;
		}
		// Builds a timestamped .jpg path under dalvario/temp on external storage after the launch;
		// the camera path uses its own tempFile instead.
		tempPath = Environment.getExternalStorageDirectory().getPath()
				+ "/dalvario/temp";
		File tempPathFile = new File(tempPath);
		tempPathFile.mkdirs();
		tempPath += File.separator + System.currentTimeMillis() + ".jpg";
	}

	/**
	 * 选择照相
	 */
	public void selectPicFromCamera()
	{
		if (!ImageUtils.isSdCardMounted())
		{
			String toastText = getResources().getString(
					R.string.sd_card_does_not_exist);
			Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		tempFile = new File(Environment.getExternalStorageDirectory().getPath(),
				"/dalvario/temp/" + System.currentTimeMillis() + ".jpg");
		tempFile.getParentFile().mkdirs();
		// The camera file path is also kept under imagePaths in sp, so onActivityResult can fall
		// back to it when tempFile is null or the file does not exist.
		sp.put("imagePaths", tempFile.getAbsolutePath());
		Uri originalUri = FileUtil.fileToUir(context, tempFile);
		// Request code 2 marks a camera result in onActivityResult.
		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, originalUri), 2);
	}

	/**
	 * 从图库选取图片
	 */
	private void pickFromGallery()
	{
		try
		{
			Intent intent;
			// Below KitKat a GET_CONTENT chooser filtered to images is used; from KitKat on,
			// ACTION_PICK on the external images collection is used, both with request code 3.
			if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
			{
				intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
			} else
			{
				// for KIKAT
				intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			startActivityForResult(intent, 3);
		} catch (Exception e)
		{
		}
	}

	/**
	 * 处理回发过来的图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		mainLayout.setVisibility(View.VISIBLE);
		try
		{
			// Any result other than OK, including backing out of the picker, closes this screen
			// and every screen in the shared list.
			if (resultCode != RESULT_OK)
			{
				BaseApp.activitylist.add(activity);
				for (Activity a : BaseApp.activitylist)
				{
					a.finish();
				}
				return;
			}
			switch (requestCode)
			{
			case 2:
				if (tempFile != null && tempFile.exists())
				{
					pickedPath = tempFile.getAbsolutePath();
				} else
				{
					// The sp fallback returns an empty string when nothing was stored; that is not
					// null, so startPhotoZoom still runs with "".
					pickedPath = sp.get(
							"imagePaths", "");
				}
				if (pickedPath != null)
				{
					startPhotoZoom(pickedPath);
				} else
				{
					BaseApp.activitylist.add(activity);
					for (Activity a : BaseApp.activitylist)
					{
						a.finish();
					}
				}
				break;

			case 3:
				String woPath = "";
				if (data != null)
				{
					Uri uri = data.getData();
					if (uri != null)
					{
						woPath = resolveImagePath(uri);
					}
				}
				// With cutting enabled, the path goes into the crop view; without it, the gallery
				// path (possibly null or empty) is stored directly under the output key and the
				// screen closes.
				if (imageInfo.isCut)
				{
					if (woPath != null && !woPath.equals(""))
					{
						pickedPath = woPath;
					} else
					{
						pickedPath = sp.get(
								"imagePaths", "");
					}
					if (pickedPath != null)
					{
						startPhotoZoom(pickedPath);
					} else
					{
						finish();
					}
				} else
				{
					sp.put(imageInfo.imageOutputPath, woPath);
					finish();
				}
				break;

			case 4:
				// Takes the bitmap from the result extras rather than from a file path.
				showExtrasBitmap(data);
				break;

			default:
				break;
			}
			// Reached only when the result was OK and no exception was thrown.
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e)
		{
		}
	}

	/**
	 * 加载要剪裁的图片
	 */
	public void startPhotoZoom(String path)
	{
		try
		{
			if (!busy)
			{
				// Decodes the file bounded by the screen height and width passed in that order,
				// and replaces the shared bitmap that rotation and onDestroy use.
				bitmap = ImageUtils.decodeBitmap(path, mScreenHeight, mScreenWidth);
				if (bitmap != null)
					showBitmap(bitmap);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} catch (OutOfMemoryError e)
		{
		}
	}

	/**
	 * 选取显示图片
	 */
	private void showExtrasBitmap(Intent picdata)
	{
		Bundle extra = picdata.getExtras();
		if (extra != null)
		{
			// Sets only the PhotoView, so the ScaleImageView keeps its previous image.
			bitmap = (Bitmap) extra.getParcelable("data");
			photoView.setImageBitmap(bitmap);
		}
	}

	/**
	 * 显示图片
	 */
	private void showBitmap(Bitmap bitmap)
	{
		backgroundImage.setVisibility(View.VISIBLE);
		try
		{
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeigth = bitmap.getHeight();

			zoomImage.setImageBitmap(bitmap);
			photoView.setImageBitmap(bitmap);
			// The scale view is told the bitmap's pixel size along with the bitmap itself.
			zoomImage.setImageHeight(bitmapHeigth);
			zoomImage.setImageWidth(bitmapWidth);
		} catch (Exception e)
		{

		}
	}

	/**
	 * 重写返回事件
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Closes the whole flow, then still passes the key on to the superclass.
			BaseApp.activitylist.add(activity);
			for (Activity a : BaseApp.activitylist)
			{
				a.finish();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 获取图片路径
	 */
	@SuppressLint("NewApi")
	private String resolveImagePath(Uri uri)
	{
		// Queries all columns and reads the _data column of the first row; a null cursor makes the
		// method treat the URI path as a plain file path instead.
		Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
		String woFilePath = getResources().getString(
				R.string.cant_find_pictures);
		Toast toast;
		if (cursor != null)
		{
			cursor.moveToFirst();
			String result = cursor.getString(cursor.getColumnIndex("_data"));
			cursor.close();
			// The check rejects both a null value and the literal text "null"; a found path is
			// also saved under imagePaths for the fallbacks in onActivityResult.
			if (result != null && !result.equals("null"))
			{
				sp.put("imagePaths", result);
				return result;
			}
			// When no usable path is found, a centered toast is shown and null is returned.
			toast = Toast.makeText(this, woFilePath, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return null;
		}
		File imgFile = new File(uri.getPath());
		if (!imgFile.exists())
		{
			toast = Toast.makeText(this, woFilePath, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return null;
		}
		sp.put("imagePaths", imgFile.getAbsolutePath());
		return imgFile.getAbsolutePath();
	}

	public static String getDataColumn(Context context, Uri uri,
			String selection, String[] selectionArgs)
	{

		Cursor cursor = null;
		final String column = "_data";
		final String[] projection =
		{
				column
		};

		try
		{
			// Projects only the _data column; getColumnIndexOrThrow throws if the provider lacks
			// it, and the cursor is closed in the finally block on every path.
			cursor = context.getContentResolver().query(uri, projection,
					selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst())
			{
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally
		{
			if (cursor != null)
				cursor.close();
		}
		// Returned when the cursor is null or has no rows.
		return null;
	}

	/**
	 * 设置正方形
	 */
	private void setSquareSize(final View view)
	{
		ViewGroup.LayoutParams params_res = view.getLayoutParams();
		params_res.height = mScreenWidth;
		params_res.width = mScreenWidth;
		view.setLayoutParams(params_res);
	}

	public static boolean isExternalStorageDocument(Uri uri)
	{
		// Comparing from the constant side returns false, not an exception, when the URI has no
		// authority.
		return "com.android.externalstorage.documents".equals(uri
				.getAuthority());
	}

	public static boolean isDownloadsDocument(Uri uri)
	{
		return "com.android.providers.downloads.documents".equals(uri
				.getAuthority());
	}

	public static boolean isMediaDocument(Uri uri)
	{
		return "com.android.providers.media.documents".equals(uri
				.getAuthority());
	}

	@Override
	protected void onDestroy()
	{
		// The shared bitmap is recycled and cleared so it is freed before the views go away.
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
			bitmap = null;
		}
		// Swapping in an empty layout detaches the old views that still reference the recycled
		// bitmap.
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}
}
