package com.ralrorio.actech.models;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * A downloaded document kept in the "UserFiles" preferences as JSON: a PDF's file or an image's
 * Base64 string, with the date it expires.
 */
public class CustomFile implements Serializable {

    private String name;
    private File file;
    private String bitmapString;
    /**
     * Expiry date. DownloadsSubFragment leaves out entries whose date is already past.
     */
    private Date date;

    /**
     * Each constructor sets only one of file and bitmapString, so the other is null.
     */
    public CustomFile(String name, File file, Date date) {
        this.name = name;
        this.file = file;
        this.date = date;
    }

    public CustomFile(String name, String bitmapString, Date date) {
        this.name = name;
        this.bitmapString = bitmapString;
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public String getBitmapString() {
        return bitmapString;
    }

    public Date getDate() {
        return date;
    }
}
