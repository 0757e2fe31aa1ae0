/*
 * Declares a final class implementing RSAManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.RSAManager;

final class RSAManagerImp implements RSAManager {
}
