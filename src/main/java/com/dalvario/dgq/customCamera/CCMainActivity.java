/*
 * Shows the custom camera main screen, whose capture button opens ActivityCapture so the captured
 * result comes back to this activity.
 */
package com.dalvario.dgq.customCamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvario.anxindagongwang.R;
import com.dalvario.dgq.customCamera.camera.ActivityCapture;

public class CCMainActivity extends Activity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customcamera_main);
    	findViewById(R.id.capture).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(CCMainActivity.this, ActivityCapture.class);
				// Starting for a result means onActivityResult is later called with request code
				// 1001 for this capture.
				startActivityForResult(intent, 1001);
			}
		});
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
}
