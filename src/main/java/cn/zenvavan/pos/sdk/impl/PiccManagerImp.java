/*
 * Declares a final class implementing PiccManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.PiccManager;

final class PiccManagerImp implements PiccManager {
}
