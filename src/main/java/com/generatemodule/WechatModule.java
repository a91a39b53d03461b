/*
 * Reports whether the package com.tencent.mm is installed by asking the PackageManager for it and
 * returning "true", or "false" when the lookup throws NameNotFoundException.
 */
package com.generatemodule;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class WechatModule {
	private Context m_pContext;

	public WechatModule(Context context) {
		m_pContext = context;
	}

	public String getIsWeChatInstall(HashMap<String, Object> mapParam) {
		try {
			m_pContext.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return "true";
		} catch (PackageManager.NameNotFoundException e) {
			return "false";
		}
	}
}
