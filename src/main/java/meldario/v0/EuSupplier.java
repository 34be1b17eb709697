/*
 * Reads and checks one supplier element. checkTag pulls seven attributes, in a fixed order, from
 * the shared validator between startValidation and endValidation. It copies each returned value
 * and the validator's _attributeOK flag into a pair of fields. aggregation then applies one
 * cross-element rule against the parent PurchaseInformation, so both the parent's checkTag and
 * this object's checkTag must run before it. initialization puts every field back to null or
 * false.
 */
package meldario.v0;

public class EuSupplier
extends DataObjectRoot
{
	// variabile
	public static final int TAG_COUNT = 1;
	public static final int ID_INT_EUSUPPLIER = 0;
	String _firstName;
	boolean _firstName_ok;
	String _street;
	boolean _street_ok;
	String _vatIdentificationNumber;
	boolean _vatIdentificationNumber_ok;
	String _countryCode;
	boolean _countryCode_ok;
	String _telephoneNumber;
	boolean _telephoneNumber_ok;
	String _issuedBy_Vin;
	boolean _issuedBy_Vin_ok;
	String _taxReferenceNumber;
	boolean _taxReferenceNumber_ok;

	// constructor
	public EuSupplier(ValidatorImpl validator, DataObjectRoot parent)
	{
		// A TAG_COUNT of 1 gives the base class a single tag slot for this element.
		super(validator, parent, TAG_COUNT);
	}

	// verifica tagul idx
	public void checkTag(int idx)
	{
		startValidation(idx);

		//firstName: max 250, obligatoriu
		_firstName = _validator.nextAttribute("firstName", 250, 4, 1);
		// The validator keeps only the latest attribute's status in _attributeOK, and the next
		// call overwrites it, so it is copied right away. Every attribute below follows the same
		// pattern.
		_firstName_ok = _validator._attributeOK;
	
		//street: max 250, obligatoriu
		_street = _validator.nextAttribute("street", 250, 4, 1);
		_street_ok = _validator._attributeOK;
	
		//vatIdentificationNumber: max 13
		_vatIdentificationNumber = _validator.nextAttribute("vatIdentificationNumber", 13, 4, 0);
		_vatIdentificationNumber_ok = _validator._attributeOK;
	
		//countryCode: max 2, LIST tariUE, obligatoriu
		_countryCode = _validator.nextAttributeInList(_params._listaTariUE, "countryCode", 2, 4, 1);
		_countryCode_ok = _validator._attributeOK;
	
		//telephoneNumber: max 25
		_telephoneNumber = _validator.nextAttribute("telephoneNumber", 25, 4, 0);
		_telephoneNumber_ok = _validator._attributeOK;
	
		//issuedBy_Vin: max 2, LIST tariUE
		_issuedBy_Vin = _validator.nextAttributeInList(_params._listaTariUE, "issuedBy_Vin", 2, 4, 0);
		_issuedBy_Vin_ok = _validator._attributeOK;
	
		//taxReferenceNumber: max 50
		_taxReferenceNumber = _validator.nextAttribute("taxReferenceNumber", 50, 4, 0);
		_taxReferenceNumber_ok = _validator._attributeOK;
	

		endValidation(idx);
	}

	// variabile calculate
	public void aggregation(int idx)
	{
		PurchaseInformation parent = (PurchaseInformation)_parent;
		// Checked only when both flags set by checkTag are true, so a failed attribute never also
		// raises R60. The error is added when the parent's simplifiedInvoice value is 0 and
		// vatIdentificationNumber is null. The cast requires the parent to be a
		// PurchaseInformation.
		if (parent._simplifiedInvoice_ok && _vatIdentificationNumber_ok && parent._simplifiedInvoice_f == 0 && _vatIdentificationNumber == null)
			_validator.addError(1, "R60", "", "o factura simplificata trebuie sa aiba atributul vatIdentificationNumber completat");
	}

	// initializare
	public void initialization()
	{
		// Sets each field to the same null or false value a freshly built object holds.
		_firstName = null;
		_firstName_ok = false;
		_street = null;
		_street_ok = false;
		_vatIdentificationNumber = null;
		_vatIdentificationNumber_ok = false;
		_countryCode = null;
		_countryCode_ok = false;
		_telephoneNumber = null;
		_telephoneNumber_ok = false;
		_issuedBy_Vin = null;
		_issuedBy_Vin_ok = false;
		_taxReferenceNumber = null;
		_taxReferenceNumber_ok = false;

	}
}
