/*
 * Validates a D318 declaration as a stream of tag events: the constructor hands the base class a
 * tag table, a precedence table and a namespace, and then validareStartTag and validareEndTag are
 * called with tag ids. Each tag id maps to one element object. initializareDocument builds these
 * objects once and later only refreshes them. A start tag resets its element, runs checkTag(0)
 * and, when _writeDB is set, inserts it through DbAccessImpl; an end tag runs aggregation(0) and
 * updates counters. Per-document counters and presence flags are shared state, cleared at each
 * D318 start. finalizareDocument copies root and applicant values into an Info when no database
 * helper exists.
 */
package meldario.v0;

import dec.DECDbAccessRoot;
import dec.DECTag;
import dec.DECValidatorRoot;
import dec.Info;

public class ValidatorImpl extends DECValidatorRoot {
	static final String DEC_NAMESPACE="mfp:anaf:dgti:d318:declaratie:v1";

	/**
	 * These ids are the switch keys of both validation methods and the second argument of each
	 * DECTag; they run from 0 to 10 with no gaps.
	 */
	static final int ID_D318=0;
	static final int ID_APPLICANT=1;
	static final int ID_REPRESENTATIVE=2;
	static final int ID_BUSINESSDESCRIPTION=3;
	static final int ID_PURCHASEINFORMATION=4;
	static final int ID_EUSUPPLIER=5;
	static final int ID_GOODSDESCRIPTIONP=6;
	static final int ID_IMPORTINFORMATION=7;
	static final int ID_SUPPLIER=8;
	static final int ID_GOODSDESCRIPTIONI=9;
	static final int ID_DOCUMENTCOPY=10;

	/**
	 * Entries are listed in id order, so each entry's position in the array equals its id. Each
	 * gives the element name, its id, two integers and a boolean, all read by the base class after
	 * init.
	 */
	private static DECTag _taguri[]={
		new DECTag("D318",ID_D318,1,1,true),
		new DECTag("Applicant",ID_APPLICANT,1,1,false),
		new DECTag("Representative",ID_REPRESENTATIVE,0,1,false),
		new DECTag("BusinessDescription",ID_BUSINESSDESCRIPTION,1,-1,false),
		new DECTag("PurchaseInformation",ID_PURCHASEINFORMATION,0,-1,true),
		new DECTag("EuSupplier",ID_EUSUPPLIER,1,1,false),
		new DECTag("GoodsDescriptionP",ID_GOODSDESCRIPTIONP,1,-1,false),
		new DECTag("ImportInformation",ID_IMPORTINFORMATION,0,-1,true),
		new DECTag("Supplier",ID_SUPPLIER,1,1,false),
		new DECTag("GoodsDescriptionI",ID_GOODSDESCRIPTIONI,1,-1,false),
		new DECTag("DocumentCopy",ID_DOCUMENTCOPY,0,1,false),
	};

	/**
	 * Each long is built by a base-class helper from one or two tag ids, and the whole table is
	 * passed to init. The endEnd rows for ID_D318 name BusinessDescription, PurchaseInformation,
	 * ImportInformation and DocumentCopy. EuSupplier and Supplier each appear in just one
	 * startStart row, paired with their parent tag.
	 */
	private static long[] _tabelPrecedenta = {
		start(ID_D318),
		startStart(ID_APPLICANT,ID_D318),
		startEnd(ID_REPRESENTATIVE,ID_APPLICANT),
		startEnd(ID_BUSINESSDESCRIPTION,ID_APPLICANT),
		startEnd(ID_BUSINESSDESCRIPTION,ID_REPRESENTATIVE),
		startEnd(ID_BUSINESSDESCRIPTION,ID_BUSINESSDESCRIPTION),
		startEnd(ID_PURCHASEINFORMATION,ID_BUSINESSDESCRIPTION),
		startEnd(ID_PURCHASEINFORMATION,ID_PURCHASEINFORMATION),
		startStart(ID_EUSUPPLIER,ID_PURCHASEINFORMATION),
		startEnd(ID_GOODSDESCRIPTIONP,ID_EUSUPPLIER),
		startEnd(ID_GOODSDESCRIPTIONP,ID_GOODSDESCRIPTIONP),
		startEnd(ID_IMPORTINFORMATION,ID_BUSINESSDESCRIPTION),
		startEnd(ID_IMPORTINFORMATION,ID_PURCHASEINFORMATION),
		startEnd(ID_IMPORTINFORMATION,ID_IMPORTINFORMATION),
		startStart(ID_SUPPLIER,ID_IMPORTINFORMATION),
		startEnd(ID_GOODSDESCRIPTIONI,ID_SUPPLIER),
		startEnd(ID_GOODSDESCRIPTIONI,ID_GOODSDESCRIPTIONI),
		startEnd(ID_DOCUMENTCOPY,ID_BUSINESSDESCRIPTION),
		startEnd(ID_DOCUMENTCOPY,ID_PURCHASEINFORMATION),
		startEnd(ID_DOCUMENTCOPY,ID_IMPORTINFORMATION),
		endEnd(ID_D318,ID_BUSINESSDESCRIPTION),
		endEnd(ID_D318,ID_PURCHASEINFORMATION),
		endEnd(ID_D318,ID_IMPORTINFORMATION),
		endEnd(ID_D318,ID_DOCUMENTCOPY),
		endStart(ID_APPLICANT,ID_APPLICANT),
		endStart(ID_REPRESENTATIVE,ID_REPRESENTATIVE),
		endStart(ID_BUSINESSDESCRIPTION,ID_BUSINESSDESCRIPTION),
		endEnd(ID_PURCHASEINFORMATION,ID_GOODSDESCRIPTIONP),
		endStart(ID_EUSUPPLIER,ID_EUSUPPLIER),
		endStart(ID_GOODSDESCRIPTIONP,ID_GOODSDESCRIPTIONP),
		endEnd(ID_IMPORTINFORMATION,ID_GOODSDESCRIPTIONI),
		endStart(ID_SUPPLIER,ID_SUPPLIER),
		endStart(ID_GOODSDESCRIPTIONI,ID_GOODSDESCRIPTIONI),
		endStart(ID_DOCUMENTCOPY,ID_DOCUMENTCOPY)
	};

	/**
	 * Set only by getDbAccess. finalizareDocument does nothing while this is non-null, and
	 * endDeclaratie and every _writeDB branch dereference it, so getDbAccess must have run before
	 * those paths are taken.
	 */
	private DbAccessImpl _dbObj = null;
	
	/**
	 * There is one reusable instance per tag, reset by initialization at each matching start tag.
	 * A repeated element such as BusinessDescription therefore reuses the same object, which has
	 * already been inserted before the next occurrence resets it.
	 */
	D318 _D318 = null;

	Applicant _Applicant = null;

	Representative _Representative = null;

	BusinessDescription _BusinessDescription = null;

	PurchaseInformation _PurchaseInformation = null;

	EuSupplier _EuSupplier = null;

	GoodsDescriptionP _GoodsDescriptionP = null;

	ImportInformation _ImportInformation = null;

	Supplier _Supplier = null;

	GoodsDescriptionI _GoodsDescriptionI = null;

	DocumentCopy _DocumentCopy = null;

	/**
	 * These counters hold completed elements and are incremented in validareEndTag. The three
	 * top-level counters are cleared at each D318 start. The goods counters are cleared at each
	 * start of their parent PurchaseInformation or ImportInformation, so they count per parent
	 * block.
	 */
	int _cntBusinessDescription;
	int _cntPurchaseInformation;
	int _cntGoodsDescriptionP;
	int _cntImportInformation;
	int _cntGoodsDescriptionI;

	/**
	 * Each flag is set true at the start of its element and cleared at each D318 start.
	 */
	boolean _existsRepresentative;
	boolean _existsPurchaseInformation;
	boolean _existsImportInformation;
	boolean _existsDocumentCopy;

	/**
	 * Registers the tag table, the precedence table and DEC_NAMESPACE with the base class, which
	 * must happen before any tag event is validated.
	 */
	public ValidatorImpl() {
		super();
		init(_taguri, _tabelPrecedenta, DEC_NAMESPACE);
	}

	/**
	 * The first call builds every element object. Later calls keep the same objects and call
	 * setParams on each one, in the same order, instead of reallocating them.
	 */
	public void initializareDocument() {
		System.out.println("initializare 318");
		if (_D318 == null) {
 
			// The root gets a null parent. EuSupplier and GoodsDescriptionP get
			// _PurchaseInformation, Supplier and GoodsDescriptionI get _ImportInformation, and the
			// rest get _D318. This is why _D318, _PurchaseInformation and _ImportInformation must
			// be created before their children.
			_D318 = new D318(this,null); 

			_Applicant = new Applicant(this,_D318); 

			_Representative = new Representative(this,_D318); 

			_BusinessDescription = new BusinessDescription(this,_D318); 

			_PurchaseInformation = new PurchaseInformation(this,_D318); 

			_EuSupplier = new EuSupplier(this,_PurchaseInformation); 

			_GoodsDescriptionP = new GoodsDescriptionP(this,_PurchaseInformation); 

			_ImportInformation = new ImportInformation(this,_D318); 

			_Supplier = new Supplier(this,_ImportInformation); 

			_GoodsDescriptionI = new GoodsDescriptionI(this,_ImportInformation); 

			_DocumentCopy = new DocumentCopy(this,_D318); 

			System.out.println("initializare 318--1");
		} else {
			_D318.setParams();
			_Applicant.setParams(); 	
			_Representative.setParams(); 	
			_BusinessDescription.setParams(); 	
			_PurchaseInformation.setParams(); 	
			_EuSupplier.setParams(); 	
			_GoodsDescriptionP.setParams(); 	
			_ImportInformation.setParams(); 	
			_Supplier.setParams(); 	
			_GoodsDescriptionI.setParams(); 	
			_DocumentCopy.setParams(); 	
		}
	}
	/**
	 * Fills info in up to three stages: period fields, then identity and signer fields, then keyed
	 * extra values. Each value passes through adjustString.
	 */
	public void finalizareDocument(Info info) {
		// When getDbAccess has created a helper, info is left untouched.
		if ( _dbObj != null ) return;
		info._tipPerioada = "L";
		info._an = adjustString(_D318._an);
		// Both the month and the period take the end month; the start month is stored only as the
		// "lunaInceput" key below.
		info._luna = adjustString(_D318._lunaSfarsit);
		info._perioada = adjustString(_D318._lunaSfarsit);
		// Any nonzero extract flag stops here, with only the period fields filled. For example, a
		// flag of 1 raised to 2 at the D318 start still stops here.
		if ( _extractValuesFlag != 0 ) return;
		info._cif = adjustString(_D318._cui);
		info._rec =  adjustString(_D318._d_rec);
		info._sumaControl = adjustString(_D318._sumaControl);
		info._numeDeclar = adjustString(_D318._declarant);
		info._functieDeclar = adjustString(_D318._functie);

		// The remaining values are stored by string key rather than in typed fields of Info.
		info.setValue("lunaInceput",adjustString(_D318._lunaInceput));
		info.setValue("annual",adjustString(_D318._annual));
		info.setValue("referenceNumber",adjustString(_D318._referenceNumber));
		info.setValue("refundingCountryCode",adjustString(_D318._refundingCountryCode));
		info.setValue("language",adjustString(_D318._language));
		info.setValue("ownerName",adjustString(_D318._ownerName));
		info.setValue("ownerType",adjustString(_D318._ownerType));
		info.setValue("iban",adjustString(_D318._iban));
		info.setValue("bic",adjustString(_D318._bic));
		info.setValue("currency",adjustString(_D318._currency));
		info.setValue("amount",adjustString(_D318._amount));
		info.setValue("prorata",adjustString(_D318._prorata));

 		// Applicant values are read as left by the last Applicant start tag and its aggregation.
 		info.setValue("firstName",adjustString(_Applicant._firstName));

 		info.setValue("street",adjustString(_Applicant._street));

 		info.setValue("postCode",adjustString(_Applicant._postCode));

 		info.setValue("telephoneNumber",adjustString(_Applicant._telephoneNumber));

 		info.setValue("emailaddress",adjustString(_Applicant._emailaddress));

	}
	/**
	 * Each call creates a new helper and replaces any previous one in _dbObj.
	 */
	protected DECDbAccessRoot getDbAccess() {
		_dbObj = new DbAccessImpl();
		return _dbObj;
	}

	/**
	 * Handles an opening tag by resetting the matching element, running checkTag(0) and, when
	 * _writeDB is set, inserting the element. Always returns 0; an id outside 0..10 matches no
	 * case and does nothing.
	 */
	public int validareStartTag(int tagId) {
		switch (tagId) {
		case ID_D318:

			// The connection is opened first, keyed by _info._decId, so that every insert in this
			// case and in later tags has a connection to use.
			if ( _writeDB ) _dbObj.connectDB2(_info._decId,_option);

			System.out.println("initializare 318---2");
			System.out.println("eroare2 :" + _writeDB );

			// Per-document state is cleared here so that a second document validated by the same
			// instance does not inherit counts or flags.
			_existsRepresentative = false;
			_existsPurchaseInformation = false;
			_existsImportInformation = false;
			_existsDocumentCopy = false;
			_cntBusinessDescription = 0;
			_cntPurchaseInformation = 0;
			_cntImportInformation = 0;

			_D318.initialization();
			_D318.checkTag(0);
			// A flag of 1 becomes 2 only here; other values are left as they are.
			if ( _extractValuesFlag == 1 ) _extractValuesFlag = 2;

			System.out.println("initializare 318---41");
			System.out.println("eroare41 :" + _writeDB );

			// Root writes run in a fixed order: insertD318Con0, then validariFinale, then
			// insertD318, all using the root state produced by checkTag.
			if ( _writeDB ) _dbObj.insertD318Con0(_D318);

			System.out.println("initializare 318---42");
			System.out.println("eroare42 :" + _writeDB );

			if ( _writeDB ) _dbObj.validariFinale();

			if ( _writeDB ) _dbObj.insertD318(_D318);

			System.out.println("initializare 318---43");
			System.out.println("eroare43 :" + _writeDB );

			break;

		case ID_APPLICANT:
			_Applicant.initialization();
			_Applicant.checkTag(0);

			System.out.println("initializare 318---44");
			System.out.println("eroare44 :" + _writeDB );

			// The applicant is inserted right after its own check, before any later tag is seen.
			if ( _writeDB ) _dbObj.insertApplicant(_Applicant);

			System.out.println("initializare 318---45");
			System.out.println("eroare45 :" + _writeDB );

			break;

		case ID_REPRESENTATIVE:
			_existsRepresentative = true;
			_Representative.initialization();
			_Representative.checkTag(0);

			System.out.println("initializare 318---46");
			System.out.println("eroare46 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertRepresentative(_Representative);	

			System.out.println("initializare 318---47");
			System.out.println("eroare47 :" + _writeDB );

			break;

		case ID_BUSINESSDESCRIPTION:
			_BusinessDescription.initialization();
			_BusinessDescription.checkTag(0);

			System.out.println("initializare 318---48");
			System.out.println("eroare48 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertBusinessDescription(_BusinessDescription);	

			System.out.println("initializare 318---49");
			System.out.println("eroare49 :" + _writeDB );

			break;

		case ID_PURCHASEINFORMATION:
			_existsPurchaseInformation = true;
			// The goods counter restarts for each purchase block. For example, blocks holding 3
			// and then 2 goods leave the counter at 2 after the second block ends.
			_cntGoodsDescriptionP = 0;
			_PurchaseInformation.initialization();
			_PurchaseInformation.checkTag(0);

			System.out.println("initializare 318---50");
			System.out.println("eroare50 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertPurchaseInformation(_PurchaseInformation);	

			break;

		case ID_EUSUPPLIER:
			_EuSupplier.initialization();
			_EuSupplier.checkTag(0);

			System.out.println("initializare 318---51");
			System.out.println("eroare51 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertEuSupplier(_EuSupplier);

			System.out.println("initializare 318---52");
			System.out.println("eroare52 :" + _writeDB );

			break;

		case ID_GOODSDESCRIPTIONP:
			_GoodsDescriptionP.initialization();
			_GoodsDescriptionP.checkTag(0);

			System.out.println("initializare 318---53");
			System.out.println("eroare53 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertGoodsDescriptionP(_GoodsDescriptionP);	

			System.out.println("initializare 318---54");
			System.out.println("eroare54 :" + _writeDB );

			break;

		case ID_IMPORTINFORMATION:
			_existsImportInformation = true;
			// Import goods are counted per import block in the same way as purchase goods.
			_cntGoodsDescriptionI = 0;
			_ImportInformation.initialization();
			_ImportInformation.checkTag(0);

			System.out.println("initializare 318---55");
			System.out.println("eroare55 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertImportInformation(_ImportInformation);	

			System.out.println("initializare 318---56");
			System.out.println("eroare56 :" + _writeDB );

			break;

		case ID_SUPPLIER:
			_Supplier.initialization();
			_Supplier.checkTag(0);

			System.out.println("initializare 318---57");
			System.out.println("eroare57 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertSupplier(_Supplier);	

			break;

		case ID_GOODSDESCRIPTIONI:
			_GoodsDescriptionI.initialization();
			_GoodsDescriptionI.checkTag(0);

			System.out.println("initializare 318---58");
			System.out.println("eroare58 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertGoodsDescriptionI(_GoodsDescriptionI);	

			System.out.println("initializare 318---59");
			System.out.println("eroare59 :" + _writeDB );

			break;

		case ID_DOCUMENTCOPY:
			// This flag is recorded before any check runs; the D318 end tag reads it.
			_existsDocumentCopy = true;
			_DocumentCopy.initialization();

			System.out.println("initializare 318---60");
			System.out.println("eroare60 :" + _writeDB );

			if ( _writeDB && _dbObj._existaPDF.equals("N") ) {
		} 
			System.out.println("initializare 318---61");
			System.out.println("eroare61 :" + _writeDB );

			// For this tag, checkTag runs only after initialization and the _existaPDF test.
			_DocumentCopy.checkTag(0);

			System.out.println("initializare 318---62");
			System.out.println("eroare62 :" + _writeDB );

			if ( _writeDB ) _dbObj.insertDocumentCopy(_DocumentCopy);	

			System.out.println("initializare 318---33");
			System.out.println("eroare33 :" + _writeDB );

			break;

		}
		return 0;
	}

	/**
	 * Handles a closing tag by running aggregation(0) on the element and advancing its counter.
	 * The root also writes a combined record. Always returns 0; unknown ids do nothing.
	 */
	public int validareEndTag(int tagId) {

		switch (tagId) {
		case ID_D318:
 
			if ( _writeDB && _dbObj._existaPDF.equals("D") && !_existsDocumentCopy ) { 
			} 

			// Root aggregation runs after all child end tags, so it sees the children's final
			// state.
			_D318.aggregation(0);

			System.out.println("initializare 318---4");
			System.out.println("eroare4 :" + _writeDB );

			// The combined root and applicant insert comes after aggregation, so it uses the
			// aggregated root values.
			if ( _writeDB ) _dbObj.insertApSpDeclContrib(_D318,_Applicant);

			System.out.println("initializare 318---5");
			System.out.println("eroare5 :" + _writeDB );

			break;

		case ID_APPLICANT:
			_Applicant.aggregation(0);
			break;

		case ID_REPRESENTATIVE:
			_Representative.aggregation(0);
			break;

		case ID_BUSINESSDESCRIPTION:
			_BusinessDescription.aggregation(0);

			// For example, three BusinessDescription elements leave this counter at 3 when D318
			// ends.
			_cntBusinessDescription++;
 

			break;

		case ID_PURCHASEINFORMATION:
			_PurchaseInformation.aggregation(0);

			_cntPurchaseInformation++;
 

			break;

		case ID_EUSUPPLIER:
			_EuSupplier.aggregation(0);
			break;

		case ID_GOODSDESCRIPTIONP:
			_GoodsDescriptionP.aggregation(0);

			_cntGoodsDescriptionP++;
 

			break;

		case ID_IMPORTINFORMATION:
			_ImportInformation.aggregation(0);

			_cntImportInformation++;
 

			break;

		case ID_SUPPLIER:
			_Supplier.aggregation(0);
			break;

		case ID_GOODSDESCRIPTIONI:
			_GoodsDescriptionI.aggregation(0);

			_cntGoodsDescriptionI++;
 

			break;

		case ID_DOCUMENTCOPY:
			_DocumentCopy.aggregation(0);

			System.out.println("initializare 318---6");
			System.out.println("eroare6 :" + _writeDB );

			break;

		}
		return 0;
	}

	/**
	 * Reports the end code by making the same addError call before and after delegating to _dbObj.
	 * The int code is widened to long for Long.toString, so code 3 gives "-ss VAL 3". This
	 * requires _dbObj to be non-null.
	 */
	protected void endDeclaratie(int code) {

		System.out.println("initializare 318---7: "+ code);
		System.out.println("eroare7 :" + _writeDB );

		addError(1, "Al", "", "-ss VAL " + Long.toString(code), 0);

		// The helper receives the same code that is reported on either side of this call.
		_dbObj.endDeclaratie(code);

		addError(1, "Al", "", "-ss VAL " + Long.toString(code), 0);
	}
}
