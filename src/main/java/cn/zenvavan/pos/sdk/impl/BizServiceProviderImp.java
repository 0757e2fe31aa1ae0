/*
 * Declares a final class implementing BizServiceProvider, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.BizServiceProvider;

final class BizServiceProviderImp implements BizServiceProvider {
}
