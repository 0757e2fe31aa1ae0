/*
 * Runs the app once for manual inspection instead of as an assertion. It starts TianTaServer and
 * resolves the launcher activity from the package's launch intent. It then builds that activity
 * through create, start and resume, prints every visible text of its window, and stops the server.
 */
package com.m709459867.vnf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m709459867.vnf.server.TianTaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app (not a test: the normal run skips it; the README's start command runs it): the TianTa server
 * replacement, then the manifest's launcher activity under Robolectric, and prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        TianTaServer.start();
        System.out.println("TianTa server replacement at " + com.m709459867.vnf.constant.AppConstant.SERVER_URL);
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // and the next line would then throw a NullPointerException.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("== " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView());
        TianTaServer.stop();
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE stops the descent, so GONE or
     * INVISIBLE parents hide their whole subtree. An empty text falls back to the hint.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
