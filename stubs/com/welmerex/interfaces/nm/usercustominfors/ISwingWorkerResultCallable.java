/* Stand-in for the NM client core (host): callback of a background call; call() runs in the worker, call(result) gets its result. */
package com.welmerex.interfaces.nm.usercustominfors;

public interface ISwingWorkerResultCallable<T> {
    T call();

    void call(T result);
}
