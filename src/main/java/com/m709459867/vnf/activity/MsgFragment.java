/*
 * Lists messages page by page, with pull-to-refresh and load-more. onCreateView binds the views,
 * starts a loading animation and asks for page 1. The SpringView listener resets currentPage to 1
 * on refresh or increments it on load-more, then calls loadData, which asks TianTaManager.getMsg
 * for that page. The callback either shows an error, rolling back the page number after a failed
 * load-more, or swaps in a new adapter on refresh and appends to the current one on load-more.
 * Tapping a row opens MsgDetailActivity with that row's id and time.
 */
package com.m709459867.vnf.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseFragment;
import com.m709459867.vnf.manager.ImageLoaderManager;
import com.m709459867.vnf.manager.TianTaManager;
import com.m709459867.vnf.model.Msg;
import com.m709459867.vnf.util.DispUtil;
import com.m709459867.vnf.util.ICallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 消息
 */
public class MsgFragment extends BaseFragment {

    public MsgFragment() {
    }

    /**
     * Counts from 1. After a refresh and two load-mores it is 3; if that third page fails it drops
     * back to 2, so the next load-more asks for page 3 again.
     */
    private int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DispUtil.disabledDisplayDpiChange(getResources());
        changeStatusBarColor(R.color.blue);
        View view = inflater.inflate(R.layout.tab03, container, false);
        // Kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        mContext = getContext();

        ((AnimationDrawable) loadingView.getDrawable()).start();
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        svList.setHeader(new DefaultHeader(mContext));
        svList.setFooter(new DefaultFooter(mContext));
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
        currentPage = 1;
        loadData(true);
        return view;
    }

    private void loadData(final boolean isRefresh) {
        TianTaManager.getMsg(currentPage, new ICallBack() {
            @Override
            public void run(Object record) {
                // A null or String result means failure. The page rollback happens even when the
                // view is gone.
                if (record == null || record instanceof String) {
                    if (!isRefresh) {
                        currentPage--;
                    }
                    // tvErr is null once onDestroyView has unbound the views, so a reply that
                    // arrives after that skips the UI updates.
                    if (tvErr != null) {
                        loadingView.setVisibility(View.GONE);
                        svList.onFinishFreshAndLoad();
                        tvErr.setVisibility(View.VISIBLE);
                        tvErr.setText(getString(R.string.loading_error_refresh));
                    }
                    return;
                }
                // A successful reply that arrives after the view is destroyed is dropped.
                if (tvErr == null) {
                    return;
                }
                tvErr.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (svList != null) {
                    svList.onFinishFreshAndLoad();
                }

                // list and msgList both start as this page's parsed messages, and list is what the
                // branches below use.
                List<Msg> list = msgList = Msg.getMsgList((JSONArray) record);
                if (msgList == null) {
                    msgList = new ArrayList<>();
                }
                if (appendlist == null) {
                    appendlist = new ArrayList<>();
                }
                //加载更多
                if (!isRefresh) {
                    // appendlist is reused as a buffer: it is emptied, then filled with just this
                    // page, so appendData adds only the new rows.
                    if (appendlist.size() > 0) {
                        appendlist.clear();
                    }
                    appendlist.addAll(list);
                    // If no adapter exists yet, one is created over an empty list so the page can
                    // still be appended.
                    if (adapter == null) {
                        adapter = new MsgAdapter(mContext, new ArrayList<Msg>(), R.layout.item_msg);
                        listView.setAdapter(adapter);
                    }
                    adapter.appendData(appendlist);
                }
                //刷新
                else {
                    // A refresh drops all earlier pages. The new adapter is backed by msgList
                    // itself, so later appends grow that same list.
                    msgList = list;
                    adapter = new MsgAdapter(mContext, msgList, R.layout.item_msg);
                    listView.setAdapter(adapter);
                }
                // Reset after each load. It reads adapter when a row is tapped, so it always uses
                // the current adapter.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Guards against a position beyond the adapter's list.
                        if (adapter.mList.size() > position) {
                            MsgDetailActivity.launche(mContext, adapter.mList.get(position).getId(), adapter.mList.get(position).getTime());
                        }
                    }
                });
            }
        });

    }

    private List<Msg> appendlist;
    private MsgAdapter adapter;
    private List<Msg> msgList;

    /**
     * The same list object goes to ArrayAdapter and to mList, so rows added through mList change
     * the count ArrayAdapter reports.
     */
    class MsgAdapter extends ArrayAdapter {

        class ViewHolder {
            TextView tvTitle;
            TextView tvReadNumber;
            TextView tvFrom;
            ImageView ivImg;
        }

        private List<Msg> mList = null;
        private int mRes;
        private Context mContext;

        public MsgAdapter(Context context, List<Msg> list, int res) {
            super(context, res, list);
            mRes = res;
            mContext = context;
            mList = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // The row is inflated once. Its child views are cached in a ViewHolder stored as the
            // row's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LinearLayout.inflate(mContext, mRes, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = ((TextView) convertView.findViewById(R.id.tvTitle));
                viewHolder.tvFrom = ((TextView) convertView.findViewById(R.id.tvFrom));
                viewHolder.tvReadNumber = ((TextView) convertView.findViewById(R.id.tvReadNumber));
                viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.ivImg);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Msg msg = mList.get(position);
            viewHolder.tvTitle.setText(msg.getTitle());
            viewHolder.tvFrom.setText(msg.getFrom());
            viewHolder.tvReadNumber.setText(msg.getReadNumber());
            // The image is requested again each time a row is bound, including recycled rows.
            ImageLoaderManager.getInstance(mContext).displayImage(viewHolder.ivImg, msg.getPicurl());

            return convertView;
        }

        /**
         * 加载更多
         */
        public void appendData(List<Msg> list) {
            // Adds to the backing list, then notifies the ListView so the new rows are drawn.
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public void clear() {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    Unbinder unbinder;
    TextView tvErr;
    ImageView loadingView;
    ListView listView;
    SpringView svList;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; loadData's callback checks for this before touching the UI.
        unbinder.unbind();
    }
}
