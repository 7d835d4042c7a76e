// Tests the platform's and a launch configuration's choice of console encoding.
package org.eclipse.embedcdt.core;

import static org.eclipse.embedcdt.core.ConsoleEncodingUtils.getProcessOutputEncoding;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.Properties;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.junit.After;
import org.junit.Test;

public class ConsoleEncodingUtilsTest {

	/**
	 * Copy of every system property, taken for each test instance, so whatever a test sets can be
	 * undone.
	 */
	private final Properties saved = (Properties) System.getProperties().clone();

	@After
	public void restore() {
		// Restoring after each test keeps osgi.os and the encoding properties from leaking into
		// the next test.
		System.setProperties(saved);
	}

	/**
	 * Answers the console-encoding key with answer and any other key with its default argument,
	 * while a CoreException answer is thrown from every call instead.
	 */
	private static ILaunchConfiguration configuration(Object answer) {
		return (ILaunchConfiguration) Proxy.newProxyInstance(ILaunchConfiguration.class.getClassLoader(),
				new Class<?>[] { ILaunchConfiguration.class }, (proxy, method, args) -> {
					if (answer instanceof CoreException) {
						throw (CoreException) answer;
					}
					return "org.eclipse.debug.ui.ATTR_CONSOLE_ENCODING".equals(args[0]) ? answer : args[1];
				});
	}

	@Test
	public void platformChoice() {
		System.setProperty("native.encoding", "UTF-16LE");
		// Without osgi.os set to win32, UTF-8 is expected even though native.encoding names
		// another charset.
		assertEquals("UTF-8", getProcessOutputEncoding());
		System.setProperty("osgi.os", "win32");
		assertEquals("UTF-16LE", getProcessOutputEncoding());
		// An unknown native.encoding falls through to sun.jnu.encoding, whose value is expected to
		// be trimmed.
		System.setProperty("native.encoding", "no such");
		System.setProperty("sun.jnu.encoding", " UTF-16BE ");
		assertEquals("UTF-16BE", getProcessOutputEncoding());
		// With the earlier properties empty or unknown and file.encoding also unknown, the default
		// charset is expected.
		System.setProperty("sun.jnu.encoding", "");
		System.setProperty("file.encoding", "x-none");
		assertEquals(Charset.defaultCharset().name(), getProcessOutputEncoding());
	}

	@Test
	public void configurationChoice() {
		System.setProperty("osgi.os", "win32");
		System.setProperty("native.encoding", "UTF-16BE");
		// A known charset from the configuration wins after trimming; an unknown name, a thrown
		// CoreException or a null configuration all fall back to native.encoding.
		assertEquals("UTF-16LE", getProcessOutputEncoding(configuration(" UTF-16LE ")));
		assertEquals("UTF-16BE", getProcessOutputEncoding(configuration("x-none")));
		assertEquals("UTF-16BE", getProcessOutputEncoding(configuration(new CoreException(Status.error("x")))));
		assertEquals("UTF-16BE", getProcessOutputEncoding((ILaunchConfiguration) null));
	}
}
