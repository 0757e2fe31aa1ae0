/*
 * Binds ExChangeListActivity's controls and list views from a root view. Clicks on back, start
 * time, end time and confirm go to back(), startTimeClick(), endTimeClick() and sureClick(). The
 * four clickable views are kept in private fields so unbind can detach their listeners. The error
 * text, loading image, SpringView and ListView are bound as plain fields. unbind clears every
 * field and listener once, and a second call throws IllegalStateException.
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

public class ExChangeListActivity_ViewBinding<T extends ExChangeListActivity> implements Unbinder {
  protected T target;

  private View view2131230904;

  private View view2131231261;

  private View view2131231182;

  private View view2131231262;

  public ExChangeListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The start and end labels both show the current range, and a click opens the picker for that
    // end.
    view = Utils.findRequiredView(source, R.id.tvStartTime, "field 'tvStartTime' and method 'startTimeClick'");
    target.tvStartTime = Utils.castView(view, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
    view2131231261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvEndTime, "field 'tvEndTime' and method 'endTimeClick'");
    target.tvEndTime = Utils.castView(view, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
    view2131231182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.endTimeClick();
      }
    });
    // Only this click starts a new query for the chosen range.
    view = Utils.findRequiredView(source, R.id.tvSure, "field 'tvSure' and method 'sureClick'");
    target.tvSure = Utils.castView(view, R.id.tvSure, "field 'tvSure'", TextView.class);
    view2131231262 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sureClick();
      }
    });
    // loadData's callback writes these four views, so each must be found here.
    // findRequiredViewAsType fails with the description if the id is missing or the view has
    // another type.
    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tvErr, "field 'tvErr'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.svList, "field 'svList'", SpringView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSure = null;
    target.tvErr = null;
    target.loadingView = null;
    target.svList = null;
    target.listView = null;

    // The listeners capture target, so detaching them stops the views from keeping the activity
    // reachable.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131231261.setOnClickListener(null);
    view2131231261 = null;
    view2131231182.setOnClickListener(null);
    view2131231182 = null;
    view2131231262.setOnClickListener(null);
    view2131231262 = null;
    this.target = null;
  }
}
