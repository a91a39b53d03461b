/*
 * Connects the Lua script layer to the Android host in both directions. Lua calls
 * CallNativeFunction with a method name and a JSON object, which is matched by reflection to a
 * public static method of this class taking a HashMap and returning a String. Results go back to
 * Lua as JSON through two Lua function handles that Lua registers first: one for integer-numbered
 * events and one for named calls. onCreate must run before any handler that uses the stored
 * activity, and it installs the listener that forwards module events. Several SDK callbacks are
 * posted to the GL thread with runOnGLThread before they raise a Lua event.
 */
package org.cocos2dx.lua;

import android.os.Build;
import android.util.Log;

import com.benteng.gdmaster.vivo.vivoSdkHelper;
import com.generatemodule.GeneralModuleManager;
import com.generatemodule.ModuleEvent;
import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.cocos2dx.extension.deviceEX;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.tools.buglySdkHelper;

/**
 * All state is static and process-wide; any method meant to be reachable from Lua must be public
 * static, take exactly one HashMap parameter, and return String or void.
 */
public class NativeLuaBridge {
	/**
	 * 
	 * 
	 * 定义事件开始。事件ID为int，数据可传入HashMap<String,Object> 。
	 * 
	 * 
	 */
	
	//增加事件ID 可加到这里
	private static int EVENT_ICON_SELECT_RETURN = 1;					//选择图标返回
	/**
	 * Each ID is sent to Lua as nEventID, so the Lua side must use the same numbers; changing a
	 * value here silently changes which Lua branch handles the event.
	 */
	private static int EVENT_WIFI_STATE_CHANGE = 2;					//wifi状态改变
	private static int EVENT_BATTERY_CHANGE = 3;					//电池状态改变
	
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	private static int EVENT_OPEN_PHOTO_RETURN=4;
	private static int EVENT_SHARE2_WECHAT_RETURN=5;	//分享到微信
	private static int EVENT_WECHAT=6;					//微信
	private static int EVENT_OPENINSTALL=7;				//openinstall
	private static int EVENT_ALIPAY=8;					//alipay
	private static int EVENT_ADS_RETURN=9;    //广告sdk返回参数
	private static int EVENT_AMAP_RESULT=19;    //高德最终定位结果
	private static int EVENT_SHAKE_PHONE=10;    //摇一摇回调
    private static int EVENT_AWSDK_LOGIN_EVENT=11;    //awsdk 登陆、账号切换、充值
    private static int EVENT_SDK_EVENT=12;    //awsdk 登陆、账号切换、充值
	private static int EVENT_FEEDBACK_RET=24;


	// vivo相关
	// 退出回调
	private static int EVENT_ONEXIT_BYVIVO=25;
	private static int EVENT_LOGIN_RESULT_BYVIVO=26;
	private static int EVENT_PAY_RESULT_BYVIVO=27;
	private static int EVENT_QUERY_MISSORDER_BYVIVO=28;


	/**
	 * getSDKType returns this constant to Lua as a string, giving "0".
	 */
	public static final int _compilation_sdktype = 0;
	private static AppActivity sActivity = null;
	
	/**
	 * Holds the Lua function reference passed in by BindNativeEventListener; -1 means nothing is
	 * bound yet.
	 */
	private static int m_luaEventListener = -1;				//唯一事件收集器，注册后所有事件都会通过 CallNativeEventListener() 返回
	/**
	 * Same -1 convention as above, but used only by CallNativeLuaFuncReal.
	 */
	private static int m_callNativeLuaFunc = -1;				//调用native事件回调，传递表现层回调方法	CallNativeLuaFuncReal()
    
    /**
     * Resolved when the class loads, so it exists before onCreate attaches the event listener to
     * it.
     */
    private static GeneralModuleManager m_pGeneralModule=GeneralModuleManager.getInstance();
    
	/**
	 * Until this runs, sActivity is null and every handler that dereferences it throws
	 * NullPointerException; through CallNativeFunction that becomes the "-1" result.
	 */
	public static void onCreate(AppActivity activity){		
		sActivity = activity;
		m_pGeneralModule.setEventListener(new GeneralModuleEventListener());  
	}
	
    //设置事件监听器
    public static boolean BindNativeEventListener(int callback)
    {
    	// Binding again replaces the previous handle; only one listener is ever active.
    	m_luaEventListener = callback;
        return true;
    }
    //调用lua方法
    public static boolean BindCallNativeLuaFunc(int callback){
    	m_callNativeLuaFunc = callback;
    	return true;
    }          
    
    //通知事件
    // 不建議使用此方式會有執行緒問題
    public static void CallNativeEventListener(int nID,HashMap<String,Object> mapParam){
    	// Events raised before binding are dropped after a log line, not queued for later.
    	if (m_luaEventListener == -1){
    		System.out.println("error NativeLuaBridge:CallNativeEventListener() didn't bind EventListener" );
    		return;
    	}
		// For example, BatteryChange(80) builds {"nEventID":3,"mapParam":{"strLevel":"80"}} and
		// passes it to Lua as a single string.
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("nEventID", nID);
		map.put("mapParam", mapParam);
		Gson gson = new Gson();
		String strLuaParam = gson.toJson(map);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_luaEventListener, strLuaParam);
    }
    
    public static void CallNativeLuaFuncReal(String strMessage,HashMap<String,Object> mapParam){
    	if (m_callNativeLuaFunc == -1){
    		System.out.println("error NativeLuaBridge:CallNativeLuaFuncReal() didn't bind EventListener" );
    		return;
    	}
    	
		HashMap<String,Object> map = new HashMap<String, Object>();
		// The key is named nFuncID even though it carries the string message passed in.
		map.put("nFuncID", strMessage);
		map.put("mapParam", mapParam);
		Gson gson = new Gson();
		String strLuaParam = gson.toJson(map);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_callNativeLuaFunc, strLuaParam);
    }
    
	
    /**
     * Returns the invoked method's String result, or "-1" if any step throws, including a failure
     * inside the invoked method.
     */
    public static String CallNativeFunction(String strFuncName,String strJsonParam)
    {
        try
        {
            Log.i("NativeLuaBridge",strFuncName);
            Log.i("NativeLuaBridge json",strJsonParam);
            Class<NativeLuaBridge> c = NativeLuaBridge.class;

            Gson gson = new Gson();
            // Gson parses into a HashMap with untyped values, so JSON numbers arrive as Double;
            // that is why handlers such as startListenShake expect digits sent as JSON strings.
            // Null or empty JSON gives no map, and the call ends in "-1".
            HashMap<String,Object> map = gson.fromJson(strJsonParam, new HashMap<String,Object>().getClass());

            // Lookup needs an exact public method name and a single HashMap parameter; a
            // misspelled name throws NoSuchMethodException and yields "-1".
            Method m = c.getMethod(strFuncName, map.getClass());
            Log.i("NativeLuaBridge","exe");

            // The null receiver works only for static methods.
            Object o = m.invoke(null, map);            
            // Methods declared void, such as doSdkLogin, make invoke return null, so Lua gets null
            // instead of a string.
            return (String)o;            
        } catch (Exception e)
        {
            System.out.println("NativeLuaBridge:CallNativeFunction() error !!!!!, strFuncName:" + strFuncName );
            System.out.println("error info is:" + e.getMessage());
            return "-1";
        }        
    };

	
	//取系统版本号
	public static String getVersion(HashMap<String,Object> mapParam){
		return sActivity.getSysVersion();
	}
	
	//取MAC地址
	public static String getMacAddress(HashMap<String,Object> mapParam){
		return sActivity.getLocalMacAddress();
	}
	
	//取Android ID
	public static String getBiosID(HashMap<String,Object> mapParam){
		// Returns the Android ID despite the method name.
		return sActivity.getAndroidId();
	}
	
	//取手机型号
	public static String getCpuID(HashMap<String,Object> mapParam){
		// Returns the same phone model as getMachineName.
		return sActivity.getMobileModel();
	}
	
	//取设备ID
	public static String getHDID(HashMap<String,Object> mapParam){
		return sActivity.getDeviceId_2();
	}
	
	
	//取手机型号
	public static String getMachineName(HashMap<String,Object> mapParam){
		return sActivity.getMobileModel();
	}
	
	//取UUID
	public static String getUUID(HashMap<String,Object> mapParam){
		return sActivity.getUUID();
	}
	
	/**
	 * Only shows a toast and reports "true"; no scan is started.
	 */
	public static String ScanQRCode(HashMap<String,Object> mapParam){
		//暂时屏蔽二维码
		sActivity.ToShowToast("二维码扫描功能暂不支持");
		return "true";
	}
	
	public static String ChooseFace(HashMap<String,Object> mapParam){
		// The picked result is not returned here; it arrives later through CBChooseFaceFinish.
		sActivity.ToSelectIcon();

		return "true";
	}

	public static void CBChooseFaceFinish(){
	    // Raised with null params, so Lua only learns that the selection finished.
	    NativeLuaBridge.CallNativeEventListener(EVENT_ICON_SELECT_RETURN,null);
	}

	//填写报错信息
	public static String ChooseFeedBackFace(HashMap<String,Object> mapParam){
		sActivity.ToSelectIconFeedBack();

		return "true";
	}

	public static void CBFeedBackFinish(){
		// Feedback counterpart of CBChooseFaceFinish, also with null params.
		NativeLuaBridge.CallNativeEventListener(EVENT_FEEDBACK_RET,null);
	}

	//显示Toast
	public static String ShowToast(HashMap<String,Object> mapParam){

		// The value must be a JSON string; a missing key passes null on to the toast.
		String strMsg = (String)mapParam.get("strMsg");
		
		sActivity.ToShowToast(strMsg);

		return "true";
	}
	
	//开启摇一摇
	public static String StartPhoneShake(HashMap<String,Object> mapParam){
		
		String strEnable = (String)mapParam.get("strEnable");
		
		// The string is forwarded unparsed; interpreting it is left to the activity.
		sActivity.StartShake(strEnable);

		return "true";
	}

	public static String GetAppVersion(HashMap<String,Object> mapParam)
	{
		return sActivity.GetAppVersion();
	}


	public static String CheckWriteStoragePermission(HashMap<String,Object> mapParam){
		return sActivity.CheckWriteStoragePermission();
	}
	
	public static String CheckAllPermission(HashMap<String,Object> mapParam){
		return sActivity.CheckAllPermission();
	}
	
	//getIsWeChatInstall	检测手机上是否安装微信 
	public static String getIsWeChatInstall(HashMap<String,Object> mapParam){
		// Answer comes entirely from the "wechat" module through the general module manager.
		return m_pGeneralModule.callModuleFunc("wechat", "getIsWeChatInstall", mapParam);

	}
	
	public static String GetAppPakName(HashMap<String,Object> mapParam){
		return sActivity.getPakName();

	}

	public static String GetOperatorsID(HashMap<String,Object> mapParam){
		// The operator ID is numeric on the activity side and is converted to text here.
		return String.valueOf(sActivity.GetOperatorsID());

	}
	
	public static String GetChannel(HashMap<String,Object> mapParam){
		return sActivity.GetChannel();

	}

	public static String GetSDKChannel(HashMap<String,Object> mapParam){
		return sActivity.GetSDKChannel();
	}

	
	public static String SaveImageToGallery(HashMap<String,Object> mapParam){
		// Reads the image under key "img" and always reports "true", whatever the save outcome.
		String strImg = (String)mapParam.get("img");
		sActivity.saveImageToGallery(strImg);
		return "true";
	}	
	
	
	public static void BatteryChange(int nLevel){
		// Called from native code and raised on the caller's thread, without a GL-thread hop.
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("strLevel", String.valueOf(nLevel));
		CallNativeEventListener(EVENT_BATTERY_CHANGE,map);		
	};

	public static void WifiStateChange(int nLevel,int nType){
		HashMap<String,Object> map = new HashMap<String, Object>();
		// Both numbers are sent as strings, e.g. level 3 and type 1 become "3" and "1".
		map.put("strLevel", String.valueOf(nLevel));
		map.put("nType", String.valueOf(nType));
		CallNativeEventListener(EVENT_WIFI_STATE_CHANGE,map);		
	};
	
	
	public static String getSDKType(HashMap<String,Object> mapParam){
		return String.valueOf(_compilation_sdktype);

	}
	
	//eventStatistics	eventStatistics(eventName)	事件统计
    public static String eventStatistics(HashMap<String,Object> mapParam)
    {
        // The whole Lua map is forwarded, so the umeng module reads its own keys from it.
        return m_pGeneralModule.callModuleFunc("umeng", "onEvent", mapParam);
    }
	
	//payStatistics	payStatistics(uid,price)	充值统计
	public static String payStatistics(HashMap<String,Object> mapParam)
	{
		return m_pGeneralModule.callModuleFunc("umeng", "pay", mapParam);
	}
	
	//loginStatistics	loginStatistics(uid)	登入统计
	public static String loginStatistics(HashMap<String,Object> mapParam)
	{
		return m_pGeneralModule.callModuleFunc("umeng", "login", mapParam);
	}
	//signoutStatistics	signoutStatistics(uid)	登出统计
	public static String signoutStatistics(HashMap<String,Object> mapParam)
	{
		return m_pGeneralModule.callModuleFunc("umeng", "signout", mapParam);
	}
	
	//setClipBoard	setClipBoard(strName)	设置剪切板内容
	public static String setClipBoard(HashMap<String,Object> mapParam){
		// Unlike most setters here, returns an empty string rather than "true".
		String strName = (String)mapParam.get("strName");
		deviceEX.setClipBoard(strName);
		return "";
	}
	//getClipBoard	getClipBoard()	取剪切板内容
	public static String getClipBoard(HashMap<String,Object> mapParam){
		return deviceEX.getClipBoard();
	};	
	

	//closeGetBattery	closeGetBattery()	关闭获取电池信息
	public static String closeGetBattery(HashMap<String,Object> mapParam){
		deviceEX.closeGetBattery();
		return "";
	};		
	
	//startBatteryState	startBatteryState()	获取电池状态
	public static String startBatteryState(HashMap<String,Object> mapParam){
		deviceEX.startBatteryState();
		return "";
	};		
	//startGetNetState	startGetNetState()	获取网络状态
	public static String startGetNetState(HashMap<String,Object> mapParam){
		// ctime must arrive as a JSON string of digits, e.g. "5" gives 5; a JSON number arrives as
		// Double and fails the String cast, and non-digits throw NumberFormatException, both
		// ending in "-1".
		deviceEX.startGetNetState(Integer.valueOf((String)mapParam.get("ctime")));
		return "";
	};	
	
	//closeGetNetState	closeGetNetState()	关闭获取网络状态
	public static String closeGetNetState(HashMap<String,Object> mapParam){
		deviceEX.closeGetNetState();
		return "";
	};	


	//相册选择图片

	public static String openPhotoResult(String name){
		// String.valueOf turns a null name into the text "null" rather than omitting picName.
		Log.i("xiangce",name);
		HashMap<String,Object> map = new HashMap<String, Object>();
		map.put("picName", String.valueOf(name));
		CallNativeEventListener(EVENT_OPEN_PHOTO_RETURN,map);
		return "";
	}

	public static String ToSelectPhoto(HashMap<String,Object> mapParam){
		Log.i("lijm", "hello-----toSelectPhoto");
				// The chosen photo is reported later through openPhotoResult as
				// EVENT_OPEN_PHOTO_RETURN.
				sActivity.ToSelectPhoto();

		return "";
	}

	public static String getOsVer(HashMap<String, Object> mapParam){

		// Read directly from android.os.Build, so these three need no activity and work before
		// onCreate.
		return Build.VERSION.RELEASE;
	}

	public static String getMoBlieModel(HashMap<String, Object> mapParam){
		return Build.MODEL;
	}

	public static String getBrand(HashMap<String, Object> mapParam){
			return Build.BRAND;
	}

	public static String getJumpParams(HashMap<String, Object>mapParam)
	{

		// The activity keeps the jump parameters until clearJumpParams is called; reading does not
		// consume them.
		return sActivity.getJumpParams();
	}

	public static String clearJumpParams(HashMap<String, Object> mapParam)
	{

		sActivity.clearJumpParams();
		return "";
	}
 	
    //广告sdk
	public static String initAds(HashMap<String,Object> mapParams) {

	   	// Keys missing from the map are passed on as null IDs.
	   	String strAppID = (String)mapParams.get("strAppID");
	   	
	   	String strRewrdVideoID=  (String)mapParams.get("strRewrdVideoID");
	 	String strInterstitalID =  (String)mapParams.get("strInterstitalID");
	   	String strBannerID = (String)mapParams.get("strBannerID");
	   	
	   	   	
	   	sActivity.initAds( strAppID, strRewrdVideoID,strInterstitalID,strBannerID);
		return "true";
	}
  	   
  	   
  	   
	public static String preloadVideoAds(HashMap<String,Object> mapParams) {	
		
   	// The scene ID is forwarded as given; the outcome comes back through CallAdsEventListener.
   	String strSceneID = (String)mapParams.get("strSceneID");

   		sActivity.preloadVideoAds(strSceneID);
   	   
		return "true";
	}
	   
	   
	public static String playVideoAds(HashMap<String,Object> mapParams) {	
		
	String strSceneID = (String)mapParams.get("strSceneID");

   		sActivity.playVideoAds(strSceneID);
	   
		return "true";
	}
	
	
	
	public static String playInterstitialAds(HashMap<String,Object> mapParams) {	

		String strSceneID = (String)mapParams.get("strSceneID");

   		sActivity.playInterstitialAds(strSceneID);
   	   
		return "true";
	}
	
	
	
	
	public static String showBannerAds(HashMap<String,Object> mapParams) {	  
   		// Takes no parameters; the map from Lua is ignored.
   		sActivity.showBannerAds();
		return "true";
	}
	
	public static String hideBannerAds(HashMap<String,Object> mapParams) {	
   		sActivity.hideBannerAds();
		return "true";
	}
	
	
	
	
	public static void CallAdsEventListener(int nType,int nResult,String strCode,String strReason){
		
		 // Posted to the GL thread so the Lua call runs there; the captured parameters are read
		 // when the Runnable runs.
		 sActivity.runOnGLThread(new Runnable() {

            @Override
            public void run() {
            	HashMap<String,Object> map = new HashMap<String, Object>();
        		map.put("nType", String.valueOf(nType));
        		map.put("nResult", String.valueOf(nResult));
        		// String.valueOf turns a null code or reason into the text "null" rather than
        		// leaving the value out.
        		map.put("strCode", String.valueOf(strCode));
        		map.put("strReason", String.valueOf(strReason));
        		CallNativeEventListener(EVENT_ADS_RETURN,map);	
            }
        });
		 		
	}

	public static void CallawsdkLoginEventListener(HashMap<String,Object> mapParam){

		 // The caller's map object itself is posted and sent later, so changes to it before the
		 // Runnable runs are included.
		 sActivity.runOnGLThread(new Runnable() {
			 @Override
			 public void run() {
				 CallNativeEventListener(EVENT_AWSDK_LOGIN_EVENT,mapParam);
			 }
		 });

	}

	public static void CallSdkEventListener(HashMap<String,Object> mapParam){

		sActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				CallNativeEventListener(EVENT_SDK_EVENT,mapParam);
			}
		});

	}

	
/**
 * Only isSuccess is converted to a string ("true"/"false"); the three order strings are put as
 * given, null included.
 */
public static void CallVivoPayEventListener(boolean isSuccess, String vivoOrderNo, String requestNo,String amount){
	// vivoOrderNo	vivo订单号
	// requestNo	游戏订单号
	// amount	金额 
		 
		 sActivity.runOnGLThread(new Runnable() {
             @Override
             public void run() {
             	HashMap<String,Object> map = new HashMap<String, Object>();
         		map.put("vivoOrderNo", vivoOrderNo);
         		map.put("requestNo", requestNo);
         		map.put("amount", amount);
         		map.put("isSuccess", String.valueOf(isSuccess));
         		CallNativeEventListener(EVENT_PAY_RESULT_BYVIVO,map);		
             }
         });
					
				
			
	}

	
public static void CallVivoLoginEventListener(String userName, String uid, String authToken,boolean isRealName){
	// userName	用户昵称
	// uid	用户id
	// authToken	用户token
	// isRealName	是否实名用户
	
		 sActivity.runOnGLThread(new Runnable() {
             @Override
             public void run() {
             	HashMap<String,Object> map = new HashMap<String, Object>();
         		map.put("userName", userName);
         		map.put("uid", uid);
         		map.put("authToken", authToken);
         		// Put as a Boolean, so Lua receives a JSON true/false here, unlike the string
         		// isSuccess of the pay event.
         		map.put("isRealName", isRealName);
         		CallNativeEventListener(EVENT_LOGIN_RESULT_BYVIVO,map);		
             }
         });
	
	}	


	public static void CallVivoQueryMissOrderEventListener(String price, String TransNo, String CoOrderNo){
		//price	价格
		// TransNo	vivo订单号
		// CoOrderNo	订单号

		sActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				HashMap<String,Object> map = new HashMap<String, Object>();
				// Renamed to the same keys as the pay event: price becomes amount, TransNo
				// vivoOrderNo, CoOrderNo requestNo.
				map.put("amount", price);
				map.put("vivoOrderNo", TransNo);
				map.put("requestNo", CoOrderNo);
				CallNativeEventListener(EVENT_QUERY_MISSORDER_BYVIVO,map);		
			}
		});
		}	

	
	public static String awsdkLogin(HashMap<String,Object> mapParams) {	

		// Only starts the login; it returns "true" at once, before any result is known.
		sActivity.awsdkLogin();
   	   
		return "true";
	}
	
	
	public static String awsdkLogout(HashMap<String,Object> mapParams) {	
		
	 	sActivity.awsdkLogout();
  	   
		return "true";
	}
	
	
	
	
	public static String awsdkShowFloatBall(HashMap<String,Object> mapParams) {	  
  		sActivity.awsdkShowFloatBall();
		return "true";
	}
	
	public static String awsdkHideFloatBall(HashMap<String,Object> mapParams) {	
  		sActivity.awsdkHideFloatBall();
		return "true";
	}
	
	
	
	
	
	//开始监听摇一摇
	
	public static String startListenShake(HashMap<String,Object> mapParams){
		
		// nGap must be a JSON string, e.g. "500" gives 500; a missing key makes parseInt throw, so
		// Lua gets "-1".
		String strGap = (String)mapParams.get("nGap");
		
		int gap = Integer.parseInt(strGap);
		
		
		// Called statically on AppActivity rather than through sActivity.
		AppActivity.startListenShake(gap);
		
		return "true";
	}
	
	
	//关闭监听摇一摇
    public static String stopListenShake(HashMap<String,Object> mapParams){
		
		AppActivity.stopListenShake();
		return "true";
	}
    
    //ByVivo接口
    public static String onPrivacyAgreeByVivo(HashMap<String,Object> mapParams){
  		
    	// Each vivo entry point only forwards a message to the helper and answers "true" at once.
    	vivoSdkHelper.onPrivacyAgreeByVivo_ByMsg();
  		return "true";
  	}
    
    public static String onExitByVivo(HashMap<String,Object> mapParams){
     		
       	vivoSdkHelper.onExitByVivo_ByMsg();
     		return "true";
     	}
    
    //退出回调
    public static void onExitVivoCallBack()
    {
        // An empty map reaches Lua as "mapParam":{}, unlike the null params of CBChooseFaceFinish.
        HashMap<String,Object> map = new HashMap<String, Object>();
        CallNativeEventListener(EVENT_ONEXIT_BYVIVO, map);

    }
    
    
    public static String vivoLogin(HashMap<String,Object> mapParams){
      		
    	vivoSdkHelper.vivoLogin_ByMsg();
      		return "true";
      	}
    
    public static String buyProduct_byVivo(HashMap<String,Object> mapParams){
  		
      	// The whole Lua map goes to the helper; the result comes back later as
      	// EVENT_PAY_RESULT_BYVIVO.
      	vivoSdkHelper.onPay_ByMsg(mapParams);
  			return "true";
  	}
    
    public static String queryMissOrderResult(HashMap<String,Object> mapParams){
  		
      	// The result is reported later by CallVivoQueryMissOrderEventListener.
      	vivoSdkHelper.queryMissOrderResult_ByMsg(mapParams);
  			return "true";
  	}
    
    public static String reportToVivoOrderComplete(HashMap<String,Object> mapParams){
  		
      	vivoSdkHelper.reportToVivoOrderComplete_ByMsg(mapParams);
  			return "true";
    }

    
    //getOAID
    public static String getOAID(HashMap<String, Object> mapParams) {
    
    	// Obtained statically from AppActivity, without sActivity.
    	return AppActivity.getOAID();
    }
    
    public static void CallShakePhoneEventListener(){
					
		 // The shake event carries no data, only an empty map, and is raised on the GL thread.
		 sActivity.runOnGLThread(new Runnable() {

         @Override
         public void run() {
         	HashMap<String,Object> map = new HashMap<String, Object>();
     		CallNativeEventListener(EVENT_SHAKE_PHONE,map);		
         }
     });
					
				
			
	}
	
	public static void doSdkLogin(HashMap<String, Object> mapParams){
		// These handlers return void, so CallNativeFunction hands null back to Lua.
		sActivity.doSdkLogin();
	}
	
	public static void doSdkSwitchAccount(HashMap<String, Object> mapParams){
		sActivity.doSdkSwitchAccount();
	}
	
	public static void doSdkQuit(HashMap<String, Object> mapParams){
		sActivity.doSdkQuit();
	}
	
	public static void doSdkCustom(HashMap<String, Object> mapParams){
		// Custom and pay calls pass the whole Lua map through unchanged.
		sActivity.doSdkCustom(mapParams);
	}
	
	public static void doSdkPay(HashMap<String, Object> mapParams){
		sActivity.doSdkPay(mapParams);
	}
	
	//bugly相关
	public static String initBuglyCashReport(HashMap<String,Object> mapParams){
		
		buglySdkHelper.initBuglyCrashReportByMsg();
		return "";
	}
	
	
	public static void postLuaException(String errMsg, String stack){
		
		// Packs the error and stack under strError and strStack; postLuaExceptionEx instead
		// forwards Lua's map with whatever keys it has.
		HashMap<String, Object> map = new HashMap<String, Object>();
	     map.put("strError",errMsg);   
         map.put("strStack",stack);       
       
         buglySdkHelper.postLuaExceptionByMsg(map);
	}
	
	public static String postLuaExceptionEx(HashMap<String,Object> mapParams){		 	
        buglySdkHelper.postLuaExceptionByMsg(mapParams);
		return "";
	}
	
	public static String buglySetUserId(HashMap<String,Object> mapParams){
   		 
        buglySdkHelper.setUserIDByMsg(mapParams);
		return "";
	}
	
	public static String postbuglySetTag(HashMap<String,Object> mapParams){
		 		 
	    buglySdkHelper.postbuglySetTagByMsg(mapParams);
		return "";
	}
	public static String postbuglyAddUserValue(HashMap<String,Object> mapParams){
 		 
        buglySdkHelper.postbuglyAddUserValueByMsg(mapParams);
		return "";
	}
	public static String postbuglyRemoveUserValue(HashMap<String,Object> mapParams){

        buglySdkHelper.postbuglyRemoveUserValueByMsg(mapParams);
		return "";
	}
	public static String postbuglyLog(HashMap<String,Object> mapParams){

        buglySdkHelper.postbuglyLogByMsg(mapParams);
		return "";
	}

	//通用方法，按模块名和函数名调用模块。 回调事件都返回 EventListener
	public static String callModuleFunc(HashMap<String,Object> mapParams){
		// Both routing keys stay in the map that is forwarded, so the module also sees them.
		String strModuleName = (String)mapParams.get("strModuleName");
		String strFuncName = (String)mapParams.get("strFuncName");
		return m_pGeneralModule.callModuleFunc(strModuleName, strFuncName, mapParams);	
	}
	
	//分享到微信，未实现，直接返回true
	public static String share2weixin(HashMap<String,Object> mapParams){
		return "true";
	}
	
    /**
     * Installed by onCreate; module callbacks reach Lua only through this object.
     */
    public static class GeneralModuleEventListener implements ModuleEvent
    {      
 
        //按模块名把事件转发给脚本
        public void EventListener(String typeName,HashMap<String,Object> mapParam){
        	Log.i("NativeLuaBridge:Event",typeName);
        	// mapParam must not be null, because it is logged with toString before any routing.
        	Log.i("NativeLuaBridge:map",mapParam.toString());
        	// Only these three module names map to events; any other name is logged and dropped.
        	if (typeName.equals("wechat")){
        		NativeLuaBridge.CallNativeEventListener(EVENT_WECHAT, mapParam);
        	}
        	if (typeName.equals("openinstall")){
        		NativeLuaBridge.CallNativeEventListener(EVENT_OPENINSTALL, mapParam);
        	}
        	if (typeName.equals("alipay")){
        		NativeLuaBridge.CallNativeEventListener(EVENT_ALIPAY, mapParam);
        	}
        	 
        }
        
    	public void runOnGLThread(Runnable pRunnable){
    		// Lets modules move work onto the GL thread through the stored activity.
    		sActivity.runOnGLThread(pRunnable);
    	}
    	
    	public void CallNativeLuaFunc(String nFuncID,HashMap<String,Object> mapParam){
    		// The string ID is sent on to CallNativeLuaFuncReal, where it becomes nFuncID in the
    		// JSON.
    		NativeLuaBridge.CallNativeLuaFuncReal(nFuncID, mapParam);
    	}
    }    
}
