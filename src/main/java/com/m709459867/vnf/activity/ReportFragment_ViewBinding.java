/*
 * Connects a ReportFragment's layout to its view fields and click handlers. The constructor
 * resolves each required view id in source and assigns 27 of the views to target fields. It
 * attaches debounced listeners to nine views, which forward taps to methods such as goYesterday,
 * showCalendar, print or search. Those nine views are also held in private fields so unbind can
 * detach each listener and then clear everything. tvToday and ivCal share the showCalendar
 * handler, and tvSearch is bound only for its click, with no field on target. unbind may run once
 * after construction; calling it again throws IllegalStateException.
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

public class ReportFragment_ViewBinding<T extends ReportFragment> implements Unbinder {
  /**
   * Nulled at the end of unbind; the null check there uses it to reject a second call.
   */
  protected T target;

  /**
   * Each of these nine view fields lets unbind reach its view and remove the listener; the
   * listeners capture target, so leaving them attached keeps the fragment reachable from its
   * views.
   */
  private View tvYesterdayView;

  private View tvTodayView;

  private View ivCalView;

  private View tvTomorrowView;

  private View tvSearchStartView;

  private View tvSearchEndView;

  private View tvPrintView;

  private View tvYsqView;

  private View tvSearchView;

  public ReportFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when source lacks the
    // id, so a layout mismatch surfaces while binding instead of as a later null dereference.
    view = Utils.findRequiredView(source, R.id.tvYesterday, "field 'tvYesterday' and method 'goYesterday'");
    target.tvYesterday = Utils.castView(view, R.id.tvYesterday, "field 'tvYesterday'", TextView.class);
    tvYesterdayView = view;
    // After a tap on any debounced view, further taps are ignored until the main thread runs the
    // re-enable step, so a fast double tap calls goYesterday once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goYesterday();
      }
    });
    // tvToday and ivCal both call showCalendar; each still needs its own stored view because
    // unbind detaches the listeners one by one.
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'showCalendar'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    tvTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCal, "field 'ivCal' and method 'showCalendar'");
    // castView throws if the view found for ivCal is not a PressImageView; the other casts check
    // TextView or PressTextView the same way.
    target.ivCal = Utils.castView(view, R.id.ivCal, "field 'ivCal'", PressImageView.class);
    ivCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTomorrow, "field 'tvTomorrow' and method 'goTomorrow'");
    target.tvTomorrow = Utils.castView(view, R.id.tvTomorrow, "field 'tvTomorrow'", TextView.class);
    tvTomorrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goTomorrow();
      }
    });
    // These display-only TextViews, like the ones after tvSearchEnd, get no listener, so they have
    // no private view field and unbind just nulls them on target.
    target.tvTitile1 = Utils.findRequiredViewAsType(source, R.id.tvTitile1, "field 'tvTitile1'", TextView.class);
    target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tvOrderMoney, "field 'tvOrderMoney'", TextView.class);
    target.tvTitile2 = Utils.findRequiredViewAsType(source, R.id.tvTitile2, "field 'tvTitile2'", TextView.class);
    target.tvIncomeMoney = Utils.findRequiredViewAsType(source, R.id.tvIncomeMoney, "field 'tvIncomeMoney'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tvOrderNum, "field 'tvOrderNum'", TextView.class);
    target.tvRefundFee = Utils.findRequiredViewAsType(source, R.id.tvRefundFee, "field 'tvRefundFee'", TextView.class);
    target.tvRefundNum = Utils.findRequiredViewAsType(source, R.id.tvRefundNum, "field 'tvRefundNum'", TextView.class);
    target.tvWeOrderNum = Utils.findRequiredViewAsType(source, R.id.tvWeOrderNum, "field 'tvWeOrderNum'", TextView.class);
    target.tvWeFee = Utils.findRequiredViewAsType(source, R.id.tvWeFee, "field 'tvWeFee'", TextView.class);
    target.tvAliOrderNum = Utils.findRequiredViewAsType(source, R.id.tvAliOrderNum, "field 'tvAliOrderNum'", TextView.class);
    target.tvAliFee = Utils.findRequiredViewAsType(source, R.id.tvAliFee, "field 'tvAliFee'", TextView.class);
    // The start and end date views each call their own calendar handler, separate from the
    // showCalendar handler used by tvToday and ivCal.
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
    target.tvWeOther = Utils.findRequiredViewAsType(source, R.id.tvWeOther, "field 'tvWeOther'", TextView.class);
    target.tvAliOther = Utils.findRequiredViewAsType(source, R.id.tvAliOther, "field 'tvAliOther'", TextView.class);
    target.tvYsfOrderNum = Utils.findRequiredViewAsType(source, R.id.tvYsfOrderNum, "field 'tvYsfOrderNum'", TextView.class);
    target.tvYsfFee = Utils.findRequiredViewAsType(source, R.id.tvYsfFee, "field 'tvYsfFee'", TextView.class);
    target.tvYsfOther = Utils.findRequiredViewAsType(source, R.id.tvYsfOther, "field 'tvYsfOther'", TextView.class);
    target.tvPosOrderNum = Utils.findRequiredViewAsType(source, R.id.tvPosOrderNum, "field 'tvPosOrderNum'", TextView.class);
    target.tvPosFee = Utils.findRequiredViewAsType(source, R.id.tvPosFee, "field 'tvPosFee'", TextView.class);
    target.tvPosOther = Utils.findRequiredViewAsType(source, R.id.tvPosOther, "field 'tvPosOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPrint, "field 'tvPrint' and method 'print'");
    // tvPrint and tvYsq must be PressTextView instances in the layout; castView rejects a view of
    // any other type.
    target.tvPrint = Utils.castView(view, R.id.tvPrint, "field 'tvPrint'", PressTextView.class);
    tvPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.print();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYsq, "field 'tvYsq' and method 'openPrepayment'");
    target.tvYsq = Utils.castView(view, R.id.tvYsq, "field 'tvYsq'", PressTextView.class);
    tvYsqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openPrepayment();
      }
    });
    // Only the click is bound for tvSearch, so the description names just the method and target
    // gets no field. unbind therefore has no tvSearch field to null, only this listener to remove.
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'search'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind; past this point the stored view fields are null, and calling
    // setOnClickListener on them would throw NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target fields are cleared first, so the fragment stops referencing its layout's views after
    // unbind.
    target.tvYesterday = null;
    target.tvToday = null;
    target.ivCal = null;
    target.tvTomorrow = null;
    target.tvTitile1 = null;
    target.tvOrderMoney = null;
    target.tvTitile2 = null;
    target.tvIncomeMoney = null;
    target.tvOrderNum = null;
    target.tvRefundFee = null;
    target.tvRefundNum = null;
    target.tvWeOrderNum = null;
    target.tvWeFee = null;
    target.tvAliOrderNum = null;
    target.tvAliFee = null;
    target.tvSearchStart = null;
    target.tvSearchEnd = null;
    target.tvWeOther = null;
    target.tvAliOther = null;
    target.tvYsfOrderNum = null;
    target.tvYsfFee = null;
    target.tvYsfOther = null;
    target.tvPosOrderNum = null;
    target.tvPosFee = null;
    target.tvPosOther = null;
    target.tvPrint = null;
    target.tvYsq = null;

    // Each listener is removed before its view field is dropped, since the listener holds a
    // reference to target.
    tvYesterdayView.setOnClickListener(null);
    tvYesterdayView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
    ivCalView.setOnClickListener(null);
    ivCalView = null;
    tvTomorrowView.setOnClickListener(null);
    tvTomorrowView = null;
    tvSearchStartView.setOnClickListener(null);
    tvSearchStartView = null;
    tvSearchEndView.setOnClickListener(null);
    tvSearchEndView = null;
    tvPrintView.setOnClickListener(null);
    tvPrintView = null;
    tvYsqView.setOnClickListener(null);
    tvYsqView = null;
    // tvSearch's listener is detached here even though no target field was nulled for it above.
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;

    // Clearing target last marks this binding as spent, so any later unbind call fails the check
    // at the top.
    this.target = null;
  }
}
