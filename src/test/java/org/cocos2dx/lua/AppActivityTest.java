/*
 * Robolectric tests that drive AppActivity by passing a function name and a JSON-style argument
 * string to NativeLuaBridge.CallNativeFunction. They then check the answer, written files, toasts,
 * SDK state and the events sent back. Events are read from the log tag Cocos2dxLuaJavaBridge,
 * where each arrives as JSON with mapParam and nEventID. The SDK stubs answer at once with fixed
 * or test-set values, which fixes every expected event string.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.database.DatabaseUtils;
import android.database.sqlite.*;
import android.hardware.*;
import android.net.*;
import android.net.wifi.*;
import android.os.*;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.tencent.bugly.crashreport.CrashReport;
import com.vivo.unionsdk.VivoUnionSdk;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.*;

// the start, as the game's scripts call Java, then each job
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * Content fed to the image picker and the gallery copy, then compared byte for byte with what
	 * was written.
	 */
	private static final byte[] BYTES = { 1, 2, 3 };
	private AppActivity m_pActivity;

	@Before
	public void startActivity() {
		// setup() runs onCreate, so the activity is registered with the bridge and helpers;
		// binding listener 1 is what lets events reach the log.
		m_pActivity = Robolectric.buildActivity(AppActivity.class).setup().get();
		NativeLuaBridge.BindNativeEventListener(1);
	}

	private static String call(String strFuncName, String strJson) {
		String strRet = NativeLuaBridge.CallNativeFunction(strFuncName, strJson);
		// Runs work posted to the main looper, such as toasts and Bugly calls, before the answer
		// is checked.
		ShadowLooper.idleMainLooper();
		return strRet;
	}

	private static String call(String strFuncName) {
		return call(strFuncName, "{}");
	}

	// the values of each event that reached Lua since the last look, its id last
	private static String events() {
		String strEvents = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge"))
			strEvents += item.msg.replaceAll("\"\\w+\":|[{}\"]", "") + "; ";
		// Cleared so the next look sees only newer events.
		ShadowLog.clear();
		return strEvents;
	}

	private <T> T service(String strName) {
		// Unchecked cast to whatever type the caller assigns the result to.
		return (T)m_pActivity.getApplicationContext().getSystemService(strName);
	}

	@Test
	public void startsAndDispatches() {
		String strBrand = call("getBrand");
		// onExitByVivo is expected to send event 25 with an empty map.
		call("onExitByVivo");
		String strEvent = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").get(0).msg;
		System.out.println("getBrand answers " + strBrand + "; Lua got " + strEvent);
		assertEquals(Build.BRAND, strBrand);
		assertEquals("{\"mapParam\":{},\"nEventID\":25}", strEvent);
	}

	@Test
	public void errorPaths() {
		// An unknown function name answers "-1".
		assertEquals("-1", call("noSuchFunction"));
		// With listener -1 bound, the event from onExitByVivo must not reach the log.
		NativeLuaBridge.BindNativeEventListener(-1);
		call("onExitByVivo");
		assertEquals("", events());
	}

	@Test
	public void deviceInformation() {
		Settings.Secure.putString(m_pActivity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
		shadowOf((TelephonyManager)service(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
		String strUUID = call("getUUID");
		// Pairs of function name and expected answer. Several names differ from the activity's
		// methods: getBiosID expects the ANDROID_ID, getCpuID the model, and getHDID the name UUID
		// of "abc123". With no provider cursor set, getOAID gives "".
		String[] arr = { "GetOperatorsID", "46001", "getVersion", Build.VERSION.RELEASE, "getMacAddress", ((WifiManager)service(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress(), "getBiosID", "abc123",
				"getCpuID", Build.MODEL, "getHDID", UUID.nameUUIDFromBytes("abc123".getBytes()).toString(), "getUUID", strUUID,
				"GetAppVersion", "1.0.0", "GetAppPakName", "com.benteng.gdmaster", "GetChannel", "vivo", "getOAID", "" };
		for (int i = 0; i < arr.length; i += 2)
			assertEquals(arr[i], arr[i + 1], call(arr[i]));
		// the phone's identifier service
		var cursor = new RoboCursor();
		cursor.setColumnNames(Arrays.asList("value"));
		cursor.setResults(new Object[][] { { "oaid-1" } });
		// After a one-row cursor with a value column is set for the provider URI, getOAID gives
		// that row's value.
		shadowOf(m_pActivity.getContentResolver()).setCursor(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), cursor);
		assertEquals("oaid-1", call("getOAID"));
	}

	@Test
	public void toasts() {
		// Arguments use unquoted keys and single quotes.
		call("ShowToast", "{strMsg:'hello'}");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// ScanQRCode is expected to show a fixed toast rather than scan.
		call("ScanQRCode");
		assertEquals("二维码扫描功能暂不支持", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void permissions() {
		// the phone's permission table, not knowing ACCESS_WIFI_STATE
		for (String strName : "INTERNET ACCESS_NETWORK_STATE WRITE_EXTERNAL_STORAGE".split(" ")) {
			var info = new PermissionInfo();
			info.name = "android.permission." + strName;
			info.protectionLevel = strName.startsWith("WRITE") ? PermissionInfo.PROTECTION_DANGEROUS : 0;
			shadowOf(m_pActivity.getPackageManager()).addPermissionInfo(info);
		}
		// WRITE_EXTERNAL_STORAGE is dangerous and not granted, so both checks say "false" and ask
		// for it.
		assertEquals("false", call("CheckWriteStoragePermission"));
		assertEquals("false", call("CheckAllPermission"));
		// The last request holds only the dangerous permission: normal ones are filtered out and
		// unknown ones skipped.
		assertArrayEquals(new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, shadowOf(m_pActivity).getLastRequestedPermission().requestedPermissions);
		shadowOf(m_pActivity).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
		// Once it is granted, no dangerous permission is missing and the answer turns "true".
		assertEquals("true", call("CheckAllPermission"));
	}

	@Test
	public void jumpParams() {
		// A second activity opened by a link. Its onCreate hands it to NativeLuaBridge after the
		// first activity, and the calls below are expected to read its query.
		var controller = Robolectric.buildActivity(AppActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.parse("gdmaster://open?roomId=123&from=share"))).setup();
		assertEquals("roomId=123&from=share", call("getJumpParams"));
		call("clearJumpParams");
		assertEquals("", call("getJumpParams"));
		// A new link reaching the same activity replaces the cleared query.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("gdmaster://open?roomId=7")));
		assertEquals("roomId=7", call("getJumpParams"));
	}

	// answers the image picker that strFunc starts with BYTES
	private void pick(String strFunc, int nResult) {
		// Starts the picker so a started-for-result intent exists to answer.
		call(strFunc);
		Uri uri = Uri.parse("content://media/1");
		// The picked uri opens to BYTES, which onActivityResult copies.
		shadowOf(m_pActivity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(BYTES));
		// Answers the picker's own intent, so the request code it was started with comes back.
		shadowOf(m_pActivity).receiveResult(shadowOf(m_pActivity).getNextStartedActivityForResult().intent, nResult, new Intent().setData(uri));
	}

	private static byte[] read(String strPath) throws IOException {
		return Files.readAllBytes(Paths.get(strPath));
	}

	@Test
	public void choosePictures() throws Exception {
		// A cancelled pick copies nothing and sends no event.
		pick("ChooseFace", Activity.RESULT_CANCELED);
		assertEquals("", events());
		pick("ChooseFace", Activity.RESULT_OK);
		pick("ChooseFeedBackFace", Activity.RESULT_OK);
		// Icon and feedback send events 1 and 24 with no values.
		assertEquals("1; 24; ", events());
		assertArrayEquals(BYTES, read(m_pActivity.getFilesDir() + "/icon.png"));
		assertArrayEquals(BYTES, read(m_pActivity.getFilesDir() + "/feedback.png"));
		pick("ToSelectPhoto", Activity.RESULT_OK);
		// The photo event's first value is the saved file's path.
		assertArrayEquals(BYTES, read(events().split(",")[0]));
	}

	@Test
	public void saveImageToGallery() throws Exception {
		File src = new File(m_pActivity.getCacheDir(), "shot.png");
		Files.write(src.toPath(), BYTES);
		File dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
		// The copy keeps the source file name inside the public Pictures folder.
		call("SaveImageToGallery", "{img:'" + src + "'}");
		assertArrayEquals(BYTES, read(dst.getPath()));
	}

	// an accelerometer reading, nMillis later
	private void shake(float f, int nMillis) {
		// Advancing the clock first lets the listener's uptimeMillis see the time between
		// readings.
		ShadowLooper.idleMainLooper(nMillis, TimeUnit.MILLISECONDS);
		SensorManager sm = service(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] { f, 0, 0 }).build());
	}

	@Test
	public void shake() {
		// Without a registered accelerometer there would be no default sensor to listen to.
		shadowOf((SensorManager)service(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		call("startListenShake", "{nGap:'1000'}");
		// With gap 1000 and a threshold of about 19.61, the first 30 fires, 30 after 500 ms is too
		// soon, and 5 after another second is too weak. After stopListenShake nothing listens.
		// StartPhoneShake '1' starts again with a one-second gap and fires at once; '0' stops it.
		// So two shake events 10 are expected.
		shake(30, 0);
		shake(30, 500);
		shake(5, 1000);
		call("stopListenShake");
		shake(30, 1000);
		call("StartPhoneShake", "{strEnable:'1'}");
		shake(30, 0);
		call("StartPhoneShake", "{strEnable:'0'}");
		shake(30, 1000);
		assertEquals(",10; ,10; ", events());
	}

	@Test
	public void ads() {
		// The ad stub loads when the app and unit ids are non-empty, and plays a shown video to
		// its end at once.
		call("initAds", "{strAppID:'app',strRewrdVideoID:'v',strInterstitalID:'i',strBannerID:'b'}");
		call("preloadVideoAds", "{strSceneID:'s1'}");
		call("playVideoAds", "{strSceneID:'s1'}");
		call("playInterstitialAds", "{strSceneID:'s2'}");
		call("showBannerAds");
		call("hideBannerAds");
		// The video gives loaded, shown, rewarded and closed; the interstitial loads and shows in
		// one call with no reward. The banner has an empty scene, stops at shown and closes on
		// hideBannerAds. The fourth value is the ad type and 9 is the event id.
		assertEquals("s1,1,loaded,1,9; s1,1,shown,1,9; s1,1,rewarded,1,9; s1,1,closed,1,9; s2,1,loaded,2,9; s2,1,shown,2,9; s2,1,closed,2,9; "
				+ ",1,loaded,3,9; ,1,shown,3,9; ,1,closed,3,9; ", events());
	}

	@Test
	public void awsdkAndChannelSdk() {
		// Float-ball calls send nothing. Login, logout and quit come back from the awsdk instance
		// as event 11 and from the channel instance as event 12.
		for (String strFunc : "awsdkLogin awsdkShowFloatBall awsdkHideFloatBall awsdkLogout doSdkLogin doSdkSwitchAccount doSdkQuit".split(" "))
			call(strFunc);
		// strProductName is passed but not read, so it doesn't appear in the pay event.
		call("doSdkPay", "{strOrderId:'o1',strProductName:'gems',strPrice:'6'}");
		call("doSdkCustom", "{strFuncName:'share'}");
		assertEquals("no account,1,login,11; ,0,logout,11; no account,1,login,12; no account,1,switch,12; ,0,quit,12; "
				+ "o1,unpaid,1,pay,6,12; unknown function share,1,share,custom,12; ", events());
	}

	@Test
	public void deviceEX() {
		call("setClipBoard", "{strName:'room 123'}");
		assertEquals("room 123", call("getClipBoard"));
		// Level 40 of scale 50 is expected to report 80 with event 3, and only while listening.
		Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50);
		call("startBatteryState");
		m_pActivity.sendBroadcast(intent);
		call("closeGetBattery");
		m_pActivity.sendBroadcast(intent);
		ConnectivityManager cm = service(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The network state is polled every ctime seconds. Two Wi-Fi reports (signal level, 1,
		// event 2) are expected up to closeGetNetState, and none in the four seconds after.
		call("startGetNetState", "{ctime:'2'}");
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		call("closeGetNetState");
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		String strWifi = WifiManager.calculateSignalLevel(((WifiManager)service(Context.WIFI_SERVICE)).getConnectionInfo().getRssi(), 5) + ",1,2; ";
		assertEquals("80,3; " + strWifi + strWifi, events());
	}

	@Test
	public void modules() {
		// The module answers "true" only after that package is installed on the shadow package
		// manager.
		assertEquals("false", call("getIsWeChatInstall"));
		var info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		shadowOf(m_pActivity.getPackageManager()).installPackage(info);
		assertEquals("true", call("getIsWeChatInstall"));
		// callModuleFunc reaches the same method through GeneralModuleManager; an unregistered
		// module name gives "-1".
		assertEquals("true", call("callModuleFunc", "{strModuleName:'wechat',strFuncName:'getIsWeChatInstall'}"));
		assertEquals("-1", call("callModuleFunc", "{strModuleName:'qq',strFuncName:'getIsWeChatInstall'}"));
		call("eventStatistics", "{eventName:'level_up'}");
		call("payStatistics", "{uid:'u1',price:'6'}");
		call("loginStatistics", "{uid:'u1'}");
		call("signoutStatistics", "{uid:'u1'}");
		String strLog = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent"))
			strLog += item.msg + "; ";
		// Read from the analytics stub's log: payStatistics sends event pay with the uid map and
		// the price.
		assertEquals("event level_up; event pay {uid=u1} 6; signin u1; signoff; ", strLog);
		// A module event named alipay is expected to come to Lua as event 8, carrying its map.
		new NativeLuaBridge.GeneralModuleEventListener().EventListener("alipay", new HashMap<String, Object>(Map.of("strResult", "9000")));
		assertEquals("9000,8; ", events());
	}

	@Test
	public void vivo() {
		// Static test switches of the vivo stub: an account to sign in as, and whether payments
		// succeed.
		VivoUnionSdk.setTestAccount("v1");
		VivoUnionSdk.setTestPaid(true);
		call("onPrivacyAgreeByVivo");
		call("vivoLogin");
		call("buyProduct_byVivo", "{requestNo:'r1',amount:'600',productName:'gems'}");
		call("queryMissOrderResult");
		call("reportToVivoOrderComplete", "{vivoOrderNo:'vivo1'}");
		call("queryMissOrderResult");
		// Reset, since the stub keeps it in a static.
		VivoUnionSdk.setTestPaid(false);
		// Login gives event 26 and a paid order gives 27. The first missed-order query finds the
		// order (event 28); after reportToVivoOrderComplete the second query finds none.
		assertEquals("v1,token_v1,player_v1,true,26; 600,r1,vivo1,true,27; 600,r1,vivo1,28; ", events());
	}

	@Test
	public void bugly() throws Exception {
		// Points Bugly's uploads at a local port instead of its server.
		CrashReport.setServerUrl("http://127.0.0.1:9/");
		call("initBuglyCashReport");
		// The app id is expected to come from the manifest.
		assertEquals("bugly_app_id", CrashReport.getAppID());
		call("buglySetUserId", "{strUserId:'u1'}");
		call("postbuglySetTag", "{nTag:'12'}");
		call("postbuglyAddUserValue", "{strKey:'room',strValue:'123'}");
		assertEquals("u1", CrashReport.getUserId());
		assertEquals(12, CrashReport.getUserSceneTagId(m_pActivity));
		assertEquals("123", CrashReport.getUserData(m_pActivity, "room"));
		call("postbuglyRemoveUserValue", "{strKey:'room'}");
		assertNull(CrashReport.getUserData(m_pActivity, "room"));
		// postbuglyLog answers an empty string.
		assertEquals("", call("postbuglyLog", "{nLevel:'3',strTag:'lua',strLog:'low memory'}"));
		call("postLuaExceptionEx", "{strError:'bad index',strStack:'main.lua:1'}");
		NativeLuaBridge.postLuaException("nil value", "main.lua:2");
		// Bugly's thread stores the reports in its database
		long nReports = 0;
		// Polls every 100 ms, for at most 10 seconds, until both Lua errors are counted.
		for (int i = 0; i < 100 && nReports < 2; i++) {
			Thread.sleep(100);
			try {
				// Counts crash rows whose data blob holds LuaError and one of the two messages.
				nReports = DatabaseUtils.longForQuery(SQLiteDatabase.openDatabase(m_pActivity.getDatabasePath("bugly_db_").getPath(), null, 0),
						"select count(*) from t_cr where instr(_dt, cast('LuaError' as blob)) and (instr(_dt, cast('bad index' as blob)) or instr(_dt, cast('nil value' as blob)))", null);
			} catch (SQLiteException e) {
				// its tables are not made yet
			}
		}
		// One row comes from postLuaExceptionEx and one from postLuaException.
		assertEquals(2, nReports);
	}
}
