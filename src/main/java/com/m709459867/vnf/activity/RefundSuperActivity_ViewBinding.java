/*
 * Wires a RefundSuperActivity's layout to its view fields and click handlers through ButterKnife.
 * The constructor looks up each required view by id in source and stores it on target. For six of
 * those views it also attaches a debounced listener that forwards the tap to a target method such
 * as save or scan. Those six views are kept in private fields so unbind can later clear every
 * target field and detach every listener. unbind may be called at most once after construction; a
 * second call throws.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class RefundSuperActivity_ViewBinding<T extends RefundSuperActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind call is detected.
   */
  protected T target;

  /**
   * Holds the clickable view so unbind can remove its listener; the anonymous listener captures
   * target, so the view would otherwise keep the activity reachable after unbind.
   */
  private View ivBackView;

  private View tvSaveView;

  private View tvForgotView;

  private View tvResetView;

  private View ivScanView;

  private View tvSearchView;

  public RefundSuperActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming this field and method when source lacks
    // the id, so a layout without ivBack fails here rather than later with a null dereference.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    // castView throws if the view found for ivBack is not a PressImageView.
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    // After a tap on any debounced view, further taps are ignored until the main thread runs the
    // re-enable step, so a fast double tap calls back once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSave, "field 'tvSave' and method 'save'");
    target.tvSave = Utils.castView(view, R.id.tvSave, "field 'tvSave'", PressTextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
    // These five EditTexts get no listener, so they have no private view field and unbind only
    // nulls them on target.
    target.etRefundMoney = Utils.findRequiredViewAsType(source, R.id.etRefundMoney, "field 'etRefundMoney'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    target.etNum = Utils.findRequiredViewAsType(source, R.id.etNum, "field 'etNum'", EditText.class);
    target.etType = Utils.findRequiredViewAsType(source, R.id.etType, "field 'etType'", EditText.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvForgot, "field 'tvForgot' and method 'goForgot'");
    target.tvForgot = Utils.castView(view, R.id.tvForgot, "field 'tvForgot'", TextView.class);
    tvForgotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goForgot();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvReset, "field 'tvReset' and method 'reset'");
    target.tvReset = Utils.castView(view, R.id.tvReset, "field 'tvReset'", PressTextView.class);
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reset();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'scan'");
    target.ivScan = Utils.castView(view, R.id.ivScan, "field 'ivScan'", PressImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'search'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; without it the listener calls below would hit view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivBack = null;
    target.tvSave = null;
    target.etRefundMoney = null;
    target.etPwd = null;
    target.etNum = null;
    target.etType = null;
    target.etMoney = null;
    target.tvForgot = null;
    target.tvReset = null;
    target.ivScan = null;
    target.tvSearch = null;

    // Removing each listener releases its captured reference to target before the view field
    // itself is dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    tvForgotView.setOnClickListener(null);
    tvForgotView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;

    // Cleared last, so the binding is marked as spent only once all the cleanup above has run.
    this.target = null;
  }
}
