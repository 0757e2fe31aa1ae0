package com.m709459867.vnf.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.m709459867.vnf.model.PrePaymentListModel;

import java.util.List;

/**
 * 订单号匹配到多笔预授权时，选择其中一笔
 */
public class PrepayListDialog extends Dialog {

    public interface onListSelectedClickListener {
        void selected(int position);
    }

    private ArrayAdapter<String> adapter;
    private onListSelectedClickListener listener;

    public PrepayListDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView lvPrepay = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        lvPrepay.setAdapter(adapter);
        lvPrepay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.selected(position);
                }
            }
        });
        setContentView(lvPrepay);
    }

    public void setmList(List<PrePaymentListModel> list) {
        adapter.clear();
        for (PrePaymentListModel model : list) {
            adapter.add(model.getOrder_num() + "\n￥" + model.getPay_money100());
        }
        adapter.notifyDataSetChanged();
    }

    public void setListSelectedClickListener(onListSelectedClickListener listener) {
        this.listener = listener;
    }
}
