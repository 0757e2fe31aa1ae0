/*
 * Searches pre-authorization payment records using the text in etMoney and shows the results in a
 * paged list with pull-to-refresh. Tapping tvOk or pulling down resets currentPage to 1 and calls
 * loadData with isRefresh true, which builds a new adapter. Pulling up advances currentPage and
 * appends the fetched page to the existing adapter. The currentPage, prePaymentAppendList and
 * adapter fields carry the paging state from one callback to the next, and a failed load-more
 * request rolls currentPage back. Tapping a row opens PrePaymentDetailActivity with that row's
 * order number and pay status.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.m709459867.vnf.util.StringUtil;
import com.m709459867.vnf.view.PressImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class PrePaymentSearchActivity extends BaseActivity {

    /**
     * Fetched from the login user on the first loadData call and reused for every later request.
     */
    private User user;
    @BindView(R.id.ivBack)
    PressImageView ivBack;
    @BindView(R.id.loading_view)
    ImageView loadingView;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.etMoney)
    EditText etMoney;
    @BindView(R.id.tvOk)
    TextView tvOk;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.tvNone)
    TextView tvNone;
    @BindView(R.id.svList)
    SpringView svList;
    /**
     * Points at the page list from the most recent successful response, or at an empty list when
     * the response had none.
     */
    private List<PrePaymentListModel> prePaymentList;
    private PrePaymentModelAdapter adapter;
    /**
     * On load-more it is a scratch list holding the page to append. On refresh it is pointed at
     * the fetched page itself.
     */
    private List<PrePaymentListModel> prePaymentAppendList;

    /**
     * A 1-based page index sent with each request. It is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_payment_search);
        ButterKnife.bind(this);
        etMoney.requestFocus();
        svList.setHeader(new DefaultHeader(mContext));
        svList.setFooter(new DefaultFooter(mContext));
        // Refresh resets the page before loading so the list restarts at page 1. Load-more
        // advances the page first, so the request asks for the next page.
        svList.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                currentPage=1;
                loadData(true);
            }

            @Override
            public void onLoadmore() {
                currentPage++;
                loadData(false);
            }
        });
    }

    /**
     * Requests page currentPage, filtered by the current etMoney text. isRefresh chooses between
     * replacing the list (true) and appending to it (false). Both callback branches hide the
     * spinner, finish the SpringView animation and re-enable tvOk, which search() had disabled.
     */
    private void loadData(final boolean isRefresh) {
        if(user==null)
            user=getLoginUser();
        TianTaManager.getPrePaymentList(user.getId(), currentPage, user.getToken(),
                etMoney.getText().toString(), "", "", "", new ICallBack() {
                    @Override
                    public void run(Object data) {
                        // A null or String result counts as failure. If a load-more from page 2 to
                        // page 3 fails, currentPage goes from 3 back to 2, so the next pull asks
                        // for page 3 again. Page 1 is never decremented.
                        if (data == null || data instanceof String) {
                            loadingView.setVisibility(View.GONE);
                            svList.onFinishFreshAndLoad();
                            if (currentPage > 1) currentPage--;
                            tvOk.setEnabled(true);
                            alert(getString(R.string.loading_error));
                        }else{
                            loadingView.setVisibility(View.GONE);
                            if (svList != null) {
                                svList.onFinishFreshAndLoad();
                            }
                            PrePaymentModel model = PrePaymentModel.getPrePaymentModel((JSONObject) data);
                            listView.setVisibility(View.VISIBLE);


                            // tempList and prePaymentList share the server's list. A missing list
                            // is replaced with an empty one, so the branches below never see null.
                            List<PrePaymentListModel> tempList=prePaymentList=model.getListpreauth();
                            if (prePaymentList == null) {
                                tempList = prePaymentList = new ArrayList<>();
                            }
                            if (prePaymentAppendList == null) {
                                prePaymentAppendList = new ArrayList<>();
                            }
                            // Clearing the scratch list first keeps the previous page from being
                            // appended a second time. The adapter is created lazily with its own
                            // empty list when a load-more arrives before any refresh.
                            if (!isRefresh) {//加载更多
                                if (prePaymentAppendList.size() > 0) {
                                    prePaymentAppendList.clear();
                                }
                                prePaymentAppendList.addAll(tempList);
                                if (adapter == null) {
                                    adapter = new PrePaymentModelAdapter(mContext, new ArrayList<PrePaymentListModel>(), R.layout.item_prepayment);
                                    listView.setAdapter(adapter);
                                }
                                adapter.appendData(prePaymentAppendList);
                            } else {
                                prePaymentAppendList = tempList;

                                // The adapter gets a copy of the fetched page, so later appends
                                // change only the adapter's list and not tempList.
                                adapter = new PrePaymentModelAdapter(mContext, new ArrayList<>(tempList), R.layout.item_prepayment);
                                listView.setAdapter(adapter);
                            }

                            // The empty-state text depends on how many rows the adapter holds
                            // after this response, not on the size of this page alone.
                            if(adapter.getCount()==0){
                                tvNone.setVisibility(View.VISIBLE);
                            }else {
                                tvNone.setVisibility(View.GONE);
                            }

                            // The listener is set again on every response. It reads the adapter
                            // field when a row is clicked, so it always uses the current adapter.
                            // The size check ignores positions beyond the adapter's list.
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                    Intent intent = new Intent(mContext, PrePaymentDetailActivity.class);
                                    if (adapter.mList.size() > position) {
                                        PrePaymentListModel model = adapter.mList.get(position);
                                        intent.putExtra("com.trade_no", model.getOrder_num());
                                        intent.putExtra("com.PrePaymentDetailActivity.payStatus", model.getPay_status());
                                        startActivity(intent);
                                    }
                                }
                            });
                            tvOk.setEnabled(true);
                        }
                    }
                });
    }

    @OnClick(R.id.ivBack)
    void back() {
        finish();
    }

    @OnClick(R.id.ivClear)
    void clear() {
        etMoney.setText("");
    }

    /**
     * Does nothing when the input is empty. Otherwise it disables tvOk until the callback
     * re-enables it, starts loadingView's drawable (which must be an AnimationDrawable for the
     * cast to succeed), hides the list, and reloads from page 1.
     */
    @OnClick(R.id.tvOk)
    void search() {
        if (!StringUtil.isEmpty(etMoney.getText().toString())) {
            tvOk.setEnabled(false);
            hideKeyBoard();
            final AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
            animationDrawable.start();
            loadingView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            currentPage=1;
            loadData(true);
        }
    }
    /**
     * Keeps mList as a reference to the same list it hands to ArrayAdapter. As a result,
     * appendData, clear and the activity's click handler all read and change the rows the adapter
     * shows.
     */
    class PrePaymentModelAdapter extends ArrayAdapter {
        private int mRes;

        private Context mContext;

        private List<PrePaymentListModel> mList = null;

        public PrePaymentModelAdapter(Context context, List<PrePaymentListModel> list, int resId) {
            super(context, resId, list);
            mRes = resId;
            mContext = context;
            mList = list;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext, mRes, null);
                viewHolder = new ViewHolder();
                viewHolder.tvPayType = (TextView) convertView.findViewById(R.id.tvPayType);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
                viewHolder.tvOrderId = (TextView) convertView.findViewById(R.id.tvOrderId);
                viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
                viewHolder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Three pay type codes each get their own icon, and any other non-null code falls back
            // to the pos icon. A null code clears the image so a recycled row does not keep the
            // previous icon.
            PrePaymentListModel model = mList.get(position);
            if (model.getPay_type() != null) {
                if (model.getPay_type().equals("WECHAT")) {
                    viewHolder.ivLogo.setImageResource(R.drawable.wechat);
                } else if (model.getPay_type().equals("ALIPAY")) {
                    viewHolder.ivLogo.setImageResource(R.drawable.alipay);
                }else if(model.getPay_type().equals("云闪付")){
                    viewHolder.ivLogo.setImageResource(R.drawable.unionpay);
                }else
                    viewHolder.ivLogo.setImageResource(R.drawable.pos);
            } else
                viewHolder.ivLogo.setImageDrawable(null);

            // Three status codes map to their own labels, and any other non-null status gets the
            // fourth label. A null status leaves the text unchanged.
            if(model.getPay_status()!=null){
                if(model.getPay_status().equals("REFUND")){
                    viewHolder.tvPayType.setText("预授权解冻");
                }else if(model.getPay_status().equals("FREEZE")){
                    viewHolder.tvPayType.setText("预授权成功");
                }else if(model.getPay_status().equals("UNFREEZE")) {
                    viewHolder.tvPayType.setText("预授权撤销");
                }else
                    viewHolder.tvPayType.setText("预授权完成");
            }

            viewHolder.tvOrderId.setText(model.getOrder_num());
            // The amount is blanked first so a recycled row never shows an old value. It is then
            // filled from getPay_money100 only when pay_money parses to a positive integer, so "0"
            // leaves the field blank.
            viewHolder.tvMoney.setText("");
            if (model.getPay_money() != null) {
                if(Integer.parseInt(model.getPay_money())>0)
                    viewHolder.tvMoney.setText(model.getPay_money100());
            }
            // The placeholder "-- ::" and an empty value both give a blank time. Any other value
            // is parsed as yyyyMMddHHmmss and shown as MM-dd HH:mm:ss.
            if (model.getTime_end() != null && !model.getTime_end().equals("-- ::") && model.getTime_end().length() > 0) {
                Date date = DateUtils.getDate(model.getTime_end(), "yyyyMMddHHmmss");
                String time = DateUtils.getFormatDateTime(date, "MM-dd HH:mm:ss");
                viewHolder.tvTime.setText(time);
            } else
                viewHolder.tvTime.setText("");

            return convertView;
        }

        class ViewHolder {
            TextView tvPayType;
            TextView tvTime;
            TextView tvOrderId;
            TextView tvMoney;
            ImageView ivLogo;
        }

        /**
         * Adds the rows to the shared backing list and redraws, so new rows appear after the
         * existing ones.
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

    }
}
