/*
 * Runs a computation that takes a parameter, on its own thread, with retries, cancellation and
 * listener callbacks. enqueue records the task by name in a shared map, puts it at the front or
 * back of TaskManager.queue according to its priority, and calls TaskManager.dispatch; startThread
 * runs it on a new thread through run. runTask calls the start hooks, tries getResult, calls
 * compute up to retryCount times and then notifies the success and complete listeners. run passes
 * any thrown exception to the complete listener and then calls TaskManager's finish.
 */
package com.telvelor.heart.task;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

public abstract class Task<P, R> implements Runnable, Observer {
	private static HashMap<String, Task> taskMap;
	/**
	 * Compared by identity: when compute throws this exact object, retrying stops at once with no
	 * sleep, and it is rethrown like any other failure.
	 */
	protected static final Exception CANCEL_EXCEPTION = new Exception(
			"The state is without");

	public static HashMap<String, Task> getTaskMap() {
		if (taskMap == null) {
			taskMap = new HashMap<String, Task>();
		}
		return taskMap;
	}

	/**
	 * Clamps the count to 1..100 before storing it, so 0 becomes 1 and 250 becomes 100.
	 */
	public static void setMaxThreads(int count) {
		if (count < 1) {
			count = 1;
		} else if (count > 100) {
			count = 100;
		}
		TaskManager.maxThreads = count;
	}

	protected Task() {
		this.priority = -1;
		this.retryCount = 1;
		this.retryDelay = 1000;
		this.taskPriority = TaskPriority.min;
		this.status = TaskStatus.untreated;
	}

	/**
	 * The unchecked cast is erased, so the original exception, checked or not, propagates
	 * unchanged without being declared; the RuntimeException return type lets callers write throw
	 * rethrow(x).
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x)
			throws T {
		throw (T) x;
	}

	protected StartListener startListener;
	protected TaskCallback<P, R> successListener;

	protected StartCallback startCallback;
	protected CompleteListener completeListener;
	protected P param;
	protected int priority;
	protected R result;
	protected int retryCount;
	protected int retryDelay;

	protected Thread thread;
	protected TaskPriority taskPriority;
	protected String name;
	volatile TaskStatus status;

	public abstract R compute(Task<P, R> task, P param);

	public R getResult(P param) {
		return this.result;
	}

	public Task setSuccessListener(TaskCallback successListener) {
		this.successListener = successListener;
		return this;
	}

	public void setCompleteListener(CompleteListener completeListener) {
		this.completeListener = completeListener;
	}

	public Task setPriority(int priority) {
		this.priority = priority;
		return this;
	}

	public String getName() {
		return this.name;
	}

	public void cancel() {
		this.status = TaskStatus.without;
	}

	public void enqueue() {
		if (taskPriority == null) {
			taskPriority = TaskPriority.min;
		}

		synchronized (TaskManager.queue) {

			// Runs inside the queue lock. A task whose name is already registered is marked
			// cancelled and the map keeps the earlier task; an unnamed task is stored under a null
			// key.
			if (getName() != null && getTaskMap().get(getName()) != null) {
				cancel();
			} else {
				getTaskMap().put(getName(), this);
			}

			switch (taskPriority) {
			case min:
				// Removing the task first keeps it from appearing twice when it is enqueued again.
				TaskManager.queue.remove(this);
				TaskManager.queue.add(this);
				break;
			case max:
				TaskManager.queue.remove(this);
				TaskManager.queue.addFirst(this);
				break;
			}

			TaskManager.dispatch();
		}
	}

	final void startThread() {
		thread = new Thread(this);
		thread.start();
	}

	public void onInterrupted() {
	}

	public final Object runTask() {
		Exception failure = null;
		if (this.startListener != null) {
			this.startListener.onStart(this);
		}
		if (this.startCallback != null) {
			this.startCallback.onStart(this);
		}
		this.status = TaskStatus.running;
		this.result = getResult(this.param);
		if (this.result == null) {
			// retry until computed, cancelled or out of retries
			for (int i = 0; i < this.retryCount; i++) {

				try {
					if (this.status == TaskStatus.without) {
						break;
					}
					this.result = compute(this, this.param);
					// Clears the exception from an earlier attempt, so a success that follows
					// failures is not rethrown.
					failure = null;
					break;
				} catch (Exception ex) {
					failure = ex;
					if (failure != CANCEL_EXCEPTION) {
						failure.printStackTrace();
						try {
							// With retryCount 3 and compute failing every time, there are three
							// attempts, each followed by a 1000 ms sleep, and the last exception
							// is rethrown.
							Thread.sleep(this.retryDelay);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						break;
					}
				}

			}
		}

		if (failure != null) {
			throw rethrow(failure);
		}

		if (this.status != TaskStatus.without && this.successListener != null) {
			this.successListener.onSuccess(this, this.result);
		}

		if (completeListener != null) {
			completeListener.onComplete(this, result);
		}

		this.status = TaskStatus.finsh;
		return this.result;
	}

	public int getPriority() {
		return this.priority;
	}

	public void run() {

		try {
			runTask();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed task gets no success callback: the complete listener receives the exception
			// instead of a result.
			status = TaskStatus.error;

			if (this.status != TaskStatus.error && this.successListener != null) {
				this.successListener.onSuccess(this, this.result);
			}

			if (completeListener != null) {
				completeListener.onComplete(this, e);
			}
		}

		TaskManager.getInstance().finish();
	}

	@Override
	public void update(Observable observable, Object arg) {
		observable.deleteObserver(this);
		onInterrupted();
		cancel();
		if (thread != null) {
			thread.interrupt();
		}
		// Zero ends the retry loop at its next bound check, and the interrupt cuts short a retry
		// sleep.
		this.retryCount = 0;
	}

	public enum TaskPriority {
		max, min;
	}

	public enum TaskStatus {
		untreated, wait, error, finsh, running, without;
	}
}
