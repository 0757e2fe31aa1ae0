/*
 * Generated view binding for the statistics screen: the constructor looks up each view by id,
 * stores it in the activity's fields and attaches click handlers, and unbind undoes both. ivBack
 * calls back, ivPre calls loginOut, and both the date text and the calendar icon open
 * showCalendar.
 */
package com.m709459867.vnf.activity.cancel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class CancelCenterStatActivity_ViewBinding<T extends CancelCenterStatActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners after the target
   * fields are cleared.
   */
  private View ivBackView;

  private View ivPreView;

  private View tvTodayView;

  private View ivCalView;

  public CancelCenterStatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with this description if the layout lacks the id, so a layout change
    // shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    // The debouncing listener ignores a tap that arrives before the previous tap's handling has
    // finished on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPre, "field 'ivPre' and method 'loginOut'");
    target.ivPre = Utils.castView(view, R.id.ivPre, "field 'ivPre'", ImageView.class);
    ivPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginOut();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'showCalendar'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    tvTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    // Second route to the same picker: a tap on either tvToday or ivCal calls showCalendar.
    view = Utils.findRequiredView(source, R.id.ivCal, "field 'ivCal' and method 'showCalendar'");
    target.ivCal = Utils.castView(view, R.id.ivCal, "field 'ivCal'", PressImageView.class);
    ivCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    target.spGoods = Utils.findRequiredViewAsType(source, R.id.spGoods, "field 'spGoods'", Spinner.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of acting on fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvAccount = null;
    target.tvName = null;
    target.ivPre = null;
    target.listView = null;
    target.tvToday = null;
    target.ivCal = null;
    target.spGoods = null;

    // Listeners are removed before dropping the references, so the views no longer hold handlers
    // pointing at the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivPreView.setOnClickListener(null);
    ivPreView = null;
    tvTodayView.setOnClickListener(null);
    tvTodayView = null;
    ivCalView.setOnClickListener(null);
    ivCalView = null;

    this.target = null;
  }
}
