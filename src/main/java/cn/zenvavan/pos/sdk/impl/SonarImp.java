/*
 * Connects the app to the remote sonar service for sending audio payloads and receiving decoded
 * data. The constructor looks up the binder through the shared WeiposImpl parent and creates a
 * main-looper Handler. Each public call runs checkSelf to reconnect a null, dead or unresponsive
 * binder, and skips the call if none is found. Received bytes come in on a binder thread through
 * ISonarCallbackImpl and are handed to the Handler, so the OnReceiveListener runs on the main
 * thread.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Sonar;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.sonar.ISonarCallback;
import cn.zenvavan.service.sonar.ISonarService;

final class SonarImp implements Sonar, Handler.Callback {
	
	final static String SERVICE_NAME = "service_sonar";
	
	private Handler mHandler = null;
	private ISonarService mISonarService;
	private ISonarCallbackImpl mISonarCallbackImpl = new ISonarCallbackImpl();
	private OnReceiveListener mOnReceiveListener;
	private WeiposImpl parent;

	protected SonarImp() throws DeviceStatusException {
		parent = WeiposImpl.as();
		if (parent.checkWeiposService()) {
			init();
		}
	}

	/**
	 * This private no-argument init only connects; the public init(int) below forwards a volume to
	 * the remote service.
	 */
	private void init() {
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME);
			if (binder != null) {
				mISonarService = ISonarService.Stub.asInterface(binder);
				mHandler = null;
		        mHandler = new Handler(Looper.getMainLooper(), this);
			} else {
				if(WeiposImpl.isZh(parent.getContext())){
					parent.sendInitErr(String.format("不支持 %s能力！", "Sonar")) ;
				}else{
					parent.sendInitErr(String.format("Does not support the ability to %1$s !", "Sonar")) ;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	private void checkSelf() {
		if (!parent.checkWeiposService()) {
			return;
		}
		if (mISonarService == null
				|| !mISonarService.asBinder().isBinderAlive()) {
			mISonarService = null;
			init();
			if (mISonarService == null) {
				parent.logCanNotFoundSubService(getClass().getName());
			}
		} else if (!mISonarService.asBinder().pingBinder()) {
			mISonarService = null;
			init();
			if (mISonarService == null) {
				parent.logCanNotFoundSubService(getClass().getName());
			}
		}
	}

	class ISonarCallbackImpl extends ISonarCallback.Stub {

		@Override
		public void onReceive(byte[] resultBytes) throws RemoteException {
			// With no Handler, for instance after destory or a failed lookup, the received data is
			// discarded.
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(0);
				// The byte array travels as the message object with no result code; handleMessage
				// casts it back unchanged.
				msg.obj = resultBytes;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (mOnReceiveListener != null) {
			mOnReceiveListener.onReceive((byte[])msg.obj);
		}
		return false;
	}

	@Override
	public void setOnReceiveListener(OnReceiveListener listener) {
		// The listener is stored before the callback is registered, so data arriving right after
		// registration already has a target; only one listener is kept.
		mOnReceiveListener = listener;
		checkSelf();
		if (mISonarService != null) {
			try {
				mISonarService.setSonarCallback(mISonarCallbackImpl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void send(byte[] modulatedWav) {
		checkSelf();
		if (mISonarService != null) {
			try {
				mISonarService.send(modulatedWav);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void init(int setVolume) {
		checkSelf();
		if (mISonarService != null) {
			try {
				mISonarService.init(setVolume);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void pause() {
		checkSelf();
		if (mISonarService != null) {
			try {
				mISonarService.pause();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void resume() {
		checkSelf();
		if (mISonarService != null) {
			try {
				mISonarService.resume();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void release() {
		checkSelf();
		if (mISonarService != null) {
			try {
				mISonarService.release();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void destory() {
		// Clearing the fields makes later callbacks drop their data because mHandler is null; the
		// cached instance in ServiceLoader stays in place.
		mHandler = null;
		mISonarCallbackImpl = null;
		mISonarService = null;
		mOnReceiveListener = null;
		parent = null;
	}
	
}
