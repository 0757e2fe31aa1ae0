/*
 * Binds CashActivity's views from its layout and routes clicks on the back, refund, receipt and
 * list views to back, refund, Receipt and openList through debouncing listeners. The constructor
 * fills the activity's fields and keeps each clickable view. unbind nulls those fields and
 * detaches the listeners, and may run only once.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class CashActivity_ViewBinding<T extends CashActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * The four click views are kept only so unbind can remove their listeners.
   */
  private View ivBackClickView;

  private View tvRefundClickView;

  private View tvReceiptClickView;

  private View tvListClickView;

  public CashActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string appears in ButterKnife's error when the required view is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // etMoney gets no listener, only a typed lookup.
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvRefund, "field 'tvRefund' and method 'refund'");
    target.tvRefund = Utils.castView(view, R.id.tvRefund, "field 'tvRefund'", PressTextView.class);
    tvRefundClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refund();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReceipt, "field 'tvReceipt' and method 'Receipt'");
    target.tvReceipt = Utils.castView(view, R.id.tvReceipt, "field 'tvReceipt'", PressTextView.class);
    tvReceiptClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Receipt();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvList, "field 'tvList' and method 'openList'");
    target.tvList = Utils.castView(view, R.id.tvList, "field 'tvList'", PressTextView.class);
    tvListClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openList();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.etMoney = null;
    target.tvRefund = null;
    target.tvReceipt = null;
    target.tvList = null;

    // Detaching the listeners stops the views from calling back into a released activity.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    tvRefundClickView.setOnClickListener(null);
    tvRefundClickView = null;
    tvReceiptClickView.setOnClickListener(null);
    tvReceiptClickView = null;
    tvListClickView.setOnClickListener(null);
    tvListClickView = null;

    this.target = null;
  }
}
