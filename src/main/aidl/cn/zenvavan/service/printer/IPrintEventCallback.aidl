package cn.zenvavan.service.printer;

oneway interface IPrintEventCallback {
	void onEvent(int what, String info);
}
