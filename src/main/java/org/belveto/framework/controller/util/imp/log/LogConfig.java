/*
 * Global switch read by Logs.logPint; error logging ignores it.
 */
package org.belveto.framework.controller.util.imp.log;

/**
 * 日志开关
 */
public class LogConfig {
	public static boolean Debug = true;
}
