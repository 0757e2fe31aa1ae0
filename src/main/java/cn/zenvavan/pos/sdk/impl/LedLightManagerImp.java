/*
 * Declares a final class implementing LedLightManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.LedLightManager;

final class LedLightManagerImp implements LedLightManager {
}
