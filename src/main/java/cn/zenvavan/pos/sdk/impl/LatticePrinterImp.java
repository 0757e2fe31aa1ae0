/*
 * Adapts a remote lattice printing service, reached through a binder, to the LatticePrinter calls.
 * setService turns the binder into the service interface, and printQrCode forwards a QR request.
 * submitPrint starts the job with a callback stub that relays each event to whichever listener is
 * set when the event arrives. Calls run only when the inherited canInvoke() allows it; otherwise,
 * or when submitting throws RemoteException, the listener receives EVENT_ERROR with a
 * not-connected message.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.service.printer.ILatticePrinterService;
import cn.zenvavan.service.printer.IPrintEventCallback;

public class LatticePrinterImp extends AbstractBaseImp implements LatticePrinter {
	static final String SERVICE_NAME = "service_lattice_printer";

	private ILatticePrinterService mILatticePrinterService;

	private OnEventListener mOnEventListener;

	class IPrintEventCallbackImpl extends IPrintEventCallback.Stub {

		@Override
		public void onEvent(int what, String info) throws RemoteException {
			if (mOnEventListener != null) {
				mOnEventListener.onEvent(what, info);
			}
		}
	}

	@Override
	public void setOnEventListener(OnEventListener listener) {
		mOnEventListener = listener;
	}

	@Override
	public void printQrCode(String content, int size, Gravity gravity) {
		if (canInvoke()) {
			try {
				// Gravity travels as its ordinal, so reordering the enum constants changes the
				// value the service receives.
				mILatticePrinterService.printQrCode(content, size, gravity.ordinal());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void submitPrint() {
		if (canInvoke()) {
			try {
				mILatticePrinterService.submitPrint(new IPrintEventCallbackImpl());
			} catch (RemoteException e) {
				e.printStackTrace();
				if (mOnEventListener != null) {
					mOnEventListener.onEvent(EVENT_ERROR, "点阵打印服务未连接");
				}
			}
		} else if (mOnEventListener != null) {
			mOnEventListener.onEvent(EVENT_ERROR, "点阵打印服务未连接");
		}
	}

	@Override
	void setService(IBinder service) {
		mILatticePrinterService = null;
		if (service != null) {
			mILatticePrinterService = ILatticePrinterService.Stub.asInterface(service);
		}
	}

	@Override
	String getServiceName() {
		return SERVICE_NAME;
	}

	@Override
	IInterface getService() {
		return mILatticePrinterService;
	}

	@Override
	void initExt() {

	}
}
