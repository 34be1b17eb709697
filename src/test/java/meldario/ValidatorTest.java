/*
 * Runs Validator without a database connection, with option 0, on example/d318.xml and on variants
 * made by a regex replacement. The codes of the counting error messages are compared with those
 * each test expects. Besides single rule codes it covers structural faults, which are expected to
 * yield STRUCTURA alone, as well as attribute faults and a period with no version. The error-free
 * example also checks the summary written into info.
 */
package meldario;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import dec.DECValidatorRoot.Mesaj;
import dec.Info;

/** Valideaza exemplul si variante ale lui, prin meldario.Validator, ca programul gazda. */
class ValidatorTest {

	@TempDir
	Path dir;

	/**
	 * JUnit creates a new test instance per test method, so each test starts with an empty Info.
	 */
	Info info = new Info();

	/** Codurile erorilor pentru exemplul in care prima potrivire a expresiei din se inlocuieste cu in. */
	String erori(String din, String in) throws Exception {
		String xml = Files.readString(Path.of("example/d318.xml"));
		// Fails fast when the pattern no longer matches, so a case can't pass just because the
		// example was left unchanged.
		if (!Pattern.compile(din).matcher(xml).find())
			throw new IllegalArgumentException(din);
		// replaceFirst treats din as a regex and in as a replacement, so $1 puts back group 1. In
		// the (?s) case that group is everything between the period attributes and
		// refundingCountryCode, which the dot can span across lines.
		Path fisier = Files.writeString(dir.resolve("d318.xml"), xml.replaceFirst(din, in));
		List<Mesaj> mesaje = new Validator().valideaza(fisier.toString(), info, null, 0);
		// Codes only, separated by spaces and without locations; no errors give "".
		return mesaje.stream().filter(Mesaj::eroare).map(Mesaj::cod).collect(Collectors.joining(" "));
	}

	@Test
	void exemplulTreceFaraErori() throws Exception {
		assertEquals("", erori("<D318", "<D318"));
		assertEquals("J1.3.0", info._valori.get("versiune"));
		assertEquals("2020 12 13548146 0 Ion Popescu", String.join(" ", info._an, info._luna, info._cif, info._rec, info._numeDeclar));
		assertEquals("DE89370400440532013000", info._valori.get("iban"));
		assertEquals("office@exemplu.ro", info._valori.get("emailaddress"));
	}

	/**
	 * '' is an empty string in CsvSource: as the replacement it deletes the matched text, and as
	 * the expected codes it means no error, as with refundingCountryCode GB alone.
	 */
	@ParameterizedTest(name = "[{index}] {2}")
	@CsvSource(delimiter = '|', value = {
			"lunaSfarsit=\"12\" | lunaSfarsit=\"11\" | R5.1",
			"annual=\"1\" | annual=\"0\" | R5.2",
			"sumaControl=\"0\" | sumaControl=\"5\" | R8",
			"d_rec=\"0\" | d_rec=\"0\" referenceNumber=\"RO1\" | R9.1",
			"d_rec=\"0\" | d_rec=\"1\" referenceNumber=\"DE1\" | R9.2",
			"d_rec=\"0\" | d_rec=\"1\" | R9.3",
			"refundingCountryCode=\"DE\" | refundingCountryCode=\"GB\" | ''",
			"(?s)an=\"2020\" lunaInceput=\"1\" lunaSfarsit=\"12\" annual=\"1\"(.*)refundingCountryCode=\"DE\" | an=\"2021\" lunaInceput=\"3\" lunaSfarsit=\"12\" annual=\"0\"$1refundingCountryCode=\"GB\" | R49 R77 R11",
			"iban=\"DE89370400440532013000\" | iban=\"DE89370400440532013001\" | R15",
			"referenceNumber=\"F-2020-0315\" | '' | R48",
			"issuingDate=\"15.03.2020\" | issuingDate=\"15.03.2019\" | R49",
			"vatAmount=\"190.00\" | vatAmount=\"1900.00\" | R50",
			"deductibleVATAmount=\"190.00\" | deductibleVATAmount=\"-190.00\" | R50.1",
			"vatIdentificationNumber=\"DE123456789\" | vatIdentificationNumber=\"\" | R60",
			"referenceNumber=\"IMP-2020-01\" | referenceInformation=\"vama Constanta\" | ''",
			"referenceNumber=\"IMP-2020-01\" | '' | R76",
			"issuingDate=\"10.06.2020\" | issuingDate=\"10.06.2021\" | R77",
			"deductibleVATAmount=\"95.00\" | deductibleVATAmount=\"-95.00\" | R80.1",
	})
	void fiecareRegulaSeDeclanseaza(String din, String in, String coduri) throws Exception {
		assertEquals(coduri, erori(din, in));
	}

	/**
	 * Each fault is expected to stop the parse with STRUCTURA as the only error code, so no rule
	 * code follows it.
	 */
	@ParameterizedTest(name = "[{index}] {2}")
	@CsvSource(delimiter = '|', value = {
			"<Applicant | <DocumentCopy/><Applicant | tag in afara ordinii",
			"<EuSupplier | <Necunoscut/><EuSupplier | tag necunoscut",
			"(?s)<EuSupplier.*?/> | '' | EuSupplier lipseste",
	})
	void eroareDeStructuraOpresteValidarea(String din, String in, String caz) throws Exception {
		assertEquals("STRUCTURA", erori(din, in));
	}

	/**
	 * Each change alters one attribute of the example, and that attribute's code is expected as
	 * the only error.
	 */
	@ParameterizedTest(name = "{0} {1}")
	@CsvSource(delimiter = '|', value = {
			"declarant=\"Ion Popescu\" | declarant=\"\" | A_LIPSA",
			"currency=\"EUR\" | currency=\"XYZ\" | A_INVALID",
			"postCode=\"500035\" | postCode=\"50003512345\" | A_INVALID",
			"cui=\"13548146\" | cui=\"13548147\" | A_INVALID",
			"issuingDate=\"15.03.2020\" | issuingDate=\"31.02.2020\" | A_INVALID",
			"amount=\"285.00\" | amount=\"285.001\" | A_INVALID",
			"amount=\"285.00\" | amount=\"-285.00\" | A_INVALID",
			"d_rec=\"0\" | d_rec=\"2\" | A_INVALID",
			"annual=\"1\" | annual=\"1\" extra=\"x\" | A_NECUNOSCUT",
	})
	void atributeGresite(String din, String in, String cod) throws Exception {
		assertEquals(cod, erori(din, in));
	}

	@Test
	void perioadaFaraVersiune() throws Exception {
		// Moving the year to 2010 is expected to give VERSIUNE alone, with no other error
		// reported.
		assertEquals("VERSIUNE", erori("an=\"2020\"", "an=\"2010\""));
	}
}
