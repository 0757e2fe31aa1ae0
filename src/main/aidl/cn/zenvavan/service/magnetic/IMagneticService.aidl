package cn.zenvavan.service.magnetic;

/** 磁条卡读卡服务 */
interface IMagneticService {
	void connect(String pkgName);
	void disconnect(String pkgName);
	byte[] readCard();
	byte[] readCardOrg();
	byte[] readEncryptCard(byte key);
}
