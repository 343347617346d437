/*
 * Extends SimpleCmd with work done off the UI thread: HTTP and socket requests go to the
 * HttpClient and SocketClient singletons, a background task can run on a new thread and pass its
 * result to handleCompleted, and results reach the UI thread by posting an ExcutionRespone to a
 * main-looper Handler. Null requests and null or empty request arrays are ignored without error.
 */
package org.belveto.framework.model.controlMode.imp;

import android.os.Handler;
import android.os.Looper;

import org.belveto.framework.controller.control.imp.ExcutionRespone;
import org.belveto.framework.controller.net.http.client.HttpClient;
import org.belveto.framework.controller.net.http.complet.CompletListener;
import org.belveto.framework.controller.net.http.complet.OnBackDataListener;
import org.belveto.framework.controller.net.soket.IServerConfig;
import org.belveto.framework.controller.net.soket.SocketClient;
import org.belveto.framework.model.controlMode.interf.INotification;
import org.belveto.framework.model.httpMode.HttpRequest;
import org.belveto.framework.model.httpMode.SocketRequest;

/**
 * 创建双线程的执行命令
 * 
 * 
 */
public abstract class ComplexCmd extends SimpleCmd implements CompletListener,
		OnBackDataListener {

	/**
	 * Bound to the main looper when the command is constructed, so posted work runs on the UI
	 * thread whichever thread built the command.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 向UI线程更新数据
	 * 
	 * @param updateNotification
	 */
	public final void addComplexResult(INotification updateNotification) {
		// The notification is wrapped with this command in an ExcutionRespone, which runs later on
		// the UI thread rather than inside this call.
		handler.post(new ExcutionRespone(updateNotification, this));
	}

	/**
	 * Does nothing here, so a subclass must override it to act on a SoftException.
	 */
	@Override
	public void handleException(SoftException exception) {
	}

	public final void sendHttpRequest(HttpRequest request) {
		if (request != null)
			HttpClient.getInstance().sendRequest(request);
	}

	public final void sendHttpRequests(HttpRequest[] requests) {
		if (requests != null && requests.length > 0)
			HttpClient.getInstance().sendRequest(requests);
	}

	public final void sendSocketRequests(SocketRequest[] requests) {
		if (requests != null && requests.length > 0)
			SocketClient.getInstance().sendRequests(requests);
	}

	public final void sendSocketRequests(SocketRequest[] requests,
			IServerConfig config) {
		if (requests != null && requests.length > 0)
			SocketClient.getInstance().sendRequests(requests, config);
	}

	public final void sendSocketReuest(SocketRequest request) {
		if (request != null)
			SocketClient.getInstance().sendRequest(request);
	}

	public final void sendSocketReuest(SocketRequest request,
			IServerConfig config) {
		if (request != null)
			SocketClient.getInstance().sendRequest(request, config);
	}

	@Override
	public final void sendResponeNotification(INotification notification) {
		sendNotification(notification);
	}

	/**
	 * handleCompleted is called on the new thread, not the UI thread, so use addComplexResult to
	 * reach the UI. A null runner makes the thread end at once, and if run throws, handleCompleted
	 * is skipped.
	 */
	public <T> void doRunNewThread(final Object obj, final OnRunInNewThread<T> runner) {
		new Thread() {
			public void run() {
				if (runner != null) {
					handleCompleted(runner.run(obj));
				}
			};
		}.start();
	}

	public interface OnRunInNewThread<T> {
		T run(Object obj);
	}
}
