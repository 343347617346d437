package com.telvelor.heart.task;

/** Told when a task starts running, after its StartListener. */
public interface StartCallback {
    void onStart(Task task);
}
