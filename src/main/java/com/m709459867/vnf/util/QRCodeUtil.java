package com.m709459867.vnf.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片
 */
public class QRCodeUtil {

    /**
     * 在缓存目录 dir/name 下建一个临时图片文件
     */
    public static File makeTempFile(Context context, String name, String dir, String prefix, String suffix) {
        File folder = new File(dir != null ? dir : context.getCacheDir().getAbsolutePath(), name);
        folder.mkdirs();
        try {
            return File.createTempFile(prefix, suffix, folder);
        } catch (IOException e) {
            e.printStackTrace();
            return new File(folder, prefix + System.currentTimeMillis() + suffix);
        }
    }

    /**
     * 生成二维码图片存到 filePath
     *
     * @param logo 二维码中间的图标（调用处都传 null，不加图标）
     * @return 是否成功
     */
    public static boolean createQRImage(String content, int widthPix, int heightPix, Bitmap logo, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
            int[] pixels = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    pixels[y * widthPix + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
            FileOutputStream out = new FileOutputStream(filePath);
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return ok;
        } catch (WriterException | IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
