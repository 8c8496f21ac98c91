package com.dalvario.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.dalvario.common.utils.TextUtil;

import java.util.List;

public class QqChatUtil {
    /**
     * 聊天
     */
    public static void openQqChat(Context ctx, String qqnum) {
        // Opens a chat through the client's custom URI scheme only when its package is installed.
        // qqnum is put into the query without encoding.
        boolean qqInstalled = isQqInstalled(ctx);
        if (qqInstalled) {
            String qqmsg = "mqqwpa://im/chat?chat_type=wpa&uin="+qqnum+"&version=1";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqmsg));
            ctx.startActivity(intent);
        }else {
            Toast.makeText(ctx, "请安装QQ客户端", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 判断是否已经安装QQ
     */
    private static boolean isQqInstalled(Context context) {
        // Scans every installed package and stops at the first exact package-name match.
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (TextUtil.equals("com.tencent.mobileqq",packageInfo.packageName))
                    return true;
            }
        }
        return false;
    }
}
