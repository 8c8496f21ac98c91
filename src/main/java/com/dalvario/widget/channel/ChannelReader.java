package com.dalvario.widget.channel;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取打包时写入 APK 的渠道：META-INF/channel_xxx 文件名中的 xxx
 */
public class ChannelReader {

    private static final String CHANNEL_PREFIX = "META-INF/channel_";
    private static final String DEFAULT_CHANNEL = "jjb_release";
    private static String channel;

    /**
     * Read once and cached; an APK without a channel entry, or one that cannot be opened, gives
     * "jjb_release".
     */
    public static String getChannel(Context context) {
        if (channel != null) {
            return channel;
        }
        String found = DEFAULT_CHANNEL;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The length check skips an entry named exactly "META-INF/channel_", which would
                // give an empty channel. The first match in zip order wins.
                if (name.startsWith(CHANNEL_PREFIX) && name.length() > CHANNEL_PREFIX.length()) {
                    found = name.substring(CHANNEL_PREFIX.length());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The default is cached as well, so a failed read is not retried while the process lives.
        channel = found;
        return channel;
    }
}
