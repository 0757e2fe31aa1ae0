/*
 * Connects PrePaymentListActivity's view fields and click handlers to its inflated layout, in the
 * form ButterKnife generates. The constructor looks up each required view by id and casts it into
 * the matching target field. For six of the views it also attaches a debounced click listener that
 * calls back, search, today, yesterday or tomorrow; ivCal and tvToday both call today. Those six
 * views are kept in fields, so unbind can remove their listeners after nulling every target field.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class PrePaymentListActivity_ViewBinding<T extends PrePaymentListActivity> implements Unbinder {
    /**
     * The activity whose fields are filled; it is null after unbind, which is how a repeated
     * unbind is detected.
     */
    protected T target;

    /**
     * Each of these fields holds one view that received a click listener, so unbind can detach it
     * without looking the view up again.
     */
    private View view2131230904;
    private View view2131230932;
    private View view2131230906;
    private View view2131231302;
    private View view2131231271;
    private View view2131231272;

    /**
     * Each findRequiredView call fails with its description text if the id is missing from source,
     * so a layout lacking any of these views stops binding at that point.
     */
    public PrePaymentListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
        target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
        view2131230904 = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
        // the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'search'");
        target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", PressImageView.class);
        view2131230932 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.search();
            }
        });
        // ivCal and tvToday share the today handler, so both open the date picker.
        view = Utils.findRequiredView(source, R.id.ivCal, "field 'ivCal' and method 'today'");
        target.ivCal = Utils.castView(view, R.id.ivCal, "field 'ivCal'", PressImageView.class);
        view2131230906 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.today();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvYesterday, "field 'tvYesterday' and method 'yesterday'");
        target.tvYesterday = Utils.castView(view, R.id.tvYesterday, "field 'tvYesterday'", TextView.class);
        view2131231302 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.yesterday();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'today'");
        target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
        view2131231271 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.today();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTomorrow, "field 'tvTomorrow' and method 'tomorrow'");
        target.tvTomorrow = Utils.castView(view, R.id.tvTomorrow, "field 'tvTomorrow'", TextView.class);
        view2131231272 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tomorrow();
            }
        });
        // These four views are bound without listeners, so they need no view field here.
        target.tvErr = Utils.findRequiredViewAsType(source, R.id.tvErr, "field 'tvErr'", TextView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.svList = Utils.findRequiredViewAsType(source, R.id.svList, "field 'svList'", SpringView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Fields are nulled so the activity no longer refers to these views; loadData's callback
        // checks tvErr for this state.
        target.ivBack = null;
        target.ivSearch = null;
        target.ivCal = null;
        target.tvYesterday = null;
        target.tvToday = null;
        target.tvTomorrow = null;
        target.tvErr = null;
        target.loadingView = null;
        target.listView = null;
        target.svList = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // target.
        view2131230904.setOnClickListener(null);
        view2131230904 = null;
        view2131230932.setOnClickListener(null);
        view2131230932 = null;
        view2131230906.setOnClickListener(null);
        view2131230906 = null;
        view2131231302.setOnClickListener(null);
        view2131231302 = null;
        view2131231271.setOnClickListener(null);
        view2131231271 = null;
        view2131231272.setOnClickListener(null);
        view2131231272 = null;

        this.target = null;
    }
}
