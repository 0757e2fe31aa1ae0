/*
 * Asks a remote network-address service to fetch or initialise an address and relays the result to
 * a caller's NetworkCallback. The service replies on a binder thread through INetworkCallbackImp,
 * which posts message 0 for success or 1 for failure to a main-looper Handler. handleMessage then
 * calls the stored callback on the main thread. Only the most recent callback is kept, so a reply
 * reaches whichever request was made last.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.NetworkAddressManager;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.networkAddress.INetworkAddressService;
import cn.zenvavan.service.networkAddress.INetworkCallback;

public class NetworkAddressManagerImp implements NetworkAddressManager,Handler.Callback {
	public static String SERVICE_NAME = "service_networkAddress";

	private WeiposImpl parent;
	private INetworkAddressService mINetworkAddressService;
	private INetworkCallbackImp mINetworkCallbackImp;
	private NetworkCallback mNetworkCallback;
	private Handler mHandler = null;
	private String TAG = "NetworkAddressManagerImp";

	public NetworkAddressManagerImp() {
		mINetworkCallbackImp = new INetworkCallbackImp();
		parent = WeiposImpl.as();
		Log.i(TAG, "create NetworkAddressManagerImp");
		if (parent.checkWeiposService()) {
			init();
		}
	}

	private void init() {
		Log.i(TAG, "init NetworkAddressManagerImp");
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME);
			if (binder != null) {
				mINetworkAddressService = INetworkAddressService.Stub
						.asInterface(binder);
				mHandler = null;
				// Rebuilt on each successful bind; while it is null, replies from the service are
				// dropped.
				mHandler = new Handler(Looper.getMainLooper(),this);
			} else {
				parent.sendInitErr("不支持 %s能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	@Override
	public void destory() {

	}

	/**
	 * Unlike the public methods, it does not check the host service itself, so callers do that
	 * first; a dead or unanswering binder is discarded and init runs again.
	 */
	private void checkSelf() {
		boolean binded = false;
		if (mINetworkAddressService != null) {
			IBinder binder = mINetworkAddressService.asBinder();
			if (binder.isBinderAlive() && binder.pingBinder()) {
				binded = true;
			}
		}
		if(!binded){
			mINetworkAddressService = null;
			init();
		}
	}

	class INetworkCallbackImp extends INetworkCallback.Stub {

		@Override
		public void onSuccess() throws RemoteException {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(0);
			}
		}
		
		@Override
		public void onFailed() throws RemoteException {
			if (mHandler != null) {
				mHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				if (mNetworkCallback != null) {
					mNetworkCallback.onSuccess();
				}
				break;
			case 1:
				if (mNetworkCallback != null) {
					mNetworkCallback.onFailed();
				}
				break;
		}
		return false;
	}


	@Override
	public void getNetworkAddress(NetworkCallback callback) {
		if (!parent.checkWeiposService())
			return;
		checkSelf();
		try {
			mNetworkCallback = callback;
			mINetworkAddressService.getNetworkAddress(mINetworkCallbackImp);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailed();
		}
	}


	@Override
	public void initNetworkAddress(NetworkCallback callback) {
		if (!parent.checkWeiposService())
			return;
		checkSelf();
		try {
			mNetworkCallback = callback;
			mINetworkAddressService.initNetworkAddress(mINetworkCallbackImp);
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFailed();
		}
	}

	@Override
	public boolean getAccStatus() {
		if (!parent.checkWeiposService())
			return false;
		checkSelf();
		boolean status = false;
		try {
			status = mINetworkAddressService.getAccStatus();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

}
