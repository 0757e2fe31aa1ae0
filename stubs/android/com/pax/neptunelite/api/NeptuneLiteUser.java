/*
 * Stand-in for the PAX terminal's NeptuneLite service (com.pax.neptunelite.api), which no registry serves:
 * gives the terminal's DAL. Its printer keeps the settings it was given and the receipt sent since init() (text,
 * feeds, images), and on start() puts that receipt on the paper (`printed`) and answers 0 (success).
 */
package com.pax.neptunelite.api;

import android.graphics.Bitmap;

import com.pax.dal.IDAL;
import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;

import java.util.ArrayList;
import java.util.List;

public class NeptuneLiteUser {

    private static NeptuneLiteUser instance;

    private final Printer printer = new Printer();

    public static synchronized NeptuneLiteUser getInstance() {
        if (instance == null) instance = new NeptuneLiteUser();
        return instance;
    }

    public IDAL getDal() {
        return new IDAL() {
            @Override
            public IPrinter getPrinter() {
                return printer;
            }
        };
    }

    public static class Printer implements IPrinter {
        /** 打出来的小票，一张一项 */
        public final List<String> printed = new ArrayList<>();
        public int gray;
        public int indent;
        public EFontTypeAscii asciiFont;
        public EFontTypeExtCode extFont;
        private StringBuilder receipt = new StringBuilder();

        @Override
        public synchronized void init() {
            receipt = new StringBuilder();
            indent = 0;
        }

        @Override
        public synchronized void setGray(int level) {
            gray = level;
        }

        @Override
        public synchronized void leftIndent(int indent) {
            this.indent = indent;
        }

        @Override
        public synchronized void fontSet(EFontTypeAscii asciiFontType, EFontTypeExtCode cFontType) {
            asciiFont = asciiFontType;
            extFont = cFontType;
        }

        @Override
        public synchronized void printStr(String str, String charset) {
            // charset is ignored and the text is kept as given; the PAX printer encodes the text
            // in that charset.
            receipt.append(str);
        }

        @Override
        public synchronized void printBitmap(Bitmap bitmap) {
            receipt.append("[图片 ").append(bitmap == null ? "无" : bitmap.getWidth() + "x" + bitmap.getHeight()).append("]\n");
        }

        /**
         * b is ignored and each call adds one newline; the PAX printer feeds b dot rows.
         */
        @Override
        public synchronized void step(int b) {
            receipt.append('\n');
        }

        @Override
        public synchronized int start() {
            printed.add(receipt.toString());
            receipt = new StringBuilder();
            return 0;
        }
    }
}
