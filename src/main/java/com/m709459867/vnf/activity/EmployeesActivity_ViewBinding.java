/*
 * Wires an EmployeesActivity to the views in its inflated layout using ButterKnife helpers. The
 * constructor looks up each required view by id, stores it in the activity's field, and for six
 * clickable views attaches a listener that calls an activity method such as back, showCalendar,
 * more, goYesterday or goTomorrow. Those six views are also kept in this binding's own fields so
 * that unbind can detach their listeners later. unbind clears everything and may be called only
 * once per binding.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class EmployeesActivity_ViewBinding<T extends EmployeesActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these six fields holds a view that received a click listener, so unbind can remove
   * that listener; views with no listener are not kept here.
   */
  private View view2131230904;

  private View view2131230906;

  private View view2131230919;

  private View view2131231302;

  private View view2131231272;

  private View view2131231271;

  /**
   * The source must already contain every listed id. A missing id or a view of the wrong class
   * throws, and the description string names the field in the error message.
   */
  public EmployeesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so rapid taps do not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCal, "field 'ivCal' and method 'showCalendar'");
    target.ivCal = Utils.castView(view, R.id.ivCal, "field 'ivCal'", PressImageView.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
    // findRequiredViewAsType does the lookup and cast in one call and is used for views that need
    // no listener.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
    target.tvTotalRefund = Utils.findRequiredViewAsType(source, R.id.tvTotalRefund, "field 'tvTotalRefund'", TextView.class);
    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tvErr, "field 'tvErr'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivMore, "field 'ivMore' and method 'more'");
    target.ivMore = Utils.castView(view, R.id.ivMore, "field 'ivMore'", PressImageView.class);
    view2131230919 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYesterday, "field 'tvYesterday' and method 'goYesterday'");
    target.tvYesterday = Utils.castView(view, R.id.tvYesterday, "field 'tvYesterday'", TextView.class);
    view2131231302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goYesterday();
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
    // tvToday and ivCal both call showCalendar, so tapping either view opens the same calendar
    // action.
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'showCalendar'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    view2131231271 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showCalendar();
      }
    });
    target.lyTitle = Utils.findRequiredViewAsType(source, R.id.lyTitle, "field 'lyTitle'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of unbind, so a second call fails here instead of
    // touching already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.ivCal = null;
    target.loadingView = null;
    target.listView = null;
    target.tvTotalFee = null;
    target.tvTotalRefund = null;
    target.tvErr = null;
    target.tvTitle = null;
    target.ivMore = null;
    target.tvYesterday = null;
    target.tvTomorrow = null;
    target.tvToday = null;
    target.lyTitle = null;

    // Removing the listeners matters because each anonymous listener captures target. If they
    // stayed attached, the views would keep the activity reachable.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131230919.setOnClickListener(null);
    view2131230919 = null;
    view2131231302.setOnClickListener(null);
    view2131231302 = null;
    view2131231272.setOnClickListener(null);
    view2131231272 = null;
    view2131231271.setOnClickListener(null);
    view2131231271 = null;

    // This must come last because the null check above depends on it.
    this.target = null;
  }
}
