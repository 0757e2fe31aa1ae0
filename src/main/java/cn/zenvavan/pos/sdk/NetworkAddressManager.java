/*
 * Declares network address lookup and initialisation, each reporting through a NetworkCallback's
 * success or failure, plus a boolean status query and teardown.
 */
package cn.zenvavan.pos.sdk;

/**
 * 网络地址管理
 */
public interface NetworkAddressManager {

	void destory();

	void getNetworkAddress(NetworkCallback callback);

	void initNetworkAddress(NetworkCallback callback);

	boolean getAccStatus();

	interface NetworkCallback {

		void onSuccess();

		void onFailed();
	}
}
