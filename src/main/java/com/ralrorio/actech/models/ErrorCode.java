package com.ralrorio.actech.models;

import java.util.ArrayList;
import java.util.List;

/**
 * An error code with its status text and the paths of the files that explain it.
 */
public class ErrorCode {

    private String mErrorCode;
    private String mStatusForErrorCode;
    /**
     * Starts empty rather than null. The getter returns this live list, not a copy.
     */
    private List<String> mFilePath = new ArrayList<>();

    public String getmErrorCode() {
        return mErrorCode;
    }

    public String getmStatusForErrorCode() {
        return mStatusForErrorCode;
    }

    public List<String> getmFilePath() {
        return mFilePath;
    }
}
