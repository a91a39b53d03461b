/*
 * Provides clipboard access plus two device monitors whose readings go to NativeLuaBridge.
 * onCreate must run first: it stores the Activity and builds a main-looper Handler used by the
 * network monitor. Each start method first calls its close method, so at most one battery receiver
 * and one network task exist at a time; the close methods do nothing when nothing is running.
 */
package org.cocos2dx.extension;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Handler;

import org.cocos2dx.lua.NativeLuaBridge;

public class deviceEX {
	private static Activity sActivity = null;
	private static Handler sHandler = null;
	private static BroadcastReceiver sBatteryReceiver = null;
	private static Runnable sNetStateTask = null;

	public static void onCreate(Activity activity) {
		sActivity = activity;
		sHandler = new Handler(activity.getMainLooper());
	}

	public static void setClipBoard(String strText) {
		sActivity.runOnUiThread(() -> ((ClipboardManager)sActivity.getSystemService(Context.CLIPBOARD_SERVICE))
				.setPrimaryClip(ClipData.newPlainText("text", strText)));
	}

	public static String getClipBoard() {
		ClipData clip = ((ClipboardManager)sActivity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
		// An empty clipboard yields an empty string; otherwise only the first item is read,
		// coerced to text.
		return clip == null ? "" : clip.getItemAt(0).coerceToText(sActivity).toString();
	}

	public static void startBatteryState() {
		closeGetBattery();
		sBatteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Scales the level to a percentage, e.g. level 45 with scale 50 gives 45*100/50 =
				// 90, with integer division truncating.
				NativeLuaBridge.BatteryChange(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
			}
		};
		sActivity.registerReceiver(sBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public static void closeGetBattery() {
		if (sBatteryReceiver != null) {
			sActivity.unregisterReceiver(sBatteryReceiver);
			sBatteryReceiver = null;
		}
	}

	//reads the network state now and then every ctime seconds
	public static void startGetNetState(int ctime) {
		closeGetNetState();
		sNetStateTask = new Runnable() {
			@Override
			public void run() {
				NetworkInfo info = ((ConnectivityManager)sActivity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				// -1 means no connected network; otherwise the ConnectivityManager type constant
				// is passed on.
				int nType = info != null && info.isConnected() ? info.getType() : -1;
				WifiManager wm = (WifiManager)sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				// RSSI is bucketed into levels 0 to 4 only on Wi-Fi; other types report 0.
				NativeLuaBridge.WifiStateChange(nType == ConnectivityManager.TYPE_WIFI ? WifiManager.calculateSignalLevel(wm.getConnectionInfo().getRssi(), 5) : 0, nType);
				// Reschedules itself, so the loop runs until closeGetNetState removes it; ctime 0
				// reposts with no delay.
				sHandler.postDelayed(this, ctime * 1000L);
			}
		};
		sHandler.post(sNetStateTask);
	}

	public static void closeGetNetState() {
		if (sNetStateTask != null) {
			sHandler.removeCallbacks(sNetStateTask);
			sNetStateTask = null;
		}
	}
}
