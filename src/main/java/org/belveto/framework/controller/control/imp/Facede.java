/*
 * A process-wide singleton bus. Commands are kept under the key mediatorName + "/" + name, and
 * mediators by name. One lock guards both maps, but commands and mediator handlers are called
 * after it is released. A handler may therefore register or remove mediators without altering the
 * map being walked.
 */
package org.belveto.framework.controller.control.imp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.belveto.framework.model.controlMode.imp.SimpleCmd;
import org.belveto.framework.model.controlMode.interf.INotification;

/**
 * 消息总线。<br>
 * 命令按 (mediatorName, 名称) 注册，找不到时用全局注册（mediatorName 为 null）；<br>
 * 其他消息在UI线程上送给关注它的 mediator：有收件人时只送给它（已注销则丢弃），收件人为空时送给全部。
 */
public class Facede {

	/** 接收消息的一方（界面或服务） */
	public interface Mediator {
		String[] listNotificationInterests();

		void handNotification(INotification notification);
	}

	private static final Facede instance = new Facede();

	/**
	 * Insertion order is kept, so broadcast delivery follows registration order. Registering an
	 * existing name again replaces the mediator but keeps its old position.
	 */
	private final Map<String, Mediator> mediators = new LinkedHashMap<String, Mediator>();
	private final Map<String, SimpleCmd> commands = new HashMap<String, SimpleCmd>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static Facede getInstance() {
		return instance;
	}

	private static String key(String mediatorName, String name) {
		// String concatenation turns a null mediatorName into the text "null", so global commands
		// live under "null/" + name.
		return mediatorName + "/" + name;
	}

	public synchronized void registerMediator(String mediatorName, Mediator mediator) {
		mediators.put(mediatorName, mediator);
	}

	/** 注销 mediator 及其注册的命令 */
	public synchronized void removeMediator(String mediatorName) {
		mediators.remove(mediatorName);
		for (Iterator<String> keys = commands.keySet().iterator(); keys.hasNext();) {
			// The trailing slash keeps the match exact: removing "home" drops "home/refresh" but
			// not "homepage/refresh".
			if (keys.next().startsWith(mediatorName + "/")) {
				keys.remove();
			}
		}
	}

	/** mediatorName 为 null 时全局注册 */
	public synchronized void registerCommand(String mediatorName, String name, SimpleCmd cmd) {
		commands.put(key(mediatorName, name), cmd);
	}

	public synchronized void removeCommand(String mediatorName, String name) {
		commands.remove(key(mediatorName, name));
	}

	public void sendNotification(INotification notification) {
		SimpleCmd cmd;
		synchronized (this) {
			// For ("home", "refresh") this tries "home/refresh" first, then the global
			// "null/refresh".
			cmd = commands.get(key(notification.getMediatorName(), notification.getName()));
			if (cmd == null)
				cmd = commands.get(key(null, notification.getName()));
		}
		if (cmd != null) {
			// A matching command runs on the caller's thread, and no mediator receives the
			// notification.
			cmd.excute(notification);
		} else if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(notification);
		} else {
			handler.post(new DeliverRunnable(this, notification));
		}
	}

	void deliver(INotification notification) {
		String to = notification.getMediatorName();
		List<Mediator> receivers = new ArrayList<Mediator>();
		synchronized (this) {
			if (to == null || to.isEmpty()) {
				// Receivers are copied under the lock and called outside it.
				receivers.addAll(mediators.values());
			} else if (mediators.containsKey(to)) {
				receivers.add(mediators.get(to));
			}
		}
		for (Mediator mediator : receivers) {
			String[] interests = mediator.listNotificationInterests();
			// Interests are read at each delivery. A mediator returning null receives nothing.
			if (interests != null && java.util.Arrays.asList(interests).contains(notification.getName()))
				mediator.handNotification(notification);
		}
	}
}
