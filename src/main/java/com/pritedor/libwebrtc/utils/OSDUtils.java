/*
 * Stamps text lines onto a JPEG. It decodes the image to a mutable ARGB_8888 bitmap, draws the
 * lines with an anti-aliased paint, and re-encodes the result as a new JPEG at quality 100.
 */
package com.pritedor.libwebrtc.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class OSDUtils {
    public static byte[] addOSD(byte[] jpegData, List<String> lines,
                                int x, int y, int color, int textSize) {
        // 解码原始JPEG到Bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length);
        // 创建可编辑的Bitmap
        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        // 初始化Canvas
        Canvas canvas = new Canvas(bitmap);

        // 配置画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        // 绘制文字
        int rowHeight = (int) paint.getFontSpacing();
        // Lines are drawn bottom-up, with y as the baseline of the last line; each earlier line
        // sits one font spacing higher. Example: three lines with y 100 and spacing 20 put their
        // baselines at 60, 80 and 100.
        for(int i = lines.size()-1; i >=0; i--) {
            canvas.drawText(lines.get(i),x,y,paint);
            y-=rowHeight;
        }

        // 转换为JPEG字节数组
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }
}
