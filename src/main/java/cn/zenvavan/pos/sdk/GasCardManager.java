/*
 * Declares an empty interface with no methods; GasCardManagerImp implements it.
 */
package cn.zenvavan.pos.sdk;

public interface GasCardManager {
}
