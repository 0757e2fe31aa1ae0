/*
 * Shows the home tab: the merchant name, today's income by payment channel, a rotating news line
 * and an image banner, plus buttons that open payment, refund, report and settings screens.
 * onCreateView binds the views with ButterKnife, then starts three loads. loadData reads the
 * stored login user and asks TianTaManager for today's income. loadNews fetches messages and may
 * start a 5-second ticker on a Handler, and loadBanner fills the banner with three local images.
 * Pulling down the SpringView runs loadData again. onDestroyView stops the ticker and unbinds,
 * after which bound fields are null, which is why the callbacks check them first.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseFragment;
import com.m709459867.vnf.activity.cancel.CancelBindActivity;
import com.m709459867.vnf.activity.cancel.CancelCenterActivity;
import com.m709459867.vnf.constant.AppConstant;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Msg;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.model.UserInfo;
import com.m709459867.vnf.util.DispUtil;
import com.m709459867.vnf.util.DoubleUtil;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.zxing.app.CaptureActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment {
    /**
     * Request code passed with the capture activity started in doOpenCamera.
     */
    private final static int REQUEST_QRCODE = 1;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public static final String MESSAGE_RECEIVED_ACTION = "com.tiantapay.android.MESSAGE_RECEIVED_ACTION";

    /**
     * Rotation counter for the news ticker; its value modulo 3 picks which of the first three
     * messages is shown.
     */
    private int count = 0;
    /**
     * newsHandler and runnable are created only when at least three messages arrive; both stay
     * null otherwise, and onDestroyView checks for that.
     */
    private Handler newsHandler;
    private Runnable runnable;
    private List<Msg> msgList;

    private SharedPreferenceHelper sharedPreferenceHelper;

    Unbinder unbinder;
    @BindView(R.id.ibtnScan) PressImageView ivScan;
    @BindView(R.id.ibtnPayment) PressImageView ivPayment;
    PressImageView ivReceipt;
    @BindView(R.id.tvIncomeToday) TextView tvIncomeToday;
    @BindView(R.id.layAllRefund) LinearLayout layAllRefund;
    @BindView(R.id.tvIncomeWechat) TextView tvIncomeWechat;
    @BindView(R.id.tvIncomeAlipay) TextView tvIncomeAlipay;
    @BindView(R.id.tvIncomeUnion) TextView tvIncomeUnion;
    @BindView(R.id.tvIncomeYSF) TextView tvIncomeYSF;
    @BindView(R.id.tvNews) TextView tvNews;
    @BindView(R.id.tvCompanyName) TextView tvCompanyName;
    @BindView(R.id.banner) MZBannerView banner;
    @BindView(R.id.svScroll) SpringView svScroll;
    @BindView(R.id.tvLoginUser) TextView tvLoginUser;
    @BindView(R.id.ivCall) ImageView ivCall;
    @BindView(R.id.layNewsMore) LinearLayout layNewsMore;
    @BindView(R.id.layHuabei) LinearLayout layHuabei;
    @BindView(R.id.layReport) LinearLayout layReport;
    @BindView(R.id.layChange) LinearLayout layChange;
    @BindView(R.id.layPrint) LinearLayout layPrint;
    @BindView(R.id.layEmployee) LinearLayout layEmployee;
    @BindView(R.id.layRefund) LinearLayout layRefund;
    @BindView(R.id.layCard) LinearLayout layCard;

    /**
     * Banner images as drawable resource ids; the list is created once and reused if loadBanner
     * runs again.
     */
    private List<Integer> bannerIds;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DispUtil.disabledDisplayDpiChange(getResources());
        mContext = getContext();
        sharedPreferenceHelper = new SharedPreferenceHelper(getContext());
        changeStatusBarColor(R.color.blue);
        View view = inflater.inflate(R.layout.tab01, container, false);
        // Binding must happen before the SpringView setup and the three loads, which all touch
        // bound fields.
        unbinder = ButterKnife.bind(this, view);
        svScroll.setHeader(new DefaultHeader(getContext()));
        // Pull-down refresh reloads only the user header and income; news and banner are loaded
        // once per created view.
        svScroll.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadmore() {
            }
        });

        loadData();
        loadNews();
        loadBanner();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Banner paging is paused and restarted together with the fragment's lifecycle.
        banner.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        banner.start();
    }

    private void loadData() {
        // Returns early when the view has been unbound, for example when a refresh callback
        // arrives after onDestroyView.
        if (tvCompanyName == null || tvIncomeToday == null) return;
        // With no stored login user the activity is replaced by the login screen and nothing else
        // is loaded.
        User user = (User) sharedPreferenceHelper.getObj("login_user");
        if (user == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            getActivity().finish();
            return;
        }
        // For stage "10" or "12" the name comes from getCompanys; any other stage prefers
        // getCompany and falls back to getCompanys only when it is empty.
        if(user.getStage().equals("10") || user.getStage().equals("12")){
            tvCompanyName.setText(user.getCompanys());
        }else{
            if (StringUtil.isEmpty(user.getCompany())) {
                tvCompanyName.setText(user.getCompanys());
            } else {
                tvCompanyName.setText(user.getCompany());
            }
        }
        tvLoginUser.setText(user.getRname() + "，登录中");
        // The stored user's token goes with the income request; its callback may run after the
        // view is gone, hence the null checks inside.
        TianTaManager.loadTodayIncome(user.getToken(), new ICallBack() {
            @Override
            public void run(final Object data) {
                // the views are unbound once the fragment's view is destroyed
                if (svScroll != null) {
                    // The refresh indicator is ended first, on every result including null data,
                    // so the pull-down spinner is not left showing.
                    svScroll.onFinishFreshAndLoad();
                }
                if (data == null) {
                    return;
                }
                if (data instanceof String) {

                } else {
                    JSONObject jo = (JSONObject) data;
                    // Every getDouble runs before any setText, so a missing or non-numeric key
                    // leaves all five income views unchanged.
                    try {
                        if (tvIncomeAlipay != null && tvIncomeToday != null) {
                            // Each figure is a fee minus its refund, e.g. total_fee 120.00 and
                            // refund_count 20.50 give 99.50, which DoubleUtil.parseTwoPointNumber
                            // formats for display.
                            double  incomeAll = jo.getDouble("total_fee") - jo.getDouble("refund_count");
                            double incomeAlipay = jo.getDouble("alipay_fee") - jo.getDouble("alipay_refundfee");
                            double incomeWechat = jo.getDouble("wechat_fee") - jo.getDouble("wechat_refundfee");
                            double incomeUnion = jo.getDouble("pos_fee") - jo.getDouble("pos_refundfeee");
                            double incomeYSF = jo.getDouble("unionpay_fee") - jo.getDouble("unionpay_refundfee");
                            tvIncomeToday.setText(DoubleUtil.parseTwoPointNumber(incomeAll) + "");
                            tvIncomeAlipay.setText(DoubleUtil.parseTwoPointNumber(incomeAlipay)  + "");
                            tvIncomeWechat.setText(DoubleUtil.parseTwoPointNumber(incomeWechat)  + "");
                            tvIncomeUnion.setText(DoubleUtil.parseTwoPointNumber(incomeUnion)  + "");
                            tvIncomeYSF.setText(DoubleUtil.parseTwoPointNumber(incomeYSF)  + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    void loadNews() {
        TianTaManager.getMsg(1
                , new ICallBack() {
                    @Override
                    public void run(Object data) {
                        if (data == null) return;

                        if (data instanceof String) return;

                        // msgList is replaced on each call with the messages parsed from the
                        // returned array.
                        msgList = Msg.getMsgList((JSONArray) data);

                        // With fewer than three messages no ticker starts and tvNews keeps its
                        // layout text.
                        if(msgList.size() >= 3) {
                            newsHandler = new Handler();
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Trace: count goes 1, 2, 3 and shows the messages at index 1,
                                    // 2, 0, so the first message appears on the third tick, 15
                                    // seconds in.
                                    count++;
                                    Msg msg = msgList.get(count % 3);
                                    if (tvNews != null) {
                                        tvNews.setText(msg.getTitle());
                                        // count is set back to 0 once it passes 1000, so it never
                                        // grows without bound; this only runs while tvNews is
                                        // bound.
                                        if (count > 1000) {
                                            count = 0;
                                        }
                                    }
                                    // Reposting itself keeps the ticker running every 5 seconds
                                    // until onDestroyView removes the pending callback.
                                    newsHandler.postDelayed(this, 5000);
                                }
                            };
                            newsHandler.postDelayed(runnable, 5000);// 打开定时器，执行操作
                        }
                    }
                });
    }

    private void loadBanner() {
        //设置指示器的位置，小点的位置
        banner.setIndicatorPadding(0, 0, 0, 50);
        if (bannerIds == null) {
            bannerIds = new ArrayList<Integer>();
            bannerIds.add(R.drawable.ad01);
            bannerIds.add(R.drawable.ad02);
            bannerIds.add(R.drawable.ad03);
        }

        // 设置数据
        banner.setPages(bannerIds, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
    }

    @OnClick(R.id.ibtnScan)
    void scan() {
        startActivity(new Intent(mContext, ScanPayActivity.class));
    }

    @OnClick(R.id.ibtnPayment)
    void openQrCode() {
        startActivity(new Intent(mContext, MyQRCodeActivity.class));
    }
    @OnClick(R.id.ibtnCard)
    void openPayment() {  startActivity(new Intent(mContext, PaymentActivity.class)); }
    @OnClick(R.id.ibtnHuabei)
    void openHuabei() {
        startActivity(new Intent(mContext, ScanPayHuabeiActivity.class));
    }

    @OnClick(R.id.ibtnPrint)
    void printSetting() {
        // Whether a stored "bind_user" object exists picks the screen: none opens
        // CancelBindActivity, otherwise CancelCenterActivity.
        UserInfo userInfo = (UserInfo) new SharedPreferenceHelper(getContext()).
                getObj("bind_user");
        if (userInfo == null) {
            startActivity(new Intent(mContext,  CancelBindActivity.class));
        } else {
            startActivity(new Intent(mContext,  CancelCenterActivity.class));
        }
    }

    @OnClick(R.id.ibtnChange)
    void change() {  startActivity(new Intent(mContext, ExChangeActivity.class)); }
    @OnClick(R.id.ibtnReport)
    void report() {
        startActivity(new Intent(mContext, CashActivity.class));
    }
    @OnClick(R.id.ibtnEmployee)
    void showEmployees() {
        User user = (User) sharedPreferenceHelper.getObj("login_user");
        // Only stage "10" or "12" users open the employee list; others get an alert instead.
        if (user.getStage().equals("10") || user.getStage().equals("12")) {
            startActivity(new Intent(mContext, EmployeesActivity.class));
        } else {
            alert("请使用店长用户登录查看");
        }
    }
    @OnClick(R.id.ibtnPrepayment)
    void showPrepayment() {
        startActivity(new Intent(mContext, PrePaymentActivity.class));
    }
    @OnClick(R.id.ibtnPrepaymentRefund)
    void showPrepaymentRefund() {
        Intent it = new Intent(mContext, PrePaymentActivitySetup1.class);
        // The extra is set to false for this entry point.
        it.putExtra("com.m709459867.vnf.activity.PrePaymentActivitySetup1.isFromPOS", false);
        startActivity(it);
    }
    @OnClick(R.id.ibtnRefund)
    void openAllRefund() {startActivity(new Intent(mContext, RefundSuperActivity.class)); }
    @OnClick({R.id.ibtnNews, R.id.layNewsMore})
    void openNews() {
        ((MainActivity) this.getActivity()).setSelect(2);
    }

    @Override
    public void doOpenCamera() {
        // The scan result comes back tagged with REQUEST_QRCODE as its request code.
        startActivityForResult(new Intent(mContext, CaptureActivity.class), REQUEST_QRCODE);
    }

    @OnClick(R.id.ivCall)
    void call() {
        // Without the call permission it is requested with code 2 and nothing is dialled, so the
        // user has to tap again after granting.
        if (hasPermission(AppConstant.CALL_PHONE_PERMISSION)) {
            Intent intent = new Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel://400-123-4567"));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no activity can handle the dial intent, the number is shown in an alert instead.
            try {
                startActivity(intent);
            } catch (Exception e) {
                alert("客服电话：400-123-4567");
            }
        } else {
            requestPermission(2, AppConstant.CALL_PHONE_PERMISSION);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending callback ends the self-reposting ticker loop.
        if (newsHandler != null) {
            newsHandler.removeCallbacks(runnable);
        }
        // Unbinding nulls the bound fields, which the asynchronous callbacks check before touching
        // views.
        unbinder.unbind();
    }

    /**
     * Banner初始化
     */
    public static class BannerViewHolder implements MZViewHolder<Integer> {
        /**
         * Set in createView and used by onBind, so createView must run first for each holder.
         */
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer resId) {
            // resId is one of the drawable ids placed in bannerIds by loadBanner.
            mImageView.setImageResource(resId);
        }
    }
}
