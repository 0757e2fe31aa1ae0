/*
 * Binds MainActivity's tab bar views from a source view into the activity's fields and sends
 * clicks on the four tab layouts to target.onClick, then undoes all of it in unbind. The
 * constructor runs once and unbind may follow once. The four private View fields keep the
 * clickable layouts so their listeners can be cleared later. The target field also serves as the
 * bound/unbound flag.
 */
package com.m709459867.vnf.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.m709459867.vnf.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value means the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Holds the layMain view so unbind can still detach its click listener after the activity's own
   * field has been nulled; the next three fields do the same for the other layouts.
   */
  private View view2131230962;

  private View view2131230972;

  private View view2131230963;

  private View view2131230980;

  /**
   * Each findRequired call fails with its description string if the id is absent from source or
   * the view has another type, so a layout missing any of these ids stops binding at that point.
   */
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvMain = Utils.findRequiredViewAsType(source, R.id.tvMain, "field 'tvMain'", TextView.class);
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tvReport, "field 'tvReport'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", ViewPager.class);
    target.ibtnMain = Utils.findRequiredViewAsType(source, R.id.ibtnMain, "field 'ibtnMain'", ImageButton.class);
    // The layout is looked up once as a plain View so the same reference can be cast into the
    // field, kept for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.layMain, "field 'layMain' and method 'onClick'");
    target.layMain = Utils.castView(view, R.id.layMain, "field 'layMain'", LinearLayout.class);
    view2131230962 = view;
    // The listener forwards to the activity's shared onClick, which receives the clicked layout
    // and must tell the four tabs apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ibtnReport = Utils.findRequiredViewAsType(source, R.id.ibtnReport, "field 'ibtnReport'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.layReport, "field 'layReport' and method 'onClick'");
    target.layReport = Utils.castView(view, R.id.layReport, "field 'layReport'", LinearLayout.class);
    view2131230972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ibtnMsg = Utils.findRequiredViewAsType(source, R.id.ibtnMsg, "field 'ibtnMsg'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.layMsg, "field 'layMsg' and method 'onClick'");
    target.layMsg = Utils.castView(view, R.id.layMsg, "field 'layMsg'", LinearLayout.class);
    view2131230963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ibtnUser = Utils.findRequiredViewAsType(source, R.id.ibtnUser, "field 'ibtnUser'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.layUser, "field 'layUser' and method 'onClick'");
    target.layUser = Utils.castView(view, R.id.layUser, "field 'layUser'", LinearLayout.class);
    view2131230980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvMain = null;
    target.tvReport = null;
    target.tvMsg = null;
    target.tvUser = null;
    target.idViewpager = null;
    target.ibtnMain = null;
    target.layMain = null;
    target.ibtnReport = null;
    target.layReport = null;
    target.ibtnMsg = null;
    target.layMsg = null;
    target.ibtnUser = null;
    target.layUser = null;

    // Listeners are detached before the references are dropped so the views no longer hold the
    // anonymous listeners, which capture target.
    view2131230962.setOnClickListener(null);
    view2131230962 = null;
    view2131230972.setOnClickListener(null);
    view2131230972 = null;
    view2131230963.setOnClickListener(null);
    view2131230963 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;

    this.target = null;
  }
}
