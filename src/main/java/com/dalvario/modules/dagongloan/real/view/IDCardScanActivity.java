package com.dalvario.modules.dagongloan.real.view;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.dalvario.modules.dagongloan.real.util.LivenessUtil;

/**
 * 身份证扫描页(Megvii), extras: side(0 正面, 1 反面)、isvertical. 打开时先核对身份证质量检测的 licence;
 * 没有有效 licence 时提示并关闭, 不返回扫描结果
 */
public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardQualityLicenseManager licenseManager = new IDCardQualityLicenseManager(this);
        Manager manager = new Manager(this);
        manager.registerLicenseManager(licenseManager);
        // The licence is requested with the persistent device UUID, so this request and the
        // liveness one identify the same device.
        manager.takeLicenseFromNetwork(LivenessUtil.getUuid(this));
        // A value of zero or less means no usable cached licence. The screen then closes with
        // RESULT_CANCELED, so the caller gets no scan result.
        if (licenseManager.checkCachedLicense() <= 0) {
            Toast.makeText(this, "身份证识别服务未授权，请稍后再试", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
