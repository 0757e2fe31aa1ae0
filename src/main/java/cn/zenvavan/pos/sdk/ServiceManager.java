/*
 * Declares invocation of third-party services by code, with a status, an extra string map and a
 * message. Provider lists with a status, and error messages, come back through the registered
 * EventCallback.
 */
package cn.zenvavan.pos.sdk;

import java.util.List;
import java.util.Map;

/**
 * 第三方应用服务管理
 */
public interface ServiceManager {

	void invokeService(int status, String serviceCode, Map<String, String> extMap, String msg);

	void setEventCallback(EventCallback callback);

	void getAllServiceProvider(int type);

	void destory();

	interface EventCallback {

		void onGetProviders(List providers, int status);

		void onError(String msg);
	}
}
