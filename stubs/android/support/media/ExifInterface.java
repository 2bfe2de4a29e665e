// Stands in for the support library's ExifInterface (com.android.support:exifinterface, not served
// here), which Picasso reads a file's orientation with; the framework's ExifInterface does the work.
package android.support.media;

import java.io.IOException;

public class ExifInterface {

    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
