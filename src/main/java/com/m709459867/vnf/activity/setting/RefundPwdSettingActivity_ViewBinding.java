/*
 * Connects RefundPwdSettingActivity to its layout. The constructor looks up every view by id under
 * source and stores it in the activity's fields. The back button, the save button and the forgot
 * link also get debounced listeners that call back, save and goForgot. unbind nulls every field,
 * detaches those three listeners and clears target, so it can run only once.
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

public class RefundPwdSettingActivity_ViewBinding<T extends RefundPwdSettingActivity> implements Unbinder {
  protected T target;

  /**
   * These three views hold the click listeners; keeping them here lets unbind detach the listeners
   * after the target's fields are nulled.
   */
  private View ivBackView;

  private View tvSaveView;

  private View tvForgotView;

  public RefundPwdSettingActivity_ViewBinding(final T target, View source) {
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
    // A debounced tap on save runs one validation and one request even on a double tap, because
    // repeats in quick succession are dropped.
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", PressTextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // The three password inputs and the two name labels are bound without listeners; only the
    // activity's own code reads or writes them.
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.etOldPwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.etNewPwd, "field 'etNewPwd'", EditText.class);
    target.etReNewPwd = Utils.findRequiredViewAsType(source, R.id.etReNewPwd, "field 'etReNewPwd'", EditText.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    // The forgot link is bound as a plain TextView but still receives a click handler, unlike the
    // other labels.
    view = Utils.findRequiredView(source, R.id.tvForgot, "field 'tvForgot' and method 'goForgot'");
    target.tvForgot = Utils.castView(view, R.id.tvForgot, "field 'tvForgot'", TextView.class);
    tvForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goForgot();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Any call after the first throws, because target is cleared at the end of this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvSave = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etReNewPwd = null;
    target.tvUserName = null;
    target.tvName = null;
    target.tvForgot = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvForgotView.setOnClickListener(null);
    tvForgotView = null;

    this.target = null;
  }
}
