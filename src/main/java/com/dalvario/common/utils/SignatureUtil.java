package com.dalvario.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/**
 * 应用签名摘要，随请求发给服务器校验安装包来源
 */
public class SignatureUtil {

    /**
     * 第一个签名证书的 MD5，32 位小写十六进制；取不到签名时返回空串
     */
    public static String getSignature(Context context) {
        try {
            // Only the first certificate is hashed. A package with several signers gives the hash
            // of signatures[0].
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            return Md5Util.encode(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Failure returns the same empty string as "no signatures", so callers cannot tell the
            // two apart.
            return "";
        }
    }
}
