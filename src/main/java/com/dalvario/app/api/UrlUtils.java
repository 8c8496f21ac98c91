/*
 * Returns the text after a URL's last slash, null when there is no slash, and an empty string for
 * a trailing slash.
 */
package com.dalvario.app.api;

public class UrlUtils {
    public static String lastPathSegment(String url){
        int slashIndex = url.lastIndexOf("/");
        int length = url.length();
        if(slashIndex==-1||length==-1){
            return null;
        }
        return url.substring(slashIndex+1,length);
    }
}
