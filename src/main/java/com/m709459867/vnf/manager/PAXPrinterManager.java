/*
 * Singleton that forwards receipt printing calls to the PAX printer, taken from NeptuneLiteUser's
 * DAL once when the instance is first created. A receipt is built with init, then the formatting
 * and content calls, then start.
 */
package com.m709459867.vnf.manager;

import android.graphics.Bitmap;

import com.pax.dal.IPrinter;
import com.pax.dal.entity.EFontTypeAscii;
import com.pax.dal.entity.EFontTypeExtCode;
import com.pax.neptunelite.api.NeptuneLiteUser;

/**
 * PAX一体机打印机
 */
public class PAXPrinterManager {

    private static PAXPrinterManager instance;
    private IPrinter printer;

    private PAXPrinterManager() {
        printer = NeptuneLiteUser.getInstance().getDal().getPrinter();
    }

    /**
     * Synchronised so that concurrent first calls share one printer handle.
     */
    public static synchronized PAXPrinterManager getInstance() {
        if (instance == null) {
            instance = new PAXPrinterManager();
        }
        return instance;
    }

    //初始化打印机，开始一张新小票
    public void init() {
        printer.init();
    }

    //打印浓度
    public void setGray(int level) {
        printer.setGray(level);
    }

    //左边距
    public void leftIndents(short indent) {
        printer.leftIndent(indent);
    }

    //字号
    public void fontSet(EFontTypeAscii asciiFontType, EFontTypeExtCode cFontType) {
        printer.fontSet(asciiFontType, cFontType);
    }

    public void printStr(String str, String charset) {
        // The charset argument names the encoding used to turn str into bytes for the printer.
        printer.printStr(str, charset);
    }

    public void printBitmap(Bitmap bitmap) {
        printer.printBitmap(bitmap);
    }

    //走纸
    public void step(int b) {
        printer.step(b);
    }

    //提交打印，返回打印机状态
    public int start() {
        return printer.start();
    }
}
