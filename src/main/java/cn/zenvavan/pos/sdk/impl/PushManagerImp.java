/*
 * Declares a final class implementing PushManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.PushManager;

final class PushManagerImp implements PushManager {
}
