/*
 * Wires the settings screen's views into SettingActivity. The constructor looks up each required
 * view in the given root and casts it into the activity's field. For five of those views it also
 * attaches a click listener that calls the matching activity method. unbind reverses this by
 * clearing the seven fields and detaching the listeners, and it can succeed only once per binding.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Clickable views are also kept here, apart from the activity fields, so unbind can still remove
   * their listeners after those fields are cleared.
   */
  private View ivBackView;

  private View lay1View;

  private View lay3View;

  private View lay4View;

  private View lay5View;

  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout, and
    // castView fails if the view has another type, so a layout mismatch appears at bind time
    // instead of as a later null.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    // A debouncing listener drops a repeated tap that arrives before the previous one has been
    // dispatched, so a double tap does not run back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay1, "field 'lay1' and method 'pqSetting'");
    target.lay1 = Utils.castView(view, R.id.lay1, "field 'lay1'", LinearLayout.class);
    lay1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pqSetting();
      }
    });
    // lay2 and lay6 get no listener, so only the field is set and no view reference is kept for
    // them.
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lay3, "field 'lay3' and method 'openNotiSetting'");
    target.lay3 = Utils.castView(view, R.id.lay3, "field 'lay3'", LinearLayout.class);
    lay3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNotiSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay4, "field 'lay4' and method 'openReceiptSetting'");
    target.lay4 = Utils.castView(view, R.id.lay4, "field 'lay4'", LinearLayout.class);
    lay4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openReceiptSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.lay5, "field 'lay5' and method 'openPrintSetting'");
    target.lay5 = Utils.castView(view, R.id.lay5, "field 'lay5'", LinearLayout.class);
    lay5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPrintSetting();
      }
    });
    target.lay6 = Utils.findRequiredViewAsType(source, R.id.lay6, "field 'lay6'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.lay1 = null;
    target.lay2 = null;
    target.lay3 = null;
    target.lay4 = null;
    target.lay5 = null;
    target.lay6 = null;

    // Detaching the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lay1View.setOnClickListener(null);
    lay1View = null;
    lay3View.setOnClickListener(null);
    lay3View = null;
    lay4View.setOnClickListener(null);
    lay4View = null;
    lay5View.setOnClickListener(null);
    lay5View = null;

    this.target = null;
  }
}
