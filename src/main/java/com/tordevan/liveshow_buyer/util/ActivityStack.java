/*
 * Keeps a static stack of open activities: push adds one, remove drops one without finishing it,
 * finishActivity finishes the first entry of an exact class, and finishAll finishes every entry
 * and empties the stack. The stack is only created on the first push, and finishAll,
 * finishActivity and remove use it directly, so a push must come first. isActivityExists is
 * reached through getInstance and also accepts subclasses.
 */
package com.tordevan.liveshow_buyer.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

/** Activity栈管理工具 */
public class ActivityStack {

	private static Stack<Activity> activities;
	private static volatile ActivityStack instance = null;


	/** 关闭所有页面  */
	public static void finishAll() {
		for (int i = 0, size = activities.size(); i < size; i++) {
			if (null != activities.get(i)) activities.get(i).finish();
		}
		activities.clear();				
	}
	
	/** 添加到Activity栈 */
	public static void push(Activity activity) {
		if (activities == null) activities = new Stack<Activity>();
		activities.add(activity);
	}
	
	/** 结束第一个指定类型的Activity */
	public static void finishActivity(Class<?> c) {
		for (Activity activity : activities) {
			// Uses exact class equality, so a subclass of c is not matched here.
			if (activity.getClass().equals(c)) {
				if (activity != null) {
					activities.remove(activity);
					activity.finish();
				}
				// Returning right after the removal ends the for-each before the modified stack is
				// iterated again.
				return;
			}
		}
	}
	
	/** 移除指定的Activity(不调用finish) */
	public static void remove(Activity activity) {
		if (activity != null) activities.remove(activity);
	}
	
	/** 获取工具类单例对象 */
	public static ActivityStack getInstance() {
		if (instance == null) {
			synchronized (ActivityStack.class) {
				if (instance == null) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}
	
	/** 判断指定类型的Activity是否存在  */
	public boolean isActivityExists(Class<?> c) {		
		if (null == activities || null == c) return false;
		for (Activity a : activities) {
			if (c.isInstance(a)) return true;
		}
		return false;		
	}
}
