/*
 * Declares a final class implementing OperationManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.OperationManager;

final class OperationManagerImp implements OperationManager {
}
