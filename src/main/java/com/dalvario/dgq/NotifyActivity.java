/*
 * Handles an opened notification. After each resume it waits 500 ms, cancels all notifications,
 * and parses the launching intent's push JSON into a Bundle stored in the app's data table under a
 * key chosen by the message type. It then opens MainFragmentActivity and closes itself. The
 * exception is when no Bundle results and the intent's isBackground flag is set, in which case it
 * only closes.
 */
package com.dalvario.dgq;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalvario.app.R;
import com.dalvario.base.BaseActivity;
import com.dalvario.dgq.main.view.MainFragmentActivity;

import org.json.JSONObject;

public class NotifyActivity extends BaseActivity {
	NotificationManager notificationManager;;

	Context context;

	boolean isBackground = false;

	Bitmap bitmap = null;

	Bundle pushBundle;

	Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activityName = "frontCoverActivity";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dgq_notify);
		initViews();
		initEvents();
	}

	@Override
	protected void onDestroy() {
		setContentView(R.layout.dgq_null_act);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 清楚通知的图标
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					notificationManager.cancelAll();
					// Must run before isBackground is read below, because parsePushData sets that
					// field from the intent.
					pushBundle = parsePushData();
					// For example, an unknown type with isBackground true only closes the screen,
					// while with isBackground false the main screen still opens.
					if (pushBundle == null) {
						if (isBackground)
							finish();
						else {
							openMainActivity();
						}
					} else
						openMainActivity();
				}
			}
		};
		// A new handler and delayed message are made on every resume, so each return to this
		// screen repeats the clear-and-route step 500 ms later.
		Message message = new Message();
		message.what = 1;
		messageHandler.sendMessageDelayed(message, 500L);
	}

	@Override
	public void initEvents() {
		context = this;
		notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Override
	public void initViews() {

	}

	private void openMainActivity() {
		startActivity(MainFragmentActivity.class);
		finish();
	}

	/**
	 * 解析push信息
	 * 
	 */
	private Bundle parsePushData() {
		Intent intent = getIntent();
		Bundle bundle = null;
		String jsonData = intent.getStringExtra("jsonData");
		isBackground = intent.getBooleanExtra("isBackground", false);

		// A missing "jsonData" extra or an empty string gives null.
		if (jsonData != null) {
			try {
				if (jsonData.equals(""))
					bundle = null;
				else {
					JSONObject jsonObject = new JSONObject(jsonData);
					// getString throws when "type" is absent, and the catch then returns the
					// still-null bundle.
					String type = jsonObject.getString("type");
					// These six types share one bundle holding only the type, stored under
					// "message", and return at once.
					if ((type.equals("chat")) || (type.equals("fans"))
							|| (type.equals("good")) || (type.equals("post"))
							|| (type.equals("sys")) || (type.equals("thread"))) {
						bundle = new Bundle();
						bundle.putString("type", type);
						baseApp.setDataTable("message", bundle);
						return bundle;
					}
					if (type.equals("push")) {
						String pushType = jsonObject.optString("pushtype");
						int id = jsonObject.optInt("pushid");
						// optString yields an empty string rather than null for a missing key, so
						// the empty checks catch an absent pushtype or data.
						if (pushType == null || pushType.equals("")) {
							bundle = null;
							return null;
						}
						String dataStr = jsonObject.optString("data");// 消息体数据
						JSONObject data;// 消息体json数据对象
						if (dataStr == null || dataStr.equals("")) {
							bundle = null;
							return null;
						}
						data = new JSONObject(dataStr);
						// topic matches in any letter case, while thread must match exactly, and
						// any other pushtype returns null. Example: pushtype topic, pushid 7 and
						// data with tid 3 give a bundle with tid 3, pushid 7 and an empty towntalk
						// when that key is absent.
						if (pushType.equalsIgnoreCase("topic")) {
							bundle = new Bundle();
							int tid = data.optInt("tid", 0);// 话题id
							String towntalk = data.optString("towntalk");// 话题名称
							bundle.putInt("tid", tid);
							bundle.putInt("pushid", id);
							bundle.putString("towntalk", towntalk);
							baseApp.setDataTable("topic", bundle);
						} else if (pushType.equals("thread")) {
							bundle = new Bundle();
							bundle.putInt("pushid", id);
							bundle.putString("url", data
									.optString("url"));
							bundle.putInt("tid", data.optInt("tid", 0));
							bundle.putInt("thid", data.optInt("thid"));
							bundle.putString("message",
									data.optString("message"));
							bundle.putString("author",
									data.optString("author"));
							bundle
									.putString("color", data.optString("color"));
							bundle.putString("datetime",
									data.optString("datetime"));
							bundle.putString("avatar",
									data.optString("avatar"));
							bundle.putInt("sex", data.optInt("sex"));
							bundle.putString("feeling",
									data.optString("feeling"));
							baseApp.setDataTable("thread", bundle);
						}

					} else {
						/** 活动通知 */
						if (type.equals("active_message")) {
							// Each of these four types stores a bundle with just its type under
							// its own table key. Any other type returns null.
							bundle = new Bundle();
							bundle.putString("type", type);
							baseApp.setDataTable("activitemessage",
									bundle);
						} else if (type.equals("system_message")) {
							bundle = new Bundle();
							/** 系统消息 */
							bundle.putString("type", type);
							baseApp.setDataTable("systemmessage", bundle);
						} else if (type.equals("cdp_message")) {
							/** CDP消息 */
							bundle = new Bundle();
							bundle.putString("type", type);
							baseApp.setDataTable("cdp_message", bundle);
						} else if (type.equals("overtime_remind")) {
							bundle = new Bundle();
							bundle.putString("type", type);
							baseApp.setDataTable("overtime_remind",
									bundle);
						}
					}
				}
			} catch (Exception e) {
				// For example, invalid data JSON throws before any bundle is built, so null is
				// returned.
				return bundle;
			}
			return bundle;
		} else {
			bundle = null;
			return bundle;
		}
	}

}
