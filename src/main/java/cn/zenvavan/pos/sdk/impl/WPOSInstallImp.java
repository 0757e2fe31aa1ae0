/*
 * Installs an app package through a remote install service and blocks until the service reports
 * the outcome. installSilentAsync passes the package to toAsyncInstall together with a local
 * listener. It then waits in that listener's getRetCode until the service calls result or the wait
 * times out. setFeature and getFeature forward a feature string only when canInvoke allows.
 */
package cn.zenvavan.pos.sdk.impl;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.WPOSInstall;
import cn.zenvavan.service.WPOSInstall.IWPOSInstall;
import cn.zenvavan.service.WPOSInstall.IWPOSInstallListen;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class WPOSInstallImp extends AbstractBaseImp implements WPOSInstall{
	static final String SERVICE_NAME = "service_wposinstall";
	
	private IWPOSInstall service;
	
	/**
	 * Shared by the binder thread that delivers pre and result and the caller thread that waits in
	 * getRetCode; the monitor on this object guards resulted and pairs wait with notify.
	 */
	class WPOSInstallListen extends IWPOSInstallListen.Stub{
		private static final String TAG = "WPOSInstall";

		AtomicInteger retCodeAtomic = new AtomicInteger();
		AtomicLong use = new AtomicLong();
		boolean resulted;
		
		public void pre(String packageName, String rootPath,String pkgFilePath) throws RemoteException {
			use.set(System.currentTimeMillis());
			Log.i(TAG, String.format("%s installing", packageName));
		}
		public void result(String packageName, int retCode, String rootPath,String pkgFilePath) throws RemoteException {
			Log.i(TAG, String.format("%s ret(%d)", packageName, retCode));
			synchronized (this) {
				retCodeAtomic.set(retCode);
				resulted = true;
				this.notify();
			}
		}
		@Override
		public int getRetCode() throws RemoteException {
			int retCode;
			synchronized (this) {
				try {
					// Checking resulted first means a result delivered before the caller gets here
					// is returned at once, instead of waiting for a notify that has already
					// happened. On timeout or interrupt the stored code is read as is, which is 0
					// if result never came.
					if (!resulted)
						this.wait(1200000); //最多等待20分钟
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				retCode = retCodeAtomic.get();
			}
			return retCode;
		}
	}
	
	
	@Override
	public int installSilentAsync(Context context, String packageName,
			String appPackageFilePath) {
		// Returned when canInvoke refuses or when the remote call throws.
		int ret = -1000000;
		if(canInvoke()){
			if (service != null) {
				WPOSInstallListen listener =new WPOSInstallListen();
				try {
					service.toAsyncInstall(packageName, appPackageFilePath,"", listener);
					int retCode = listener.getRetCode();
					if (retCode != 0) {
						ret = retCode;
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			else{//unbind
				// Marks an unbound service, distinct from the default failure code.
				ret = -1000002;
			}
		}
		return ret;
	}

	@Override
	void setService(IBinder serivce) {
		service = null;
		if (serivce != null) {
			service = IWPOSInstall.Stub.asInterface(serivce);
		}
	}

	@Override
	String getServiceName() {
		return SERVICE_NAME;
	}

	@Override
	IInterface getService() {
		return service;
	}
	
	@Override
	public void setFeature(String feature) {
		if(canInvoke()){
			try {
				service.setFeature(feature);
			} catch (RemoteException e) {
				e.printStackTrace();
			}	
		}
	}
	
	@Override
	public String getFeature() {
		if(canInvoke()){
			try {
				return service.getFeature();
			} catch (RemoteException e) {
				e.printStackTrace();
			}	
		}
		return null;
	}

	@Override
	public void destory() {
		
	}
	@Override
	void initExt() {
		 
	}

}
