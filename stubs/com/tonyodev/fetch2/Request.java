// Stand-in for Fetch2's Request: a URL to save to a file path.
package com.tonyodev.fetch2;

public class Request {
    final String url;
    final String file;
    private Priority priority;
    private NetworkType networkType;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /**
     * Kept but never read by this stub's Fetch; Fetch2 starts higher-priority requests first.
     */
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
