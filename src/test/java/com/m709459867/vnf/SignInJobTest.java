/*
 * Robolectric tests that drive the sign-in screen against the local server that setUp starts and
 * tearDown stops. They check the first-run privacy policy, refusals of bad input, the remembered
 * password, the password eye and the two links, and sign-out by a double back press on the main
 * screen. The tests share the shadow application's queue of started activities, which next() pops,
 * and the stored "login_user" and "login_user_name" preferences. They also share the static
 * JPushInterface.alias, which the stub sets on sign-in and clears on sign-out. The first start()
 * in a test queues the privacy policy, so a test that reads later intents must pop it first.
 */
package com.m709459867.vnf;

import static com.m709459867.vnf.AppTestSupport.click;
import static com.m709459867.vnf.AppTestSupport.idleUntil;
import static com.m709459867.vnf.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.m709459867.vnf.activity.LicenseActivity;
import com.m709459867.vnf.activity.LoginActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.activity.PrivacyActivity;
import com.m709459867.vnf.server.TianTaServer;
import com.m709459867.vnf.util.SharedPreferenceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign in and out, first-run consent */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    /**
     * Gives the package manager for the launch intent, the shared preferences and the shadow that
     * records started activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage access is granted up front, so the activities run as if the user had already
        // allowed it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The alias is a static field, so it is reset here and the alias assertions see only what
        // this test's sign-in or sign-out set.
        JPushInterface.alias = null;
        // The app's requests go to this server: a wrong password is refused by it, and stopping it
        // makes requests fail.
        AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server from setUp, so the next test begins with the server it starts itself.
        TianTaServer.stop();
    }

    /**
     * Starts the login screen through the package's launch intent, as the launcher would, and
     * setup() runs it through create, start and resume.
     */
    private LoginActivity start() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    /**
     * Gives null once the queue is empty, so assertNull(next()) proves that nothing else was
     * launched.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Only fills in both fields and taps login; callers wait for the answer themselves with
     * idleUntil.
     */
    private LoginActivity signIn(String account, String pwd) {
        LoginActivity login = start();
        type(login, R.id.etUserName, account);
        type(login, R.id.etPwd, pwd);
        click(login, R.id.login_button);
        return login;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void managerSignsInAndSeesTheHomeTab() throws Exception {
        LoginActivity login = signIn("admin", "123456");
        // After a successful answer the login screen finishes itself once it has started the main
        // screen.
        idleUntil(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Signing in registers a push alias, which the stub keeps in its static field.
        assertEquals("1001_admin", JPushInterface.alias);

        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The manager's main screen pages through four tabs.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.id_viewpager)).getAdapter().getCount());
        assertEquals("王甜，登录中", text(home, R.id.tvLoginUser));
        assertEquals("甜塔美食", text(home, R.id.tvCompanyName));
        // Today's income shows "0.00" until the server's figures arrive, so the wait ends at the
        // first other value.
        idleUntil(() -> !text(home, R.id.tvIncomeToday).equals("0.00"));
        assertEquals(HomeJobTest.today(null, null), text(home, R.id.tvIncomeToday));
    }

    @Test
    public void firstStartShowsThePrivacyPolicyOnce() {
        // This test's first start queues the privacy policy rather than leaving the queue empty.
        start();
        Intent privacy = next();
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        Activity policy = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        click(policy, R.id.btnClose);
        // Closing the policy finishes its screen.
        assertTrue(policy.isFinishing());

        // A second start queues nothing, so the fact that the policy was shown outlives the first
        // login screen.
        start();
        assertNull(next());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        // The toast is read right after the click without waiting, so empty fields are refused
        // before any request is made.
        LoginActivity login = signIn("admin", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etUserName, "");
        type(login, R.id.etPwd, "123456");
        // Resetting means the next assertion can only pass on a new toast, not on the identical
        // one above.
        ShadowToast.reset();
        click(login, R.id.login_button);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        type(login, R.id.etUserName, "admin");
        type(login, R.id.etPwd, "654321");
        ShadowToast.reset();
        click(login, R.id.login_button);
        // A wrong password needs the server's answer, so the test waits for the toast to appear.
        idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A refused sign-in stores no user.
        assertNull(new SharedPreferenceHelper(app).getObj("login_user"));
        next(); // the privacy policy of the first start
        // Past the policy nothing was launched, so the main screen was never opened.
        assertNull(next());
    }

    @Test
    public void rememberedPasswordIsKeptUntilUnticked() throws Exception {
        LoginActivity login = signIn("clerk", "123456");
        // The remember-password box starts ticked, so this sign-in keeps both fields for the next
        // start.
        idleUntil(login::isFinishing);

        LoginActivity again = start();
        // The next start refills the name and the password.
        assertEquals("clerk", text(again, R.id.etUserName));
        assertEquals("123456", text(again, R.id.etPwd));
        // Unticking shows the ic_check icon and empties the password field at once.
        click(again, R.id.layRemember);
        assertEquals(R.mipmap.ic_check, shadowOf(((ImageView) again.findViewById(R.id.ivRememberPwd)).getDrawable()).getCreatedFromResId());
        assertEquals("", text(again, R.id.etPwd));

        // After unticking, only the account name is refilled.
        LoginActivity third = start();
        assertEquals("clerk", text(third, R.id.etUserName));
        assertEquals("", text(third, R.id.etPwd));
    }

    @Test
    public void eyeTogglesThePasswordAndLinksOpenTheirScreens() {
        LoginActivity login = start();
        // Pops the first-start policy, so later next() calls see only the intents opened by the
        // links.
        next();
        EditText pwd = login.findViewById(R.id.etPwd);
        ImageView eye = login.findViewById(R.id.ivShowPwd);
        // The first tap shows the password: the input type becomes the visible-password variation
        // and the icon becomes ic_s_pwd.
        click(login, R.id.ivShowPwd);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, pwd.getInputType());
        assertEquals(R.mipmap.ic_s_pwd, shadowOf(eye.getDrawable()).getCreatedFromResId());
        // The second tap hides it again as text plus the password variation, with the ic_close_pwd
        // icon.
        click(login, R.id.ivShowPwd);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, pwd.getInputType());
        assertEquals(R.mipmap.ic_close_pwd, shadowOf(eye.getDrawable()).getCreatedFromResId());

        // Each link starts its own screen; next() checks them in the order they were tapped.
        click(login, R.id.tvOpenProtocol);
        assertEquals(LicenseActivity.class.getName(), next().getComponent().getClassName());
        click(login, R.id.tvOpenPrivacy);
        assertEquals(PrivacyActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void doubleBackOnMainClearsTheStoredUser() throws Exception {
        // Gives the intent for the main screen of a manager who has already signed in.
        Intent main = AppTestSupport.signIn("admin", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(app);

        // The first back press only warns; the stored user is kept.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出甜塔智付", ShadowToast.getTextOfLatestToast());
        assertNotNull(prefs.getObj("login_user"));
        // the second press posts finish() and System.exit(0) 500 ms later: the looper is not idled past it
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The second press signs out: it clears the stored user and the push alias but keeps
        // "login_user_name".
        assertNull(prefs.getObj("login_user"));
        assertNull(JPushInterface.alias);
        assertEquals("admin", prefs.getValue("login_user_name"));
    }
}
