/*
 * Keeps one shared map from a name to a module object and calls module methods by name through
 * reflection. addModule fills the map; callModuleFunc looks up the object and its public
 * one-HashMap method and returns the String it gives, or "-1" on any failure.
 */
package com.generatemodule;

import java.lang.reflect.Method;
import java.util.HashMap;

public class GeneralModuleManager {
	private static GeneralModuleManager sInstance = new GeneralModuleManager();

	private HashMap<String, Object> m_mapModules = new HashMap<String, Object>();
	private ModuleEvent m_pEventListener = null;

	public static GeneralModuleManager getInstance() {
		return sInstance;
	}

	public void setEventListener(ModuleEvent pListener) {
		m_pEventListener = pListener;
	}

	public void addModule(String strModuleName, Object pModule) {
		m_mapModules.put(strModuleName, pModule);
	}

	public String callModuleFunc(String strModuleName, String strFuncName, HashMap<String, Object> mapParam) {
		try {
			Object pModule = m_mapModules.get(strModuleName);
			// A missing module gives a NullPointerException here, and so "-1". getMethod matches
			// only public methods whose single parameter is declared exactly as HashMap.
			Method m = pModule.getClass().getMethod(strFuncName, HashMap.class);
			return (String)m.invoke(pModule, mapParam);
		} catch (Exception e) {
			System.out.println("GeneralModuleManager:callModuleFunc() error !!!!!, module:" + strModuleName + " func:" + strFuncName);
			return "-1";
		}
	}
}
