/*
 * Declares a final class implementing Ped, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.Ped;

final class PedImp implements Ped {
}
