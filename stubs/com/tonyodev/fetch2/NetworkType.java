// Stand-in for Fetch2's NetworkType.
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
