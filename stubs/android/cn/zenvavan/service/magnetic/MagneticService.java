// 替身：代替智能终端的磁条卡读卡器（service_magnetic）。swipe() 模拟刷卡；readCardOrg 以 TLV（磁道号、长度、内容）交出三个磁道，
// readCard 交出原始数据：2 字节头 + 三个 88 字节磁道窗口，每字符 5 位（4 位数据 + 奇校验，低位在前）从窗口尾部反向排列、取反存放，
// 以 0xFF 0xFF 结束；readEncryptCard 以 key 异或后的十六进制为内容（替身的加密）。
package cn.zenvavan.service.magnetic;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class MagneticService extends IMagneticService.Stub {

	private static final String CS5 = "0123456789:;<=>?";

	private String mPkgName;
	private String[] mTracks;

	public void swipe(String track1, String track2, String track3) {
		mTracks = new String[]{track1, track2, track3};
	}

	@Override
	public void connect(String pkgName) {
		mPkgName = pkgName;
	}

	@Override
	public void disconnect(String pkgName) {
		if (pkgName.equals(mPkgName)) {
			mPkgName = null;
		}
	}

	@Override
	public byte[] readCard() {
		if (mPkgName == null || mTracks == null) {
			return null;
		}
		byte[] raw = new byte[270];
		Arrays.fill(raw, (byte) 0xff);
		for (int t = 0; t < 3; t++) {
			encodeTrack(mTracks[t], raw, 2 + t * 88);
		}
		return raw;
	}

	private static void encodeTrack(String track, byte[] raw, int from) {
		if (track == null) {
			return;
		}
		String chars = ";" + track + "?";
		int bytes = (chars.length() * 5 + 7) / 8;
		if (bytes > 86) {
			return;
		}
		byte[] enc = new byte[bytes];
		for (int j = 0; j < chars.length(); j++) {
			int code = CS5.indexOf(chars.charAt(j));
			if (code < 0) {
				return;
			}
			int v = (Integer.bitCount(code) % 2 == 0 ? 0x10 : 0) | code;
			for (int b = 0; b < 5; b++) {
				if (((v >> b) & 1) != 0) {
					int p = bytes * 8 - 5 * j - 1 - b;
					enc[p >> 3] |= 0x80 >> (p & 7);
				}
			}
		}
		for (int i = 0; i < bytes; i++) {
			raw[from + i] = (byte) ~enc[i];
		}
	}

	@Override
	public byte[] readCardOrg() {
		return tlv((byte) 0);
	}

	@Override
	public byte[] readEncryptCard(byte key) {
		return tlv(key);
	}

	private byte[] tlv(byte key) {
		if (mPkgName == null || mTracks == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int t = 0; t < 3; t++) {
			if (mTracks[t] == null) {
				continue;
			}
			byte[] v = mTracks[t].getBytes();
			if (key != 0) {
				StringBuilder hex = new StringBuilder();
				for (byte c : v) {
					hex.append(String.format("%02X", (c ^ key) & 0xff));
				}
				v = hex.toString().getBytes();
			}
			out.write(t + 1);
			out.write(v.length);
			out.write(v, 0, v.length);
		}
		return out.toByteArray();
	}
}
