/*
 * STAND-IN for the social check-in service's library, which is not rebuilt here. It talks to no
 * server: a check-in shows its message in a Toast.
 */
package com.heyzap.sdk;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class HeyzapLib {
	
	public static void load(Context context) {
		Log.i("HeyzapLib", "check-in service stand-in loaded");
	}
	
	public static void checkin(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
