/*
 * Shows one day's pre-authorization records for a shop in a pull-to-refresh list, with controls to
 * step the day back or forward, pick a day, open search, or go back. onCreate binds the layout,
 * then sets the default day and the refresh listeners. onResume and each date change call
 * loadData, which asks TianTaManager for one page of records and fills PrePaymentModelAdapter in
 * its callback. The shared fields currentPage, selSearchDate and adapter tie these paths together:
 * refresh and date changes reset the page to 1, load-more increments it, and a failed load rolls
 * it back. Tapping a row opens PrePaymentDetailActivity with that row's order number and status.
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
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PrePaymentListModel;
import com.m709459867.vnf.model.PrePaymentModel;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 预授权列表
 */
public class PrePaymentListActivity extends BaseActivity {
    public static final String KEY_TITLE = "com.m709459867.vnf.activity.paymentactivity.title";
    /**
     * Intent extra key whose string value becomes shopid and is sent with every list request; if
     * the extra is absent, shopid stays empty.
     */
    public static final String KEY_SHIPID = "com.m709459867.vnf.activity.paymentactivity.shopid";

    /**
     * One-based page index sent to the server. Refresh and date changes reset it to 1, load-more
     * raises it, and a failed load past page 1 lowers it again.
     */
    private int currentPage = 1;

    /**
     * Fetched from getLoginUser on the first loadData and reused afterwards for its id and token.
     */
    private User user;
    /**
     * PrePaymentListActivity_ViewBinding fills this field and the other view fields after
     * ButterKnife.bind, and its unbind sets them back to null; package visibility lets that class
     * assign them.
     */
    PressImageView ivBack;
    PressImageView ivSearch;
    PressImageView ivCal;
    TextView tvYesterday;
    TextView tvToday;
    TextView tvTomorrow;
    TextView tvErr;
    ImageView loadingView;
    ListView listView;
    SpringView svList;

    /**
     * Records from the latest response; on a refresh this list becomes the adapter's own backing
     * list.
     */
    private List<PrePaymentListModel> prePaymentList;
    /**
     * Staging buffer for load-more and date-change results: it is cleared, refilled with the
     * latest page, then copied into the adapter.
     */
    private List<PrePaymentListModel> prePaymentAppendList;
    private PrePaymentModelAdapter adapter;
    /**
     * Selected day in DateUtils' default date format; it is sent as both the start and the end of
     * the queried range.
     */
    String selSearchDate;//查询日期
    /**
     * Month-day text for tvToday; the (今天) suffix is added when it is the current date.
     */
    String selSearchDateMMdd;
    private String shopid = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound first, because loadPrePaymentData writes to tvToday and svList.
        layoutPrePaymentView();
        loadPrePaymentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 开始执行动画的地方
        AnimationDrawable loaddingDrawable = (AnimationDrawable) loadingView.getDrawable();
        loaddingDrawable.start();
        //显示提示框
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        //加载第一页
        loadNewData();
    }

    /**
     * Reads the shop id and sets the query day to today. It wires pull-down to reload page 1 and
     * pull-up to fetch the next page; it loads nothing itself, because onResume does.
     */
    public void loadPrePaymentData() {
        if (getIntent().hasExtra(KEY_SHIPID)) {
            shopid = getIntent().getStringExtra(KEY_SHIPID);
        }

        selSearchDate = DateUtils.getCurrentDate();
        selSearchDateMMdd = DateUtils.getFormatCurrentTime("MM-dd");
        tvToday.setText(selSearchDateMMdd + "(今天)");

        //下拉刷新控件
        svList.setHeader(new DefaultHeader(mContext));
        svList.setFooter(new DefaultFooter(mContext));
        svList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                loadNewData();
            }

            @Override
            public void onLoadmore() {
                loadMoreData();
            }
        });
    }

    public void layoutPrePaymentView() {
        setContentView(R.layout.activity_pre_payment_list);
        //绑定控件
        ButterKnife.bind(this);
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData() {
        // The page is advanced before the request, and loadData's failure branch undoes it. For
        // example, if page 3 fails, currentPage returns to 2, so the next pull-up asks for page 3
        // again.
        currentPage++;
        loadData(false);
    }

    /**
     * 加载首页
     */
    public void loadNewData() {
        //加载第一页
        currentPage = 1;
        // isRefresh true makes the callback replace the adapter instead of appending to it.
        loadData(true);
    }

    /**
     * 加载数据
     */
    public void loadData(final boolean isRefresh) {
        if (user == null)
            user = getLoginUser();

        String userid = user.getId();
        int page = currentPage;
        String token = user.getToken();
        // An empty keyword and identical start and end dates limit the query to the single
        // selected day.
        String key = "";
        String fromDate = selSearchDate;
        String toDate = selSearchDate;
        String shopid = this.shopid;

        //获取预授权列表
        TianTaManager.getPrePaymentList(userid, page, token, key, fromDate, toDate, shopid, new ICallBack() {
            @Override
            public void run(final Object result) {
                // A null or String result counts as failure: it shows the retry text, hides the
                // spinner, ends both pull states and rolls back a load-more page.
                if (result == null || result instanceof String) {//加载失败
                    tvErr.setVisibility(View.VISIBLE);
                    tvErr.setText(getString(R.string.loading_error_refresh));
                    loadingView.setVisibility(View.GONE);
                    svList.onFinishFreshAndLoad();
                    if (currentPage > 1) currentPage--;
                    return;
                } else if(tvErr==null) {
                    return;
                }

                tvErr.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (svList != null) {
                    svList.onFinishFreshAndLoad();
                }
                listView.setVisibility(View.VISIBLE);

                // Any other result must be a JSONObject for this cast to succeed.
                PrePaymentModel prePayment = PrePaymentModel
                        .getPrePaymentModel((JSONObject) result);

                prePaymentList = prePayment.getListpreauth();
                // A missing list becomes an empty one, so the adapter calls below never receive
                // null.
                if (prePaymentList == null) prePaymentList = new ArrayList<>();

                if (prePaymentAppendList == null) {
                    prePaymentAppendList = new ArrayList<>();
                }
                //第一页？
                if (!isRefresh) {
                    //不是第一页
                    if (prePaymentAppendList.size() > 0) {
                        // The buffer is emptied first so only the newly received page is appended,
                        // not the pages already in the adapter.
                        prePaymentAppendList.clear();
                    }

                    prePaymentAppendList.addAll(prePaymentList);
                    // If no adapter exists yet, one is created over its own empty list. This
                    // happens, for example, when a date change completes before any refresh has.
                    if (adapter == null) {
                        adapter = new PrePaymentModelAdapter(mContext,
                                new ArrayList<PrePaymentListModel>(), R.layout.item_prepayment);
                        listView.setAdapter(adapter);
                    }
                    adapter.appendData(prePaymentAppendList);
                } else {
                    // A refresh installs a new adapter that uses prePaymentList directly as its
                    // backing list, dropping every earlier page.
                    adapter = new PrePaymentModelAdapter(mContext,
                            prePaymentList, R.layout.item_prepayment);
                    listView.setAdapter(adapter);
                }

                //listView item 点击事件
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext,
                                PrePaymentDetailActivity.class);

                        // A position outside the adapter's list opens nothing.
                        if(adapter.mList.size()>position) {
                            PrePaymentListModel prepayment = adapter.mList.get(position);
                            intent.putExtra("com.trade_no", prepayment.getOrder_num());
                            intent.putExtra("com.PrePaymentDetailActivity.payStatus", prepayment.getPay_status());
                            startActivity(intent);
                        }
                    }
                });


            }
        });

    }

    /**
     * 预授权列表数据适配器
     */
    class PrePaymentModelAdapter extends ArrayAdapter {

        /**
         * Row layout resource inflated for each new row.
         */
        private int mRes;
        private Context mContext;
        /**
         * The same list is handed to ArrayAdapter's constructor, so appendData and clear change
         * the list that ArrayAdapter counts rows from.
         */
        private List<PrePaymentListModel> mList = null;

        public PrePaymentModelAdapter(Context context, List<PrePaymentListModel> objects, int res) {
            super(context, res, objects);
            mRes = res;
            mContext = context;
            mList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its child views are cached in a ViewHolder stored as the
            // row's tag; a recycled row gets its holder back from that tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext, mRes, null);
                holder = new ViewHolder();
                holder.tvPayType = (TextView) convertView.findViewById(R.id.tvPayType);
                holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                holder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                holder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PrePaymentListModel model = mList.get(position);

            //支付方式
            if (model.getPay_type() != null) {
                if (model.getPay_type().equals("WECHAT")) {
                    holder.ivLogo.setImageResource(R.drawable.wechat);
                } else if (model.getPay_type().equals("ALIPAY")) {
                    holder.ivLogo.setImageResource(R.drawable.alipay);
                } else if (model.getPay_type().equals("云闪付")) {
                    holder.ivLogo.setImageResource(R.drawable.unionpay);
                } else {
                    holder.ivLogo.setImageResource(R.drawable.pos);
                }
            } else {
                holder.ivLogo.setImageDrawable(null);
            }

            //支付结果
            if (model.getPay_status() != null) {
                if (model.getPay_status().equals("FREEZE")) {
                    holder.tvPayType.setText("预授权成功");
                } else if (model.getPay_status().equals("CONSUME")) {
                    holder.tvPayType.setText("预授权完成");
                } else if (model.getPay_status().equals("REFUND")) {
                    holder.tvPayType.setText("预授权解冻");
                } else {
                    holder.tvPayType.setText("预授权撤销");
                }
            }

            //订单编号
            holder.tvOrderId.setText(model.getOrder_num());

            //支付金额
            if (model.getPay_money() != null && Integer.parseInt(model.getPay_money()) > 0)
                holder.tvMoney.setText(model.getPay_money100());
            else
                holder.tvMoney.setText("");

            //支付时间
            if (model.getTime_end() != null && !model.getTime_end().equals("-- ::") && model.getTime_end().length() > 0) {
                Date mdate = DateUtils.getDate(model.getTime_end(), "yyyyMMddHHmmss");
                String display = DateUtils.getFormatDateTime(mdate, "MM-dd HH:mm:ss");
                holder.tvTime.setText(display);
            } else {
                holder.tvTime.setText("");
            }
            return convertView;
        }

        /**
         * Adds the rows to the shared backing list and redraws; loadData's append path uses it.
         */
        public void appendData(List<PrePaymentListModel> list) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void clear() {
            mList.clear();
            notifyDataSetChanged();

        }

        /**
         * Cached child views of one row, kept in the row's tag.
         */
        class ViewHolder {
            TextView tvPayType;
            TextView tvTime;
            TextView tvOrderId;
            TextView tvMoney;
            ImageView ivLogo;
        }
    }

    /**
     * 前一天
     */
    public void yesterday() {
        //当前日期-1
        Date aDate = DateUtils.getDate(selSearchDate);
        Date dateAdd = DateUtils.getDateAdd(aDate, -1);
        String currentDate = DateUtils.getFormatDate(dateAdd);
        selSearchDate = currentDate;
        selSearchDateMMdd = DateUtils.getFormatDateTime(DateUtils.getDate(selSearchDate), "MM-dd");
        int days = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (days == 0) {
            tvToday.setText(selSearchDateMMdd + "(今天)");
        } else {
            tvToday.setText(selSearchDateMMdd);
        }

        //显示提示框
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // adapter stays null until the first successful load.
        if (adapter != null) {
            adapter.clear();
        }

        //加载数据
        currentPage = 1;
        loadData(false);
    }

    /**
     * 今天
     */
    public void today() {
        // Opens a date picker with only the year, month and day columns enabled. Confirming a date
        // runs the same reset-and-load steps as yesterday, using the picked day.
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selSearchDate = DateUtils.getFormatDate(date);
                selSearchDateMMdd = DateUtils.getFormatDateTime(date, "MM-dd");
                int days = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
                if (days == 0) {
                    tvToday.setText(selSearchDateMMdd + "(今天)");
                } else {
                    tvToday.setText(selSearchDateMMdd);
                }

                //显示提示框
                loadingView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.clear();
                }
                //加载数据
                currentPage = 1;
                loadData(false);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                //确定和取消文字
                .setCancelText("取消")
                .setSubmitText("确定")
                .setTitleText("账单日期")
                .setOutSideCancelable(true)// 点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)// 是否循环滚动
                //分别设置选中项的颜色
                .setSubmitColor(getResources().getColor(R.color.blue))
                .setCancelColor(getResources().getColor(R.color.color_666666))
                .isCenterLabel(false) //是否显示标签
                .build();

        // Nothing loads until a date is confirmed; cancelling or tapping outside the picker keeps
        // the current day.
        pvTime.show();
    }

    /**
     * 后一天
     */
    public void tomorrow() {
        //当前日期+1
        Date aDate = DateUtils.getDate(selSearchDate);
        // Works like yesterday with +1 day; landing on the current date restores the (今天) suffix.
        Date dateAdd = DateUtils.getDateAdd(aDate, 1);
        String currentDate = DateUtils.getFormatDate(dateAdd);
        selSearchDate = currentDate;
        selSearchDateMMdd = DateUtils.getFormatDateTime(DateUtils.getDate(selSearchDate), "MM-dd");
        int days = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
        if (days == 0) {
            tvToday.setText(selSearchDateMMdd + "(今天)");
        } else {
            tvToday.setText(selSearchDateMMdd);
        }
        //显示提示框
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        if (adapter != null) {
            adapter.clear();
        }
        //加载数据
        currentPage = 1;
        loadData(false);
    }

    /**
     * 搜索
     */
    public void search() {
        // Opens the search screen without passing the selected date or shop id.
        Intent intent = new Intent(mContext, PrePaymentSearchActivity.class);
        startActivity(intent);
    }

    /**
     * 返回
     */
    public void back() {
        finish();
    }
}
