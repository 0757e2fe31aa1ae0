/*
 * Declares a final class implementing PsamManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.PsamManager;

final class PsamManagerImp implements PsamManager {
}
