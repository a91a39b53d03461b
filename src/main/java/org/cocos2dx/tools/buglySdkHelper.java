/*
 * Static bridge from the scripts' calls to Bugly's CrashReport and BuglyLog. onCreate must be
 * called first, since it stores the activity that every other method uses. Each method posts its
 * Bugly call to the UI thread and takes its arguments from string values in the map, parsing the
 * numeric ones.
 */
package org.cocos2dx.tools;

import android.app.Activity;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;

public class buglySdkHelper {
	private static Activity sActivity = null;

	public static void onCreate(Activity activity) {
		sActivity = activity;
	}

	//app id: the manifest's BUGLY_APPID
	public static void initBuglyCrashReportByMsg() {
		sActivity.runOnUiThread(() -> CrashReport.initCrashReport(sActivity.getApplicationContext()));
	}

	public static void postLuaExceptionByMsg(HashMap<String, Object> map) {
		//category 6 is Lua
		sActivity.runOnUiThread(() -> CrashReport.postException(6, "LuaError", (String)map.get("strError"), (String)map.get("strStack"), null));
	}

	public static void setUserIDByMsg(HashMap<String, Object> map) {
		sActivity.runOnUiThread(() -> CrashReport.setUserId((String)map.get("strUserId")));
	}

	public static void postbuglySetTagByMsg(HashMap<String, Object> map) {
		// nTag arrives as text; a value that isn't an integer throws NumberFormatException on the
		// UI thread, not in the caller.
		sActivity.runOnUiThread(() -> CrashReport.setUserSceneTag(sActivity, Integer.parseInt((String)map.get("nTag"))));
	}

	public static void postbuglyAddUserValueByMsg(HashMap<String, Object> map) {
		sActivity.runOnUiThread(() -> CrashReport.putUserData(sActivity, (String)map.get("strKey"), (String)map.get("strValue")));
	}

	public static void postbuglyRemoveUserValueByMsg(HashMap<String, Object> map) {
		sActivity.runOnUiThread(() -> CrashReport.removeUserData(sActivity, (String)map.get("strKey")));
	}

	public static void postbuglyLogByMsg(HashMap<String, Object> map) {
		// Tag and text are read now, but the level only when the posted code runs.
		String strTag = (String)map.get("strTag");
		String strLog = (String)map.get("strLog");
		sActivity.runOnUiThread(() -> {
			// Levels 0 to 3 pick v, d, i and w; any other number, negatives included, logs as an
			// error. For example, "3" gives a warning.
			switch (Integer.parseInt((String)map.get("nLevel"))) {
			case 0: BuglyLog.v(strTag, strLog); break;
			case 1: BuglyLog.d(strTag, strLog); break;
			case 2: BuglyLog.i(strTag, strLog); break;
			case 3: BuglyLog.w(strTag, strLog); break;
			default: BuglyLog.e(strTag, strLog); break;
			}
		});
	}
}
