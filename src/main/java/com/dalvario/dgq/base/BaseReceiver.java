/*
 * Handles broadcasts whose "action" extra is socketHeartBeat, close or pause by relaying them to
 * Handlers stored in BaseApp's data table. A heartbeat sends message 0 to "heartHandler". Close
 * sends what=2 to "musicPlayerHandler" and cancels all notifications, while pause sends what=1 and
 * swaps the notification's play/pause icon. Broadcasts without an action are ignored, and any
 * exception is caught and dropped.
 */
package com.dalvario.dgq.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalvario.app.R;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.entity.enums.MusicPlayerStatus;

public class BaseReceiver extends BroadcastReceiver {
    MusicPlayerStatus playerStatus;
    Handler musicPlayerHandler, heartHandler;
    BaseApp app;

    public BaseReceiver() {
        super();
        app = BaseApp.getInstance();

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getStringExtra("action");

        if (action == null) {
            return;
        }
        try {
            playerStatus = app.getMusicPlayerStatus();
            // Looked up once for every action, though only close and pause use it.
            Object playerHandlerObj = app.getDataTable(
                    "musicPlayerHandler", false);
            if (action.equals("socketHeartBeat")) {
                final Object heartHandlerObj = app.getDataTable(
                        "heartHandler", false);
                if (heartHandlerObj != null) {
                    heartHandler = (Handler) heartHandlerObj;
                    heartHandler.sendEmptyMessage(0);
                }
            } else if (action.equals("close")) {
                // The finally block cancels all notifications even when no player handler is
                // registered or sending to it throws.
                try {

                    if (playerHandlerObj != null) {

                        musicPlayerHandler = (Handler) playerHandlerObj;
                        Message m = new Message();
                        m.what = 2;
                        musicPlayerHandler.sendMessage(m);
                    }

                } catch (Exception e) {
                } finally {
                    if (app.notificationManager != null) {
                        app.notificationManager.cancelAll();
                    }
                }
            } else if (action.equals("pause")) {
                if (playerHandlerObj != null) {
                    musicPlayerHandler = (Handler) playerHandlerObj;
                    Message m = new Message();
                    m.what = 1;
                    musicPlayerHandler.sendMessage(m);
                    // The icon follows the status read before the message is handled: while
                    // playing, it switches to the play icon, otherwise to the pause icon. notify
                    // with id 1 then reposts the notification so the change shows.
                    if (playerStatus == MusicPlayerStatus.playing) {
                        app.notification.contentView.setImageViewResource(
                                R.id.paly_pause_music, R.drawable.notif_play);
                    } else {
                        app.notification.contentView.setImageViewResource(
                                R.id.paly_pause_music, R.drawable.notif_pause);
                    }
                    app.notificationManager.notify(1, app.notification);
                }
            }
        } catch (Exception e) {
        }
    }

}
