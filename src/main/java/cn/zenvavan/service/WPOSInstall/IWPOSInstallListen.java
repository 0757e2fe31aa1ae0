/*
 * Defines the binder contract that the install service uses to report progress back to a client,
 * with the same Stub and Proxy split as the install interface. The client's Stub receives pre
 * before installation and result with the outcome, and getRetCode returns the stored outcome.
 * Proxy marshals each call into a transaction that Stub's matching case unmarshals in the same
 * field order. asInterface returns the local object instead of a Proxy when the binder is in this
 * process.
 */
package cn.zenvavan.service.WPOSInstall;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 安静后台安装监听接口类
 */
public interface IWPOSInstallListen extends IInterface {
	public static abstract class Stub extends Binder implements IWPOSInstallListen {
	    private static final String DESCRIPTOR = "cn.zenvavan.service.WPOSInstall.IWPOSInstallListen";
	
	    /**
	     * These codes are independent of IWPOSInstall's codes because each interface has its own
	     * binder and descriptor. They follow a different order from the declarations below, but
	     * only the number matters.
	     */
	    static final int TRANSACTION_getRetCode = (IBinder.FIRST_CALL_TRANSACTION + 0);
	    static final int TRANSACTION_pre = (IBinder.FIRST_CALL_TRANSACTION + 1);
	    static final int TRANSACTION_result = (IBinder.FIRST_CALL_TRANSACTION + 2);
	    
	    
	    public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
	    
	    public static IWPOSInstallListen asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IWPOSInstallListen))) {
                return (IWPOSInstallListen) iin;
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
	        case INTERFACE_TRANSACTION:
	            reply.writeString(DESCRIPTOR);
	            return true;
	        case TRANSACTION_getRetCode: {
	            data.enforceInterface(DESCRIPTOR);
	            // The implementation in WPOSInstallImp can block for up to twenty minutes, which
	            // holds the remote caller's thread for that whole time.
	            int result = this.getRetCode();
	            reply.writeNoException();
	            reply.writeInt(result);
	            return true;
	        }
	        case TRANSACTION_pre: {
	            data.enforceInterface(DESCRIPTOR);
	            // Java evaluates arguments left to right, so the three strings are read in the
	            // order Proxy.pre wrote them: packageName, rootPath, pkgFilePath.
	            this.pre(data.readString(),data.readString(),data.readString());
	            reply.writeNoException();
	            return true;
	        }
	        case TRANSACTION_result: {
	            data.enforceInterface(DESCRIPTOR);
	            // Reads string, int, string, string, matching Proxy.result; reading the int in any
	            // other position would misparse every field after it.
	            this.result(data.readString(),data.readInt(),data.readString(),data.readString());
	            reply.writeNoException();
	            return true;
	        }
	        }
	        return super.onTransact(code, data, reply, flags);
	    }

	    private static class Proxy implements IWPOSInstallListen {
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
	        public int getRetCode() throws RemoteException {
	            Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                // Flags 0 makes this a two-way call, so the client thread waits for the reply
	                // and for any exception the Stub wrote.
	                mRemote.transact(Stub.TRANSACTION_getRetCode, _data, _reply, 0);
	                _reply.readException();
	                return _reply.readInt();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	        }
	        @Override
	        public void pre(String packageName, String rootPath,String pkgFilePath) throws RemoteException {
	            Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeString(packageName);
	                _data.writeString(rootPath);
	                _data.writeString(pkgFilePath);
	                mRemote.transact(Stub.TRANSACTION_pre, _data, _reply, 0);
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	        }
	        @Override
	        public void result(String packageName, int retCode, String rootPath,String pkgFilePath) throws RemoteException {
	            Parcel _data = Parcel.obtain();
	            Parcel _reply = Parcel.obtain();
	            try {
	                _data.writeInterfaceToken(DESCRIPTOR);
	                _data.writeString(packageName);
	                _data.writeInt(retCode);
	                _data.writeString(rootPath);
	                _data.writeString(pkgFilePath);
	                mRemote.transact(Stub.TRANSACTION_result, _data, _reply, 0);
	                // Rethrows an exception that the remote side reported, after which finally
	                // still recycles both parcels.
	                _reply.readException();
	            } finally {
	                _reply.recycle();
	                _data.recycle();
	            }
	        }
	        
	    }
	}
	
	/**
	 * 安装准备过程回调。<br>
	 * @param packageName		当前正在被安装的应用包名 <br>
	 * @param rootPath		应用文件根目录 <br> 
	 * @param pkgFilePath		应用文件路径 <br>
	 * @throws RemoteException
	 */
	void pre(String packageName, String rootPath,String pkgFilePath) throws RemoteException;
	
	/**
	 * 安装结果回调 <br>
	 * @param packageName		当前正在被安装的应用包名 <br>
	 * @param retCode		安装结果 <br> 
	 * @param rootPath		应用文件根目录 <br> 
	 * @param pkgFilePath		应用文件路径 <br>
	 * @throws RemoteException
	 */
	void result(String packageName, int retCode, String rootPath,String pkgFilePath) throws RemoteException;
	
	/**
	 * Returns the outcome delivered through result; the listener in WPOSInstallImp waits for that
	 * outcome before answering.
	 */
	int getRetCode() throws RemoteException;
}
