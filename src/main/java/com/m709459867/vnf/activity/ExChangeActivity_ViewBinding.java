/*
 * Binds an ExChangeActivity's views from a root view and wires three click handlers, then undoes
 * all of it in unbind. The constructor looks up each required view by resource id, casts it to the
 * target field's type and stores it on the target. For the back, change and exit controls it also
 * keeps the view in a private field, so unbind can remove the listener later. unbind works once:
 * it nulls every target field, detaches the three listeners and clears the target, and a second
 * call throws IllegalStateException.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class ExChangeActivity_ViewBinding<T extends ExChangeActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can clear the click listener on the back view.
   */
  private View view2131230904;

  private View view2131231168;

  private View view2131231184;

  public ExChangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description string when the layout has no view with this
    // id, so a missing view shows up at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread has
    // reset it after the first one, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Display-only TextViews get no listener, so no private reference is kept for them.
    target.tvSsje = Utils.findRequiredViewAsType(source, R.id.tvSsje, "field 'tvSsje'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
    target.tvAlipayCount = Utils.findRequiredViewAsType(source, R.id.tvAlipayCount, "field 'tvAlipayCount'", TextView.class);
    target.tvAlipayGath = Utils.findRequiredViewAsType(source, R.id.tvAlipayGath, "field 'tvAlipayGath'", TextView.class);
    target.tvAlipayReCount = Utils.findRequiredViewAsType(source, R.id.tvAlipayReCount, "field 'tvAlipayReCount'", TextView.class);
    target.tvAlipayRe = Utils.findRequiredViewAsType(source, R.id.tvAlipayRe, "field 'tvAlipayRe'", TextView.class);
    target.tvWechatCount = Utils.findRequiredViewAsType(source, R.id.tvWechatCount, "field 'tvWechatCount'", TextView.class);
    target.tvWechat = Utils.findRequiredViewAsType(source, R.id.tvWechat, "field 'tvWechat'", TextView.class);
    target.tvWechatReCount = Utils.findRequiredViewAsType(source, R.id.tvWechatReCount, "field 'tvWechatReCount'", TextView.class);
    target.tvWechatRe = Utils.findRequiredViewAsType(source, R.id.tvWechatRe, "field 'tvWechatRe'", TextView.class);
    target.tvTotalCount = Utils.findRequiredViewAsType(source, R.id.tvTotalCount, "field 'tvTotalCount'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    target.tvTotalReCount = Utils.findRequiredViewAsType(source, R.id.tvTotalReCount, "field 'tvTotalReCount'", TextView.class);
    target.tvTotalRe = Utils.findRequiredViewAsType(source, R.id.tvTotalRe, "field 'tvTotalRe'", TextView.class);
    target.tvSsTotalCount = Utils.findRequiredViewAsType(source, R.id.tvSsTotalCount, "field 'tvSsTotalCount'", TextView.class);
    target.tvSsTotal = Utils.findRequiredViewAsType(source, R.id.tvSsTotal, "field 'tvSsTotal'", TextView.class);
    // The local view variable is reused; its earlier value is already saved in view2131230904, so
    // reassigning it here loses nothing.
    view = Utils.findRequiredView(source, R.id.tvChange, "field 'tvChange' and method 'change'");
    target.tvChange = Utils.castView(view, R.id.tvChange, "field 'tvChange'", PressTextView.class);
    view2131231168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.change();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvExit, "field 'tvExit' and method 'exit'");
    target.tvExit = Utils.castView(view, R.id.tvExit, "field 'tvExit'", PressTextView.class);
    view2131231184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exit();
      }
    });
    target.tvYSFCount = Utils.findRequiredViewAsType(source, R.id.tvYSFCount, "field 'tvYSFCount'", TextView.class);
    target.tvYSF = Utils.findRequiredViewAsType(source, R.id.tvYSF, "field 'tvYSF'", TextView.class);
    target.tvUnionCount = Utils.findRequiredViewAsType(source, R.id.tvUnionCount, "field 'tvUnionCount'", TextView.class);
    target.tvUnion = Utils.findRequiredViewAsType(source, R.id.tvUnion, "field 'tvUnion'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so this guard turns a second call into an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvSsje = null;
    target.tvStart = null;
    target.tvEnd = null;
    target.tvAlipayCount = null;
    target.tvAlipayGath = null;
    target.tvAlipayReCount = null;
    target.tvAlipayRe = null;
    target.tvWechatCount = null;
    target.tvWechat = null;
    target.tvWechatReCount = null;
    target.tvWechatRe = null;
    target.tvTotalCount = null;
    target.tvTotal = null;
    target.tvTotalReCount = null;
    target.tvTotalRe = null;
    target.tvSsTotalCount = null;
    target.tvSsTotal = null;
    target.tvChange = null;
    target.tvExit = null;
    target.tvYSFCount = null;
    target.tvYSF = null;
    target.tvUnionCount = null;
    target.tvUnion = null;

    // The anonymous listeners capture target, so they are detached before the references are
    // dropped to stop the views from keeping the activity reachable.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131231168.setOnClickListener(null);
    view2131231168 = null;
    view2131231184.setOnClickListener(null);
    view2131231184 = null;
    // Cleared last; any later unbind call now throws.
    this.target = null;
  }
}
