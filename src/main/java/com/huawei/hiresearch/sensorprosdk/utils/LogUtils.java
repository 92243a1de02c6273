/*
 * Writes log messages to logcat and hands each written piece, with a timestamp and tag, to a
 * LogFileHandler. Every public level method funnels into logInner. logInner does nothing until
 * setOpen(true) is called. Otherwise it creates and starts the shared handler on first use,
 * applies the AccessManager filter, prefixes the app version and splits the text into chunks of at
 * most 1000 characters. Each chunk goes first to log2Cat and then to saveToFile, which drains a
 * shared buffer into the handler under the class lock.
 */
package com.huawei.hiresearch.sensorprosdk.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogUtils {
	static final String TAG = "LogUtils";

	/**
	 * Chunk size in characters; a 2500-character message is written as pieces of 1000, 1000 and
	 * 500.
	 */
	private static final int LOGCAT_MESSAGE_MAX_LENTH = 1000;

	/**
	 * Numeric levels compared in AccessManager.checkLevel; UNDEF passes that check but matches no
	 * branch in log2Cat, so it reaches the file path but not logcat.
	 */
	static class LOGTYPE {
		static int V = 0;
		static int D = 1;
		static int I = 2;
		static int W = 3;
		static int E = 4;
		static int UNDEF = 10;
	}

	/**
	 * Master switch read at the top of logInner; while false, no call logs anything and the file
	 * handler is not created.
	 */
	private static boolean open = false;

	public static boolean isOpen() {
		return open;
	}

	public static void setOpen(boolean isOpen) {
		open = isOpen;
	}

	private static AccessManager accessManager = new AccessManager();
	private static LogFileHandler logFileHandler;

	private static String APP_VERSION = "UNSETTED";
	private static final String LOGPRE_SPLIT = "|";
	private static final String LOGPRE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss:SSS" + LOGPRE_SPLIT;
	/**
	 * Computed once when the class loads, so it holds the value APP_VERSION has at that moment,
	 * followed by the separator.
	 */
	private static String LOGPRE_APPVER = APP_VERSION + LOGPRE_SPLIT;

	private static StringBuffer logFileBuffer = new StringBuffer();

	public static void init() {

	}

	/**
	 * While true, verbose, debug and info send their calls through AccessManager, which drops
	 * verbose and debug; warn and error always pass true and are checked regardless.
	 */
	private static boolean checkable = true;

	public static void verbase(String tag, Object... messages) {
		if (checkable) {
			logInner(checkable, LOGTYPE.V, tag, messages);
		} else {
			logInner(false, LOGTYPE.V, tag, messages);
		}

	}

	public static void debug(String tag, Object... messages) {
		if (checkable) {
			logInner(checkable, LOGTYPE.D, tag, messages);
		} else {
			logInner(false, LOGTYPE.D, tag, messages);
		}
	}

	public static void info(String tag, Object... messages) {
		if (checkable) {
			logInner(checkable, LOGTYPE.I, tag, messages);
		} else {
			logInner(false, LOGTYPE.I, tag, messages);
		}
	}

	public static void warn(String tag, Object... messages) {
		logInner(true, LOGTYPE.W, tag, messages);
	}

	public static void error(String tag, Object... messages) {
		logInner(true, LOGTYPE.E, tag, messages);
	}

	private static void logInner(boolean check, int logType, String tag, Object... messages) {
		if (!isOpen()) return;

		if (logFileHandler == null) {
			logFileHandler = new LogFileHandler();
			logFileHandler.start();
		}
		// With check set, messages below info level or with a null tag stop here, after the
		// handler has already been started.
		if (check && !accessManager.check(logType, tag)) {
			return;
		}
		final String pre = LOGPRE_APPVER;
		// buildMessage returns null when no message objects are passed, so such calls write
		// nothing.
		String message = buildMessage(messages, pre);
		if (message != null) {
			int leftLenth = message.length();
			String tempString = null;
			// logcat truncates long lines, so the message is written in chunks
			while (leftLenth != 0) {
				if (leftLenth > LOGCAT_MESSAGE_MAX_LENTH) {
					tempString = message.substring(0, LOGCAT_MESSAGE_MAX_LENTH);
					log2Cat(logType, tag, tempString);

					saveToFile(tag, tempString);
					message = message.substring(LOGCAT_MESSAGE_MAX_LENTH);
				} else {
					String msgFinal = message;
					log2Cat(logType, tag, msgFinal);

					saveToFile(tag, msgFinal);
					message = "";
				}
				leftLenth = message.length();
			}
		}
	}

	private static void log2Cat(int logType, String tag, String message) {
		if (logType == LOGTYPE.I) {
			Log.i(tag, message);
		} else if (logType == LOGTYPE.W) {
			Log.w(tag, message);
		} else if (logType == LOGTYPE.D) {
			Log.d(tag, message);
		} else if (logType == LOGTYPE.V) {
			Log.v(tag, message);
		} else if (logType == LOGTYPE.E) {
			Log.e(tag, message);
		}
	}


	/**
	 * Concatenates the prefixes and then each message object in order; a null element is appended
	 * as the text "null".
	 */
	private static String buildMessage(Object[] messages, String... prefixs) {
		if (messages == null || messages.length == 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// All prefixes are skipped when the first one is null.
		if (prefixs != null && prefixs[0] != null) {
			for (String prefix : prefixs) {
				sb.append(prefix);
			}
		}
		for (Object msg : messages) {
			sb.append(msg);
		}
		return sb.toString();
	}

	/**
	 * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * threads; the separator at the end of the pattern is printed literally.
	 */
	private static String getTimePrefix() {
		return new SimpleDateFormat(LOGPRE_TIME_FORMAT, Locale.ENGLISH).format(System.currentTimeMillis());
	}

	private static void saveToFile(String tag, String message) {
		try {
			String finalMsg = getTimePrefix() + tag + LOGPRE_SPLIT + message;
			if (logFileBuffer == null) {
				Log.e(TAG, "logFileBuffer null");
				return;
			}
			logFileBuffer.append(finalMsg + "\n");
			synchronized (LogUtils.class) {
				final String msg = logFileBuffer.toString();
				// Only the characters just read are deleted, so text appended by another thread in
				// the meantime stays in the buffer for the next call.
				logFileBuffer.delete(0, msg.length());
				logFileHandler.handleMessage(msg);
			}
		} catch (OutOfMemoryError ex) {
			// An OutOfMemoryError while building or sending the line is reported on logcat instead
			// of propagating to the caller.
			Log.e(TAG, "logFileBuffer outofmemoryerror");
		}
	}

	/**
	 * Filter used by logInner: a message passes only when its level is at least info and its tag
	 * is not null.
	 */
	static class AccessManager {
		boolean check(int logType, String tag) {
			if (!checkLevel(logType)) {
				return false;
			}
			if (!checkBlankList(tag)) {
				return false;
			}
			return true;
		}

		private boolean checkLevel(int logType) {
			if (logType >= LOGTYPE.I) {
				return true;
			} else {
				return false;
			}
		}

		private boolean checkBlankList(String tag) {
			return tag != null;
		}
	}
}
