/*
 * Switches a camera's red and white lights through a remote light service looked up by name from
 * the shared WeiposImpl. Each public method first runs checkSelf, which rebinds the proxy when its
 * binder has died, then makes one remote call. When no proxy is available it logs an error under
 * the Weipos_SDK tag instead. The status getters return -1 on that path or on a remote failure.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.MiniLightManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.light.IMiniLightService;

final class MiniLightManagerImp implements MiniLightManager{

	
	/**
	 * Key passed to getService to obtain the light service binder.
	 */
	final static String SERVICE_NAME = "service_mini_camera_light";
	
	private WeiposImpl parent;
	private IMiniLightService mIMinilightService;
	
	
	/**
	 * Binds only when the host service is available; otherwise checkSelf binds on the first later
	 * call.
	 */
	MiniLightManagerImp(){
		parent = WeiposImpl.as();
		if(parent.checkWeiposService()){
			init();
		}
	}
	
	/**
	 * Takes the proxy without any connect call; a missing binder or a remote failure is reported
	 * through sendInitErr and leaves the proxy null.
	 */
	private void init() throws DeviceStatusException{
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME);
			if(binder != null){
				mIMinilightService = IMiniLightService.Stub.asInterface(binder);
			} else {
				if (WeiposImpl.isZh(parent.getContext())) {
					parent.sendInitErr(String.format("不支持 %s能力！","MiniLightManager"));
				} else {
					parent.sendInitErr(String.format("Does not support the ability to %1$s !","MiniLightManager"));
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}
	
	/**
	 * Returns early when the host service is down; a proxy whose binder is dead or fails a ping is
	 * discarded and rebuilt by init, and a proxy that is still null is logged.
	 */
	private void checkSelf(){
		if(!parent.checkWeiposService()){
			return;
		}
		
		boolean binded = false;
		if(mIMinilightService != null){
			IBinder binder = mIMinilightService.asBinder();
			if(binder.isBinderAlive() && binder.pingBinder()){
				binded = true;
			}
		}
		if(!binded){
			mIMinilightService = null;
			init();
			if(mIMinilightService == null){
				parent.logCanNotFoundSubService(getClass().getName());
			} 
		}
	}
	
	@Override
	public void destory() {

	}

	@Override
	public void closeRedOpenWhite() {
		checkSelf();
		if (mIMinilightService != null)
			try {
				mIMinilightService.closeRedOpenWhite();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
	}

	@Override
	public void openRedCloseWhite() {
		checkSelf();
		if (mIMinilightService != null)
			try {
				mIMinilightService.openRedCloseWhite();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
	}

	@Override
	public void openRedAndWhite() {
		checkSelf();
		if (mIMinilightService != null)
			try {
				mIMinilightService.openRedAndWhite();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
	}

	@Override
	public void closeRedAndWhite() {
		checkSelf();
		if (mIMinilightService != null)
			try {
				mIMinilightService.closeRedAndWhite();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
	}

	@Override
	public int getRedStutas() {
		checkSelf();
		if (mIMinilightService != null)
			try {
				return mIMinilightService.getRedStutas();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
		return -1;
	}

	@Override
	public void setRedStutas(int redStutas) {
		checkSelf();
		if (mIMinilightService != null)
			try {
				mIMinilightService.setRedStutas(redStutas);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
	}

	@Override
	public int getWhiteStutas() {
		checkSelf();
		if (mIMinilightService != null)
			try {
				return mIMinilightService.getWhiteStutas();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
		return -1;
	}

	@Override
	public void setWhiteStutas(int whiteStutas) {
		checkSelf();
		if (mIMinilightService != null)
			try {
				mIMinilightService.setWhiteStutas(whiteStutas);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		else
			Log.e("Weipos_SDK","摄像头灯光服务未准备好，请稍后再试！");
	}
}
