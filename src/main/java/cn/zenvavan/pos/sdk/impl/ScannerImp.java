/*
 * Wraps the device's remote scan service. The constructor looks up the binder named by
 * SERVICE_NAME through the shared WeiposImpl parent and creates a main-looper Handler. Each public
 * call first confirms the parent service, then runs checkSelf to reconnect a dead or unresponsive
 * binder, and forwards the request with the one shared callback stub. Results arrive on a binder
 * thread in that stub and are packed into a Message. They are handled on the main thread and go to
 * whichever listener was stored last. RemoteExceptions are printed and swallowed, so callers get
 * no error signal.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.scan.IScanCallback;
import cn.zenvavan.service.scan.IScanService;
import cn.zenvavan.service.scan.ScanRuleBean;

final class ScannerImp implements Scanner, Handler.Callback {
	
	final static String SERVICE_NAME = "service_scan" ;
	
	private Handler mHandler = null ;
	private IScanService mIScanService ;
	/**
	 * A single stub is passed to every scan, scanFilter, scanAll and setOnResultListener request,
	 * so the service always reports back through the same object.
	 */
	private IScanCallbackImpl mIScanCallbackImpl = new IScanCallbackImpl() ;

	/**
	 * Only one listener is kept: each scan-style call overwrites it, so a result from an earlier
	 * request goes to the listener of the latest one.
	 */
	private OnResultListener mOnResultListener ;
	
	private WeiposImpl parent;
	protected ScannerImp() throws DeviceStatusException{
		parent = WeiposImpl.as();
		if(parent.checkWeiposService()){
			init();
		}
	}
	
	private void init(){
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME);
			if(binder != null){
				mIScanService = IScanService.Stub.asInterface(binder) ;
				mHandler = null ;
		        // Bound to the main looper so listener callbacks run on the UI thread, whichever
		        // binder thread reports the result. It is only created when the binder was found,
		        // so a failed lookup leaves results undelivered.
		        mHandler = new Handler(Looper.getMainLooper(), this);
			}else{
				// When the service lacks the capability, the error text is chosen by the context's
				// language and reported through the parent instead of being thrown.
				if(WeiposImpl.isZh(parent.getContext())){
					parent.sendInitErr(String.format("不支持 %s能力！", "scanner")) ;
					
				}else{
					parent.sendInitErr(String.format("Does not support the ability to %1$s !", "scanner")) ;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}
	
	private void checkSelf(){
		// A null or dead binder forces a fresh lookup, and a live binder that fails pingBinder is
		// treated the same way. Unlike the other wrappers, this check relies on the caller having
		// already confirmed the parent service.
		if(mIScanService == null || !mIScanService.asBinder().isBinderAlive()){
			mIScanService = null ;
			init();
		}else if(!mIScanService.asBinder().pingBinder()){
			mIScanService = null ;
			init();
		}
	}
	
	@Override
	public void scan(int scanTimeout, OnResultListener listener) {
		mOnResultListener = listener ;
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				if(mIScanService != null)
					mIScanService.scan(scanTimeout, mIScanCallbackImpl);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void scanFilter(int scanTimeout, ScanRuleBean[] scanRuleBeans,
			OnResultListener listener) {
		mOnResultListener = listener ;
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				if(mIScanService != null)
					mIScanService.scanFilter(scanTimeout, scanRuleBeans,
							mIScanCallbackImpl);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}	
	}

	
	@Override
	public boolean handleMessage(Message msg) {
		if(mOnResultListener != null){
			// arg1 carries the service's result code and obj the result string, as packed in
			// IScanCallbackImpl.onResult. Returning false lets the Handler's own handleMessage run
			// afterwards.
			mOnResultListener.onResult(msg.arg1, (String)msg.obj);
		}
		return false;
	}
	
	class IScanCallbackImpl extends IScanCallback.Stub{

		@Override
		public void onResult(int code, String result) throws RemoteException {
			if(mHandler != null){
				Log.i("WeiPos", "IScanCallbackImpl onResult") ;
				Message msg = mHandler.obtainMessage(0);
				msg.arg1 = code ;
				msg.obj = result ;
				mHandler.sendMessage(msg);
			}
		}
	}

	public void destory() {
		mIScanCallbackImpl = null;
		mHandler = null ;
		mIScanService = null ;
		mOnResultListener = null ;
		parent = null ;
		// Dropping the cached instance means the next ServiceLoader getService call for
		// Scanner.class builds a new ScannerImp with a fresh connection.
		ServiceLoader.as().remove(Scanner.class);
	}

	@Override
	public boolean initScanpEngine() {
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				// Short-circuits to false when no binder could be obtained, so false covers both a
				// missing service and an engine that failed to start.
				return mIScanService != null && mIScanService.initScanpEngine() ;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false ;
	}

	@Override
	public void doDecode(byte[] data,int len,int timeout) {
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				Log.i("WeiPos", "mIScanService:"+mIScanService+"   data:"+data+" width:"+len);
				if(mIScanService != null){
					mIScanService.doDecode(data, len,timeout) ;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopScan() {
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				if(mIScanService != null)
					mIScanService.stopScan() ;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void destoryEngine() {
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				if(mIScanService != null)
					mIScanService.destoryEngine() ;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setOnResultListener(OnResultListener listener) {
		mOnResultListener = listener ;
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				if(mIScanService != null)
					mIScanService.setOnResultListener(mIScanCallbackImpl);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void scanAll(OnResultListener listener) {
		mOnResultListener = listener ;
		try {
			if (parent.checkWeiposService()) {
				checkSelf() ;
				if(mIScanService != null)
					mIScanService.scanAll(mIScanCallbackImpl);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopScanAll() {
		try { 
			if (parent.checkWeiposService()) {
				checkSelf() ;
				if(mIScanService != null)
					mIScanService.stopScanAll();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

}
