/*
 * Array adapter of Bluetooth devices drawn with the platform single-choice row. Each row shows the
 * device name and address on two lines and is checked only when its position equals the selected
 * position.
 */
package com.m709459867.vnf.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

/**
 * 已配对的蓝牙设备列表，选中的打印机打勾
 */
public class DeviceListAdapter extends ArrayAdapter<BluetoothDevice> {

    private int mSelectedPosition;

    public DeviceListAdapter(Context context, int selectedPosition) {
        super(context, android.R.layout.simple_list_item_single_choice);
        this.mSelectedPosition = selectedPosition;
    }

    /**
     * Only stores the position; the check marks change after the list is redrawn, for example
     * through notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView tvDevice = (CheckedTextView) super.getView(position, convertView, parent);
        BluetoothDevice device = getItem(position);
        tvDevice.setText(device.getName() + "\n" + device.getAddress());
        tvDevice.setChecked(position == mSelectedPosition);
        return tvDevice;
    }
}
