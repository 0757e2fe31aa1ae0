package cn.zenvavan.service.bizProvider;

import cn.zenvavan.service.bizProvider.IEventCallback;

/** 第三方应用服务管理 */
interface IBizProviderService {
	void setEventCallback(String pkgName, cn.zenvavan.service.bizProvider.IEventCallback callback);
	void invokeService(int status, String serviceCode, in Map extMap, String pkgName, String msg);
	void getAllServiceProvider(String pkgName, int type);
	void disconnect(String pkgName);
}
