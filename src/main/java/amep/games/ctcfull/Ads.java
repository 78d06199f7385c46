package amep.games.ctcfull;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * STAND-IN for the ad service that fills the game's bottom bar. The service is not rebuilt here:
 * this class makes no network call and serves a plain placeholder view in place of the ad.
 */
public class Ads {
	
	/**
	 * Has nothing to set up, so calling it at any point of startup is harmless.
	 */
	public static void initialize(Activity activity) {
	}
	
	public static View getAlertAdsView(Context context) {
		TextView placeholder = new TextView(context);
		placeholder.setText(R.string.Ads_placeholder);
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(context.getResources().getColor(R.color.Black));
		placeholder.setBackgroundColor(context.getResources().getColor(R.color.White));
		// A new centered view on each call, black text on white; setPadding takes pixels, not dp.
		placeholder.setPadding(80, 12, 80, 12);
		return placeholder;
	}
	
	/**
	 * Nothing to release.
	 */
	public static void onDestroy() {
	}
}
