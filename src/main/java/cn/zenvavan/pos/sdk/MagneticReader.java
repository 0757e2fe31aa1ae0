/*
 * Declares magnetic-stripe reader calls that return raw bytes, decoded strings or per-track string
 * arrays, plus teardown.
 */
package cn.zenvavan.pos.sdk;

/**
 * 磁条卡读卡器
 */
public interface MagneticReader {

	void destory();

	byte[] readCard();

	String getCardDecodeData();

	String[] getCardDecodeThreeTrackData();

	String[] getEncrypt3TrackData(byte key);

	byte[] readCardOrg();
}
