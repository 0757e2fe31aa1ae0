/*
 * Bluetooth helpers that check the adapter exists and is on, send the user to enable Bluetooth or
 * to pair in settings, list bonded devices and open an RFCOMM socket on the serial port profile.
 * Each method looks up the default adapter itself, so the methods share no state.
 */
package com.m709459867.vnf.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙打印机
 */
public class BluetoothUtil {

    //蓝牙串口服务(SPP)
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static boolean isBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, which counts as off here.
        return adapter != null && adapter.isEnabled();
    }

    //请求用户打开蓝牙
    public static void openBluetooth(Activity activity) {
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
    }

    //打开系统蓝牙设置去配对
    public static void openBluetoothSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
    }

    //已配对的设备
    public static List<BluetoothDevice> getPairedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            // Copies the bonded set into a new list, which is empty when there is no adapter.
            devices.addAll(adapter.getBondedDevices());
        }
        return devices;
    }

    //连接设备，失败返回 null
    public static BluetoothSocket connectDevice(BluetoothDevice device) {
        BluetoothSocket socket = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // Discovery is stopped first because an ongoing scan slows down the connection.
                adapter.cancelDiscovery();
            }
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            // connect() blocks until it succeeds or fails, so this method should not run on the
            // main thread. On success, the caller owns the socket and must close it.
            socket.connect();
            return socket;
        } catch (Exception e) {
            e.printStackTrace();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }
}
