/*
 * Turns parameter maps into MobclickAgent analytics calls, using the Context given at
 * construction; each method returns the string "true" if it finishes without an exception.
 */
package com.generatemodule;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengModule {
	private Context m_pContext;

	public UmengModule(Context context) {
		m_pContext = context;
	}

	public String onEvent(HashMap<String, Object> mapParam) {
		MobclickAgent.onEvent(m_pContext, (String)mapParam.get("eventName"));
		return "true";
	}

	public String pay(HashMap<String, Object> mapParam) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", (String)mapParam.get("uid"));
		// price must be a decimal integer string, e.g. "600" reports value 600; a missing or
		// non-numeric price throws NumberFormatException before anything is sent.
		MobclickAgent.onEventValue(m_pContext, "pay", map, Integer.parseInt((String)mapParam.get("price")));
		return "true";
	}

	public String login(HashMap<String, Object> mapParam) {
		MobclickAgent.onProfileSignIn((String)mapParam.get("uid"));
		return "true";
	}

	public String signout(HashMap<String, Object> mapParam) {
		MobclickAgent.onProfileSignOff();
		return "true";
	}
}
