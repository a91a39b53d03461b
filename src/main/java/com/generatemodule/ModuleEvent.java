/*
 * Callbacks a module host can hand to GeneralModuleManager.setEventListener: two take a name or id
 * with a parameter map, one takes a Runnable.
 */
package com.generatemodule;

import java.util.HashMap;

public interface ModuleEvent {
	void EventListener(String typeName, HashMap<String, Object> mapParam);

	void runOnGLThread(Runnable pRunnable);

	void CallNativeLuaFunc(String nFuncID, HashMap<String, Object> mapParam);
}
