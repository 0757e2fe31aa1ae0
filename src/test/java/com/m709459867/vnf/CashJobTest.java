/*
 * Drives the cash book screens end to end under Robolectric against the test server, which is
 * started before each test and stopped after it. Each test signs in as admin and reaches the cash
 * screen from the home tab through open. open clicks an entry, takes the matching started intent,
 * builds that activity and waits for its first load. Assertions compare the screens with the
 * server's recorded cash entries and with the figures it holds for shop S001 today. The report
 * start time is set by walking the picker dialog's NumberPickers in layout order.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.signIn;
import static com.m709459867.vnf.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.m709459867.vnf.activity.CaseReportActivity;
import com.m709459867.vnf.activity.CashActivity;
import com.m709459867.vnf.activity.CashListActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.MainFragment;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cash book (现金收款/退款, 流水, 统计). */
@RunWith(RobolectricTestRunner.class)
public class CashJobTest {

    /**
     * Signed-in home screen that every test starts from; open treats it specially because its
     * entries sit inside MainFragment.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The server is started before the activity is built, so it is already up for any request
        // made while the activity is set up.
        AppTestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class, signIn("admin", "123456")).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, failing ones included, so the next test can start the server
        // again.
        TianTaServer.stop();
    }

    @Test
    public void cashInThenListAndReportShowIt() throws Exception {
        CashActivity cash = open(main, R.id.layReport, CashActivity.class);
        type(cash, R.id.etMoney, "12.50");
        click(cash, R.id.tvReceipt);
        // The receipt is answered asynchronously, so the test waits for the success toast instead
        // of asserting right after the click.
        idleUntil(() -> ShadowToast.showedToast("收款成功"));
        // The newest cash record is the last one in the list, which is the receipt just made.
        TianTaServer.CashRec rec = TianTaServer.state.cash.get(TianTaServer.state.cash.size() - 1);
        // Joining the four fields lets one assertion check the type, amount, shop and user
        // together.
        assertEquals("add 12.50 S001 1001", rec.type + " " + rec.money + " " + rec.shopid + " " + rec.user);
        // After a successful receipt the amount field is reset to 0.00.
        assertEquals("0.00", text(cash, R.id.etMoney));

        // today in S001: 120.00 + 66.00 + 12.50 in, 20.50 out
        CashListActivity list = open(cash, R.id.tvList, CashListActivity.class);
        // Four rows: the three receipts and the one refund.
        assertEquals(4, ((ListView) list.findViewById(R.id.list_view)).getAdapter().getCount());
        // The total is net: 120.00 + 66.00 + 12.50 = 198.50 received, less 20.50 refunded, gives
        // 178.00.
        assertEquals("178.00", text(list, R.id.tvTotalFee));
        assertEquals("20.50", text(list, R.id.tvTotalRefund));

        CaseReportActivity report = open(list, R.id.ivPrint, CaseReportActivity.class);
        // Sets only hour 0 and minute 0. The date stays whatever the picker opens with.
        pickStart(report, 0, 0);
        click(report, R.id.tvSearch);
        // The query shows a loading dialog, and the figures are read only once it has closed.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The report splits the same day into 3 receipts worth 198.50 and 1 refund of 20.50. The
        // net 178.00 matches the list screen.
        assertEquals("3", text(report, R.id.tvCashCount));
        assertEquals("198.50", text(report, R.id.tvCash));
        assertEquals("1", text(report, R.id.tvRefundCount));
        assertEquals("20.50", text(report, R.id.tvRefund));
        assertEquals("178.00", text(report, R.id.tvSsje));
    }

    @Test
    public void bluetoothTurnedOffBeforeThePrintLeavesNoLoading() throws Exception {
        // Bluetooth calls need this permission, so it is granted before the adapter is configured.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // Stores device 0 as the chosen printer, with one bonded device set up below.
        new SharedPreferenceHelper(main).setIntValue("com.device.id", 0);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        shadowOf(bt).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")));
        CashActivity cash = open(main, R.id.layReport, CashActivity.class);
        // The adapter is switched off only after the cash screen is open and before the receipt,
        // so any print attempt after the receipt meets a disabled adapter.
        shadowOf(bt).setEnabled(false);
        type(cash, R.id.etMoney, "12.50");
        click(cash, R.id.tvReceipt);
        idleUntil(() -> ShadowToast.showedToast("收款成功"));
        // Whatever dialog was shown last must not still be showing once the receipt has succeeded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyOrZeroAmountIsRefused() throws Exception {
        CashActivity cash = open(main, R.id.layReport, CashActivity.class);
        // Counted first, so the last assertion proves that neither refused click added a record.
        int before = TianTaServer.state.cash.size();
        type(cash, R.id.etMoney, "");
        click(cash, R.id.tvReceipt);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // Clears the toast, so the second check cannot pass on the first click's toast.
        ShadowToast.reset();
        type(cash, R.id.etMoney, "0.00");
        // A zero amount on the refund button gets the same refusal as an empty amount on the
        // receipt button.
        click(cash, R.id.tvRefund);
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TianTaServer.state.cash.size());
    }

    @Test
    public void listShowsAnotherDay() throws Exception {
        CashActivity cash = open(main, R.id.layReport, CashActivity.class);
        CashListActivity list = open(cash, R.id.tvList, CashListActivity.class);
        ListView rows = list.findViewById(R.id.list_view);
        // Switches the list to yesterday; loaded waits for the loading view to be hidden.
        click(list, R.id.tvYesterday);
        loaded(list);
        // yesterday S001 has no cash records
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("0.00", text(list, R.id.tvTotalFee));
        // Going forward from yesterday brings the list back to today. No receipt is made in this
        // test, so today holds only the 3 seeded rows.
        click(list, R.id.tvTomorrow);
        loaded(list);
        assertEquals(3, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        // Refund rows show their amount with a leading minus sign.
        assertEquals("-20.50", ((TextView) row.findViewById(R.id.tvMoney)).getText().toString());
    }

    @Test
    public void reportNeedsAStartAndAQueryBeforePrinting() throws Exception {
        CaseReportActivity report = openReport();
        // Printing before any query is refused ("please query the report first"). Querying with no
        // start time is refused too ("please choose a start time").
        click(report, R.id.tvExit);
        assertEquals("请先查询报表", ShadowToast.getTextOfLatestToast());
        click(report, R.id.tvSearch);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());
    }

    private CaseReportActivity openReport() throws Exception {
        CashActivity cash = open(main, R.id.layReport, CashActivity.class);
        CashListActivity list = open(cash, R.id.tvList, CashListActivity.class);
        return open(list, R.id.ivPrint, CaseReportActivity.class);
    }

    /** clicks the entry (on the home tab for MainActivity), starts the activity it asked for and waits for its first answer */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) throws Exception {
        // Home entries live in MainFragment's view, not the activity's own layout. The looper is
        // idled so the click's startActivity is recorded.
        if (from instanceof MainActivity) {
            for (Fragment f : ((MainActivity) from).getSupportFragmentManager().getFragments()) {
                if (f instanceof MainFragment) {
                    f.getView().findViewById(id).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        } else {
            click(from, id);
        }
        Intent next;
        // Drains the recorded intents until one names the wanted class, skipping those without a
        // component and those for other activities. If none matches, the queue runs out and
        // next.getComponent() fails on a null intent.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName()));
        // Robolectric records started activities without launching them, so the activity is built
        // here from the captured intent.
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        // The cash screen shows a loading dialog while its first request runs, and the list shows
        // a loading view. The helper waits on whichever one applies.
        if (activity instanceof CashActivity) {
            idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        } else if (activity instanceof CashListActivity) {
            loaded(activity);
        }
        return activity;
    }

    private static void loaded(Activity list) throws InterruptedException {
        idleUntil(() -> list.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    /** opens the start picker, sets its hour and minute and confirms */
    private static void pickStart(Activity activity, int hour, int minute) {
        // The pickers come out depth-first. Indexes 3 and 4 are the hour and minute, after the
        // three date pickers.
        click(activity, R.id.tvSearchStart);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        collect(root, pickers);
        pickers.get(3).setValue(hour);
        pickers.get(4).setValue(minute);
        // The confirm button is the third child of the first child of the content root's first
        // child. That layout path is fixed by the dialog.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        // NumberPicker is itself a ViewGroup, so it is tested first. That stops the walk from
        // descending into the picker's own children.
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
