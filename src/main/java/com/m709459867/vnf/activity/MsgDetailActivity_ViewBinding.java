/*
 * Binds MsgDetailActivity's back button, WebView and title and source text views, and sends
 * back-button taps to back(). unbind nulls those fields and detaches the listener, and a second
 * unbind throws.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class MsgDetailActivity_ViewBinding<T extends MsgDetailActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public MsgDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing ivBack view, or one that is not a PressImageView, throws and stops the binding.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The webView field is filled from the layout id wvContent, not from an id matching its name.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wvContent, "field 'webView'", WebView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvFrom = Utils.findRequiredViewAsType(source, R.id.tvFrom, "field 'tvFrom'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.webView = null;
    target.tvTitle = null;
    target.tvFrom = null;

    // The stored view is used because target.ivBack was already nulled above.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    this.target = null;
  }
}
