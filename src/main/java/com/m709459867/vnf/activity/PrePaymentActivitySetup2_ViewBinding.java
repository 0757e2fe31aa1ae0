/*
 * Connects PrePaymentActivitySetup2 to its layout. The constructor finds five views by id, casts
 * them and stores them in the activity's fields, then attaches debounced click listeners that call
 * back on ivBack and save on tvSave. The two clickable views are kept so that unbind can remove
 * their listeners. unbind clears the fields and listeners and nulls target, so a second call
 * throws IllegalStateException.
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

public class PrePaymentActivitySetup2_ViewBinding<T extends PrePaymentActivitySetup2> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View tvSaveView;

  public PrePaymentActivitySetup2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup is required, so the layout must contain every one of these ids; the description
    // string names the field and method in the error raised when one is missing.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.etOrder = Utils.findRequiredViewAsType(source, R.id.etOrder, "field 'etOrder'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    target.etExpenseMoney = Utils.findRequiredViewAsType(source, R.id.etExpenseMoney, "field 'etExpenseMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", PressTextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.etOrder = null;
    target.etMoney = null;
    target.etExpenseMoney = null;
    target.tvSave = null;

    // Removes the listeners so a later click cannot call back or save on the released activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;

    this.target = null;
  }
}
