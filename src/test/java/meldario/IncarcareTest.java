/*
 * Loads variants of example/d318.xml through Validator with the primary connection from the system
 * property connection, as a host would, then checks the outcome in both databases. Row counts are
 * read through the connectionXXHUB connection, while the final code and portal text are read
 * through the primary one, along with the stored archive bytes. Each test opens both connections
 * before it runs and closes them afterwards. incarca leaves the counting errors of its load in the
 * shared field erori for the test to compare.
 */
package meldario;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dec.DECValidatorRoot.Mesaj;
import dec.Info;

/**
 * Incarca exemplul in cele doua baze de date ale clusterului pornit de stubs/db/start.sh, cu
 * conexiunea primara data de gazda, ca programul gazda.
 */
class IncarcareTest {

	/**
	 * JUnit gives each test a fresh temporary directory, which holds the rewritten declaration and
	 * the archives.
	 */
	@TempDir
	Path zip;

	Connection primara, secundara;
	String erori;

	@BeforeEach
	void conectare() throws Exception {
		// Points sursaZipPath at the temporary directory, so the archive that incarca writes there
		// is the one the load is expected to find; it must be set before any load.
		System.setProperty("sursaZipPath", zip.toString());
		primara = DriverManager.getConnection(System.getProperty("connection"));
		secundara = DriverManager.getConnection(System.getProperty("connectionXXHUB"));
	}

	@AfterEach
	void inchidere() throws Exception {
		primara.close();
		secundara.close();
	}

	/** Incarca exemplul modificat (din devine in) si intoarce id-ul declaratiei. */
	long incarca(String din, String in, long optiune, long decId, boolean cuZip) throws Exception {
		// Calling nextval uses up one number, so the declaration being loaded is expected to get
		// the next one, which holds only if no other session draws from the sequence in between.
		// Example: nextval gives 41, so id is 42 and the archive goes to 42/42.zip; for id 105 the
		// folder is 05.
		long id = Long.parseLong(unu(primara, "select nextval('d318_loader.d318_id_dedoc_seq')")) + 1;
		if (cuZip) {
			Path dir = Files.createDirectories(zip.resolve(String.format("%02d", id % 100)));
			Files.write(dir.resolve(id + ".zip"), ("zip " + id).getBytes());
		}
		// String.replace swaps every literal occurrence, so passing the same text twice, as with
		// "<D318", loads the example unchanged.
		Path fisier = Files.writeString(zip.resolve("d318.xml"), Files.readString(Path.of("example/d318.xml")).replace(din, in));
		Info info = new Info();
		info._decId = decId;
		// optiune and decId reach the load; the option 1 test passes the earlier id here and then
		// expects that earlier load to have no rows left.
		List<Mesaj> mesaje = new Validator().valideaza(fisier.toString(), info, primara, optiune);
		// Keeps only messages that count as errors, each as its code and location with the " linia
		// N" suffix cut off so expectations don't depend on line numbers, joined by "; ". An
		// error-free load gives "".
		erori = mesaje.stream().filter(Mesaj::eroare).map(m -> m.cod() + " " + m.locatie().replaceAll(" linia.*", "")).collect(Collectors.joining("; "));
		return id;
	}

	/**
	 * Binds the values to the placeholders in order from 1 and returns the first column of the
	 * first row as text, or null when the query gives no rows.
	 */
	static String unu(Connection c, String sql, Object... valori) throws Exception {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; i < valori.length; i++)
				ps.setObject(i + 1, valori[i]);
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * Counts the rows in eleven tables for the declaration id, bound once in d, and joins the
	 * counts with spaces. Child tables are counted through a join to their parent row, and only
	 * when both carry the same id_dedoc. The last count keeps only rows whose id_portal matches
	 * that of the d318 row. A full load of the example gives "1 1 2 1 1 2 1 1 1 1 1".
	 */
	static final String RANDURI = "with d(id) as (select ?::bigint) select concat_ws(' ',"
			+ " (select count(*) from d318_loader.applicant t, d where t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.representative t, d where t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.business_description t, d where t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.purchase_information t, d where t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.eu_supplier t join d318_loader.purchase_information p on p.id = t.id_purchase, d where p.id_dedoc = d.id and t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.goods_description_p t join d318_loader.purchase_information p on p.id = t.id_purchase, d where p.id_dedoc = d.id and t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.import_information t, d where t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.supplier t join d318_loader.import_information p on p.id = t.id_import, d where p.id_dedoc = d.id and t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.goods_description_i t join d318_loader.import_information p on p.id = t.id_import, d where p.id_dedoc = d.id and t.id_dedoc = d.id),"
			+ " (select count(*) from ro_documentcopy t, d where t.id_dedoc = d.id),"
			+ " (select count(*) from d318_loader.ap_sp_decl_contrib t, d where t.id_dedoc = d.id and t.id_portal = (select id_portal from d318_loader.d318 where id_dedoc = d.id)))";

	@Test
	void declaratiaCorectaSeIncarcaInAmbeleBaze() throws Exception {
		long id = incarca("<D318", "<D318", 0, 0, true);
		assertEquals("", erori);
		// Read through the secondary connection, so this proves the load reached the second
		// database.
		assertEquals("1 1 2 1 1 2 1 1 1 1 1", unu(secundara, RANDURI, id));
		String portal = unu(secundara, "select id_portal from d318_loader.d318 where id_dedoc = ? and cui = '13548146'", id);
		assertEquals("0", unu(primara, "select cod_final from d318_loader.d318 where id_dedoc = ?", id));
		// The portal id is taken from the secondary row for the example's CUI, and the primary
		// database must hold a text quoting it.
		assertEquals("ID-ul de portal este: " + portal, unu(primara, "select text from d318_loader.texte_portal where id_dedoc = ?", id));
		try (PreparedStatement ps = secundara.prepareStatement("select filecontent from ro_documentcopy where id_dedoc = ?")) {
			ps.setLong(1, id);
			try (ResultSet rs = ps.executeQuery()) {
				rs.next();
				assertArrayEquals(("zip " + id).getBytes(), rs.getBytes(1));
			}
		}
		// On Linux, /proc/self/fd lists this JVM's open file descriptors, and the canonical path
		// resolves each one to its file, so a match means the archive was left open after the
		// load.
		for (File fd : new File("/proc/self/fd").listFiles())
			assertFalse(fd.getCanonicalPath().endsWith("/" + id + ".zip"), "arhiva a ramas deschisa");
	}

	@Test
	void oEroareAnuleazaIncarcareaSecundara() throws Exception {
		long id = incarca("sumaControl=\"0\"", "sumaControl=\"5\"", 0, 0, true);
		assertEquals("R8 D318", erori);
		// A rule error, here R8 from the altered checksum, must leave no rows in any of the eleven
		// tables and set cod_final to -1.
		assertEquals("0 0 0 0 0 0 0 0 0 0 0", unu(secundara, RANDURI, id));
		assertEquals("-1", unu(primara, "select cod_final from d318_loader.d318 where id_dedoc = ?", id));
	}

	@Test
	void optiunea1StergeIncarcareaAnterioara() throws Exception {
		long anterior = incarca("<D318", "<D318", 0, 0, true);
		// Second load with option 1 and the first id; afterwards only the new id may have rows.
		long id = incarca("<D318", "<D318", 1, anterior, true);
		assertEquals("", erori);
		assertEquals("0 0 0 0 0 0 0 0 0 0 0", unu(secundara, RANDURI, anterior));
		assertEquals("1 1 2 1 1 2 1 1 1 1 1", unu(secundara, RANDURI, id));
	}

	@Test
	void lipsaArhiveiEsteOEroare() throws Exception {
		// Without an archive the load must fail with the DocumentCopy error and cod_final -1.
		long id = incarca("<D318", "<D318", 0, 0, false);
		assertEquals("BD DocumentCopy XXHUB", erori);
		assertEquals("-1", unu(primara, "select cod_final from d318_loader.d318 where id_dedoc = ?", id));
	}
}
