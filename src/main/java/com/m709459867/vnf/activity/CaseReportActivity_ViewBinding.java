/*
 * Connects CaseReportActivity's view fields to views found by id in source and attaches click
 * handlers for back, the two time pickers, search and print. Views that get handlers are also kept
 * in this object's fields so that unbind can remove their listeners. unbind then clears the
 * activity's view fields and this binder's own references, and it may run only once.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

/**
 * T is the activity or a subclass, so the same binder sets fields inherited from
 * CaseReportActivity.
 */
public class CaseReportActivity_ViewBinding<T extends CaseReportActivity> implements Unbinder {
    protected T target;

    /**
     * Only views that received a click listener are kept here, because unbind needs them to remove
     * those listeners.
     */
    private View ivBackView;
    private View tvSearchStartView;
    private View tvSearchEndView;
    private View tvSearchView;
    private View tvExitView;

    public CaseReportActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from source, so
        // every listed id must exist in the layout.
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener filters repeated rapid clicks before calling doClick, so a
        // fast double tap does not run a handler such as search or print twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearchStart, "field 'tvSearchStart' and method 'showStartCalendar'");
        target.tvSearchStart = Utils.castView(view, R.id.tvSearchStart, "field 'tvSearchStart'", TextView.class);
        tvSearchStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showStartCalendar();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearchEnd, "field 'tvSearchEnd' and method 'showEndCalendar'");
        target.tvSearchEnd = Utils.castView(view, R.id.tvSearchEnd, "field 'tvSearchEnd'", TextView.class);
        tvSearchEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showEndCalendar();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'search'");
        target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
        tvSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.search();
            }
        });
        // Display-only views are bound without listeners, so they are not tracked for unbind.
        target.tvSsje = Utils.findRequiredViewAsType(source, R.id.tvSsje, "field 'tvSsje'", TextView.class);
        target.tvCashCount = Utils.findRequiredViewAsType(source, R.id.tvCashCount, "field 'tvCashCount'", TextView.class);
        target.tvCash = Utils.findRequiredViewAsType(source, R.id.tvCash, "field 'tvCash'", TextView.class);
        target.tvRefundCount = Utils.findRequiredViewAsType(source, R.id.tvRefundCount, "field 'tvRefundCount'", TextView.class);
        target.tvRefund = Utils.findRequiredViewAsType(source, R.id.tvRefund, "field 'tvRefund'", TextView.class);
        target.tvSsTotalCount = Utils.findRequiredViewAsType(source, R.id.tvSsTotalCount, "field 'tvSsTotalCount'", TextView.class);
        target.tvSsTotal = Utils.findRequiredViewAsType(source, R.id.tvSsTotal, "field 'tvSsTotal'", TextView.class);
        // A click on the tvExit view calls print, not finish.
        view = Utils.findRequiredView(source, R.id.tvExit, "field 'tvExit' and method 'print'");
        target.tvExit = Utils.castView(view, R.id.tvExit, "field 'tvExit'", PressTextView.class);
        tvExitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.print();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; a second call throws instead of touching the
        // cleared listener views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.ivBack = null;
        target.tvSearchStart = null;
        target.tvSearchEnd = null;
        target.tvSearch = null;
        target.tvSsje = null;
        target.tvCashCount = null;
        target.tvCash = null;
        target.tvRefundCount = null;
        target.tvRefund = null;
        target.tvSsTotalCount = null;
        target.tvSsTotal = null;
        target.tvExit = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvSearchStartView.setOnClickListener(null);
        tvSearchStartView = null;
        tvSearchEndView.setOnClickListener(null);
        tvSearchEndView = null;
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        tvExitView.setOnClickListener(null);
        tvExitView = null;

        // Clearing target last marks this binder as used, which the check at the top of unbind
        // relies on.
        this.target = null;
    }
}
