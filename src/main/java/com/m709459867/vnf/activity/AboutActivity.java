/*
 * Shows the about screen: the installed version name plus rows that check the server for a newer
 * version, open the dialer, open three text pages or close the screen. ButterKnife.bind in
 * onCreate fills the view fields and wires the taps to these methods; the version and dial
 * handlers check a runtime permission first and request it instead when it is missing.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.service.update.UpdateService;
import com.m709459867.vnf.util.APKVersionCodeUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {

    /**
     * Package-private and unannotated because the generated binder assigns these fields directly;
     * they stay null until ButterKnife.bind runs.
     */
    PressImageView ivBack;
    LinearLayout lay1;
    LinearLayout lay2;
    LinearLayout lay3;
    LinearLayout lay4;
    LinearLayout lay5;
    TextView tvVersion1;
    PressTextView tvVersion2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_about);
            // Must come after setContentView, since the binder looks the views up in the inflated
            // layout, and before initView, which dereferences them.
            ButterKnife.bind(this);
            initView();
    }

    private void initView() {
        tvVersion1.setText("V"+ APKVersionCodeUtils.getVerName(mContext));
        tvVersion2.setText("V"+ APKVersionCodeUtils.getVerName(mContext));
    }

    /**
     * Bound to lay1; the loading spinner shown here is hidden at the start of the callback on
     * every path.
     */
    void checkVersion(){
        showLoadding();
        TianTaManager.getAppVersion(new ICallBack() {
            @Override
            public void run(final Object result) {
                hideLoadding();
                if(result==null||result instanceof String){

                }else{
                    JSONObject json = (JSONObject) result;
                    int serverVersionCode = 0;
                    try {
                        // A reply without an integer "v" leaves serverVersionCode at 0, so no
                        // update prompt appears.
                        serverVersionCode = json.getInt("v");
                    } catch (JSONException e) {

                    }
                    // Only a strictly newer server code prompts: local 66 and server 67 show the
                    // dialog, while equal codes do nothing.
                    if (APKVersionCodeUtils.getVersionCode(mContext) < serverVersionCode){
                        // Without storage permission this tap requests it with code 1 instead of
                        // showing the dialog.
                        if(hasPermission(AppConstant.WRITE_READ_EXTERNAL_PERMISSION)){
                            // 弹出版本更新提示
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                            alertDialog.setTitle(getString(R.string.app_name));
                            alertDialog.setMessage(getString(R.string.update_title));
                            alertDialog.setPositiveButton(getString(R.string.update_install), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    Intent it = new Intent(mContext,
                                            UpdateService.class);
                                    // The download itself is left to UpdateService; this activity
                                    // only starts it and shows a notice.
                                    startService(it);
                                    alert("正在下载...");
                                }
                            });
                            alertDialog.setOnCancelListener(null);
                            alertDialog.show();
                        }else{
                            requestPermission(1,AppConstant.WRITE_READ_EXTERNAL_PERMISSION);
                        }

                    }
                }
            }
        });
    }

    void call(){
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
        // permission request uses code 2.
        if(hasPermission(AppConstant.CALL_PHONE_PERMISSION)){
            Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + "400-555-0100"));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);
        }else{
            requestPermission(2,AppConstant.CALL_PHONE_PERMISSION);
        }

    }
    void openAboutus(){
        startActivity(new Intent(mContext, AboutusActivity.class));
    }

    void OpenProtocol(){
        startActivity(new Intent(mContext, LicenseActivity.class));
    }
    void OpenPrivacy(){
        startActivity(new Intent(mContext, PrivacyActivity.class));
    }

    void back(){
        finish();
    }
}
