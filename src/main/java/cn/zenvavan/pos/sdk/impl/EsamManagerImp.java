/*
 * Declares a final class implementing EsamManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.EsamManager;

final class EsamManagerImp implements EsamManager {
}
