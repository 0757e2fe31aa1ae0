/*
 * Declares code scanning whose results arrive as a code and a string through OnResultListener.
 * scanFilter adds ScanRuleBean rules to a timed scan, scanAll has no timeout, and a separate
 * engine path covers initialisation, raw-frame decoding and engine teardown.
 */
package cn.zenvavan.pos.sdk;

import cn.zenvavan.service.scan.ScanRuleBean;

/**
 * 二维码识别
 */
public interface Scanner {

	void scan(int scanTimeout, OnResultListener listener);

	void scanFilter(int scanTimeout, ScanRuleBean[] scanRuleBeans, OnResultListener listener);

	boolean initScanpEngine();

	void doDecode(byte[] data, int len, int timeout);

	void stopScan();

	void destoryEngine();

	void setOnResultListener(OnResultListener listener);

	void scanAll(OnResultListener listener);

	void stopScanAll();

	void destory();

	interface OnResultListener {

		void onResult(int code, String result);
	}
}
