/*
 * Generated view binding for the refund-password reset screen: it looks up the eight views by id
 * into the activity's fields, routes taps on ivBack to back and on tvSave to save, and unbind
 * clears the fields and both click listeners.
 */
package com.m709459867.vnf.activity.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class ForgotRefundPwdSettingActivity_ViewBinding<T extends ForgotRefundPwdSettingActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards signals that the bindings were cleared.
   */
  protected T target;

  /**
   * Only the two clickable views are kept, because unbind must remove their listeners.
   */
  private View ivBackView;

  private View tvSaveView;

  public ForgotRefundPwdSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with this description when the layout has no view with the id.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", PressTextView.class);
    tvSaveView = view;
    // Debouncing ignores a tap on save that arrives before the previous tap's handling has
    // finished on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // The text and input fields carry no listener, so no view reference is kept for them.
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.etNewPwd, "field 'etNewPwd'", EditText.class);
    target.etReNewPwd = Utils.findRequiredViewAsType(source, R.id.etReNewPwd, "field 'etReNewPwd'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.etPwdQus = Utils.findRequiredViewAsType(source, R.id.etPwdQus, "field 'etPwdQus'", EditText.class);
    target.etPwdAnswer = Utils.findRequiredViewAsType(source, R.id.etPwdAnswer, "field 'etPwdAnswer'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than acting on cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvSave = null;
    target.etNewPwd = null;
    target.etReNewPwd = null;
    target.tvUserName = null;
    target.tvName = null;
    target.etPwdQus = null;
    target.etPwdAnswer = null;

    // Listeners are detached before the references are dropped, so the views stop calling into the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    this.target = null;
  }
}
