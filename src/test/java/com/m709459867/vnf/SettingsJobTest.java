/*
 * Drives the settings reached from the main screen's fourth page: login password change, refund
 * password reset by security question, the fixed collection amount, the receipt setting, the
 * auto-start row and the bank card view. setUp resets the stored preferences these screens read,
 * starts the local TianTaServer and signs in as admin, and tearDown stops the server. Tests walk
 * screens with open, which clicks a row and builds the activity that click started, and check
 * results in toasts, in stored preferences and in the server's state.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.signIn;
import static com.m709459867.vnf.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.m709459867.vnf.activity.LoginActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.PaymentActivity;
import com.m709459867.vnf.activity.PaymentDetailActivity;
import com.m709459867.vnf.activity.ScanPayActivity;
import com.m709459867.vnf.activity.SettingActivity;
import com.m709459867.vnf.activity.setting.ForgotRefundPwdSettingActivity;
import com.m709459867.vnf.activity.setting.LoginPwdSettingActivity;
import com.m709459867.vnf.activity.setting.MyCardActivity;
import com.m709459867.vnf.activity.setting.NotifiSettingActivity;
import com.m709459867.vnf.activity.setting.PayQuotaActivity;
import com.m709459867.vnf.activity.setting.PwdSettingActivity;
import com.m709459867.vnf.activity.setting.ReceiptSettingActivity;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings, passwords, account and support */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private Application app;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage permissions granted up front so screens that ask for them do not stop at a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(app);
        // Preferences outlive a test, so each one starts with no fixed amount and the receipt
        // setting at 0, under which the used-money records are hidden.
        prefs.setValue(PayQuotaActivity.KEY_PAY_QUOTA, "");
        prefs.setIntValue(ReceiptSettingActivity.KEY_RECEIPT_SETTING, 0);
        AppTestSupport.startServer();
        home = Robolectric.buildActivity(MainActivity.class, signIn("admin", "123456")).setup().get();
        // Drops activities started while MainActivity set up, so open reads only the intent from
        // its own click.
        shadowOf(app).clearNextStartedActivities();
        ((ViewPager) home.findViewById(R.id.id_viewpager)).setCurrentItem(3);
        // Idles so the page change settles before tests click rows on that page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        TianTaServer.stop();
    }

    /** taps a view of the screen and builds the activity it starts */
    private <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails fast if the click started a different screen than expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String toastAfter(Activity activity, int id) {
        // Resets first so a toast from an earlier step is not returned; if the click shows none,
        // the result is null.
        ShadowToast.reset();
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private static void toggle(SwitchButton sb) {
        sb.toggle();
        // Advances the main looper one second so work the switch posts with a delay runs before
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    private static void fill(Activity activity, String old, String pwd, String again) {
        type(activity, R.id.etOldPwd, old);
        type(activity, R.id.etNewPwd, pwd);
        type(activity, R.id.etReNewPwd, again);
    }

    @Test
    public void changeTheLoginPasswordAndSignInWithTheNewOne() throws Exception {
        PwdSettingActivity pwd = open(home, R.id.layPwd, PwdSettingActivity.class);
        LoginPwdSettingActivity change = open(pwd, R.id.lay1, LoginPwdSettingActivity.class);
        assertEquals("admin", ((TextView) change.findViewById(R.id.tvUserName)).getText().toString());
        fill(change, "123456", "654321", "654321");
        ShadowToast.reset();
        click(change, R.id.tvSave);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // A successful change signs the user out: the login screen starts and both the remembered
        // user and password are cleared.
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, new SharedPreferenceHelper(app).getObj("login_user"));
        assertEquals("", new SharedPreferenceHelper(app).getValue("login_user_pwd"));

        // Signing in again with the new password must work, and the server stores it.
        assertNotNull(signIn("admin", "654321"));
        assertEquals("654321", TianTaServer.state.users.get(0).pwd);
    }

    @Test
    public void theLoginPasswordChecksInOrder() throws Exception {
        LoginPwdSettingActivity change = open(open(home, R.id.layPwd, PwdSettingActivity.class), R.id.lay1,
                LoginPwdSettingActivity.class);
        // Each row: old, new, repeated password and the expected toast. Only one rule fails per
        // row, in the order the screen checks them; e.g. "65432" has five characters and fails the
        // six-character minimum.
        String[][] cases = {
                {"", "654321", "654321", "请输入旧的登录密码"},
                {"111111", "654321", "654321", "旧的登录密码错误，请重新输入"},
                {"123456", "", "654321", "请输入新登录密码"},
                {"123456", "654321", "", "请再次输入新登录密码"},
                {"123456", "654321", "654322", "请输入两次相同的新登录密码"},
                {"123456", "123456", "123456", "新旧密码不能相同"},
                {"123456", "65432", "65432", "新登录密码至少六位"},
        };
        for (String[] c : cases) {
            fill(change, c[0], c[1], c[2]);
            // No idle follows the click, so each message, including a wrong old password, must
            // come from a local check against the password remembered at sign-in.
            assertEquals(c[3], toastAfter(change, R.id.tvSave));
        }
        // Every row is refused, so the server password stays unchanged.
        assertEquals("123456", TianTaServer.state.users.get(0).pwd);
    }

    @Test
    public void withNoRememberedPasswordTheServerChecksTheOldOne() throws Exception {
        // With no remembered password the old one can't be checked locally and goes to the server.
        new SharedPreferenceHelper(app).clearByKey("login_user_pwd"); // 记住密码 unticked
        LoginPwdSettingActivity change = open(open(home, R.id.layPwd, PwdSettingActivity.class), R.id.lay1,
                LoginPwdSettingActivity.class);
        // Rows run in order on the same screen: the wrong old password is refused by the server
        // with the generic error and the password stays 123456, so the second row can still use
        // 123456 and succeeds.
        String[][] cases = {{"111111", "加载失败，请重试", "123456"}, {"123456", "密码修改成功，请重新登录", "654321"}};
        for (String[] c : cases) {
            fill(change, c[0], "654321", "654321");
            ShadowToast.reset();
            click(change, R.id.tvSave);
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertEquals(c[2], TianTaServer.state.users.get(0).pwd);
        }
    }

    @Test
    public void aForgottenRefundPasswordIsSetByTheAnswer() throws Exception {
        ForgotRefundPwdSettingActivity forgot = open(open(home, R.id.layPwd, PwdSettingActivity.class), R.id.lay3,
                ForgotRefundPwdSettingActivity.class);
        TextView question = forgot.findViewById(R.id.etPwdQus);
        // The security question is loaded from the server, so the test waits for it.
        idleUntil(() -> question.getText().length() > 0);
        assertEquals("您母亲的姓名？", question.getText().toString());
        type(forgot, R.id.etNewPwd, "666666");
        type(forgot, R.id.etReNewPwd, "666666");

        // A wrong answer leaves the server's refund password at 888888.
        type(forgot, R.id.etPwdAnswer, "王梅");
        ShadowToast.reset();
        click(forgot, R.id.tvSave);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密保答案错误", ShadowToast.getTextOfLatestToast());
        assertEquals("888888", TianTaServer.state.merchant.refund_pwd);

        // The right answer sets the refund password to 666666 and closes the screen.
        type(forgot, R.id.etPwdAnswer, "李梅");
        ShadowToast.reset();
        click(forgot, R.id.tvSave);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("退款密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
        assertEquals("666666", TianTaServer.state.merchant.refund_pwd);
    }

    @Test
    public void theFixedAmountIsSavedRefusedAndCleared() throws Exception {
        SettingActivity setting = open(home, R.id.laySetting, SettingActivity.class);
        PayQuotaActivity quota = open(setting, R.id.lay1, PayQuotaActivity.class);
        SwitchButton sb = quota.findViewById(R.id.switchButton5);

        ShadowToast.reset();
        // Switching on with no amount is refused and the switch goes back off.
        toggle(sb);
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        assertFalse(sb.isChecked());

        type(quota, R.id.etMoney, "25.5");
        ShadowToast.reset();
        toggle(sb);
        assertEquals("定额收款金额已保存", ShadowToast.getTextOfLatestToast());
        // The saved fixed amount is prefilled on the scan-pay screen with a ￥ sign.
        ScanPayActivity pay = open(home, R.id.ivScan, ScanPayActivity.class);
        assertEquals("￥25.5", ((TextView) pay.findViewById(R.id.editText1)).getText().toString());

        // Switching off clears the stored amount to an empty string and the scan-pay screen opens
        // blank.
        toggle(sb);
        assertEquals("", new SharedPreferenceHelper(app).getValue(PayQuotaActivity.KEY_PAY_QUOTA));
        pay = open(home, R.id.ivScan, ScanPayActivity.class);
        assertEquals("", ((TextView) pay.findViewById(R.id.editText1)).getText().toString());
    }

    /** the first bill's detail, opened from the bill list */
    private View usedMoneyRecords() throws Exception {
        PaymentActivity bills = open(home, R.id.ivPayment, PaymentActivity.class);
        ListView list = bills.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Clicks row 0 with no row view, which still starts the detail screen for that bill.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PaymentDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PaymentDetailActivity.class, intent).setup().get().findViewById(R.id.layRecord);
    }

    @Test
    public void theReceiptSwitchShowsOrHidesTheUsedMoneyRecords() throws Exception {
        // With the receipt setting at 0 from setUp, the records section is hidden.
        assertEquals(View.GONE, usedMoneyRecords().getVisibility());
        ReceiptSettingActivity receipt = open(open(home, R.id.laySetting, SettingActivity.class), R.id.lay4,
                ReceiptSettingActivity.class);
        SwitchButton sb = receipt.findViewById(R.id.switchButton5);
        toggle(sb);
        assertEquals(View.VISIBLE, usedMoneyRecords().getVisibility());
        // reopened, the switch shows the saved setting
        sb = open(open(home, R.id.laySetting, SettingActivity.class), R.id.lay4, ReceiptSettingActivity.class)
                .findViewById(R.id.switchButton5);
        // A reopened screen reads the saved value, so the switch shows on.
        assertTrue(sb.isChecked());
        toggle(sb);
        assertEquals(View.GONE, usedMoneyRecords().getVisibility());
    }

    @Test
    public void theAutoStartRowOfAPhoneWithoutThatSettingsScreenDoesNotCrash() {
        NotifiSettingActivity notifi = open(open(home, R.id.laySetting, SettingActivity.class), R.id.lay3,
                NotifiSettingActivity.class);
        // From here on, starting an activity that no installed app handles throws, as on a phone
        // without that settings screen.
        shadowOf(app).checkActivities(true);
        click(notifi, R.id.lay4);
        // The click must be handled without crashing or closing the screen.
        assertFalse(notifi.isFinishing());
    }

    @Test
    public void myCardShowsTheServersCard() throws Exception {
        MyCardActivity card = open(home, R.id.layMyCard, MyCardActivity.class);
        TextView tvCard = card.findViewById(R.id.tvCard);
        // The card number is loaded from the server, so the test waits for it before checking.
        idleUntil(() -> tvCard.getText().length() > 0);
        assertEquals("6222 0212 0001 2345", tvCard.getText().toString());
        assertEquals("中国工商银行", ((TextView) card.findViewById(R.id.tvCardBank)).getText().toString());
    }
}
