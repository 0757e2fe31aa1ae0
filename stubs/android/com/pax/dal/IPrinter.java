/*
 * Stand-in for the PAX terminal's printer (com.pax.dal.IPrinter), which no registry serves:
 * the calls that PAXPrinterManager makes. init() starts a receipt, start() prints it and answers its status.
 */
package com.pax.dal;

import android.graphics.Bitmap;

import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

public interface IPrinter {
    void init();

    void setGray(int level);

    void leftIndent(int indent);

    void fontSet(EFontTypeAscii asciiFontType, EFontTypeExtCode cFontType);

    void printStr(String str, String charset);

    void printBitmap(Bitmap bitmap);

    void step(int b);

    int start();
}
