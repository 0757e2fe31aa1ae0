package cn.zenvavan.service.stm32;

import cn.zenvavan.service.stm32.IEventCallback;

/** STM32 协处理器服务 */
interface IStm32Service {
	void clearAll();
	String getVersion();
	void setEventCallback(cn.zenvavan.service.stm32.IEventCallback callback);
}
