package com.tonyodev.fetch2;

import org.jetbrains.annotations.NotNull;

/**
 * Stand-in for Fetch's callback type: receives a result on the main thread.
 */
public interface Func<T> {
    void call(@NotNull T result);
}
