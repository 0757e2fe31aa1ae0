// 替身：代替智能终端摄像头的红灯/白灯（service_mini_camera_light），状态 1 亮 0 灭。
package cn.zenvavan.service.light;

public class MiniLightService extends IMiniLightService.Stub {

	private int mRed;
	private int mWhite;

	@Override
	public void closeRedOpenWhite() {
		mRed = 0;
		mWhite = 1;
	}

	@Override
	public void openRedCloseWhite() {
		mRed = 1;
		mWhite = 0;
	}

	@Override
	public void openRedAndWhite() {
		mRed = 1;
		mWhite = 1;
	}

	@Override
	public void closeRedAndWhite() {
		mRed = 0;
		mWhite = 0;
	}

	@Override
	public int getRedStutas() {
		return mRed;
	}

	@Override
	public void setRedStutas(int redStutas) {
		mRed = redStutas;
	}

	@Override
	public int getWhiteStutas() {
		return mWhite;
	}

	@Override
	public void setWhiteStutas(int whiteStutas) {
		mWhite = whiteStutas;
	}
}
