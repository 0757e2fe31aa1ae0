/*
 * Binds the card screen's back button, card-number text, card image and bank-name text to
 * MyCardActivity's fields, and sends back-button taps to back(). Any missing or mistyped view
 * makes the constructor throw. unbind() clears the fields and the single listener, and throws if
 * called a second time.
 */
package com.m709459867.vnf.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class MyCardActivity_ViewBinding<T extends MyCardActivity> implements Unbinder {
  protected T target;

  private View view2131230904;

  public MyCardActivity_ViewBinding(final T target, View source) {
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
    // These three views get no listener; the activity only writes text into tvCard and tvCardBank.
    target.tvCard = Utils.findRequiredViewAsType(source, R.id.tvCard, "field 'tvCard'", TextView.class);
    target.ivShowCard = Utils.findRequiredViewAsType(source, R.id.ivShowCard, "field 'ivShowCard'", ImageView.class);
    target.tvCardBank = Utils.findRequiredViewAsType(source, R.id.tvCardBank, "field 'tvCardBank'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvCard = null;
    target.ivShowCard = null;
    target.tvCardBank = null;

    // Detaching the listener drops its captured reference to the activity.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;

    this.target = null;
  }
}
