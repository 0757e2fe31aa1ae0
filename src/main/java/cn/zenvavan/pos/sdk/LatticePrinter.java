/*
 * Adds a listener setter, a QR-code print call and a submit call to IPrint's event codes and
 * alignment values.
 */
package cn.zenvavan.pos.sdk;

/**
 * 点阵打印机
 */
public interface LatticePrinter extends IPrint {

	void setOnEventListener(OnEventListener listener);

	void printQrCode(String content, int size, Gravity gravity);

	void submitPrint();
}
