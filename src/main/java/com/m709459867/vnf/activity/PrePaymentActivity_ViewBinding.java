/*
 * Binds the back button of PrePaymentActivity. The constructor finds ivBack by id, stores it in
 * the activity and sets a debounced listener that calls back. unbind clears the field and the
 * listener and nulls target, so a second unbind throws IllegalStateException.
 */
package com.m709459867.vnf.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class PrePaymentActivity_ViewBinding<T extends PrePaymentActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public PrePaymentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
