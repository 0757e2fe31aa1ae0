/*
 * Drives the refund screens end to end under Robolectric against the local TianTaServer, which is
 * started before and stopped after each test. Each test starts from the signed-in main screen and
 * opens either a bill's detail and its refund screen, or the all-refund screen that finds an order
 * by number or scanned QR code. It enters an amount and refund password through save, then checks
 * the server's payment record (refundfee in cents), toasts, dialogs, spoken text, the printed
 * receipt, or the requests recorded by PayTerminal and CashierHelper. Every helper builds the next
 * activity from the intent the previous click started, so the click must come first.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import com.jalrarix.by.cashier3.CashierHelper;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.PaymentActivity;
import com.m709459867.vnf.activity.PaymentDetailActivity;
import com.m709459867.vnf.activity.RefundActivity;
import com.m709459867.vnf.activity.RefundSuperActivity;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.sxf.pos.PayTerminal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Refunds */
@RunWith(RobolectricTestRunner.class)
public class RefundJobTest {

    /**
     * Signed-in main screen built in setUp; detail and refundSuper start their navigation from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Static, so it is set again before each test rather than carried over from an earlier
        // one.
        PayTerminal.cardholder = 100;
        // These static recorders outlive a test; tests read get(0) or the last entry, so leftovers
        // from an earlier test would be read instead.
        PayTerminal.requests.clear();
        CashierHelper.refunds.clear();
        AppTestSupport.startServer();
        // CaptureActivity in the scan test opens the camera, which needs this permission granted
        // up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("admin", "123456")).setup().get();
    }

    @After
    public void tearDown() {
        TianTaServer.stop();
    }

    @Test
    public void refundFromTheDetailChangesThePaymentOnServerAndScreen() throws Exception {
        // With the manufacturer set to PAX, the receipt is expected in the NeptuneLite printer's
        // printed list instead of going over Bluetooth.
        ShadowBuild.setManufacturer("PAX");
        NeptuneLiteUser.Printer printer = (NeptuneLiteUser.Printer) NeptuneLiteUser.getInstance().getDal().getPrinter();
        printer.printed.clear();
        PaymentDetailActivity detail = detail("1001202400000101");
        RefundActivity refund = refundOf(detail);
        // Order 101 was paid 50.00 by WeChat with 20.00 already refunded (refundfee 2000), so the
        // prefilled refundable amount is 50.00 - 20.00 = 30.00.
        assertEquals("4200000101", text(refund, R.id.etNum));
        assertEquals("微信", text(refund, R.id.etType));
        assertEquals("50.00", text(refund, R.id.etMoney));
        assertEquals("30.00", text(refund, R.id.etRefundMoney));
        save(refund, "10.00", "888888");
        idleUntil(refund::isFinishing);
        // refundfee is kept in cents: the earlier 2000 plus the 1000 refunded here gives 3000,
        // i.e. 30.00.
        assertEquals(3000, pay("1001202400000101").refundfee);
        assertEquals("退款成功。金额10.00元", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        String receipt = printer.printed.get(0);
        assertTrue(receipt, receipt.contains("移动收银台(退款)") && receipt.contains("退款金额：￥10.00元"));
        // The detail only shows the new refunded total after it gets the refund screen's result.
        back(detail, refund);
        assertEquals("30.00元", text(detail, R.id.tv8));

        // 第二次部分退款累加
        RefundActivity again = refundOf(detail);
        // Refundable is now 50.00 - 30.00 = 20.00; refunding 5.00 more brings the total to 35.00
        // (3500 cents).
        assertEquals("20.00", text(again, R.id.etRefundMoney));
        save(again, "5.00", "888888");
        idleUntil(again::isFinishing);
        back(detail, again);
        assertEquals("35.00元", text(detail, R.id.tv8));
        assertEquals(3500, pay("1001202400000101").refundfee);
    }

    @Test
    public void refusedRefundsLeaveThePaymentAlone() throws Exception {
        RefundActivity refund = refundOf(detail("1001202400000101"));
        click(refund, R.id.tvSave);
        assertEquals("请输入退款金额和退款密码", ShadowToast.getTextOfLatestToast());

        // A lone dot passes the empty check but is not a number, so it is refused locally without
        // a server call.
        save(refund, ".", "888888");
        assertEquals("请输入正确的退款金额", ShadowToast.getTextOfLatestToast());

        save(refund, "30.00", "123456");
        idleUntil(() -> "退款密码错误".equals(ShadowToast.getTextOfLatestToast()));

        // One cent over the refundable 30.00 is refused by the server, leaving refundfee at its
        // starting 2000.
        save(refund, "30.01", "888888");
        idleUntil(() -> "退款金额超过可退金额30.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2000, pay("1001202400000101").refundfee);
        assertFalse(refund.isFinishing());
    }

    @Test
    public void scannedOrderIsFoundAndRefunded() throws Exception {
        // The all-refund screen has no order until a search or scan succeeds, so saving first is
        // refused.
        RefundSuperActivity refund = refundSuper();
        // 未查询订单就退款
        save(refund, "28.00", "888888");
        assertEquals("请先查询订单", ShadowToast.getTextOfLatestToast());

        // An unknown order number makes the lookup fail with the generic loading error.
        type(refund, R.id.etNum, "999");
        click(refund, R.id.tvSearch);
        idleUntil(() -> refund.getString(R.string.loading_error).equals(ShadowToast.getTextOfLatestToast()));

        click(refund, R.id.ivScan);
        Intent intent = shadowOf(refund).getNextStartedActivityForResult().intent;
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        // Encodes the system order number as a 640x480 QR code to feed the scanner as a camera
        // frame.
        BitMatrix qr = new QRCodeWriter().encode("1001202400000102", BarcodeFormat.QR_CODE, 640, 480);
        // Frame size is that of a YUV 4:2:0 preview (luminance plane 640*480 plus half as much
        // chroma); only the luminance bytes are filled.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            // Pixel i sits at column i % 640, row i / 640; dark modules become 0 and light ones
            // 255, the chroma bytes stay 0.
            frame[i] = (byte) (qr.get(i % 640, i / 640) ? 0 : 255);
        }
        shadowOf((Camera) ReflectionHelpers.getField(capture, "camera")).invokePreviewCallback(frame);
        // Hands the scanner's result back to the refund screen as its activity result, which
        // starts the order lookup.
        shadowOf(refund).receiveResult(intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idleUntil(() -> text(refund, R.id.etMoney).length() > 0);
        assertEquals("2088000102", text(refund, R.id.etNum));
        assertEquals("支付宝", text(refund, R.id.etType));
        // Order 102 has no refunds yet, so the whole 128.00 is refundable; after lookup the
        // password field gets focus.
        assertEquals("128.00", text(refund, R.id.etRefundMoney));
        assertTrue(refund.findViewById(R.id.etPwd).isFocused());

        save(refund, ".", "888888");
        assertEquals("请输入正确的退款金额", ShadowToast.getTextOfLatestToast());
        save(refund, "28.00", "888888");
        idleUntil(() -> pay("1001202400000102").refundfee == 2800);
    }

    @Test
    public void posCardRefundOnAPaxTerminalGoesThroughTheCardTerminal() throws Exception {
        ShadowBuild.setManufacturer("PAX");
        // Each row: system order number, its amount, and the revokeType the card terminal request
        // must carry.
        String[][] cases = {{"1001202400000104", "268.00", "revoke_card_void"}, {"1001202400000203", "520.00", "revoke_card_refund"}};
        for (String[] c : cases) {
            RefundSuperActivity refund = refundSuper();
            type(refund, R.id.etNum, c[0]);
            click(refund, R.id.tvSearch);
            idleUntil(() -> text(refund, R.id.etMoney).length() > 0);
            // For card payments the amount field is disabled, so save is called with null money
            // and the full amount is refunded.
            assertFalse(refund.findViewById(R.id.etRefundMoney).isEnabled());
            save(refund, null, "888888");
            idleUntil(refund::isFinishing);
            // Reads the last request sent to the card terminal as JSON.
            JsonObject request = JsonParser.parseString(PayTerminal.requests.get(PayTerminal.requests.size() - 1)).getAsJsonObject();
            assertEquals("revoke", request.get("tradeKind").getAsString());
            assertEquals(c[2], request.get("revokeType").getAsString());
            assertEquals(c[1], request.get("amount").getAsString());
            // refundfee equals the amount in cents with the dot removed: "268.00" becomes 26800.
            assertEquals(Long.parseLong(c[1].replace(".", "")), pay(c[0]).refundfee);
            assertEquals(c[1], shadowOf(refund).getResultIntent().getStringExtra("com.refundfee_forreturn"));
        }
    }

    @Test
    public void posCardRefundOnAZenvavanTerminalGoesThroughItsCashier() throws Exception {
        // With this manufacturer the card refund goes through CashierHelper instead of
        // PayTerminal.
        ShadowBuild.setManufacturer("zenvavan");
        PaymentDetailActivity detail = detail("1001202400000104");
        RefundActivity refund = refundOf(detail);
        // A zero amount is answered by an error dialog and leaves refundfee at 0.
        save(refund, "0", "888888");
        assertEquals("退款失败", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("退款金额有误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, pay("1001202400000104").refundfee);

        type(refund, R.id.etRefundMoney, "100.00");
        click(refund, R.id.tvSave);
        idleUntil(refund::isFinishing);
        // CashierHelper receives the amount in cents as a string: 100.00 becomes "10000".
        assertEquals("10000", CashierHelper.refunds.get(0).get("refund_fee"));
        assertEquals(10000, pay("1001202400000104").refundfee);
        back(detail, refund);
        assertEquals("100.00元", text(detail, R.id.tv8));
    }

    private PaymentDetailActivity detail(String outTradeNo) throws Exception {
        click(main, R.id.ivPayment);
        PaymentActivity bills = Robolectric.buildActivity(PaymentActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = bills.findViewById(R.id.list_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // Clicks every row whose order id matches, reading each row's view from the adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.tvOrderId).equals(outTradeNo)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class,
                shadowOf(bills).getNextStartedActivity()).setup().get();
        // tv5 is filled only once the detail has loaded from the server.
        idleUntil(() -> text(detail, R.id.tv5).length() > 0);
        return detail;
    }

    private static RefundActivity refundOf(PaymentDetailActivity detail) {
        // The refund screen is started for a result, so its intent is taken from the for-result
        // queue.
        click(detail, R.id.tvRefund);
        return Robolectric.buildActivity(RefundActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void save(Activity refund, String money, String pwd) {
        // Null leaves the amount field as it is, for screens where it is prefilled and disabled.
        if (money != null) {
            type(refund, R.id.etRefundMoney, money);
        }
        type(refund, R.id.etPwd, pwd);
        click(refund, R.id.tvSave);
    }

    /** the result of the refund screen goes back to the detail */
    private static void back(PaymentDetailActivity detail, RefundActivity refund) {
        // Passes the refund screen's own intent as the request so the detail matches it to its
        // pending request, then idles the main looper so the refresh runs.
        shadowOf(detail).receiveResult(refund.getIntent(), shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RefundSuperActivity refundSuper() {
        click(main, R.id.layAllRefund);
        return Robolectric.buildActivity(RefundSuperActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static TianTaServer.Pay pay(String outTradeNo) {
        // Reads the server's state directly; an unknown order fails the test with its number.
        for (TianTaServer.Pay x : TianTaServer.state.payments) {
            if (x.out_trade_no.equals(outTradeNo)) {
                return x;
            }
        }
        throw new AssertionError(outTradeNo);
    }

    /**
     * Looks up through the decor view so one lookup serves both activities and list row views.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
