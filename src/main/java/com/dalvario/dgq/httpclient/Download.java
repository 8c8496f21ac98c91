/*
 * Downloads an APK on a background thread into the otherapp folder of external storage, shows
 * progress in a custom notification, and opens the system installer when it finishes. download
 * posts the notification and sets notificationShown, then starts downloadFile. The worker thread
 * reports through sendProgressMessage to progressHandler, which redraws the notification on the
 * thread that created this object. downloadedFilePath, notification and notificationManager are
 * shared by both threads, and the handler uses them only after download has set them.
 */
package com.dalvario.dgq.httpclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.common.file.FileUtil;
import com.dalvario.common.utils.LogUtils;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.dgq.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK类
 * 
 */
public class Download{
	private String defaultDir = Environment.getExternalStorageDirectory().getPath() + "/otherapp";
	private String saveDir = Environment.getExternalStorageDirectory().getPath() + "/otherapp";
	private String downloadedFilePath = "";
	boolean downloading = false;
	private String notifyText = "正在下载,成功后将自动安装";
	private NotificationManager notificationManager;  
	private Notification notification;
	/**
	 * Gates sendProgressMessage, so no message reaches the handler before download has created the
	 * notification it draws into.
	 */
	boolean notificationShown = false;	   	

	Context context;
	
	/**
	 * 构造
	 * @param conte 上下文
	 */
	public Download(Context conte){
		context = conte;
	}
	
	/**
	 * apk下载
	 * @param url apk地址
	 * @param title 要显示提示文字
	 */
	public void download(String url, String title) {
		
		// saveDir is reset on every call, so the file always lands in the otherapp folder.
		saveDir = defaultDir;		
		notifyText = title;
		
		final Intent intent = new Intent(context, MainFragmentActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);  
		notification = new Notification();
		//设置显示图片
		notification.icon = R.drawable.ic_launcher;      
		//状态栏提示文字
		notification.tickerText = notifyText;
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.dgq_notification);
		
		//单击通知时处理的动作 
		notification.contentIntent = contentIntent; 
		// Every update uses id 0, so each notify call replaces this notification instead of adding
		// another.
		notificationManager.notify(0, notification);
		notificationShown = true;
		
		// No result handler is passed, so sendResultMessage does nothing here and only the
		// notification reports state.
		downloadFile(url, null, "");
	}

	private void downloadFile(final String url, final Handler resultHandler, final String tag) {
		new Thread() {
			public void run() {
				FileOutputStream fos = null;
				InputStream is = null;
				//获取文件名
				String fileName = FileUtils.getFileName(url);
				String savePath = "";
				// Holds the last reported percent; a message goes out only when the integer
				// percent changes, so at most about 101 updates are posted however large the file.
				int procOld = 0;

				try {
					URL targetUrl = new URL(url);	
					HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
					
					//连接超时 
					conn.setConnectTimeout(3 * 1000);
					//读取超时 
					conn.setReadTimeout(3 * 1000);
					is = conn.getInputStream();
					//下载的字节大小 
					int count = conn.getContentLength();
					
					File file = new File(saveDir + "/" + fileName);	
					file.getParentFile().mkdirs();
					savePath = saveDir + "/" + fileName;
					//保存下载的文件 
					downloadedFilePath = savePath;
					fos = new FileOutputStream(file);
					
					byte[] buffer = new byte[1024];
					int len = 0;
					int proc = 0;
					
					//开始下载
					sendProgressMessage(1000, 0);
					
					//进行下载 
					while((len = is.read(buffer)) != -1){
						fos.write(buffer, 0, len);
						proc += len;
						// The long multiply keeps proc * 100 from overflowing for files over about
						// 21 MB; 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
						int percent = (int) (proc * 100L / count);
						if(percent != procOld)
						{
							procOld = percent;
							sendProgressMessage(1001, procOld);
							sendResultMessage(resultHandler, 800, procOld, tag, savePath);
						}
					}
					
					is.close();
					fos.close();

					sendProgressMessage(1002, procOld);
					
					//发送下载成功的消息
					sendResultMessage(resultHandler, 801, procOld, tag, savePath);
		        } catch (Exception e) {
		        	// Any exception, including a stall past the 3-second timeouts, ends here; 1003
		        	// shows the failure text and leaves the notification up.
		        	sendProgressMessage(1003, procOld);
		        
		        	sendResultMessage(resultHandler, 803, procOld, tag, savePath);
		        	e.printStackTrace();
		        }
		    }
		}.start();
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs Download, which
	 * must therefore have one. Code 1000 falls to default and changes nothing.
	 */
	private Handler progressHandler = new Handler(){
	    @Override  
	    public void handleMessage(Message msg) {  
	        if(!Thread.currentThread().isInterrupted()){  
	        	int percent = Integer.parseInt(msg.obj.toString());
	            switch(msg.what){  
	                case 1001:
	                	downloading = true;
	                	notification.contentView.setTextViewText(R.id.content_view_text1, percent + "%");
	        	        notification.contentView.setProgressBar(R.id.content_view_progress, 100, percent,false);	
	        	        notificationManager.notify(0, notification);
	                    break;
	                case 1002:                	
	                	notification.contentView.setTextViewText(R.id.content_view_text1, "下载完成"); 
	        	        notification.contentView.setProgressBar(R.id.content_view_progress, 100, 100,false);	
	        	        notificationManager.notify(0, notification);
	        	        downloading = false;      
	        	        installApk(downloadedFilePath);	  
	        	        // cancelAll removes every notification the app has posted, right after the
	        	        // installer is started.
	        	        notificationManager.cancelAll();
	        			break;
	                case 1003:                	
	                	notification.contentView.setTextViewText(R.id.content_view_text1, "文件下载失败");
	                	notificationManager.notify(0, notification);	        	        
	        	        downloading = false;        	        
	        			break;
	                case -1:                	
	                	downloading = false;
	                    break;  
	                default:
	                    break;
	            }   
	        }              
	        super.handleMessage(msg);  
	    }
	};
	
	private void sendProgressMessage(int action, int obj) {
		if (notificationShown){
		Message mesg = new Message();
        mesg.what = action;
        mesg.obj = obj;
        
        progressHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * Tag, path and percent travel in a Bundle; codes are 800 progress, 801 success, 803 failure.
	 */
	private void sendResultMessage(Handler resultHandler, int action, int obj, String tag, String path) {
		if(resultHandler != null){
			Message mesg = new Message();
			Bundle b = new Bundle();
	        b.putString("tag", tag);
	        b.putString("savePath", path);
	        b.putInt("prog", obj);
	        mesg.setData(b);
	        mesg.what = action;
	        
	        resultHandler.sendMessage(mesg);
		}
	}
	
	/**
	 * 打开文件
	 * @param fileName apk的文件路径
	 */
	public void installApk(String fileName){
		if(fileName!=null){
			File file = new File(fileName);
			Intent  intent = new Intent();
			// NEW_TASK is needed because context may not be an activity; the APK MIME type routes
			// the Uri from FileUtil.fileToUir to the package installer.
			intent.addFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent. ACTION_VIEW);
			intent.setDataAndType(FileUtil.fileToUir(BaseApp.getAppContext(),file),"application/vnd.android.package-archive");
			context.startActivity( intent);
		}
		LogUtils.i("TAG", "the end");
	}
	
}
