/*
 * Screen for replacing an employment-proof photo. It shows either a photo passed in through the
 * intent or a countdown that unlocks the upload button, then opens ActivityCapture and returns the
 * photo's file path to its caller. initViews binds the views and disables the button, and
 * initEvents picks one of the two states. onClick starts the capture or reveals the photo table,
 * and onActivityResult reads the cropped photo path and finishes with it.
 */
package com.dalvario.modules.finance.dagongloan.examine.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.customCamera.camera.ActivityCapture;
import com.dalvario.dgq.customCamera.util.BitmapUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Description：更新在职证明页面。
 */

public class UpdateEmployeeActivity extends CustomBaseActivity<CustomBaseBiz> implements View.OnClickListener{
	private Button updateBtn;
	private ImageView photoImg;
	private TextView magTx;
	private TextView noText;
	private LinearLayout firstLayout;
	private TextView secondText;
	private TableLayout photoTable;
	private int count=2;//按钮倒计时秒数
	private String photoStr="";
	private android.graphics.Bitmap photoBtp;

	@Override
	protected int getLayoutID() {
		return R.layout.dagongloan_update_employee_activity;
	}

	@Override
	protected void initViews() {
		updateBtn=this.getViewByID(R.id.update_employee_activity_btn_update);
		photoImg=this.getViewByID(R.id.update_employee_activity_iv_photo);
		magTx=this.getViewByID(R.id.update_employee_activity_tv_mag);
		updateBtn.setEnabled(false);

		noText=this.getViewByID(R.id.update_employee_activity_tv_nowork);
		firstLayout = this.getViewByID(R.id.update_employee_activity_ll_first);
		secondText=this.getViewByID(R.id.update_employee_activity_tv_secend);
		photoTable= this.getViewByID(R.id.update_employee_activity_tab_photo);
	}

	@Override
	protected void initEvents() {
		this.context=UpdateEmployeeActivity.this;
		Bitmap tempBitmap=(Bitmap)getIntentObject("imageBitmap", true);
		final Timer time= new Timer();
		// With a photo from the intent, the preview shows at once and the button is enabled with
		// re-upload text, skipping the countdown.
		if(tempBitmap!=null){
			noText.setVisibility(View.GONE);
			photoTable.setVisibility(View.GONE);
			photoImg.setVisibility(View.VISIBLE);
			photoImg.setImageBitmap(tempBitmap);
			magTx.setVisibility(View.GONE);
			updateBtn.setEnabled(true);
			updateBtn.setBackgroundResource(R.drawable.dgd_btn_red_selector);			
			updateBtn.setText("重新上传工作证照片");
		}else{
			magTx.setVisibility(View.VISIBLE);
			// Ticks every second starting now on the Timer's thread and posts each UI update to
			// the button, so views are touched on the main thread. With count 2 the button reads
			// 2, then 1, then 0 seconds. After the third tick count is -1, so the button is
			// enabled and relabeled and the timer is cancelled, about two seconds in.
			time.schedule(new TimerTask(){  
			    @Override  
			    public void run() {  
			    	updateBtn.post(new Runnable() {                   
			            public void run() {  
						    updateBtn.setText("知道了,立即上传工作证明("+count+"秒)");
			            	count--;
			            	if(count==-1){
			            		updateBtn.setEnabled(true);
			            		updateBtn.setText("立即上传工作证明");
			            		updateBtn.setBackgroundResource(R.drawable.dgd_btn_red_selector);
			            		time.cancel();
			            	}
			            }	        
				    });
			    }  
			    
			},0,1*1000);  			
		}
		this.setOnClickListener(this, updateBtn,noText);
	}
	@Override  
    protected void onResume() {  
      super.onResume();  
    } 
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
		switch (v.getId()) {
		case R.id.update_employee_activity_btn_update:
			Intent i = new Intent(UpdateEmployeeActivity.this, ActivityCapture.class);
			// Uses request code 9; onActivityResult matches on a result code of 9.
			startActivityForResult(i, 9);	
			break;
		// Switches to the second state: hides the first layout and the preview, and shows the
		// second text and the photo table.
		case R.id.update_employee_activity_tv_nowork:
			firstLayout.setVisibility(View.GONE);
			secondText.setVisibility(View.VISIBLE);
			photoTable.setVisibility(View.VISIBLE);
			photoImg.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 9 is handled. The path comes from the app-wide data table under
		// cropPhotoPath, and the activity finishes with RESULT_OK and filePath only when that path
		// decodes to a bitmap. A null bitmap or any exception leaves the screen open.
		if(resultCode==9) {	
			try {
				String tempBitmapPath=(String)BaseApp.getInstance().getDataTable("cropPhotoPath", true);
				photoBtp=BitmapUtils.decodeFromPath(tempBitmapPath);
		        if(photoBtp!=null){
					Intent intent=new Intent();
					intent.putExtra("filePath", tempBitmapPath);
					setResult(RESULT_OK, intent);
					finish();
		        }
			} catch (Exception e) {
			}
		}
	}
}
