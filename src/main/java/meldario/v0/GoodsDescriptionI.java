/*
 * Reads one goods-description element by pulling four attributes, in order, from the shared
 * validator and keeping each value with its status flag. code also keeps its parsed integer in
 * _code_f. aggregation adds no rule, and initialization clears every field.
 */
package meldario.v0;

public class GoodsDescriptionI
extends DataObjectRoot
{
	// variabile
	public static final int TAG_COUNT = 1;
	public static final int ID_INT_GOODSDESCRIPTIONI = 0;
	String _code;
	long _code_f;
	boolean _code_ok;
	String _subCode;
	boolean _subCode_ok;
	String _freeText;
	boolean _freeText_ok;
	String _language;
	boolean _language_ok;

	// constructor
	public GoodsDescriptionI(ValidatorImpl validator, DataObjectRoot parent)
	{
		super(validator, parent, TAG_COUNT);
	}

	// verifica tagul idx
	public void checkTag(int idx)
	{
		startValidation(idx);

		//code: MAX=10, MIN=1, obligatoriu
		_code = _validator.nextAttributeInInterval(1, 10, "code", 0, 1, 1);
		// _integerValue and _attributeOK are validator state that the next call replaces, so both
		// are copied here, before subCode is read.
		_code_f = _validator._integerValue;
		_code_ok = _validator._attributeOK;
	
		//subCode: max 10, LIST subcodes
		_subCode = _validator.nextAttributeInList(_params._listaSubcodes, "subCode", 10, 4, 0);
		_subCode_ok = _validator._attributeOK;
	
		//freeText: max 512
		_freeText = _validator.nextAttribute("freeText", 512, 4, 0);
		_freeText_ok = _validator._attributeOK;
	
		//language: max 2, LIST lang
		_language = _validator.nextAttributeInList(_params._listaLang, "language", 2, 4, 0);
		_language_ok = _validator._attributeOK;
	

		endValidation(idx);
	}

	// variabile calculate
	public void aggregation(int idx)
	{
	}

	// initializare
	public void initialization()
	{
		// Returns each field to the null, zero or false value a new object starts with.
		_code = null;
		_code_f = 0;
		_code_ok = false;
		_subCode = null;
		_subCode_ok = false;
		_freeText = null;
		_freeText_ok = false;
		_language = null;
		_language_ok = false;

	}
}
