/*
 * Stand-in for the server's connection provider (outside code that can't be had): opens the JDBC
 * URL that the setting of the given name holds, with auto-commit off.
 */
package validator;

import java.sql.Connection;
import java.sql.DriverManager;

public class DECConnection {
	private static String _eroareConectare;

	public static Connection getConnection(String name) {
		try {
			Connection conexiune = DriverManager.getConnection(System.getProperty(name));
			conexiune.setAutoCommit(false);
			return conexiune;
		} catch (Exception e) {
			_eroareConectare = name + ": " + e;
			return null;
		}
	}

	public static String getEroareConectare() {
		return _eroareConectare;
	}

	/** Serverul opreste aici trimiterea mesajelor catre agentul BD; aici nu exista un agent. */
	public static void terminareAgentLaFinalDeclaratie() {
	}
}
