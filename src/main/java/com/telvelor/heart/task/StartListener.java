package com.telvelor.heart.task;

/** Told when a task starts running. */
public interface StartListener {
    void onStart(Task task);
}
