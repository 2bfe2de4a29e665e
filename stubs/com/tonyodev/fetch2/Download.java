// Stand-in for Fetch2's Download: the state of a download when a callback reports it.
package com.tonyodev.fetch2;

public class Download {
    private final long downloaded;
    private final long total;

    Download(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }

    /** Percent done, or -1 while the size is unknown. */
    public int getProgress() {
        return total > 0 ? (int) (downloaded * 100 / total) : -1;
    }
}
