package cn.zenvavan.pos.sdk.execption;

/**
 * 设备状态异常
 */
public class DeviceStatusException extends RuntimeException {
}
