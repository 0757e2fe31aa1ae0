package cn.zenvavan.service.bizProvider;

oneway interface IEventCallback {
	void onGetProviders(in List providers, int status);
	void onError(String msg);
}
