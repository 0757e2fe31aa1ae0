/*
 * Shows the logged-in user's shop payment QR code. onCreate wires the views and calls loadData,
 * which requests the shop list with the user's token. On success the first shop's name is
 * displayed, and showQRCode renders a pay URL for that shop's shopid into a temporary JPEG on a
 * worker thread, then loads the file into the image view on the UI thread.
 */
package com.m709459867.vnf.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.application.MyApplication;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Shop;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.QRCodeUtil;
import com.m709459867.vnf.util.ViewUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

/**
 * 收款码
 */
public class MyQRCodeActivity extends BaseActivity {

    TextView tvCompanyName;
    ImageView ivQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        ivQrCode = (ImageView) findViewById(R.id.ivQrCode);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        // getLoginUser never returns null; with no stored login the request goes out with an empty
        // token.
        User user = getLoginUser();
        showLoadding();
        TianTaManager.getShops(user.getToken(), new ICallBack() {
            @Override
            public void run(Object result) {
                hideLoadding();
                // A null or String result counts as failure; any other result is cast to
                // JSONArray.
                if (result == null || result instanceof String) {
                    alert(getString(R.string.loading_error));
                    return;
                }
                List<Shop> shops = Shop.getShopList((JSONArray) result);
                // An empty shop list leaves the name and image blank and shows no message.
                if (shops.size() > 0) {
                    tvCompanyName.setText(shops.get(0).getMain_name());
                    // For shopid 12 the encoded text is SERVER_URL followed by pay?shopid=12.
                    showQRCode(AppConstant.SERVER_URL + "pay?shopid=" + shops.get(0).getShopid());
                }
            }
        });
    }

    //生成门店收款二维码
    private void showQRCode(final String content) {
        final File outputPic = QRCodeUtil.makeTempFile(mContext, "shop", MyApplication.sdcardCacheDir, "qr_", ".jpg");
        // 240 dp is converted to pixels once and used for both width and height, so the bitmap is
        // square.
        final int size = ViewUtils.dip2px(mContext, 240);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The image is decoded from the file only when creation reports success; on
                // failure the view keeps its previous content.
                if (QRCodeUtil.createQRImage(content, size, size, null, outputPic.getAbsolutePath())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ivQrCode.setImageBitmap(BitmapFactory.decodeFile(outputPic.getAbsolutePath()));
                        }
                    });
                }
            }
        }).start();
    }
}
