// 替身：代替智能终端的点阵打印机（service_lattice_printer，每行 384 点）：用 zxing 把二维码排成点阵，
// 提交时把排好的点阵“打印”到 printed，并以 IPrint.EVENT_OK / EVENT_ERROR 事件回调。
package cn.zenvavan.service.printer;

import android.os.RemoteException;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;

import cn.zenvavan.pos.sdk.IPrint;

public class LatticePrinterService extends ILatticePrinterService.Stub {

	public static final int LINE_DOTS = 384;

	/** 已打印出的点阵，一段一个 */
	public final List<BitMatrix> printed = new ArrayList<>();
	private final List<BitMatrix> mPending = new ArrayList<>();
	private String mError;

	@Override
	public void printQrCode(String content, int size, int gravity) {
		try {
			BitMatrix qr = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
			if (qr.getWidth() > LINE_DOTS) {
				mError = "二维码超出打印宽度";
				return;
			}
			BitMatrix band = new BitMatrix(LINE_DOTS, qr.getHeight());
			int left = (LINE_DOTS - qr.getWidth()) * gravity / 2;
			for (int y = 0; y < qr.getHeight(); y++) {
				for (int x = 0; x < qr.getWidth(); x++) {
					if (qr.get(x, y)) {
						band.set(left + x, y);
					}
				}
			}
			mPending.add(band);
		} catch (WriterException | IllegalArgumentException e) {
			mError = e.getMessage();
		}
	}

	@Override
	public void submitPrint(IPrintEventCallback callback) throws RemoteException {
		String error = mError;
		if (error == null) {
			printed.addAll(mPending);
		}
		mPending.clear();
		mError = null;
		if (error == null) {
			callback.onEvent(IPrint.EVENT_OK, "");
		} else {
			callback.onEvent(IPrint.EVENT_ERROR, error);
		}
	}
}
