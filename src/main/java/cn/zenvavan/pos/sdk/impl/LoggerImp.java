/*
 * Declares a final class implementing Logger, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.Logger;

final class LoggerImp implements Logger {
}
