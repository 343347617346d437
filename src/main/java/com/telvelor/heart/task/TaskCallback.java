package com.telvelor.heart.task;

/** Told the result of a task that was not cancelled. */
public interface TaskCallback<P, R> {
    /**
     * Not called for a cancelled task, so cleanup cannot rely on it.
     */
    void onSuccess(Task<P, R> task, R result);
}
