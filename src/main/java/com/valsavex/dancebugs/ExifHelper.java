package com.valsavex.dancebugs;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Sets EXIF tags on an image file and writes them back into the file.
 */
public class ExifHelper {

    private ExifInterface exif;

    public ExifHelper(File file) throws IOException {
        exif = new ExifInterface(file);
    }

    public void setAttribute(String tag, String value) {
        exif.setAttribute(tag, value);
    }

    public void saveAttributes() throws IOException {
        exif.saveAttributes();
    }
}
