// Stand-in for Fetch2's Priority.
package com.tonyodev.fetch2;

public enum Priority {
    HIGH
}
