/*
 * Connects CancelCenterNextActivity to its layout. It binds the back button with a debounced call
 * to back, the account and name labels, and the ListView whose id is list_view. unbind clears
 * these fields, detaches the back listener, and throws if it is called a second time.
 */
package com.m709459867.vnf.activity.cancel;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class CancelCenterNextActivity_ViewBinding<T extends CancelCenterNextActivity> implements Unbinder {
    protected T target;
    /**
     * The back button is the only clickable view here, so it is the only listener unbind has to
     * remove.
     */
    private View ivBackView;

    public CancelCenterNextActivity_ViewBinding(final T target, View source) {
        this.target = target;
        View view;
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
        // The field name listView differs from the layout id list_view, and the lookup uses the
        // id.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Repeated unbinding fails here instead of on the ivBackView reference already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvAccount = null;
        target.tvName = null;
        target.listView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;

        // Dropping the target last lets the guard above catch any later call.
        this.target = null;
    }
}
