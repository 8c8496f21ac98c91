// Stand-in for lib_zxing (com.uuzuche.lib_zxing), which is not served here.
// The QR scanning screen. There is no camera scanner in this build, so it finishes at once and
// answers the caller with result_type 2 (scan failed) in the result extras.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /**
     * lib_zxing itself exposes these keys as CodeUtils constants.
     */
    static final String RESULT_TYPE = "result_type";
    static final String RESULT_STRING = "result_string";
    static final int RESULT_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putInt(RESULT_TYPE, RESULT_FAILED);
        bundle.putString(RESULT_STRING, "");
        Intent result = new Intent();
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }
}
