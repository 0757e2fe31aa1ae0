/*
 * Connects a ReportPrepaymentActivity's view fields to views found under a root view, routes their
 * clicks to the activity's methods, and undoes all of it on unbind. The constructor looks up each
 * required view, casts it to its field's type and stores it on the target. For each clickable view
 * it also keeps its own reference and attaches a debouncing listener that calls one target method.
 * unbind clears the target's fields, detaches those listeners and drops the target, so it may run
 * once per binding; a second call throws.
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

public class ReportPrepaymentActivity_ViewBinding<T extends ReportPrepaymentActivity> implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind sets it back to null, which is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of the nine view fields holds one clickable view, so unbind can still remove that view's
   * listener after the target's fields have been nulled.
   */
  private View view2131231302;

  private View view2131231271;

  private View view2131230906;

  private View view2131231272;

  private View view2131231251;

  private View view2131231250;

  private View view2131231234;

  private View view2131230904;

  private View view2131231249;

  /**
   * findRequiredView fails with the given description when the view is missing, and castView fails
   * on a type mismatch. So every listed view must exist under source with a matching type, or
   * binding stops at that view.
   */
  public ReportPrepaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvYesterday, "field 'tvYesterday' and method 'goYesterday'");
    target.tvYesterday = Utils.castView(view, R.id.tvYesterday, "field 'tvYesterday'", TextView.class);
    view2131231302 = view;
    // The debouncing listener drops repeated taps that arrive before clicks are re-enabled, so a
    // double tap runs goYesterday only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goYesterday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'showCalendar'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    view2131231271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
    // Both ivCal and tvToday call showCalendar, so tapping either view runs the same target
    // method.
    view = Utils.findRequiredView(source, R.id.ivCal, "field 'ivCal' and method 'showCalendar'");
    target.ivCal = Utils.castView(view, R.id.ivCal, "field 'ivCal'", PressImageView.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTomorrow, "field 'tvTomorrow' and method 'goTomorrow'");
    target.tvTomorrow = Utils.castView(view, R.id.tvTomorrow, "field 'tvTomorrow'", TextView.class);
    view2131231272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goTomorrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchStart, "field 'tvSearchStart' and method 'showStartCalendar'");
    target.tvSearchStart = Utils.castView(view, R.id.tvSearchStart, "field 'tvSearchStart'", TextView.class);
    view2131231251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showStartCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchEnd, "field 'tvSearchEnd' and method 'showEndCalendar'");
    target.tvSearchEnd = Utils.castView(view, R.id.tvSearchEnd, "field 'tvSearchEnd'", TextView.class);
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showEndCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPrint, "field 'tvPrint' and method 'print'");
    target.tvPrint = Utils.castView(view, R.id.tvPrint, "field 'tvPrint'", PressTextView.class);
    view2131231234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.print();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'search'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    view2131231249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
    // These six views get no listener, so this class keeps no reference to them and unbind only
    // nulls the target fields.
    target.tvWeYajin = Utils.findRequiredViewAsType(source, R.id.tvWeYajin, "field 'tvWeYajin'", TextView.class);
    target.tvAliYajin = Utils.findRequiredViewAsType(source, R.id.tvAliYajin, "field 'tvAliYajin'", TextView.class);
    target.tvWeNum = Utils.findRequiredViewAsType(source, R.id.tvWeNum, "field 'tvWeNum'", TextView.class);
    target.tvWeFee = Utils.findRequiredViewAsType(source, R.id.tvWeFee, "field 'tvWeFee'", TextView.class);
    target.tvAliNum = Utils.findRequiredViewAsType(source, R.id.tvAliNum, "field 'tvAliNum'", TextView.class);
    target.tvAliFee = Utils.findRequiredViewAsType(source, R.id.tvAliFee, "field 'tvAliFee'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here instead of calling setOnClickListener on fields that are
    // already null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvYesterday = null;
    target.tvToday = null;
    target.ivCal = null;
    target.tvTomorrow = null;
    target.tvSearchStart = null;
    target.tvSearchEnd = null;
    target.tvPrint = null;
    target.ivBack = null;
    target.tvSearch = null;
    target.tvWeYajin = null;
    target.tvAliYajin = null;
    target.tvWeNum = null;
    target.tvWeFee = null;
    target.tvAliNum = null;
    target.tvAliFee = null;

    // Listeners are removed through this class's own fields because the target's fields were just
    // cleared. Each listener captures the target, so detaching it stops the views from keeping the
    // activity reachable.
    view2131231302.setOnClickListener(null);
    view2131231302 = null;
    view2131231271.setOnClickListener(null);
    view2131231271 = null;
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131231272.setOnClickListener(null);
    view2131231272 = null;
    view2131231251.setOnClickListener(null);
    view2131231251 = null;
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
    view2131231234.setOnClickListener(null);
    view2131231234 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131231249.setOnClickListener(null);
    view2131231249 = null;

    // Clearing the target last marks this binding as used up for the check at the top of unbind.
    this.target = null;
  }
}
