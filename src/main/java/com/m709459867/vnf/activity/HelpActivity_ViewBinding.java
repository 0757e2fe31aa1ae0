/*
 * Binds HelpActivity's back button and WebView from a root view and routes a debounced back click
 * to back(). unbind undoes both bindings and the listener, and throws if called a second time.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class HelpActivity_ViewBinding<T extends HelpActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the back button's click listener.
   */
  private View view2131230904;

  public HelpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Bound without a listener; HelpActivity.initView loads the help page into it after binding.
    target.wvContent = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'wvContent'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.wvContent = null;

    // The listener captures target, so it is detached before the reference is dropped.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    this.target = null;
  }
}
