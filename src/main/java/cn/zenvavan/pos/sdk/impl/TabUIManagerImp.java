/*
 * Gives access to a remote tab-UI service, looked up by name through the IWeiposService held by
 * WeiposImpl. The constructor and checkSelf both obtain the proxy through init. Before each call,
 * checkSelf keeps the proxy if its binder is alive and answers a ping, and otherwise drops it and
 * looks it up again. Calls return null or false when the Weipos service check fails, when the
 * lookup finds nothing, or when the remote call throws.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import cn.zenvavan.pos.sdk.TabUIManager;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.tabui.ITabUIService;

import java.util.List;

public class TabUIManagerImp implements TabUIManager {

    private String TAG = "TabUIManagerImp";
    public static String SERVICE_NAME = "service_tab_ui";
    private WeiposImpl parent;
    private ITabUIService mITabUIService;
    
	public TabUIManagerImp(){
	    parent = WeiposImpl.as();
        Log.i(TAG, "create TabUIManagerImp");
        if (parent.checkWeiposService()) {
        	init();
        }
    }
	
	private void init() {
		Log.i(TAG, "init UIManagerImp");
    	IWeiposService weiposService = parent.getWeiposService();
    	try {
			IBinder serivce = weiposService.getService(SERVICE_NAME);
			if(serivce != null){
				mITabUIService = ITabUIService.Stub
		    			.asInterface(serivce);
			}else{
				parent.sendInitErr("不支持 %s能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}
	
	private void checkSelf() {
		if (mITabUIService != null) {
			IBinder serivce = mITabUIService.asBinder();
			if (serivce.isBinderAlive()
					&& serivce.pingBinder()) {
				return;
			}
		}
		// Cleared before the new lookup because init assigns only on success, so a failed lookup
		// leaves null rather than the dead proxy.
		mITabUIService = null;
		init();
	}
	
	@Override
	public void destory() {
		
	}

	@Override
	public List<String> getAppCustomSet() {
		if (parent.checkWeiposService()) {
			checkSelf();
			try {
				return mITabUIService.getAppCustomSet();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean setAppCustomSet(String packageName) {
		if (parent.checkWeiposService()) {
			checkSelf();
			try {
				// The null check covers a failed re-lookup in checkSelf.
				return mITabUIService != null && mITabUIService.setAppCustomSet(packageName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public boolean removeAppCustomSet(String packageName) {
		if (parent.checkWeiposService()) {
			checkSelf();
			try {
				return mITabUIService != null && mITabUIService.removeAppCustomSet(packageName);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
