/*
 * Declares control of a red lamp and a white lamp: four combined on/off switches, integer status
 * getters and setters for each lamp, and teardown.
 */
package cn.zenvavan.pos.sdk;

/**
 * 摄像头灯光管理
 */
public interface MiniLightManager {

	void destory();

	void closeRedOpenWhite();

	void openRedCloseWhite();

	void openRedAndWhite();

	void closeRedAndWhite();

	int getRedStutas();

	void setRedStutas(int redStutas);

	int getWhiteStutas();

	void setWhiteStutas(int whiteStutas);
}
