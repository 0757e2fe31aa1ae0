// 替身：代替智能终端的 SDK 锁服务（service_sdk_lock），锁在 timeout 毫秒后自动失效。
package cn.zenvavan.service.sdk;

public class LockService extends ILockService.Stub {

	private long mLockedUntil;

	@Override
	public void reqLock(long timeout) {
		mLockedUntil = System.currentTimeMillis() + timeout;
	}

	@Override
	public void releaseLock() {
		mLockedUntil = 0;
	}

	public boolean isLocked() {
		return System.currentTimeMillis() < mLockedUntil;
	}
}
