package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.m709459867.vnf.activity.BlueToothPrintSettingActivity;
import com.m709459867.vnf.activity.ExChangeActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.PaymentActivity;
import com.m709459867.vnf.activity.PaymentDetailActivity;
import com.m709459867.vnf.activity.PrintSettingActivity;
import com.m709459867.vnf.activity.ReportFragment;
import com.m709459867.vnf.activity.SettingActivity;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.pax.neptunelite.api.NeptuneLiteUser;
import com.suke.widget.SwitchButton;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Printer setup, receipt copies and the printing every receipt uses */
@RunWith(RobolectricTestRunner.class)
public class PrintJobTest {

    private static final String DASHES = "--------------------------------";
    private BluetoothSocket socket;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private volatile boolean reading = true;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        paxPrinter().printed.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("BT-58");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // the printer's end of the socket reads what the app writes (the pipe holds only 1 KB)
        socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        new Thread(() -> {
            try {
                while (reading) {
                    while (sink.available() > 0) {
                        synchronized (received) {
                            received.write(sink.read());
                        }
                    }
                    Thread.sleep(2);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    @After
    public void tearDown() {
        reading = false;
        TianTaServer.stop();
    }

    @Test
    public void chooseAPrinterAndReprintABill() throws Exception {
        PaymentDetailActivity detail = bill(home(), "1001202400000102");
        click(detail, R.id.tvPrint);
        assertEquals("请选择打印设备", ShadowToast.getTextOfLatestToast());
        BlueToothPrintSettingActivity setting = open(BlueToothPrintSettingActivity.class);
        ListView devices = setting.findViewById(R.id.lv_paired_devices);
        devices.performItemClick(devices.getAdapter().getView(0, null, devices), 0, 0);
        assertEquals("已保存为默认打印机", ShadowToast.getTextOfLatestToast());

        click(detail, R.id.tvPrint);
        idleUntil(() -> "小票打印成功！".equals(ShadowToast.getTextOfLatestToast()) && receipt().endsWith("\n\n\n\n"));
        assertEquals("<C><B>示例收银</B>\n\n<C>移动收银台(重打印)\n\n<L>商户存根             请妥善保管\n"
                + DASHES + "\n收款门店：甜塔美食人民路店\n操作账号：admin\n姓    名：李小塔\n"
                + "交易时间：" + ((TextView) detail.findViewById(R.id.tv9)).getText() + "\n"
                + "系统单号：1001202400000102\n交易单号：2088000102\n支付方式：<B>支付宝</B>\n"
                + "交易金额：<B>￥128.00元</B>\n退款金额：<B>￥0.00元</B>\n备注：会员\n已使用：0\n"
                + DASHES + "\n打印时间：TIME\n客服电话：400-123-4567\nwww.example.com\n\n\n\n",
                receipt().replaceAll("打印时间：[-0-9: ]+", "打印时间：TIME"));
        assertFalse(socket.isConnected());
    }

    @Test
    public void bluetoothOffOrAPrinterNotAnsweringPrintsNothing() throws Exception {
        PaymentDetailActivity detail = bill(withPrinter(), "1001202400000102");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(detail, R.id.tvPrint);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(detail).getNextStartedActivity().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        socket.close();
        click(detail, R.id.tvPrint);
        idleUntil(() -> ShadowToast.showedToast("连接打印机失败"));
        assertEquals("", receipt());
    }

    @Test
    public void bothCopiesPrintOneAfterTheOther() throws Exception {
        Activity main = withPrinter();
        click(printSetting(), R.id.lay3);
        handOver(main);
        idleUntil(() -> receipt().matches("(?s).*商户存根.*交接班.*客户存根.*"));
        String receipt = receipt();
        assertEquals(2, receipt.split("云帆收银").length - 1);
    }

    @Test
    public void withNoCopiesSetTheHandoverStillEnds() throws Exception {
        handOver(withPrinter());
        assertEquals("", receipt());
    }

    @Test
    public void printerScreenFollowsBluetoothAndCanTurnPrintingOff() throws Exception {
        home();
        click(printSetting(), R.id.lay4);
        BlueToothPrintSettingActivity setting = open(BlueToothPrintSettingActivity.class);
        ListView devices = setting.findViewById(R.id.lv_paired_devices);
        assertEquals("配对更多蓝牙设备", ((TextView) setting.findViewById(R.id.btnConnect)).getText().toString());
        assertEquals(1, devices.getAdapter().getCount());
        broadcast(BluetoothAdapter.STATE_TURNING_OFF);
        assertEquals("蓝牙已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(0, devices.getAdapter().getCount());
        broadcast(BluetoothAdapter.STATE_ON);
        assertEquals("蓝牙已打开", ShadowToast.getTextOfLatestToast());
        assertEquals(1, devices.getAdapter().getCount());

        ((SwitchButton) setting.findViewById(R.id.switchButton5)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, devices.getAdapter().getCount());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, new SharedPreferenceHelper(setting).getIntValue(PrintSettingActivity.KEY_ISPRINT, 1));
        assertTrue(setting.isFinishing());
    }

    @Test
    public void bluetoothTurnedOnWhileThePrinterScreenIsOpenShowsThePrinters() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BlueToothPrintSettingActivity setting = Robolectric.buildActivity(BlueToothPrintSettingActivity.class).setup().get();
        SwitchButton sb = setting.findViewById(R.id.switchButton5);
        assertFalse(sb.isChecked());
        broadcast(BluetoothAdapter.STATE_TURNING_ON);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        broadcast(BluetoothAdapter.STATE_ON);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(sb.isChecked());
        assertEquals(1, ((ListView) setting.findViewById(R.id.lv_paired_devices)).getAdapter().getCount());
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void theReportTabClosesThePrinterAfterPrinting() throws Exception {
        MainActivity main = (MainActivity) withPrinter();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) {
                f.getView().findViewById(R.id.tvPrint).performClick();
            }
        }
        idleUntil(() -> receipt().endsWith("\n\n\n\n"));
        assertTrue(receipt(), receipt().startsWith("<C><B>示例收银</B>\n\n<C>报表\n\n<L>商户存根"));
        assertFalse(socket.isConnected());
    }

    @Test
    public void onAPaxTerminalTheReceiptGoesToItsPrinter() throws Exception {
        ShadowBuild.setManufacturer("PAX");
        ShadowBuild.setModel("A920");
        PaymentDetailActivity detail = bill(home(), "1001202400000102");
        click(detail, R.id.tvPrint);
        idleUntil(() -> paxPrinter().printed.size() == 1);
        String receipt = paxPrinter().printed.get(0);
        assertTrue(receipt, receipt.startsWith("示例收银\n\n移动收银台(重打印)\n\n商户存根"));
        assertTrue(receipt, receipt.contains("系统单号：1001202400000102\n"));
    }

    private static Activity home() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn("admin", "123456")).setup().get();
    }

    /** signed in, with the bonded printer already chosen on the printer screen */
    private static Activity withPrinter() throws Exception {
        Activity main = home();
        new SharedPreferenceHelper(main).setIntValue("com.device.id", 0);
        return main;
    }

    private static PaymentDetailActivity bill(Activity main, String outTradeNo) throws Exception {
        click(main, R.id.ivPayment);
        PaymentActivity bills = open(PaymentActivity.class);
        ListView list = bills.findViewById(R.id.list_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        int row = 0;
        while (!outTradeNo.equals(((PayModel) list.getAdapter().getItem(row)).getOut_trade_no())) {
            row++;
        }
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        PaymentDetailActivity detail = open(PaymentDetailActivity.class);
        idleUntil(() -> ((TextView) detail.findViewById(R.id.tv5)).length() > 0);
        return detail;
    }

    /** 我的 → 设置 → 打印设置 */
    private static PrintSettingActivity printSetting() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.lay5);
        return open(PrintSettingActivity.class);
    }

    /** 交接班 → 直接退出 → 确定: the handover is printed, then back to sign-in */
    private static void handOver(Activity main) throws Exception {
        click(main, R.id.layChange);
        ExChangeActivity exchange = open(ExChangeActivity.class);
        idleUntil(() -> ((TextView) exchange.findViewById(R.id.tvSsje)).length() > 0);
        click(exchange, R.id.tvExit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(exchange::isFinishing);
        assertEquals("小票打印成功！", ShadowToast.getTextOfLatestToast());
    }

    private static void broadcast(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NeptuneLiteUser.Printer paxPrinter() {
        return (NeptuneLiteUser.Printer) NeptuneLiteUser.getInstance().getDal().getPrinter();
    }

    /** the bytes the printer received as GBK text; alignment (<L>/<C>) and double size (<B>..</B>) as marks */
    private String receipt() {
        String raw;
        synchronized (received) {
            raw = received.toString(ISO_8859_1);
        }
        raw = raw.replace("\u001B@", "").replace("\u001Ba\u0000", "<L>").replace("\u001Ba\u0001", "<C>")
                .replace("\u001D!\u0011", "<B>").replace("\u001D!\u0000", "</B>");
        return new String(raw.getBytes(ISO_8859_1), Charset.forName("GBK"));
    }

    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
