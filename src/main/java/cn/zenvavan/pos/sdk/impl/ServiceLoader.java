/*
 * Maps each SDK interface to its implementation class and lazily creates and caches one instance
 * per interface. A process-wide singleton, reached through as(), holds two tables. configs is
 * filled once in the constructor, and services is filled by getService on first request. An
 * implementation can drop its own entry with remove, as ScannerImp.destory does, so a later
 * request builds a fresh instance; clear empties the whole cache.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.AuthorizationManager;
import cn.zenvavan.pos.sdk.BeepManager;
import cn.zenvavan.pos.sdk.BizServiceInvoker;
import cn.zenvavan.pos.sdk.BizServiceProvider;
import cn.zenvavan.pos.sdk.BlueBoxManager;
import cn.zenvavan.pos.sdk.DataChannel;
import cn.zenvavan.pos.sdk.DockPictureManager;
import cn.zenvavan.pos.sdk.EsamManager;
import cn.zenvavan.pos.sdk.GasCardManager;
import cn.zenvavan.pos.sdk.InstallManager;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.pos.sdk.LedLightManager;
import cn.zenvavan.pos.sdk.Logger;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.MiniLightManager;
import cn.zenvavan.pos.sdk.OperationManager;
import cn.zenvavan.pos.sdk.Ped;
import cn.zenvavan.pos.sdk.Photograph;
import cn.zenvavan.pos.sdk.PiccManager;
import cn.zenvavan.pos.sdk.Printer;
import cn.zenvavan.pos.sdk.PsamManager;
import cn.zenvavan.pos.sdk.PushManager;
import cn.zenvavan.pos.sdk.RSAManager;
import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.SdkLockManager;
import cn.zenvavan.pos.sdk.ServiceManager;
import cn.zenvavan.pos.sdk.Sonar;
import cn.zenvavan.pos.sdk.Stm32Manager;
import cn.zenvavan.pos.sdk.TabUIManager;
import cn.zenvavan.pos.sdk.WPOSInstall;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 分离服务加载者类
 * 根据类型加载服务
 *
 */
final class ServiceLoader {
	
	/*分离服务*/
	private final HashMap<Class<?>, Object> services = new HashMap<Class<?>, Object> () ;
	/*服务配置*/
	private final HashMap<Class<?>, Class<?>> configs = new HashMap<Class<?>, Class<?>> () ;
	
	/**
	 * Registration only records classes and instantiates nothing, so a hardware service whose
	 * constructor throws DeviceStatusException is not touched until it is first requested.
	 */
	private ServiceLoader(){
		configs.put(MiniLightManager.class, MiniLightManagerImp.class);
		configs.put(PiccManager.class, PiccManagerImp.class);
		configs.put(TabUIManager.class, TabUIManagerImp.class);
		configs.put(WPOSInstall.class, WPOSInstallImp.class);
		configs.put(Stm32Manager.class, Stm32ManagerImp.class);
		configs.put(EsamManager.class, EsamManagerImp.class);
		configs.put(InstallManager.class, InstallManagerImp.class);
		configs.put(Ped.class, PedImp.class);
		configs.put(Logger.class, LoggerImp.class);

		configs.put(PushManager.class, PushManagerImp.class);
		configs.put(SdkLockManager.class, SdkLockManagerImp.class);
		configs.put(OperationManager.class, OperationManagerImp.class);

		// 添加下拍事件管理
		configs.put(DockPictureManager.class, DockPictureManagerImp.class);
		// 添加下蓝盒管理
		configs.put(BlueBoxManager.class, BlueBoxManagerImp.class);

		// 添加rsa相关接口
		configs.put(RSAManager.class, RSAManagerImp.class);

		configs.put(BizServiceProvider.class, BizServiceProviderImp.class);
		configs.put(BeepManager.class, BeepManagerImp.class);
		configs.put(LedLightManager.class, LedLightManagerImp.class);
		configs.put(AuthorizationManager.class, AuthorizationManagerImp.class) ;

		/*声波通信*/
        configs.put(Sonar.class, SonarImp.class) ;
        // 添加平台交互接口
        configs.put(BizServiceInvoker.class, BizServiceInvokerImp.class) ;
        // 添加第三方APP管理接口
        configs.put(ServiceManager.class, ServiceManagerImp.class) ;
        configs.put(PsamManager.class, PsamManagerImp.class);
        configs.put(MagneticReader.class, MagneticReaderImp.class);
        configs.put(LatticePrinter.class, LatticePrinterImp.class);
        configs.put(Printer.class, PrinterImp.class);
        // 添加拍照功能
        configs.put(Photograph.class, PhotographImp.class) ;
        // 添加二维码识别功能
        configs.put(Scanner.class, ScannerImp.class) ;
        // 添加pos远程功能通道
        configs.put(DataChannel.class, DataChannelImp.class) ;

        // 汽油加油卡IC卡
        configs.put(GasCardManager.class, GasCardManagerImp.class);
	}

	private static ServiceLoader instance ;
	/**
	 * Created on the first call and reused afterwards; every implementation reaches the same
	 * caches through this method.
	 */
	static final ServiceLoader as() {
		if (instance == null)
			instance = new ServiceLoader();
		return instance ;
	}
	
	/**
	 * 获取分离服务，如果没有就先创建
	 * @param clazz 服务接口类型
	 * @return 服务实例
	 */
	@SuppressWarnings("unchecked")
	final <T> T getService(Class<?> clazz){
		// Instances are keyed by the interface class, so asking twice for Scanner.class returns
		// the same ScannerImp until it is removed.
		Object service = services.get(clazz) ;
		if(service == null) {
			Class<?> impl = configs.get(clazz);
			try {
				// Uses the implementation's no-argument constructor. Any exception is printed, and
				// the method returns null without caching. This covers a DeviceStatusException
				// from that constructor and a NullPointerException when the interface was never
				// registered.
				service = impl.newInstance();
				services.put(clazz, service);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The cast is unchecked: the caller's T must match the registered implementation, or a
		// ClassCastException occurs at the call site.
		return (T) service ;
	}
	
	final Iterator<Object> getServices(){
		// Returns an iterator over the live cache, so it only covers services created so far.
		return services.values().iterator() ;
	}
	
	final void clear(){
		services.clear() ;
	}
	
	void remove(Class<?> clazz) {
		services.remove(clazz) ;
	}
    
}
