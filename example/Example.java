// Prints the platform's console encoding, then that of a launch configuration whose encoding is args[0].
import java.lang.reflect.Proxy;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.embedcdt.core.ConsoleEncodingUtils;

public class Example {

	public static void main(String[] args) {
		ILaunchConfiguration configuration = (ILaunchConfiguration) Proxy.newProxyInstance(
				ILaunchConfiguration.class.getClassLoader(), new Class<?>[] { ILaunchConfiguration.class },
				(proxy, method, a) -> "org.eclipse.debug.ui.ATTR_CONSOLE_ENCODING".equals(a[0]) ? args[0] : a[1]);
		System.out.println(ConsoleEncodingUtils.getProcessOutputEncoding());
		System.out.println(ConsoleEncodingUtils.getProcessOutputEncoding(configuration));
	}
}
