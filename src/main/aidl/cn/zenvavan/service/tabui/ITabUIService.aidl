package cn.zenvavan.service.tabui;

/** 桌面自定义应用服务 */
interface ITabUIService {
	List<String> getAppCustomSet();
	boolean setAppCustomSet(String packageName);
	boolean removeAppCustomSet(String packageName);
}
