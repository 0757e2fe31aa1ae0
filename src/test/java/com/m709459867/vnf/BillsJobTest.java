/*
 * Drives the bills, bill search, bill detail and staff performance screens against TianTaServer,
 * which is started before and stopped after every test. Each flow signs in, clicks through, and
 * opens the next screen with open(), which builds whichever activity the previous one started.
 * Answers arrive on background threads, so idleUntil polls for a visible sign that a load
 * finished. Several tests stop the server partway to make a request fail, then restart it to show
 * that the screen recovers. A few tests edit TianTaServer.state before loading, and others read it
 * afterwards to check what was saved.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.m709459867.vnf.activity.EmployeesActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.PaymentActivity;
import com.m709459867.vnf.activity.PaymentDetailActivity;
import com.m709459867.vnf.activity.PaymentSearchActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Bills, search and detail; staff and shop performance */
@RunWith(RobolectricTestRunner.class)
public class BillsJobTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the server, including those that stop it partway and start it again.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        TianTaServer.stop();
    }

    @Test
    public void billsOfTheDayAndRemarkReadBack() throws Exception {
        Activity main = home("admin");
        click(main, R.id.ivPayment);
        PaymentActivity bills = open(PaymentActivity.class);
        ListView list = bills.findViewById(R.id.list_view);
        // The list becomes visible only when the day's load has finished, which is the signal to
        // read the totals.
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("590.40", text(bills, R.id.tvTotalFee));
        assertEquals("108.00", text(bills, R.id.tvTotalRefund));
        assertEquals(6, list.getAdapter().getCount());
        // newest first: 1001202400000106, refunded in full
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1001202400000106", text(row, R.id.tvOrderId));
        assertEquals("已退款", text(row, R.id.tvPayType));
        assertEquals("退", text(row, R.id.tvChaTui));

        // Index 5 is the last row; newest first, that is the day's oldest bill, 1001202400000101.
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        Intent toDetail = shadowOf(bills).getNextStartedActivity();
        PaymentDetailActivity detail = Robolectric.buildActivity(PaymentDetailActivity.class, toDetail).setup().get();
        idleUntil(() -> text(detail, R.id.tv5).length() > 0);
        assertEquals("1001202400000101", text(detail, R.id.tv5));
        assertEquals("50.00元", text(detail, R.id.tv7));
        assertEquals("20.00元", text(detail, R.id.tv8));
        click(detail, R.id.tvRemark);
        type(detail, R.id.etRemark, "老顾客");
        click(detail, R.id.ivSave);
        idleUntil(() -> "备注保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // The remark must be stored in the server's record for that bill, not only shown on
        // screen.
        assertEquals("老顾客", TianTaServer.state.payments.get(0).remark);

        // A fresh detail built from the same intent reloads from the server, proving the remark
        // was saved.
        PaymentDetailActivity again = Robolectric.buildActivity(PaymentDetailActivity.class, toDetail).setup().get();
        idleUntil(() -> text(again, R.id.tv5).length() > 0);
        assertEquals("老顾客", text(again, R.id.tvRemark));
    }

    @Test
    public void channelFilterShowsOnlyThatChannel() throws Exception {
        PaymentActivity bills = bills("admin");
        ListView list = bills.findViewById(R.id.list_view);
        click(bills, R.id.evFiltrate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        choices.performItemClick(choices.getAdapter().getView(2, null, choices), 2, 2);
        // Hiding the list before confirming makes the wait below see the reload finish, instead of
        // passing at once on the list that was already visible.
        list.setVisibility(View.GONE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("216.00", text(bills, R.id.tvTotalFee));
        assertEquals("88.00", text(bills, R.id.tvTotalRefund));
        assertEquals("1001202400000102", text(list.getAdapter().getView(1, null, list), R.id.tvOrderId));
    }

    @Test
    public void dayChangeStartsAgainFromThefirstPage() throws Exception {
        PaymentActivity bills = bills("admin");
        ListView list = bills.findViewById(R.id.list_view);
        // A footer that has gone away means load-more finished, and six rows remain, so there was
        // no further page.
        View footer = pullUp(bills);
        idleUntil(() -> footer.getVisibility() == View.GONE);
        assertEquals(6, list.getAdapter().getCount());

        // Changing the day reloads from page one, replacing the six rows instead of appending to
        // them.
        click(bills, R.id.tvYesterday);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        // yesterday: four payments and a completed pre-authorisation
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("894.00", text(bills, R.id.tvTotalFee));
        assertEquals("150.00", text(list.getAdapter().getView(3, null, list), R.id.tvTuiMoney)); // 预授权完成的金额
    }

    @Test
    public void failedLoadsLeaveTheBillsUsable() throws Exception {
        Activity main = home("admin");
        // With the server down, the first load of the bills screen fails and shows the error view.
        TianTaServer.stop();
        click(main, R.id.ivPayment);
        PaymentActivity bills = open(PaymentActivity.class);
        ListView list = bills.findViewById(R.id.list_view);
        idleUntil(() -> bills.findViewById(R.id.tvErr).getVisibility() == View.VISIBLE);
        // the first load failed: another day still fills the list, each row once
        AppTestSupport.startServer();
        click(bills, R.id.tvYesterday);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(5, list.getAdapter().getCount());
        // a failed load-more ends the footer's spinner and keeps the page
        TianTaServer.stop();
        View footer = pullUp(bills);
        idleUntil(() -> footer.getVisibility() == View.GONE);
        // currentPage is private and is read by reflection; a failed load-more must leave it at 1,
        // not advance it.
        assertEquals(1, (int) ReflectionHelpers.getField(bills, "currentPage"));
    }

    @Test
    public void failedSearchStopsAndCanBeRepeated() throws Exception {
        click(bills("admin"), R.id.ivSearch);
        PaymentSearchActivity search = open(PaymentSearchActivity.class);
        type(search, R.id.etMoney, "1001202400000101");
        // Stopping the server before searching makes the search fail. It must then show the
        // loading-error toast and hide the spinner.
        TianTaServer.stop();
        click(search, R.id.tvOk);
        idleUntil(() -> search.getString(R.string.loading_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.loading_view).getVisibility());
        AppTestSupport.startServer();
        click(search, R.id.tvOk);
        ListView list = search.findViewById(R.id.list_view);
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals("1001202400000101", text(list.getAdapter().getView(0, null, list), R.id.tvOrderId));
        // 上拉加载更多：没有下一页，找到的订单仍在
        View footer = pullUp(search);
        idleUntil(() -> footer.getVisibility() == View.GONE);
        // The not-found view must stay hidden after an empty load-more, since results are still
        // shown.
        assertEquals(View.GONE, search.findViewById(R.id.tvNone).getVisibility());
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnOrder() throws Exception {
        // State is changed before the bills load, so the list shows this bill as row 1, right
        // after the fully refunded 1001202400000106.
        TianTaServer.Pay frozen = TianTaServer.state.payments.get(4); // 1001202400000105, now a frozen pre-authorisation
        frozen.is_preauth = "1";
        frozen.pathway = "预授权冻结";
        PaymentActivity bills = bills("admin");
        assertNoRefundShown(recycled(bills.findViewById(R.id.list_view)));

        click(bills, R.id.ivSearch);
        PaymentSearchActivity search = open(PaymentSearchActivity.class);
        // A shorter order number matches several bills, so the search results also contain both
        // rows that recycled() uses.
        type(search, R.id.etMoney, "10012024000001");
        click(search, R.id.tvOk);
        ListView found = search.findViewById(R.id.list_view);
        idleUntil(() -> found.getVisibility() == View.VISIBLE);
        assertNoRefundShown(recycled(found));
    }

    /** row 1 (the frozen pre-authorisation) shown in the row view that showed row 0 (refunded in full) */
    private static View recycled(ListView list) {
        return list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
    }

    /**
     * Rebinding a view that showed a refund must clear the refund marker, hide the received amount
     * and empty the refund amount.
     */
    private static void assertNoRefundShown(View row) {
        assertEquals("预授权冻结", text(row, R.id.tvPayType));
        assertEquals(View.GONE, row.findViewById(R.id.tvChaTui).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.tvShouMoney).getVisibility());
        assertEquals("", text(row, R.id.tvTuiMoney));
    }

    @Test
    public void usedMoneyRecordsAreSavedRowByRow() throws Exception {
        PaymentDetailActivity detail = oldestBillWithUsedMoney();
        // Two clicks add two rows after the existing one, giving three used-money inputs.
        click(detail, R.id.ivAddRecord);
        click(detail, R.id.ivAddRecord);
        ViewGroup rows = detail.findViewById(R.id.layUseMoneyWrap);
        String[] used = {"10", "5.5", "2"};
        for (int i = 0; i < used.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.etRecordUsedMoney)).setText(used[i]);
        }
        click(detail, R.id.tvSaveRecordMoney);
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each amount is saved followed by an underscore.
        assertEquals("10_5.5_2_", TianTaServer.state.payments.get(0).refund_remark);
        // Consistent with the 50.00 shown when nothing is recorded: 10 + 5.5 + 2 = 17.5 used,
        // leaving 32.50.
        assertEquals("32.50元", text(detail, R.id.tvRecordRefund));
    }

    @Test
    public void clearedUsedMoneyOrAnUnloadedDetailSavesWithoutCrash() throws Exception {
        TianTaServer.state.payments.get(0).refund_remark = ""; // no used money recorded
        PaymentDetailActivity detail = oldestBillWithUsedMoney();
        assertEquals("50.00元", text(detail, R.id.tvRecordRefund));
        // Saving an empty used-money field must succeed and leave the remaining amount at 50.00.
        type(detail, R.id.etRecordUsedMoney, "");
        click(detail, R.id.tvSaveRecordMoney);
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50.00元", text(detail, R.id.tvRecordRefund));

        TianTaServer.stop();
        // With the server stopped, this detail never loads; saving it must only show the
        // loading-error toast again.
        PaymentDetailActivity unloaded = Robolectric.buildActivity(PaymentDetailActivity.class, detail.getIntent()).setup().get();
        idleUntil(() -> unloaded.getString(R.string.loading_error).equals(ShadowToast.getTextOfLatestToast()));
        click(unloaded, R.id.tvSaveRecordMoney);
        assertEquals(unloaded.getString(R.string.loading_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staffFiguresPerDayForTheManagerOnly() throws Exception {
        Activity main = home("admin");
        click(main, R.id.layEmployee);
        EmployeesActivity staff = open(EmployeesActivity.class);
        ListView list = staff.findViewById(R.id.list_view);
        // Both the staff list and the private shopNames field must be filled before the figures
        // and the shop filter are used.
        idleUntil(() -> list.getAdapter() != null && ReflectionHelpers.getField(staff, "shopNames") != null);
        // The total is compared as a float within 0.001, so formatting differences in the text do
        // not fail the test.
        assertEquals(482.40f, Float.parseFloat(text(staff, R.id.tvTotalFee)), 0.001f);
        assertEquals("894.00", text(staff, R.id.tvTotalRefund));
        assertEquals(3, list.getAdapter().getCount());
        View clerk = list.getAdapter().getView(1, null, list);
        assertEquals("甜塔美食人民路店-李小塔", text(clerk, R.id.tvTitle));
        assertEquals("178.00", text(clerk, R.id.tvToday));
        assertEquals("565.00", text(clerk, R.id.tvYesterday));

        // 门店筛选，换日期后仍是该门店
        click(staff, R.id.ivMore);
        // The shop filter is a PopupWindow whose content is a ListView; index 2 picks a single
        // shop.
        ListView shops = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shops.performItemClick(shops.getAdapter().getView(2, null, shops), 2, 2);
        idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("甜塔美食解放路店", text(staff, R.id.tvTitle));
        click(staff, R.id.tvYesterday);
        // The count alone is already 1 before the day reloads, so the wait also requires
        // yesterday's figure in the row.
        idleUntil(() -> list.getAdapter().getCount() == 1 && "23.00".equals(text(list.getAdapter().getView(0, null, list), R.id.tvToday)));
        assertEquals("甜塔美食解放路店-张晓", text(list.getAdapter().getView(0, null, list), R.id.tvTitle));

        // 员工的账单
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PaymentActivity bills = open(PaymentActivity.class);
        ListView billList = bills.findViewById(R.id.list_view);
        idleUntil(() -> billList.getVisibility() == View.VISIBLE);
        assertEquals("甜塔美食解放路店-张晓", text(bills, R.id.tvTitle));
        assertEquals(2, billList.getAdapter().getCount());

        Activity clerkHome = home("clerk");
        // Clearing the started-activity queue first lets the assertNull below check only what this
        // click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(clerkHome, R.id.layEmployee);
        assertEquals("请使用店长用户登录查看", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void staffListSaysSoWhenYesterdaysFiguresFail() throws Exception {
        click(home("admin"), R.id.layEmployee);
        EmployeesActivity staff = open(EmployeesActivity.class);
        ListView list = staff.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && ReflectionHelpers.getField(staff, "shopNames") != null);
        synchronized (TianTaServer.class) { // the server answers each request only after the idle that sent it
            click(staff, R.id.tvYesterday);
        }
        // Waits until the answer to the click's request sits on the main looper, and the locked
        // idle that follows runs it.
        answered();
        synchronized (TianTaServer.class) {
            shadowOf(Looper.getMainLooper()).idle(); // the day's totals: the day's staff figures are asked for
        }
        answered();
        TianTaServer.stop(); // the day before's staff figures then fail
        idleUntil(() -> staff.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        // The failed second request must end the spinner and show the error view.
        assertEquals(View.VISIBLE, staff.findViewById(R.id.tvErr).getVisibility());
    }

    /** waits, without running them, until the answers to the requests sent so far wait on the main looper */
    private static void answered() throws InterruptedException {
        // Keeps waiting while the main looper has nothing queued yet or any thread is still
        // running TianTaManager code, meaning a request is in flight.
        while (shadowOf(Looper.getMainLooper()).isIdle() || Thread.getAllStackTraces().values().stream().anyMatch(trace ->
                Arrays.stream(trace).anyMatch(f -> f.getClassName().startsWith(TianTaManager.class.getName())))) {
            Thread.sleep(10);
        }
    }

    private static Activity home(String account) throws Exception {
        // Every account here signs in with the same password, and the MainActivity is built from
        // the intent that sign-in started.
        return Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn(account, "123456")).setup().get();
    }

    private static PaymentActivity bills(String account) throws Exception {
        click(home(account), R.id.ivPayment);
        PaymentActivity bills = open(PaymentActivity.class);
        // Returns only after the first page of bills has loaded.
        idleUntil(() -> bills.findViewById(R.id.list_view).getVisibility() == View.VISIBLE);
        return bills;
    }

    /** scrolls to the last row and pulls the list up; returns the footer */
    private static View pullUp(Activity screen) {
        ViewGroup spring = (ViewGroup) AppTestSupport.pullUp(screen);
        // The footer is the SpringView's last child, and its loading text confirms that the pull
        // actually started a load-more.
        View footer = spring.getChildAt(spring.getChildCount() - 1);
        assertEquals("正在加载...", ((TextView) footer).getText().toString());
        return footer;
    }

    /** the day's oldest bill (1001202400000101) opened from the bills, with the used-money records shown */
    private static PaymentDetailActivity oldestBillWithUsedMoney() throws Exception {
        // The preference is set before the bills open, so the detail screen created later reads
        // it.
        new SharedPreferenceHelper(RuntimeEnvironment.getApplication()).setIntValue("com.receipt.setting", 1);
        ListView list = bills("admin").findViewById(R.id.list_view);
        list.performItemClick(list.getAdapter().getView(5, null, list), 5, 5);
        PaymentDetailActivity detail = open(PaymentDetailActivity.class);
        idleUntil(() -> text(detail, R.id.tv5).length() > 0);
        return detail;
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Takes the next activity started anywhere in the app, checks its class and builds it
        // through setup. A different screen fails the assertion instead of building the wrong
        // activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if id does not name a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
