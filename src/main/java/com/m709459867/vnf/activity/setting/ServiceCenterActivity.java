/*
 * Service-center screen that shows contact phone numbers and email addresses taken from string
 * resources. Tapping an email copies the displayed text to the clipboard and shows a confirmation.
 * Tapping a phone number opens the dialer. The binder attaches these taps, along with the back
 * button.
 */
package com.m709459867.vnf.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.view.PressImageView;

public class ServiceCenterActivity extends BaseActivity {
    PressImageView ivBack;
    TextView tvPhone;
    TextView tvEmail;
    TextView tvJoinPhone;
    TextView tvHelpEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_servicecenter);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The copy methods read these labels afterwards, so they copy whatever these resources hold.
     */
    private void initView() {
        tvPhone.setText(R.string.app_phone);
        tvEmail.setText(R.string.app_email);
        tvHelpEmail.setText(R.string.help_email);
        tvJoinPhone.setText(R.string.app_help_phone);
    }

    void copy() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The displayed text is copied rather than the resource, so the clipboard matches what the
        // user sees. "text" is only the clip's label.
        ClipData mClipData = ClipData.newPlainText("text", tvEmail.getText().toString());
        clipboard.setPrimaryClip(mClipData);
        alert("邮箱地址已复制");
    }

    void copyHelpEmail() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", tvHelpEmail.getText().toString());
        clipboard.setPrimaryClip(mClipData);
        alert("邮箱地址已复制");
    }

    void callPhone() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed. The number is fixed here and is not read from
        // tvPhone.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-000-0000"));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task, separate from this screen's
        // back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void callJoinPhone() {
        // This number is also fixed here and is not taken from tvJoinPhone's text.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10000000000"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    void back() {
        finish();
    }


}
