/*
 * Checked exception built either from a message or by wrapping a cause.
 */
package org.belveto.framework.model.controlMode.imp;

/**
 * 框架内的命令或网络失败
 */
public class SoftException extends Exception {
	public SoftException(String message) {
		super(message);
	}

	public SoftException(Throwable cause) {
		super(cause);
	}
}
