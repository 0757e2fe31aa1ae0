/*
 * Lists the phone's paired Bluetooth devices and lets the user tap one to make it the default
 * printer, storing its list position under KEY_DEVICE_INDEX. A switch mirrors whether Bluetooth is
 * on. Turning the switch on either refills the list or asks the system to enable Bluetooth.
 * Turning it off clears the list and, except on POS devices, asks whether to disable printing by
 * writing 0 under KEY_ISPRINT. fillAdapter runs on every resume and on each STATE_ON broadcast,
 * restoring the stored selection before adding devices.
 */
package com.m709459867.vnf.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.m709459867.vnf.R;
import com.m709459867.vnf.activity.base.BaseActivity;
import com.m709459867.vnf.adapter.DeviceListAdapter;
import com.m709459867.vnf.util.BluetoothUtil;
import com.m709459867.vnf.util.SharedPreferenceHelper;
import com.m709459867.vnf.util.Util;
import com.m709459867.vnf.view.PressImageView;
import com.m709459867.vnf.view.PressTextView;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.util.List;

public class BlueToothPrintSettingActivity extends BaseActivity {
    /**
     * The stored value is a list position, not a device identity, so it refers to whichever device
     * sits at that position when the list is next filled.
     */
    public static final String KEY_DEVICE_INDEX = "com.device.id";
    /**
     * Print on/off flag; this screen only ever writes 0 to it, from the disable dialog.
     */
    public static final String KEY_ISPRINT = "com.m709459867.vnf.isprint";
    String tag = getClass().getSimpleName();
    PressImageView ivBack;
    PressTextView btnConnect;
    LinearLayout lay1;
    LinearLayout lay2;
    private BluetoothSocket mSocket;
    private AsyncTask mConnectTask;
    SwitchButton switchButton5;
    DeviceListAdapter mAdapter;
    /**
     * Stays -1 until a device is tapped or a stored position is restored in fillAdapter.
     */
    int mSelectedPosition = -1;
    SharedPreferenceHelper sharedPreferenceHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_printsetting);
        // Binding must happen before initView, which dereferences switchButton5, and before
        // onResume, where fillAdapter sets btnConnect's text.
        ButterKnife.bind(this);
        initView();
        // Registered here and unregistered in onDestroy, so state broadcasts reach the list for
        // the activity's whole lifetime.
        initReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refilling on every resume picks up devices paired in the system settings screen that
        // btnConnect opens.
        fillAdapter();
    }

    ListView mLvPairedDevices;

    BluetoothAdapter blueadapter;
    private void initView() {
        sharedPreferenceHelper = new SharedPreferenceHelper(mContext);
        mLvPairedDevices = findViewById(R.id.lv_paired_devices);
        mAdapter = new DeviceListAdapter(this,mSelectedPosition);


        mLvPairedDevices.setAdapter(mAdapter);
        mLvPairedDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int idex, long l) {

                // The tap both highlights the row and persists its position at once, with no
                // separate confirm step.
                mSelectedPosition = idex;
                mAdapter.setSelectedPosition(mSelectedPosition);
                mAdapter.notifyDataSetChanged();
                alert("已保存为默认打印机");
                saveDevice();
            }
        });
        // A null adapter means the phone has no Bluetooth; the switch then gets no listener at
        // all.
        blueadapter = BluetoothAdapter.getDefaultAdapter();
        if (blueadapter == null) {
            alert("你的手机不支持蓝牙");
        }else {
            // The initial state is set before the listener is attached, so this does not run the
            // toggle logic.
            if (blueadapter.isEnabled())//判断手机蓝牙是否打开
                switchButton5.setChecked(true);
            else {
                switchButton5.setChecked(false);
            }
            //监听开关的切换
            switchButton5.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if(isChecked){
                        if (blueadapter.isEnabled()){
                            //打开了蓝牙
                            fillAdapter();
                        }else {
                            //还没有打开

                            alert("请打开蓝牙");
                            BluetoothUtil.openBluetooth(BlueToothPrintSettingActivity.this);
                            // Posting defers the reset until after this callback returns; the
                            // switch is checked again by the receiver once STATE_ON arrives.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    switchButton5.setChecked(false);
                                }
                            });
                        }
                    }else {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        // On POS devices the list is just cleared, with no dialog and no
                        // preference change.
                        if(!Util.isPOS()){
                            AlertDialog.Builder builder = new AlertDialog.Builder(BlueToothPrintSettingActivity.this);
                            builder.setMessage("确定要禁止蓝牙打印功能吗？可以在‘我的’-‘设置’-‘打印设置’中开启此功能");
                            builder.setPositiveButton("禁止", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Printing stays disabled in preferences and the screen
                                    // closes; choosing cancel leaves the preference as it was.
                                    sharedPreferenceHelper.setIntValue(KEY_ISPRINT,0);
                                    finish();
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        }
                    }
                }
            });
        }
    }

    private void fillAdapter() {
        final List<BluetoothDevice> devices = BluetoothUtil.getPairedDevices();
        mAdapter.clear();
        // A stored position is applied only when one exists (above -1); otherwise the adapter
        // keeps its current selection, such as one tapped earlier this session.
        if(sharedPreferenceHelper.getIntValue(KEY_DEVICE_INDEX,-1)>-1){
            mSelectedPosition = sharedPreferenceHelper.getIntValue(KEY_DEVICE_INDEX,-1);
            mAdapter.setSelectedPosition(mSelectedPosition);
        }
        mAdapter.addAll(devices);
        mAdapter.notifyDataSetChanged();
        refreshButtonText(devices);
    }

    private void refreshButtonText(List<BluetoothDevice> devices) {
        // For example, with zero paired devices the button invites the user to pair a printer;
        // with one or more it offers to pair more.
        if (devices.size() > 0) {
            btnConnect.setText("配对更多蓝牙设备");
        }else{
            btnConnect.setText("还未配对打印机，去设置");
        }
    }


    public void onBluetoothStateChanged(Intent intent) {
        fillAdapter();
    }
    private BluetoothStateReceiver mBluetoothStateReceiver;
    void openBluetoothSetting(){
        alert("请配对蓝牙设备");
        BluetoothUtil.openBluetoothSetting(this);

    }

    /**
     * Any pending connection attempt and open socket are released whenever the screen is no longer
     * visible.
     */
    protected void onStop() {
        cancelConnectTask();
        closeSocket();
        super.onStop();
    }
    /**
     * close opened bluetooth socket
     */
    protected void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                mSocket = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * force cancel current connect task
     */
    protected void cancelConnectTask() {
        if (mConnectTask != null) {
            // cancel(true) may interrupt the running task; nulling the field makes repeated calls
            // do nothing.
            mConnectTask.cancel(true);
            mConnectTask = null;
        }
    }

    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which falls to the default branch and is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothAdapter.STATE_ON:
                    toast("蓝牙已打开");
                    onBluetoothStateChanged(intent);

                    switchButton5.setChecked(true);


                    break;
                // The list is cleared as soon as Bluetooth starts turning off, without waiting for
                // STATE_OFF.
                case BluetoothAdapter.STATE_TURNING_OFF:
                    toast("蓝牙已关闭");
                    mAdapter.clear();
                    mAdapter.notifyDataSetChanged();


                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBluetoothStateReceiver);
        super.onDestroy();
    }

    private void initReceiver() {
        mBluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mBluetoothStateReceiver, filter);
    }

    /*
     *
     * Check the bluetooth module
     */
    public boolean checkBluetoothState() {
        // Returns false right after requesting the enable, so a caller must wait for the STATE_ON
        // broadcast rather than proceed.
        if (!BluetoothUtil.isBluetoothOn()) {
            BluetoothUtil.openBluetooth(this);
            return false;
        }
        return true;
    }

    private void saveDevice() {
        if(mSelectedPosition >= 0){
            sharedPreferenceHelper.setIntValue(KEY_DEVICE_INDEX,mSelectedPosition);
        }
    }

    protected void toast(String msg) {
        boolean prepared = false;
        // Showing a toast needs a Looper on the calling thread, so one is prepared for a thread
        // that has none.
        if (Looper.myLooper() == null) {
            Looper.prepare();
            prepared = true;
        }
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
        // only a thread without a looper needs its own loop to show the toast
        if (prepared) {
            Looper.loop();
        }
    }
    /**
     * Bound by the view binding to clicks on the back icon.
     */
    void back(){
        finish();
    }
}
