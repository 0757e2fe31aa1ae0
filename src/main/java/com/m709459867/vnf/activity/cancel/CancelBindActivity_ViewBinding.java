/*
 * Connects CancelBindActivity to its layout. The constructor finds required views by id, stores
 * them in the activity's package-private fields, and attaches debounced click listeners that call
 * back, bind and selectUser. unbind undoes this: it clears the fields, detaches the listeners,
 * then drops the target, so a second call fails.
 */
package com.m709459867.vnf.activity.cancel;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class CancelBindActivity_ViewBinding<T extends CancelBindActivity> implements Unbinder {
    protected T target;
    /**
     * These three views are kept only so unbind can detach their listeners. The ivSelect view has
     * a listener but no field on the activity.
     */
    private View ivBackView;
    private View btnBindView;
    private View ivSelectView;

    public CancelBindActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws if the id is not in the inflated layout, and the description
        // string is used in that error message.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not call
        // back twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btnBind, "field 'btnBind' and method 'bind'");
        target.btnBind = Utils.castView(view, R.id.btnBind, "field 'btnBind'", PressTextView.class);
        btnBindView = view;
        // The same debouncing stops a fast double tap from starting two bind requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bind();
            }
        });
        // This is a method-only binding, so the image is clickable but the activity has no field
        // for it.
        view = Utils.findRequiredView(source, R.id.ivSelect, "method 'selectUser'");
        ivSelectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectUser();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, which would otherwise dereference the views already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.etUserName = null;
        target.etPwd = null;
        target.btnBind = null;

        // Removing the listeners drops the anonymous classes' references to target, so views that
        // outlive the activity do not keep it alive.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnBindView.setOnClickListener(null);
        btnBindView = null;
        ivSelectView.setOnClickListener(null);
        ivSelectView = null;

        // The target is cleared last, so any later call hits the guard above.
        this.target = null;
    }
}
