/*
 * Connects the pre-payment menu's back button and four rows to PrepaymentSettingActivity, sending
 * back taps to back() and row taps to openPrepayment1 through openPrepayment4. Four views are
 * stored into activity fields, but five receive listeners, since lay4 has no field. The
 * constructor throws if any of the five views is missing or a stored one has the wrong type, and
 * unbind() must run at most once.
 */
package com.m709459867.vnf.activity.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class PrepaymentSettingActivity_ViewBinding<T extends PrepaymentSettingActivity> implements Unbinder {
  protected T target;

  private View view2131230904;

  private View view2131230941;

  private View view2131230945;

  private View view2131230946;

  /**
   * The only reference to lay4 after binding, needed so unbind() can remove its listener.
   */
  private View view2131230947;

  public PrepaymentSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Row views are cast to LinearLayout before they are stored, so a different view type in the
    // layout makes binding fail.
    view = Utils.findRequiredView(source, R.id.lay1, "field 'lay1' and method 'openPrepayment1'");
    target.lay1 = Utils.castView(view, R.id.lay1, "field 'lay1'", LinearLayout.class);
    view2131230941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrepayment1();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay2, "field 'lay2' and method 'openPrepayment2'");
    target.lay2 = Utils.castView(view, R.id.lay2, "field 'lay2'", LinearLayout.class);
    view2131230945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrepayment2();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay3, "field 'lay3' and method 'openPrepayment3'");
    target.lay3 = Utils.castView(view, R.id.lay3, "field 'lay3'", LinearLayout.class);
    view2131230946 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrepayment3();
      }
    });
    // lay4 is looked up only to receive a click listener; it is neither cast nor stored in the
    // activity.
    view = Utils.findRequiredView(source, R.id.lay4, "method 'openPrepayment4'");
    view2131230947 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrepayment4();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Four fields are cleared but five listeners are removed, because lay4 was never stored on the
    // activity.
    target.ivBack = null;
    target.lay1 = null;
    target.lay2 = null;
    target.lay3 = null;

    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230946.setOnClickListener(null);
    view2131230946 = null;
    view2131230947.setOnClickListener(null);
    view2131230947 = null;

    // A cleared target is what makes a second unbind() call throw.
    this.target = null;
  }
}
