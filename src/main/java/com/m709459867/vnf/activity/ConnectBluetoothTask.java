/*
 * Opens a Bluetooth connection to one device off the main thread. Back on the main thread it shows
 * a success or failure toast and passes the socket to the listener set through setLoadLisneter.
 * That listener must be set before the task finishes, or it is not called.
 */
package com.m709459867.vnf.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.AsyncTask;
import android.widget.Toast;

import com.m709459867.vnf.application.MyApplication;
import com.m709459867.vnf.util.BluetoothUtil;
import com.m709459867.vnf.util.ICallBack;

import java.io.IOException;

public class ConnectBluetoothTask extends AsyncTask<BluetoothDevice, Integer, BluetoothSocket> {

    private BluetoothSocket mSocket;

    private ICallBack loadLisneter; //设置监听器

    public void setLoadLisneter(ICallBack loadLisneter) {
        this.loadLisneter = loadLisneter;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected BluetoothSocket doInBackground(BluetoothDevice... params) {
        if(mSocket != null){
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Only the first device is used; the result may be null or unconnected, which
        // onPostExecute treats as failure.
        mSocket = BluetoothUtil.connectDevice(params[0]);

        return mSocket;
    }


    @Override
    protected void onPostExecute(BluetoothSocket result) {
        // Any exception while showing a toast is ignored, so the listener below still receives the
        // result.
        try {
            if (result != null && result.isConnected()) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "小票打印成功！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "连接打印机失败", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }

        if (this.loadLisneter != null) {
            this.loadLisneter.run(result);
        }

        super.onPostExecute(result);
    }
}
