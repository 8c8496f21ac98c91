/*
 * Started service that forwards a crash report. The "crash" extra, a JSON string, is shown briefly
 * as a toast and POSTed as a JSON body to the URL that ServerSetting.url resolves. The service
 * stops itself once the asynchronous call succeeds or fails.
 */
package com.dalvario.dgq.base;

import com.dalvario.common.utils.ServerSetting;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CrashService extends Service {
    @Override
    public IBinder onBind(Intent intent)

    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent skips the upload entirely, and no stopSelf is issued on that path.
        if (intent != null) {
            String crashJson = intent.getStringExtra("crash");
            Toast.makeText(this, crashJson, Toast.LENGTH_SHORT).show();
            OkHttpClient okHttpClient = new OkHttpClient();
            MediaType type =
                    MediaType.parse("application/json; charset=utf-8");
            RequestBody
                    requestBody =
                    FormBody.create(type, crashJson);
            okhttp3.Request request = new Request.Builder()
                    .url(ServerSetting.url("dingtalk", "https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN"))
                    .post(requestBody).build();
            // enqueue runs the request on OkHttp's own threads, so onStartCommand returns without
            // waiting; both callbacks stop the service whatever the response status.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    stopSelf();
                }

                @Override
                public void onResponse(Call call, Response response) throws
                        IOException {
                    stopSelf();
                }
            });
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
