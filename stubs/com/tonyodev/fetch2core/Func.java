// Stand-in for Fetch2's Func: a result callback.
package com.tonyodev.fetch2core;

public interface Func<R> {
    void call(R result);
}
