/*
 * Robolectric tests of ticket checking (核销): the manager signs in, taps home 核销, binds the check
 * account "ticket", opens the check centre and scans a ticket's QR code. The helpers chain
 * center() → bind() → homeHx(). check() builds the scanner screen, feeds its camera a synthetic
 * preview frame, hands the scanner's result back to the check screen and returns the result
 * dialog. The tests share the server's ticket state, which TianTaServer.state exposes and is
 * checked through check_sum, and the "bind_user" preference, which setUp clears. They also share
 * the shadow application's queue of started activities, which next(Class) pops and checks. Further
 * tests cover a refused bind, a failed request, a code checked once too often, the statistics row
 * and unbinding.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.signIn;
import static com.m709459867.vnf.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.cancel.CancelBindActivity;
import com.m709459867.vnf.activity.cancel.CancelCenterActivity;
import com.m709459867.vnf.activity.cancel.CancelCenterNextActivity;
import com.m709459867.vnf.activity.cancel.CancelCenterStatActivity;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.view.dialog.CommonDialog;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;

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

/** Ticket verification 核销 */
@RunWith(RobolectricTestRunner.class)
public class TicketJobTest {

    /**
     * The Robolectric application, used for preferences and for the queue of started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The camera permission lets the scanner screen open its camera; storage access is granted
        // as well.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With no bound account, home 核销 always leads to the binding screen first.
        new SharedPreferenceHelper(app).setObj("bind_user", null);
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        TianTaServer.stop();
    }

    /**
     * Fails with a NullPointerException if no activity was started, and with an assertion if
     * another class was started.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** signs in as the manager and taps home 核销 */
    private void homeHx() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, signIn("admin", "123456")).setup().get();
        // Drops any activities started during sign-in, so the next intent read is the one opened
        // by the 核销 tap.
        shadowOf(app).clearNextStartedActivities();
        click(home, R.id.layPrint);
    }

    /** home 核销 → binding; binds with the given password and waits for the answer */
    private CancelBindActivity bind(String pwd) throws Exception {
        homeHx();
        // Without a bound account the 核销 tap opens the binding screen.
        CancelBindActivity bind = Robolectric.buildActivity(CancelBindActivity.class, next(CancelBindActivity.class)).setup().get();
        type(bind, R.id.etUserName, "ticket");
        type(bind, R.id.etPwd, pwd);
        // Resetting means the wait below ends on the bind answer's toast, not on a toast left from
        // sign-in.
        ShadowToast.reset();
        click(bind, R.id.btnBind);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return bind;
    }

    private CancelCenterActivity center() throws Exception {
        // A correct password binds the account and opens the check centre.
        bind("123456");
        return Robolectric.buildActivity(CancelCenterActivity.class, next(CancelCenterActivity.class)).setup().get();
    }

    /** 核销 → the goods' button → the scanner sees the code's QR → the answer's dialog */
    private Dialog check(CancelCenterNextActivity hx, int row, String code) throws Exception {
        ListView list = hx.findViewById(R.id.list_view);
        // The adapter appears only once the goods list has loaded.
        idleUntil(() -> list.getAdapter() != null);
        // getView builds the row's view directly, so its button can be clicked without laying out
        // the list.
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(R.id.btnHx).performClick();
        // The button opens the scanner with a hint that must be the check screen's scan_text_hx
        // string.
        Intent scan = next(CaptureActivity.class);
        assertEquals(hx.getString(R.string.scan_text_hx), scan.getStringExtra("com.captureActivity.hint"));
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // The scanner's camera is a private field, read by reflection so the shadow can deliver a
        // preview frame as if the camera had taken it.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        shadowOf(camera).invokePreviewCallback(qrFrame(code));
        // A decoded code finishes the scanner with its result.
        assertTrue(capture.isFinishing());
        // Recording the current dialog lets the wait below tell a new dialog from an old one.
        Dialog before = ShadowDialog.getLatestDialog();
        // Robolectric does not route results between activities built separately, so the scanner's
        // result is handed to the check screen by hand.
        shadowOf(hx).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The wait ends only on a new CommonDialog that is showing; a new dialog of any other type
        // does not end it.
        idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CommonDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** a 640x480 NV21 preview frame showing the code as a QR */
    private static byte[] qrFrame(String code) throws Exception {
        // The code is drawn as a 300x300 matrix of dark and light pixels.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
        // An NV21 frame holds a full 640x480 luminance plane (307200 bytes) followed by chroma at
        // half that size (153600 bytes), 460800 bytes in all; only the luminance plane is written,
        // and the chroma bytes stay 0.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                // The offsets centre the code: (640 - 300) / 2 = 170 and (480 - 300) / 2 = 90, so
                // frame pixel (170, 90) is code pixel (0, 0).
                int qx = x - 170, qy = y - 90;
                boolean dark = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && qr.get(qx, qy);
                // Dark code pixels become 0 and every other pixel 255, so the code sits on a white
                // field.
                frame[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /**
     * Collects each TextView's text depth-first, one per line; buttons are TextViews, so their
     * labels are included, and other views add nothing.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /**
     * The main looper is idled after the click, so what the click posts has run before the test
     * goes on; a label that is not found is ignored.
     */
    private static void clickText(Dialog dialog, String label) {
        clickText(dialog.getWindow().getDecorView(), label);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the first TextView, depth-first, whose text equals the label exactly. performClick
     * gives false when no listener is set, so the search then goes on to later matches.
     */
    private static boolean clickText(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** the statistics' row of a goods: name, can-use, checked */
    private static String statRow(CancelCenterStatActivity stat, int row) throws Exception {
        ListView list = stat.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row's texts are joined by spaces and trimmed: "成人票\n1\n2\n" becomes "成人票 1 2".
        return texts(list.getAdapter().getView(row, null, list)).replace('\n', ' ').trim();
    }

    @Test
    public void bindCheckATicketAndSeeItCounted() throws Exception {
        CancelCenterActivity center = center();
        // The bind toast is still the latest one when the centre shows the bound account's number
        // and name.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("核销账号：ticket", text(center, R.id.tvAccount));
        assertEquals("核销姓名：西湖景区检票员", text(center, R.id.tvName));

        click(center, R.id.layHx);
        CancelCenterNextActivity hx = Robolectric.buildActivity(CancelCenterNextActivity.class,
                next(CancelCenterNextActivity.class)).setup().get();
        // Row 0's goods is checked with the code TK880001.
        Dialog ok = check(hx, 0, "TK880001");
        String shown = texts(ok.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("核销成功\n票种名称：成人票\n核销张数：1\n实名姓名：赵六"));
        assertTrue(shown, shown.contains("核销码：TK880001\n剩余票数：1\n有效期："));
        // The server counted the check on its first ticket.
        assertEquals(1, TianTaServer.state.tickets.get(0).check_sum);

        // The success dialog's 核销统计 button opens the statistics screen.
        clickText(ok, "核销统计");
        CancelCenterStatActivity stat = Robolectric.buildActivity(CancelCenterStatActivity.class,
                next(CancelCenterStatActivity.class)).setup().get();
        // 成人票: TK880001's one left, and today's two checks (the seed's TK880002 and this one)
        assertEquals("成人票 1 2", statRow(stat, 0));
    }

    @Test
    public void aWrongPasswordDoesNotBind() throws Exception {
        // Binding with a wrong password is refused by the server.
        CancelBindActivity bind = bind("654321");
        assertEquals("绑定失败，请检查账号或密码", ShadowToast.getTextOfLatestToast());
        assertTrue(!bind.isFinishing());
        assertNull(new SharedPreferenceHelper(app).getObj("bind_user"));
        // A refused bind stores no account and opens nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a failed request hides the loading too
        TianTaServer.stop();
        ShadowToast.reset();
        click(bind, R.id.btnBind);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCodeCheckedTwiceFailsWithTheServersMessage() throws Exception {
        click(center(), R.id.layHx);
        CancelCenterNextActivity hx = Robolectric.buildActivity(CancelCenterNextActivity.class,
                next(CancelCenterNextActivity.class)).setup().get();
        // The code passes twice: after the first check one ticket is left, after the second none;
        // each time the 继续核销 button closes the dialog.
        for (int i = 0; i < 2; i++) {
            clickText(check(hx, 0, "TK880001"), "继续核销");
        }
        Dialog failed = check(hx, 0, "TK880001");
        // The failure dialog shows its title, the server's message and only the 继续核销 button.
        assertEquals("核销失败\n该票已核销完毕\n继续核销\n", texts(failed.getWindow().getDecorView()));
        clickText(failed, "继续核销");
        // Continuing from the failure opens the scanner again.
        next(CaptureActivity.class);
        // The refused third check is not counted, so check_sum stays at 2.
        assertEquals(2, TianTaServer.state.tickets.get(0).check_sum);
    }

    @Test
    public void unbindingReturnsToTheBinding() throws Exception {
        CancelCenterActivity center = center();
        // The back icon on the centre unbinds: it clears "bind_user", opens the binding screen and
        // finishes the centre.
        click(center, R.id.ivPre);
        assertNull(new SharedPreferenceHelper(app).getObj("bind_user"));
        next(CancelBindActivity.class);
        assertTrue(center.isFinishing());

        // home 核销 now opens the binding again
        homeHx();
        next(CancelBindActivity.class);
    }
}
