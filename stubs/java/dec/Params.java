/*
 * Stand-in for the framework's Params (outside code that can't be had): the settings are Java
 * system properties.
 */
package dec;

public class Params {
	public static String getProperty(String name) {
		return System.getProperty(name);
	}

	public static String establishPath(String dir, long id, String ext) {
		return dir + id + ext;
	}
}
