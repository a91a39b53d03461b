/*
 * Main game activity that the scripts reach through NativeLuaBridge: its public methods answer
 * device questions, check permissions, pick and copy images, watch for shakes and drive the ad and
 * sign-in SDKs. onCreate must run first. It stores the activity in a static that getOAID and the
 * shake methods use, hands the activity to the bridge and helper classes, and registers the wechat
 * and umeng modules. Answers that can't be immediate, such as a picked image or an SDK result, go
 * back through static NativeLuaBridge callbacks. The query of the launching or newest link is kept
 * for the scripts to read and clear.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.ads.AdsSdk;
import com.awsdk.AwSdk;
import com.benteng.gdmaster.vivo.vivoSdkHelper;
import com.generatemodule.GeneralModuleManager;
import com.generatemodule.UmengModule;
import com.generatemodule.WechatModule;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.extension.deviceEX;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.tools.buglySdkHelper;

public class AppActivity extends Cocos2dxActivity {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to name the saved
	 * file and to pick the callback.
	 */
	private static final int REQUEST_ICON = 1;
	private static final int REQUEST_FEEDBACK = 2;
	private static final int REQUEST_PHOTO = 3;
	/**
	 * Minimum milliseconds between two reported shakes when StartShake turns listening on.
	 */
	private static final int DEFAULT_SHAKE_GAP = 1000;
	/**
	 * Twice standard gravity, about 19.61 m/s². The measured magnitude includes gravity, so a
	 * phone at rest (about 9.81) stays below it and only a sharp movement goes over.
	 */
	private static final float SHAKE_ACCELERATION = 2 * SensorManager.GRAVITY_EARTH;

	/**
	 * Set in onCreate; the static methods below read it, so an activity must have been created
	 * before they are called.
	 */
	private static AppActivity sActivity = null;
	/**
	 * The one registered shake listener, or null when not listening; startListenShake replaces it
	 * and stopListenShake clears it.
	 */
	private static SensorEventListener sShakeListener = null;

	/**
	 * Query of the link that started or last reached the activity; "" means none.
	 */
	private String m_strJumpParams = "";
	/**
	 * Each SDK instance reports to its own NativeLuaBridge callback. m_pAwSdk and m_pChannelSdk
	 * share a class and are told apart only by that callback (events 11 and 12 in the tests).
	 */
	private AdsSdk m_pAds = new AdsSdk(NativeLuaBridge::CallAdsEventListener);
	private AwSdk m_pAwSdk = new AwSdk(NativeLuaBridge::CallawsdkLoginEventListener);
	private AwSdk m_pChannelSdk = new AwSdk(NativeLuaBridge::CallSdkEventListener);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sActivity = this;
		NativeLuaBridge.onCreate(this);
		deviceEX.onCreate(this);
		vivoSdkHelper.onCreate(this);
		buglySdkHelper.onCreate(this);
		// Registered on the shared manager each time an activity is created. put replaces the
		// earlier entry, so calls go to the modules of the newest activity.
		GeneralModuleManager.getInstance().addModule("wechat", new WechatModule(this));
		GeneralModuleManager.getInstance().addModule("umeng", new UmengModule(this));
		// Reads the launch intent's link; later links arrive through onNewIntent.
		readJumpParams(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readJumpParams(intent);
	}

	//the query of the link that opened the game
	private void readJumpParams(Intent intent) {
		// An intent with no data keeps the previous value; a link with no query stores "".
		Uri uri = intent.getData();
		if (uri != null)
			m_strJumpParams = uri.getQuery() == null ? "" : uri.getQuery();
	}

	public String getJumpParams() {
		return m_strJumpParams;
	}

	public void clearJumpParams() {
		// Later getJumpParams calls give "" until another link arrives.
		m_strJumpParams = "";
	}

	public String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getLocalMacAddress() {
		WifiInfo info = ((WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		// Gives "" when there is no Wi-Fi connection info or no address.
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getMobileModel() {
		return Build.MODEL;
	}

	public String getDeviceId_2() {
		// A name-based (MD5, version 3) UUID of the ANDROID_ID bytes in the platform charset, so
		// the same id gives the same UUID on every call. A null id is hashed as the text "null".
		return UUID.nameUUIDFromBytes(String.valueOf(getAndroidId()).getBytes()).toString();
	}

	public String getUUID() {
		// Generated once with randomUUID and kept in the private "device" preferences, then
		// returned unchanged on later calls until app data is cleared.
		SharedPreferences prefs = getSharedPreferences("device", MODE_PRIVATE);
		if (!prefs.contains("uuid"))
			prefs.edit().putString("uuid", UUID.randomUUID().toString()).apply();
		// apply() writes to disk later, but the preferences in memory already hold the value, so
		// this read sees it even on the first call.
		return prefs.getString("uuid", "");
	}

	public String GetAppVersion() {
		try {
			// versionName from the manifest; "" if the package lookup fails.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getPakName() {
		return getPackageName();
	}

	public int GetOperatorsID() {
		String strOperator = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// The SIM operator's MCC and MNC digits read as one number, e.g. "46001" gives 46001; with
		// no operator the string is "" and the result 0. A leading zero is lost.
		return strOperator.isEmpty() ? 0 : Integer.parseInt(strOperator);
	}

	private String getMetaData(String strName) {
		try {
			// String.valueOf turns any meta-data value into text, so a number comes back as digits
			// and an absent key as "null". "" is returned only when the package lookup fails.
			return String.valueOf(getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get(strName));
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String GetChannel() {
		return getMetaData("CHANNEL");
	}

	public String GetSDKChannel() {
		return getMetaData("SDK_CHANNEL");
	}

	//from vivo's identifier provider
	public static String getOAID() {
		// Reads the value column of the first row. A null cursor, which try-with-resources skips
		// closing, or an empty one gives "".
		try (Cursor cursor = sActivity.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), null, null, null, null)) {
			return cursor != null && cursor.moveToNext() ? cursor.getString(cursor.getColumnIndexOrThrow("value")) : "";
		}
	}

	public void ToShowToast(String strMsg) {
		// Toasts must be made on the UI thread; runOnUiThread lets callers on other threads use
		// this.
		runOnUiThread(() -> Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show());
	}

	//"true" when all are granted, else asks for the rest
	private String checkPermissions(List<String> listPermission) {
		// Collects the permissions not yet granted; an empty input list gives "true".
		ArrayList<String> listDenied = new ArrayList<String>();
		for (String strPermission : listPermission)
			if (checkSelfPermission(strPermission) != PackageManager.PERMISSION_GRANTED)
				listDenied.add(strPermission);
		if (listDenied.isEmpty())
			return "true";
		// Asks only for the missing ones, with request code 0, and returns "false" at once; the
		// user's answer shows only in a later check.
		requestPermissions(listDenied.toArray(new String[0]), 0);
		return "false";
	}

	public String CheckWriteStoragePermission() {
		return checkPermissions(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE));
	}

	public String CheckAllPermission() {
		ArrayList<String> list = new ArrayList<String>();
		PackageManager pm = getPackageManager();
		try {
			// Every permission the manifest requests is kept only if this system marks it
			// dangerous; normal ones are granted at install and are not asked for. If the package
			// can't be read, the list stays empty and the result is "true".
			for (String strPermission : pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions)
				try {
					if (pm.getPermissionInfo(strPermission, 0).getProtection() == PermissionInfo.PROTECTION_DANGEROUS)
						list.add(strPermission);
				} catch (PackageManager.NameNotFoundException e) {
					//not known to this system, so not asked for
				}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return checkPermissions(list);
	}

	private void pickImage(int nRequestCode) {
		// The picker's answer comes back to onActivityResult with nRequestCode.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(NativeLuaBridge.IMAGE_UNSPECIFIED);
		startActivityForResult(intent, nRequestCode);
	}

	public void ToSelectIcon() {
		pickImage(REQUEST_ICON);
	}

	public void ToSelectIconFeedBack() {
		pickImage(REQUEST_FEEDBACK);
	}

	public void ToSelectPhoto() {
		pickImage(REQUEST_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty pick copies nothing and calls no callback.
		if (resultCode != RESULT_OK || data == null)
			return;
		// Icon and feedback picks overwrite the same file each time. Any other code, REQUEST_PHOTO
		// included, gets a new name from the current milliseconds, as photo_<milliseconds>.png.
		String strName = requestCode == REQUEST_ICON ? "icon.png" : requestCode == REQUEST_FEEDBACK ? "feedback.png" : "photo_" + System.currentTimeMillis() + ".png";
		File file = new File(getFilesDir(), strName);
		try (InputStream in = getContentResolver().openInputStream(data.getData())) {
			// REPLACE_EXISTING lets a later pick overwrite the earlier file instead of throwing
			// FileAlreadyExistsException.
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed copy reports nothing back to the scripts.
			return;
		}
		// Icon and feedback callbacks carry no path, since their files have fixed names; photos
		// pass the full path.
		if (requestCode == REQUEST_ICON)
			NativeLuaBridge.CBChooseFaceFinish();
		else if (requestCode == REQUEST_FEEDBACK)
			NativeLuaBridge.CBFeedBackFinish();
		else
			NativeLuaBridge.openPhotoResult(file.getPath());
	}

	public void saveImageToGallery(String img) {
		File src = new File(img);
		// Same file name in the public Pictures folder; an existing file of that name is replaced.
		File dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), src.getName());
		try {
			dst.getParentFile().mkdirs();
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			// Asks the media scanner to index the copy so gallery apps list it; no completion
			// callback is given.
			MediaScannerConnection.scanFile(this, new String[] { dst.getPath() }, null, null);
		} catch (Exception e) {
			e.printStackTrace();		//a path with no file too
		}
	}

	//a reading well beyond gravity is a shake; at most one every gap milliseconds
	public static void startListenShake(int gap) {
		// Drops any earlier listener so at most one is registered.
		stopListenShake();
		SensorManager sm = (SensorManager)sActivity.getSystemService(Context.SENSOR_SERVICE);
		sShakeListener = new SensorEventListener() {
			// Starting one gap in the past lets the very first strong reading count at once.
			private long m_lLastShake = SystemClock.uptimeMillis() - gap;

			@Override
			public void onSensorChanged(SensorEvent event) {
				float x = event.values[0], y = event.values[1], z = event.values[2];
				long lNow = SystemClock.uptimeMillis();
				// With gap 1000, a reading (30, 0, 0) has magnitude 30 > 19.61 and fires, while
				// another 500 ms later is ignored. A reading of (5, 0, 0) never fires, whatever
				// the time.
				if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION && lNow - m_lLastShake >= gap) {
					// Only reported shakes move the time, so ignored readings don't extend the
					// wait.
					m_lLastShake = lNow;
					NativeLuaBridge.CallShakePhoneEventListener();
				}
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};
		sm.registerListener(sShakeListener, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopListenShake() {
		// Does nothing when not listening.
		if (sShakeListener != null) {
			((SensorManager)sActivity.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(sShakeListener);
			sShakeListener = null;
		}
	}

	public void StartShake(String strEnable) {
		// "1" or "true" start listening with a one-second gap; any other value, null included,
		// stops.
		if ("1".equals(strEnable) || "true".equals(strEnable))
			startListenShake(DEFAULT_SHAKE_GAP);
		else
			stopListenShake();
	}

	public void initAds(String strAppID, String strRewrdVideoID, String strInterstitalID, String strBannerID) {
		m_pAds.init(strAppID, strRewrdVideoID, strInterstitalID, strBannerID);
	}

	public void preloadVideoAds(String strSceneID) {
		m_pAds.load(AdsSdk.TYPE_VIDEO, strSceneID);
	}

	/**
	 * No load here: it shows what an earlier preloadVideoAds for the scene loaded.
	 */
	public void playVideoAds(String strSceneID) {
		m_pAds.show(AdsSdk.TYPE_VIDEO, strSceneID);
	}

	/**
	 * Loads right before showing and shows only if load returned true; showBannerAds works the
	 * same way.
	 */
	public void playInterstitialAds(String strSceneID) {
		if (m_pAds.load(AdsSdk.TYPE_INTERSTITIAL, strSceneID))
			m_pAds.show(AdsSdk.TYPE_INTERSTITIAL, strSceneID);
	}

	public void showBannerAds() {
		// Banners take no scene, so an empty one is passed.
		if (m_pAds.load(AdsSdk.TYPE_BANNER, ""))
			m_pAds.show(AdsSdk.TYPE_BANNER, "");
	}

	public void hideBannerAds() {
		m_pAds.hideBanner();
	}

	public void awsdkLogin() {
		m_pAwSdk.login("login");
	}

	public void awsdkLogout() {
		m_pAwSdk.logout();
	}

	public void awsdkShowFloatBall() {
		m_pAwSdk.showFloatBall(true);
	}

	public void awsdkHideFloatBall() {
		m_pAwSdk.showFloatBall(false);
	}

	public void doSdkLogin() {
		// The channel instance's login takes a type: "login" here, "switch" in doSdkSwitchAccount.
		m_pChannelSdk.login("login");
	}

	public void doSdkSwitchAccount() {
		m_pChannelSdk.login("switch");
	}

	public void doSdkQuit() {
		m_pChannelSdk.quit();
	}

	public void doSdkCustom(HashMap<String, Object> mapParams) {
		// Reads the function name from the map; an absent key passes null.
		m_pChannelSdk.custom((String)mapParams.get("strFuncName"));
	}

	public void doSdkPay(HashMap<String, Object> mapParams) {
		// Only strOrderId and strPrice are read; other entries, such as a product name, are
		// ignored.
		m_pChannelSdk.pay((String)mapParams.get("strOrderId"), (String)mapParams.get("strPrice"));
	}
}
