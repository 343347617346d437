package com.telvelor.heart.task;

/** Told when a task ends: its result, or the exception it failed with. */
public interface CompleteListener {
    /**
     * On failure, result is the exception, so listeners tell the two cases apart by its type.
     */
    void onComplete(Task task, Object result);
}
