/*
 * Wraps a remote service, found under SERVICE_NAME, behind the Stm32Manager API. setService turns
 * the binder into a proxy, initExt registers a callback that forwards service events to a
 * caller-supplied Handler, and clearAll and getVersion forward to the proxy only when canInvoke
 * allows, logging any RemoteException.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Stm32Manager;
import cn.zenvavan.service.stm32.IEventCallback;
import cn.zenvavan.service.stm32.IStm32Service;

public class Stm32ManagerImp  extends AbstractBaseImp implements
Stm32Manager {
static final String SERVICE_NAME = "service_stm32";

private IStm32Service mIStm32Service;

private Handler mHandler;

/**
 * Invoked through binder by the service: each event code becomes an empty Message whose what is
 * that code, and events that arrive while no Handler is set are dropped.
 */
class IEventCallbackImpl extends IEventCallback.Stub{

	@Override
	public void onEventCallback(int what) throws RemoteException {
		if(mHandler != null){
			mHandler.sendEmptyMessage(what);
		}
	}
	
}

@Override
public void setCallbackHandler(Handler handler) {
	this.mHandler = handler;
}

@Override
public void clearAll() {
	if(canInvoke()){
		try {
			mIStm32Service.clearAll();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
}

@Override
public String getVersion() {
	if(canInvoke()){
		try {
			return  mIStm32Service.getVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	// Null both when canInvoke refuses and when the remote call throws.
	return null;
}

@Override
void setService(IBinder serivce) {
	// Cleared first so that a null binder leaves no stale proxy behind.
	mIStm32Service = null;
	if(serivce != null){
		mIStm32Service = IStm32Service.Stub
    			.asInterface(serivce);
	}
}

@Override
String getServiceName() {
	return SERVICE_NAME;
}

@Override
IInterface getService() {
	return mIStm32Service;
}

@Override
public void destory() {
	
}

@Override
void initExt() {
	if(mIStm32Service != null){
		try {
			mIStm32Service.setEventCallback(new IEventCallbackImpl());
		} catch (RemoteException e) {
			e.printStackTrace();
		}	
	}
}

}
