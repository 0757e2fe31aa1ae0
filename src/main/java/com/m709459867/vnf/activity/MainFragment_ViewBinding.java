/*
 * Binds the views of a MainFragment layout to the fragment's fields and sends taps on thirteen
 * clickable views to the fragment's handler methods. Unbinding undoes all of it. The constructor
 * finds each view by id under the source view and casts it to the field's type. For each clickable
 * view it also keeps the found View in a private field of this class, so unbind can detach its
 * listener later. unbind works once: it nulls the fragment's fields, removes every listener and
 * clears target, so a second call throws.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * The type parameter lets the same binding serve MainFragment or a subclass, whose fields and
 * handler methods are reached through target.
 */
public class MainFragment_ViewBinding<T extends MainFragment> implements Unbinder {
  /**
   * Holds the fragment from construction until unbind; null means the bindings are already
   * cleared.
   */
  protected T target;

  /**
   * This and the twelve View fields below are kept apart from the fragment's own fields because
   * unbind nulls those first and still needs these views to remove their listeners.
   */
  private View ivCallView;

  private View ivScanView;

  private View ivReceiptView;

  private View ivPaymentView;

  private View layHuabeiView;

  private View layPrintView;

  private View layChangeView;

  private View layReportView;

  private View layEmployeeView;

  private View layCardView;

  private View layRefundView;

  private View layAllRefundView;

  private View layNewsMoreView;

  /**
   * Every lookup here is required: a missing id, or a view that is not of the field's type, makes
   * Butterknife throw IllegalStateException, and binding stops at that view. The quoted string
   * names the field, and the method where there is one, so that error says which binding failed.
   */
  public MainFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, and holds the untyped result between the find, the cast and
    // the listener setup.
    View view;
    target.tvCompanyName = Utils.findRequiredViewAsType(source, R.id.tvCompanyName, "field 'tvCompanyName'", TextView.class);
    target.tvLoginUser = Utils.findRequiredViewAsType(source, R.id.tvLoginUser, "field 'tvLoginUser'", TextView.class);
    target.tvIncomeToday = Utils.findRequiredViewAsType(source, R.id.tvIncomeToday, "field 'tvIncomeToday'", TextView.class);
    target.tvIncomeAlipay = Utils.findRequiredViewAsType(source, R.id.tvIncomeAlipay, "field 'tvIncomeAlipay'", TextView.class);
    target.tvIncomeWechat = Utils.findRequiredViewAsType(source, R.id.tvIncomeWechat, "field 'tvIncomeWechat'", TextView.class);
    target.tvIncomeUnion = Utils.findRequiredViewAsType(source, R.id.tvIncomeUnion, "field 'tvIncomeUnion'", TextView.class);
    // Clickable views take two steps rather than one findRequiredViewAsType call, so the untyped
    // View is left over to store and to attach a listener to.
    view = Utils.findRequiredView(source, R.id.ivCall, "field 'ivCall' and method 'call'");
    target.ivCall = Utils.castView(view, R.id.ivCall, "field 'ivCall'", ImageView.class);
    ivCallView = view;
    // DebouncingOnClickListener calls doClick for a tap and ignores quick repeat taps, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is a final parameter, so the anonymous listener can capture it and call the
        // fragment's method directly.
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivScan, "field 'ivScan' and method 'scan'");
    // ivScan, ivReceipt and ivPayment are cast to PressImageView, while ivCall is a plain
    // ImageView, so the layout must use those classes for those ids.
    target.ivScan = Utils.castView(view, R.id.ivScan, "field 'ivScan'", PressImageView.class);
    ivScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivReceipt, "field 'ivReceipt' and method 'openQrCode'");
    target.ivReceipt = Utils.castView(view, R.id.ivReceipt, "field 'ivReceipt'", PressImageView.class);
    ivReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openQrCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPayment, "field 'ivPayment' and method 'openPayment'");
    target.ivPayment = Utils.castView(view, R.id.ivPayment, "field 'ivPayment'", PressImageView.class);
    ivPaymentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openPayment();
      }
    });
    // The layHuabei through layNewsMore bindings follow the same pattern with LinearLayout rows,
    // each calling its own fragment method.
    view = Utils.findRequiredView(source, R.id.layHuabei, "field 'layHuabei' and method 'openHuabei'");
    target.layHuabei = Utils.castView(view, R.id.layHuabei, "field 'layHuabei'", LinearLayout.class);
    layHuabeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openHuabei();
      }
    });
    view = Utils.findRequiredView(source, R.id.layPrint, "field 'layPrint' and method 'printSetting'");
    target.layPrint = Utils.castView(view, R.id.layPrint, "field 'layPrint'", LinearLayout.class);
    layPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.printSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.layChange, "field 'layChange' and method 'change'");
    target.layChange = Utils.castView(view, R.id.layChange, "field 'layChange'", LinearLayout.class);
    layChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
    view = Utils.findRequiredView(source, R.id.layReport, "field 'layReport' and method 'report'");
    target.layReport = Utils.castView(view, R.id.layReport, "field 'layReport'", LinearLayout.class);
    layReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.layEmployee, "field 'layEmployee' and method 'showEmployees'");
    target.layEmployee = Utils.castView(view, R.id.layEmployee, "field 'layEmployee'", LinearLayout.class);
    layEmployeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmployees();
      }
    });
    view = Utils.findRequiredView(source, R.id.layCard, "field 'layCard' and method 'showPrepayment'");
    target.layCard = Utils.castView(view, R.id.layCard, "field 'layCard'", LinearLayout.class);
    layCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrepayment();
      }
    });
    view = Utils.findRequiredView(source, R.id.layRefund, "field 'layRefund' and method 'showPrepaymentRefund'");
    target.layRefund = Utils.castView(view, R.id.layRefund, "field 'layRefund'", LinearLayout.class);
    layRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrepaymentRefund();
      }
    });
    // A plain display field read in the middle of the clickable ones. Each lookup is independent
    // of the others, so their order only affects which missing view is reported first.
    target.tvIncomeYSF = Utils.findRequiredViewAsType(source, R.id.tvIncomeYSF, "field 'tvIncomeYSF'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layAllRefund, "field 'layAllRefund' and method 'openAllRefund'");
    target.layAllRefund = Utils.castView(view, R.id.layAllRefund, "field 'layAllRefund'", LinearLayout.class);
    layAllRefundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openAllRefund();
      }
    });
    target.tvNews = Utils.findRequiredViewAsType(source, R.id.tvNews, "field 'tvNews'", TextView.class);
    // svScroll is the SpringView container, bound without a listener here.
    target.svScroll = Utils.findRequiredViewAsType(source, R.id.svScroll, "field 'svScroll'", SpringView.class);
    view = Utils.findRequiredView(source, R.id.layNewsMore, "field 'layNewsMore' and method 'openNews'");
    target.layNewsMore = Utils.castView(view, R.id.layNewsMore, "field 'layNewsMore'", LinearLayout.class);
    layNewsMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openNews();
      }
    });
    // banner is bound last and, like the income text views, gets no click handler from this class.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
  }

  /**
   * Must run after the fragment is finished with its views. After that, the fragment's view fields
   * read null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails fast instead of dereferencing null views
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each bound field on the fragment so it no longer holds references to the destroyed
    // view hierarchy.
    target.tvCompanyName = null;
    target.tvLoginUser = null;
    target.tvIncomeToday = null;
    target.tvIncomeAlipay = null;
    target.tvIncomeWechat = null;
    target.tvIncomeUnion = null;
    target.ivCall = null;
    target.ivScan = null;
    target.ivReceipt = null;
    target.ivPayment = null;
    target.layHuabei = null;
    target.layPrint = null;
    target.layChange = null;
    target.layReport = null;
    target.layEmployee = null;
    target.layCard = null;
    target.layRefund = null;
    target.tvIncomeYSF = null;
    target.layAllRefund = null;
    target.tvNews = null;
    target.svScroll = null;
    target.layNewsMore = null;
    target.banner = null;

    // Listeners are removed through the stored views, because the fragment's fields were nulled
    // above. This stops a late tap from calling into the fragment.
    ivCallView.setOnClickListener(null);
    ivCallView = null;
    ivScanView.setOnClickListener(null);
    ivScanView = null;
    ivReceiptView.setOnClickListener(null);
    ivReceiptView = null;
    ivPaymentView.setOnClickListener(null);
    ivPaymentView = null;
    layHuabeiView.setOnClickListener(null);
    layHuabeiView = null;
    layPrintView.setOnClickListener(null);
    layPrintView = null;
    layChangeView.setOnClickListener(null);
    layChangeView = null;
    layReportView.setOnClickListener(null);
    layReportView = null;
    layEmployeeView.setOnClickListener(null);
    layEmployeeView = null;
    layCardView.setOnClickListener(null);
    layCardView = null;
    layRefundView.setOnClickListener(null);
    layRefundView = null;
    layAllRefundView.setOnClickListener(null);
    layAllRefundView = null;
    layNewsMoreView.setOnClickListener(null);
    layNewsMoreView = null;
    // Cleared last; this is what makes any later unbind call throw.
    this.target = null;
  }
}
