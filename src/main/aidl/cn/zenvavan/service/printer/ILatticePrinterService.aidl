package cn.zenvavan.service.printer;

import cn.zenvavan.service.printer.IPrintEventCallback;

/** 点阵打印服务：gravity 为 IPrint.Gravity 的序号 */
interface ILatticePrinterService {
	void printQrCode(String content, int size, int gravity);
	void submitPrint(IPrintEventCallback callback);
}
