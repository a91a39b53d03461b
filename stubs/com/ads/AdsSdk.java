// Stand-in for the ad SDK: no ad network; a shown video plays to its end at once.
package com.ads;

import android.text.TextUtils;

public class AdsSdk {
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_INTERSTITIAL = 2;
	public static final int TYPE_BANNER = 3;

	public interface Listener {
		void onAdEvent(int nType, int nResult, String strCode, String strReason);
	}

	private final Listener m_pListener;
	private String[] m_arrID = new String[4];		//the app id, then the unit ids by type
	private boolean[] m_arrLoaded = new boolean[4];

	public AdsSdk(Listener listener) {
		m_pListener = listener;
	}

	public void init(String strAppID, String strVideoID, String strInterstitialID, String strBannerID) {
		m_arrID = new String[] { strAppID, strVideoID, strInterstitialID, strBannerID };
		m_arrLoaded = new boolean[4];
	}

	public boolean load(int nType, String strScene) {
		m_arrLoaded[nType] = !TextUtils.isEmpty(m_arrID[0]) && !TextUtils.isEmpty(m_arrID[nType]);
		if (m_arrLoaded[nType])
			m_pListener.onAdEvent(nType, 1, "loaded", strScene);
		else
			m_pListener.onAdEvent(nType, 0, "error", "no app or unit id");
		return m_arrLoaded[nType];
	}

	public void show(int nType, String strScene) {
		if (!m_arrLoaded[nType]) {
			m_pListener.onAdEvent(nType, 0, "error", "not loaded");
			return;
		}
		m_pListener.onAdEvent(nType, 1, "shown", strScene);
		if (nType == TYPE_BANNER)
			return;
		m_arrLoaded[nType] = false;
		if (nType == TYPE_VIDEO)
			m_pListener.onAdEvent(nType, 1, "rewarded", strScene);
		m_pListener.onAdEvent(nType, 1, "closed", strScene);
	}

	public void hideBanner() {
		m_arrLoaded[TYPE_BANNER] = false;
		m_pListener.onAdEvent(TYPE_BANNER, 1, "closed", "");
	}
}
