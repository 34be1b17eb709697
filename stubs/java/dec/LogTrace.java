/*
 * Stand-in for the framework's LogTrace (outside code that can't be had): writes to standard error.
 */
package dec;

public class LogTrace {
	public static void log(String message, int level) {
		System.err.println("[" + level + "] " + message);
	}
}
