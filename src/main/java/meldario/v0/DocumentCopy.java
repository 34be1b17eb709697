/*
 * Holds and validates the three attributes of one DocumentCopy tag and ties them to the parent
 * declaration's id. checkTag reads the attributes in a fixed order and records each one's
 * validity, then copies _idDeDoc from the D318 parent for use in the database upload.
 */
package meldario.v0;

/**
 * Obiectul care contine datele din tag-ul DocumentCopy.
 */
public class DocumentCopy extends DataObjectRoot {

	long _idDeDoc;

	public DocumentCopy(ValidatorImpl validator, DataObjectRoot parent) {
		super(validator, parent, TAG_COUNT);
	}// constructor

	public void checkTag(int tagIndex) {

		startValidation(tagIndex);

		// The fileType must come from _params._listaFileType. _attributeOK is copied right after
		// each read because the next read replaces it.
		_fileType = _validator.nextAttributeInList(_params._listaFileType,
				"fileType", 50, 4, 0);
		_fileType_ok = _validator._attributeOK;

		_fileName = _validator.nextAttribute("fileName", 50,
				4, 0);
		_fileName_ok = _validator._attributeOK;

		_fileDescription = _validator.nextAttribute(
				"fileDescription", 256, 4,
				0);
		_fileDescription_ok = _validator._attributeOK;

		// The parent must be a D318, or the cast that follows throws; initialization never resets
		// _idDeDoc.
		endValidation(tagIndex);

		// se preia id-ul declaratiei pentru a putea fi folosit in queries
		_idDeDoc = ((D318) _parent)._idDeDoc;
	}// checkTag

	public void aggregation(int tagIndex) {
	}// aggregation

	public void initialization() {
		_fileType = null;
		_fileType_ok = false;
		_fileName = null;
		_fileName_ok = false;
		_fileDescription = null;
		_fileDescription_ok = false;
	}// initialization

	public static final int ID_INT_DOCUMENTCOPY = 0;
	public static final int TAG_COUNT = ID_INT_DOCUMENTCOPY + 1;

	String _fileType;
	boolean _fileType_ok;

	String _fileName;
	boolean _fileName_ok;

	String _fileDescription;
	boolean _fileDescription_ok;
}// class DocumentCopy
