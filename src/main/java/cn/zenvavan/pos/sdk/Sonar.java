/*
 * Declares sound-wave messaging: init with a volume, send modulated audio bytes, receive bytes
 * through OnReceiveListener, plus pause, resume and release.
 */
package cn.zenvavan.pos.sdk;

/**
 * 声波通信
 */
public interface Sonar {

	void setOnReceiveListener(OnReceiveListener l);

	void send(byte[] modulatedWav);

	void init(int setVolume);

	void pause();

	void resume();

	void release();

	void destory();

	interface OnReceiveListener {

		void onReceive(byte[] data);
	}
}
