package com.m709459867.vnf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.m709459867.vnf.util.ViewUtils;

/**
 * 通用提示框：标题、HTML 内容、一个或两个按钮
 */
public class CommonDialog extends Dialog {

    public interface DialogClickListener {
        void onDialogClick();
    }

    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private DialogClickListener leftListener;
    private DialogClickListener rightListener;

    public CommonDialog(Context context, String title, String content, String buttonText, DialogClickListener listener) {
        this(context, title, content, buttonText, null, listener, null);
    }

    public CommonDialog(Context context, String title, String content, String leftText, String rightText,
                        DialogClickListener leftListener, DialogClickListener rightListener) {
        super(context);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = ViewUtils.dip2px(context, 16);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(pad, pad, pad, pad);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setGravity(Gravity.CENTER);
        layout.addView(tvTitle);

        TextView tvContent = new TextView(context);
        tvContent.setText(Html.fromHtml(content));
        tvContent.setPadding(0, pad, 0, pad);
        layout.addView(tvContent);

        LinearLayout layButtons = new LinearLayout(context);
        layButtons.setOrientation(LinearLayout.HORIZONTAL);
        layButtons.addView(button(context, leftText, leftListener));
        if (rightText != null) {
            layButtons.addView(button(context, rightText, rightListener));
        }
        layout.addView(layButtons);
        setContentView(layout);
    }

    private TextView button(Context context, String text, final DialogClickListener listener) {
        TextView btn = new TextView(context);
        btn.setText(text);
        btn.setTextSize(16);
        btn.setTextColor(Color.parseColor("#1E88E5"));
        btn.setGravity(Gravity.CENTER);
        int pad = ViewUtils.dip2px(context, 10);
        btn.setPadding(0, pad, 0, pad);
        btn.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onDialogClick();
                }
            }
        });
        return btn;
    }
}
