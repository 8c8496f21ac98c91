// Stand-in for the Megvii FaceID SDK (com.megvii), which is not served here.
// Fetches licences for the registered products from Megvii's licence server. That server is
// not reachable from this build, so no licence is ever granted: the registered managers keep
// reporting no cached licence and the app's licence check refuses face and ID checks.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private final List<ILicenseManager> managers = new ArrayList<ILicenseManager>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager manager) {
        if (manager != null) {
            managers.add(manager);
        }
    }

    /** uuid identifies the device or user to the licence server; nothing is granted here. */
    public void takeLicenseFromNetwork(String uuid) {
    }
}
