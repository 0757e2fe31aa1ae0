/*
 * Declares a final class implementing Photograph, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.Photograph;

final class PhotographImp implements Photograph {
}
