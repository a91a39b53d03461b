// Stand-in for the vivo union SDK (sign-in and payment): no server; no account and nothing paid unless a test sets it.
package com.vivo.unionsdk;

import java.util.LinkedHashMap;

public class VivoUnionSdk {
	public interface LoginCallback {
		void onLogin(String userName, String uid, String authToken, boolean isRealName);
	}

	public interface PayCallback {
		void onPay(boolean isSuccess, String vivoOrderNo, String requestNo, String amount);
	}

	public interface MissOrderCallback {
		void onMissOrder(String price, String vivoOrderNo, String requestNo);
	}

	private static boolean sAgreed = false;
	private static String sTestAccount = null;
	private static boolean sTestPaid = false;
	private static int sOrderCount = 0;
	private static LinkedHashMap<String, String[]> sMissOrders = new LinkedHashMap<String, String[]>();	//vivo order number: price, game's order number

	public static void setTestAccount(String strUid) {
		sTestAccount = strUid;
	}

	public static void setTestPaid(boolean bPaid) {
		sTestPaid = bPaid;
	}

	public static void onPrivacyAgreed() {
		sAgreed = true;
	}

	// false when refused
	public static boolean login(LoginCallback callback) {
		if (!sAgreed || sTestAccount == null)
			return false;
		callback.onLogin("player_" + sTestAccount, sTestAccount, "token_" + sTestAccount, true);
		return true;
	}

	public static void pay(String requestNo, String amount, PayCallback callback) {
		String vivoOrderNo = "vivo" + (++sOrderCount);
		if (sTestPaid)
			sMissOrders.put(vivoOrderNo, new String[] { amount, requestNo });
		callback.onPay(sTestPaid, vivoOrderNo, requestNo, amount);
	}

	public static void queryMissOrders(MissOrderCallback callback) {
		for (String vivoOrderNo : sMissOrders.keySet())
			callback.onMissOrder(sMissOrders.get(vivoOrderNo)[0], vivoOrderNo, sMissOrders.get(vivoOrderNo)[1]);
	}

	public static void reportOrderComplete(String vivoOrderNo) {
		sMissOrders.remove(vivoOrderNo);
	}

	public static void exit(Runnable onConfirmed) {
		onConfirmed.run();
	}
}
