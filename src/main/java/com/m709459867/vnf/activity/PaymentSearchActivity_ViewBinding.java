/*
 * Binds PaymentSearchActivity's views from its layout and connects three clickable views to back,
 * search and clear. The required lookups throw if an id is missing or has the wrong type. Each
 * clickable view is kept in a private field so unbind can remove its listener after nulling the
 * activity's fields.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class PaymentSearchActivity_ViewBinding<T extends PaymentSearchActivity> implements Unbinder {
  protected T target;

  /**
   * These three view fields exist only so unbind can detach the listeners that were installed on
   * them.
   */
  private View view2131230904;

  private View view2131231207;

  private View view2131230911;

  /**
   * PaymentSearchActivity.onCreate reaches this constructor through ButterKnife.bind, so every
   * field below is set before the SpringView listener is configured.
   */
  public PaymentSearchActivity_ViewBinding(final T target, View source) {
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
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.etMoney, "field 'etMoney'", EditText.class);
    // The OK button runs search, and a debounced listener keeps a quick double tap from starting
    // two queries.
    view = Utils.findRequiredView(source, R.id.tvOk, "field 'tvOk' and method 'search'");
    target.tvOk = Utils.castView(view, R.id.tvOk, "field 'tvOk'", TextView.class);
    view2131231207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClear, "field 'ivClear' and method 'clear'");
    target.ivClear = Utils.castView(view, R.id.ivClear, "field 'ivClear'", ImageView.class);
    view2131230911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
    // tvNone and svList only need field assignment, because loadData changes tvNone's visibility
    // and svList reports the end of a refresh.
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.tvNone, "field 'tvNone'", TextView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.svList, "field 'svList'", SpringView.class);
  }

  /**
   * Throws on a second call, then nulls all eight fields and detaches the three listeners.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.loadingView = null;
    target.listView = null;
    target.etMoney = null;
    target.tvOk = null;
    target.ivClear = null;
    target.tvNone = null;
    target.svList = null;

    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131231207.setOnClickListener(null);
    view2131231207 = null;
    view2131230911.setOnClickListener(null);
    view2131230911 = null;
  }
}
