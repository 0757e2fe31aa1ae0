/*
 * Connects LoginActivity's nine view fields to its layout and its six clickable views to their
 * handlers. The constructor looks up each view in source, failing if one is missing or of the
 * wrong type. For each clickable view it keeps a private reference and installs a debouncing
 * listener that calls login, rememberPwd, clearUserName, switchPwd, OpenProtocol or OpenPrivacy on
 * the target. unbind() undoes this once: it sets the target's fields to null, removes each
 * listener, then forgets the target.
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
import com.m709459867.vnf.view.PressTextView;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view has its own private reference, so unbind can remove its listener even
   * after the target's fields are set to null.
   */
  private View loginButtonView;

  private View layRememberView;

  private View ivClearUserNameView;

  private View ivShowPwdView;

  private View tvOpenProtocolView;

  private View tvOpenPrivacyView;

  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // etUserName, etPwd and, further down, ivRememberPwd are bound as fields only and get no click
    // listener.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.etUserName, "field 'etUserName'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.etPwd, "field 'etPwd'", EditText.class);
    // The layout id login_button binds to the field loginButton; the description string is used
    // only in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.login_button, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(view, R.id.login_button, "field 'loginButton'", TextView.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so a
    // quick double tap does not call login twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // The click handler sits on the whole layRemember row, not on ivRememberPwd, which only shows
    // the state.
    view = Utils.findRequiredView(source, R.id.layRemember, "field 'layRemember' and method 'rememberPwd'");
    target.layRemember = Utils.castView(view, R.id.layRemember, "field 'layRemember'", LinearLayout.class);
    layRememberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rememberPwd();
      }
    });
    target.ivRememberPwd = Utils.findRequiredViewAsType(source, R.id.ivRememberPwd, "field 'ivRememberPwd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClearUserName, "field 'ivClearUserName' and method 'clearUserName'");
    target.ivClearUserName = Utils.castView(view, R.id.ivClearUserName, "field 'ivClearUserName'", ImageView.class);
    ivClearUserNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearUserName();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShowPwd, "field 'ivShowPwd' and method 'switchPwd'");
    target.ivShowPwd = Utils.castView(view, R.id.ivShowPwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenProtocol, "field 'tvOpenProtocol' and method 'OpenProtocol'");
    target.tvOpenProtocol = Utils.castView(view, R.id.tvOpenProtocol, "field 'tvOpenProtocol'", PressTextView.class);
    tvOpenProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOpenPrivacy, "field 'tvOpenPrivacy' and method 'OpenPrivacy'");
    target.tvOpenPrivacy = Utils.castView(view, R.id.tvOpenPrivacy, "field 'tvOpenPrivacy'", PressTextView.class);
    tvOpenPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OpenPrivacy();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.etUserName = null;
    target.etPwd = null;
    target.loginButton = null;
    target.layRemember = null;
    target.ivRememberPwd = null;
    target.ivClearUserName = null;
    target.ivShowPwd = null;
    target.tvOpenProtocol = null;
    target.tvOpenPrivacy = null;

    // The listeners are removed after the fields are cleared; this works because the views are
    // reached through the private references, not the target.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    layRememberView.setOnClickListener(null);
    layRememberView = null;
    ivClearUserNameView.setOnClickListener(null);
    ivClearUserNameView = null;
    ivShowPwdView.setOnClickListener(null);
    ivShowPwdView = null;
    tvOpenProtocolView.setOnClickListener(null);
    tvOpenProtocolView = null;
    tvOpenPrivacyView.setOnClickListener(null);
    tvOpenPrivacyView = null;

    // Setting target to null last marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
