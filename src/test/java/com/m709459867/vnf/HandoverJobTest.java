/*
 * Tests shift handover, the handover record list, the report tab's day switch, and the
 * pre-authorisation and settlement reports against the test server. Each test signs in as admin
 * and keeps the ActivityController, so one test can destroy the home screen while a request is
 * still pending. tab finds a home fragment, open clicks an entry inside its view and builds the
 * started activity, and pick fills a date-time dialog from a Calendar. text joins several fields
 * with single spaces, so one assertion checks a whole row of figures against the server's data for
 * today and yesterday. Stopping and restarting the server mid-test makes individual requests fail.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.pullUp;
import static com.m709459867.vnf.AppTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.m709459867.vnf.activity.ExChangeActivity;
import com.m709459867.vnf.activity.ExChangeListActivity;
import com.m709459867.vnf.activity.LoginActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.MainFragment;
import com.m709459867.vnf.activity.MyFragment;
import com.m709459867.vnf.activity.ReportFragment;
import com.m709459867.vnf.activity.ReportPrepaymentActivity;
import com.m709459867.vnf.activity.SettleReportActivity;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.pax.neptunelite.api.NeptuneLiteUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shift handover, handover records, the report tab, the settlement and pre-authorisation reports. */
@RunWith(RobolectricTestRunner.class)
public class HandoverJobTest {

    /**
     * Kept so a test can pause, stop and destroy the home screen while a report request is still
     * pending.
     */
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        home = Robolectric.buildActivity(MainActivity.class, signIn("admin", "123456")).setup();
        main = home.get();
    }

    @After
    public void tearDown() {
        TianTaServer.stop();
    }

    @Test
    public void handoverRecordsItsTimeAndClearsTheUser() throws Exception {
        // a paired printer chosen in the settings (the copies setting left unset)
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // An enabled adapter with one bonded device at a fixed address, plus device 0 stored as
        // the chosen printer, sets up the printer.
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        new SharedPreferenceHelper(main).setIntValue("com.device.id", 0);

        // The handover screen is opened from the home tab's layChange entry.
        ExChangeActivity change = open(tab(MainFragment.class).getView(), R.id.layChange, ExChangeActivity.class);
        // The handover screen loads its figures behind a dialog, and the assertions wait for that
        // dialog to close.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // today: WeChat 2, Alipay 2, UnionPay 1, POS 1; 108.00 refunded
        assertEquals("￥69.90 2 ￥216.00 2 ￥36.50 1 ￥268.00 1", text(change, R.id.tvWechat, R.id.tvWechatCount,
                R.id.tvAlipayGath, R.id.tvAlipayCount, R.id.tvYSF, R.id.tvYSFCount, R.id.tvUnion, R.id.tvUnionCount));
        // 69.90 + 216.00 + 36.50 + 268.00 = 590.40 from 2 + 2 + 1 + 1 = 6 payments, and 590.40 −
        // 108.00 = 482.40 net.
        assertEquals("￥590.40 6 ￥108.00 ￥482.40", text(change, R.id.tvTotal, R.id.tvTotalCount, R.id.tvTotalRe, R.id.tvSsje));
        // The end time is read before confirming, so it can be compared with the record the server
        // stores.
        String end = text(change, R.id.tvEnd);

        click(change, R.id.tvExit);
        // Handover asks for confirmation in an alert dialog, and only the positive button carries
        // it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(change::isFinishing);
        assertTrue(ShadowToast.showedToast("交接班成功"));
        TianTaServer.Change rec = TianTaServer.state.changes.get(0);
        // The server stores the end time in seconds. Multiplied by 1000 and formatted, it must
        // equal the screen's end text to the second.
        assertEquals("1001 " + end, rec.user + " " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(rec.end * 1000));
        // The user's lastChange is set to exactly the same end time as the handover record.
        assertEquals(rec.end, TianTaServer.state.users.get(0).lastChange);
        // Handover removes the stored login user.
        assertNull(new SharedPreferenceHelper(main).getObj("login_user"));
        // next(null) takes the next started intent of any class, which after handover is the login
        // screen.
        assertEquals(LoginActivity.class.getName(), next(null).getComponent().getClassName());
    }

    @Test
    public void reportTabDayChangeFetchesAnotherDayAndItsPrepaymentReport() throws Exception {
        View report = tab(ReportFragment.class).getView();
        // The report tab loads on its own, and today's 590.40 shows when it is done.
        idleUntil(() -> text(report, R.id.tvOrderMoney).equals("590.40"));
        // Net 482.40 from 6 orders, with 108.00 refunded over 2 refunds.
        assertEquals("482.40 6 108.00 2", text(report, R.id.tvIncomeMoney, R.id.tvOrderNum, R.id.tvRefundFee, R.id.tvRefundNum));

        report.findViewById(R.id.tvYesterday).performClick();
        // yesterday: 45.00 + 156.00 + 520.00 + 23.00 and the completed pre-authorisation's 150.00; 56.00 refunded
        idleUntil(() -> !text(report, R.id.tvOrderMoney).equals("590.40"));
        // The expected start date is 24 hours before now, formatted as a day.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() - 86400_000L);
        assertEquals(day + " 00:00:00", text(report, R.id.tvSearchStart));
        // 45.00 + 156.00 + 520.00 + 23.00 + 150.00 = 894.00 over 5 orders, with one 56.00 refund.
        assertEquals("894.00 5 56.00 1", text(report, R.id.tvOrderMoney, R.id.tvOrderNum, R.id.tvRefundFee, R.id.tvRefundNum));

        // yesterday in the first shop: one WeChat deposit of 200.00, 50.00 released when it completed
        ReportPrepaymentActivity prepay = open(report, R.id.tvYsq, ReportPrepaymentActivity.class);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Read as WeChat count 1, deposit 200.00, 50.00 released, and Alipay count 0.
        assertEquals("1 200.00 50.00 0", text(prepay, R.id.tvWeNum, R.id.tvWeYajin, R.id.tvWeFee, R.id.tvAliNum));
    }

    @Test
    public void handoverRecordsSendTheChosenRange() throws Exception {
        // MyFragment's view holds the handover record entry; tab clicks the user tab first.
        ExChangeListActivity records = open(tab(MyFragment.class).getView(), R.id.layExchangeList, ExChangeListActivity.class);
        ListView rows = records.findViewById(R.id.list_view);
        idleUntil(() -> records.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // Six records are shown before any range is chosen.
        assertEquals(6, rows.getAdapter().getCount());
        // the newest, 1001202400000106, was refunded in full
        assertEquals("-88.00", text(rows.getAdapter().getView(0, null, rows), R.id.money));

        // The range runs from yesterday 00:00 to yesterday 23:59.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        pick(records, R.id.tvStartTime, yesterday);
        yesterday.set(Calendar.HOUR_OF_DAY, 23);
        yesterday.set(Calendar.MINUTE, 59);
        pick(records, R.id.tvEndTime, yesterday);
        click(records, R.id.tvSure);
        // The list is rebuilt asynchronously, so the test waits for the count to change from 6.
        idleUntil(() -> rows.getAdapter().getCount() != 6);
        assertEquals(5, rows.getAdapter().getCount());
        String day = new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime());
        // Row 4, the last of the five, is dated yesterday.
        assertTrue(((TextView) rows.getAdapter().getView(4, null, rows).findViewById(R.id.time)).getText().toString().startsWith(day));

        // an empty range is refused
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        // Setting the end back to 00:00 makes it equal the start, and that range is refused.
        yesterday.set(Calendar.MINUTE, 0);
        pick(records, R.id.tvEndTime, yesterday);
        click(records, R.id.tvSure);
        assertEquals("无效时间段,请重新选择", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handoverRecordsPageOnAfterAFailedLoadAndStartAgainOnConfirm() throws Exception {
        // The tab view is fetched while the server is still up; only the list's first load runs
        // with it stopped.
        View my = tab(MyFragment.class).getView();
        TianTaServer.stop();
        ExChangeListActivity records = open(my, R.id.layExchangeList, ExChangeListActivity.class);
        ListView rows = records.findViewById(R.id.list_view);
        ViewGroup spring = records.findViewById(R.id.svList);
        idleUntil(() -> records.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // the first load failed: a pull-up still shows its page in the list
        AppTestSupport.startServer();
        // After the failed first load, a pull-up alone fills the list.
        pullUp(records);
        idleUntil(() -> rows.getAdapter() != null);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -3);
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        // Starts three days back at 00:00 and leaves the end time as the picker has it, so the
        // range holds 16 records.
        pick(records, R.id.tvStartTime, from);
        click(records, R.id.tvSure);
        // The first page holds 10 rows.
        idleUntil(() -> rows.getAdapter().getCount() == 10);

        // a failed load-more puts its spinner away and the next one asks for page 2 again
        TianTaServer.stop();
        pullUp(records);
        idleUntil(() -> records.findViewById(R.id.tvErr).getVisibility() == View.VISIBLE);
        // The spring view's last child, the load-more spinner, is hidden after the failure.
        assertEquals(View.GONE, spring.getChildAt(spring.getChildCount() - 1).getVisibility());
        AppTestSupport.startServer();
        pullUp(records);
        idleUntil(() -> rows.getAdapter().getCount() > 10);
        // 10 + 6 = 16, so the retried request fetched page 2 rather than skipping it.
        assertEquals(16, rows.getAdapter().getCount());

        // a new range starts again from page 1: yesterday and today, 11 rows
        from.add(Calendar.DAY_OF_MONTH, 2);
        // Adding 2 days to the three-days-back start gives yesterday 00:00.
        pick(records, R.id.tvStartTime, from);
        click(records, R.id.tvSure);
        idleUntil(() -> rows.getAdapter().getCount() != 16);
        // 11 records in the new range, but only the first page of 10 is loaded after the reset.
        assertEquals(10, rows.getAdapter().getCount());
    }

    @Test
    public void reportAnswerArrivingAfterTheUserLeftIsDropped() throws Exception {
        View report = tab(ReportFragment.class).getView();
        idleUntil(() -> text(report, R.id.tvOrderMoney).equals("590.40"));
        Dialog loading;
        // Holding the TianTaServer class lock delays the answer, as the server answers only once
        // the lock is free. The click and the destruction of the home screen both happen first.
        synchronized (TianTaServer.class) { // the server answers only once the screen is gone
            report.findViewById(R.id.tvYesterday).performClick();
            loading = ShadowDialog.getLatestDialog();
            // The report tab belongs to the home screen, so destroying it leaves the answer with
            // no screen to update.
            home.pause().stop().destroy();
        }
        // The loading dialog must still be dismissed when the late answer arrives.
        idleUntil(() -> !loading.isShowing());
    }

    @Test
    public void prepaymentReportWithoutTheServerHidesItsLoadingAndStillPrints() throws Exception {
        View report = tab(ReportFragment.class).getView();
        idleUntil(() -> text(report, R.id.tvOrderMoney).equals("590.40"));
        // The server is stopped before opening, so the report's only request fails.
        TianTaServer.stop();
        ReportPrepaymentActivity prepay = open(report, R.id.tvYsq, ReportPrepaymentActivity.class);
        // The failure is reported with the network error toast.
        idleUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With the manufacturer set to PAX, printing goes to the NeptuneLiteUser printer, whose
        // printed list the test reads.
        ShadowBuild.setManufacturer("PAX");
        click(prepay, R.id.tvPrint);
        List<String> paper = ((NeptuneLiteUser.Printer) NeptuneLiteUser.getInstance().getDal().getPrinter()).printed;
        // With no data loaded, the slip prints zero amounts and a count of 0.
        assertTrue(paper.get(paper.size() - 1).contains("预授权金额：￥0.0\n预授权解冻：￥0.0\n合计总笔数：0\n"));
    }

    @Test
    public void settlementNeedsAStartAndAQueryAndMatchesTheSeed() throws Exception {
        // The settlement report has the same two guards as the cash report: a query must come
        // before printing, and a start time before the query.
        SettleReportActivity settle = open(tab(MyFragment.class).getView(), R.id.laySettle, SettleReportActivity.class);
        click(settle, R.id.tvExit);
        assertEquals("请先查询报表", ShadowToast.getTextOfLatestToast());
        click(settle, R.id.tvSearch);
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        // The start is set to today 00:00.
        pick(settle, R.id.tvSearchStart, today);
        click(settle, R.id.tvSearch);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Alipay 216.00 over 2 and WeChat 69.90 over 2, within the 590.40 total of 6. 108.00
        // refunded over 2 leaves 482.40 net.
        assertEquals("￥216.00 2 ￥69.90 2 ￥590.40 6 ￥108.00 2 ￥482.40", text(settle, R.id.tvAlipayGath, R.id.tvAlipayCount,
                R.id.tvWechat, R.id.tvWechatCount, R.id.tvTotal, R.id.tvTotalCount, R.id.tvTotalRe, R.id.tvTotalReCount, R.id.tvSsje));

        // printing now needs a chosen printer
        click(settle, R.id.tvExit);
        // This test chose no printer, so printing the queried report asks for a print device.
        idleUntil(() -> "请选择打印设备".equals(ShadowToast.getTextOfLatestToast()));
    }

    private <T extends Fragment> T tab(Class<T> cls) {
        // Only the user tab is clicked first. The other fragments are looked up as they are.
        if (cls == MyFragment.class) {
            click(main, R.id.layUser);
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        // Throws an AssertionError naming the class if no such fragment is attached.
        throw new AssertionError(cls.getSimpleName());
    }

    /** clicks the entry and starts the activity it asked for */
    private static <T extends Activity> T open(View root, int id, Class<T> cls) {
        root.findViewById(id).performClick();
        // The looper is idled so the click's startActivity is recorded before the intent is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(cls, next(cls)).setup().get();
    }

    private static Intent next(Class<?> cls) {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (cls != null && (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName())));
        return next;
    }

    /** opens a date picker, sets its fields to the given time and confirms */
    private static void pick(Activity activity, int id, Calendar c) {
        click(activity, id);
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        List<NumberPicker> pickers = new ArrayList<>();
        collect(root, pickers);
        // setValue clamps to the picker's range, so the day picker is first widened to 31 to
        // accept any day of the month.
        pickers.get(2).setMaxValue(31);
        // The picker order is year, month, day, hour, minute. Each picker gets the matching
        // Calendar field as Calendar returns it.
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE};
        for (int i = 0; i < pickers.size(); i++) {
            pickers.get(i).setValue(c.get(fields[i]));
        }
        ((ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
    }

    private static void collect(View v, List<NumberPicker> out) {
        // Children are visited before the view itself is added. NumberPicker's own children are
        // not NumberPickers, so the order matches a plain depth-first walk.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        }
    }

    private static String text(Activity activity, int... ids) {
        // Looks the ids up from the decor view, so the same joiner serves activities and fragment
        // views.
        return text(activity.getWindow().getDecorView(), ids);
    }

    private static String text(View root, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            // Adds a space before every value except the first, so the result has no leading or
            // trailing space.
            s.append(s.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return s.toString();
    }
}
