/*
 * Drives the pre-authorisation menu end to end against TianTaServer, the fake card terminal and
 * the fake printers: completion, revoke, unfreeze, records, search and reprint. setUp starts the
 * server, resets PayTerminal, stores the device id and print type, signs in and opens the menu
 * kept in `menu`. Tests click menu items and pick up the screen that was started with next(),
 * which drains started intents until one of the wanted class appears. Results are checked against
 * the entries in TianTaServer.state.preauths found by order number, and against toasts, alert
 * messages, spoken text and the pages the printer fakes keep. Waits use idleUntil, because results
 * arrive after the click returns.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.signIn;
import static com.m709459867.vnf.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.printer.LatticePrinterService;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.m709459867.vnf.activity.*;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.view.dialog.PrepayListDialog;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.sxf.pos.PayTerminal;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** 预授权：完成、撤销、解冻、记录与补打 */
@RunWith(RobolectricTestRunner.class)
public class PreauthJobTest {

    private PrePaymentActivity menu;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // PayTerminal's request list and cardholder value are static, so both are reset before
        // each test.
        PayTerminal.requests.clear();
        PayTerminal.cardholder = 100;
        // commit writes the preferences synchronously, so they are in place before MainActivity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.m709459867.vnf", Context.MODE_PRIVATE).edit()
                .putInt("com.device.id", 0).putString("com.m709459867.vnf.printtype", "sh").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, signIn("admin", "123456")).setup().get();
        click(main, R.id.layCard);
        // The menu screen is kept for the whole test; each flow starts from its items.
        menu = next(PrePaymentActivity.class);
    }

    @After
    public void tearDown() {
        TianTaServer.stop();
    }

    private static TianTaServer.Preauth preauth(String no) {
        // Linear search by order number. An unknown number throws AssertionError with that number,
        // which fails the test.
        for (TianTaServer.Preauth x : TianTaServer.state.preauths) {
            if (x.order_num.equals(no)) {
                return x;
            }
        }
        throw new AssertionError(no);
    }

    /** waits for the next activity of that class the app starts, and sets it up */
    private static <T extends Activity> T next(Class<T> cls) throws InterruptedException {
        return Robolectric.buildActivity(cls, nextIntent(cls)).setup().get();
    }

    private static Intent nextIntent(Class<?> cls) throws InterruptedException {
        // A one-element array, because the lambda can change an array slot but not a local
        // variable.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Drains the queue of started activities, dropping intents for other classes and those
            // without a component, until the wanted class appears.
            while ((found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (found[0].getComponent() != null && cls.getName().equals(found[0].getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static String amountScreenOrder() throws InterruptedException {
        // Reads the order the amount screen was opened for from its PayModel extra, without
        // building that screen.
        Intent it = nextIntent(PrePaymentActivitySetup2.class);
        return ((PayModel) it.getSerializableExtra(PrePaymentActivitySetup2.KEY_PAYMODEL)).getOut_trade_no();
    }

    private static String lastMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no dialog has been shown; String.valueOf also copes with a null message.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Returns the search screen, so a test can type another number into it later.
     */
    private Activity findOrder(int menuItem, Class<? extends Activity> finder, String no) throws InterruptedException {
        click(menu, menuItem);
        Activity find = next(finder);
        type(find, R.id.etNum, no);
        click(find, R.id.tvSave);
        return find;
    }

    /** opens the detail of a pre-authorisation as the records list does, and prints it */
    private static Activity reprint(String no, String status) throws InterruptedException {
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PrePaymentDetailActivity.class);
        detail.putExtra(PrePaymentDetailActivity.KEY_TRADE_NO, no);
        detail.putExtra(PrePaymentDetailActivity.KEY_PAY_STATUS, status);
        Activity screen = Robolectric.buildActivity(PrePaymentDetailActivity.class, detail).setup().get();
        TextView deposit = screen.findViewById(R.id.tvCashSumContent);
        // The deposit text being filled shows the detail has loaded; printing earlier would have
        // nothing to print.
        idleUntil(() -> deposit.getText().length() > 0);
        click(screen, R.id.tvPrePaymentPrint);
        return screen;
    }

    /** pulls the list up for the next page and waits until SpringView has loaded it */
    private static void pullUp(Activity screen) throws InterruptedException {
        View spring = AppTestSupport.pullUp(screen);
        // The view's busy field drops back to false once the page load has ended, whether it
        // worked or failed.
        idleUntil(() -> !(Boolean) ReflectionHelpers.getField(spring, "busy"));
    }

    private static List<String> paxPaper() {
        // The pages on this list persist between tests, so a test clears it before counting.
        return ((NeptuneLiteUser.Printer) NeptuneLiteUser.getInstance().getDal().getPrinter()).printed;
    }

    private static String paxReceipt(int count) throws InterruptedException {
        List<String> paper = paxPaper();
        // count is 1-based: paxReceipt(2) waits for a second page and returns it.
        idleUntil(() -> paper.size() >= count);
        return paper.get(count - 1);
    }

    @Test
    public void completesFrozenPreauthByNumberAndListsItConsumed() throws Exception {
        findOrder(R.id.prePayComLayout, PrePaymentActivitySetup1.class, "8023910000000012");
        Activity amount = next(PrePaymentActivitySetup2.class);
        // A lone point is not a valid amount, so the screen must not submit it.
        type(amount, R.id.etExpenseMoney, ".");
        click(amount, R.id.tvSave);
        assertEquals("请输入正确的消费金额", ShadowToast.getTextOfLatestToast());
        type(amount, R.id.etExpenseMoney, "120.5");
        click(amount, R.id.tvSave);
        // The screen finishing marks a successful completion.
        idleUntil(amount::isFinishing);

        TianTaServer.Preauth x = preauth("8023910000000012");
        assertEquals("CONSUME", x.status);
        // 120.5 yuan is stored as 12050 cents.
        assertEquals(12050, x.consume);
        assertEquals("预授权完成。金额120.5元",
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        click(menu, R.id.prePayListLayout);
        Activity records = next(PrePaymentListActivity.class);
        ListView rows = records.findViewById(R.id.list_view);
        idleUntil(() -> rows.getAdapter() != null);
        View row = rows.getAdapter().getView(0, null, rows); // 今天最近的一笔
        assertEquals("8023910000000012", ((TextView) row.findViewById(R.id.tvOrderId)).getText().toString());
        assertEquals("预授权完成", ((TextView) row.findViewById(R.id.tvPayType)).getText().toString());

        // 上拉加载后换到前一天：从第一页查起
        pullUp(records);
        click(records, R.id.tvYesterday);
        idleUntil(() -> rows.getVisibility() == View.VISIBLE);
        // Only yesterday's two rows remain, so the page loaded by pulling up was not kept after
        // the date change.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void sixDigitsFindTheFrozenOrdersOfTheChannel() throws Exception {
        // 一笔：直接进入输入金额
        findOrder(R.id.prePayComLayout, PrePaymentActivitySetup1.class, "000011");
        // With a single match, the app skips the choice list and opens the amount screen for that
        // order.
        assertEquals("7315640000000011", amountScreenOrder());

        // 多笔冻结中的扫码预授权：列表中选择
        Activity find = findOrder(R.id.prePayComLayout, PrePaymentActivitySetup1.class, "000001");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof PrepayListDialog);
        // The choice list is the first child of the dialog's content view.
        ListView choices = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, choices.getAdapter().getCount());
        // Each choice reads as the order number, a line break, and the deposit with two decimals.
        assertEquals("8023910000000012\n￥300.00", choices.getAdapter().getItem(0));
        // Choosing row 0 opens the amount screen for that order.
        choices.performItemClick(null, 0, 0);
        assertEquals("8023910000000012", amountScreenOrder());

        // 只有 POS 预授权冻结中：扫码模式下找不到
        type(find, R.id.etNum, "000013");
        click(find, R.id.tvSave);
        idleUntil(() -> "订单号有误，请核对后重新搜索".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void revokeNeedsTheRefundPassword() throws Exception {
        findOrder(R.id.prePayRepealLayout, PrePaymentCancleActivity.class, "7315640000000011");
        Activity confirm = next(PrePaymentCancleCompleteActivity.class);
        assertEquals("￥500.00", ((TextView) confirm.findViewById(R.id.tvMoney)).getText().toString());
        type(confirm, R.id.etPwd, "123456");
        click(confirm, R.id.tvSave);
        // The password is checked by the server, and its message is shown as it stands. The order
        // stays frozen.
        idleUntil(() -> "退款密码错误".equals(lastMessage())); // 服务器的消息
        assertEquals("FREEZE", preauth("7315640000000011").status);

        type(confirm, R.id.etPwd, "888888");
        click(confirm, R.id.tvSave);
        idleUntil(() -> "预授权撤销成功".equals(lastMessage()));
        assertEquals("UNFREEZE", preauth("7315640000000011").status);
        // Confirming the success dialog closes the screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirm.isFinishing());

        // POS 预授权撤销：刷卡终端撤销押金金额，再通知服务器
        findOrder(R.id.posPrePayRepealLayout, PrePaymentCancleActivity.class, "6604270000000013");
        Activity pos = next(PrePaymentCancleCompleteActivity.class);
        type(pos, R.id.etPwd, "888888");
        PayTerminal.cardholder = 101; // 持卡人在终端上取消：加载框收起
        click(pos, R.id.tvSave);
        idleUntil(() -> "交易取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancel must also close the loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        PayTerminal.cardholder = 100;
        click(pos, R.id.tvSave);
        idleUntil(() -> "UNFREEZE".equals(preauth("6604270000000013").status));
        // The terminal receives the deposit as a string with two decimals.
        assertTrue(PayTerminal.requests.get(0).contains("\"amount\":\"800.00\""));
    }

    @Test
    public void unfreezeReleasesTheDepositAndItsReceiptsShowIt() throws Exception {
        // With this manufacturer, the app prints through NeptuneLiteUser's printer, whose pages
        // paxPaper returns.
        ShadowBuild.setManufacturer("PAX");
        paxPaper().clear();
        findOrder(R.id.prePayUnfreLayout, PrePaymentUnfreezeActivity.class, "8023910000000012");
        Activity confirm = next(PrePaymentUnfreezeCompleteActivity.class);
        assertEquals("￥300.00", ((TextView) confirm.findViewById(R.id.tvMoney)).getText().toString());
        type(confirm, R.id.etPwd, "888888");
        click(confirm, R.id.tvSave);
        idleUntil(() -> "预授权解冻成功".equals(lastMessage()));
        assertEquals("REFUND", preauth("8023910000000012").status);
        // 300.00 yuan released, stored as 30000 cents.
        assertEquals(30000, preauth("8023910000000012").refundmoney);
        String receipt = paxReceipt(1);
        assertTrue(receipt, receipt.contains("预授权解冻完成") && receipt.contains("解冻金额：￥300.00元"));

        // 补打：解冻、撤销的都打出放回的押金
        reprint("8023910000000012", "REFUND");
        assertTrue(paxReceipt(2).contains("解冻金额：￥300.00元"));
        // A revoked order is printed as well, labelled as a revoke and showing its own amount.
        reprint("9146350000000015", "UNFREEZE");
        assertTrue(paxReceipt(3).contains("撤销金额：￥100.00元"));
    }

    @Test
    public void recordsSearchByNumberKeepsItsRowsWhenPulledUp() throws Exception {
        click(menu, R.id.prePayListLayout);
        click(next(PrePaymentListActivity.class), R.id.ivSearch);
        Activity search = next(PrePaymentSearchActivity.class);
        // The etMoney field is used here to enter an order number.
        type(search, R.id.etMoney, "7315640000000011");
        click(search, R.id.tvOk);
        ListView rows = search.findViewById(R.id.list_view);
        idleUntil(() -> rows.getAdapter() != null);
        assertEquals(1, rows.getAdapter().getCount());
        // 上拉加载更多：没有下一页，已有的记录仍在
        pullUp(search);
        assertEquals(1, rows.getAdapter().getCount());
        // tvNone must stay hidden while there are rows.
        assertEquals(View.GONE, search.findViewById(R.id.tvNone).getVisibility());
    }

    /** the money row 1 (the zero-amount order) shows in the row view that showed row 0 */
    private static String recycledMoney(ListView rows) throws InterruptedException {
        idleUntil(() -> rows.getAdapter() != null);
        // Passes row 0's view back in as the recycled view for row 1, so any text left over from
        // row 0 would show up here.
        View row = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        return ((TextView) row.findViewById(R.id.tvMoney)).getText().toString();
    }

    @Test
    public void recycledRowsShowNoAmountOfAnotherOrder() throws Exception {
        // Sets this order's deposit to zero; its row must then show empty money text.
        preauth("7315640000000011").money = 0;
        click(menu, R.id.prePayListLayout);
        Activity records = next(PrePaymentListActivity.class);
        assertEquals("", recycledMoney(records.findViewById(R.id.list_view)));
        click(records, R.id.ivSearch);
        Activity search = next(PrePaymentSearchActivity.class);
        // A search by a partial number returns the same rows, and is checked the same way.
        type(search, R.id.etMoney, "00000001");
        click(search, R.id.tvOk);
        assertEquals("", recycledMoney(search.findViewById(R.id.list_view)));
    }

    @Test
    public void serverDownEndsEachLoadWithAMessage() throws Exception {
        // Every screen is opened while the server is still up, so only the later loads fail.
        click(menu, R.id.prePayListLayout);
        Activity records = next(PrePaymentListActivity.class);
        idleUntil(() -> ((ListView) records.findViewById(R.id.list_view)).getAdapter() != null);
        click(records, R.id.ivSearch);
        Activity search = next(PrePaymentSearchActivity.class);
        click(menu, R.id.prePayRepealLayout);
        Activity revoke = next(PrePaymentCancleActivity.class);
        click(menu, R.id.prePayComLayout);
        Activity complete = next(PrePaymentActivitySetup1.class);
        click(menu, R.id.prePayUnfreLayout);
        Activity unfreeze = next(PrePaymentUnfreezeActivity.class);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A bonded printer exists, so the reprint check below shows that the app refuses because
        // the detail is missing, not because there is no printer.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        TianTaServer.stop();

        // 上拉加载失败：加载结束，页码退回
        pullUp(records);
        // The failed page load rolls the page number back to 1.
        assertEquals(1, (int) ReflectionHelpers.getField(records, "currentPage"));
        // 搜索失败：不再反复请求，按钮可再点
        type(search, R.id.etMoney, "7315640000000011");
        click(search, R.id.tvOk);
        idleUntil(() -> search.findViewById(R.id.tvOk).isEnabled());
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
        // 六位号码检索失败：撤销、完成、解冻
        for (Activity six : new Activity[] {revoke, complete, unfreeze}) {
            // Each of the three screens must give exactly one toast for its failed lookup.
            int before = ShadowToast.shownToastCount();
            type(six, R.id.etNum, "000011");
            click(six, R.id.tvSave);
            idleUntil(() -> ShadowToast.shownToastCount() == before + 1);
        }
        // The baseline is one below the current count. For example, with 10 toasts shown, shown is
        // 9: the detail load failure makes 11 (shown + 2), and the refused print makes 12 (shown +
        // 3).
        int shown = ShadowToast.shownToastCount() - 1;
        // 详情没有加载出来：补打不连打印机
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PrePaymentDetailActivity.class)
                .putExtra(PrePaymentDetailActivity.KEY_TRADE_NO, "7315640000000011")
                .putExtra(PrePaymentDetailActivity.KEY_PAY_STATUS, "FREEZE");
        Activity screen = Robolectric.buildActivity(PrePaymentDetailActivity.class, detail).setup().get();
        idleUntil(() -> ShadowToast.shownToastCount() == shown + 2);
        click(screen, R.id.tvPrePaymentPrint);
        idleUntil(() -> ShadowToast.shownToastCount() == shown + 3);
        assertEquals("加载失败，请重试", ShadowToast.getTextOfLatestToast());
        // 首次加载失败后换日期：列表接上那天的记录
        click(menu, R.id.prePayListLayout);
        Activity later = next(PrePaymentListActivity.class);
        // tvErr shows that this list's first load failed.
        idleUntil(() -> later.findViewById(R.id.tvErr).getVisibility() == View.VISIBLE);
        TianTaServer.start();
        click(later, R.id.tvYesterday);
        ListView rows = later.findViewById(R.id.list_view);
        idleUntil(() -> rows.getVisibility() == View.VISIBLE);
        // After the server is back, choosing yesterday fills the list with that day's two rows.
        assertEquals(2, rows.getAdapter().getCount());
    }

    @Test
    public void zenvavanReprintOfAFrozenPreauthPrintsItsQrOnTheLatticePrinter() throws Exception {
        // This manufacturer string sends printing to the lattice printer service checked below.
        ShadowBuild.setManufacturer("zenvavan");
        // SDK 的子服务缓存在静态 ServiceLoader 里：换掉前面测试留下的
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callStaticMethod(
                Class.forName("cn.zenvavan.pos.sdk.impl.ServiceLoader"), "as"), "clear");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        reprint("7315640000000011", "FREEZE");

        IWeiposService terminal = ReflectionHelpers.callInstanceMethod(WeiposImpl.as(), "getWeiposService");
        // The lattice printer service keeps each printed band as a BitMatrix.
        LatticePrinterService paper = (LatticePrinterService) terminal.getService("service_lattice_printer");
        idleUntil(() -> paper.printed.size() == 1);
        BitMatrix band = paper.printed.get(0);
        int[] pixels = new int[band.getWidth() * band.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            // Pixel i is at column i % width and row i / width. A set bit becomes opaque black and
            // a clear one opaque white.
            pixels[i] = band.get(i % band.getWidth(), i / band.getWidth()) ? 0xff000000 : 0xffffffff;
        }
        // Decoding the band must give back the order number, which shows that the QR code printed
        // was for this order.
        assertEquals("7315640000000011", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(band.getWidth(), band.getHeight(), pixels)))).getText());
    }
}
