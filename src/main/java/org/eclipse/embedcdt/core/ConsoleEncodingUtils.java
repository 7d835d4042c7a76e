/*
 * Chooses the charset name used to decode a launched process's output, preferring a launch
 * configuration's console encoding and falling back to a platform-based choice.
 */
package org.eclipse.embedcdt.core;

import java.nio.charset.Charset;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.ILaunchConfiguration;

public class ConsoleEncodingUtils {

	private ConsoleEncodingUtils() {
		// Prevent instances.
	}

	public static final String DEFAULT_ENCODING = "UTF-8"; //$NON-NLS-1$

	/**
	 * Off Windows this is always UTF-8; on Windows it is the first system property naming a usable
	 * charset, else the JVM default, so it is never null.
	 */
	public static String getProcessOutputEncoding() {
		if (!"win32".equals(Platform.getOS())) { //$NON-NLS-1$
			return DEFAULT_ENCODING;
		}

		String encoding = getSystemProperty("native.encoding"); //$NON-NLS-1$
		if (encoding == null) {
			encoding = getSystemProperty("sun.jnu.encoding"); //$NON-NLS-1$
		}
		if (encoding == null) {
			encoding = getSystemProperty("file.encoding"); //$NON-NLS-1$
		}
		if (encoding == null) {
			encoding = Charset.defaultCharset().name();
		}
		return encoding;
	}

	/**
	 * A missing or unusable attribute, or a CoreException, falls back to the platform choice; a
	 * stored name is returned trimmed.
	 */
	public static String getProcessOutputEncoding(ILaunchConfiguration configuration) {
		if (configuration != null) {
			try {
				String encoding = configuration.getAttribute("org.eclipse.debug.ui.ATTR_CONSOLE_ENCODING", //$NON-NLS-1$
						(String) null);
				if (isSupported(encoding)) {
					return encoding.trim();
				}
			} catch (CoreException e) {
			}
		}
		return getProcessOutputEncoding();
	}

	private static String getSystemProperty(String key) {
		String value = System.getProperty(key);
		return isSupported(value) ? value.trim() : null;
	}

	/**
	 * Charset.forName throws for illegal or unsupported names, and any such exception makes this
	 * return false.
	 */
	private static boolean isSupported(String encoding) {
		if (encoding == null || encoding.trim().isEmpty()) {
			return false;
		}
		try {
			Charset.forName(encoding.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
