/*
 * Shows the logged-in user's bank card number and bank name, requested once when the screen opens.
 * onCreate must bind the views before loadData runs, because the request's callback writes into
 * tvCard and tvCardBank. back() is reached through the bound back button.
 */
package com.m709459867.vnf.activity.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;

import org.json.JSONObject;

public class MyCardActivity extends BaseActivity {

    PressImageView ivBack;
    TextView tvCard;
    ImageView ivShowCard;
    TextView tvCardBank;

    private User loginUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_card);
        ButterKnife.bind(this);
        loadData();
    }

    private void loadData() {
        loginUser = getLoginUser();
        showLoadding();
        // The loading indicator stays up until the callback runs; the callback hides it before
        // handling either success or failure.
        TianTaManager.getCardInfo(loginUser.getId(), loginUser.getStage(), new ICallBack() {
            @Override
            public void run(Object data) {
                hideLoadding();
                // A non-null, non-String result is read as a JSONObject, and a missing key yields
                // empty text through optString. A null or String result counts as failure and
                // shows the load-error message.
                if (data != null && !(data instanceof String)) {
                    tvCard.setText(((JSONObject) data).optString("card_no"));
                    tvCardBank.setText(((JSONObject) data).optString("bank_name"));
                    return;
                }
                alert(getString(R.string.loading_error));
            }
        });
    }

    void back() {
        finish();
    }
}
