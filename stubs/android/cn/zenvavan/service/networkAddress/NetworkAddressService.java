// 替身：代替智能终端的网络地址服务（service_networkAddress）：初始化后取地址回调成功，未初始化回调失败。
package cn.zenvavan.service.networkAddress;

import android.os.RemoteException;

public class NetworkAddressService extends INetworkAddressService.Stub {

	private boolean mReady;

	@Override
	public void getNetworkAddress(INetworkCallback callback) throws RemoteException {
		if (mReady) {
			callback.onSuccess();
		} else {
			callback.onFailed();
		}
	}

	@Override
	public void initNetworkAddress(INetworkCallback callback) throws RemoteException {
		mReady = true;
		callback.onSuccess();
	}

	@Override
	public boolean getAccStatus() {
		return mReady;
	}
}
