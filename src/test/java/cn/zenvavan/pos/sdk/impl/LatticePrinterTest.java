/*
 * Tests the lattice printer obtained through WeiposImpl under Robolectric. The first test prints
 * two QR codes. It checks the events the printer reports, then reads back the single band the
 * printer service object recorded. It checks that the band sits horizontally centred and decodes
 * it with ZXing. The second test disables the WeiposService component and expects only a
 * connection error event. Both tests take the printer before binding completes, through open(),
 * and record events into the shared list.
 */
package cn.zenvavan.pos.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zenvavan.pos.sdk.IPrint;
import cn.zenvavan.pos.sdk.LatticePrinter;
import cn.zenvavan.service.WeiposService;
import cn.zenvavan.service.printer.LatticePrinterService;

@RunWith(RobolectricTestRunner.class)
public class LatticePrinterTest {

	/**
	 * Each listener callback is stored as "what:info" in arrival order, so the assertions check
	 * both the events and their sequence.
	 */
	private final List<String> events = new ArrayList<>();

	@Before
	public void setUp() {
		// Clearing the loader stops capability objects cached by an earlier test from being handed
		// out again.
		ServiceLoader.as().clear();
	}

	private LatticePrinter open() {
		WeiposImpl.as().init(RuntimeEnvironment.getApplication());
		// 像 App 一样：绑定尚未完成时就取打印机
		LatticePrinter printer = WeiposImpl.as().openLatticePrinter();
		// Idling the main looper runs the queued binding callbacks, so the printer taken above is
		// used only after the bind attempt has finished.
		shadowOf(Looper.getMainLooper()).idle();
		printer.setOnEventListener((what, info) -> events.add(what + ":" + info));
		return printer;
	}

	@Test
	public void printsQrCodeCentredAndReportsEvents() throws Exception {
		LatticePrinter printer = open();
		// A 300-dot code fits the line and is printed, while the 500-dot one below is rejected, so
		// exactly one band reaches the service.
		printer.printQrCode("https://www.baidu.com/", 300, IPrint.Gravity.CENTER);
		printer.submitPrint();
		printer.printQrCode("https://www.baidu.com/", 500, IPrint.Gravity.LEFT);
		printer.submitPrint();

		assertEquals(Arrays.asList(IPrint.EVENT_OK + ":", IPrint.EVENT_ERROR + ":二维码超出打印宽度"), events);
		LatticePrinterService paper = (LatticePrinterService) WeiposImpl.as().getWeiposService()
				.getService(LatticePrinterImp.SERVICE_NAME);
		assertEquals(1, paper.printed.size());
		BitMatrix band = paper.printed.get(0);
		int[] box = band.getEnclosingRectangle();
		// The left margin box[0] must equal the right margin within one dot. For example, a box
		// starting at 40 and 300 dots wide on a 380-dot line leaves 380 - 40 - 300 = 40 on the
		// right.
		assertEquals(box[0], LatticePrinterService.LINE_DOTS - box[0] - box[2], 1);
		// Converts the bit matrix to opaque ARGB pixels, black for set bits and white otherwise,
		// row by row at y * width + x, as RGBLuminanceSource expects.
		int[] pixels = new int[band.getWidth() * band.getHeight()];
		for (int y = 0; y < band.getHeight(); y++)
			for (int x = 0; x < band.getWidth(); x++)
				pixels[y * band.getWidth() + x] = band.get(x, y) ? 0xff000000 : 0xffffffff;
		assertEquals("https://www.baidu.com/", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(band.getWidth(), band.getHeight(), pixels)))).getText());
	}

	@Test
	public void withoutTheTerminalTheFailureIsReported() {
		shadowOf(Looper.getMainLooper()).idle(); // MyApplication 启动时的绑定先完成
		Application app = RuntimeEnvironment.getApplication();
		// Disabling the service component makes the later bind in open() fail, which is the case
		// this test reports on.
		app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, WeiposService.class),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
		LatticePrinter printer = open();
		printer.printQrCode("https://www.baidu.com/", 300, IPrint.Gravity.CENTER);
		printer.submitPrint();
		// No OK event is expected, only the error saying the dot-matrix service is not connected.
		assertEquals(Arrays.asList(IPrint.EVENT_ERROR + ":点阵打印服务未连接"), events);
	}
}
