/*
 * Tests the home tab's takings, the news line, the message tab's paging and failures, and the
 * update check against the test server. Before each test, storage permissions are granted and the
 * server is started. home signs in, waits until today's takings have loaded, and clears recorded
 * activity starts, so later intent checks see only what the test triggers. Expected takings are
 * recomputed from the server's payments and refunds by today instead of being written out. Message
 * tests pad the server's list to 25 entries and stop or restart the server to make single page
 * requests fail.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.m709459867.vnf.activity.AboutActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.MsgDetailActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Msg;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.service.update.UpdateService;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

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

/** Home tab, news and messages, the update check */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any activity or service runs.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        TianTaServer.stop();
    }

    private MainActivity home(String account) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppTestSupport.signIn(account, "123456")).setup().get();
        // Relies on the server holding takings for today. Otherwise the total stays 0.00 and the
        // wait never ends.
        idleUntil(() -> !text(main, R.id.tvIncomeToday).equals("0.00"));
        // Clears what sign-in and setup started, so an empty queue later means the test's own
        // click started nothing.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** today's takings less refunds in yuan, summed from the server's state; channel null = all */
    static String today(String channel, String operator) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        // from is today's local midnight in seconds, matching the server's time fields. Amounts
        // are summed in fen.
        long from = c.getTimeInMillis() / 1000, fen = 0;
        for (TianTaServer.Pay x : TianTaServer.state.payments) {
            // A null channel or operator matches every record.
            if (x.time >= from && (channel == null || channel.equals(x.channel)) && (operator == null || operator.equals(x.operator))) {
                fen += x.money;
            }
        }
        for (TianTaServer.Refund r : TianTaServer.state.refunds) {
            if (r.time >= from && (channel == null || channel.equals(r.channel)) && (operator == null || operator.equals(r.operator))) {
                fen -= r.amount;
            }
        }
        // Scale 2 turns fen into yuan, so 59040 fen becomes "590.40".
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    @Test
    public void homeShowsTodaysTakingsAndOpensAMessage() throws Exception {
        MainActivity main = home("admin");
        assertEquals(today(null, null), text(main, R.id.tvIncomeToday));
        assertEquals(today("WECHAT", null), text(main, R.id.tvIncomeWechat));
        assertEquals(today("ALIPAY", null), text(main, R.id.tvIncomeAlipay));
        // POS takings show in tvIncomeUnion and UNIONPAY takings in tvIncomeYSF.
        assertEquals(today("POS", null), text(main, R.id.tvIncomeUnion));
        assertEquals(today("UNIONPAY", null), text(main, R.id.tvIncomeYSF));

        // after a refund, pulling the page down shows the new figures
        boolean[] refunded = {false};
        // The refund goes straight through the manager. The callback flag tells the test when the
        // server has answered.
        TianTaManager.refund("1000", "1001202400000102", "tk1001", "888888", result -> refunded[0] = true);
        idleUntil(() -> refunded[0]);
        String before = text(main, R.id.tvIncomeAlipay);
        View page = main.findViewById(R.id.svScroll);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Drags down the scroll view from y 0 to y 600 at x 10 with a down, move and up event.
            // That is what triggers the page refresh.
            page.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : 600, 0));
        }
        idleUntil(() -> !text(main, R.id.tvIncomeAlipay).equals(before));
        assertEquals(today("ALIPAY", null), text(main, R.id.tvIncomeAlipay));
        // The refund lowers the Alipay figure by exactly 10.00; setScale(2) keeps the two decimals
        // the screen shows.
        assertEquals(new BigDecimal(before).subtract(BigDecimal.TEN).setScale(2).toPlainString(), text(main, R.id.tvIncomeAlipay));

        // the news line turns the titles every 5 s
        idleUntil(() -> {
            // Each poll moves the looper clock on 5 s, so the news timer fires until a title
            // appears.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return !text(main, R.id.tvNews).isEmpty();
        });
        assertEquals("关于防范电信诈骗的提醒", text(main, R.id.tvNews));

        click(main, R.id.layNewsMore);
        // layNewsMore switches the pager to page 2, where the message list is.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.id_viewpager)).getCurrentItem());
        ListView list = main.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        // The list shows every message the server holds.
        assertEquals(TianTaServer.state.messages.size(), list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(MsgDetailActivity.class.getName(), detail.getComponent().getClassName());

        MsgDetailActivity msg = Robolectric.buildActivity(MsgDetailActivity.class, detail).setup().get();
        idleUntil(() -> text(msg, R.id.tvTitle).equals("微信支付费率优惠活动"));
        // Only the format of the sender line is checked: a date and a time to the minute.
        assertTrue(text(msg, R.id.tvFrom).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // The message body is loaded into the WebView as data rather than as a URL.
        assertTrue(shadowOf((WebView) msg.findViewById(R.id.wvContent)).getLastLoadData().data.contains("费率低至0.2%"));
    }

    @Test
    public void clerkSeesTheShopAndNoStaffFigures() throws Exception {
        MainActivity main = home("clerk");
        assertEquals("人民路店", text(main, R.id.tvCompanyName));
        // The clerk's takings are those of operator 1002 alone.
        assertEquals(today(null, "1002"), text(main, R.id.tvIncomeToday));
        click(main, R.id.layEmployee);
        assertEquals("请使用店长用户登录查看", ShadowToast.getTextOfLatestToast());
        // The staff entry starts no activity for a clerk, only the toast.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** the update dialogs shown so far (the progress dialogs are AlertDialogs too) */
    private static List<AlertDialog> updateDialogs() {
        List<AlertDialog> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // ProgressDialog extends AlertDialog, so it is excluded explicitly.
            if (d instanceof AlertDialog && !(d instanceof ProgressDialog)) {
                list.add((AlertDialog) d);
            }
        }
        return list;
    }

    @Test
    public void updateDialogOnlyForAHigherVersion() throws Exception {
        home("admin");
        boolean[] answered = {false};
        // A check against the unchanged server version must show no dialog.
        TianTaManager.getAppVersion(result -> answered[0] = true);
        idleUntil(() -> answered[0]);
        assertEquals(0, updateDialogs().size());

        // Raises the server's reported version, so the next checks offer an update.
        TianTaServer.state.version = 68;
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen's lay1 entry checks for an update and shows the first dialog.
        click(about, R.id.lay1);
        idleUntil(() -> updateDialogs().size() == 1);
        // Setting up another home screen runs the check again and adds the second dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> updateDialogs().size() == 2);
        // Cleared so the next started service must come from confirming the update.
        shadowOf(app).clearStartedServices();
        // Confirms the second dialog, the one from the home screen.
        updateDialogs().get(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());

        // Robolectric does not run started services, so UpdateService is built from the captured
        // intent and started with start id 1.
        Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
        // The service's result is an activity start, an ACTION_VIEW intent with the APK MIME type.
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void emptyMessageList() throws Exception {
        // Cleared before sign-in, so the home screen never sees any messages.
        TianTaServer.state.messages.clear();
        MainActivity main = home("admin");
        click(main, R.id.layMsg);
        // Opening the message tab colours its label blue.
        assertEquals(main.getResources().getColor(R.color.blue), ((TextView) main.findViewById(R.id.tvMsg)).getCurrentTextColor());
        ListView list = main.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        // An empty list is not an error, so the error view stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tvErr).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // With no messages, the news line stays empty even after its 5 s interval.
        assertEquals("", text(main, R.id.tvNews));

        // swiping to the report tab marks it
        ((ViewPager) main.findViewById(R.id.id_viewpager)).setCurrentItem(1);
        // Changing the pager's page marks the report tab blue and returns the message tab to
        // nav_black.
        assertEquals(main.getResources().getColor(R.color.blue), ((TextView) main.findViewById(R.id.tvReport)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.nav_black), ((TextView) main.findViewById(R.id.tvMsg)).getCurrentTextColor());
    }

    /** 25 messages: three pages on the message tab */
    private static void moreMessages() {
        // Only adds while fewer than 25 exist, so calling it again does nothing once the list is
        // full. Ids and titles are "m" followed by the index.
        List<TianTaServer.Message> messages = TianTaServer.state.messages;
        while (messages.size() < 25) {
            TianTaServer.Message m = new TianTaServer.Message();
            m.id = m.title = "m" + messages.size();
            m.from = m.readNumber = m.picurl = m.content = "";
            messages.add(m);
        }
    }

    @Test
    public void failedMessagePageIsLoadedAgainAndALeftTabDoesNotCrash() throws Exception {
        moreMessages();
        MainActivity main = home("admin");
        click(main, R.id.layMsg);
        ListView list = main.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        // The first title is kept to prove later that a return to the tab starts again from page
        // 1.
        String first = ((Msg) list.getAdapter().getItem(0)).getTitle();
        // 第 2 页失败：上拉结束，再拉仍是第 2 页
        TianTaServer.stop();
        View spring = pullUp(main);
        // Reads the spring view's private busy field and waits until the failed pull-up has ended.
        idleUntil(() -> !(Boolean) ReflectionHelpers.getField(spring, "busy"));
        AppTestSupport.startServer();
        moreMessages();
        pullUp(main);
        idleUntil(() -> list.getAdapter().getCount() > 10);
        // 20 rows are pages 1 and 2 of 10 each, so the failed page 2 was asked for again.
        assertEquals(20, list.getAdapter().getCount());

        // 失败的回答到时已离开消息页
        TianTaServer.stop();
        pullUp(main);
        // Leaves for the main tab while the failing pull-up is still pending.
        main.findViewById(R.id.layMain).performClick();
        long end = System.currentTimeMillis() + 500;
        // Idles for half a second of real time, so the failure answer arrives after the message
        // tab was left.
        idleUntil(() -> System.currentTimeMillis() > end);
        // 回到消息页：从第 1 页起
        AppTestSupport.startServer();
        click(main, R.id.layMsg);
        ListView again = main.findViewById(R.id.list_view);
        idleUntil(() -> again.getAdapter() != null);
        // Back on the message tab the list starts again from page 1 with the same first title.
        assertEquals(first, ((Msg) again.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aPullUpAfterAFailedFirstPageShowsItsMessages() throws Exception {
        MainActivity main = home("admin");
        TianTaServer.stop();
        click(main, R.id.layMsg);
        // The failed first page shows the error view.
        idleUntil(() -> main.findViewById(R.id.tvErr).getVisibility() == View.VISIBLE);
        AppTestSupport.startServer();
        moreMessages();
        pullUp(main);
        ListView list = main.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        // The pull-up after that failure shows the first page of 10 messages.
        assertEquals(10, list.getAdapter().getCount());
    }
}
