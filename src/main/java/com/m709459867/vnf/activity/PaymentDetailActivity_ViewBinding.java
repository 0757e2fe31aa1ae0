/*
 * Wires the payment detail screen's views into a PaymentDetailActivity instance and routes seven
 * clickable views to its methods. The constructor looks up each view by id inside the given root
 * view and assigns it to the activity's field. Views that also carry a click handler are
 * remembered in the private view fields. unbind undoes all of it, and it can run only once per
 * binding.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

public class PaymentDetailActivity_ViewBinding<T extends PaymentDetailActivity> implements Unbinder {
  /**
   * The activity being bound. It is set to null by unbind, so a null value here marks the binding
   * as already cleared.
   */
  protected T target;

  /**
   * Each private view field holds one view whose click listener this binding installed, so that
   * unbind can detach that listener later; views without handlers are not kept here.
   */
  private View view2131230904;

  private View view2131231234;

  private View view2131230930;

  private View view2131231243;

  private View view2131231239;

  private View view2131231247;

  private View view2131230903;

  /**
   * Every lookup uses the required variants from Butter Knife Utils, which throw if the id is
   * missing from source or the view has the wrong type, so the layout must contain all of these
   * ids.
   */
  public PaymentDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A single lookup serves both the field assignment and the click handler, and the description
    // string names both so that a failure message points at either use.
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    view2131230904 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so a quick double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // tv1 through tv10 are display-only, so they are assigned directly and get no listener.
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    // Tapping tvPrint calls the activity's print method.
    view = Utils.findRequiredView(source, R.id.tvPrint, "field 'tvPrint' and method 'print'");
    target.tvPrint = Utils.castView(view, R.id.tvPrint, "field 'tvPrint'", TextView.class);
    view2131231234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.print();
      }
    });
    // etRemark, ivSave and tvRemark belong to the remark feature: ivSave triggers saveRemark and
    // tvRemark triggers showRemarkEdit.
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.etRemark, "field 'etRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivSave, "field 'ivSave' and method 'saveRemark'");
    // ivSave is cast to TextView, not ImageView, so the layout view with this id has to be a
    // TextView or a subclass of it.
    target.ivSave = Utils.castView(view, R.id.ivSave, "field 'ivSave'", TextView.class);
    view2131230930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveRemark();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRemark, "field 'tvRemark' and method 'showRemarkEdit'");
    target.tvRemark = Utils.castView(view, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    view2131231243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRemarkEdit();
      }
    });
    // tvRecordMoney, etRecordUsedMoney, tvRecordRefund and layRecord are plain field bindings, and
    // the record-related clicks are wired below.
    target.tvRecordMoney = Utils.findRequiredViewAsType(source, R.id.tvRecordMoney, "field 'tvRecordMoney'", TextView.class);
    target.etRecordUsedMoney = Utils.findRequiredViewAsType(source, R.id.etRecordUsedMoney, "field 'etRecordUsedMoney'", EditText.class);
    target.tvRecordRefund = Utils.findRequiredViewAsType(source, R.id.tvRecordRefund, "field 'tvRecordRefund'", TextView.class);
    target.layRecord = Utils.findRequiredViewAsType(source, R.id.layRecord, "field 'layRecord'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tvRefund, "field 'tvRefund' and method 'refund'");
    // tvRefund must be a PressTextView, and tapping it calls refund.
    target.tvRefund = Utils.castView(view, R.id.tvRefund, "field 'tvRefund'", PressTextView.class);
    view2131231239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refund();
      }
    });
    // tvSaveRecordMoney triggers saveRecordMoney and ivAddRecord triggers addMoneyRecord.
    view = Utils.findRequiredView(source, R.id.tvSaveRecordMoney, "field 'tvSaveRecordMoney' and method 'saveRecordMoney'");
    target.tvSaveRecordMoney = Utils.castView(view, R.id.tvSaveRecordMoney, "field 'tvSaveRecordMoney'", TextView.class);
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveRecordMoney();
      }
    });
    target.layUsedMoney = Utils.findRequiredViewAsType(source, R.id.layUsedMoney, "field 'layUsedMoney'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivAddRecord, "field 'ivAddRecord' and method 'addMoneyRecord'");
    target.ivAddRecord = Utils.castView(view, R.id.ivAddRecord, "field 'ivAddRecord'", ImageView.class);
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addMoneyRecord();
      }
    });
    target.layUseMoneyWrap = Utils.findRequiredViewAsType(source, R.id.layUseMoneyWrap, "field 'layUseMoneyWrap'", LinearLayout.class);
  }

  /**
   * Releases every view reference and listener so the activity no longer holds views after its
   * layout is torn down.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here instead of failing later on the already-nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are nulled, so a re-entrant call during cleanup also
    // hits the check above.
    this.target = null;

    target.ivBack = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.tv10 = null;
    target.tvPrint = null;
    target.etRemark = null;
    target.ivSave = null;
    target.tvRemark = null;
    target.tvRecordMoney = null;
    target.etRecordUsedMoney = null;
    target.tvRecordRefund = null;
    target.layRecord = null;
    target.tvRefund = null;
    target.tvSaveRecordMoney = null;
    target.layUsedMoney = null;
    target.ivAddRecord = null;
    target.layUseMoneyWrap = null;

    // Setting the listener to null detaches the anonymous handler, which holds a reference to
    // target.
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131231234.setOnClickListener(null);
    view2131231234 = null;
    view2131230930.setOnClickListener(null);
    view2131230930 = null;
    view2131231243.setOnClickListener(null);
    view2131231243 = null;
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
  }
}
