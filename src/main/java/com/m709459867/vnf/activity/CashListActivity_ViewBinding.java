/*
 * Connects a CashListActivity to the views of its layout. Each required view is looked up by id,
 * cast to its field's type and stored on the activity, and six of them get click listeners that
 * call activity methods. The clickable views are also kept in private fields so unbind can detach
 * their listeners after the activity's fields are cleared. Both ivCal and tvToday open the
 * calendar. unbind may run once per binding; a second call throws because target is cleared at its
 * end.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

/**
 * The type parameter lets the same binding fill a subclass of CashListActivity, since only fields
 * and methods declared there are touched.
 */
public class CashListActivity_ViewBinding<T extends CashListActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, so a null value marks a binding that has already been
   * released.
   */
  protected T target;

  /**
   * One field per clickable view, because unbind nulls the activity's fields first and still needs
   * a handle on each view to remove its listener.
   */
  private View viewIvBack;

  private View viewIvCal;

  private View viewIvPrint;

  private View viewTvYesterday;

  private View viewTvTomorrow;

  private View viewTvToday;

  /**
   * findRequiredView throws if an id is absent from source, so a layout that lacks any of these
   * views fails here, at bind time, instead of later.
   */
  public CashListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    viewIvBack = view;
    // The debouncing listener drops further clicks until a runnable posted by the first click
    // re-enables it, so a quick double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCal, "field 'ivCal' and method 'showCalendar'");
    target.ivCal = Utils.castView(view, R.id.ivCal, "field 'ivCal'", PressImageView.class);
    viewIvCal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
    // Views without a click handler are found and cast in one call and are not remembered for
    // unbind.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
    target.tvTotalRefund = Utils.findRequiredViewAsType(source, R.id.tvTotalRefund, "field 'tvTotalRefund'", TextView.class);
    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tvErr, "field 'tvErr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPrint, "field 'ivPrint' and method 'print'");
    // The print control is cast to PressTextView, so the layout must declare that type under
    // ivPrint, or castView throws.
    target.ivPrint = Utils.castView(view, R.id.ivPrint, "field 'ivPrint'", PressTextView.class);
    viewIvPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.print();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYesterday, "field 'tvYesterday' and method 'goYesterday'");
    target.tvYesterday = Utils.castView(view, R.id.tvYesterday, "field 'tvYesterday'", TextView.class);
    viewTvYesterday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goYesterday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTomorrow, "field 'tvTomorrow' and method 'goTomorrow'");
    target.tvTomorrow = Utils.castView(view, R.id.tvTomorrow, "field 'tvTomorrow'", TextView.class);
    viewTvTomorrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goTomorrow();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'showCalendar'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    viewTvToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields keeps the activity from holding on to views of a layout it no longer
    // uses.
    target.ivBack = null;
    target.ivCal = null;
    target.loadingView = null;
    target.listView = null;
    target.tvTotalFee = null;
    target.tvTotalRefund = null;
    target.tvErr = null;
    target.ivPrint = null;
    target.tvYesterday = null;
    target.tvTomorrow = null;
    target.tvToday = null;

    // The stored views are used here because the matching activity fields were just set to null.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvCal.setOnClickListener(null);
    viewIvCal = null;
    viewIvPrint.setOnClickListener(null);
    viewIvPrint = null;
    viewTvYesterday.setOnClickListener(null);
    viewTvYesterday = null;
    viewTvTomorrow.setOnClickListener(null);
    viewTvTomorrow = null;
    viewTvToday.setOnClickListener(null);
    viewTvToday = null;

    this.target = null;
  }
}
