/*
 * Writes a validated D318 declaration into two databases through stored procedures, then closes
 * the transaction. connectDB prepares statements on the inherited primary connection. connectDB2
 * gets a second connection by reflection, prepares the per-section insert statements on it, and
 * can clear earlier data first. Each insert method binds one data object, runs its procedure and
 * passes the statement to establishResults. insertD318Con0 must run before insertD318, which
 * reuses the declaration id it fills in, and insertD318 must run before insertApSpDeclContrib,
 * which needs the portal id it sets. endDeclaratie commits or rolls back the secondary connection
 * and reports the outcome on the primary one.
 */
package meldario.v0;

import dec.DECDbAccessRoot;
import dec.LogTrace;
import dec.Params;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * Clasa aceasta se ocupa de conexiunea la baza de date.
 */

public class DbAccessImpl extends DECDbAccessRoot {

	/**
	 * Statements on the primary connection, created by connectDB; until it has run they are null,
	 * so every method that uses them needs connectDB first.
	 */
	private CallableStatement cstmtErrors;
	private CallableStatement cstmtEndDeclaratie;
	private CallableStatement cstmtD318Con0;

	// conexiunea XXHUB
	private Connection _connection2;

	/**
	 * Statements on the secondary connection, created only by connectDB2 once _connection2 exists.
	 * For the insert procedures, positions 1 and 2 are registered as VARCHAR and INTEGER outputs
	 * and the inputs start at position 3.
	 */
	private CallableStatement cstmtD318;
	private CallableStatement cstmtApplicant;
	private CallableStatement cstmtRepresentative;
	private CallableStatement cstmtBusinessDescription;
	private CallableStatement cstmtPurchaseInformation;
	private CallableStatement cstmtEuSupplier;
	private CallableStatement cstmtGoodsDescriptionP;
	private CallableStatement cstmtImportInformation;
	private CallableStatement cstmtSupplier;
	private CallableStatement cstmtGoodsDescriptionI;
	private CallableStatement cstmtDocumentCopy;
	private CallableStatement cstmtDelete;
	/**
	 * Plain SQL update that stores file bytes in RO_DOCUMENTCOPY for one id_dedoc; only
	 * insertDocumentCopy uses it, and only after its procedure result is null.
	 */
	private PreparedStatement _pstmtUpdate;
	private CallableStatement cstmtValidariFinale;
	private CallableStatement cstmtApSpDeclContrib;
	/**
	 * Filled from output 3 of validari_finale by validariFinale; it stays null until that call
	 * succeeds and keeps its previous value if a later call fails.
	 */
	public String _existaPDF;
	/**
	 * Portal id read from output 23 of the secondary insert_D318 and later bound into
	 * insert_ApSpDeclContrib, so it is null until insertD318 has executed.
	 */
	private String _idPortal;
	/**
	 * Primary-side statement that records the portal id through insertIDPortal, run right after
	 * the secondary D318 insert.
	 */
	private CallableStatement cstmtD318InsIDPortalCon0;
	// end BLOC-XXHUB

	/**
	 * Se creeaza statements
	 * 
	 * @return mesajul de eroare (null daca nu exista erori)
	 */
	public String connectDB(Connection connection) {
		try {
			// The base result is kept and returned only after all primary statements are prepared;
			// any throwable from the base call or a prepareCall is caught below and returned as
			// its text.
			String initOK = super.connectDB(connection);

			cstmtErrors = _connection
					.prepareCall("{? = call dec_serv.insert_error_auto(?, ?)}");
			cstmtEndDeclaratie = _connection
					.prepareCall("{? = call d318_loader.end_declaratie(?, ?)}");

			// The primary insert_D318 has 21 placeholders after the return value, one fewer than
			// the secondary one prepared in connectDB2, which also takes the declaration id as an
			// input.
			cstmtD318Con0 = _connection
					.prepareCall("{? = call d318_loader.insert_D318(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtValidariFinale = _connection
					.prepareCall("{? = call d318_loader.validari_finale(?, ?)}");
			// BLOC-XXHUB
			cstmtD318InsIDPortalCon0 = _connection
					.prepareCall("{? = call d318_loader.insertIDPortal(?, ?)}");
			// end BLOC-XXHUB

			return initOK;
		} catch (Throwable e) {
			// Nothing goes through establishResults here; the caller gets only the throwable's
			// toString.
			return e.toString();
		}
	}// connectDB

	// acces la BD secundara
	public void connectDB2(long idDeDocOrigine, long optiune) {
		// Once a connection exists, a repeat call skips the lookup and statement preparation and
		// does only the optional delete; for example, connectDB2(7, 0) after a successful first
		// call does nothing.
		if (_connection2 != null) {
			// A nonzero optiune runs deleteXXHUB for idDeDocOrigine; zero skips the delete.
			if (optiune != 0)
				deleteXXHUB(idDeDocOrigine);

			return;
		}

		try {
			// se obtine conexiunea//
			Class class_ = Class.forName("validator.DECConnection");

			// Gets the connection reflectively from validator.DECConnection.getConnection with the
			// key "connectionXXHUB", so this class has no compile-time tie to that class.
			_connection2 = (Connection) (class_.getMethod(
					"getConnection",
					new Class[] { java.lang.String.class }).invoke(
					null, new Object[] { "connectionXXHUB" }));// end Class_

			if (_connection2 == null) {
				// With no connection returned, the reason comes from getEroareConectare. A null,
				// blank or one-character text, such as " x " (trimmed length 1), is replaced by a
				// fixed message before it is reported.
				String eroare = (String) (class_.getMethod(
						"getEroareConectare", null).invoke(null, null));// end
																		// class_
				if (eroare == null || eroare.trim().length() <= 1)
					eroare = "eroare conexiune secundara";

				// Reported with severity 4 under the location "conectare la BD secundara";
				// _connection2 is still null, so the next call tries the lookup again.
				establishResults(eroare, 4, "conectare la BD secundara");
				return;
			}

			// se creeaza statement-urile//
			cstmtD318 = _connection2
					.prepareCall("{? = call d318_loader.insert_D318(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtApplicant = _connection2
					.prepareCall("{? = call d318_loader.insert_Applicant(?, ?, ?, ?, ?, ?)}");
			cstmtRepresentative = _connection2
					.prepareCall("{? = call d318_loader.insert_Representative(?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtBusinessDescription = _connection2
					.prepareCall("{? = call d318_loader.insert_BusinessDescription(?, ?, ?, ?)}");
			cstmtPurchaseInformation = _connection2
					.prepareCall("{? = call d318_loader.insert_PurchaseInformation(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtEuSupplier = _connection2
					.prepareCall("{? = call d318_loader.insert_EuSupplier(?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtGoodsDescriptionP = _connection2
					.prepareCall("{? = call d318_loader.insert_GoodsDescriptionP(?, ?, ?, ?, ?)}");
			cstmtImportInformation = _connection2
					.prepareCall("{? = call d318_loader.insert_ImportInformation(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)}");
			cstmtSupplier = _connection2
					.prepareCall("{? = call d318_loader.insert_Supplier(?, ?, ?, ?, ?)}");
			cstmtGoodsDescriptionI = _connection2
					.prepareCall("{? = call d318_loader.insert_GoodsDescriptionI(?, ?, ?, ?, ?)}");
			cstmtDocumentCopy = _connection2
					.prepareCall("{? = call d318_loader.insert_DocumentCopy(?, ?, ?, ?)}");
			// cstmtDelete must exist before deleteXXHUB runs at the end of this block, which is
			// why the optional delete comes after all statements are prepared.
			cstmtDelete = _connection2
					.prepareCall("{? = call d318_loader.delete_all(?, ?)}");
			// Parameter 1 receives the file content as a binary stream and parameter 2 the
			// declaration id; see insertDocumentCopy.
			_pstmtUpdate = _connection2
					.prepareStatement("update RO_DOCUMENTCOPY set FILECONTENT=? where id_dedoc=?");
			// BLOC-XXHUB
			cstmtApSpDeclContrib = _connection2
					.prepareCall("{? = call d318_loader.insert_ApSpDeclContrib(?, ?, ?, ?)}");
			// end BLOC-XXHUB			

			if (optiune != 0)
				deleteXXHUB(idDeDocOrigine);
		} catch (Throwable e) {
			// Reached when the lookup or any statement preparation throws; the optional delete at
			// the end of the try is then skipped as well.
			establishResults(e.toString(), 4, "conectare la BD secundara");
		}// try-catch
	}// connectDB2

	// inchiderea tranzactiei
	public String endDeclaratie(int errorCode) {
		int errSeverity = 0;
		String errMessage = null;

		// A negative errorCode rolls back the secondary transaction and any other value commits
		// it; without a secondary connection this step is skipped and only the primary
		// end_declaratie runs.
		try {
			if (_connection2 != null) {
				if (errorCode < 0)
					_connection2.rollback();

				else
					_connection2.commit();
			}// end if
		} catch (Throwable e) {
			// If the commit or rollback fails, errorCode is forced to -3, so -3 is what
			// end_declaratie receives below. The database agent is also stopped at once through
			// the reflective call to terminareAgentLaFinalDeclaratie.
			errSeverity = 4;
			errorCode = -3;

			errMessage = "connection2: " + e.toString();

			// termina trimiterea mesajelor catre agentul BD
			try {
				Class class_ = Class.forName("validator.DECConnection");

				Method methodTermin = class_.getMethod(
						"terminareAgentLaFinalDeclaratie", null);
				methodTermin.invoke(null, null);
			} catch (Throwable e1) {
				errSeverity = 4;
				errorCode = -3;

				errMessage = e1.toString();
			}// try-catch

			// Logged at level 2 and passed to insertErrorAuto under "TErrEndDec2", which keeps
			// this failure apart from the later "TErrEndDec" case.
			errMessage = ("eroare endDeclaratie: " + errMessage);
			LogTrace.log(errMessage, 2);

			insertErrorAuto("TErrEndDec2", errMessage);
		}// try-catch

		try {
			// Output 1 is read back as the message and output 2 as the severity; position 3 passes
			// errorCode, which may already have been forced to -3.
			cstmtEndDeclaratie
					.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtEndDeclaratie.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtEndDeclaratie.setInt(3, errorCode);
			cstmtEndDeclaratie.execute();

			try {
				errMessage = cstmtEndDeclaratie.getString(1);
				// These values overwrite the severity and message set by a failed commit above, so
				// when end_declaratie runs, its own outcome decides what follows.
				errSeverity = cstmtEndDeclaratie.getInt(2);
			} catch (Throwable e1) {
				errSeverity = 4;
				errorCode = -3;

				errMessage = e1.toString();
			}// try-catch
		} catch (Throwable e) {
			// A failure to run or read end_declaratie counts as severity 4, which always leads to
			// the agent shutdown and error record below.
			errSeverity = 4;
			errorCode = -3;

			errMessage = e.toString();
		}// try-catch

		// termina trimiterea mesajelor catre agentul BD
		if (errSeverity > 1) {
			// Severities 0 and 1 pass. For example, severity 2 from the procedure stops the agent,
			// adds the "eroare endDeclaratie: " prefix to the message, logs it and records it as
			// "TErrEndDec".
			try {
				Class class_ = Class.forName("validator.DECConnection");

				Method methodTermin = class_.getMethod(
						"terminareAgentLaFinalDeclaratie", null);
				methodTermin.invoke(null, null);
			} catch (Throwable e) {
				errSeverity = 4;
				errorCode = -3;

				errMessage = e.toString();
			}// try-catch

			errMessage = ("eroare endDeclaratie: " + errMessage);
			LogTrace.log(errMessage, 2);

			insertErrorAuto("TErrEndDec", errMessage);
		}// end if

		// Returns the procedure's message (possibly null) or an error text, prefixed whenever the
		// severity was above 1.
		return errMessage;
	}// endDeclaratie

	/**
	 * Procedura se ocupa cu inserarea mesajelor de eroare in tabela de erori.
	 * 
	 * @param errorCode
	 *            Codul erorii.
	 * @param errorMessage
	 *            Mesajul descriptiv al erorii.
	 */
	public String insertErrorAuto(String errorCode, String errorMessage) {
		try {
			// Runs on the primary connection only, so it works even when no secondary connection
			// exists. It returns output 1, or the exception text if the call fails, and never
			// rethrows.
			cstmtErrors.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtErrors.setString(2, errorCode);
			cstmtErrors.setString(3, errorMessage);
			cstmtErrors.execute();

			return cstmtErrors.getString(1);
		} catch (Throwable e) {
			return e.toString();
		}// try-catch
	}// insertErrorAuto

	public String insertD318Con0(D318 declaratie) {

		String strLocatie = "D318";

		try {
			// Position 22 is a BIGINT output read back as a long into declaratie._idDeDoc;
			// insertD318 and the DocumentCopy upload reuse that id.
			cstmtD318Con0.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtD318Con0.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtD318Con0.registerOutParameter(22, java.sql.Types.BIGINT);
			cstmtD318Con0.setString(3, declaratie._an);
			cstmtD318Con0.setString(4, declaratie._lunaInceput);
			cstmtD318Con0.setString(5, declaratie._lunaSfarsit);
			cstmtD318Con0.setString(6, declaratie._annual);
			cstmtD318Con0.setString(7, declaratie._cui);
			cstmtD318Con0.setString(8, declaratie._d_rec);
			cstmtD318Con0.setString(9, declaratie._sumaControl);
			cstmtD318Con0.setString(10, declaratie._referenceNumber);
			cstmtD318Con0.setString(11, declaratie._refundingCountryCode);
			cstmtD318Con0.setString(12, declaratie._language);
			cstmtD318Con0.setString(13, declaratie._ownerName);
			cstmtD318Con0.setString(14, declaratie._ownerType);
			cstmtD318Con0.setString(15, declaratie._iban);
			cstmtD318Con0.setString(16, declaratie._bic);
			cstmtD318Con0.setString(17, declaratie._currency);
			cstmtD318Con0.setString(18, declaratie._amount);
			cstmtD318Con0.setString(19, declaratie._prorata);
			cstmtD318Con0.setString(20, declaratie._declarant);
			cstmtD318Con0.setString(21, declaratie._functie);
			cstmtD318Con0.execute();

			// Read only after execute succeeds; on failure _idDeDoc keeps whatever it held before.
			declaratie._idDeDoc = cstmtD318Con0.getLong(22);

			return establishResults(cstmtD318Con0, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertD318Con0

	public String insertD318(D318 declaratie) {

		String strLocatie = "D318 XXHUB";

		try {
			cstmtD318.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtD318.registerOutParameter(2, java.sql.Types.INTEGER);
			// Position 23 is a VARCHAR output copied into _idPortal after execution. Position 22
			// is an input taking the id from insertD318Con0, so that method must run first.
			cstmtD318.registerOutParameter(23, java.sql.Types.VARCHAR);

			cstmtD318.setString(3, declaratie._an);
			cstmtD318.setString(4, declaratie._lunaInceput);
			cstmtD318.setString(5, declaratie._lunaSfarsit);
			cstmtD318.setString(6, declaratie._annual);
			cstmtD318.setString(7, declaratie._cui);
			cstmtD318.setString(8, declaratie._d_rec);
			cstmtD318.setString(9, declaratie._sumaControl);
			cstmtD318.setString(10, declaratie._referenceNumber);
			cstmtD318.setString(11, declaratie._refundingCountryCode);
			cstmtD318.setString(12, declaratie._language);
			cstmtD318.setString(13, declaratie._ownerName);
			cstmtD318.setString(14, declaratie._ownerType);
			cstmtD318.setString(15, declaratie._iban);
			cstmtD318.setString(16, declaratie._bic);
			cstmtD318.setString(17, declaratie._currency);
			cstmtD318.setString(18, declaratie._amount);
			cstmtD318.setString(19, declaratie._prorata);
			cstmtD318.setString(20, declaratie._declarant);
			cstmtD318.setString(21, declaratie._functie);
			
			cstmtD318.setLong(22, declaratie._idDeDoc);

			cstmtD318.execute();
			
			//BLOC-XXHUB
			_idPortal = cstmtD318.getString(23);
			
			// The portal id is also written to the primary database through insertIDPortal under
			// the code "ID318ATT". If this call throws, the catch reports the whole D318 step as
			// failed with severity 4.
			cstmtD318InsIDPortalCon0.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtD318InsIDPortalCon0.setString(2, "ID318ATT");
			cstmtD318InsIDPortalCon0.setString(3, "ID-ul de portal este: " + _idPortal);
			cstmtD318InsIDPortalCon0.execute();			
			//end BLOC-XXHUB			

			return establishResults(cstmtD318, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertD318

	public String insertApplicant(Applicant applicant) {

		String strLocatie = "Applicant XXHUB";

		try {
			// Every insert method follows this pattern: register outputs 1 and 2, bind the
			// object's fields from position 3 in the procedure's order, execute, then hand the
			// statement to establishResults. A thrown exception is reported with severity 4 under
			// the method's location label.
			cstmtApplicant.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtApplicant.registerOutParameter(2, java.sql.Types.INTEGER);

			cstmtApplicant.setString(3, applicant._firstName);
			cstmtApplicant.setString(4, applicant._street);
			cstmtApplicant.setString(5, applicant._postCode);
			cstmtApplicant.setString(6, applicant._telephoneNumber);
			cstmtApplicant.setString(7, applicant._emailaddress);

			cstmtApplicant.execute();

			return establishResults(cstmtApplicant, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertApplicant

	public String insertRepresentative(Representative representative) {

		String strLocatie = "Representative XXHUB";

		try {
			// Nine inputs at positions 3 to 11, after output 2, fill the ten placeholders of
			// insert_Representative.
			cstmtRepresentative
					.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtRepresentative.registerOutParameter(2, java.sql.Types.INTEGER);

			cstmtRepresentative.setString(3, representative._firstName);
			cstmtRepresentative.setString(4, representative._street);
			cstmtRepresentative.setString(5, representative._postCode);
			cstmtRepresentative.setString(6, representative._telephoneNumber);
			cstmtRepresentative.setString(7, representative._emailAddress);
			cstmtRepresentative.setString(8, representative._countryCode);
			cstmtRepresentative.setString(9, representative._issuedBy);
			cstmtRepresentative.setString(10,
					representative._representativeID);
			cstmtRepresentative.setString(11,
					representative._identificationType);

			cstmtRepresentative.execute();

			return establishResults(cstmtRepresentative, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertRepresentative

	public String insertBusinessDescription(
			BusinessDescription businessDescription) {

		String strLocatie = "BusinessDescription XXHUB";

		try {
			cstmtBusinessDescription.registerOutParameter(1,
					java.sql.Types.VARCHAR);
			cstmtBusinessDescription.registerOutParameter(2,
					java.sql.Types.INTEGER);

			cstmtBusinessDescription.setString(3,
					businessDescription._businessActivity);
			cstmtBusinessDescription.setString(4,
					businessDescription._textualDescription);
			cstmtBusinessDescription.setString(5,
					businessDescription._language);

			cstmtBusinessDescription.execute();

			return establishResults(cstmtBusinessDescription, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertBusinessDescription

	public String insertPurchaseInformation(
			PurchaseInformation purchaseInformation) {

		String strLocatie = "PurchaseInformation XXHUB";

		try {
			cstmtPurchaseInformation.registerOutParameter(1,
					java.sql.Types.VARCHAR);
			cstmtPurchaseInformation.registerOutParameter(2,
					java.sql.Types.INTEGER);

			// Amounts, rates and dates are bound as strings exactly as read from the declaration;
			// no conversion or number check happens here.
			cstmtPurchaseInformation.setString(3,
					purchaseInformation._simplifiedInvoice);
			cstmtPurchaseInformation.setString(4,
					purchaseInformation._sequenceNumber);
			cstmtPurchaseInformation.setString(5,
					purchaseInformation._referenceNumber);
			cstmtPurchaseInformation.setString(6,
					purchaseInformation._issuingDate);
			cstmtPurchaseInformation.setString(7,
					purchaseInformation._taxableAmount);
			cstmtPurchaseInformation.setString(8,
					purchaseInformation._currency_ta);
			cstmtPurchaseInformation.setString(9,
					purchaseInformation._vatAmount);
			cstmtPurchaseInformation.setString(10,
					purchaseInformation._currency_va);
			cstmtPurchaseInformation.setString(11,
					purchaseInformation._deductibleVATAmount);
			cstmtPurchaseInformation.setString(12,
					purchaseInformation._currency_dva);
			cstmtPurchaseInformation.setString(13,
					purchaseInformation._prorataRate);

			cstmtPurchaseInformation.execute();

			return establishResults(cstmtPurchaseInformation, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertPurchaseInformation

	public String insertEuSupplier(EuSupplier euSupplier) {

		String strLocatie = "EuSupplier XXHUB";

		try {
			cstmtEuSupplier.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtEuSupplier.registerOutParameter(2, java.sql.Types.INTEGER);

			cstmtEuSupplier.setString(3, euSupplier._firstName);
			cstmtEuSupplier.setString(4, euSupplier._street);
			cstmtEuSupplier.setString(5, euSupplier._vatIdentificationNumber);
			cstmtEuSupplier.setString(6, euSupplier._countryCode);
			cstmtEuSupplier.setString(7, euSupplier._telephoneNumber);
			cstmtEuSupplier.setString(8, euSupplier._issuedBy_Vin);
			cstmtEuSupplier.setString(9, euSupplier._taxReferenceNumber);

			cstmtEuSupplier.execute();

			return establishResults(cstmtEuSupplier, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertEuSupplier

	public String insertGoodsDescriptionP(
			GoodsDescriptionP goodsDescriptionP) {

		String strLocatie = "GoodsDescriptionP XXHUB";

		try {
			cstmtGoodsDescriptionP.registerOutParameter(1,
					java.sql.Types.VARCHAR);
			cstmtGoodsDescriptionP.registerOutParameter(2,
					java.sql.Types.INTEGER);

			cstmtGoodsDescriptionP.setString(3, goodsDescriptionP._code);
			cstmtGoodsDescriptionP.setString(4, goodsDescriptionP._subCode);
			cstmtGoodsDescriptionP.setString(5, goodsDescriptionP._freeText);
			cstmtGoodsDescriptionP.setString(6, goodsDescriptionP._language);

			cstmtGoodsDescriptionP.execute();

			return establishResults(cstmtGoodsDescriptionP, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertGoodsDescriptionP

	public String insertImportInformation(
			ImportInformation importInformation) {

		String strLocatie = "ImportInformation XXHUB";

		try {
			cstmtImportInformation.registerOutParameter(1,
					java.sql.Types.VARCHAR);
			cstmtImportInformation.registerOutParameter(2,
					java.sql.Types.INTEGER);

			// The order differs from insertPurchaseInformation: the sequence and reference numbers
			// come first and _referenceInformation is at position 5, where the purchase call has
			// its reference number.
			cstmtImportInformation.setString(3,
					importInformation._sequenceNumber);
			cstmtImportInformation.setString(4,
					importInformation._referenceNumber);
			cstmtImportInformation.setString(5,
					importInformation._referenceInformation);
			cstmtImportInformation.setString(6,
					importInformation._issuingDate);
			cstmtImportInformation.setString(7,
					importInformation._taxableAmount);
			cstmtImportInformation.setString(8,
					importInformation._currency_ta);
			cstmtImportInformation.setString(9,
					importInformation._vatAmount);
			cstmtImportInformation.setString(10,
					importInformation._currency_va);
			cstmtImportInformation.setString(11,
					importInformation._deductibleVATAmount);
			cstmtImportInformation.setString(12,
					importInformation._currency_dva);
			cstmtImportInformation.setString(13,
					importInformation._prorataRate);

			cstmtImportInformation.execute();

			return establishResults(cstmtImportInformation, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertImportInformation

	public String insertSupplier(Supplier supplier) {

		String strLocatie = "Supplier XXHUB";

		try {
			cstmtSupplier.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtSupplier.registerOutParameter(2, java.sql.Types.INTEGER);

			cstmtSupplier.setString(3, supplier._firstName);
			cstmtSupplier.setString(4, supplier._street);
			cstmtSupplier.setString(5, supplier._countryCode);
			cstmtSupplier.setString(6, supplier._telephoneNumber);

			cstmtSupplier.execute();

			return establishResults(cstmtSupplier, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertSupplier

	public String insertGoodsDescriptionI(
			GoodsDescriptionI goodsDescriptionI) {

		String strLocatie = "GoodsDescriptionI XXHUB";

		try {
			cstmtGoodsDescriptionI.registerOutParameter(1,
					java.sql.Types.VARCHAR);
			cstmtGoodsDescriptionI.registerOutParameter(2,
					java.sql.Types.INTEGER);

			// Same binding as insertGoodsDescriptionP, but through the statement for the
			// import-side procedure insert_GoodsDescriptionI.
			cstmtGoodsDescriptionI.setString(3, goodsDescriptionI._code);
			cstmtGoodsDescriptionI.setString(4, goodsDescriptionI._subCode);
			cstmtGoodsDescriptionI.setString(5, goodsDescriptionI._freeText);
			cstmtGoodsDescriptionI.setString(6, goodsDescriptionI._language);

			cstmtGoodsDescriptionI.execute();

			return establishResults(cstmtGoodsDescriptionI, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertGoodsDescriptionI

	public String insertDocumentCopy(DocumentCopy documentCopy) {

		String strLocatie = "DocumentCopy XXHUB";

		try {
			cstmtDocumentCopy.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtDocumentCopy.registerOutParameter(2, java.sql.Types.INTEGER);

			cstmtDocumentCopy.setString(3, documentCopy._fileType);
			cstmtDocumentCopy.setString(4, documentCopy._fileName);
			cstmtDocumentCopy.setString(5, documentCopy._fileDescription);

			cstmtDocumentCopy.execute();

			// A non-null result ends the method before any file is opened, so no content is
			// uploaded when the procedure reports a problem.
			String er = establishResults(cstmtDocumentCopy, strLocatie);

			if (er != null)
				return er;

			_pstmtUpdate.setLong(2, documentCopy._idDeDoc);

			// The folder is the sursaZipPath base plus the last two digits of the id, padded to
			// two characters. For example, id 12345 gives "45" and id 1203 gives "03", so the path
			// becomes base/03/ before Params.establishPath combines it with the id and ".zip".
			String calePDF = Params.getProperty("sursaZipPath");
			String strSubCale = (documentCopy._idDeDoc % 100 < 10 ? "0" : "")
					+ Long.toString(documentCopy._idDeDoc % 100);

			calePDF = padPath(calePDF) + strSubCale;

			calePDF = Params.establishPath(padPath(calePDF),
					documentCopy._idDeDoc, ".zip");

			File fisierPDF = new File(calePDF);
			// A missing or unreadable file throws here and is reported with severity 4. The length
			// passed to setBinaryStream comes from File.length, so the whole file is sent.
			try (FileInputStream fin = new FileInputStream(fisierPDF)) {

				_pstmtUpdate.setBinaryStream(1, fin, fisierPDF.length());

				_pstmtUpdate.executeUpdate();
			}

			// On success this returns null directly instead of going through establishResults.
			return null;
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertDocumentCopy

	public String deleteXXHUB(long idDeDocIn) {
		// Called from connectDB2 when optiune is nonzero; it uses the secondary statement, so
		// connectDB2 must have prepared cstmtDelete first.
		String strLocatie = "del_XXHUB";

		try {
			cstmtDelete.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtDelete.registerOutParameter(2, java.sql.Types.INTEGER);	
			
			cstmtDelete.setLong(3, idDeDocIn);

			cstmtDelete.execute();

			return establishResults(cstmtDelete, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// deleteXXHUB

	//////////////////////////////
	// BLOC-XXHUB
	//////////////////////////////
	public String insertApSpDeclContrib(D318 declaratie, Applicant applicant) {

		String strLocatie = "InsertApSpDeclContrib XXHUB";

		try {
			System.out.println("er 1:" + declaratie._cui);
			System.out.println("er 2:" + applicant._firstName);
			System.out.println("er 3:" + _idPortal);

			cstmtApSpDeclContrib.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtApSpDeclContrib.registerOutParameter(2, java.sql.Types.INTEGER);

			// Binds the declaration's _cui, the applicant's _firstName and _idPortal, which is
			// null unless insertD318 ran earlier on this instance.
			cstmtApSpDeclContrib.setString(3, declaratie._cui);
			cstmtApSpDeclContrib.setString(4, applicant._firstName);
			cstmtApSpDeclContrib.setString(5, _idPortal);
			
			cstmtApSpDeclContrib.execute();

			System.out.println("er 33:" + cstmtApSpDeclContrib.getString(1));
			System.out.println("er 44:" + cstmtApSpDeclContrib.getInt(2));			
			
			return establishResults(cstmtApSpDeclContrib, strLocatie);
		} catch (Throwable e) {
			System.out.println("er 4:" + e.toString());
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// insertApSpDeclContrib
	// end BLOC-XXHUB	

	public String validariFinale() {

		String strLocatie = "validariFinale";

		try {
			// Takes no inputs. Output 3 is stored in _existaPDF before the result is evaluated, so
			// callers can read it as soon as this returns.
			cstmtValidariFinale.registerOutParameter(1, java.sql.Types.VARCHAR);
			cstmtValidariFinale.registerOutParameter(2, java.sql.Types.INTEGER);
			cstmtValidariFinale.registerOutParameter(3, java.sql.Types.VARCHAR);

			cstmtValidariFinale.execute();

			_existaPDF = cstmtValidariFinale.getString(3);

			return establishResults(cstmtValidariFinale, strLocatie);
		} catch (Throwable e) {
			return establishResults(e.toString(), 4, strLocatie);
		}// try-catch
	}// validariFinale

	/**
	 * Adds a separator only when one is missing; for example, "dir" becomes "dir" plus
	 * File.separator, "dir/" and "dir\" are unchanged, and null is returned as null.
	 */
	private static String padPath(String strPath) {
		if (strPath == null || strPath.endsWith("/") || strPath.endsWith("\\"))
			return strPath;
		else
			return strPath + File.separator;
	}// padPath

}// class DbAccessImpl
