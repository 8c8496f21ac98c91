// Stand-in for the Megvii FaceID SDK (com.megvii), which is not served here.
// The ID-card quality licence. None is ever granted in this build, so it always refuses.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
