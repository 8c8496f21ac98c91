// Stand-in for the Megvii FaceID SDK (com.megvii), which is not served here.
// The liveness-detection licence. None is ever granted in this build, so it always refuses.
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
