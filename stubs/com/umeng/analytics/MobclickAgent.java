// Stand-in for Umeng's analytics SDK, whose classes fail verification under Robolectric: it logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	/**
	 * This stub only writes the event to the log; Umeng's SDK sends it to its analytics service.
	 */
	public static void onEvent(Context context, String strEventID) {
		Log.i("MobclickAgent", "event " + strEventID);
	}

	public static void onEventValue(Context context, String strEventID, Map<String, String> map, int nValue) {
		Log.i("MobclickAgent", "event " + strEventID + " " + map + " " + nValue);
	}

	public static void onProfileSignIn(String strUid) {
		Log.i("MobclickAgent", "signin " + strUid);
	}

	public static void onProfileSignOff() {
		Log.i("MobclickAgent", "signoff");
	}
}
