// Stand-in for Alibaba UTDID (com.ta.utdid2), which is not served here.
// A device id: 24 random URL-safe Base64 characters made on first use and kept in the app's
// SharedPreferences, so it stays the same until the app data is cleared.
package com.ta.utdid2.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

public class UTUtdid {
    private static final String PREFS = "ut_utdid";
    private static final String KEY = "utdid";
    private static UTUtdid instance;

    private final SharedPreferences prefs;

    private UTUtdid(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized UTUtdid instance(Context context) {
        if (instance == null) {
            instance = new UTUtdid(context);
        }
        return instance;
    }

    public synchronized String getValue() {
        String value = prefs.getString(KEY, null);
        if (value == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            value = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            prefs.edit().putString(KEY, value).apply();
        }
        return value;
    }
}
