// 替身：代替智能终端（zenvavan）的系统服务 IWeiposService，本机没有这种终端。
// 绑定动作 cn.zenvavan.service.IWeiposService（在 AndroidManifest.xml 中声明），按服务名交出各子服务的替身。
package cn.zenvavan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.zenvavan.service.WPOSInstall.WPOSInstallService;
import cn.zenvavan.service.bizProvider.BizProviderService;
import cn.zenvavan.service.light.MiniLightService;
import cn.zenvavan.service.magnetic.MagneticService;
import cn.zenvavan.service.networkAddress.NetworkAddressService;
import cn.zenvavan.service.printer.LatticePrinterService;
import cn.zenvavan.service.scan.ScanService;
import cn.zenvavan.service.sdk.LockService;
import cn.zenvavan.service.sonar.SonarService;
import cn.zenvavan.service.stm32.Stm32Service;
import cn.zenvavan.service.tabui.TabUIService;

import java.util.HashMap;

public class WeiposService extends Service {

	private final HashMap<String, IBinder> mServices = new HashMap<>();

	@Override
	public void onCreate() {
		super.onCreate();
		mServices.put("service_magnetic", new MagneticService());
		mServices.put("service_mini_camera_light", new MiniLightService());
		mServices.put("service_networkAddress", new NetworkAddressService());
		mServices.put("service_scan", new ScanService());
		mServices.put("service_sdk_lock", new LockService());
		mServices.put("service_biz_provider", new BizProviderService());
		mServices.put("service_sonar", new SonarService());
		mServices.put("service_stm32", new Stm32Service());
		mServices.put("service_tab_ui", new TabUIService());
		mServices.put("service_wposinstall", new WPOSInstallService());
		mServices.put("service_lattice_printer", new LatticePrinterService());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IWeiposService.Stub() {
			@Override
			public IBinder getService(String serviceName) {
				return mServices.get(serviceName);
			}
		};
	}
}
