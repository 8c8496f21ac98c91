package com.dalvario.modules.dagongloan.real.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.dalvario.modules.dagongloan.real.util.LivenessUtil;

/**
 * 活体检测页(Megvii). 打开时先核对活体检测的 licence; 没有有效 licence 时提示并关闭, 不返回检测结果
 */
public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LivenessLicenseManager licenseManager = new LivenessLicenseManager(this);
        Manager manager = new Manager(this);
        manager.registerLicenseManager(licenseManager);
        // The same device UUID is used as in the ID card scan.
        manager.takeLicenseFromNetwork(LivenessUtil.getUuid(this));
        // Zero or less from checkCachedLicense means no usable liveness licence. Closing with
        // RESULT_CANCELED tells the caller that no detection ran.
        if (licenseManager.checkCachedLicense() <= 0) {
            Toast.makeText(this, "人脸识别服务未授权，请稍后再试", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
