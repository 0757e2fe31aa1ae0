/*
 * Declares a final class implementing BlueBoxManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.BlueBoxManager;

final class BlueBoxManagerImp implements BlueBoxManager {
}
