/*
 * Reads one supplier element: four attributes are pulled in order from the shared validator, each
 * stored with its status flag. aggregation adds no rule, and initialization clears every field.
 */
package meldario.v0;

public class Supplier
extends DataObjectRoot
{
	// variabile
	public static final int TAG_COUNT = 1;
	public static final int ID_INT_SUPPLIER = 0;
	String _firstName;
	boolean _firstName_ok;
	String _street;
	boolean _street_ok;
	String _countryCode;
	boolean _countryCode_ok;
	String _telephoneNumber;
	boolean _telephoneNumber_ok;

	// constructor
	public Supplier(ValidatorImpl validator, DataObjectRoot parent)
	{
		super(validator, parent, TAG_COUNT);
	}

	// verifica tagul idx
	public void checkTag(int idx)
	{
		startValidation(idx);

		//firstName: max 250, obligatoriu
		_firstName = _validator.nextAttribute("firstName", 250, 4, 1);
		// Copied immediately because the next validator call replaces _attributeOK.
		_firstName_ok = _validator._attributeOK;
	
		//street: max 250, obligatoriu
		_street = _validator.nextAttribute("street", 250, 4, 1);
		_street_ok = _validator._attributeOK;
	
		//countryCode: max 2, LIST countryEx, obligatoriu
		_countryCode = _validator.nextAttributeInList(_params._listaCountryEx, "countryCode", 2, 4, 1);
		_countryCode_ok = _validator._attributeOK;
	
		//telephoneNumber: max 25
		_telephoneNumber = _validator.nextAttribute("telephoneNumber", 25, 4, 0);
		_telephoneNumber_ok = _validator._attributeOK;
	

		endValidation(idx);
	}

	// variabile calculate
	public void aggregation(int idx)
	{
	}

	// initializare
	public void initialization()
	{
		// Resets every field to the default a newly built object holds.
		_firstName = null;
		_firstName_ok = false;
		_street = null;
		_street_ok = false;
		_countryCode = null;
		_countryCode_ok = false;
		_telephoneNumber = null;
		_telephoneNumber_ok = false;

	}
}
