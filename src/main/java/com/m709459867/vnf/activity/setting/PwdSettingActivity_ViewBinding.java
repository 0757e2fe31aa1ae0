/*
 * Connects PwdSettingActivity to its layout. The constructor finds each required view by id under
 * source, stores it in the activity's package-visible field, and attaches a debounced click
 * listener that forwards the tap to the matching activity method. unbind reverses every step, and
 * it works only once after construction.
 */
package com.m709459867.vnf.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class PwdSettingActivity_ViewBinding<T extends PwdSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The views are kept apart from the target's fields so that unbind can still detach the
   * listeners after it has nulled target.ivBack and the other fields.
   */
  private View ivBackView;

  private View lay1View;

  private View lay2View;

  private View lay3View;

  public PwdSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the layout has no view
    // with this id, so a renamed id fails at bind time rather than on a later tap.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener ignores clicks that follow one another in quick succession, so a
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay1, "field 'lay1' and method 'loginPwdEdit'");
    target.lay1 = Utils.castView(view, R.id.lay1, "field 'lay1'", LinearLayout.class);
    lay1View = view;
    // lay1 calls loginPwdEdit, lay2 calls payPwdEdit and lay3 calls forgotPwdEdit, each through
    // the same lookup, cast and listener pattern.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginPwdEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay2, "field 'lay2' and method 'payPwdEdit'");
    target.lay2 = Utils.castView(view, R.id.lay2, "field 'lay2'", LinearLayout.class);
    lay2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.payPwdEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay3, "field 'lay3' and method 'forgotPwdEdit'");
    target.lay3 = Utils.castView(view, R.id.lay3, "field 'lay3'", LinearLayout.class);
    lay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPwdEdit();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The final step below clears target, so a second unbind finds it null and throws instead of
    // detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.lay1 = null;
    target.lay2 = null;
    target.lay3 = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lay1View.setOnClickListener(null);
    lay1View = null;
    lay2View.setOnClickListener(null);
    lay2View = null;
    lay3View.setOnClickListener(null);
    lay3View = null;

    this.target = null;
  }
}
