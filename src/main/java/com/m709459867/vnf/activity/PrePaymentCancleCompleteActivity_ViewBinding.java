/*
 * Connects PrePaymentCancleCompleteActivity to its layout. The constructor looks up each view in
 * source, stores it in the activity's field, and attaches debounced click listeners that call
 * back() on the back icon and next() on the save button. unbind() undoes all of this and may run
 * only once.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class PrePaymentCancleCompleteActivity_ViewBinding<T extends PrePaymentCancleCompleteActivity>
        implements Unbinder {
    protected T target;

    /**
     * The two clickable views are also held here so unbind can remove their listeners after the
     * activity fields are cleared.
     */
    private View ivBackView;

    private View tvSaveView;

    public PrePaymentCancleCompleteActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming the quoted field and method when the id is
        // missing from the layout, so every bound id must exist.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tvOrder, "field 'tvOrder'", TextView.class);
        target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tvPayTime, "field 'tvPayTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'next'");
        target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", PressTextView.class);
        tvSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws because target was set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.ivBack = null;
        target.tvMoney = null;
        target.tvOrder = null;
        target.tvPayTime = null;
        target.tvSave = null;
        target.etPwd = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSaveView.setOnClickListener(null);
        tvSaveView = null;

        this.target = null;
    }
}
