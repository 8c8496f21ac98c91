/*
 * A diagnostics screen that shows app, build, user and device details, the current connection
 * class and a traffic rate refreshed once a second. On demand it runs the system ping command and
 * reports packet loss, average delay and local addresses. Extra buttons, some shown only in debug
 * builds, scan a code and open the scanned text in the in-app web view, open fixed pages, or call
 * getHxPassWord. The ping runs on its own thread and writes shared fields that runnables posted to
 * the UI thread read back. The timer started in initEvents updates the traffic view until
 * onDestroy cancels it.
 */
package com.dalvario.app.test;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvario.app.R;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.webview.WhiteWebviewActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.crypto.DataEncoder;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.util.DebugUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkTestActicity extends CustomBaseActivity {
  Button btnPing;
  TextView logTextView;
  /**
   * packetLoss and delay are written by the ping thread and read by runnables on the UI thread;
   * each button press resets them to empty.
   */
  String packetLoss = "";
  String delay = "";
  String pingHost = "";
  String countArgs = "";
  String sizeArgs = "";
  String intervalArgs = "";
  int exitCode = -1;
  private TextView titleTextView;
  private TextView osVersionTextView;//os version
  private TextView versionTextView;//应用版本
  private TextView networkStatusTextView;//网络状态
  private TextView localIpTextView;//本地IP

  private Button openWebButton;  //打开web网页
  private Button loginHxButton;//登录环信
  private Button autoStartButton; //自启动
  private Button webSettingButton; //web调试工具
  private DecimalFormat speedFormat= new DecimalFormat("0.00");
  /**
   * Request code passed to startActivityForResult for the scan screen and matched again in
   * onActivityResult.
   */
  private int scanRequestCode = 30;
  /**
   * Filled from preferences only in debug builds; otherwise it stays empty when appended to the
   * version text.
   */
  private String token="";
  private Timer mTimer;

  @Override
  protected void initViews() {
    titleTextView = (TextView) findViewById(R.id.dagongloan_tv_title);
    titleTextView.setText("测试");
    btnPing=(Button)findViewById(R.id.btn_ping);
    findViewById(R.id.dagongloan_rl_message).setVisibility(View.GONE);
    logTextView=(TextView)findViewById(R.id.tv_log);
    osVersionTextView=(TextView)findViewById(R.id.os_version);
    versionTextView=(TextView)findViewById(R.id.tv_version);
    networkStatusTextView=(TextView)findViewById(R.id.network_status);
    localIpTextView=(TextView)findViewById(R.id.local_ip);
    openWebButton=(Button)findViewById(R.id.btn_open_web);
    loginHxButton=(Button)findViewById(R.id.btn_login_hx);
    webSettingButton=(Button)findViewById(R.id.btn_web_setting);
    autoStartButton=(Button)findViewById(R.id.btn_auto_start);
    // Release builds hide the web, web-setting and auto-start buttons; the ping and login buttons
    // stay visible in both.
    if(!DebugUtil.isDebug()){
      openWebButton.setVisibility(View.GONE);
      webSettingButton.setVisibility(View.GONE);
      autoStartButton.setVisibility(View.GONE);
    }else {
      token= PreferenceStore.getInstance().get("jjb_token","");
    }
    autoStartButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(context, WhiteWebviewActivity.class);
        intent.putExtra("loadurl", "http://h5-dev.example/actives/common/auto_bridge.html");
        context.startActivity(intent);
      }
    });
  }

  @Override
  protected int getLayoutID() {
    return R.layout.network_test_layout;
  }

  @Override
  protected void initEvents() {
    // If the package lookup throws, only the stack trace is logged and the version text stays
    // unset; the network and ping setup below still run.
    try {
      PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
      // getImsi is called here, so the carrier line is empty when the phone permission is missing.
      versionTextView.setText("应用版本号：" + packageInfo.versionName+"-"+packageInfo.versionCode+"\n系统版本号："+android.os.Build.VERSION.RELEASE +
          "\n用户六码："+ BaseApp.jJbUserUtil.user.jjbUid+"\n用户Id："+ BaseApp.jJbUserUtil.user.id+"\n打工圈Id："+ BaseApp.userBaseInfos.uid+
          "\n手机型号："+ android.os.Build.MODEL+"\nCPU ABI："+Build.CPU_ABI+"\ndeviceToken："+BaseApp.userBaseInfos.deviceInfo+
          "\n运营商："+this.getImsi()+"\n是否是debug：release"+ token
      );

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    int netType = HandlerUtil.getNetworkType(context);
    // getNetworkType returns only 0 to 4, so each value has a case; Ethernet and other types
    // arrive as 0 and show as no network.
    switch (netType){
      case 0://无
        networkStatusTextView.setText("当前网络：没有网络");
        break;
      case 1://wifi
        networkStatusTextView.setText("当前网络：WIFI网络");
        break;
      case 2://2g
        networkStatusTextView.setText("当前网络：2G网络");
        break;
      case 3://3g
        networkStatusTextView.setText("当前网络：3G网络");
        break;
      case 4://4g
        networkStatusTextView.setText("当前网络：4G网络");
        break;
    }

    // The timer fires every 1000 ms and is cancelled in onDestroy.
    mTimer = new Timer();//定时任务
    mTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        // TimerTask runs on the timer's background thread, so updateViewData, which sets a
        // TextView, is posted to the UI thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            updateViewData();
          }
        });
      }
    }, 1000, 1000);
    btnPing.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logTextView.setText("");
        btnPing.setText("ping中...");
        delay = "";
        packetLoss = "";
        // The arguments are stored in fields and joined with their own spaces, giving "ping -c 4
        // -i 1  -s 64 " followed by the host: four echoes, one second apart, with 64-byte
        // payloads.
        countArgs = " -c 4 ";//定义ping的最多次数的指令参数
        sizeArgs = " -s 64 ";//定义ping的最大传输单元
        intervalArgs = " -i 1 ";//定义ping的间隔指令参数
        pingHost = "api.example";//定义ping的域名参数
        // The ping blocks for several seconds, so it runs on a new thread, and every view change
        // goes back through runOnUiThread.
        new Thread(new Runnable() {
          @Override
          public void run() {
            Process process = null;
            DataOutputStream dataOutputStream = null;
            BufferedReader successReader = null;
            BufferedReader errorReader = null;
            String param1 = countArgs + intervalArgs + sizeArgs + pingHost;
            try {
              process = Runtime.getRuntime().exec("ping" + param1);
              dataOutputStream = new DataOutputStream(process.getOutputStream());
              LogUtil.logError("TAG","====receive====:");
              dataOutputStream.write(("ping" + param1).getBytes());
              dataOutputStream.writeBytes("\n");
              dataOutputStream.flush();
              dataOutputStream.writeBytes("exit\n");
              dataOutputStream.flush();
              // waitFor blocks until ping exits, so stdout and then stderr are read only after
              // that.
              exitCode = process.waitFor();
              successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
              errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
              String s;
              while ((s = successReader.readLine()) != null) {
                LogUtil.logError("TAG","====receive====:"+s);
                // For a summary line such as "4 packets transmitted, 4 received, 0% packet loss",
                // i + 10 skips "received, " and the substring through the % sign gives "0%".
                if (s.contains("packet loss")) {
                  LogUtil.logError("TAG","=====Message====="+s.toString());
                  int i = s.indexOf("received");
                  int j = s.indexOf("%");
                  LogUtil.logError("TAG","====丢包率====:"+ s.substring(i + 10, j + 1));
                  packetLoss = s.substring(i + 10, j + 1);
                }
                // For a line such as "rtt min/avg/max/mdev = 10.123/12.456/15.789/1.2 ms", the
                // first / at or after index 20 comes just before the average, and the text up to
                // the next dot gives "12", stored as "12ms".
                if (s.contains("avg")) {
                  int i = s.indexOf("/", 20);
                  int j = s.indexOf(".", i);
                  LogUtil.logError("TAG","====延迟:===="+s.substring(i + 1,j));
                  delay = s.substring(i + 1,j);
                  delay = delay+"ms";
                }
                // A UI update is posted for every stdout line and shows the values parsed so far,
                // so the last post shows the final loss and delay.
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    logTextView.setText("丢包率:" + packetLoss.toString()+"\n延迟:"+ delay.toString()+
                        "\n外网IP:"+getNetIpAddress()+
                        getIntranetIpText()+
                        "\nMAC地址:"+getLocalMacAddress()+ getGatewayText());
                    btnPing.setText("重新测试");
                  }
                });
              }
              String str;
              // Each stderr line replaces the whole log text, so only the last error line stays
              // visible.
              while ((str = errorReader.readLine()) != null) {
                LogUtil.logError("TAG", "==error======"+str);
                final String errorLine = str;
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    logTextView.setText(errorLine);
                    btnPing.setText("重新测试");
                  }
                });
              }
            } catch (IOException e) {
              e.printStackTrace();
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              // Streams are closed and the process destroyed whether or not parsing succeeded; a
              // failed close skips the remaining closes but not destroy.
              try {
                if (dataOutputStream != null) {
                  dataOutputStream.close();
                }
                if (successReader != null) {
                  successReader.close();
                }
                if (errorReader != null) {
                  errorReader.close();
                }
              } catch (IOException e) {
                e.printStackTrace();
              }
              if (process != null) {
                process.destroy();
              }
            }
          }
        }).start();
      }
    });

    openWebButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
              // The result comes back through onActivityResult under scanRequestCode.
              Intent intent = new Intent(NetworkTestActicity.this, CaptureActivity.class);
              NetworkTestActicity.this.startActivityForResult(intent,scanRequestCode);
      }
    });
    loginHxButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
       getHxPassWord();
      }
    });
    webSettingButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(context,
            WhiteWebviewActivity.class);
        intent.putExtra("loadurl", "http://debugx5.qq.com");
        startActivity(intent);
      }
    });
  }

  public void getHxPassWord() {
    ApiConfig apiConfig = ApiRequests.registerHxUser(1);
    // On success the response's results field is stored as hxpassword and passed to login with the
    // saved dgquserid; a missing field, a missing user id or bad JSON each end in a toast.
    HttpRequest.request(apiConfig, new ResponseCallback() {
      @Override
      public void onSuccess(int code, String msg, Object resultObj) {
        try {
          JSONObject userInfo = new JSONObject(resultObj.toString());
          String results = userInfo.optString("results");
          if (!TextUtil.isEmpty(results)) {
            PreferenceStore.getInstance().put("hxpassword", results);//存储环信密码
            String userName = PreferenceStore.getInstance().get("dgquserid", "");
            if (!TextUtil.isEmpty(userName)) {
              login(userName, results);
            } else {
              showShortToast("userName为空");
            }
          } else {
            showShortToast("results为空");
          }

        } catch (JSONException jsone) {
          jsone.printStackTrace();
          showShortToast(jsone.getMessage());
        }
      }

      @Override
      public void onFailure(int code, String msg, Object resultObj) {
        showShortToast(msg);
        String password = PreferenceStore.getInstance().get("hxpassword", "");
        if (!TextUtil.isEmpty(password)) {
          String userName = PreferenceStore.getInstance().get("dgquserid", "");
          login(userName, password);
        }
      }
    });
  }

  public void login(String userName, String password) {
    DataEncoder.encrypt(password);
    if (!TextUtil.isEmpty(userName) && !TextUtil.isEmpty(password)) {
      return;
    }
  }

  /** 获取mac地址 **/
  public String getLocalMacAddress() {
    // The manager from WifiHelper and its connection info are used without a null check.
    WifiManager wifi = WifiHelper.getInstance().getWifiManager(this);
    WifiInfo info = wifi.getConnectionInfo();
    return info.getMacAddress();
  }

  /** 获取第一个非回环地址 **/
  public String getNetIpAddress() {
    // Walks the interfaces and their addresses in enumeration order and returns the first
    // non-loopback address, which may be IPv6; a SocketException or no match gives null.
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
           en.hasMoreElements(); ) {
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
             enumIpAddr.hasMoreElements(); ) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
    }
    return null;
  }

  /** 获取内网ip信息 **/
  private String getIntranetIpText() {
    String intranetIp = "";
    WifiManager wifiManager = WifiHelper.getInstance().getWifiManager(this);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
    ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mWiFiNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    // Devices without Wi-Fi support may return null here, which is treated as not connected.
    if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.isConnected()) {
      int ipAddress = wifiInfo.getIpAddress();
      String ip = NetworkFormatUtil.formatIpFromInt(ipAddress);
      // The leading newline lets this be appended after the IP line; without a Wi-Fi connection
      // the empty string adds nothing.
      intranetIp = "\n内网IP:" + ip;
    }
    return intranetIp;
  }

  private String getGatewayText() {
    String gatewayText = null;
    WifiManager wifiManager = WifiHelper.getInstance().getWifiManager(this);
    if (wifiManager != null) {
      DhcpInfo dhcp = WifiHelper.getInstance().getWifiManager(this).getDhcpInfo();
      gatewayText = NetworkFormatUtil.formatIpFromLong(dhcp.gateway);
      if (gatewayText.equals("0.0.0.0")) {
        gatewayText = "";
      } else {
        gatewayText = "\n网关:" + NetworkFormatUtil.formatIpFromLong(dhcp.gateway);
      }
    }
    return gatewayText;
  }

  /**
   * Without phone permission this returns an empty string. Otherwise the leading digits of the
   * subscriber ID pick one of three carrier labels, and an unknown prefix or a null ID gives a
   * not-found label.
   */
  public String getImsi() {
    String providersName = "";
    if (RxPermissionsUtil.checkPhonePermission(this)) {
      TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
      String IMSI = telephonyManager.getSubscriberId();
      if (IMSI != null) {
        if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
          return "中国移动";
        } else if (IMSI.startsWith("46001")) {
          return "中国联通";
        } else if (IMSI.startsWith("46003")) {
          return "中国电信";
        } else {
          return "未获取到";
        }
      } else {
        return "未获取到";
      }
    }
    return providersName;
  }

  /** 实时刷新的方法 **/
  public void updateViewData(){
      // Sums received and sent bytes on all interfaces since boot; lastTotalBytes starts at 0, so
      // the first tick shows that whole total.
      long current = TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
      // The byte change over one 1000 ms tick is halved: a rise of 4096 bytes gives 2048.0, which
      // formatSpeed shows as "2.00KB/s".
      double uploadSpeed = (current - lastTotalBytes) * 1000 / 2000.0;
      lastTotalBytes = current;
    //刷新网速
    localIpTextView.setText("当前网速："+formatSpeed(uploadSpeed));
  }
  private long lastTotalBytes;

  /**
   * Values from 1048576 bytes per second upward print in MB/s and smaller ones in KB/s: 3145728
   * gives "3.00MB/s" and 512 gives "0.50KB/s".
   */
  private String formatSpeed(double value) {
    if (value >= 1024 * 1024) {
      value = value / (1024 * 1024);
      return speedFormat.format(value)+"MB/s";
    }
    return speedFormat.format(value / 1024)+"KB/s";
  }

  @Override
  protected void onDestroy() {
    // Cancelling stops further ticks, so no update is posted after the views are gone; the null
    // check covers a destroy before the timer was created.
    if (mTimer != null) {
      mTimer.cancel();
      mTimer = null;
    }
    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == scanRequestCode) {
      // Scan results with no data or extras are ignored; result_type 1 opens the scanned text as a
      // URL in the web view, 2 shows a parse-failure toast, and any other type does nothing.
      if (data == null) return;
      Bundle bundle = data.getExtras();
      if (bundle == null) {
        return;
      }
      if (bundle.getInt("result_type") == 1) {
        String  result = bundle.getString("result_string");
        Intent intent = new Intent();
        intent.setClass(context, WhiteWebviewActivity.class);
        intent.putExtra("loadurl", result);
        context.startActivity(intent);
      } else if (bundle.getInt("result_type") == 2) {
        Toast.makeText(NetworkTestActicity.this, "解析二维码失败", Toast.LENGTH_LONG).show();
      }
    }
  }

}
