package cn.zenvavan.service.networkAddress;

import cn.zenvavan.service.networkAddress.INetworkCallback;

/** 网络地址服务 */
interface INetworkAddressService {
	void getNetworkAddress(INetworkCallback callback);
	void initNetworkAddress(INetworkCallback callback);
	boolean getAccStatus();
}
