package cn.zenvavan.service.sonar;

import cn.zenvavan.service.sonar.ISonarCallback;

/** 声波通信服务 */
interface ISonarService {
	void setSonarCallback(ISonarCallback callback);
	void send(in byte[] modulatedWav);
	void init(int setVolume);
	void pause();
	void resume();
	void release();
}
