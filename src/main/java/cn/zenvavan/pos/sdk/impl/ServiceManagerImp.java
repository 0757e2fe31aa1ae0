/*
 * Connects to the remote business-provider service, registers this app's package name with one
 * event callback stub, and offers calls that list providers or invoke a service. Replies from the
 * remote side and local RemoteExceptions both go through sendMsg. It packs a message type, payload
 * and status into a Message for a main-looper Handler, and handleMessage then dispatches by type
 * to the EventCallback set by the app. The callback must be set before results arrive; otherwise
 * they are logged and dropped.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.ServiceManager;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.bizProvider.IBizProviderService;
import cn.zenvavan.service.bizProvider.IEventCallback;

import java.util.List;
import java.util.Map;

final class ServiceManagerImp implements ServiceManager,Handler.Callback {
	
	final static String SERVICE_NAME = "service_biz_provider" ;

    private final static int MSG_GETLIST = 0 ;
	private final static int MSG_ERR = 1 ;
	
	private Handler mHandler = null ;
	
	private WeiposImpl parent ;
	private IBizProviderService mIBizProviderService ;
	private IEventCallbackImpl mIEventCallbackImpl = new IEventCallbackImpl() ;
	private EventCallback mEventCallback;
	
	ServiceManagerImp() throws DeviceStatusException {
		parent = WeiposImpl.as() ;
		if(parent.checkWeiposService()){
			init() ;
		}
	}

	private void init(){
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME) ;
			if(binder != null){
				mIBizProviderService = IBizProviderService.Stub.asInterface(binder) ;
				// The callback is registered before the Handler is created, so a RemoteException
				// during registration leaves mHandler null and later messages are only logged by
				// sendMsg.
				if(mIBizProviderService == null) return ;
				mIBizProviderService.setEventCallback(parent.getPkgName(), mIEventCallbackImpl) ;
				mHandler = null ;
		        mHandler = new Handler(Looper.getMainLooper(), this);
			}else{
				if(WeiposImpl.isZh(parent.getContext())){
					parent.sendInitErr(String.format("不支持 %s能力！", "ServiceManager")) ;

				}else{
					parent.sendInitErr(String.format("Does not support the ability to %1$s !", "ServiceManager")) ;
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
		if(mIBizProviderService == null || !mIBizProviderService.asBinder().isBinderAlive()){
			mIBizProviderService = null ;
			init();
			if(mIBizProviderService == null){
				parent.logCanNotFoundSubService(getClass().getName()) ;
			}
		}else if(!mIBizProviderService.asBinder().pingBinder()){
			mIBizProviderService = null ;
			init();
			if(mIBizProviderService == null){
				parent.logCanNotFoundSubService(getClass().getName()) ;
			}
		}
	}
	/**
	 * Runs on binder threads and never touches the app callback directly; it posts to the Handler,
	 * so EventCallback methods run on the main thread.
	 */
	class IEventCallbackImpl extends IEventCallback.Stub {
		@Override
		public void onGetProviders(List providers, int status) throws RemoteException {
			 // status travels in arg1 and the provider list in obj; errors use status 0.
			 sendMsg(MSG_GETLIST, providers, status) ;
		}

		@Override
		public void onError(String msg) throws RemoteException {
			sendMsg(MSG_ERR, msg, 0) ;
		}
	}
	@Override
	public void invokeService(int status,String serviceCode, Map<String, String> extMap,String msg) {
		String pkgName = parent.getPkgName() ;
		checkSelf();
		if(mIBizProviderService != null){
			try {
				mIBizProviderService.invokeService(status,serviceCode, extMap,pkgName, msg);
			} catch (RemoteException e) {
				e.printStackTrace();
				// A failed remote call is reported to the app through the same onError path as
				// service-side errors.
				sendMsg(MSG_ERR, e.getMessage(), 0);
			}
		}
	}
	@Override
	public void setEventCallback(EventCallback callback) {
		mEventCallback = callback ;
		// The field is assigned before the null check, so passing null clears any earlier callback
		// and then throws.
		if(mEventCallback == null){
			throw new RuntimeException("回调对象不能为空！") ;
		}
	}
	@Override
	public void getAllServiceProvider(int type) {
		checkSelf();
		if(mIBizProviderService != null){
			try {
				mIBizProviderService.getAllServiceProvider(parent.getPkgName(), type);
			} catch (RemoteException e) {
				e.printStackTrace();
				sendMsg(MSG_ERR, e.getMessage(), 0);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if(mEventCallback != null){
			switch (msg.what) {
				case MSG_GETLIST:
					mEventCallback.onGetProviders((List)msg.obj, msg.arg1);
					break;

                case MSG_ERR:
					mEventCallback.onError((String)msg.obj);
					break;
			}
			// The payload reference is cleared after dispatch so the recycled Message does not
			// keep the list or string alive.
			msg.obj = null ;
		}else{
			Log.e("ServiceManager", "缺少回调对象！") ;
		}
		return false;
	}

	private void sendMsg(int type,Object obj,int status){
		if(mHandler != null){
			Message msg = mHandler.obtainMessage(type) ;
			msg.what = type ;
			msg.obj = obj ;
			msg.arg1 = status ;
			mHandler.sendMessage(msg);
		}else{
			Log.e("ServiceManager", "缺少Handler！") ;
		}
	}

	public void destory() {
		checkSelf();
		if(mIBizProviderService != null){
			try {
				// checkSelf may reconnect first so that disconnect reaches a live binder; the
				// package name tells the service which client to drop.
				mIBizProviderService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}



}
