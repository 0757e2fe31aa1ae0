/*
 * Shows one message in detail. launche stores the message id and time in static fields and starts
 * the activity, and onCreate binds the views and runs initView. initView sets up the WebView, then
 * fetches the message through TianTaManager.getMsgDetail. The callback shows either an error
 * string or the title, the time and the unescaped HTML content. MyWebViewClient keeps link
 * navigation inside the WebView and, after each page finishes, resizes wide images. The back key
 * walks the WebView's history before it closes the activity.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.ImageLoaderManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Msg;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;

public class MsgDetailActivity extends BaseActivity {

    /**
     * The values go into static fields rather than Intent extras, so every instance reads the same
     * id and time and the latest call wins; initView reads id when the activity is created.
     */
    public static void launche(Context context, String msgId, String msgTime) {
        id = msgId;
        time = msgTime;
        context.startActivity(new Intent(context, MsgDetailActivity.class));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // Fills ivBack, webView, tvTitle and tvFrom. It must come before initView, which uses
        // webView right away.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reloads whatever page the WebView currently shows each time the activity leaves the
        // screen.
        webView.reload();
    }

    /**
     * Written only by launche and read in initView and in the detail callback.
     */
    private static String id, time;

    PressImageView ivBack;
    WebView webView;
    TextView tvTitle;
    TextView tvFrom;
    private ImageLoaderManager mImageLoaderManager;

    private void initView() {
        mImageLoaderManager = ImageLoaderManager.getInstance(mContext);

        //============webView设置============
        WebSettings webSettings = webView.getSettings();
        //让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip it
        // and keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setAllowFileAccess(true);
        //不支持屏幕缩放
        webSettings.setBuiltInZoomControls(false);
        // Every load goes to the network and never uses cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(false);
        // 垂直滚动条不覆盖在内容上
        webView.setVerticalScrollbarOverlay(false);
        // 取消WebView中水平滚动条显示
        webView.setHorizontalScrollBarEnabled(false);

        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Renders text at 200% of its normal size.
        webSettings.setTextZoom(200);
        webView.setHorizontalScrollbarOverlay(false);
        //设置编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new MyWebViewClient());

        //网络请求详情内容
        showLoadding();
        // The callback receives a String on failure and a Msg on success, and the loading
        // indicator is hidden in both cases.
        TianTaManager.getMsgDetail(id, new ICallBack() {
            @Override
            public void run(Object model) {
                hideLoadding();
                // An error string is shown in a dialog, and the title, time and page are left
                // empty.
                if (model instanceof String) {
                    alert(model.toString());
                    return;
                }
                Msg msg = (Msg) model;
                tvTitle.setText(msg.getTitle());
                // The time shown is the one passed to launche, not a field read from the fetched
                // Msg.
                tvFrom.setText(time);
                String html = translation(msg.getContent());
                // The charset is given in the MIME type, so the UTF-8 content is decoded as such.
                webView.loadData(html, "text/html; charset=UTF-8", null);
            }
        });
    }

    void back() {
        finish();
    }

    /**
     * 在当前WebView中打开链接，页面加载完成后调整图片大小
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * Returning true after loading the URL here keeps every clicked link inside this WebView
         * instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page finishes, when the document's images exist for the script to
            // measure.
            imgReset();
        }
    }

    /**
     * 返回键处理
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key is handled. With WebView history it goes back one page, otherwise it
        // closes the activity, and either way it returns true so the event is consumed.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack(); //goBack()表示返回WebView的上一页面
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 黑色背景、拦截触摸事件的容器
     */
    static class FullscreenHolder extends FrameLayout {

        /**
         * A container with a black background.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Returns true for every touch, so touches are used up here and never reach views
            // underneath.
            return true;
        }
    }

    /**
     * 把图片变为适应webview的大小
     */
    private void imgReset() {
        // The first javascript: URL only defines ResizeImages in the page, and the second call
        // runs it. For a body 360 wide, an 800-wide image is set to 360, and a 200-wide image is
        // left as is.
        webView.loadUrl("javascript:function ResizeImages() {" +
                "var maxwidth = document.body.clientWidth;" +
                "for(i=0;i <document.images.length;i++){ " +
                "var myimg = document.images[i];" +
                "if(myimg.width > maxwidth){" +
                "myimg.width = maxwidth;" +
                "}}}");
        webView.loadUrl("javascript:ResizeImages();");
    }

    private String translation(String html) {
        // Replaces five HTML entities in a fixed order, with &amp; after &lt; and &gt;, so an
        // escaped entity is decoded only one level. For example, "&amp;lt;" becomes "&lt;", not
        // "<".
        String temp = html;
        // 转成文字的“<”
        temp = temp.replace("&lt;", "<");
        // 转成文字的“>”
        temp = temp.replace("&gt;", ">");
        // 转成文字的“&”
        temp = temp.replace("&amp;", "&");
        // 转成文字的“"”
        temp = temp.replace("&quot;", "\"");
        // 转成文字的“©”
        temp = temp.replace("&copy;", "©");
        return temp;
    }

    /**
     * 全屏切换
     */
    private void setStatusBarVisibility(boolean visible) {
        // The mask is always FLAG_FULLSCREEN. Passing 0 clears that flag so the status bar shows,
        // and passing the flag itself sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
