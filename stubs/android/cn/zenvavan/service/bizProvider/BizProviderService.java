// 替身：代替智能终端的第三方应用服务管理（service_biz_provider）：设了回调的应用即服务提供者；
// 向未连接的提供者（serviceCode 为其包名）发起服务时回调 onError。
package cn.zenvavan.service.bizProvider;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BizProviderService extends IBizProviderService.Stub {

	private final LinkedHashMap<String, IEventCallback> mProviders = new LinkedHashMap<>();

	@Override
	public void setEventCallback(String pkgName, IEventCallback callback) {
		mProviders.put(pkgName, callback);
	}

	@Override
	public void invokeService(int status, String serviceCode, Map extMap, String pkgName, String msg) throws RemoteException {
		IEventCallback callback = mProviders.get(pkgName);
		if (callback != null && !mProviders.containsKey(serviceCode)) {
			callback.onError("服务提供者未连接：" + serviceCode);
		}
	}

	@Override
	public void getAllServiceProvider(String pkgName, int type) throws RemoteException {
		IEventCallback callback = mProviders.get(pkgName);
		if (callback != null) {
			callback.onGetProviders(new ArrayList<>(mProviders.keySet()), 0);
		}
	}

	@Override
	public void disconnect(String pkgName) {
		mProviders.remove(pkgName);
	}
}
