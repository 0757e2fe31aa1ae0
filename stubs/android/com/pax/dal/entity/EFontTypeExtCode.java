/*
 * Stand-in for the PAX terminal's printer API (com.pax.dal), which no registry serves:
 * the font sizes (width_height in dots) for Chinese characters that the receipts use.
 */
package com.pax.dal.entity;

public enum EFontTypeExtCode {
    FONT_24_24,
    FONT_48_48
}
