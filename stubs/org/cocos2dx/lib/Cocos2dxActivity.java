// Stand-in for Cocos2d-x's activity: no GL view; the UI thread stands in for the GL thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	/**
	 * Runs at once when called on the UI thread; Cocos2d-x always queues it.
	 */
	public void runOnGLThread(Runnable pRunnable) {
		runOnUiThread(pRunnable);
	}
}
