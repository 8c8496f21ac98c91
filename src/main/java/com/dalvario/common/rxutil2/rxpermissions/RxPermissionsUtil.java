package com.dalvario.common.rxutil2.rxpermissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请：get().init(activity).requestEach(listener, 权限...)。
 * 申请经一个不显示界面的 Fragment 发出，结果汇总后回调 {@link OnPermissionListener}。
 */
public class RxPermissionsUtil {

    private static final String FRAGMENT_TAG = "RxPermissionsUtil";

    private Activity activity;

    /**
     * Returns a new instance on every call. init must come before requestEach, which reads
     * activity.
     */
    public static RxPermissionsUtil get() {
        return new RxPermissionsUtil();
    }

    public RxPermissionsUtil init(Activity activity) {
        this.activity = activity;
        return this;
    }

    public RxPermissionsUtil init(android.support.v4.app.Fragment fragment) {
        // getActivity is null until the fragment is attached, so pass an attached fragment.
        this.activity = fragment.getActivity();
        return this;
    }

    /**
     * 申请读写存储权限
     */
    public void requestWriteStorage(OnPermissionListener listener) {
        requestEach(listener, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * 已全部授予（或系统低于 6.0）时直接回调 onSuccess，否则向用户申请未授予的权限
     */
    public void requestEach(OnPermissionListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        // Below 6.0 isGranted is always true. So the fragment path, with its API 23
        // requestPermissions, is only reached on 6.0 and later.
        if (missing.isEmpty()) {
            listener.onSuccess();
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        // One headless fragment per activity, found again by its tag.
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // The add runs at once so the fragment is attached before requestPermissions is called
            // on it. commitAllowingStateLoss avoids the exception after onSaveInstanceState.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        fragment.request(missing.toArray(new String[missing.size()]), listener);
    }

    public static boolean checkPhonePermission(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean checkStoragePermission(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean checkStorageAndPhonePermission(Context context) {
        return checkStoragePermission(context) && checkPhonePermission(context);
    }

    private static boolean isGranted(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 代为申请权限并接收结果
     */
    public static class PermissionFragment extends Fragment {
        private static final int REQUEST_CODE = 0x2a;
        private OnPermissionListener listener;

        void request(String[] permissions, OnPermissionListener listener) {
            // A new request replaces the listener of a request still pending.
            this.listener = listener;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            OnPermissionListener callback = listener;
            // Cleared first, so each request calls back at most once.
            listener = null;
            // An empty result, as when the request was interrupted, counts as not granted and
            // leads to onNext.
            boolean allGranted = permissions.length > 0;
            boolean canAskAgain = true;
            for (int i = 0; i < permissions.length; i++) {
                // A missing result entry counts as denied.
                if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    // This is false after a denial with "don't ask again". One such permission
                    // makes the whole result onRefuse.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        canAskAgain = false;
                    }
                }
            }
            if (allGranted) {
                callback.onSuccess();
            } else if (canAskAgain) {
                callback.onNext();
            } else {
                callback.onRefuse();
            }
        }
    }
}
