/*
 * Process-wide entry point for the terminal SDK. init stores the application Context, resolves the
 * terminal system service by its action and binds to it; the connection callbacks then store or
 * clear the service proxy. Sub-capability wrappers read that proxy through checkWeiposService and
 * getWeiposService, and report setup failures through sendInitErr, which only writes to the log.
 */
package cn.zenvavan.pos.sdk.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.service.IWeiposService;

/**
 * SDK 入口：绑定终端系统服务，分发各能力
 */
public class WeiposImpl {

	private static final String TAG = "WeiPos";
	/*终端系统服务的绑定动作*/
	static final String ACTION_WEIPOS_SERVICE = "cn.zenvavan.service.IWeiposService";

	private static WeiposImpl instance;

	private Context mContext;
	private IWeiposService mWeiposService;

	/**
	 * The proxy is set asynchronously by the bind, so checkWeiposService returns false until
	 * onServiceConnected has run.
	 */
	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mWeiposService = IWeiposService.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mWeiposService = null;
		}
	};

	/**
	 * Creates the shared instance on first use and returns the same one afterwards; the null check
	 * is not synchronised.
	 */
	public static WeiposImpl as() {
		if (instance == null)
			instance = new WeiposImpl();
		return instance;
	}

	/**
	 * 初始化：保存应用 Context 并绑定终端系统服务
	 */
	public void init(Context context) {
		mContext = context.getApplicationContext();
		// Drops any proxy from an earlier bind, so service checks fail until the new connection
		// arrives.
		mWeiposService = null;
		Intent intent = new Intent(ACTION_WEIPOS_SERVICE);
		// Flag 0 is passed; a null result means no installed service answers the action, and init
		// stops after logging.
		ResolveInfo info = mContext.getPackageManager().resolveService(intent, 0);
		if (info == null) {
			sendInitErr(isZh(mContext) ? "找不到终端系统服务！" : "Weipos service not found !");
			return;
		}
		// Makes the intent explicit with the resolved package and class before binding.
		intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
		mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	boolean checkWeiposService() {
		return mWeiposService != null && mWeiposService.asBinder().isBinderAlive();
	}

	IWeiposService getWeiposService() {
		return mWeiposService;
	}

	String getPkgName() {
		return mContext.getPackageName();
	}

	Context getContext() {
		return mContext;
	}

	static boolean isZh(Context context) {
		// Returns true only when the configured locale's language code is zh; any other language
		// selects the English messages.
		return "zh".equals(context.getResources().getConfiguration().locale.getLanguage());
	}

	void sendInitErr(String msg) {
		Log.e(TAG, msg);
	}

	void logCanNotFoundSubService(String className) {
		Log.w(TAG, "can not found sub service of " + className);
	}

	public LatticePrinter openLatticePrinter() {
		return ServiceLoader.as().getService(LatticePrinter.class);
	}
}
