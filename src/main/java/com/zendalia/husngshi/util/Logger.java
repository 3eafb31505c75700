/*
 * Hands out one tag-bound logger per tag and forwards messages to android.util.Log only while the
 * static DEBUG_ENABLED flag is true. The flag is read on every call, so switching it affects all
 * existing loggers at once. Instances are cached in a Hashtable inside a synchronized factory, so
 * repeated getLogger calls with a tag return the same object.
 */
package com.zendalia.husngshi.util;

import android.content.Context;
import android.util.Log;

import java.io.PrintStream;
import java.util.Hashtable;

public class Logger {
	private String tag;
	public static boolean DEBUG_ENABLED = false;
	private static NoOpLogger NO_OP_LOGGER = null;

	/**
	 * Hashtable rejects null keys, so getLogger with a null tag throws NullPointerException.
	 */
	private static final Hashtable<String, Logger> INSTANCES = new Hashtable<String, Logger>();

	/**
	 * Overrides every output method with an empty body, so it never logs, whatever DEBUG_ENABLED
	 * holds.
	 */
	static class NoOpLogger extends Logger {
		public void setPrintStream(PrintStream print) {
		}

		@Override
		public void debug(String msg, Throwable th) {
		}

		@Override
		public void debug(String msg) {
		}

		@Override
		public void warn(String msg) {
		}

		@Override
		public void warn(String msg, Throwable th) {
		}

		@Override
		public void error(String msg) {
		}

		@Override
		public void error(String msg, Throwable th) {
		}

		@Override
		public void info(String msg) {
		}

		@Override
		public void info(String msg, Throwable th) {
		}

		@Override
		public void verbose(String msg) {
		}

		@Override
		public void verbose(String msg, Throwable th) {
		}
	}

	public static synchronized Logger getLogger(String tag) {
		if (!INSTANCES.containsKey(tag)) {
			INSTANCES.put(tag, new Logger(tag));
			return INSTANCES.get(tag);
		} else if (INSTANCES.containsKey(tag)) {
			return INSTANCES.get(tag);
		} else {
			if (NO_OP_LOGGER == null) {
				NO_OP_LOGGER = new NoOpLogger();
			}
			return NO_OP_LOGGER;
		}
	}

	/**
	 * Delegates all configuration to LoggerConfig; nothing in this class sets DEBUG_ENABLED.
	 */
	public static synchronized void init(Context ctx) {
		LoggerConfig.init(ctx);
	}

	public static boolean isEnabled() {
		return DEBUG_ENABLED;
	}

	private Logger(String tag) {
		this.tag = tag;
	}

	/**
	 * Leaves tag null; used by the NoOpLogger subclass, whose methods never read it.
	 */
	protected Logger() {
	}

	public void debug(String msg, Throwable th) {
		if (Logger.DEBUG_ENABLED) {
			Log.d(tag, msg, th);
		}
	}

	public void debug(String msg) {
		if (DEBUG_ENABLED) {
			Log.d(tag, msg);
		}
	}

	public void warn(String msg) {
		if (DEBUG_ENABLED) {
			Log.w(tag, msg);
		}
	}

	public void warn(String msg, Throwable th) {
		if (DEBUG_ENABLED) {
			Log.w(tag, msg, th);
		}
	}

	public void error(String msg) {
		if (DEBUG_ENABLED) {
			Log.e(tag, msg);
		}
	}

	public void error(String msg, Throwable th) {
		if (DEBUG_ENABLED) {
			Log.e(tag, msg, th);
		}
	}

	public void info(String msg) {
		if (DEBUG_ENABLED) {
			Log.i(tag, msg);
		}
	}

	public void info(String msg, Throwable th) {
		if (DEBUG_ENABLED) {
			Log.i(tag, msg, th);
		}
	}

	public void verbose(String msg) {
		if (DEBUG_ENABLED) {
			Log.v(tag, msg);
		}
	}

	public void verbose(String msg, Throwable th) {
		if (DEBUG_ENABLED) {
			Log.v(tag, msg, th);
		}
	}
}
