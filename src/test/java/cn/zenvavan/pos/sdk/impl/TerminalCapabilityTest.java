/*
 * Checks each terminal capability handed out by ServiceLoader after WeiposImpl binds to
 * WeiposService. Callbacks from the scanner, network address, sonar, service manager and STM32 are
 * gathered into one list and compared in order. Other tests read back state kept by the
 * service-side objects, take capabilities before the bind completes, deliver an install result
 * before anyone waits for it, and swipe a magnetic card. The last test disables the service
 * component and expects each capability to return its fallback value and raise no callbacks. setUp
 * reconnects before every test through connect().
 */
package cn.zenvavan.pos.sdk.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.MiniLightManager;
import cn.zenvavan.pos.sdk.NetworkAddressManager;
import cn.zenvavan.pos.sdk.Scanner;
import cn.zenvavan.pos.sdk.SdkLockManager;
import cn.zenvavan.pos.sdk.ServiceManager;
import cn.zenvavan.pos.sdk.Sonar;
import cn.zenvavan.pos.sdk.Stm32Manager;
import cn.zenvavan.pos.sdk.TabUIManager;
import cn.zenvavan.pos.sdk.WPOSInstall;
import cn.zenvavan.service.WeiposService;
import cn.zenvavan.service.magnetic.MagneticService;
import cn.zenvavan.service.sdk.LockService;

@RunWith(RobolectricTestRunner.class)
public class TerminalCapabilityTest {

	/**
	 * Collects callback descriptions in order; several tests compare the whole list.
	 */
	private final List<String> events = new ArrayList<>();

	/**
	 * Resets the cached capabilities, starts the bind and idles so that the bind has completed
	 * when the test starts.
	 */
	private void connect() {
		ServiceLoader.as().clear();
		WeiposImpl.as().init(RuntimeEnvironment.getApplication());
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	private static <T> T standIn(String name) throws RemoteException {
		return (T) WeiposImpl.as().getWeiposService().getService(name);
	}

	/**
	 * Returns the capability instance cached by ServiceLoader, so repeated calls within a test
	 * share one object.
	 */
	private static <T> T service(Class<T> clazz) {
		return ServiceLoader.as().getService(clazz);
	}

	@Before
	public void setUp() {
		connect();
	}

	@Test
	public void callbacksComeBackFromTheTerminal() throws Exception {
		assertTrue(WeiposImpl.as().checkWeiposService());
		// 扫码：引擎解出送来的帧
		BitMatrix qr = new QRCodeWriter().encode("6225880112345678", BarcodeFormat.QR_CODE, 200, 200);
		// A 200x200 luminance frame has one byte per pixel at y * 200 + x, with 0 for dark modules
		// and 255 for light.
		byte[] frame = new byte[200 * 200];
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				frame[y * 200 + x] = (byte) (qr.get(x, y) ? 0 : 255);
		Scanner scanner = service(Scanner.class);
		assertTrue(scanner.initScanpEngine());
		scanner.scan(10, (code, result) -> events.add("scan " + code + " " + result));
		scanner.doDecode(frame, 200, 10);
		// An all-zero frame holds no code; the expected list has a single scan entry, so it must
		// produce no callback.
		scanner.doDecode(new byte[200 * 200], 200, 10);
		// 网络地址：初始化前取地址失败，初始化后成功
		NetworkAddressManager network = new NetworkAddressManagerImp();
		NetworkAddressManager.NetworkCallback callback = new NetworkAddressManager.NetworkCallback() {
			public void onSuccess() { events.add("network ok"); }
			public void onFailed() { events.add("network failed"); }
		};
		network.getNetworkAddress(callback);
		network.initNetworkAddress(callback);
		// 声波：初始化后发出的声波被收到
		Sonar sonar = service(Sonar.class);
		sonar.setOnReceiveListener(data -> events.add("sonar " + new String(data)));
		sonar.send("lost".getBytes());
		sonar.init(5);
		sonar.send("heard".getBytes());
		// 服务管理：本应用是已连接的服务提供者，调用未连接的提供者报错
		ServiceManager manager = service(ServiceManager.class);
		manager.setEventCallback(new ServiceManager.EventCallback() {
			public void onGetProviders(List providers, int status) { events.add("providers " + providers); }
			public void onError(String msg) { events.add("error " + msg); }
		});
		manager.getAllServiceProvider(1);
		manager.invokeService(0, "com.other", Collections.<String, String>emptyMap(), "hi");
		// STM32：清除的事件交给设置的 Handler
		Stm32Manager stm32 = service(Stm32Manager.class);
		stm32.setCallbackHandler(new Handler(Looper.getMainLooper(), msg -> events.add("stm32 " + msg.what)));
		stm32.clearAll();
		// Runs the message that clearAll posted to the Handler; without this idle "stm32 1" would
		// be missing from the list.
		idle();

		// Order matters: scan, network failure then success, only the sonar data sent after init,
		// this app as the sole provider, the unconnected-provider error, then the STM32 message.
		assertEquals(Arrays.asList("scan 0 6225880112345678", "network failed", "network ok", "sonar heard",
				"providers [" + RuntimeEnvironment.getApplication().getPackageName() + "]",
				"error 服务提供者未连接：com.other", "stm32 1"), events);
		assertTrue(network.getAccStatus());
		assertEquals("STM32-stand-in-1.0", stm32.getVersion());
	}

	@Test
	public void terminalKeepsWhatItIsAsked() throws Exception {
		TabUIManager tabUI = service(TabUIManager.class);
		// The custom set acts as a set: adding a present package or removing an absent one returns
		// false, leaving only com.b.
		assertTrue(tabUI.setAppCustomSet("com.a"));
		assertTrue(tabUI.setAppCustomSet("com.b"));
		assertFalse(tabUI.setAppCustomSet("com.a"));
		assertTrue(tabUI.removeAppCustomSet("com.a"));
		assertFalse(tabUI.removeAppCustomSet("com.c"));
		assertEquals(Collections.singletonList("com.b"), tabUI.getAppCustomSet());

		SdkLockManager lock = service(SdkLockManager.class);
		LockService lockService = standIn("service_sdk_lock");
		// The service-side flag shows the request reached the terminal, and releaseLock clears it.
		lock.reqLock(60000);
		assertTrue(lockService.isLocked());
		lock.releaseLock();
		assertFalse(lockService.isLocked());

		MiniLightManager light = service(MiniLightManager.class);
		// Turning red on and white off is reflected as status 1 and 0, and setWhiteStutas writes
		// back directly.
		light.openRedCloseWhite();
		assertEquals(1, light.getRedStutas());
		assertEquals(0, light.getWhiteStutas());
		light.setWhiteStutas(1);
		assertEquals(1, light.getWhiteStutas());

		WPOSInstall install = service(WPOSInstall.class);
		install.setFeature("silent");
		assertEquals("silent", install.getFeature());
	}

	@Test
	public void capabilitiesTakenBeforeTheTerminalIsBoundWorkOnceItIs() throws Exception {
		// setUp already connected, so clearing and re-initialising without idling recreates the
		// state in which capabilities are taken before the bind finishes.
		ServiceLoader.as().clear();
		WeiposImpl.as().init(RuntimeEnvironment.getApplication());
		// 像 App 一样：绑定尚未完成时就取各能力
		TabUIManager tabUI = service(TabUIManager.class);
		Scanner scanner = service(Scanner.class);
		NetworkAddressManager network = new NetworkAddressManagerImp();
		idle();

		assertTrue(tabUI.setAppCustomSet("com.a"));
		assertTrue(scanner.initScanpEngine());
		network.initNetworkAddress(new NetworkAddressManager.NetworkCallback() {
			public void onSuccess() { events.add("network ok"); }
			public void onFailed() { events.add("network failed"); }
		});
		// A second idle delivers the network callback posted after the post-bind
		// initNetworkAddress.
		idle();
		assertEquals(Collections.singletonList("network ok"), events);
	}

	@Test
	public void anInstallResultBeforeTheWaitIsNotLost() throws Exception {
		// The listener is an inner class, so it needs the WPOSInstallImp instance as its enclosing
		// object.
		WPOSInstallImp.WPOSInstallListen listen = ((WPOSInstallImp) service(WPOSInstall.class)).new WPOSInstallListen();
		// 终端在 getRetCode 开始等待之前就回了安装结果
		listen.result("com.a", -3, "", "/no.apk");
		// getRetCode runs on another thread with a five-second limit, so a result lost before the
		// wait fails the test with a TimeoutException instead of hanging it.
		assertEquals(-3, (int) Executors.newSingleThreadExecutor().submit(listen::getRetCode).get(5, TimeUnit.SECONDS));
	}

	@Test
	public void magneticCardIsReadAndDecoded() throws Exception {
		MagneticReader reader = service(MagneticReader.class);
		MagneticService card = standIn("service_magnetic");
		// Feeds three tracks into the service side as if a card had been swiped.
		card.swipe("B6225880112345678^ZHANG/SAN^2512", "6225880112345678=2512101", "996225880112345678");

		assertArrayEquals(new String[]{"B6225880112345678^ZHANG/SAN^2512", "6225880112345678=2512101",
				"996225880112345678"}, reader.getCardDecodeThreeTrackData());
		// The plain decode call is expected to return the second of the three tracks.
		assertEquals("6225880112345678=2512101", reader.getCardDecodeData());
		// Only the first four characters of the second element of the encrypted result are
		// compared.
		assertEquals("3F3B", reader.getEncrypt3TrackData((byte) 9)[1].substring(0, 4));
	}

	@Test
	public void withoutTheTerminalEachCapabilityFallsBack() {
		Application app = RuntimeEnvironment.getApplication();
		app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, WeiposService.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		// The component is disabled before connect(), so this test's bind fails.
		connect();

		assertFalse(WeiposImpl.as().checkWeiposService());
		// The fallbacks are null for object results, false for boolean ones, -1 for light status
		// and -1000000 for the silent install.
		assertNull(service(TabUIManager.class).getAppCustomSet());
		assertFalse(service(TabUIManager.class).setAppCustomSet("com.a"));
		assertFalse(service(Scanner.class).initScanpEngine());
		assertFalse(new NetworkAddressManagerImp().getAccStatus());
		assertEquals(-1, service(MiniLightManager.class).getRedStutas());
		assertNull(service(MagneticReader.class).readCard());
		assertNull(service(Stm32Manager.class).getVersion());
		assertNull(service(WPOSInstall.class).getFeature());
		assertEquals(-1000000, service(WPOSInstall.class).installSilentAsync(app, "com.a", "/no.apk"));
		Sonar sonar = service(Sonar.class);
		sonar.setOnReceiveListener(data -> events.add("sonar"));
		sonar.init(5);
		sonar.send("x".getBytes());
		service(SdkLockManager.class).reqLock(1000);
		idle();
		// Even after idling, no sonar or lock callback is delivered without the terminal.
		assertTrue(events.isEmpty());
	}
}
