/*
 * Forwards game requests to the VivoUnionSdk. onCreate stores the Activity in a static field, and
 * each _ByMsg method posts its SDK call to that Activity's UI thread, passing NativeLuaBridge
 * method references as result callbacks. onCreate must run first, because every other method
 * dereferences sActivity.
 */
package com.benteng.gdmaster.vivo;

import android.app.Activity;
import android.util.Log;

import com.vivo.unionsdk.VivoUnionSdk;

import java.util.HashMap;

import org.cocos2dx.lua.NativeLuaBridge;

public class vivoSdkHelper {
	private static Activity sActivity = null;

	public static void onCreate(Activity activity) {
		sActivity = activity;
	}

	public static void onPrivacyAgreeByVivo_ByMsg() {
		sActivity.runOnUiThread(VivoUnionSdk::onPrivacyAgreed);
	}

	public static void vivoLogin_ByMsg() {
		sActivity.runOnUiThread(() -> {
			// login returns false when the request is not accepted; here that case is only logged.
			if (!VivoUnionSdk.login(NativeLuaBridge::CallVivoLoginEventListener))
				Log.e("vivoSdkHelper", "vivo login refused");
		});
	}

	public static void onPay_ByMsg(HashMap<String, Object> map) {
		// requestNo and amount are cast to String, so a map holding another type under either key
		// throws ClassCastException on the UI thread.
		sActivity.runOnUiThread(() -> VivoUnionSdk.pay((String)map.get("requestNo"), (String)map.get("amount"), NativeLuaBridge::CallVivoPayEventListener));
	}

	public static void queryMissOrderResult_ByMsg(HashMap<String, Object> map) {
		sActivity.runOnUiThread(() -> VivoUnionSdk.queryMissOrders(NativeLuaBridge::CallVivoQueryMissOrderEventListener));
	}

	public static void reportToVivoOrderComplete_ByMsg(HashMap<String, Object> map) {
		sActivity.runOnUiThread(() -> VivoUnionSdk.reportOrderComplete((String)map.get("vivoOrderNo")));
	}

	public static void onExitByVivo_ByMsg() {
		sActivity.runOnUiThread(() -> VivoUnionSdk.exit(NativeLuaBridge::onExitVivoCallBack));
	}
}
