/*
 * Finds MsgFragment's error text, loading image, list and SpringView by id and assigns them to its
 * fields, with no click handlers. unbind nulls these fields, which MsgFragment's null checks rely
 * on, and a second unbind throws.
 */
package com.m709459867.vnf.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;

public class MsgFragment_ViewBinding<T extends MsgFragment> implements Unbinder {
  protected T target;

  public MsgFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvErr = Utils.findRequiredViewAsType(source, R.id.tvErr, "field 'tvErr'", TextView.class);
    // The layout ids loading_view and list_view differ from the field names.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.svList = Utils.findRequiredViewAsType(source, R.id.svList, "field 'svList'", SpringView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvErr = null;
    target.loadingView = null;
    target.listView = null;
    target.svList = null;
    this.target = null;
  }
}
