/*
 * Lets the user pick images from the device's JPEG and PNG media. scanImages queries MediaStore on
 * a worker thread, builds one ImageFloder per parent folder and fills imagePaths with every
 * matching file in those folders. It then messages the main-thread handler, which builds the grid
 * and attaches the popup dismiss listener. Chosen paths travel through BaseApp's data table under
 * "selectPicture": initEvents reads the earlier selection, and both the confirm button and a
 * camera result write it back and finish with result 334.
 */
package com.dalvario.dgq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.common.file.FileUtil;
import com.dalvario.dgq.adapter.SelectPictureAdapter;
import com.dalvario.dgq.entity.ImageFloder;
import com.dalvario.dgq.view.AlbumPopupWindow;
import com.dalvario.widget.common.StateButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/*
 * 选择图片
 * */
public class PictureSlelectActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null after the activity is
	 * destroyed.
	 */
	private static PictureSlelectActivity activityInstance;// 静态实例对象
	private Context context;
	private ImageView backButton;// 回退按钮  
	private BaseApp app;
	private ProgressDialog progressDialog;// 进度条
	/**
	 * Parent folder paths already handled during the scan; the worker thread sets it to null when
	 * it finishes.
	 */
	private HashSet<String> folderDirs = new HashSet<String>();
	private List<ImageFloder> folders = new ArrayList<ImageFloder>();// 存储图片文件夹信息
	/**
	 * Together with largestFolder, tracks the folder with the most matching files. The strict
	 * greater-than keeps the first folder found on ties, and a folder with no matches never
	 * becomes the largest.
	 */
	private int maxFolderCount;// 单个文件夹中最多的图片数量
	private File largestFolder;// 图片最多的文件夹
	/**
	 * Filled on the worker thread by the file filter in scanImages and read on the main thread
	 * only after the handler receives the scan-complete message.
	 */
	private List<String> imagePaths;// 存储路径到内存中
	private GridView gridView;// 扫描到的图片数据
	private TextView selectText; // 选择相册的文件夹
	private SelectPictureAdapter imageAdapter;
	private List<String> selectedPaths;// 存储确定选择的图片路径
	private TextView okButton;// 确定选中后点击按钮
	private AlbumPopupWindow folderPopup;
	private ImageView selectIcon;// 选择icon
	public static final int REQUEST_PICS_CODE = 201;
	public static final int RESULT_PICS_OK_CODE = 202;
	public static final int MAX_SEL_ENABLE = 6;
	int totalImageCount = 0;
	/**
	 * Set by getOutFileUri; onActivityResult uses it only when it is non-null.
	 */
	private Uri outFileUri = null;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_picture_slelect);
		this.context = this;
		activityInstance = this;
		initViews();
		// scanImages only starts the worker thread, so initEvents runs while the scan may still be
		// going and the grid is built later by the handler.
		scanImages(); // 扫描图片
		initEvents();
	}

	public static PictureSlelectActivity getInstance() {
		return activityInstance;
	}

	@Override
	protected void initViews() {
		backButton = (ImageView)findViewById(R.id.iv_picture_back);//回退按钮
		selectText = (TextView)findViewById(R.id.sel_pic);// 选择相册的文件夹
		selectIcon = (ImageView)findViewById(R.id.iv_picture_slelect);// 选择icon
		gridView = (GridView)findViewById(R.id.gv_show);//grid列表显示
		okButton = (StateButton)findViewById(R.id.tv_picture_ok);//完成
		
		imagePaths =  new ArrayList<String>();
	}

	@Override
	protected void initEvents() {
		app = BaseApp.getInstance();
		// The earlier selection is read from the same "selectPicture" key that the confirm and
		// camera paths write.
		Object selectValue = app.getDataTable("selectPicture", false);// 通过指定的键的值唯一对象
		if(selectValue!=null){
			selectedPaths = (List<String>) selectValue;
		}
		okButton.setText("完成(" + selectedPaths.size() + ")");
		
		backButton.setOnClickListener(this);
		selectText.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
		switch (view.getId()) {
		case R.id.iv_picture_back: // 返回按钮
			finish();
			break;
		case R.id.sel_pic:// 选择图片
			if (folderPopup != null){
				folderPopup.showAsDropDown(selectText);
				// The window is dimmed only when a popup is shown; setupPopupDismiss restores full
				// alpha when it is dismissed.
				WindowManager.LayoutParams lp =getWindow().getAttributes();
				lp.alpha = 0.3f;
				getWindow().setAttributes(lp);
			}
			break;
		case R.id.tv_picture_ok:// 完成
			// When no image was found imageAdapter is never created, so the earlier selection is kept.
			if (imageAdapter != null) {
				selectedPaths = imageAdapter.getSelectedPaths();//返回选择后图片的路径
			}
			// The list is stored app-wide, and result 334 is returned on both this path and the
			// camera path.
			app.setDataTable("selectPicture", selectedPaths);
			setResult(334);
			finish();
			break;
		}
	}
	/**
	 * Handles only RESULT_OK for REQUEST_PICS_CODE. The camera file named by outFileUri is added
	 * after the grid's current selection, and the screen closes as it does on confirm.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case REQUEST_PICS_CODE:// 201
				if(outFileUri != null){
					String out =  outFileUri.toString();
					if(out.contains("file:///") && out.length()>=8){
						out = out.substring(7, out.length());
					}
					selectedPaths = imageAdapter.getSelectedPaths();
					selectedPaths.add(out);
				
					app.setDataTable("selectPicture", selectedPaths);
					setResult(334);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	// 扫面获取所有图片
	private void scanImages() {
		// Without mounted external storage no thread starts and the handler never fires, so the
		// grid and imageAdapter stay unset.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// 从外存储读取
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, null,
				"正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// Only JPEG and PNG rows are returned, ordered by modification time.
				Cursor cr = getContentResolver().query(uri, null,
						MediaStore.Images.Media.MIME_TYPE + "=? or " // 只查询图片类型
								+ MediaStore.Images.Media.MIME_TYPE + "=?",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);
				String lastImagePaths = null;// 第一张扫描到的图片路径
				while (cr.moveToNext()) {
					String path = cr.getString(cr
							.getColumnIndex(MediaStore.Images.Media.DATA));
					if (lastImagePaths == null) {
						lastImagePaths = path;
					}
					// 获得图片父路径
					File parentFile = new File(path).getParentFile();
					// Paths with no parent folder are skipped.
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();
					// 利用set去重复文件夹
					if (folderDirs.contains(dirPath)) {
						continue;
					}
					// Each folder is handled only once, at its first image in cursor order, and
					// that image becomes its first image path.
					folderDirs.add(dirPath);
					// 实例化一个图片文件夹，并存储
					ImageFloder imageFolder = new ImageFloder();
					imageFolder.setDir(dirPath);
					imageFolder.setFirstImagePath(path);
					// 获得文件夹内图片的个数
					String[] picNames = parentFile.list(new FilenameFilter() {
						@Override
						public boolean accept(File dir, String filename) {
							// Counts a folder's files by case-sensitive suffix and, as a side
							// effect, adds each match to imagePaths. The grid therefore holds
							// every such file in the scanned folders, not only the rows MediaStore
							// returned. For example, a folder holding a.jpg and b.png adds two
							// paths and gets a count of 2.
							if (filename.endsWith(".jpg")
									|| filename.endsWith(".png")
									|| filename.endsWith(".jpeg")) {
								imagePaths.add(parentFile + "/" + filename);
								return true;
							}
							return false;
						}
					});
					// list returns null when the folder cannot be read; such folders are left out
					// of folders and of the totals.
					if (picNames == null) {
						continue;
					}
					int picSize = picNames.length;
					totalImageCount += picSize; // 总数量
					imageFolder.setCount(picSize);
					folders.add(imageFolder);

					if (picSize > maxFolderCount) {
						maxFolderCount = picSize;
						largestFolder = parentFile;
					}
				}
				cr.close();
				folderDirs = null;// 扫描完后释放 此内存
				// handleMessage does not check the code, so any message triggers the same work.
				handler.sendEmptyMessage(272);// 扫描完成，通知显示

			}
		}).start();
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs on that thread even
	 * though the scan thread sends the message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressDialog.dismiss();// 解除进度条
			// 所有图片已经加载到内存中，现在使用GridView填充显示
			setupGridView();
			setupPopupDismiss();
		}
	};

	// 多选
	private void setupGridView() {
		// 判断不存在图片，则提示错误
		if (largestFolder == null) {
			// largestFolder stays null when no folder had a readable match, and in that case
			// imageAdapter is never created.
			Toast.makeText(getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
			return;
		}
		// A single "cache" entry is put at position 0; the contains check stops a repeat call from
		// adding a second one.
		if(!(imagePaths.contains("cache"))){
			imagePaths.add(0, "cache");
		}
		// The adapter gets every collected path, the largest folder's path and the confirm button,
		// and it receives the earlier selection before being attached.
		imageAdapter = new SelectPictureAdapter(getApplicationContext(),
				imagePaths, R.layout.dgq_grid_item,
				largestFolder.getAbsolutePath(), 0, okButton);
		imageAdapter.setSelectedPaths(selectedPaths);
		
		gridView.setAdapter(imageAdapter);
	}

	private void setupPopupDismiss() {
		// Returns without a listener when there is no popup. Otherwise dismissing the popup
		// restores the full window alpha that onClick lowered to 0.3.
		if (folderPopup == null) {
			return;
		}
		folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp =getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance=null;
	}
	
	/**
	 * Each call creates a new file and replaces outFileUri, so onActivityResult uses the most
	 * recent one.
	 */
	public Uri getOutFileUri() {// 拍照输出文件的Uri
		File file = createPictureFile();
		outFileUri = FileUtil.fileToUir(context, file);
		return outFileUri;
	}
	/**
	 * Returns null when the storage state is "removed", after showing a toast, or when the
	 * MyPictures folder under the public Pictures directory cannot be created.
	 */
	private File createPictureFile() {
		File mediaStorageDir = null;
		File file = null;
		if (!("removed".equals(Environment.getExternalStorageState()))) {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyPictures");
			// 创建用来保存照片的文件夹
			if (!mediaStorageDir.exists()) { //判断文件夹是否存在
				if (!mediaStorageDir.mkdirs()) {
					Log.i("MyPictures", "创建图片存储路径目录失败");
					Log.i("MyPictures", "mediaStorageDir : "+mediaStorageDir.getPath());
					return null;
				}
			}
			file = new File(buildImageFileName(mediaStorageDir));
		} else {
			Toast.makeText(getApplicationContext(), "oh,no, SD卡不存在", Toast.LENGTH_SHORT).show();
		}
		return file;
	}

	private String buildImageFileName(File mediaStorageDir) {
		// Names follow IMG_yyyyMMdd_HHmmss.jpg in the default time zone, so two calls within the
		// same second produce the same path.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String path = mediaStorageDir.getPath() + File.separator;
		return path + "IMG_" + timeStamp + ".jpg";
	}
}
