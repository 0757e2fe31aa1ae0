/*
 * Connects PrePaymentActivitySetup1's views to their layout ids and routes clicks on the back,
 * scan and save views to back(), scan() and next(). The constructor looks up each required view,
 * casts it into the target's field and attaches a DebouncingOnClickListener. unbind() later nulls
 * those fields and removes the listeners, so it may run only once per binding.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class PrePaymentActivitySetup1_ViewBinding<T extends PrePaymentActivitySetup1> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept here so unbind() can detach their listeners after the
   * target's fields are cleared.
   */
  private View ivBackBound;

  private View tvScanBound;

  private View tvSaveBound;

  /**
   * Each lookup uses Utils.findRequiredView or findRequiredViewAsType, which throw if the id is
   * missing or the view has the wrong type, naming the quoted field in the message.
   */
  public PrePaymentActivitySetup1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackBound = view;
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap runs the bound method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvScan, "field 'tvScan' and method 'scan'");
    target.tvScan = Utils.castView(view, R.id.tvScan, "field 'tvScan'", TextView.class);
    tvScanBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'next'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", PressTextView.class);
    tvSaveBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.tvPOSTitle = Utils.findRequiredViewAsType(source, R.id.tvPOSTitle, "field 'tvPOSTitle'", TextView.class);
    target.tvPOSCompletion = Utils.findRequiredViewAsType(source, R.id.tvPOSCompletion, "field 'tvPOSCompletion'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target already null and throws rather than touching views it has
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.etNum = null;
    target.tvScan = null;
    target.tvSave = null;
    target.tvPOSTitle = null;
    target.tvPOSCompletion = null;

    ivBackBound.setOnClickListener(null);
    ivBackBound = null;
    tvScanBound.setOnClickListener(null);
    tvScanBound = null;
    tvSaveBound.setOnClickListener(null);
    tvSaveBound = null;

    // Clearing target last both releases the activity and marks this binding as used.
    this.target = null;
  }
}
