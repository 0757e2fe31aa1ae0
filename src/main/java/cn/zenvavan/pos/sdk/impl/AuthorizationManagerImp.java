/*
 * Declares a final class implementing AuthorizationManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.AuthorizationManager;

final class AuthorizationManagerImp implements AuthorizationManager {
}
