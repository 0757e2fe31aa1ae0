package cn.zenvavan.pos.sdk;

/**
 * 打印公共定义
 */
public interface IPrint {

	/** 打印事件：打印完成 */
	int EVENT_OK = 0;
	/** 打印事件：打印出错，info 为原因 */
	int EVENT_ERROR = 1;

	/** 对齐方式 */
	enum Gravity {
		LEFT, CENTER, RIGHT
	}

	/** 打印事件监听 */
	interface OnEventListener {

		void onEvent(int what, String info);
	}
}
