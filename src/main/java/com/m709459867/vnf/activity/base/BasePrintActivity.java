/*
 * Shared base for Bluetooth receipt printing screens. Each onResume refills the device adapter
 * with paired devices while Bluetooth is on. Subclasses run a connection AsyncTask in
 * mConnectTask; cancelConnectTask collects that task's socket, so closeSocket has something to
 * close only after cancelConnectTask has run.
 */
package com.m709459867.vnf.activity.base;

import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.os.Bundle;

import com.m709459867.vnf.adapter.DeviceListAdapter;
import com.m709459867.vnf.util.BluetoothUtil;
import com.m709459867.vnf.util.SharedPreferenceHelper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * 蓝牙打印小票的页面共用：已配对设备（按 com.device.id 选取）、连接任务、打开蓝牙
 */
public class BasePrintActivity extends BaseActivity {
    protected SharedPreferenceHelper sharedPreferenceHelper;
    protected DeviceListAdapter mAdapter;
    protected AsyncTask mConnectTask;
    private BluetoothSocket mSocket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferenceHelper = new SharedPreferenceHelper(this);
        // -1 matches no row, so no device starts out checked.
        mAdapter = new DeviceListAdapter(this, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 加载目前配对设备
        mAdapter.clear();
        // The adapter has just been cleared, so with Bluetooth off the list stays empty; otherwise
        // it holds only the currently paired devices.
        if (BluetoothUtil.isBluetoothOn()) {
            mAdapter.addAll(BluetoothUtil.getPairedDevices());
        }
    }

    /**
     * 检测蓝牙是否打开，未打开则请求打开
     */
    public boolean checkBluetoothState() {
        if (!BluetoothUtil.isBluetoothOn()) {
            BluetoothUtil.openBluetooth(this);
            return false;
        }
        return true;
    }

    /**
     * 结束连接任务，取出它连接好的 socket 交给 closeSocket() 关闭
     */
    protected void cancelConnectTask() {
        if (mConnectTask != null) {
            try {
                // Waits up to one second for the task's result; a timeout, failure or cancellation
                // is printed and leaves mSocket unchanged.
                mSocket = (BluetoothSocket) mConnectTask.get(1, TimeUnit.SECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mConnectTask.cancel(true);
            mConnectTask = null;
        }
    }

    /**
     * 关闭打印机 socket
     */
    protected void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mSocket = null;
        }
    }
}
