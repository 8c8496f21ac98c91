/*
 * Static helpers for the test screens: they reduce the active connection to a numeric class,
 * search a post list for a package name, forward a message to a handler stored in the app's data
 * table, and filter image selections against a list of paths. The methods keep no state, and the
 * list helpers build new lists without changing their inputs.
 */
package com.dalvario.app.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.dalvario.base.BaseApp;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.util.select.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class HandlerUtil {
  public static final String TAG="a";

  /**
   * 获取当前网络类型
   * @return 0为无网络,1为wifi,2为2G网络,3为3G网络,4为4G网络
   */
  public static int getNetworkType(Context context) {
    int netType = 0;
    ConnectivityManager connMgr = (ConnectivityManager) context
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connMgr.getActiveNetworkInfo();
    // With no active connection the result stays 0.
    if (activeNetInfo == null) {
      return netType;
    }
    int nType = activeNetInfo.getType();
    // Connection types other than Wi-Fi and mobile match neither branch, so they also report 0.
    if (nType == ConnectivityManager.TYPE_WIFI) {//wifi
      netType = 1;
    } else if (nType == ConnectivityManager.TYPE_MOBILE) {//mobile
      int nSubType = activeNetInfo.getSubtype();
      TelephonyManager mTelephony = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      // Because && binds tighter than ||, UMTS and HSDPA count as 3 even when roaming, while
      // EVDO_0 counts as 3 only when not roaming; roaming LTE and every unlisted subtype end as 2.
      if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
          && !mTelephony.isNetworkRoaming()) {
        netType = 4;
      } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
          || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
          || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
          && !mTelephony.isNetworkRoaming()) {
        netType = 3;
      } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
          || nSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
        netType = 2;
      } else {
        netType = 2;
      }
    }
    return netType;
  }

  public static boolean containsPackage(List<JjbPostDetail> array ,String packagename){
     // A null list gives false; every element must have non-null content and app_package, or the
     // scan throws NullPointerException.
     if(array != null){
       for (int i = 0; i < array.size(); i++) {
          if(array.get(i).content.app_package.equals(packagename)){
            return true;
          }
       }
     }
     return false;
  }


  /**
   * 发送数据到其他页面
   */
  public static void sendMessageToHandler(Handler handler,String key,int what,Object obj){
    // The handler argument is overwritten before use: the target is the object stored under key,
    // cast to Handler, so that value must be a Handler; with nothing stored the message is
    // dropped.
    Object handler_obj=BaseApp.getInstance().getDataTable(key,false);
    if(null != handler_obj){
      handler=(Handler)handler_obj;
      Message msg=new Message();
      msg.what=what;
      msg.obj=obj;
      handler.sendMessage(msg);
    }
  }

  public static List<ImageItem>  excludeImages(List<String> pathList, List<ImageItem> imageItems){
    List<ImageItem> dataList = new ArrayList<>();
    List<ImageItem> removeList = new ArrayList<>();
    for(int i = 0 ; i < imageItems.size() ; i++){
      dataList.add(imageItems.get(i));
      // Example: items with paths a, b, c and pathList [b] give [a, c], in the same order.
      if(pathList.contains(imageItems.get(i).imagePath)){
        removeList.add(imageItems.get(i));
      }
    }
    for(int i = 0 ; i < removeList.size() ; i++){
      dataList.remove(removeList.get(i));
    }
    return dataList;
  }

  public static List<String>  excludeImagePaths(List<String> pathList,List<ImageItem> imageItems){
    List<String> dataList = new ArrayList<>();
    List<String> removeList = new ArrayList<>();
    for(int i = 0 ; i < pathList.size() ; i++){
      dataList.add(pathList.get(i));
    }
    for(int i = 0 ; i < imageItems.size() ; i++){
      if(pathList.contains(imageItems.get(i).imagePath)){
        removeList.add(imageItems.get(i).imagePath);
      }
    }


    // removeAll drops every occurrence, so pathList [a, b, b, c] with one item at path b yields
    // [a, c].
    dataList.removeAll(removeList);

    return dataList;
  }
}
