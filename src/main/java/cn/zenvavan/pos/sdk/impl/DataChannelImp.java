/*
 * Declares a final class implementing DataChannel, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.DataChannel;

final class DataChannelImp implements DataChannel {
}
