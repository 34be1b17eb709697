/*
 * Stand-in for the validation framework's DECDbAccessRoot (outside code that can't be had): keeps
 * the primary connection that the host hands in and turns the stored procedures' results into the
 * validator's messages.
 */
package dec;

import java.sql.CallableStatement;
import java.sql.Connection;

public abstract class DECDbAccessRoot {
	protected Connection _connection;
	DECValidatorRoot _validator;

	/** @return mesajul de eroare (null daca nu exista erori) */
	public String connectDB(Connection connection) {
		_connection = connection;
		return null;
	}

	/** Iesirea 1 a procedurii este mesajul, iesirea 2 severitatea (0: fara eroare). */
	protected String establishResults(CallableStatement cstmt, String location) {
		try {
			int severitate = cstmt.getInt(2);
			return severitate == 0 ? null : establishResults(cstmt.getString(1), severitate, location);
		} catch (Exception e) {
			return establishResults(e.toString(), 4, location);
		}
	}

	protected String establishResults(String message, int severity, String location) {
		_validator.addError(1, "BD", location, message + " (severitate " + severity + ")");
		return message;
	}
}
