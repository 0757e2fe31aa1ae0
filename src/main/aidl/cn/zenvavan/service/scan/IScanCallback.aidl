package cn.zenvavan.service.scan;

oneway interface IScanCallback {
	void onResult(int code, String result);
}
