package com.telvelor.heart.task;

import java.util.LinkedList;

/**
 * Runs queued tasks, each on its own thread, at most maxThreads at a time.
 */
public class TaskManager {
    /**
     * Also the lock for running. Every change to running holds it.
     */
    static final LinkedList<Task> queue = new LinkedList<Task>();
    static int maxThreads = 5;
    private static int running;
    private static final TaskManager instance = new TaskManager();

    public static TaskManager getInstance() {
        return instance;
    }

    /** Starts queued tasks while there are free slots. */
    static void dispatch() {
        synchronized (queue) {
            // running counts tasks started and not yet finished. Each task must call finish
            // exactly once, or its slot is never freed.
            while (running < maxThreads && !queue.isEmpty()) {
                Task task = queue.removeFirst();
                running++;
                task.startThread();
            }
        }
    }

    /** A task has ended: its slot goes to the next queued one. */
    public void finish() {
        synchronized (queue) {
            running--;
            // The lock is re-entrant, so calling dispatch while holding queue is allowed.
            dispatch();
        }
    }
}
