// 替身：代替智能终端的 STM32 协处理器（service_stm32）：清除后以事件 EVENT_CLEARED 回调。
package cn.zenvavan.service.stm32;

import android.os.RemoteException;

public class Stm32Service extends IStm32Service.Stub {

	public static final int EVENT_CLEARED = 1;
	static final String VERSION = "STM32-stand-in-1.0";

	private IEventCallback mCallback;

	@Override
	public void clearAll() throws RemoteException {
		if (mCallback != null) {
			mCallback.onEventCallback(EVENT_CLEARED);
		}
	}

	@Override
	public String getVersion() {
		return VERSION;
	}

	@Override
	public void setEventCallback(IEventCallback callback) {
		mCallback = callback;
	}
}
