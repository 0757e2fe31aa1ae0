package com.m709459867.vnf.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 门店选择下拉列表（第 0 项为“所有门店”）
 */
public class ShopListPopupWindow extends PopupWindow {

    public interface ShopListListener {
        void onItemClick(int position);
    }

    private ArrayAdapter<String> adapter;
    private ShopListListener listener;

    public ShopListPopupWindow(Context context, int width, int height) {
        super(width, height);
        ListView lvShop = new ListView(context);
        lvShop.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        lvShop.setAdapter(adapter);
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        setContentView(lvShop);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    public void setShopNameList(List<String> shopNames) {
        adapter.clear();
        adapter.addAll(shopNames);
        adapter.notifyDataSetChanged();
    }

    public void setListener(ShopListListener listener) {
        this.listener = listener;
    }
}
