package cn.zenvavan.service.stm32;

oneway interface IEventCallback {
	void onEventCallback(int what);
}
