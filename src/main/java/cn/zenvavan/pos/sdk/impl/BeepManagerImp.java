/*
 * Declares a final class implementing BeepManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.BeepManager;

final class BeepManagerImp implements BeepManager {
}
