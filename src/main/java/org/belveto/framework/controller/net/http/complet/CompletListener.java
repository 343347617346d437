/*
 * Callback a request carries: HttpClient passes its Response to handleCompleted, and
 * handleException takes a SoftException.
 */
package org.belveto.framework.controller.net.http.complet;

import org.belveto.framework.model.controlMode.imp.SoftException;

/**
 * 请求完成回调
 */
public interface CompletListener {
	void handleCompleted(Object completedResult);

	void handleException(SoftException exception);
}
