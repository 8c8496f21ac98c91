/*
 * Returns the same fixed channel identifier whatever context is passed.
 */
package com.dalvario.widget.job;

import android.content.Context;

/**
 * 渠道标识
 */
public class NetworkUtils {

    public static String getChannelId(Context context) {

        return "job_anxindgw";

    }

}
