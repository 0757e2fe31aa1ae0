/*
 * Declares a final class implementing Printer, with no members of its own.
 */
package cn.zenvavan.pos.sdk.impl;

import cn.zenvavan.pos.sdk.Printer;

final class PrinterImp implements Printer {
}
