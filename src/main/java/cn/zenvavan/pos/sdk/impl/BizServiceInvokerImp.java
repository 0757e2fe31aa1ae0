/*
 * Declares a final class implementing BizServiceInvoker, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.BizServiceInvoker;

final class BizServiceInvokerImp implements BizServiceInvoker {
}
