/*
 * Reads magnetic stripe cards through a remote service looked up by name from the shared
 * WeiposImpl, and turns the returned bytes into track strings. Every read first runs checkSelf,
 * which rebinds the proxy when its binder has died. readCard yields a raw bit image, which the
 * static 5-bit parity decoder splits into 88-byte track slices. readCardOrg and the encrypted read
 * yield tag-length-value records instead. The only shared state is the service proxy, which
 * destory clears.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.magnetic.IMagneticService;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

final class MagneticReaderImp implements MagneticReader{
	
	final static String SERVICE_NAME = "service_magnetic";
	/**
	 * Maps a 4-bit code to its character; the decoder treats ';' (index 11) as the start mark and
	 * '?' (index 15) as the end mark.
	 */
	final static char[] CS5 = "0123456789:;<=>?".toCharArray();
	final static char[] CS7 = (" !'#$%&'()*+,-./"+CS5[0]+CS5[1]+CS5[2]+CS5[3]+CS5[4]+CS5[5]+CS5[6]+CS5[7]+CS5[8]+CS5[9]+":;<=>?@")
			.concat("ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_").toCharArray();
	
	private WeiposImpl parent;
	private IMagneticService mIMagneticService;
	
	protected MagneticReaderImp() throws DeviceStatusException{
		parent = WeiposImpl.as();
		if(parent.checkWeiposService()){
			init();
		}
	}

	/**
	 * Registers this app's package name with connect; a missing binder or a remote failure goes to
	 * sendInitErr and leaves the proxy null.
	 */
	private void init() throws DeviceStatusException{
		IWeiposService weiposService = parent.getWeiposService();
		try {
			IBinder binder = weiposService.getService(SERVICE_NAME);
			if(binder != null){
				mIMagneticService = IMagneticService.Stub.asInterface(binder);
				if(mIMagneticService != null)
					mIMagneticService.connect(parent.getPkgName());
			} else {
				if (WeiposImpl.isZh(parent.getContext())) {
					parent.sendInitErr(String.format("不支持 %s能力！","MagneticReader"));
				} else {
					parent.sendInitErr(String.format("Does not support the ability to %1$s !","MagneticReader"));
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	@Override
	public void destory(){
		if(mIMagneticService != null){
			try {
				mIMagneticService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			mIMagneticService = null;
		}
	}
	
	/**
	 * Does nothing while the host service is down; otherwise a proxy whose binder is dead or fails
	 * a ping is discarded and rebuilt by init, including a fresh connect.
	 */
	private void checkSelf(){
		if(!parent.checkWeiposService()){
			return;
		}
		
		boolean binded = false;
		if(mIMagneticService != null){
			IBinder binder = mIMagneticService.asBinder();
			if(binder.isBinderAlive() && binder.pingBinder()){
				binded = true;
			}
		}
		if(!binded){
			mIMagneticService = null;
			init();
			if(mIMagneticService == null){
				parent.logCanNotFoundSubService(getClass().getName());
			} 
		}
	}

	@Override
	public byte[] readCard() {
		return commReadCard(false);
	}
	
	/**
	 * Returns null when no proxy could be bound or the remote call throws.
	 */
	private byte[] commReadCard(boolean isOriginData){
		checkSelf();
		if(mIMagneticService != null){
			try {
				return isOriginData ? mIMagneticService.readCardOrg() : mIMagneticService.readCard();
			} catch (DeadObjectException e){
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public String getCardDecodeData() {
		String											decData = null;
		byte[]											rawData = readCard();
		if(null != rawData)
		{
			decData = decodeIdByMagcardData(rawData);
		}
		
		return decData;
	}
	
	@Override
	public String[] getCardDecodeThreeTrackData() {
		String[] 										decData = null;
		byte[]											rawData = readCardOrg();
		if(null != rawData && rawData.length > 0)
		{
            decData  = MagneticReaderImp.decodeMagcardPos3(rawData);
		}
		else
		{
			rawData		= readCard();
			if(null != rawData && rawData.length > 0)
			{
				decData  = decode(rawData);
			}
		}
		
		return decData;
	}
	
	/**
	 * Parity bit per 4-bit value, giving the five bits an odd count of ones: 3 (0011) has two
	 * ones, so maks[3] is 1.
	 */
	final private static byte[]  maks = {1,0,0,1,0,1,1,0,0,1,1,0,1,0,0,1};
	
	final private static byte[]  keys5 = new byte[maks.length];
	
	static{
		for(int i = 0; i < maks.length; ++i){
			keys5[i] = (byte)((maks[i]<<4)|i);
		}
	}
	
	/**
	 * Accepts a 5-bit code only when bit 4 equals its nibble's parity bit; 0x0B (';') passes,
	 * while 0 fails because maks[0] is 1.
	 */
	private  static boolean check(int origByte){
		int				left = (origByte>>4);
		int				right = maks[(origByte&0xf)];
		
		return (left == right);
	}
	private  static char getChar(int  origByte){
		char             rChar = 0;
		
		if(check(origByte)){
			rChar = CS5[(origByte&0xf)];
		}
		
		return rChar;
	}
	/**
	 * Index of the first pair of consecutive ext bytes, or 0 when there is none.
	 */
	private static int getDataLen(byte[] origDatas, byte ext){
		int                   endIdx = 0;
		
		for(int idx = 0; idx < (origDatas.length - 1); ++idx){
			if((origDatas[idx] == ext)&&(origDatas[idx + 1] == ext)){
				endIdx = idx;
				break;
			}
		}
		
		return endIdx;
	}
	/**
	 * Unpacks 5-bit codes from bits taken most significant first in each byte, with the first bit
	 * of a group landing in bit 0. With start > end it reads backward from the bit before start,
	 * so the stripe can be read in reverse. Leftover bits under five are dropped, so 44 bits give
	 * 8 codes.
	 */
	private static byte[] getBit5(byte[] origData, int start, int end){
		if(start <= end){
			int					count = (end - start)/5;
			int					offset;
			int					shift;
			byte[]				decData = new byte[count];
			
			for(int idx = 0; idx < count; ++idx){
				offset  = start + idx*5;
				decData[idx] = 0; 
				for(int idy = 0; idy < 5; ++idy){
					shift = offset + idy;
					decData[idx] |=( (((origData[(shift >> 3)] >> (7-(shift&7)))&1) << idy));
				}
			}
			return decData;
		}else{
			int					count = (start - end)/5;
			int					offset ;
			int					shift;
			byte[]				decData = new byte[count];
			
			for(int idx = 0; idx < count; ++idx){
				offset  = start -5*idx -1;// reading backwards, start is exclusive
				decData[idx] = 0; 
				for(int idy = 0; idy < 5; ++idy){
					shift = (offset - idy);
					decData[idx] |=( (((origData[(shift >> 3)] >> (7-(shift&7)))&1) << idy));
				}
			}
			return decData;
		}
	}
	private static int getDataLen(byte[] origDatas){
		int                       effectLen = origDatas.length;
		
		for(int idx = 0; idx < origDatas.length; ++idx){
			if(getChar(origDatas[idx]) == 0){
				effectLen = idx;
				break;
			}
		}
		
		return effectLen;
	}
	private static void not(byte[] origDatas){
		
		for(int idx = 0; idx < origDatas.length; ++idx){
			origDatas[idx] ^= 0xffffffff;
		}
	}
	/**
	 * Trims at the first 0xFF 0xFF pair (null when that leaves four bytes or fewer) and inverts
	 * every bit. It then reads backward from the end at each of 8 bit offsets, keeping the longest
	 * run that starts with ';' and stops before '?' or a parity failure. If that gives four
	 * characters or fewer, one forward read from bit 0 is tried. The ';' is never kept, and a
	 * result under four characters becomes null.
	 */
	private static String decodeIdByMagcardTrackBData(byte[] origDatas){
		int            effectLen;
		String         rStr = null;
		
		effectLen = getDataLen(origDatas, (byte)0xff);
		if(effectLen <= 4){
			return null;
		}
		origDatas = Arrays.copyOf(origDatas, effectLen);
		not(origDatas);
		rStr = "";
		for(int idx = 0; idx < 8; ++idx){
			byte[]      decDatas = getBit5(origDatas, origDatas.length*8 - idx, 0);
			if((getChar(decDatas[0]) != ';')||(getChar(decDatas[1]) == 0)){
				continue;
			}
			
			int rEffectLen = getDataLen(decDatas);
			StringBuilder ssBuffer = new StringBuilder();
			for(int idy = 1; idy < rEffectLen; ++idy){
				char ss = getChar(decDatas[idy]);
				if(ss == 0){
					break;
				}
				if(ss == '?'){
					break;
				}
				ssBuffer.append(ss);
			}
			if(rStr.length() < ssBuffer.length()){
				rStr = ssBuffer.toString();
			}
		}
		if(rStr.length() <= 4){
			byte[] decDatas = getBit5(origDatas, 0, origDatas.length*8);
			if((getChar(decDatas[0]) == ';')&&(getChar(decDatas[1]) != 0)){
				int rEffectLen = getDataLen(decDatas);
				StringBuilder ssBuffer = new StringBuilder();
				for(int idy = 1; idy < rEffectLen; ++idy){
					char ss = getChar(decDatas[idy]);
					if(ss == 0){
						break;
					}
					if(ss == '?'){
						break;
					}
					ssBuffer.append(ss);
				}
				System.out.println(ssBuffer);
				rStr = ssBuffer.toString();
			}
		}
		return ((rStr != null)&&(rStr.length() < 4))?null:rStr;
	}
	/**
	 * Needs at least 270 bytes and decodes bytes 90 to 177, the slice that decode labels track 2.
	 */
	private static String decodeIdByMagcardData(byte[] origDatas){

    	if(origDatas.length < 270){
    		return null;
    	}
    	return decodeIdByMagcardTrackBData(Arrays.copyOfRange(origDatas, 90, 178));
    }
	
	/**
	 * 磁卡读卡解码
	 * @param origDatas
	 * @return 长度为3的数组，若对应磁道无数据则返回null
	 */
	private static String[] decode(byte[] origDatas){
		String[]        rtn = new String[3];
		
    	if(origDatas.length < 270){
    		return rtn;
    	}
    	rtn[0] = decodeIdByMagcardTrackBData(Arrays.copyOfRange(origDatas, 2, 90)); //track1
    	rtn[1] = decodeIdByMagcardTrackBData(Arrays.copyOfRange(origDatas, 90, 178));  //track2
    	rtn[2] = decodeIdByMagcardTrackBData(Arrays.copyOfRange(origDatas, 178, 266)); //track3
    	
    	return rtn;
	}
	
	/**
	 * Each record is a tag byte 1 to 3 (stored at index tag-1), a length byte and that many UTF-8
	 * bytes; end of data, a tag outside 1 to 3 or a short value stops parsing. Example: 02 03 '1'
	 * '2' '3' sets slot 1 to "123", and a repeated tag overwrites the earlier value.
	 */
	private String[] decodeFromTLV(byte[] origDatas){
		String[] rtn = new String[3];
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(origDatas);
			int t;
			while (true) {
				t = in.read() - 1;
				int l = in.read();
				if (t < 0 || t > 2 || l < 0)
					break;
				byte[] v = new byte[l];
				if (l != in.read(v))
					break;
				rtn[t] = new String(v, "UTF8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rtn;
	}

	@Override
	public String[] getEncrypt3TrackData(byte key) {
		checkSelf();
		if(mIMagneticService != null){
			try {
				byte[] data = mIMagneticService.readEncryptCard(key);
				if(data != null){
					return decodeFromTLV(data);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	

	@Override
	public byte[] readCardOrg() {
		return commReadCard(true);
	}
	
	/**
	 * Same record layout as decodeFromTLV, but text uses the platform default charset and a short
	 * value is not detected.
	 */
	static String[] decodeMagcardPos3(byte[] rawData){
		String[] rtn = new String[3];
		ByteArrayInputStream is = new ByteArrayInputStream(rawData);
		int t, l;
		while(true){
			try {
				t = is.read() - 1;
				l = is.read();
				if(t < 0 || t > 2 || l < 0) break;
				byte[] v = new byte[l];
				is.read(v);
				rtn[t] = new String(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rtn;
	}
}
