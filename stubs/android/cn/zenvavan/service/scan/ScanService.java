// 替身：代替智能终端的扫码引擎（service_scan）：用 zxing 解 doDecode 送来的灰度帧（宽 len），把结果回调给扫码方。
package cn.zenvavan.service.scan;

import android.os.RemoteException;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class ScanService extends IScanService.Stub {

	/** 识别成功 */
	public static final int CODE_OK = 0;
	/** 帧中没有可识别的码 */
	public static final int CODE_NOT_FOUND = -1;

	private boolean mEngine;
	private IScanCallback mCallback;
	private boolean mOnce;

	private void listen(IScanCallback callback, boolean once) {
		mCallback = callback;
		mOnce = once;
	}

	@Override
	public void scan(int scanTimeout, IScanCallback callback) {
		listen(callback, true);
	}

	@Override
	public void scanFilter(int scanTimeout, ScanRuleBean[] scanRuleBeans, IScanCallback callback) {
		listen(callback, true);
	}

	@Override
	public boolean initScanpEngine() {
		mEngine = true;
		return true;
	}

	@Override
	public void doDecode(byte[] data, int len, int timeout) throws RemoteException {
		IScanCallback callback = mCallback;
		if (!mEngine || callback == null) {
			return;
		}
		int height = data.length / len;
		try {
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new PlanarYUVLuminanceSource(data, len, height, 0, 0, len, height, false)))).getText();
			if (mOnce) {
				mCallback = null;
			}
			callback.onResult(CODE_OK, text);
		} catch (ReaderException e) {
			callback.onResult(CODE_NOT_FOUND, null);
		}
	}

	@Override
	public void stopScan() {
		mCallback = null;
	}

	@Override
	public void destoryEngine() {
		mEngine = false;
	}

	@Override
	public void setOnResultListener(IScanCallback callback) {
		listen(callback, false);
	}

	@Override
	public void scanAll(IScanCallback callback) {
		listen(callback, false);
	}

	@Override
	public void stopScanAll() {
		mCallback = null;
	}
}
