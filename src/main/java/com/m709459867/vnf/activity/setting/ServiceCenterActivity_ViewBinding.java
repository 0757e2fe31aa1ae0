/*
 * Connects ServiceCenterActivity to its layout. The constructor finds five required views by id
 * under source, stores each in the activity's field and attaches a debounced click listener that
 * calls the matching activity method. unbind nulls the fields, detaches all five listeners and
 * clears target, so a second call throws.
 */
package com.m709459867.vnf.activity.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;
import com.m709459867.vnf.view.PressImageView;

public class ServiceCenterActivity_ViewBinding<T extends ServiceCenterActivity> implements Unbinder {
  protected T target;

  /**
   * Each of the five bound views also carries a listener; these copies let unbind detach them
   * after the target's fields are nulled.
   */
  private View ivBackView;

  private View tvPhoneView;

  private View tvEmailView;

  private View tvJoinPhoneView;

  private View tvHelpEmailView;

  public ServiceCenterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "field 'ivBack' and method 'back'");
    target.ivBack = Utils.castView(view, R.id.ivBack, "field 'ivBack'", PressImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Each text view serves both as a display field and as a tap target. tvPhone calls callPhone,
    // tvEmail calls copy, tvJoinPhone calls callJoinPhone and tvHelpEmail calls copyHelpEmail.
    view = Utils.findRequiredView(source, R.id.tvPhone, "field 'tvPhone' and method 'callPhone'");
    target.tvPhone = Utils.castView(view, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    tvPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callPhone();
      }
    });
    // Debouncing stops a rapid double tap from copying twice and showing two confirmations.
    view = Utils.findRequiredView(source, R.id.tvEmail, "field 'tvEmail' and method 'copy'");
    target.tvEmail = Utils.castView(view, R.id.tvEmail, "field 'tvEmail'", TextView.class);
    tvEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copy();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvJoinPhone, "field 'tvJoinPhone' and method 'callJoinPhone'");
    target.tvJoinPhone = Utils.castView(view, R.id.tvJoinPhone, "field 'tvJoinPhone'", TextView.class);
    tvJoinPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callJoinPhone();
      }
    });
    // A missing or wrongly typed view for any of these ids makes the constructor throw, so the
    // whole binding fails together.
    view = Utils.findRequiredView(source, R.id.tvHelpEmail, "field 'tvHelpEmail' and method 'copyHelpEmail'");
    target.tvHelpEmail = Utils.castView(view, R.id.tvHelpEmail, "field 'tvHelpEmail'", TextView.class);
    tvHelpEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyHelpEmail();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared as the last step, so this check stops a repeat call before it would
    // dereference the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvJoinPhone = null;
    target.tvHelpEmail = null;

    // Listeners are removed before the view references are dropped, because afterwards nothing
    // here could reach the views to detach them.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPhoneView.setOnClickListener(null);
    tvPhoneView = null;
    tvEmailView.setOnClickListener(null);
    tvEmailView = null;
    tvJoinPhoneView.setOnClickListener(null);
    tvJoinPhoneView = null;
    tvHelpEmailView.setOnClickListener(null);
    tvHelpEmailView = null;

    this.target = null;
  }
}
