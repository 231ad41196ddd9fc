/*
 * Holds one shared map from string keys to Activity objects so screens can find each other;
 * registering a key again replaces the earlier Activity, and lookups of unknown or removed keys
 * return null.
 */
package com.rich.arrange.manage;

import android.app.Activity;

import java.util.HashMap;

/**
 * 按名称登记和查找 Activity
 */
public class ActivityManager {
	private HashMap<String, Activity> activitys = new HashMap<String, Activity>();
	private static ActivityManager instance = null;
	public static final String DETAILMAINHANDLE = "main";
	private ActivityManager() {}
	
	public static ActivityManager getInstance(){
		if (instance == null){
			instance = new ActivityManager();
		}
		return instance;
	}
	
	public void registerActivity(String className, Activity activity){
		activitys.put(className, activity);
	}
	
	public void unRegisterActivity(String handle){
		activitys.remove(handle);
	}
	
	public Activity getActivity(String className){
		return activitys.get(className);
	}

}
