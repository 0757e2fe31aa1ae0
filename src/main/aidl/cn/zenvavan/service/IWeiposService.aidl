package cn.zenvavan.service;

/** 终端系统服务：按服务名取子服务 */
interface IWeiposService {
	IBinder getService(String serviceName);
}
