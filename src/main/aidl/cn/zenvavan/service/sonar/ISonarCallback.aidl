package cn.zenvavan.service.sonar;

oneway interface ISonarCallback {
	void onReceive(in byte[] resultBytes);
}
