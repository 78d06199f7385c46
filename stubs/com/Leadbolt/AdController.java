/*
 * STAND-IN for the ad service's controller, which is not rebuilt here. It makes no network call
 * and shows no ad: asking for the notification is only logged.
 */
package com.Leadbolt;

import android.content.Context;
import android.util.Log;

public class AdController {
	
	private final String sectionId;
	
	public AdController(Context context, String sectionId) {
		this.sectionId = sectionId;
	}
	
	public void loadNotification() {
		Log.i("AdController", "notification asked for section " + sectionId + "; the stand-in shows none");
	}
}
