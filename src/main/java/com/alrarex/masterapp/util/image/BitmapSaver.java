package com.alrarex.masterapp.util.image;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver
{
    /**
     * Writes the bitmap as PNG to dir + fileName (fileName may start with the separator) and
     * returns that path. With recycle the bitmap is recycled once written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName, boolean recycle) throws IOException {
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
        if (recycle) {
            bitmap.recycle();
        }
        return file.getPath();
    }
}
