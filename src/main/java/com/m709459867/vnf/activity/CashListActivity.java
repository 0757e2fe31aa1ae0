/*
 * Lists one shop's cash receipts and refunds for a chosen day and shows the day's totals. launch
 * stores the shop in static fields, and onCreate starts on today's date. loadData turns the
 * selected day into start and end epoch seconds, requests the list, and shows the net and refund
 * totals before filling a fresh CashAdapter. The calendar, previous-day and next-day actions
 * change selSearchDate, clear the list, show loading and call loadData again. print opens the
 * report screen for the same shop.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Cash;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.DoubleUtil;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashListActivity extends BaseActivity {

    /**
     * Null until the first successful load, hence the null checks before clear.
     */
    private CashAdapter adapter;

    ListView listView;
    TextView tvTotalFee;
    TextView tvTotalRefund;
    TextView tvToday;
    TextView tvYesterday;
    TextView tvTomorrow;
    ImageView loadingView;
    TextView tvErr;
    PressImageView ivCal;
    PressTextView ivPrint;
    PressImageView ivBack;

    private User user;
    /**
     * Always kept in the text form produced by DateUtils.getFormatDate, which loadData and the day
     * shifts parse back.
     */
    String selSearchDate; //查询账单的日期
    private List<Cash> cashList;
    /**
     * Static, so the values set by launch are shared by every instance and stay until launch runs
     * again.
     */
    private static String shopId;
    private static String shopName;

    /**
     * Stores the shop before starting the activity, because onCreate calls loadData, which reads
     * these fields.
     */
    public static void launch(Context context, String shopId, String shopName) {
        CashListActivity.shopId = shopId;
        CashListActivity.shopName = shopName;
        context.startActivity(new Intent(context, CashListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_list);
        ButterKnife.bind(this);
        selSearchDate = DateUtils.getCurrentDate();
        tvToday.setText(selSearchDate + "(今天)");
        // The cast requires the loading ImageView's drawable to be an AnimationDrawable.
        AnimationDrawable ad = (AnimationDrawable) loadingView.getDrawable();
        ad.start();
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        loadData();
    }

    /**
     * The user is fetched once and reused on later reloads, and the totals reset to "0.00" before
     * the request.
     */
    private void loadData() {
        if (user == null) {
            user = getLoginUser();
        }
        tvTotalFee.setText("0.00");
        tvTotalRefund.setText("0.00");

        String startDate = DateUtils.getFormatDate(DateUtils.getDate(selSearchDate));
        Calendar c = DateUtils.getCalendar(startDate + " 00:00:00", "yyyy-MM-dd HH:mm:ss");
        // Both bounds are epoch seconds sent as strings; on a day without a clock change the end
        // is 86399 seconds after the start.
        long starttime = c.getTimeInMillis() / 1000;
        c = DateUtils.getCalendar(startDate + " 23:59:59", "yyyy-MM-dd HH:mm:ss");
        long endtime = c.getTimeInMillis() / 1000;
        TianTaManager.getCashList(user.getId(), shopId, starttime + "", endtime + "", new ICallBack() {
            @Override
            public void run(Object obj) {
                // A null or String result shows "无数据" and zero totals, and leaves the list hidden.
                if (obj == null || obj instanceof String) {
                    loadingView.setVisibility(View.GONE);
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText("无数据");
                    tvTotalFee.setText("0.00");
                    tvTotalRefund.setText("0.00");
                } else {
                    tvErr.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    JSONObject jsonObject = (JSONObject) obj;

                    //正确返回数据：
                    try {

                        double all_add_cash = jsonObject.getDouble("all_add_cash");
                        double all_del_cash = jsonObject.getDouble("all_del_cash");
                        // The net figure is receipts minus refunds: all_add_cash 150 and
                        // all_del_cash 30 show 120.00 as the total and 30.00 as refunds.
                        double total_fee = all_add_cash - all_del_cash;
                        tvTotalFee.setText(DoubleUtil.parseTwoPointNumber(total_fee));
                        tvTotalRefund.setText(DoubleUtil.parseTwoPointNumber(all_del_cash));

                        // Each load builds a new adapter over the new list. A JSONException is
                        // only logged, so any total set before it stays on screen.
                        JSONArray array = jsonObject.getJSONArray("list");
                        cashList = Cash.getCashList(array);
                        adapter = new CashAdapter(mContext, cashList, R.layout.item_cash);
                        listView.setAdapter(adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
    /**
     * Shows a picker with only the first three of its six column flags on. Choosing a date sets
     * selSearchDate, relabels it with "(今天)" when it equals the current date, and reloads the same
     * way as the day buttons.
     */
    void showCalendar() {
        TimePickerView pvDate = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selSearchDate = DateUtils.getFormatDate(date);
                int diffDay = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
                if (diffDay == 0) {
                    tvToday.setText(selSearchDate + "(今天)");
                } else {
                    tvToday.setText(selSearchDate);
                }
                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // The adapter shares the cashList object, so clear empties cashList too.
                if (adapter != null)
                    adapter.clear();

                loadData();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText("账单日期")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_666666))//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvDate.show();
    }

    /**
     * Steps one day back from the selected date, not from today, then reloads.
     */
    void goYesterday() {
        selSearchDate = DateUtils.getFormatDate(
                DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), -1));
        int diffDay = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (diffDay == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (adapter != null)
            adapter.clear();

        loadData();
    }

    /**
     * Steps one day forward with no upper bound, so dates after today can be requested.
     */
    void goTomorrow() {
        selSearchDate = DateUtils.getFormatDate(
                DateUtils.getDateAdd(DateUtils.getDate(selSearchDate), 1));
        int diffDay = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (diffDay == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (adapter != null)
            adapter.clear();

        loadData();
    }

    /**
     * Raw ArrayAdapter that keeps its own reference to the list it was given, which is the same
     * object as cashList.
     */
    class CashAdapter extends ArrayAdapter {
        private int mRes;
        private Context mContext;
        private List<Cash> mList = null;

        public CashAdapter( Context context, List<Cash> list, int textViewResourceId) {
            super(context, textViewResourceId, list);
            this.mRes = textViewResourceId;
            this.mContext = context;
            this.mList = list;
        }

        /**
         * Empties the shared list directly and tells the ListView to redraw.
         */
        @Override
        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewgroup) {
            ViewHolder holder;
            if (view == null) {
                view = LinearLayout.inflate(mContext, mRes, null);
                holder = new ViewHolder();
                holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
                holder.tvMoney = (TextView) view.findViewById(R.id.tvMoney);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Cash cash = mList.get(pos);
            // pay_time is in seconds as text, so appending "000" gives milliseconds: "90" becomes
            // 90000 ms.
            Date date = new Date(Long.parseLong(cash.getPay_time() + "000"));
            // Formats with the device's default time zone; a new formatter is built for each row.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String createtime = format.format(date);
            holder.tvTime.setText(createtime);

            // Only type "add" is shown plain in black; every other type is prefixed with "-" and
            // drawn in the #FF5404 colour.
            if (cash.getType().equals("add")) {
                holder.tvMoney.setText(DoubleUtil.parseTwoPointNumber(Double.parseDouble(cash.getMoney())));
                holder.tvMoney.setTextColor(Color.BLACK);
            } else {
                holder.tvMoney.setText("-" + DoubleUtil.parseTwoPointNumber(Double.parseDouble(cash.getMoney())));
                holder.tvMoney.setTextColor(Color.parseColor("#FF5404"));
            }

            return view;
        }

        class ViewHolder {
            TextView tvTime;
            TextView tvMoney;
        }
    }

    void back() {
        finish();
    }

    /**
     * Passes the same static shop values to the report screen.
     */
    void print() {
        CaseReportActivity.launch(mContext, shopId, shopName);
    }
}
