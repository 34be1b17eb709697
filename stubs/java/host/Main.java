/*
 * Stand-in for the host program that loads meldario.Validator: validates one declaration file and
 * prints the messages and the summary. With the settings connection, connectionXXHUB and
 * sursaZipPath it also hands in the primary database connection (settings option and decId).
 */
package host;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import dec.DECValidatorRoot.Mesaj;
import dec.Info;
import meldario.Validator;

public class Main {
	public static void main(String[] args) throws Exception {
		Info info = new Info();
		info._decId = Long.getLong("decId", 0);
		String url = System.getProperty("connection");
		boolean bd = url != null && System.getProperty("connectionXXHUB") != null && System.getProperty("sursaZipPath") != null;
		try (Connection conexiune = bd ? DriverManager.getConnection(url) : null) {
			List<Mesaj> mesaje = new Validator().valideaza(args[0], info, conexiune, Long.getLong("option", 0));
			for (Mesaj m : mesaje)
				System.out.println(m.cod() + " [" + m.locatie() + "] " + m.text());
			System.out.println("erori: " + mesaje.stream().filter(Mesaj::eroare).count());
		}
		System.out.println("versiune: " + info._valori.get("versiune"));
		System.out.println("an=" + info._an + " luna=" + info._luna + " perioada=" + info._perioada + " tipPerioada=" + info._tipPerioada
				+ " cif=" + info._cif + " rec=" + info._rec + " sumaControl=" + info._sumaControl
				+ " declarant=" + info._numeDeclar + " functie=" + info._functieDeclar);
		System.out.println(info._valori);
	}
}
