package com.telnonex.photo.editor.hdphotodslrcamera.blur;

import android.graphics.Bitmap;

import java.io.File;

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
}
