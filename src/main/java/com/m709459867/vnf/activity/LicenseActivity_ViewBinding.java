/*
 * Connects LicenseActivity's views to its layout. The constructor finds btnClose and tvContent in
 * the source view and stores them on the target, failing if either is missing or of the wrong
 * type. Clicks on btnClose go to target.back() through a debouncing listener. unbind() may run
 * only once: it clears both fields, removes the listener and drops the target, and a second call
 * throws.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressTextView;

public class LicenseActivity_ViewBinding<T extends LicenseActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind can still remove the listener after target.btnClose has been set to null.
   */
  private View btnCloseView;

  public LicenseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'back'");
    target.btnClose = Utils.castView(view, R.id.btnClose, "field 'btnClose'", PressTextView.class);
    btnCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btnClose = null;
    target.tvContent = null;

    btnCloseView.setOnClickListener(null);
    btnCloseView = null;

    this.target = null;
  }
}
