/*
 * Defines the binder contract of the install service and both of its sides. Stub receives
 * transactions in the serving process and dispatches them to its own methods, while Proxy turns
 * calls made in a client process into transactions. Each call writes the interface token and then
 * its arguments in a fixed order, and the receiving case must read them in that same order.
 * Replies carry an exception marker first and then any result. asInterface returns the local
 * object when the binder lives in this process and wraps it in a Proxy otherwise.
 */
package cn.zenvavan.service.WPOSInstall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWPOSInstall extends IInterface {
	public static abstract class Stub extends Binder implements IWPOSInstall {
		private static final String DESCRIPTOR = "cn.zenvavan.service.WPOSInstall.IWPOSInstall";

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION and must be the same on both sides of the
		 * binder, or calls get dispatched to the wrong method.
		 */
		static final int TRANSACTION_setFeature = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getFeature = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_toAsyncInstall = (IBinder.FIRST_CALL_TRANSACTION + 2);
		
		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// can find it within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		public static IWPOSInstall asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IWPOSInstall))) {
				return (IWPOSInstall) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query without any interface token check.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_getFeature:{
				// Throws SecurityException if the caller's token differs from DESCRIPTOR,
				// rejecting transactions meant for another interface.
				data.enforceInterface(DESCRIPTOR);
				String result = this.getFeature();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			}
			case TRANSACTION_setFeature:{
				data.enforceInterface(DESCRIPTOR);
				this.setFeature(data.readString());
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_toAsyncInstall:{
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String appPackageFilePath =  data.readString();
				String otherPackageFilePath =  data.readString();
				// The listener arrives as a binder and becomes a Proxy, or the caller's own object
				// when both sides share a process, so that result calls reach the client.
				IWPOSInstallListen listener = IWPOSInstallListen.Stub.asInterface(data.readStrongBinder());
				this.toAsyncInstall(packageName,appPackageFilePath,otherPackageFilePath,listener);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IWPOSInstall {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public void setFeature(String feature) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(feature);
					mRemote.transact(Stub.TRANSACTION_setFeature, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public String getFeature() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getFeature, _data,
							_reply, 0);
					_reply.readException();
					return _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void toAsyncInstall(String packageName,
					String appPackageFilePath, String otherPackageFilePath,
					IWPOSInstallListen listener) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(packageName);
					_data.writeString(appPackageFilePath);
					_data.writeString(otherPackageFilePath);
					// A null listener is sent as a null binder, which asInterface on the receiving
					// side turns back into null.
					_data.writeStrongBinder((listener != null ? listener.asBinder() : null));
					mRemote.transact(Stub.TRANSACTION_toAsyncInstall, _data,_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
	
	public void setFeature(String feature) throws RemoteException;
	public String getFeature() throws RemoteException;
	public void toAsyncInstall(String packageName,String appPackageFilePath,String otherPackageFilePath, IWPOSInstallListen listener) throws RemoteException;
}
