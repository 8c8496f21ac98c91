// Stand-in for the Megvii FaceID SDK (com.megvii), which is not served here.
// A product licence (ID-card quality, liveness) that Manager fetches from Megvii.
package com.megvii.licensemanager;

public interface ILicenseManager {
    /** Remaining licence time; 0 or less means not licensed. */
    long checkCachedLicense();
}
