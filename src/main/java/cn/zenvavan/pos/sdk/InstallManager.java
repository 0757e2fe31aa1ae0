/*
 * Declares an empty interface with no methods; InstallManagerImp implements it.
 */
package cn.zenvavan.pos.sdk;

public interface InstallManager {
}
