/*
 * Declares a stored list of desktop app package names, with add and remove calls that return a
 * boolean.
 */
package cn.zenvavan.pos.sdk;

import java.util.List;

/**
 * 桌面自定义应用管理
 */
public interface TabUIManager {

	void destory();

	List<String> getAppCustomSet();

	boolean setAppCustomSet(String packageName);

	boolean removeAppCustomSet(String packageName);
}
