package cn.zenvavan.service.scan;

import cn.zenvavan.service.scan.IScanCallback;
import cn.zenvavan.service.scan.ScanRuleBean;

/** 扫码服务 */
interface IScanService {
	void scan(int scanTimeout, IScanCallback callback);
	void scanFilter(int scanTimeout, in ScanRuleBean[] scanRuleBeans, IScanCallback callback);
	boolean initScanpEngine();
	void doDecode(in byte[] data, int len, int timeout);
	void stopScan();
	void destoryEngine();
	void setOnResultListener(IScanCallback callback);
	void scanAll(IScanCallback callback);
	void stopScanAll();
}
