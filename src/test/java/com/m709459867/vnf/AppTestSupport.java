package com.m709459867.vnf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.m709459867.vnf.activity.LoginActivity;
import com.m709459867.vnf.activity.MainActivity;
import com.m709459867.vnf.server.TianTaServer;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the server replacement, a click, waiting for TianTaManager's callback, signing in. */
public class AppTestSupport {

    public static void startServer() throws Exception {
        TianTaServer.start();
    }

    /** idles the main looper until done holds (TianTaManager answers from a background thread) */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // A 10-second deadline with 10 ms sleeps allows about 1000 rounds.
        long deadline = System.currentTimeMillis() + 10_000;
        // The do-while idles and checks at least once. Callbacks posted from the background thread
        // run before each check.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError("timed out");
    }

    /** clicks a view and idles the main looper (ButterKnife's debouncing needs it) */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** signs in through LoginActivity and returns the MainActivity intent it starts */
    public static Intent signIn(String account, String pwd) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, account);
        type(login, R.id.etPwd, pwd);
        click(login, R.id.login_button);
        // Login finishes only after the server has answered and the next screen has been started.
        idleUntil(() -> login.isFinishing());
        Intent next;
        // This skips any other started activities until MainActivity. The loop has no body on
        // purpose. It returns null if MainActivity was never started.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        return next;
    }

    /** scrolls a list screen to its last row and pulls its SpringView up for the next page; returns the SpringView */
    public static View pullUp(Activity screen) {
        ListView list = screen.findViewById(R.id.list_view);
        // The pull-up is dispatched only once the list sits at its last row.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View spring = screen.findViewById(R.id.svList);
        // Down at y=400, a move to y=100 within 50 ms, then up: a 300-pixel upward drag.
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 100, 0));
        return spring;
    }
}
