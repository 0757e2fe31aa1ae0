// 替身：代替智能终端的静默安装服务（service_wposinstall）：后台“安装”，文件存在结果 1（成功），否则 -3。
package cn.zenvavan.service.WPOSInstall;

import android.os.RemoteException;

import java.io.File;

public class WPOSInstallService extends IWPOSInstall.Stub {

	private String mFeature;

	@Override
	public void setFeature(String feature) {
		mFeature = feature;
	}

	@Override
	public String getFeature() {
		return mFeature;
	}

	@Override
	public void toAsyncInstall(final String packageName, final String appPackageFilePath,
			final String otherPackageFilePath, final IWPOSInstallListen listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					listener.pre(packageName, otherPackageFilePath, appPackageFilePath);
					Thread.sleep(500);
					listener.result(packageName, new File(appPackageFilePath).isFile() ? 1 : -3,
							otherPackageFilePath, appPackageFilePath);
				} catch (RemoteException | InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
