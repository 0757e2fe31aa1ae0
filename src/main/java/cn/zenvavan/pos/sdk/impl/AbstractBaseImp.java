/*
 * Base for sub-capability wrappers. On construction it fetches a binder by name from the terminal
 * service held by WeiposImpl, hands it to the subclass through setService, then calls initExt.
 * canInvoke fetches the binder again when the stored one is missing or dead.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 子服务能力的公共部分：取子服务、检查并重连
 */
abstract class AbstractBaseImp {

	WeiposImpl parent;

	AbstractBaseImp() {
		parent = WeiposImpl.as();
		if (parent.checkWeiposService()) {
			init();
		}
	}

	private void init() {
		try {
			setService(parent.getWeiposService().getService(getServiceName()));
			if (getService() != null) {
				initExt();
			} else if (WeiposImpl.isZh(parent.getContext())) {
				parent.sendInitErr(String.format("不支持 %s能力！", getServiceName()));
			} else {
				parent.sendInitErr(String.format("Does not support the ability to %1$s !", getServiceName()));
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	boolean canInvoke() {
		if (!parent.checkWeiposService()) {
			return false;
		}
		IInterface service = getService();
		// A missing, dead or unresponsive binder triggers one re-fetch; false tells the caller to
		// skip the remote call.
		if (service == null || !service.asBinder().isBinderAlive() || !service.asBinder().pingBinder()) {
			init();
			if (getService() == null) {
				parent.logCanNotFoundSubService(getClass().getName());
				return false;
			}
		}
		return true;
	}

	abstract void setService(IBinder service);

	abstract String getServiceName();

	abstract IInterface getService();

	abstract void initExt();
}
