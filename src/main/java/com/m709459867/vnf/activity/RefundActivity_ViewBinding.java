/*
 * Wires a RefundActivity's views to its fields and click handlers through ButterKnife, then undoes
 * that wiring. The constructor finds each required view under the source, casts it into the
 * target's field and, for four clickable views, keeps the view and attaches a listener that calls
 * a target method. unbind nulls the fields, detaches those listeners and clears the target, so a
 * second call throws.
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

public class RefundActivity_ViewBinding<T extends RefundActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null is what marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * These four fields hold the back, save, forgot and reset views in that order, kept only so
   * unbind can detach their listeners.
   */
  private View view2131230904;

  private View view2131231246;

  private View view2131231185;

  private View view2131231245;

  public RefundActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent under source; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    // The debouncing listener ignores rapid repeat taps, so back() is not run twice for one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", PressTextView.class);
    view2131231246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    // These five inputs get no listener, so unbind only nulls them.
    target.etRefundMoney = Utils.findRequiredViewAsType(source, R.id.etRefundMoney, "field 'etRefundMoney'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.etType, "field 'etType'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvForgot, "field 'tvForgot' and method 'goForgot'");
    target.tvForgot = Utils.castView(view, R.id.tvForgot, "field 'tvForgot'", TextView.class);
    view2131231185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goForgot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReset, "field 'tvReset' and method 'reset'");
    target.tvReset = Utils.castView(view, R.id.tvReset, "field 'tvReset'", PressTextView.class);
    view2131231245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");T target = this.target;

    target.ivBack = null;
    target.tvSave = null;
    target.etRefundMoney = null;
    target.etPwd = null;
    target.etNum = null;
    target.etType = null;
    target.etMoney = null;
    target.tvForgot = null;
    target.tvReset = null;

    // Detaching listeners stops the views from calling into the released activity.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
    view2131231185.setOnClickListener(null);
    view2131231185 = null;
    view2131231245.setOnClickListener(null);
    view2131231245 = null;

    // Cleared last so a later unbind fails the check at its start.
    this.target = null;
  }
}
