/*
 * Stores the PreferenceStore.getInstance() result in a field whenever an instance is constructed.
 */
package com.dalvario.dgq.chat;

import android.content.Context;

import com.dalvario.dgq.util.PreferenceStore;

public class GetUserSoundvibrator {

	PreferenceStore soundVibrator = PreferenceStore.getInstance();
	
	public GetUserSoundvibrator (Context context) {

	}

}
