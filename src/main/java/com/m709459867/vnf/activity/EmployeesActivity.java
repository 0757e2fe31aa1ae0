/*
 * Shows payment totals for one selected day, per employee beside each employee's amount for the
 * day before, plus two headline totals. loadData chains three requests: the day's summary, the
 * day's employee payments, then the previous day's employee payments, whose amounts are merged
 * into the day's list before the adapter is built. A fourth, separate request fills tvTotalRefund
 * with the previous day's total fee. The calendar, yesterday and tomorrow actions change
 * selSearchDate and reload with the current shopId, and the shop popup changes shopId using names
 * filled by loadShop.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Payment;
import com.m709459867.vnf.model.PaymentEmployee;
import com.m709459867.vnf.model.Shop;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.popupwindow.ShopListPopupWindow;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmployeesActivity extends BaseActivity {
    PressImageView ivCal;
    ImageView loadingView;
    ListView listView;
    TextView tvTotalFee;
    TextView tvTotalRefund;
    TextView tvErr;

    TextView tvYesterday;
    TextView tvTomorrow;
    TextView tvToday;
    TextView tvTitle;
    PressImageView ivMore;
    PressImageView ivBack;
    RelativeLayout lyTitle;

    private PayModelAdapter adapter;
    private List<PaymentEmployee> payModelList;
    String selSearchDate;
    private User user;
    private List<Shop> shops;
    private ArrayAdapter<String> arr_adapter;
    private List<String> shopNames;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_employee);
        ButterKnife.bind(this);

        // Starts on today; each later assignment also comes from DateUtils formatting, and
        // navigation parses this string back into a date.
        selSearchDate = DateUtils.getCurrentDate();
        tvToday.setText(selSearchDate + "(今天)");

        // The loading image must carry an AnimationDrawable, or this cast throws.
        AnimationDrawable adLoading = (AnimationDrawable) loadingView.getDrawable();
        adLoading.start();
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

        // loadData runs first because it fills user from the login, and loadShop reads user's
        // token straight away.
        loadData(null);
        loadShop();
    }

    //加载店铺列表
    private void loadShop() {

        TianTaManager.getShops(user.getToken(), new ICallBack() {
            @Override
            public void run(Object o) {
                // A String result is an error message shown to the user; a null result leaves
                // shops and shopNames unset.
                if (o != null) {
                    if (o instanceof String) {
                        EmployeesActivity.this.alert(o.toString());
                        return;
                    }
                    JSONArray jar = (JSONArray) o;
                    shops = Shop.getShopList(jar);

                    // Index 0 is the all-shops entry, so position i of shopNames names shops.get(i
                    // - 1) for any i above 0; more() relies on this offset.
                    shopNames = new ArrayList<>();
                    shopNames.add("所有门店");

                    for (Shop s : shops) {
                        shopNames.add(s.getMain_name());
                    }
                }
            }
        });
    }

    /**
     * The shopId parameter, null for all shops, is passed to every request, and the requests cover
     * selSearchDate and the day before it.
     */
    private void loadData(String shopId) {

        if (this.user == null) {
            user = getLoginUser();
        }

        // The previous day is derived from selSearchDate and formatted the same way, for the third
        // chained request and the separate summary request below.
        final Date dSelSearchDate = DateUtils.getDate(selSearchDate);
        final Date dYesterday = DateUtils.getDateAdd(dSelSearchDate, -1); //算出前一天的日期
        final String searchDate = DateUtils.getFormatDate(dYesterday);

        TianTaManager.getPayment(user.getToken(), shopId, selSearchDate, selSearchDate, new ICallBack() {
            @Override
            public void run(Object o) {
                if (o == null || o instanceof String) {
                    loadingView.setVisibility(View.GONE);
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText(getString(R.string.loading_error_refresh));
                    return;
                }

                tvErr.setVisibility(View.GONE);
                JSONObject json = (JSONObject) o;

                Payment p = Payment.getPayment(json);
                // Net fee is total_fee minus refund_count, both parsed as float strings: for
                // "100.5" and "20" the label shows 80.5. A null or non-numeric value makes
                // parseFloat throw.
                BigDecimal bTotalFee = new BigDecimal(Float.parseFloat(p.getTotal_fee()));
                BigDecimal bTotalRefund = new BigDecimal(Float.parseFloat(p.getRefund_count()));
                bTotalFee = bTotalFee.subtract(bTotalRefund); //减退款即是应收
                tvTotalFee.setText("" + bTotalFee.floatValue());

                // The employee list is requested only after the summary succeeds, and is keyed by
                // user id rather than token.
                TianTaManager.getEmployeesPayment(user.getId(), shopId, selSearchDate, selSearchDate, new ICallBack() {
                    @Override
                    public void run(Object o2) {
                        if (o2 == null || o2 instanceof String) {
                            loadingView.setVisibility(View.GONE);
                            tvErr.setVisibility(View.VISIBLE);
                            tvErr.setText(getString(R.string.loading_error_refresh));
                            return;
                        }

                        tvErr.setVisibility(View.GONE);

                        JSONArray json2 = (JSONArray) o2;
                        List<PaymentEmployee> list = PaymentEmployee.getPaymentEmployeeList(json2);

                        //显示第一步数据
                        listView.setVisibility(View.VISIBLE);
                        payModelList = list;
                        // A null list is swapped for an empty one so the merge and the adapter
                        // below can use it.
                        if (payModelList == null) {
                            list = payModelList = new ArrayList<>();
                        }
                        payModelList = list;

                        //加载前一天的付款表
                        TianTaManager.getEmployeesPayment(user.getId(), shopId, searchDate, searchDate, new ICallBack() {
                            @Override
                            public void run(Object o) {
                                // In this last chained callback the loading image is hidden and,
                                // on success, the adapter is set; the list is already visible, so
                                // rows appear only once all three requests succeed.
                                loadingView.setVisibility(View.GONE);
                                if (o == null || o instanceof String) {
                                    tvErr.setVisibility(View.VISIBLE);
                                    tvErr.setText(getString(R.string.loading_error_refresh));
                                    return;
                                }
                                JSONArray jsonPayment = (JSONArray) o;
                                List<PaymentEmployee> listPayment = PaymentEmployee.getPaymentEmployeeList(jsonPayment);

                                //合并两个集合，也就是在payModelList追加yesterday的字段
                                for (int i = 0; i < listPayment.size(); i++) {
                                    PaymentEmployee pm = listPayment.get(i);
                                    // Matching goes through PaymentEmployee's equals via indexOf;
                                    // previous-day entries without a match are dropped, and
                                    // unmatched entries of the selected day keep the yester_money
                                    // they were parsed with.
                                    int index = payModelList.indexOf(pm);
                                    if (index > -1) {
                                        PaymentEmployee pmToday = payModelList.get(index);
                                        pmToday.setYester_money(pm.getCount_money());
                                    }
                                }

                                // The adapter wraps payModelList itself, so adapter.clear() on a
                                // reload empties that list too.
                                adapter = new PayModelAdapter(mContext, payModelList, R.layout.item_payment_employee);
                                listView.setAdapter(adapter);

                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(mContext, PaymentActivity.class);
                                        // The size check ignores clicks on positions no longer in
                                        // the list; the entry's id goes under the shopid key, and
                                        // its shop and real name form the next screen's title.
                                        if (payModelList.size() > position) {
                                            PaymentEmployee p = payModelList.get(position);
                                            intent.putExtra("com.m709459867.vnf.activity.paymentactivity.shopid", p.getId());
                                            intent.putExtra("com.m709459867.vnf.activity.paymentactivity.title", p.getShop_name() + "-" + p.getRealname());
                                            startActivity(intent);
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        // This request is not chained to the ones above, so the callbacks may finish in any order,
        // and tvErr and loadingView end in whatever state the last one leaves them.
        TianTaManager.getPayment(user.getToken(), shopId, searchDate, searchDate, new ICallBack() {
            @Override
            public void run(Object o) {

                if (o == null || o instanceof String) {
                    loadingView.setVisibility(View.GONE);
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText(getString(R.string.loading_error_refresh));
                    return;
                }

                tvErr.setVisibility(View.GONE);
                JSONObject json = (JSONObject) o;
                Payment p = Payment.getPayment(json);
                tvTotalRefund.setText(p.getTotal_fee());
            }
        });
    }

    /**
     * Opens a picker limited to year, month and day by the setType flags; choosing a date relabels
     * the header, marking it when it is today, clears the old rows and reloads for the current
     * shopId.
     */
    void showCalendar() {

        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //设置头部
                selSearchDate = DateUtils.getFormatDate(date);
                int diffDays = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
                if (diffDays == 0) {
                    tvToday.setText(selSearchDate + "(今天)");
                } else {
                    tvToday.setText(selSearchDate);
                }

                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // adapter stays null until the first full load has built it.
                if (adapter != null) {
                    adapter.clear();
                }
                loadData(shopId);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("账单日期")
                .setOutSideCancelable(true)
                .isCyclic(false)// 是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setCancelColor(getResources().getColor(R.color.color_666666))
                .isCenterLabel(false)
                .build();

        pvTime.show();
    }

    /**
     * Steps back one day from the shown date, not from today, and repeats the calendar's refresh
     * steps; there is no lower limit.
     */
    void goYesterday() {
        Date dToday = DateUtils.getDate(selSearchDate);
        Date dyesterday = DateUtils.getDateAdd(dToday, -1);
        selSearchDate = DateUtils.getFormatDate(dyesterday);
        int diffDays = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (diffDays == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }

        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.clear();
        }
        loadData(shopId);
    }

    /**
     * Steps forward one day with the same refresh steps; nothing stops it from moving past today.
     */
    void goTomorrow() {
        Date dToday = DateUtils.getDate(selSearchDate);
        Date dtomorrow = DateUtils.getDateAdd(dToday, 1);
        selSearchDate = DateUtils.getFormatDate(dtomorrow);
        int diffDays = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (diffDays == 0) {
            tvToday.setText(selSearchDate + "(今天)");
        } else {
            tvToday.setText(selSearchDate);
        }

        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.clear();
        }
        loadData(shopId);
    }

    void back() {
        finish();
    }

    void more() {
        // The popup is sized from getWidth() and getHeight() less 150 and drops down below the
        // title bar.
        ShopListPopupWindow pop = new ShopListPopupWindow(mContext, getWidth(), getHeight() - 150);
        pop.showAsDropDown(lyTitle, 0, 0);
        // shopNames is still null here if loadShop has not yet succeeded.
        pop.setShopNameList(shopNames);
        pop.setListener(new ShopListPopupWindow.ShopListListener() {
            @Override
            public void onItemClick(int position) {
                String shopName = shopNames.get(position);
                tvTitle.setText(shopName);
                pop.dismiss();

                // For example, position 2 names the second shop, whose Shop is shops.get(1);
                // position 0 clears shopId so requests cover all shops, without clearing the old
                // rows first.
                if (position > 0) { //如果不是“所有门店”
                    Shop s = shops.get(position - 1);
                    shopId = s.getShopid();
                    if (adapter != null) {
                        adapter.clear();
                    }
                    loadData(shopId);
                } else {
                    shopId = null;
                    loadData(null);
                }
            }
        });
    }

    /**
     * Rows show shop and real name, the selected day's amount and the previous day's amount. mList
     * is the same list handed to ArrayAdapter, so appendData and clear change the rows the adapter
     * counts and the activity's payModelList.
     */
    class PayModelAdapter extends ArrayAdapter {
        private Context mContext;
        private List<PaymentEmployee> mList = null;
        private int mRes;

        public PayModelAdapter(Context context, List<PaymentEmployee> list, int res) {
            super(context, res, list);
            this.mRes = res;
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A row is inflated only when no recycled view is offered; its child views are cached
            // in a ViewHolder tag so reused rows skip the lookups.
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext, mRes, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                viewHolder.tvToday = (TextView) convertView.findViewById(R.id.tvToday);
                viewHolder.tvYesterday = (TextView) convertView.findViewById(R.id.tvYesterday);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PaymentEmployee p = mList.get(position);
            viewHolder.tvTitle.setText(p.getShop_name() + "-" + p.getRealname());
            viewHolder.tvToday.setText(p.getCount_money());
            viewHolder.tvYesterday.setText(p.getYester_money());
            return convertView;
        }

        /**
         * Appends to the shared list and tells the ListView to redraw.
         */
        public void appendData(List<PaymentEmployee> list) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvToday;
            TextView tvYesterday;
        }
    }
}
