/*
 * Declares a lock that is requested with a timeout, a release call and teardown.
 */
package cn.zenvavan.pos.sdk;

/**
 * SDK 锁管理
 */
public interface SdkLockManager {

	void reqLock(long timeout);

	void releaseLock();

	void destory();
}
