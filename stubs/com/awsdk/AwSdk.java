// Stand-in for the publisher's sign-in and payment SDK ("awsdk"): no server, no account, nothing paid.
package com.awsdk;

import java.util.HashMap;

public class AwSdk {
	public interface Listener {
		void onResult(HashMap<String, Object> mapResult);
	}

	private final Listener m_pListener;

	public AwSdk(Listener listener) {
		m_pListener = listener;
	}

	// nCode "0" is success
	private void answer(String strType, String nCode, String strMsg, String... arrExtra) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("strType", strType);
		map.put("nCode", nCode);
		map.put("strMsg", strMsg);
		for (int i = 0; i < arrExtra.length; i += 2)
			map.put(arrExtra[i], arrExtra[i + 1]);
		m_pListener.onResult(map);
	}

	// strType is "login" or "switch"
	public void login(String strType) {
		answer(strType, "1", "no account");
	}

	public void logout() {
		answer("logout", "0", "");
	}

	public void quit() {
		answer("quit", "0", "");
	}

	public void pay(String strOrderId, String strPrice) {
		answer("pay", "1", "unpaid", "strOrderId", strOrderId, "strPrice", strPrice);
	}

	public void custom(String strFuncName) {
		answer("custom", "1", "unknown function " + strFuncName, "strFuncName", strFuncName);
	}

	public void showFloatBall(boolean bShow) {
	}
}
