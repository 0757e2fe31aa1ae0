package cn.zenvavan.service.sdk;

/** SDK 锁服务 */
interface ILockService {
	void reqLock(long timeout);
	void releaseLock();
}
