/*
 * Reads the system TelephonyManager to report whether the SIM card is in the ready state.
 */
package com.dalvario.dgq.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static SIMCardInfo create(Context context) {
		return new SIMCardInfo(context);
	}

	public boolean isSimReady() {
		boolean ready = false;
		// If getSimState throws, the stack trace is printed and the method returns false.
		try {
			if (TelephonyManager.SIM_STATE_READY == telephonyManager
					.getSimState())
				ready = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ready;
	}

}
