/*
 * Connects CancelCenterActivity to its layout using the same find, cast and assign pattern as the
 * other bindings. It binds seven fields and routes clicks on four views: ivBack to back, ivPre to
 * loginOut, layHx to hx and layTj to tj. layQt is bound as a field only, with no click handler.
 * unbind clears the fields and listeners in reverse and can run only once.
 */
package com.m709459867.vnf.activity.cancel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class CancelCenterActivity_ViewBinding<T extends CancelCenterActivity> implements Unbinder {
    protected T target;
    /**
     * Holds the four clickable views only so unbind can remove their listeners. The views that are
     * not clickable need no entry here.
     */
    private View ivBackView;
    private View ivPreView;
    private View layHxView;
    private View layTjView;

    public CancelCenterActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // Each required lookup throws if its id is not in the inflated layout, so a layout without
        // these views fails during binding rather than later.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        // The ivPre image works as the log-out control, and the debouncing stops a double tap from
        // finishing the activity twice.
        view = Utils.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'loginOut'");
        target.ivPre = Utils.castView(view, R.id.ivPre, "field 'ivPre'", ImageView.class);
        ivPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginOut();
            }
        });
        // Debounced clicks on the layHx row open the verification screen.
        view = Utils.findRequiredView(source, R.id.layHx, "field 'layHx' and method 'hx'");
        target.layHx = Utils.castView(view, R.id.layHx, "field 'layHx'", LinearLayout.class);
        layHxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.hx();
            }
        });
        // Debounced clicks on the layTj row open the statistics screen.
        view = Utils.findRequiredView(source, R.id.layTj, "field 'layTj' and method 'tj'");
        target.layTj = Utils.castView(view, R.id.layTj, "field 'layTj'", LinearLayout.class);
        layTjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tj();
            }
        });
        // layQt is looked up and checked for type but has no click handler.
        target.layQt = Utils.findRequiredViewAsType(source, R.id.layQt, "field 'layQt'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws here instead of failing on the view references already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvAccount = null;
        target.tvName = null;
        target.ivPre = null;
        target.layHx = null;
        target.layTj = null;
        target.layQt = null;

        // Detaching each listener releases its reference to target, so the activity can be
        // collected after destruction.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivPreView.setOnClickListener(null);
        ivPreView = null;
        layHxView.setOnClickListener(null);
        layHxView = null;
        layTjView.setOnClickListener(null);
        layTjView = null;

        // Cleared last, so the null check above detects repeated calls.
        this.target = null;
    }
}
