/*
 * Forwards lock requests and releases to the remote lock service found under SERVICE_NAME through
 * the shared WeiposImpl parent. Each call first runs checkSelf, which reconnects if the binder is
 * null, dead or not answering a ping. The call is skipped when no binder is available, and remote
 * failures are only printed.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.SdkLockManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sdk.ILockService;

final class SdkLockManagerImp implements SdkLockManager {
	
	final static String SERVICE_NAME = "service_sdk_lock" ;
	
	private ILockService mILockService = null ;
	private WeiposImpl parent ;
	protected SdkLockManagerImp() throws DeviceStatusException {
		this.parent = WeiposImpl.as() ;
		if(parent.checkWeiposService()){
			init();
		}
	}

	private void init(){
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME) ;
			if(binder != null){
				mILockService = ILockService.Stub.asInterface(binder) ;
			}else{
				if(WeiposImpl.isZh(parent.getContext())){
					parent.sendInitErr(String.format("不支持 %s能力！", "SdkLockManager")) ;
					
				}else{
					parent.sendInitErr(String.format("Does not support the ability to %1$s !", "SdkLockManager")) ;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}
	
	private void checkSelf(){
		if(!parent.checkWeiposService()){
			return ;
		}
		// If reconnecting still yields no binder, the parent logs the missing sub-service by this
		// class's name, and reqLock and releaseLock then do nothing.
		if(mILockService == null || !mILockService.asBinder().isBinderAlive()){
			mILockService = null ;
			init();
			if(mILockService == null){
				parent.logCanNotFoundSubService(getClass().getName()) ;
			}
		}else if(!mILockService.asBinder().pingBinder()){
			mILockService = null ;
			init();
			if(mILockService == null){
				parent.logCanNotFoundSubService(getClass().getName()) ;
			}
		}
	}
	
	@Override
	public void reqLock(long timeout) {
		checkSelf() ;
		if(mILockService != null){
			try {
				// The timeout is passed to the service unchanged; its meaning is decided on the
				// remote side.
				mILockService.reqLock(timeout) ;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void releaseLock() {
		checkSelf() ;
		if(mILockService != null){
			try {
				mILockService.releaseLock() ;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void destory() {
		
	}

}
