// 替身：代替智能终端的声波收发（service_sonar）：发出的声波被本机麦克风收到，原样回调（暂停或未初始化时收不到）。
package cn.zenvavan.service.sonar;

import android.os.RemoteException;

public class SonarService extends ISonarService.Stub {

	private ISonarCallback mCallback;
	private boolean mStarted;

	@Override
	public void setSonarCallback(ISonarCallback callback) {
		mCallback = callback;
	}

	@Override
	public void send(byte[] modulatedWav) throws RemoteException {
		if (mStarted && mCallback != null) {
			mCallback.onReceive(modulatedWav);
		}
	}

	@Override
	public void init(int setVolume) {
		mStarted = setVolume > 0;
	}

	@Override
	public void pause() {
		mStarted = false;
	}

	@Override
	public void resume() {
		mStarted = true;
	}

	@Override
	public void release() {
		mStarted = false;
		mCallback = null;
	}
}
