/*
 * Holds the pictures and the output location that screens share, in static fields with no
 * synchronisation. newOutputFile has to run before filePath or outputFile is read for a save;
 * savePng runs it itself, while EditImageActivity calls it directly before handing filePath to its
 * editor.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.blur;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static holders that hand pictures between screens instead of Intent extras.
 */
public class BlurCache {
    /** The picked and cropped picture, set by the home screens before an editor opens. */
    public static Bitmap sourceBitmap;
    /** The blurred copy of the picture that the blur editor works on. */
    public static Bitmap blurredBitmap;
    /** The file the editor saved last; ShareActivity shows and shares it. */
    public static File outputFile;
    /** Path of the saved file, read by ShareActivity. */
    public static String filePath;

    /**
     * Names a new PNG in "DSLR Camera & Effect" under external storage, after the current second as
     * BlurActivity does, and sets outputFile and filePath to it.
     */
    public static File newOutputFile() {
        File direct = new File(Environment.getExternalStorageDirectory(), "DSLR Camera & Effect");
        // If the folder cannot be made, opening the file in savePng throws an IOException, which
        // is caught there, and savePng returns false.
        direct.mkdirs();
        // Two saves within the same second get the same name, so the later one overwrites the
        // earlier file.
        outputFile = new File(direct, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
        filePath = outputFile.getAbsolutePath();
        return outputFile;
    }

    /** Writes the bitmap as a new PNG named by newOutputFile(); false when it could not be written. */
    public static boolean savePng(Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(newOutputFile())) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
