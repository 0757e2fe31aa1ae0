/*
 * Drives the payment screens end to end against the in-process TianTaServer, checking what the
 * server records and what the app shows, speaks and prints. setUp starts the server and signs in.
 * A test then opens screens by clicking and building the activity that was started (open), types
 * an amount on the keypad and presses the collect button (amount), and feeds a generated QR image
 * into the scanner's camera preview, handing its result back to the caller (scan). Each test notes
 * the size of a TianTaServer.state list before acting and reads the entry at that index
 * afterwards. Printing is switched off in setUp and turned back on only by tests that set up a
 * bonded Bluetooth printer.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.PaymentActivity;
import com.m709459867.vnf.activity.ScanPayActivity;
import com.m709459867.vnf.activity.ScanPayHuabeiActivity;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;
import com.sxf.pos.PayTerminal;

import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Taking payments (scan pay, the scanner, Huabei instalments, the pre-authorisation deposit). */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobTest {

    private Intent home;

    @Before
    public void setUp() throws Exception {
        // PayTerminal.cardholder is static, so it is reset before each test; PreauthJobTest
        // changes it to 101 to make the terminal cancel.
        PayTerminal.cardholder = 100;
        AppTestSupport.startServer();
        // Camera lets CaptureActivity open its preview, and Bluetooth connect lets the printing
        // code reach the fake printer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.BLUETOOTH_CONNECT);
        home = signIn("admin", "123456");
        // Drops the activities that signing in started, so the first getNextStartedActivity in a
        // test returns the screen that test opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Turns printing off so tests that have no printer never try to print; the printing tests
        // set it back to 1.
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setIntValue("com.m709459867.vnf.isprint", 0);
    }

    @After
    public void tearDown() {
        // Stops the server so the next setUp can start it again.
        TianTaServer.stop();
    }

    @Test
    public void scanPaymentReachesServerAndBills() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        ScanPayActivity pay = (ScanPayActivity) open(main, R.id.ivScan);
        ready(pay);
        // Opens the shop picker and chooses item 1; the payment is later expected under shop S002.
        click(pay, R.id.tvChangeShop);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        int before = TianTaServer.state.payments.size();
        // Keys 1, 2, point, 5 give 12.5 yuan, then the scanner receives a code starting with 13.
        scan(amount(pay, R.id.btn_price_1, R.id.btn_price_2, R.id.btn_price_point, R.id.btn_price_5), "1300112233445566");
        idleUntil(() -> TianTaServer.state.payments.size() > before);
        TianTaServer.Pay p = TianTaServer.state.payments.get(before);
        // The server keeps money in cents, so 12.5 yuan is recorded as 1250, together with the
        // channel and the shop chosen above.
        assertEquals(1250 + " WECHAT S002", p.money + " " + p.channel + " " + p.shopid);
        idleUntil(() -> "交易成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("付款成功。金额12.5元", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        // The bills list shows the newest payment in row 0, with its order number and the amount
        // formatted to two decimals.
        PaymentActivity bills = (PaymentActivity) open(main, R.id.ivPayment);
        ListView list = (ListView) bills.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(p.out_trade_no, text(row, R.id.tvOrderId));
        assertEquals("12.50", text(row, R.id.tvTuiMoney));
    }

    @Test
    public void amountKeypad() throws Exception {
        // Both payment screens share the same keypad rules, so each screen runs the same key
        // sequence.
        for (Class<? extends Activity> c : new Class[]{ScanPayActivity.class, ScanPayHuabeiActivity.class}) {
            Activity pay = Robolectric.buildActivity(c).setup().get();
            // Expected trace: a leading point with no digits adds nothing, then 1, 2, point, 5 and
            // 0 give 12.50. The 9 is refused as a third decimal, and the last point is refused
            // because there is already one.
            keys(pay, R.id.btn_price_point, R.id.btn_price_1, R.id.btn_price_2, R.id.btn_price_point, R.id.btn_price_5,
                    R.id.btn_price_0, R.id.btn_price_9, R.id.btn_price_point);
            assertEquals("￥12.50", text(pay, R.id.editText1));
            // Each clear removes one character: 12.50 becomes 12.5, then 12., then 12.
            keys(pay, R.id.btn_price_clear, R.id.btn_price_clear, R.id.btn_price_clear);
            // Starting from 12, the keys 3, 4 and 5 give 12345, and the 6 is refused, so the
            // whole-number part stops at five digits.
            keys(pay, R.id.btn_price_3, R.id.btn_price_4, R.id.btn_price_5, R.id.btn_price_6);
            assertEquals("￥12345", text(pay, R.id.editText1));
            // The point is accepted and 6 and 7 fill both decimals; the 8 is refused.
            keys(pay, R.id.btn_price_point, R.id.btn_price_6, R.id.btn_price_7, R.id.btn_price_8);
            assertEquals("￥12345.67", text(pay, R.id.editText1));
        }
    }

    @Test
    public void emptyOrZeroAmountIsRefused() throws Exception {
        for (Class<? extends Activity> c : new Class[]{ScanPayActivity.class, ScanPayHuabeiActivity.class}) {
            Activity pay = Robolectric.buildActivity(c).setup().get();
            click(pay, R.id.btn_price_shoukuan);
            assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // 0.0 is treated as no amount and gets the same prompt as an empty field.
            keys(pay, R.id.btn_price_0, R.id.btn_price_point, R.id.btn_price_0, R.id.btn_price_shoukuan);
            assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
            // 删到只剩货币符号再按小数点
            ShadowToast.reset();
            keys(pay, R.id.btn_price_clear, R.id.btn_price_clear, R.id.btn_price_clear, R.id.btn_price_point,
                    R.id.btn_price_shoukuan);
            // A lone point after the currency sign still counts as no amount.
            assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
            // None of the refused presses may start the scanner.
            assertNull(shadowOf(pay).getNextStartedActivity());
        }
    }

    @Test
    public void huabeiSendsTheInstalments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        // Opens the instalment screen and enters 88 yuan; pressing collect then brings up a choice
        // dialog before the scanner.
        Activity pay = amount(open(main, R.id.layHuabei), R.id.btn_price_8, R.id.btn_price_8);
        int before = TianTaServer.state.payments.size();
        // Item 1 of that dialog is the choice recorded below as 12 instalments.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        scan(pay, "2800112233445566");
        idleUntil(() -> TianTaServer.state.payments.size() > before);
        TianTaServer.Pay p = TianTaServer.state.payments.get(before);
        // 88 yuan is recorded as 8800 cents.
        assertEquals("花呗分期收款（12期） 8800", p.pathway + " " + p.money);
        // The amount field is cleared once the payment succeeds.
        idleUntil(() -> text(pay, R.id.editText1).isEmpty());

        // 分期只收支付宝付款码：微信码失败
        amount(pay, R.id.btn_price_6);
        // A second try with 6 yuan and choice 0 uses a code starting with 13, which this screen
        // refuses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        scan(pay, "1300112233445566");
        idleUntil(() -> dialogSays("付款失败，请重试"));
        // The refused scan adds nothing, so the list holds only the first payment.
        assertEquals(before + 1, TianTaServer.state.payments.size());

        // 门店加载失败：提示后关闭
        TianTaServer.stop();
        // With the server stopped, the fresh screen cannot load its shops. Pressing OK on the
        // failure dialog has to finish it.
        ScanPayHuabeiActivity offline = Robolectric.buildActivity(ScanPayHuabeiActivity.class).setup().get();
        idleUntil(() -> dialogSays("门店信息加载失败，请重试"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
    }

    @Test
    public void depositIsFrozen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Activity menu = open(main, R.id.layCard);
        // 聚合码预授权：扫码冻结押金，小票带订单号
        new SharedPreferenceHelper(main).setIntValue("com.m709459867.vnf.isprint", 1);
        // Sets the device id to 0, the same value the other printing test uses.
        new SharedPreferenceHelper(main).setIntValue("com.device.id", 0);
        // A bonded, enabled fake printer gives the receipt somewhere to go; printed() reads back
        // what was written to it.
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        int before = TianTaServer.state.preauths.size();
        // 5 then 0 gives 50 yuan, stored as 5000 cents, and the scanned code starts with 25.
        scan(amount(open(menu, R.id.prePayLayout), R.id.btn_price_5, R.id.btn_price_0), "2500112233445566");
        idleUntil(() -> TianTaServer.state.preauths.size() > before);
        TianTaServer.Preauth x = TianTaServer.state.preauths.get(before);
        assertEquals("FREEZE ALIPAY 5000", x.status + " " + x.pay_type + " " + x.money);
        String receipt = printed(printer);
        // The receipt must carry the server's order number and the deposit formatted as ￥50.00.
        assertTrue(receipt, receipt.contains("系统单号：" + x.order_num) && receipt.contains("押金金额(RMB)：￥50.00元"));

        // POS预授权：交给刷卡终端，成功后记到服务端
        PayTerminal.requests.clear();
        // This flow needs no scan: pressing collect hands 3 yuan straight to the card terminal.
        amount(open(menu, R.id.posPrePayLayout), R.id.btn_price_3);
        idleUntil(() -> TianTaServer.state.preauths.size() > before + 1);
        JsonObject sent = JsonParser.parseString(PayTerminal.requests.get(0)).getAsJsonObject();
        assertEquals("pre_authorization", sent.get("tradeKind").getAsString());
        // The terminal receives the amount as "3", while the server stores it as 300 cents.
        assertEquals("3", sent.get("amount").getAsString());
        x = TianTaServer.state.preauths.get(before + 1);
        assertEquals("FREEZE POS 300", x.status + " " + x.pay_type + " " + x.money);
        assertEquals(sent.get("orderId").getAsString(), x.order_num); // 记在终端授权的订单号下
    }

    @Test
    public void bluetoothTurnedOffBeforeThePrintLeavesNoLoading() throws Exception {
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setIntValue("com.m709459867.vnf.isprint", 1);
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setIntValue("com.device.id", 0);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        for (Class<? extends Activity> c : new Class[]{ScanPayActivity.class, ScanPayHuabeiActivity.class}) {
            // Switched on again at the start of each pass, because each pass turns it off before
            // scanning.
            shadowOf(bt).setEnabled(true);
            Activity pay = amount(Robolectric.buildActivity(c).setup().get(), R.id.btn_price_5);
            if (c == ScanPayHuabeiActivity.class) {
                // The instalment screen asks for a choice before it opens the scanner.
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            }
            // Bluetooth goes off after collect and before the scan, so printing finds it
            // unavailable just when the payment ends.
            shadowOf(bt).setEnabled(false);
            scan(pay, "2800112233445566");
            idleUntil(() -> text(pay, R.id.editText1).isEmpty());
            // The loading dialog must not stay open after that print attempt fails.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void cancelledScanLeavesCallerAsItWas() throws Exception {
        int before = TianTaServer.state.payments.size();
        Activity pay = amount(Robolectric.buildActivity(ScanPayActivity.class).setup().get(), R.id.btn_price_7);
        // Takes the scanner intent directly, without scan(), so that no code is ever fed in.
        Intent intent = shadowOf(pay).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // The back button must finish the scanner without a result intent.
        click(capture, R.id.ivBack);
        assertTrue(capture.isFinishing());
        assertNull(shadowOf(capture).getResultIntent());
        // Passes back the scanner's own result code with no data, as a real cancel would.
        shadowOf(pay).receiveResult(intent, shadowOf(capture).getResultCode(), null);
        // Gives any work started by the result time to post back before the main looper is idled,
        // so the checks below see its effects.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The amount typed before scanning stays as it was, and nothing reaches the server.
        assertEquals("￥7", text(pay, R.id.editText1));
        assertEquals(before, TianTaServer.state.payments.size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** what the app wrote to the printer's socket */
    private static String printed(BluetoothDevice printer) throws Exception {
        // Waits for the success toast, so the whole receipt has been written before the sink is
        // read.
        idleUntil(() -> "小票打印成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Reads, through the device's shadow socket, the bytes the app wrote to it.
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        // The bytes are decoded as GBK so the Chinese labels can be matched.
        return new String(bytes, "GBK");
    }

    private static boolean dialogSays(String message) {
        // Returns false while no alert dialog has been shown yet.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && message.equals(shadowOf(d).getMessage().toString());
    }

    private static String text(Object in, int id) {
        // Works on a list row view as well as on a whole screen.
        View v = in instanceof View ? ((View) in).findViewById(id) : ((Activity) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** the shops have loaded */
    private static void ready(Activity pay) throws Exception {
        // tvCname gets text once the shops have loaded; collecting before that would have no shop.
        idleUntil(() -> !text(pay, R.id.tvCname).isEmpty());
    }

    /** types the amount and presses 收款 */
    private static Activity amount(Activity pay, int... ids) throws Exception {
        ready(pay);
        keys(pay, ids);
        click(pay, R.id.btn_price_shoukuan);
        return pay;
    }

    /** clicks a view and starts the activity it asked for */
    private static Activity open(Activity from, int id) throws ClassNotFoundException {
        click(from, id);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolves the started class by name and builds it with the same intent, so its extras
        // reach the new screen.
        Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(c, next).setup().get();
    }

    private static void keys(Activity activity, int... ids) {
        for (int id : ids) {
            click(activity, id);
        }
    }

    /** the scanner the caller started sees a QR code of text in its preview and returns it */
    private static void scan(Activity caller, String text) throws Exception {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // Encodes the text as a 640 by 480 QR code, the same size as the frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 640, 480);
        // 640*480*3/2 = 460800 bytes: a full-size brightness plane followed by a half-size colour
        // part. Only the brightness plane is filled below, and the colour bytes stay zero.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // A dark module is written as 0 and a light one as 255, one byte per pixel, in row
                // order.
                frame[y * 640 + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // Passes the frame to the preview callback as the camera would; the scanner is expected to
        // decode it and finish.
        shadowOf(camera).invokePreviewCallback(frame);
        assertTrue(capture.isFinishing());
        // Hands the scanner's result code and intent back to the caller, as the framework would on
        // return.
        shadowOf(caller).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
