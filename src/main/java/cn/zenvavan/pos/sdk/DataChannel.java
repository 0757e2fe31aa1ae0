/*
 * Declares an empty interface with no methods; DataChannelImp implements it.
 */
package cn.zenvavan.pos.sdk;

public interface DataChannel {
}
