/*
 * Shows one day's payment bill for a shop: a paged list of transactions with totals for fees and
 * refunds, filtered by date and pay channel. onCreate reads the shop id and title from the intent
 * and wires pull-to-refresh and load-more on the SpringView. onResume, the yesterday/tomorrow
 * buttons, the calendar and the channel dialog all reset to page 1 and call loadData. loadData
 * requests one page from TianTaManager for selSearchDate and pay_channel, and its callback either
 * replaces the adapter (refresh) or appends the page to it (load more). currentPage,
 * selSearchDate, pay_channel and adapter are the state these paths share and change.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.Payment;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 日账单
 */
public class PaymentActivity extends BaseActivity {

    private static final String KEY_PREFIX = "com.m709459867.vnf.activity.paymentactivity.";

    /**
     * Intent extra holding the shop id that every page request sends as its shop filter; when
     * absent, shopid stays an empty string.
     */
    public static final String KEY_SHIPID = KEY_PREFIX + "shopid";
    /**
     * Intent extra whose presence swaps the default title view for tvTitle showing this text.
     */
    public static final String KEY_TITLE = KEY_PREFIX + "title";

    /**
     * 1-based number of the last requested page; set back to 1 for every new query, raised by
     * load-more, and lowered again when a load-more page fails.
     */
    private int currentPage = 1;
    private String shopid = "";
    private String title = "";

    /**
     * These views are assigned by PaymentActivity_ViewBinding during ButterKnife.bind in onCreate
     * and set to null by its unbind, so they must stay non-private and may be null after
     * unbinding.
     */
    PressImageView ivBack;

    PressImageView ivSearch;

    PressImageView ivCal;

    ImageView loadingView;

    ListView listView;

    //总交易
    TextView tvTotalFee;

    //总退款
    TextView tvTotalRefund;

    TextView evFiltrate;

    TextView tvTitle;

    TextView tvTitleOld;

    TextView tvErr;

    TextView tvYesterday;

    TextView tvTomorrow;

    TextView tvToday;

    SpringView svList;



    private User user;
    private List<PayModel> payModelList;
    private List<PayModel> appendlist;
    private PayModelAdapter adapter;
    /**
     * Checked row of the channel dialog, kept in step with pay_channel so reopening the dialog
     * shows the current filter.
     */
    private int payChannelIndex;
    /**
     * 支付类型 交易渠道
     * 空：全部		WECHAT：微信		ALIPAY：支付宝
     * 	UNIONPAY：银联二维码		POS：POS刷卡
     */
    private String pay_channel = "";
    /**
     * Day being shown; loadData sends it as both start and end date, so each query covers exactly
     * one day.
     */
    String selSearchDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);

        if(getIntent().hasExtra(KEY_SHIPID)){
            shopid = getIntent().getStringExtra(KEY_SHIPID);
        }
        if(getIntent().hasExtra(KEY_TITLE)){
            title = getIntent().getStringExtra(KEY_TITLE);
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
            tvTitleOld.setVisibility(View.GONE);
        }

        // The screen opens on today, marked with the (今天) suffix.
        selSearchDate = DateUtils.getCurrentDate();
        tvToday.setText(selSearchDate + "(今天)");

        svList.setHeader(new DefaultHeader(mContext));
        svList.setFooter(new DefaultFooter(mContext));
        // Pull-down restarts at page 1 and rebuilds the list; pull-up asks for the next page and
        // appends it.
        svList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                loadData(true);
            }

            @Override
            public void onLoadmore() {
                currentPage++;
                loadData(false);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        ((AnimationDrawable)loadingView.getDrawable()).start();
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // Each return to the screen, including coming back from search or detail, reloads page 1
        // in refresh mode and so replaces the adapter.
        currentPage = 1;
        loadData(true);
    }

    /**
     * Opens a date picker limited to year, month and day (the setType flags switch off hour,
     * minute and second); picking a day reloads the list for that day.
     */
    void showCalendar(){
        new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selSearchDate = DateUtils.getFormatDate(date);

                // The (今天) suffix is added only when the picked day is zero days from today.
                if(DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate()) == 0){
                    tvToday.setText(selSearchDate + "(今天)" );
                }
                else{
                    tvToday.setText(selSearchDate);
                }

                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // The adapter is null until the first successful response; otherwise its rows are
                // emptied so the new day's page 1 is appended to an empty list by loadData(false).
                if(adapter != null) {
                    adapter.clear();
                }
                currentPage = 1;
                loadData(false);
            }
        })
                .setType(new boolean[]{ true, true, true, false, false, false })
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("账单日期")
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setCancelColor(getResources().getColor(R.color.color_666666))

                .isCenterLabel(false)
                .build()
                .show();
    }

    /**
     * Steps back one day by parsing selSearchDate, adding -1 days and reformatting; from today the
     * label then loses its (今天) suffix because getDiffDays is no longer 0.
     */
    void goYesterday(){
        selSearchDate = DateUtils.getFormatDate(DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), -1));
        if(DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate()) == 0){
            tvToday.setText(selSearchDate + "(今天)" );
        }
        else{
            tvToday.setText(selSearchDate);
        }

        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if(adapter != null) {
            adapter.clear();
        }
        currentPage = 1;
        loadData(false);
    }

    /**
     * Same as goYesterday but one day forward; stepping forward from yesterday brings the (今天)
     * suffix back.
     */
    void goTomorrow(){
        selSearchDate = DateUtils.getFormatDate(DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), 1));
        if(DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate()) == 0){
            tvToday.setText(selSearchDate + "(今天)" );
        }
        else{
            tvToday.setText(selSearchDate);
        }

        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if(adapter != null) {
            adapter.clear();
        }
        currentPage = 1;
        loadData(false);
    }

    void back(){
        finish();
    }

    void choosePayChannel(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("付款方式");
        final String[] payChannelNames = {"全部", "微信", "支付宝", "云闪付", "POS刷卡"};
        final String[] payChannels = {"", "WECHAT", "ALIPAY", "UNIONPAY", "POS"};
        // The two arrays are parallel, so the tapped row index picks the code sent to the server,
        // e.g. row 2 (支付宝) gives ALIPAY and row 0 gives an empty code for all channels; the choice
        // is stored on tap, before confirming.
        builder.setSingleChoiceItems(payChannelNames, payChannelIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pay_channel = payChannels[which];
                payChannelIndex = which;
            }
        });
        // Only confirming reloads, from page 1 in refresh mode, with the stored channel.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                currentPage = 1;
                loadData(true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    void search(){
        Intent intent = new Intent(mContext, PaymentSearchActivity.class);
        startActivity(intent);
    }

    /**
     * Requests page currentPage for selSearchDate, shopid and pay_channel; isRefresh decides
     * whether the response replaces the list (true) or is appended to the current adapter (false).
     */
    private void loadData(final boolean isRefresh){
        // The logged-in user is fetched once and then reused for its id and token.
        if(user == null) {
            user = getLoginUser();
        }
        TianTaManager.getPayList(user.getId(), currentPage, user.getToken(),
                "", selSearchDate, selSearchDate, shopid, pay_channel, new ICallBack() {
                    @Override
                    public void run(Object obj) {
                        // A null or String result counts as failure: the error text shows, the
                        // spinners stop, and a failed load-more rolls back its page, e.g. a failed
                        // request for page 3 returns currentPage to 2 so the next pull-up asks for
                        // page 3 again.
                        if(obj == null || obj instanceof String){
                            tvErr.setVisibility(View.VISIBLE);
                            tvErr.setText(getString(R.string.loading_error_refresh));
                            loadingView.setVisibility(View.GONE);
                            svList.onFinishFreshAndLoad();
                            if(!isRefresh && currentPage > 1){
                                currentPage--;
                            }
                            return;
                        }
                        // tvErr is null once the bindings are cleared, and the response is then
                        // dropped.
                        if(tvErr == null){
                            return;
                        }
                        tvErr.setVisibility(View.GONE);

                        loadingView.setVisibility(View.GONE);

                        if(svList != null) {
                            svList.onFinishFreshAndLoad();
                        }

                        JSONObject result = (JSONObject) obj;
                        Payment payment = Payment.getPayment(result);

                        // Totals come from the whole response, not from the loaded rows, so they
                        // are the same on every page.
                        tvTotalFee.setText(payment.getTotal_fee100());
                        tvTotalRefund.setText(payment.getTotal_rfee100());

                        listView.setVisibility(View.VISIBLE);

                        payModelList = payment.getListpay();
                        // the list as returned by the server, or the empty-list fallback below
                        List<PayModel> listpay = payModelList;

                        // A response without a list is treated as an empty page so both branches
                        // below can use listpay.
                        if (payModelList == null) {
                            listpay = payModelList = new ArrayList<>();
                        }

                        if(appendlist == null){
                            appendlist = new ArrayList<>();
                        }

                        // Load-more path: appendlist is refilled with only this page's rows, which
                        // are then added to the adapter's list.
                        if(!isRefresh){
                            if(appendlist.size() > 0){
                                appendlist.clear();
                            }
                            appendlist.addAll(listpay);

                            if(adapter == null) {
                                // Created with its own empty list when no refresh has built an
                                // adapter yet, e.g. after a date change before any refresh
                                // response.
                                adapter = new PayModelAdapter(mContext, new ArrayList<PayModel>(), R.layout.item_payment);
                                listView.setAdapter(adapter);
                            }
                            adapter.appendData(appendlist);
                        }
                        else {
                            // Refresh path: the new adapter wraps payModelList itself, so later
                            // appends and clears change that same list.
                            payModelList = listpay;
                            adapter = new PayModelAdapter(mContext, payModelList, R.layout.item_payment);
                            listView.setAdapter(adapter);
                        }

                        // The listener is set on every response and reads the adapter field at
                        // click time, so clicks always use the current adapter's rows.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(mContext, PaymentDetailActivity.class);
                                // Rows outside the adapter's list are ignored.
                                if(adapter.mList.size() > position) {
                                    PayModel payModel = adapter.mList.get(position);
                                    intent.putExtra("com.trade_no", payModel.getOut_trade_no());

                                    // An empty refund amount is replaced by "0" on the model
                                    // before it is passed to the detail screen.
                                    if(StringUtil.isEmpty(payModel.getRefundfee())){
                                        payModel.setRefundfee("0");
                                    }

                                    intent.putExtra("com.refundfee", payModel.getRefundfee());

                                    startActivity(intent);
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Row adapter for the payment list; it keeps its own reference to the same list given to
     * ArrayAdapter, and appendData and clear change that list and then notify the view.
     */
    class PayModelAdapter extends ArrayAdapter{
        private int mRes;
        private Context mContext;
        private List<PayModel> mList = null;

        public PayModelAdapter(@NonNull Context context, @NonNull List<PayModel> objects, @LayoutRes int resource) {
            super(context, resource, objects);
            mRes = resource;
            mContext = context;
            mList = objects;
        }

        /**
         * Reuses recycled row views through a ViewHolder stored in the view's tag, so each row
         * only looks up its child views once.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            if(convertView == null) {
                view = LinearLayout.inflate(mContext, mRes, null);
                holder = new ViewHolder();
                holder.ivLogo = (ImageView) view.findViewById(R.id.ivLogo);
                holder.tvPayType = (TextView) view.findViewById(R.id.tvPayType);
                holder.tvChaShou = (TextView) view.findViewById(R.id.tvChaShou);
                holder.tvShouMoney = (TextView) view.findViewById(R.id.tvShouMoney);
                holder.tvChaTui = (TextView) view.findViewById(R.id.tvChaTui);
                holder.tvTuiMoney = (TextView) view.findViewById(R.id.tvTuiMoney);
                holder.tvOrderId = (TextView) view.findViewById(R.id.tvOrderId);
                holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                view.setTag(holder);
            }
            else{
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            PayModel payModel = mList.get(position);
            // Recycled rows keep the previous row's state, so the refund badges, amount and time
            // are reset before this row is filled.
            holder.tvChaShou.setVisibility(View.GONE);
            holder.tvShouMoney.setVisibility(View.GONE);
            holder.tvChaTui.setVisibility(View.GONE);
            holder.tvTuiMoney.setText("");
            holder.tvTime.setText("");
            // Label priority: a pre-authorisation ("1") shows its pathway, else a refund above 0
            // shows 已退款, else the channel name; refundfee must parse as an int.
            if(payModel.getIs_preauth().equals("1")){//预授权
                holder.tvPayType.setText(payModel.getPathway());
            }
            else if(payModel.getRefundfee() != null && Integer.parseInt(payModel.getRefundfee()) > 0){
                holder.tvPayType.setText("已退款");
            }
            else{
                holder.tvPayType.setText(payModel.getPay_channel());
            }

            // The logo is chosen by the channel's display name, and any unknown name gets the POS
            // icon; a null channel leaves the image as it was.
            if(payModel.getPay_channel() != null) {
                if (payModel.getPay_channel().equals("微信")) {
                    holder.ivLogo.setImageResource(R.drawable.wechat);
                } else if (payModel.getPay_channel().equals("支付宝")) {
                    holder.ivLogo.setImageResource(R.drawable.alipay);
                } else if (payModel.getPay_channel().equals("云闪付")) {
                    holder.ivLogo.setImageResource(R.drawable.unionpay);
                } else {
                    holder.ivLogo.setImageResource(R.drawable.pos);
                }
            }
            holder.tvOrderId.setText(payModel.getOut_trade_no());
            // "-- ::" is skipped as a date with no value; otherwise the "yyyy-MM-dd HH:mm:ss" time
            // is shown without the year as "MM-dd HH:mm:ss".
            if(payModel.getPay_date() != null && !payModel.getPay_date().equals("-- ::")) {
                Date datePayDate = DateUtils.getDate(payModel.getPay_date(), "yyyy-MM-dd HH:mm:ss");
                holder.tvTime.setText(DateUtils.getFormatDateTime(datePayDate, "MM-dd HH:mm:ss"));
            }

            // Plain collection rows show only the received amount in tvTuiMoney; the refund block
            // below overrides this when the refund is above 0.
            if(payModel.getPathway() != null && payModel.getPathway().contains("收款")){
                holder.tvChaShou.setVisibility(View.GONE);//查收款
                holder.tvShouMoney.setVisibility(View.GONE);//收钱的总金额
                holder.tvChaTui.setVisibility(View.GONE);//查退款
                holder.tvTuiMoney.setText(payModel.getDoubleMoney100());
                holder.tvTuiMoney.setTextColor(Color.BLACK);
            }

            // Refunded rows show the received total and, next to an orange 退 badge, the refunded
            // amount.
            if(payModel.getRefundfee() != null && Integer.parseInt(payModel.getRefundfee()) > 0){
                holder.tvChaShou.setVisibility(View.VISIBLE);//查收款
                holder.tvShouMoney.setVisibility(View.VISIBLE);//收钱的总金额
                holder.tvChaTui.setVisibility(View.VISIBLE);//查退款
                holder.tvChaTui.setText("退");
                holder.tvChaTui.setBackgroundColor(Color.rgb(255, 153,0));

                holder.tvTuiMoney.setText(payModel.getRefundfee100());//退款的金额
                holder.tvTuiMoney.setTextColor(Color.BLACK);
                holder.tvShouMoney.setText(payModel.getDoubleMoney100());
                holder.tvShouMoney.setTextColor(Color.BLACK);
            }

            return view;
        }

        class ViewHolder{
            ImageView ivLogo;
            TextView tvPayType;
            TextView tvChaShou;
            TextView tvShouMoney;
            TextView tvChaTui;
            TextView tvTuiMoney;
            TextView tvOrderId;
            TextView tvTime;
        }

        /**
         * Adds the rows to the wrapped list; the caller passes appendlist, which it clears before
         * the next page.
         */
        public void appendData(List<PayModel> data) {
            mList.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }
    }
}
