/*
 * Binds the settlement report screen's views into SettleReportActivity. Five views get a debounced
 * click listener that routes to back, the start and end time pickers, search and print. The rest
 * are only looked up and cast. The constructor fills every field the activity reads, so it must
 * run before any of them is touched. unbind clears all the fields and detaches the five listeners,
 * and it can succeed only once.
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

public class SettleReportActivity_ViewBinding<T extends SettleReportActivity> implements Unbinder {
  /**
   * Bound activity; unbind sets it to null at the end, so a repeated call throws instead of
   * working on cleared views.
   */
  protected T target;

  /**
   * References to the five clickable views, held so unbind can remove their listeners after the
   * activity fields are cleared.
   */
  private View ivBackView;

  private View tvSearchStartView;

  private View tvSearchEndView;

  private View tvSearchView;

  private View tvExitView;

  public SettleReportActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its quoted description when the id is absent or, in
    // castView, has another type, so a layout change that drops or retypes a view breaks here at
    // bind time.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Tapping the start label opens the start time picker, which writes its choice back into this
    // label; search() later reads that text as the query start.
    view = Utils.findRequiredView(source, R.id.tvSearchStart, "field 'tvSearchStart' and method 'showStartCalendar'");
    target.tvSearchStart = Utils.castView(view, R.id.tvSearchStart, "field 'tvSearchStart'", TextView.class);
    tvSearchStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStartCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearchEnd, "field 'tvSearchEnd' and method 'showEndCalendar'");
    target.tvSearchEnd = Utils.castView(view, R.id.tvSearchEnd, "field 'tvSearchEnd'", TextView.class);
    tvSearchEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEndCalendar();
      }
    });
    // The search button starts the report request, which fills the result labels bound below; all
    // of them are set before this constructor returns, so no click can find them null.
    view = Utils.findRequiredView(source, R.id.tvSearch, "field 'tvSearch' and method 'search'");
    target.tvSearch = Utils.castView(view, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    // Result labels have no click handling, so only the field is assigned and no view reference is
    // kept.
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
    // tvExit is wired to print(), which refuses to run until a search has stored a report.
    view = Utils.findRequiredView(source, R.id.tvExit, "field 'tvExit' and method 'print'");
    target.tvExit = Utils.castView(view, R.id.tvExit, "field 'tvExit'", PressTextView.class);
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
    target.tvSsje = Utils.findRequiredViewAsType(source, R.id.tvSsje, "field 'tvSsje'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, since the fields below were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvSearchStart = null;
    target.tvSearchEnd = null;
    target.tvSearch = null;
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
    target.tvExit = null;
    target.tvSsje = null;

    // Detaching the listeners means the views no longer reach the activity through the anonymous
    // listener classes.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchStartView.setOnClickListener(null);
    tvSearchStartView = null;
    tvSearchEndView.setOnClickListener(null);
    tvSearchEndView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;

    this.target = null;
  }
}
