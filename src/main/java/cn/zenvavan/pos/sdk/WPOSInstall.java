/*
 * Declares asynchronous silent install of a package file that returns an int, plus a settable
 * feature string and teardown.
 */
package cn.zenvavan.pos.sdk;

import android.content.Context;

/**
 * 静默安装
 */
public interface WPOSInstall {

	int installSilentAsync(Context context, String packageName, String appPackageFilePath);

	void setFeature(String feature);

	String getFeature();

	void destory();
}
