package cn.zenvavan.service.networkAddress;

oneway interface INetworkCallback {
	void onSuccess();
	void onFailed();
}
