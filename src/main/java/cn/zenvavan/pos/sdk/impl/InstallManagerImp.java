/*
 * Declares a final class implementing InstallManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.InstallManager;

final class InstallManagerImp implements InstallManager {
}
