/*
 * Listens for the broadcast sent when system dialogs close. When its reason is a Home key press or
 * a lock, and only if the saved default_close_gesture option is false, it marks the app locked in
 * two places: BaseApp's in-memory isLocked flag and the saved lockApp preference. Other reasons do
 * nothing.
 */
package com.dalvario.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvario.app.util.JJBSharePreferenceUtil;

public class HomeWatcherReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
		{
			// The reason extra tells apart a Home press, recent apps, a lock and the assist key.
			String reason = intent.getStringExtra("reason");
			if ("homekey".equals(reason))
			{
				// 短按Home键
				JJBSharePreferenceUtil jjbSharePreferenceUtil = new JJBSharePreferenceUtil(context);
				// A missing preference reads as true, so nothing is locked until the option has
				// been saved as false.
				boolean default_close_gesture = jjbSharePreferenceUtil.getBoolean("default_close_gesture", true);
				if (default_close_gesture == false)
				{
					BaseApp.getInstance().isLocked = true;// 锁屏后Home之类上去后置为true
					jjbSharePreferenceUtil.saveBoolean("lockApp", true);
				}
			} else if ("recentapps".equals(reason))
			{
				// 长按Home键 或者 activity切换键
			} else if ("lock".equals(reason))
			{
				JJBSharePreferenceUtil jjbSharePreferenceUtil = new JJBSharePreferenceUtil(context);
				boolean default_close_gesture = jjbSharePreferenceUtil.getBoolean("default_close_gesture", true);
				if (default_close_gesture == false)
				{
					BaseApp.getInstance().isLocked = true;// 锁屏后Home之类上去后置为true
					jjbSharePreferenceUtil.saveBoolean("lockApp", true);
				}

			} else if ("assist".equals(reason))
			{
				// Assist键
			}
		}

	}
}
