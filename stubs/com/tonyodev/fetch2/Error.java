// Stand-in for Fetch2's Error: why a download failed.
package com.tonyodev.fetch2;

public enum Error {
    HTTP_NOT_FOUND, UNKNOWN_HOST, UNKNOWN
}
