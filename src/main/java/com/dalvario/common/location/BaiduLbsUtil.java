/*
 * Wraps a single location-SDK client that takes one fix per request, with a timeout.
 * setBaiduLocatinListener starts the client and a countdown, and keeps the countdown's Disposable
 * in disposable. Whichever comes first decides the outcome. A fix that arrives while the countdown
 * is still live cancels the countdown and is reported through onLocation, or through fail with the
 * SDK's location type when no city is present. If the countdown finishes first, complete stops the
 * client and reports fail(-2).
 */
package com.dalvario.common.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dalvario.common.bean.BaiduLocation;
import com.dalvario.util.rxutil2.task.RxTaskRunner;
import com.dalvario.util.rxutil2.task.CountdownCallback;
import com.dalvario.util.rxutil2.task.UiTask;
import com.dalvario.common.utils.TextUtil;

import io.reactivex.disposables.Disposable;

/**
 * 百度定位工具类
 */

public class BaiduLbsUtil implements CountdownCallback{
    /**
     * 实例
     */
    private static BaiduLbsUtil locationUtil;
    /**
     * 定位服务
     */
    public LocationClient mLocationClient;
    /**
     * 定位监听
     */
    public MyLocationListener mMyLocationListener;
    /**
     * 百度定位监听
     */
    private BaiduLocationListener baiduLocationListener;
    /**
     * 定位超时倒计时
     */
    private int TIMECOUNT=10;
    /**
     * 回调订阅
     */
    private Disposable disposable;

    /**
     * 百度定位回调
     */
    public interface BaiduLocationListener{
        public void onLocation(BaiduLocation baiduLocation);//定位成功
        public void fail(int code);//定位失败
    }

    /**
     * Uses the application context, so the singleton holds no shorter-lived context. Address
     * lookup is requested because a fix only counts as a success when it carries a city.
     */
    private BaiduLbsUtil(Context context) {
        mLocationClient = new LocationClient(context.getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option=new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(5*1000);
        option.setTimeOut(5*1000);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    /**
     * 获取定位实例
     * @param context
     * @return
     */
    public static BaiduLbsUtil get(Context context){
        // Double-checked creation: only the first call's context is used, and later calls return
        // the existing instance whatever context they pass.
        if(locationUtil==null){
            synchronized (BaiduLbsUtil.class) {
                if(locationUtil==null){
                    locationUtil= new BaiduLbsUtil(context);
                }
            }
        }
        return locationUtil;
    }

    /**
     * 停止定位
     */
    private void stopLocation(){
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
    }

    /**
     * 百度定位监听器
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            // Moves the SDK callback onto the UI thread, so every listener call below runs there.
            RxTaskRunner.runOnUi(new UiTask<BDLocation>(location) {
                @Override
                public void doInUIThread(BDLocation location) {
                    // A live countdown means this fix is the first answer within the timeout, and
                    // disposing it stops complete from also reporting. With no live countdown, for
                    // example after a timeout has already fired, the fix is dropped and fail(-1)
                    // is sent instead.
                    if(disposable!=null&&!disposable.isDisposed()){
                        disposable.dispose();
                        // A fix without a city is treated as a failure. The SDK's location type is
                        // passed on as the code, or -1 when the SDK gave no location at all.
                        if (location==null||TextUtil.isEmpty(location.getCity())){	//检查当前的位置信息是否存在
                            if(location!=null){
                                int code = location.getLocType();
                                if(baiduLocationListener!=null){
                                    baiduLocationListener.fail(code);
                                }
                            }else{
                                if(baiduLocationListener!=null){
                                    baiduLocationListener.fail(-1);
                                }
                            }
                        }else{
                            BaiduLocation baiduLocation=new BaiduLocation();
                            baiduLocation.address=location.getAddrStr();
                            baiduLocation.city=location.getCity();
                            baiduLocation.code=location.getCityCode();
                            baiduLocation.direction=location.getDirection();
                            baiduLocation.lat=location.getLatitude();
                            baiduLocation.lng=location.getLongitude();
                            baiduLocation.province=location.getProvince();
                            if(baiduLocationListener!=null){
                                baiduLocationListener.onLocation(baiduLocation);
                            }
                        }
                    }else{
                        if(baiduLocationListener!=null){
                            baiduLocationListener.fail(-1);
                        }
                    }
                }
            });
            // Runs on the SDK callback thread without waiting for the UI task. The client is
            // stopped after every delivered fix, so a later setBaiduLocatinListener call can start
            // a new request.
            stopLocation();
        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * 倒计时时间监听
     * @param time
     */
    @Override
    public void next(Long time) {

    }

    /**
     * 倒计时时间完成
     */
    @Override
    public void complete() {
        // The countdown ended with no fix. The client is stopped before the listener hears the
        // timeout code.
        if(disposable!=null&&!disposable.isDisposed()){
            disposable.dispose();
        }
        stopLocation();
        if(baiduLocationListener!=null){
            baiduLocationListener.fail(-2);//时间超时
        }
    }

    /**
     * 设置定位回调
     * @param baiduLocationListener
     */
    public synchronized void setBaiduLocatinListener(BaiduLocationListener baiduLocationListener){
        this.baiduLocationListener=baiduLocationListener;
        // The listener is replaced on every call. start() and a new countdown follow only when
        // isStarted() returns false; otherwise any later result simply goes to this listener.
        if(mLocationClient!=null&&!mLocationClient.isStarted()){
            mLocationClient.start();
            // Kept so that an arriving fix can tell whether the timeout is still pending and
            // cancel it.
            disposable=RxTaskRunner.countDown(TIMECOUNT,this);
        }
    }
}
