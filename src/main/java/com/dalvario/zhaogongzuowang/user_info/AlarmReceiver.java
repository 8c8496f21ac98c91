/*
 * On each broadcast, loads the alarm settings, starts two services and decides which notifications
 * to post. The index notification is checked through isReminderDue in every branch. The default
 * notification is posted only when the notify switch is on, NotifyState says no default notice was
 * shown yet, and the last notify date equals today. Both notifications use id 1, so when both fire
 * in one call the index one replaces the default. NotifyState flags, set after each post, keep
 * later broadcasts from repeating them.
 */
package com.dalvario.zhaogongzuowang.user_info;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dalvario.dgq.WebviewActivity;
import com.dalvario.dgq.jjbHome.model.SwitchIndex;
import com.dalvario.dgq.main.view.MainFragmentActivity;
import com.dalvario.util.Service.LocalService;
import com.dalvario.util.Service.RomoteService;
import com.dalvario.zhaogongzuowang.R;
import com.dalvario.app.util.DateUtil2;
import com.dalvario.zhaogongzuowang.util.NotifyState;

import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
  /**
   * Today's date string, overwritten on every isSameDay call.
   */
  private String today;
  private AlarmSettings settings;
  /**
   * Set by showIndexNotification just before it is used.
   */
  private PendingIntent pendingIntent;

  @Override
  public void onReceive(Context context, Intent intent) {
    // Settings are read fresh on each broadcast, so changes made elsewhere since the last alarm
    // are seen.
    settings = new AlarmSettings(context);
    String lastNotifyDate = settings.getLastNotifyDate();
    String lastReminderDate = settings.getLastReminderDate();
    SwitchIndex index = settings.getSwitchIndex();
    // Both services are started on every alarm, whatever happens with the notifications.
    context.startService(new Intent(context, RomoteService.class));
    context.startService(new Intent(context, LocalService.class));
    if (!settings.isNotifyEnabled()) {//开关关
      if (isReminderDue(lastReminderDate, index)) {
        showIndexNotification(context, index);
      }
    } else {//开关开
      if (NotifyState.isDefaultNotified()) {//显示过通知
        if (isReminderDue(lastReminderDate, index)) {
          showIndexNotification(context, index);
        }
      } else {//没显示过通知
        // The default notice is posted only when lastNotifyDate equals today.
        if (!isSameDay(lastNotifyDate)) {//不是同一天
          if (isReminderDue(lastReminderDate, index)) {
            showIndexNotification(context, index);
          }
        } else {//同一天，显示默认的消息
          showDefaultNotification(context);
          if (isReminderDue(lastReminderDate, index)) {
            showIndexNotification(context, index);
          }
        }
      }
    }
  }

  /**
   * 主页提醒
   **/
  private boolean isReminderDue(String lastReminderDate, SwitchIndex index) {
    // Due only on weekday 6 (Saturday) of DateUtil2.getWeekdayIndex, when the index has a non-zero actionKey,
    // it has not been shown yet, and the last reminder date equals today.
    return !NotifyState.isIndexNotified() && index != null && index.actionKey != 0
        && DateUtil2.getWeekdayIndex(new Date()) == 6 && isSameDay(lastReminderDate);
  }

  /**
   * 上次通知的日期是否在同一天
   **/
  private boolean isSameDay(String lastNotifyDate) {
    // lastNotifyDate must not be null, since equals is called on it. The match is an exact string
    // comparison against DateUtil2.getCurrentDate's format.
    today = DateUtil2.getCurrentDate();
    return lastNotifyDate.equals(today);
  }

  /**
   * 默认通知
   **/
  private void showDefaultNotification(Context context) {
    try {
      long now = System.currentTimeMillis();
      Context mContext = context.getApplicationContext();
      NotificationManager nm = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      Intent resultIntent = new Intent(mContext, MainFragmentActivity.class);
      PendingIntent mPendingIntent = PendingIntent
          .getActivity(mContext, 0, resultIntent, 0);
      builder.setContentTitle("来看看有哪些赚钱好厂在招人！");
      builder.setContentText("来看看有哪些赚钱好厂在招人！！");
      builder.setContentInfo("来看看有哪些赚钱好厂在招人！");
      builder.setSmallIcon(R.drawable.ic_launcher);
      builder.setWhen(now);
      builder.setContentIntent(mPendingIntent);
      Notification n = builder.getNotification();
      // Replaces the defaults with sound only, and FLAG_AUTO_CANCEL removes the notice once it is
      // tapped.
      n.defaults = Notification.DEFAULT_SOUND;
      n.flags |= Notification.FLAG_AUTO_CANCEL;
      n.contentIntent = mPendingIntent;
      // Id 1 is shared with showIndexNotification, so each post replaces any notice still showing
      // under that id.
      nm.notify(1, n);
      // Reached only if nothing above threw; after a failure the flag stays clear and a later
      // same-day alarm can try again.
      NotifyState.setDefaultNotified();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 首页配置通知
   **/
  private void showIndexNotification(Context context, SwitchIndex index) {
    try {
      long now = System.currentTimeMillis();
      Context mContext = context.getApplicationContext();
      NotificationManager nm = (NotificationManager) context
          .getSystemService(Context.NOTIFICATION_SERVICE);
      NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
      // An empty actionValue opens the main screen; otherwise actionValue is passed to
      // WebviewActivity as "loadurl".
      if (TextUtils.isEmpty(index.actionValue)) {
        Intent resultIntent = new Intent(mContext, MainFragmentActivity.class);
        pendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, 0);
      } else {
        Intent resultIntent = new Intent(mContext, WebviewActivity.class);
        resultIntent.putExtra("loadurl", index.actionValue);
        pendingIntent = PendingIntent.getActivity(mContext, 0, resultIntent, 0);
      }
      // Empty title and desc fall back to fixed texts. desc goes into setContentInfo, not the
      // content text.
      if (TextUtils.isEmpty(index.title)) {
        builder.setContentTitle("安心找工作");
      } else {
        builder.setContentTitle(index.title);
      }
      if (TextUtils.isEmpty(index.desc)) {
        builder.setContentInfo("安心找工作周六砸蛋日，喊你来砸iphone 6了，过期失效！");
      } else {
        builder.setContentInfo(index.desc);
      }
      builder.setSmallIcon(R.drawable.ic_launcher);
      builder.setWhen(now);
      builder.setContentIntent(pendingIntent);
      Notification n = builder.build();
      // Sound and auto-cancel are applied only when build returns a notification, and posting
      // needs a manager.
      if (n != null) {
        n.defaults = Notification.DEFAULT_SOUND;
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        n.contentIntent = pendingIntent;
        if (nm != null) {
          nm.notify(1, n);
        }
      }
      // Marks the index notice as shown, so isReminderDue returns false on later broadcasts. An
      // exception above skips this step.
      NotifyState.setIndexNotified();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
