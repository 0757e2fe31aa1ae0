/*
 * Shows a help page bundled as an app asset in a WebView. onCreate binds views before initView,
 * which needs wvContent to be set.
 */
package com.m709459867.vnf.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.view.PressImageView;

public class HelpActivity extends BaseActivity {

  PressImageView ivBack;
  WebView wvContent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_help);
    ButterKnife.bind(this);

    initView();
  }

  private void initView(){
    wvContent.loadUrl("file:///android_asset/help.html");
  }

  void back(){
    finish();
  }
}
