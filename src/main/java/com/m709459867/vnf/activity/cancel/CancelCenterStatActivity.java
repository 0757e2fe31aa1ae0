/*
 * Shows redemption statistics for the bound account, filtered by one day and optionally by one
 * goods item. onCreate fills the account labels, starts an async load of the goods spinner, sets
 * today as the query date and runs the first search. Later, picking a date or a spinner entry
 * updates selSearchDate or selGoodsId and calls search again, and each reply replaces the list
 * adapter with a fresh TicketSataAdapter.
 */
package com.m709459867.vnf.activity.cancel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Ticket;
import com.m709459867.vnf.model.TicketSata;
import com.m709459867.vnf.model.UserInfo;
import com.m709459867.vnf.util.DateUtils;
import com.m709459867.vnf.util.ICallBack;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.view.PressImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 核销数据统计
 */
public class CancelCenterStatActivity extends BaseActivity {

    /**
     * These package-private view fields are assigned by the generated binding during
     * ButterKnife.bind, so they stay null until onCreate has bound them.
     */
    PressImageView ivBack;
    TextView tvAccount;
    TextView tvName;
    ImageView ivPre;
    ListView listView;
    TextView tvToday;
    PressImageView ivCal;
    Spinner spGoods;


    private ArrayAdapter<String> spAdapter;
    private Calendar startDate;
    private Calendar endDate;
    private String start;
    private String end;

    private String selSearchDate;//查询日期 yyyy-MM-dd
    /**
     * Null until the spinner reports a selection; null corresponds to the 全部 entry at spinner
     * position 0.
     */
    private String selGoodsId;//查询商品id
    /**
     * Parallel to the spinner's name list: index i holds the id shown at position i, with null at
     * index 0.
     */
    private List<String> goodsIdArr;//商品id集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_stat);
        // Binding must follow setContentView, because the binding looks up views in the layout
        // just inflated.
        ButterKnife.bind(this);
        UserInfo userInfo = getBindUser();
        tvAccount.setText("核销账号："+userInfo.getUsername());
        tvName.setText("核销姓名："+userInfo.getNickname());

        // The goods load and the first search run independently, so statistics may arrive before
        // the spinner is filled; the first search uses a null goods id.
        loadSpData();
        selSearchDate = DateUtils.getCurrentDate();
        tvToday.setText(selSearchDate + "(今天)");
        search();
    }


    /**
     * 加载商品下拉框数据
     */
    private void loadSpData() {
        showLoadding();
        // The callback gets either a String, shown as an error, or the goods list; a null list
        // leaves the spinner without adapter or listener.
        TianTaManager.getTicketGoods(mContext, new ICallBack() {
            @Override
            public void run(Object obj) {

                hideLoadding();
                if (obj instanceof String) {
                    alert(obj.toString());
                } else {
                    List<Ticket> ticketList = (List<Ticket>) obj;
                    if (ticketList != null) {
                        List<String> goodsName = new ArrayList<>();
                        goodsIdArr = new ArrayList<>();
                        // Example: tickets A with id 7 and B with id 9 give names [全部, A, B] and
                        // ids [null, 7, 9], so position 2 queries id 9.
                        goodsName.add("全部");
                        goodsIdArr.add(null);
                        for (Ticket ticket : ticketList) {
                            goodsName.add(ticket.getTitle());
                            goodsIdArr.add(ticket.getId());
                        }
                        spAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, goodsName);
                        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spGoods.setAdapter(spAdapter);
                        // The listener is attached only after goodsIdArr is built, since
                        // onItemSelected indexes into it.
                        spGoods.setOnItemSelectedListener(new SpinnerSelectedListener());
                    }
                }
            }
        });
    }


    /**
     * 显示日历选择
     */
    void showCalendar() {
        TimePickerView pvTime = new TimePickerView.Builder(mContext, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                selSearchDate = DateUtils.getFormatDate(date);
                // A zero day difference from the current date marks the label with (今天); the
                // search keeps the selected goods id.
                int days = DateUtils.getDiffDays(selSearchDate, DateUtils.getCurrentDate());
                if (days == 0) {
                    tvToday.setText(selSearchDate + "(今天)");
                } else {
                    tvToday.setText(selSearchDate);
                }
                search();

            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setTitleText("账单日期")
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setSubmitColor(getResources().getColor(R.color.blue))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_666666))//取消按钮文字颜色
                .isCenterLabel(false) //是否只显示中间的label
                .build();
        pvTime.show();

    }


    /**
     * 查询核销数据
     */
    void search() {

        showLoadding();
        // A String reply is shown as an error and the old list stays; a list reply replaces the
        // adapter, so results never accumulate across searches.
        TianTaManager.getTicketSata(mContext, selSearchDate, selGoodsId, new ICallBack() {
            @Override
            public void run(Object obj) {
                hideLoadding();
                if (obj instanceof String) {
                    alert(obj.toString());
                } else {
                    List<TicketSata> ticketSatas = (List<TicketSata>) obj;
                    TicketSataAdapter adapter = new TicketSataAdapter(mContext, ticketSatas, R.layout.item_cancel_sata_list);
                    listView.setAdapter(adapter);
                }
            }
        });
    }


    /**
     * Keeps the same list it hands to ArrayAdapter, so getView and clear work on the adapter's own
     * data.
     */
    class TicketSataAdapter extends ArrayAdapter {
        private int mRes;
        private List<TicketSata> mList = null;
        private Context mContext;

        public TicketSataAdapter(Context context, List<TicketSata> list, int resourceId) {
            super(context, resourceId, list);
            this.mRes = resourceId;
            this.mContext = context;
            this.mList = list;
        }


        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row carries its holder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (view == null) {
                view = LinearLayout.inflate(mContext, mRes, null);
                holder = new ViewHolder();

                holder.tvName = view.findViewById(R.id.tvName);
                holder.tvNumber = view.findViewById(R.id.tvNumber);
                holder.tvCheckNumber = view.findViewById(R.id.tvCheckNumber);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            TicketSata ticketSata = mList.get(position);
            holder.tvName.setText(ticketSata.getGoods_name());
            holder.tvNumber.setText(ticketSata.getSum_can_use_num());
            holder.tvCheckNumber.setText(ticketSata.getTotal_check_sum());
            return view;
        }


        /**
         * 清空
         */
        @Override
        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }

        class ViewHolder {
            TextView tvName, tvNumber, tvCheckNumber;
        }
    }

    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes goodsIdArr because both lists were built in the same order in
            // loadSpData.
            selGoodsId = goodsIdArr.get(position);
            search();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    void back() {
        finish();
    }

    void loginOut() {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(this);
        // Overwrites the stored bind_user object with null, opens the bind screen and finishes
        // this one so back does not return here.
        sharedPreferenceHelper.setObj("bind_user", null);
        startActivity(new Intent(mContext, CancelBindActivity.class));
        finish();
    }

}
