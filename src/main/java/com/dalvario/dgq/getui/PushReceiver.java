/*
 * Handles push-service broadcasts according to the integer action extra. Action 10001 carries a
 * byte payload that is parsed as JSON and passed to the chat message manager. Action 10002 carries
 * a client id, which is saved under cid and, for a logged-in user whose cidbind flag is still 0,
 * sent to the server. The flag is set to 1 only on a success code of 0.
 */
package com.dalvario.dgq.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalvario.base.BaseApp;
import com.dalvario.util.message.ChatMessageManager;
import com.dalvario.dgq.httpclient.ApiRequests;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.http.DataLoader;
import com.dalvario.dgq.util.PreferenceStore;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver
{

	/**
	 * These collaborators are built from the application context when the receiver is constructed,
	 * not from the context passed to onReceive.
	 */
	Context context = BaseApp.getAppContext();

	private ChatMessageManager chatManager = ChatMessageManager
			.getInstance(context);

	private DataLoader pushClient = new DataLoader(context);
	
	private PreferenceStore prefs = PreferenceStore.getInstance();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			switch (bundle.getInt("action"))
			{

			case 10001:
				// 获取透传（payload）数据
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null)
				{
					
					// Decoded with the platform default charset.
					String data = new String(payload);

					
					try {
						chatManager.parseMessage(new JSONObject(data));
					} catch (JSONException e) {
						e.printStackTrace();
					}

					

				}
				break;

			case 10002:
				// 获取ClientID(CID)

				String cid = bundle.getString("clientid");

				
				if(!cid.equals(""))
					prefs.put("cid", cid);

				if (BaseApp.isLogin()&&prefs.get("cidbind", 0) == 0&&!cid.equals(""))
				{
					
					HttpRequest.request(ApiRequests.bindCid(cid),new ResponseCallback() {
						
						@Override
						public void onSuccess(int code, String msg, Object o) {
							
							// Any non-zero code, or a call to onFailure, leaves cidbind at 0, so
							// the next client id broadcast tries the bind again.
							if(code==0)
							{
								Log.i("GetuiPR", "cid绑定dgq OK->");
								prefs.put("cidbind", 1);
							}else
								Log.i("GetuiPR", "cid绑定dgq 失败->");
							
						}
						
						@Override
						public void onFailure(int code, String msg, Object o) {
						}
					});

				}

				break;
			default:
				break;
			}
		}
	}
}
