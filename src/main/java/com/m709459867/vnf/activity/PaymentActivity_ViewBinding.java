/*
 * Connects PaymentActivity's views and click handlers to its layout and later releases them. The
 * constructor looks up each view by id, stores it in the activity's fields, and for seven of them
 * installs a DebouncingOnClickListener that calls the matching activity method; ivCal and tvToday
 * both open the calendar. unbind may run only once: it nulls every bound field, removes the seven
 * listeners, then drops the target, and a second call throws IllegalStateException.
 */
package com.m709459867.vnf.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

/**
 * The view* fields keep the seven clickable views so that unbind can take their listeners off.
 */
public class PaymentActivity_ViewBinding<T extends PaymentActivity> implements Unbinder {
  protected T target;

  private View viewIvBack;

  private View viewIvSearch;

  private View viewIvCal;

  private View viewEvFiltrate;

  private View viewTvYesterday;

  private View viewTvTomorrow;

  private View viewTvToday;

  /**
   * Each findRequiredView call throws if the layout lacks the id, and the description string names
   * the field and method in that error; the listeners hold target, so they stay attached until
   * unbind.
   */
  @UiThread
  public PaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Back arrow: a debounced click runs back, which finishes the activity.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'search'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", PressImageView.class);
    viewIvSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCal, "field 'ivCal' and method 'showCalendar'");
    target.ivCal = Utils.castView(view, R.id.ivCal, "field 'ivCal'", PressImageView.class);
    viewIvCal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tvTotalFee, "field 'tvTotalFee'", TextView.class);
    target.tvTotalRefund = Utils.findRequiredViewAsType(source, R.id.tvTotalRefund, "field 'tvTotalRefund'", TextView.class);
    // The filter text opens the channel dialog.
    view = Utils.findRequiredView(source, R.id.evFiltrate, "field 'evFiltrate' and method 'choosePayChannel'");
    target.evFiltrate = Utils.castView(view, R.id.evFiltrate, "field 'evFiltrate'", TextView.class);
    viewEvFiltrate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePayChannel();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTitleOld = Utils.findRequiredViewAsType(source, R.id.tvTitleOld, "field 'tvTitleOld'", TextView.class);
    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tvErr, "field 'tvErr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvYesterday, "field 'tvYesterday' and method 'goYesterday'");
    target.tvYesterday = Utils.castView(view, R.id.tvYesterday, "field 'tvYesterday'", TextView.class);
    viewTvYesterday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goYesterday();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTomorrow, "field 'tvTomorrow' and method 'goTomorrow'");
    target.tvTomorrow = Utils.castView(view, R.id.tvTomorrow, "field 'tvTomorrow'", TextView.class);
    viewTvTomorrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goTomorrow();
      }
    });
    // The date label is a second way to open the calendar, alongside ivCal.
    view = Utils.findRequiredView(source, R.id.tvToday, "field 'tvToday' and method 'showCalendar'");
    target.tvToday = Utils.castView(view, R.id.tvToday, "field 'tvToday'", TextView.class);
    viewTvToday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
    target.svList = Utils.findRequiredViewAsType(source, R.id.svList, "field 'svList'", SpringView.class);
  }

  /**
   * Order matters: fields are cleared first, then listeners are removed from the kept views, and
   * finally target is dropped, which is what makes a second call fail the null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.ivSearch = null;
    target.ivCal = null;
    target.loadingView = null;
    target.listView = null;
    target.tvTotalFee = null;
    target.tvTotalRefund = null;
    target.evFiltrate = null;
    target.tvTitle = null;
    target.tvTitleOld = null;
    target.tvErr = null;
    target.tvYesterday = null;
    target.tvTomorrow = null;
    target.tvToday = null;
    target.svList = null;

    // Removing each listener drops the anonymous class that holds target, so the views no longer
    // keep the activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSearch.setOnClickListener(null);
    viewIvSearch = null;
    viewIvCal.setOnClickListener(null);
    viewIvCal = null;
    viewEvFiltrate.setOnClickListener(null);
    viewEvFiltrate = null;
    viewTvYesterday.setOnClickListener(null);
    viewTvYesterday = null;
    viewTvTomorrow.setOnClickListener(null);
    viewTvTomorrow = null;
    viewTvToday.setOnClickListener(null);
    viewTvToday = null;

    this.target = null;
  }
}
