/*
 * Searches the logged-in user's payment records by an entered amount and shows the results as a
 * paged list with pull-to-refresh and load-more. search starts a fresh query at page 1, and the
 * SpringView callbacks change currentPage before each call to loadData. loadData calls
 * TianTaManager.getPayList, then either replaces the list adapter on a refresh or appends the
 * returned page on a load-more. Tapping a row opens PaymentDetailActivity with that payment's
 * trade number and refund fee. PayModelAdapter draws each row according to its pre-auth flag,
 * refund fee and pay channel.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import java.util.List;

import org.json.JSONObject;

public class PaymentSearchActivity extends BaseActivity {
  PressImageView ivBack;
  ImageView loadingView;
  ListView listView;
  EditText etMoney;
  ImageView ivClear;
  TextView tvOk;
  TextView tvNone;

  /**
   * These fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
   */
  SpringView svList;
  private List<PayModel> payModelList;
  private List<PayModel> appendlist;
  private PayModelAdapter adapter;
  /**
   * 1-based page requested by the next loadData call; it is rolled back when a load-more fails.
   */
  private int currentPage = 1;
  /**
   * Fetched from getLoginUser on the first load and reused for every later request.
   */
  private User user;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_payment_search);
    // Must run after setContentView, because binding looks the views up in the inflated layout.
    ButterKnife.bind(this);
    etMoney.requestFocus();

    svList.setHeader(new DefaultHeader(mContext));
    svList.setFooter(new DefaultFooter(mContext));
    // Pull-down resets to page 1 and rebuilds the list; pull-up moves to the next page and appends
    // it.
    svList.setListener(new SpringView.OnFreshListener() {
      @Override public void onRefresh() {
        currentPage = 1;
        loadData(true);
      }

      @Override public void onLoadmore() {
        currentPage++;
        loadData(false);
      }
    });
  }

  /**
   * On success, isRefresh selects between replacing the adapter and appending to it; on failure it
   * decides whether the page counter is rolled back.
   */
  private void loadData(final boolean isRefresh) {
    if (user == null) {
      user = getLoginUser();
    }
    // The search text is sent as typed, with page and token. The four empty strings fill further
    // positional parameters of getPayList.
    TianTaManager.getPayList(user.getId(), currentPage, user.getToken(), etMoney.getText().toString(), "", "", "", "",
        new ICallBack() {
          @Override public void run(Object result) {
            // A null or String result is treated as a failed request, so the error alert is shown.
            if (result == null || result instanceof String) {
              loadingView.setVisibility(View.GONE);
              svList.onFinishFreshAndLoad();
              // A failed load-more is undone: if page 2 fails, currentPage goes back from 2 to 1,
              // and the next pull-up asks for page 2 again.
              if (!isRefresh) {
                currentPage--;
              }
              tvOk.setEnabled(true);
              alert(getString(R.string.loading_error));
            } else {

              loadingView.setVisibility(View.GONE);
              if (svList != null) {
                svList.onFinishFreshAndLoad();
              }

              JSONObject jsonObject = (JSONObject) result;
              Payment payment = Payment.getPayment(jsonObject);

              listView.setVisibility(View.VISIBLE);
              // A missing page list becomes an empty list, so the rest of the code does not have
              // to handle null.
              payModelList = payment.getListpay();
              if (payModelList == null) {
                payModelList = new ArrayList<>();
              }
              if (appendlist == null) {
                appendlist = new ArrayList<>();
              }
              // On a refresh, the new adapter wraps payModelList itself, which drops every row
              // loaded earlier.
              if (isRefresh) {
                adapter = new PayModelAdapter(mContext, payModelList, R.layout.item_payment);
                listView.setAdapter(adapter);
              } else {//如果是加载数据，则先清空appendlist对象
                // appendlist serves only as a staging copy for one page, so it is emptied before
                // the page is added.
                if (appendlist.size() > 0) {
                  appendlist.clear();
                }
                appendlist.addAll(payModelList);
                // An empty adapter is created when a load-more arrives before any refresh has set
                // one up.
                if (adapter == null) {
                  adapter = new PayModelAdapter(mContext, new ArrayList<PayModel>(), R.layout.item_payment);
                  listView.setAdapter(adapter);
                }
                adapter.appendData(appendlist);
              }
              // The empty-state text depends on the adapter's total row count, not on the size of
              // this page, so an empty later page keeps the earlier rows on screen.
              if (adapter.getCount() == 0) {
                tvNone.setVisibility(View.VISIBLE);
              } else {
                tvNone.setVisibility(View.GONE);
              }
              listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                  //点击列表进入详情页面，传递订单号和退款费用
                  Intent intent = new Intent(mContext, PaymentDetailActivity.class);
                  // Reads from adapter.mList, the same list the ArrayAdapter displays, and ignores
                  // a position outside it.
                  if (adapter.mList.size() > position) {
                    PayModel payModel = adapter.mList.get(position);
                    intent.putExtra("com.trade_no", payModel.getOut_trade_no());
                    // An empty refund fee is stored as "0" on the model itself before it is passed
                    // on, so the detail screen always receives a value.
                    if (StringUtil.isEmpty(payModel.getRefundfee())) {
                      payModel.setRefundfee("0");
                    }
                    intent.putExtra("com.refundfee", payModel.getRefundfee());
                    startActivity(intent);
                  }
                }
              });
              // Enabled again on both success and failure, because search disabled it to block
              // overlapping queries.
              tvOk.setEnabled(true);
            }
          }
        });
  }

  void back() {
    finish();
  }

  void clear() {
    etMoney.setText("");
  }

  /**
   * Does nothing when the amount field is empty. Otherwise it shows the loading animation, hides
   * the old results and reloads from page 1.
   */
  void search() {
    if (!StringUtil.isEmpty(etMoney.getText().toString())) {
      tvOk.setEnabled(false);
      hideKeyBoard();
      ((AnimationDrawable) loadingView.getDrawable()).start();
      loadingView.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
      currentPage = 1;
      loadData(true);
    }
  }

  /**
   * mList is the same list object passed to ArrayAdapter, so a change made through appendData or
   * clear also changes the adapter's own count and items.
   */
  class PayModelAdapter extends ArrayAdapter {
    private List<PayModel> mList = null;
    private int mRes;
    private Context mContext;

    public PayModelAdapter(Context context, List<PayModel> list, int res) {
      super(context, res, list);
      mRes = res;
      mContext = context;
      mList = list;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      PayModelAdapter.ViewHolder holder;
      // New rows are inflated once and their child views are cached in a ViewHolder stored as the
      // tag; recycled rows reuse that holder.
      if (convertView == null) {
        convertView = LinearLayout.inflate(mContext, mRes, null);
        holder = new PayModelAdapter.ViewHolder();
        holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
        holder.tvPayType = (TextView) convertView.findViewById(R.id.tvPayType);
        holder.tvChaShou = (TextView) convertView.findViewById(R.id.tvChaShou);
        holder.tvShouMoney = (TextView) convertView.findViewById(R.id.tvShouMoney);
        holder.tvChaTui = (TextView) convertView.findViewById(R.id.tvChaTui);
        holder.tvTuiMoney = (TextView) convertView.findViewById(R.id.tvTuiMoney);
        holder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
        holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
        convertView.setTag(holder);
      } else {
        holder = (PayModelAdapter.ViewHolder) convertView.getTag();
      }
      PayModel payModel = mList.get(position);
      // A recycled row may still carry the refund badge or text from another payment, so these
      // views are reset before the current one is drawn.
      holder.tvChaShou.setVisibility(View.GONE);
      holder.tvShouMoney.setVisibility(View.GONE);
      holder.tvChaTui.setVisibility(View.GONE);
      holder.tvTuiMoney.setText("");
      holder.tvTime.setText("");
      // The label is the pathway for pre-authorizations ("1"). Otherwise it is the fixed refunded
      // text when the refund fee is positive, or else the pay channel.
      if (payModel.getIs_preauth().equals("1")) {
        holder.tvPayType.setText(payModel.getPathway());
      } else {
        if (payModel.getRefundfee() != null && Integer.parseInt(payModel.getRefundfee()) > 0) {
          holder.tvPayType.setText("已退款");
        } else {
          holder.tvPayType.setText(payModel.getPay_channel());
        }
      }

      // The logo is picked by matching the channel name exactly, and any other non-null channel
      // falls back to the pos drawable.
      if (payModel.getPay_channel() != null) {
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
      // The value "-- ::" is skipped and the time is left blank. Any other date is parsed as
      // yyyy-MM-dd HH:mm:ss and shown without the year, as MM-dd HH:mm:ss.
      if (payModel.getPay_date() != null && !payModel.getPay_date().equals("-- ::")) {
        holder.tvTime.setText(
            DateUtils.getFormatDateTime(DateUtils.getDate(payModel.getPay_date(), "yyyy-MM-dd HH:mm:ss"), "MM-dd HH:mm:ss"));
      }

      // A pathway containing "收款" shows the payment amount in tvTuiMoney.
      if (payModel.getPathway() != null && payModel.getPathway().contains("收款")) {
        holder.tvChaShou.setVisibility(View.GONE);
        holder.tvShouMoney.setVisibility(View.GONE);
        holder.tvChaTui.setVisibility(View.GONE);
        holder.tvTuiMoney.setText(payModel.getDoubleMoney100());
        holder.tvTuiMoney.setTextColor(Color.BLACK);
      }
      // Runs after the pathway branch, so on a row with a refund it replaces tvTuiMoney with the
      // refund amount and moves the original amount to tvShouMoney, next to an orange "退" badge.
      if (payModel.getRefundfee() != null && Integer.parseInt(payModel.getRefundfee()) > 0) {
        holder.tvChaShou.setVisibility(View.VISIBLE);
        holder.tvShouMoney.setVisibility(View.VISIBLE);
        holder.tvChaTui.setVisibility(View.VISIBLE);
        holder.tvChaTui.setText("退");
        holder.tvChaTui.setBackgroundColor(Color.rgb(255, 153, 0));
        holder.tvTuiMoney.setText(payModel.getRefundfee100());
        holder.tvTuiMoney.setTextColor(Color.BLACK);

        holder.tvShouMoney.setText(payModel.getDoubleMoney100());
        holder.tvShouMoney.setTextColor(Color.BLACK);
      }
      return convertView;
    }

    /**
     * Adds to the shared list and redraws; items are appended after the current rows, never merged
     * with them.
     */
    public void appendData(List<PayModel> list) {
      mList.addAll(list);
      notifyDataSetChanged();
    }

    /**
     * Overrides ArrayAdapter.clear to empty the shared list and redraw.
     */
    @Override public void clear() {
      mList.clear();
      notifyDataSetChanged();
    }

    class ViewHolder {
      ImageView ivLogo;
      TextView tvPayType;
      TextView tvChaShou;
      TextView tvShouMoney;
      TextView tvChaTui;
      TextView tvTuiMoney;
      TextView tvOrderId;
      TextView tvTime;
    }
  }
}
