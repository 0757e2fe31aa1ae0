/*
 * Declares a final class implementing DockPictureManager, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.DockPictureManager;

final class DockPictureManagerImp implements DockPictureManager {
}
