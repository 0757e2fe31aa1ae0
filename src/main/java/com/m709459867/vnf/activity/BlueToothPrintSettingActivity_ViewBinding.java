/*
 * Binds the settings screen's views and clicks in ButterKnife style. The constructor finds each
 * required view in source by id, casts it into the activity's field, and attaches debounced click
 * listeners. ivBack calls back() and btnConnect calls openBluetoothSetting(). unbind clears those
 * fields and listeners again, and a second call throws.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.suke.widget.SwitchButton;

public class BlueToothPrintSettingActivity_ViewBinding<T extends BlueToothPrintSettingActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View view2131230904;

  private View view2131230774;

  public BlueToothPrintSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a layout lacking this id fails with a
    // message saying which binding needed it.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so one tap triggers back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.lay1 = Utils.findRequiredViewAsType(source, R.id.lay1, "field 'lay1'", LinearLayout.class);
    target.lay2 = Utils.findRequiredViewAsType(source, R.id.lay2, "field 'lay2'", LinearLayout.class);
    target.switchButton5 = Utils.findRequiredViewAsType(source, R.id.switchButton5, "field 'switchButton5'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btnConnect, "field 'btnConnect' and method 'openBluetoothSetting'");
    target.btnConnect = Utils.castView(view, R.id.btnConnect, "field 'btnConnect'", PressTextView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBluetoothSetting();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, which is how a second call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.lay1 = null;
    target.lay2 = null;
    target.switchButton5 = null;
    target.btnConnect = null;

    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;

    this.target = null;
  }
}
