/*
 * Receiver whose only effect, for any broadcast delivered to it, is a debug log line written when
 * the chat manager reports a logged-in user.
 */
package com.dalvario.dgq.easemob.hxchat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.dalvario.dgq.easemob.hxchat.HxChatManager;

public class CallReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(HxChatManager.getInstance().isLoggedIn())
			EMLog.d("CallReceiver", "app received a incoming call");
	}

}
