package cn.zenvavan.service.light;

/** 摄像头灯光服务 */
interface IMiniLightService {
	void closeRedOpenWhite();
	void openRedCloseWhite();
	void openRedAndWhite();
	void closeRedAndWhite();
	int getRedStutas();
	void setRedStutas(int redStutas);
	int getWhiteStutas();
	void setWhiteStutas(int whiteStutas);
}
