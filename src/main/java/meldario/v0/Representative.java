/*
 * Reads one representative element by pulling nine attributes, in order, from the shared
 * validator. The country and issuer are checked against the countryEx list, identificationType
 * against the types list, and emailAddress through the dedicated email call. Each value is stored
 * with the status flag copied right after its call. aggregation adds no rule, and initialization
 * clears every field.
 */
package meldario.v0;

public class Representative
extends DataObjectRoot
{
	// variabile
	public static final int TAG_COUNT = 1;
	public static final int ID_INT_REPRESENTATIVE = 0;
	String _firstName;
	boolean _firstName_ok;
	String _street;
	boolean _street_ok;
	String _postCode;
	boolean _postCode_ok;
	String _telephoneNumber;
	boolean _telephoneNumber_ok;
	String _emailAddress;
	boolean _emailAddress_ok;
	String _countryCode;
	boolean _countryCode_ok;
	String _issuedBy;
	boolean _issuedBy_ok;
	String _representativeID;
	boolean _representativeID_ok;
	String _identificationType;
	boolean _identificationType_ok;

	// constructor
	public Representative(ValidatorImpl validator, DataObjectRoot parent)
	{
		super(validator, parent, TAG_COUNT);
	}

	// verifica tagul idx
	public void checkTag(int idx)
	{
		startValidation(idx);

		//firstName: max 250, obligatoriu
		_firstName = _validator.nextAttribute("firstName", 250, 4, 1);
		// _attributeOK describes only the latest call, so it is saved before the next attribute is
		// read.
		_firstName_ok = _validator._attributeOK;
	
		//street: max 250, obligatoriu
		_street = _validator.nextAttribute("street", 250, 4, 1);
		_street_ok = _validator._attributeOK;
	
		//postCode: max 10
		_postCode = _validator.nextAttribute("postCode", 10, 4, 0);
		_postCode_ok = _validator._attributeOK;
	
		//telephoneNumber: max 25
		_telephoneNumber = _validator.nextAttribute("telephoneNumber", 25, 4, 0);
		_telephoneNumber_ok = _validator._attributeOK;
	
		//emailAddress: max 50, email
		_emailAddress = _validator.nextAttributeEmail("emailAddress", 50, 1);
		_emailAddress_ok = _validator._attributeOK;
	
		//countryCode: max 2, LIST countryEx, obligatoriu
		_countryCode = _validator.nextAttributeInList(_params._listaCountryEx, "countryCode", 2, 4, 1);
		_countryCode_ok = _validator._attributeOK;
	
		//issuedBy: max 2, LIST countryEx
		_issuedBy = _validator.nextAttributeInList(_params._listaCountryEx, "issuedBy", 2, 4, 0);
		_issuedBy_ok = _validator._attributeOK;
	
		//representativeID: max 40
		_representativeID = _validator.nextAttribute("representativeID", 40, 4, 0);
		_representativeID_ok = _validator._attributeOK;
	
		//identificationType: max 5, LIST types
		_identificationType = _validator.nextAttributeInList(_params._listaTypes, "identificationType", 5, 4, 0);
		_identificationType_ok = _validator._attributeOK;
	

		endValidation(idx);
	}

	// variabile calculate
	public void aggregation(int idx)
	{
	}

	// initializare
	public void initialization()
	{
		// Returns each field to the null or false value of a fresh object.
		_firstName = null;
		_firstName_ok = false;
		_street = null;
		_street_ok = false;
		_postCode = null;
		_postCode_ok = false;
		_telephoneNumber = null;
		_telephoneNumber_ok = false;
		_emailAddress = null;
		_emailAddress_ok = false;
		_countryCode = null;
		_countryCode_ok = false;
		_issuedBy = null;
		_issuedBy_ok = false;
		_representativeID = null;
		_representativeID_ok = false;
		_identificationType = null;
		_identificationType_ok = false;

	}
}
