/*
 * Declares a final class implementing GasCardManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.GasCardManager;

final class GasCardManagerImp implements GasCardManager {
}
