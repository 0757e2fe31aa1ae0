/*
 * Declares a coprocessor interface that reports to an Android Handler, with clear, version and
 * teardown calls.
 */
package cn.zenvavan.pos.sdk;

import android.os.Handler;

/**
 * STM32 协处理器管理
 */
public interface Stm32Manager {

	void setCallbackHandler(Handler handler);

	void clearAll();

	String getVersion();

	void destory();
}
