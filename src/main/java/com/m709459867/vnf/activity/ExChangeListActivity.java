/*
 * Shows a paged list of payment records for a date range, optionally filtered by a shop id taken
 * from the launching intent. onCreate inflates and binds the layout, sets the default range from
 * midnight today to now, hooks the SpringView refresh and load-more gestures, and requests page 1.
 * Every request goes through loadData, which passes the current page and the date part of the
 * range to TianTaManager.getPayList. Its callback either shows an error and rolls back the page
 * counter, or fills ExChangeListAdapter. Picking a date only updates the stored strings and
 * labels; sureClick checks that start is before end and runs the new query.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.m709459867.vnf.activity.base.BasePrintActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.PayModel;
import com.m709459867.vnf.model.Payment;
import com.m709459867.vnf.model.User;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.view.PressImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 交班记录列表
 */
public class ExChangeListActivity extends BasePrintActivity {
  /**
   * Intent extra key read in loadExchangeListData; its value becomes shopid and is sent with every
   * list request.
   */
  public static final String KEY_SHIPID = "com.m709459867.vnf.activity.paymentactivity.shopid";
  PressImageView ivBack;
  TextView tvStartTime;
  TextView tvEndTime;
  TextView tvSure;
  TextView tvErr;
  ImageView loadingView;
  SpringView svList;
  ListView listView;
  /**
   * Stays an empty string when the intent has no such extra, and is passed to getPayList as is.
   */
  private String shopid = "";
  String shopName;
  private ExChangeListAdapter adapter;
  /**
   * Holds the list from the latest successful response, replaced on each response.
   */
  private List<PayModel> payModelList;
  /**
   * Reusable buffer for a load-more page; cleared and refilled with each such page before it is
   * appended to the adapter.
   */
  private List<PayModel> appendlist;
  //当前第几页
  private int currentPage = 1;
  /**
   * Parsed with the pattern "yyyy-MM-dd HH:mm" in sureClick and selectedDate, and the picker
   * writes them back in that pattern.
   */
  String selStartDateTime;
  String selEndDateTime;
  /**
   * Fetched lazily by loadData on its first call.
   */
  private User user;

  /**
   * Order matters: views must be bound before loadExchangeListData writes the labels, and the
   * range strings must be set before loadNewData reads them.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    layoutExchangeListView();
    loadExchangeListData();
    loadNewData();
  }

  public void layoutExchangeListView() {
    setContentView(R.layout.activity_exchange_list);
    ButterKnife.bind(this);
  }

  public void loadExchangeListData() {
    selStartDateTime = DateUtils.getCurrentDate() + " 00:00";
    selEndDateTime = DateUtils.getCurrentDateTimeShort();
    tvStartTime.setText(selStartDateTime);
    tvEndTime.setText(selEndDateTime);

    if (getIntent().hasExtra(KEY_SHIPID)) {
      shopid = getIntent().getStringExtra(KEY_SHIPID);
    }

    // Refresh goes back to page 1. Load more raises the page first, so loadData asks for the next
    // page and must undo the rise if the request fails.
    svList.setHeader(new DefaultHeader(mContext));
    svList.setFooter(new DefaultFooter(mContext));
    svList.setListener(new SpringView.OnFreshListener() {
      @Override public void onRefresh() {
        currentPage = 1;
        loadNewData();
      }

      @Override public void onLoadmore() {
        currentPage++;
        loadMoreData();
      }
    });
  }

  public void loadNewData() {
    loadData(true);
  }

  public void loadMoreData() {
    loadData(false);
  }

  /**
   * isRefresh true replaces the adapter with one built around the returned page; false appends the
   * page to the existing adapter's rows.
   */
  public void loadData(final boolean isRefresh) {

    if(user == null) {
      user = getLoginUser();
    }

    String paystate = "";
    // substring(0, 10) keeps only the "yyyy-MM-dd" part, so the server gets whole days and the
    // hours and minutes picked are not sent.
    String selStartTime = selStartDateTime.substring(0, 10);
    String selEndTime = selEndDateTime.substring(0, 10);
    String vipid = "";

    TianTaManager.getPayList(this.user.getId(), currentPage, this.user.getToken(), paystate, selStartTime, selEndTime, this.shopid, vipid, new ICallBack(){
      @Override public void run(Object object) {
          // A null or String result counts as failure. Only load-more rolls its page back, so if
          // page 3 fails, currentPage returns to 2 and the next load-more asks for page 3 again.
          if (object == null || (object instanceof String)) {
            tvErr.setVisibility(View.VISIBLE);
            tvErr.setText(getString(R.string.loading_error_refresh));
            loadingView.setVisibility(View.GONE);
            svList.onFinishFreshAndLoad();
            if (!isRefresh) {
              currentPage--;
            }
          } else {
            // Stops without touching any view when tvErr has been cleared.
            if (tvErr == null) {
              return;
            }

            tvErr.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            if (svList != null) {
              svList.onFinishFreshAndLoad();
            }
            listView.setVisibility(View.VISIBLE);
            Payment payment = Payment.getPayment((JSONObject) object);
            // A response with no list becomes an empty list, so the adapter is never given null.
            List<PayModel> list = payModelList = payment.getListpay();
            if (payModelList == null) {
              list = payModelList = new ArrayList<PayModel>();
            }
            if (appendlist == null) {
              appendlist = new ArrayList<PayModel>();
            }

            // Load-more appends just this page to the adapter's own list. If no adapter exists
            // yet, as when the first successful response came from load-more, one is first created
            // around an empty list.
            if (!isRefresh) {
              //清空旧数据，更新新数据
              if (appendlist.size() > 0) {
                appendlist.clear();
              }
              appendlist.addAll(list);
              if (adapter == null) {
                adapter = new ExChangeListAdapter(mContext, new ArrayList<PayModel>(), R.layout.exchange_list_item_layout);
                listView.setAdapter(adapter);
              }
              adapter.appendData(appendlist);
            } else {
              // Refresh builds a new adapter around this page's list object, so later appendData
              // calls add into that same list.
              payModelList = list;
              adapter = new ExChangeListAdapter(mContext, payModelList, R.layout.exchange_list_item_layout);
              listView.setAdapter(adapter);
            }

            // Set after every response because the adapter may just have been replaced.
            adapter.setmOnItemPrintListener(new ExChangeListAdapter.onItemPrintListener() {
              @Override public void onPrintClick(int i) {
                Log.d(TAG, "onPrintClick: i" + i);
              }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
              @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                shopName = "哈哈哈";
              }
            });
          }
      }
    });
  }

  public void startTimeClick() {
    selectedDate(true);
  }

  public void endTimeClick() {
    selectedDate(false);
  }

  /**
   * Both range strings are parsed in the picker's pattern; an equal or reversed pair, for example
   * start and end both at 10:00, shows an alert and sends no request.
   */
  public void sureClick() {
    Date start = DateUtils.getDate(selStartDateTime, "yyyy-MM-dd HH:mm");
    Date end = DateUtils.getDate(selEndDateTime, "yyyy-MM-dd HH:mm");

    if (start.getTime() >= end.getTime()) {
      alert("无效时间段,请重新选择");
      return;
    }
    currentPage = 1;
    loadData(true);
  }

  public enum dateResource {
    start, end
  }

  /**
   * isStart picks which string seeds the picker and which string and label the chosen time
   * overwrites. The allowed range runs from the epoch to the moment the picker is built, so a
   * future time cannot be chosen.
   */
  public void selectedDate(final boolean isStart) {

    Date selDate = DateUtils.getDate(isStart ? selStartDateTime : selEndDateTime, "yyyy-MM-dd HH:mm");
    Calendar selCal = Calendar.getInstance();
    selCal.setTime(selDate);

    Log.d(TAG, "selectedDate: selDate" + selDate + "selCal" + selCal);
    Date minDate = new Date(0);
    Calendar minCal = Calendar.getInstance();
    minCal.setTime(minDate);

    Date maxDate = new Date();
    Calendar maxCal = Calendar.getInstance();
    maxCal.setTime(maxDate);

    TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date, View v) {
        String timeAsString = DateUtils.getFormatDateTime(date, "yyyy-MM-dd HH:mm");

        if (isStart) {
          selStartDateTime = timeAsString;
          tvStartTime.setText(selStartDateTime);
        } else {
          selEndDateTime = timeAsString;
          tvEndTime.setText(selEndDateTime);
        }
      }
    }).setType(new boolean[] { true, true, true, true, true, false }).setCancelText("取消").setSubmitText("确定").setTitleText(isStart ? "开始时间" : "结束时间").setOutSideCancelable(true).isCyclic(false).setSubmitColor(getResources().getColor(R.color.blue)).setCancelColor(getResources().getColor(R.color.color_666666)).setDate(selCal).setRangDate(minCal, maxCal).setLabel("年", "月", "日", "时", "分", "秒").isCenterLabel(false).build();
    pvTime.show();
  }

  public void back() {
    finish();
  }

  /**
   * ArrayAdapter keeps the list passed to its constructor as its data, and mList is that same list
   * object, so appendData and clear on mList change what the ListView counts and draws.
   */
  static class ExChangeListAdapter extends ArrayAdapter {

    private List<PayModel> mList = null;
    private int mRes;
    private Context mContext;
    private ExChangeListAdapter.onItemPrintListener mOnItemPrintListener;

    public interface onItemPrintListener {
      void onPrintClick(int i);
    }

    public ExChangeListAdapter(Context context, List<PayModel> _list, int _res) {
      super(context, _res, _list);
      mList = _list;
      mRes = _res;
      mContext = context;
    }

    /**
     * On first use it inflates a row and caches its three TextViews in a ViewHolder stored as the
     * view's tag; recycled rows reuse the holder and skip the lookups.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
      View view = convertView;
      ExChangeListAdapter.ViewHolder holder;
      if (view == null) {
        view = LinearLayout.inflate(mContext, mRes, null);
        holder = new ExChangeListAdapter.ViewHolder();
        holder.print = (TextView) view.findViewById(R.id.print);
        holder.money = (TextView) view.findViewById(R.id.money);
        holder.time = (TextView) view.findViewById(R.id.time);
        view.setTag(holder);
      } else {
        holder = (ExChangeListAdapter.ViewHolder) view.getTag();
      }

      PayModel payModel = mList.get(position);
      // Both texts are reset first because a recycled row may still show another record's values.
      holder.time.setText("");
      holder.money.setText("");

      // A date of "-- ::" is treated as no date; otherwise it is parsed and re-formatted in the
      // same seconds pattern.
      if(payModel.getPay_date() != null && !payModel.getPay_date().equals("-- ::")) {
        Date payDate = DateUtils.getDate(payModel.getPay_date(), "yyyy-MM-dd HH:mm:ss");
        String payFormatDate = DateUtils.getFormatDateTime(payDate, "yyyy-MM-dd HH:mm:ss");
        holder.time.setText(payFormatDate + " - 11:22:33");
      }

      // A pathway containing "收款" shows the amount with a plus sign. A positive refund fee below
      // then overwrites it with the refund shown with a minus sign.
      if(payModel.getPathway() != null) {
        if (payModel.getPathway().contains("收款")) {
          holder.money.setText("+"+payModel.getDoubleMoney100());
        }
      }

      if(payModel.getRefundfee() != null && Integer.parseInt(payModel.getRefundfee()) > 0) {
        holder.money.setText("-"+payModel.getRefundfee100());
      }
      // The listener is set again on every call so that position matches the record this row now
      // shows.
      holder.print.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          mOnItemPrintListener.onPrintClick(position);
        }
      });

      return view;
    }

    /**
     * Adds the rows to the list the adapter displays and tells the ListView to redraw.
     */
    public void appendData(List<PayModel> _list) {
      mList.addAll(_list);
      notifyDataSetChanged();
    }

    @Override public void clear() {
      mList.clear();
      notifyDataSetChanged();
    }

    /**
     * 列表的各种描述ViewHolder
     */
    class ViewHolder {
      TextView print;
      TextView money;
      TextView time;

    }

    public void setmOnItemPrintListener(onItemPrintListener mOnItemPrintListener) {
      this.mOnItemPrintListener = mOnItemPrintListener;
    }
  }
}
