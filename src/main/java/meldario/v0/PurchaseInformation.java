/*
 * Reads and checks one purchase-invoice element. checkTag pulls eleven attributes in a fixed order
 * from the shared validator and stores the raw text, any parsed value and a status flag for each.
 * It then inherits missing currencies and the prorata from the parent D318. aggregation checks
 * four rules: the simplifiedInvoice/referenceNumber rule, matching amount signs, VAT not larger
 * than the taxable amount, and an issuing date inside the parent's period. All of them depend on
 * checkTag having run first.
 */
package meldario.v0;

import java.util.Date;

public class PurchaseInformation
extends DataObjectRoot
{
	// variabile
	public static final int TAG_COUNT = 1;
	public static final int ID_INT_PURCHASEINFORMATION = 0;
	String _simplifiedInvoice;
	long _simplifiedInvoice_f;
	boolean _simplifiedInvoice_ok;
	String _sequenceNumber;
	long _sequenceNumber_f;
	boolean _sequenceNumber_ok;
	String _referenceNumber;
	boolean _referenceNumber_ok;
	String _issuingDate;
	Date _issuingDate_f;
	boolean _issuingDate_ok;
	String _taxableAmount;
	double _taxableAmount_f;
	boolean _taxableAmount_ok;
	String _currency_ta;
	boolean _currency_ta_ok;
	String _vatAmount;
	double _vatAmount_f;
	boolean _vatAmount_ok;
	String _currency_va;
	boolean _currency_va_ok;
	String _deductibleVATAmount;
	double _deductibleVATAmount_f;
	boolean _deductibleVATAmount_ok;
	String _currency_dva;
	boolean _currency_dva_ok;
	String _prorataRate;
	double _prorataRate_f;
	boolean _prorataRate_ok;

	// constructor
	public PurchaseInformation(ValidatorImpl validator, DataObjectRoot parent)
	{
		super(validator, parent, TAG_COUNT);
	}

	// verifica tagul idx
	public void checkTag(int idx)
	{
		startValidation(idx);

		//simplifiedInvoice: MAX=1, MIN=0, obligatoriu
		_simplifiedInvoice = _validator.nextAttributeInInterval(0, 1, "simplifiedInvoice", 0, 1, 1);
		// Bounds 0 and 1 allow only those two integers. The parsed value is copied before the next
		// call replaces _integerValue, because EuSupplier's R60 check and R48 below compare it
		// with 0.
		_simplifiedInvoice_f = _validator._integerValue;
		_simplifiedInvoice_ok = _validator._attributeOK;
	
		//sequenceNumber: numar, obligatoriu
		_sequenceNumber = _validator.nextAttribute("sequenceNumber", 0, 1, 1);
		_sequenceNumber_f = _validator._integerValue;
		_sequenceNumber_ok = _validator._attributeOK;
	
		//referenceNumber: max 50
		_referenceNumber = _validator.nextAttribute("referenceNumber", 50, 4, 0);
		_referenceNumber_ok = _validator._attributeOK;
	
		//issuingDate: data, obligatoriu
		_issuingDate = _validator.nextAttribute("issuingDate", 0, 3, 1);
		// The parsed Date is kept for the period check in aggregation.
		_issuingDate_f = _validator._dateValue;
		_issuingDate_ok = _validator._attributeOK;
	
		//taxableAmount: max 15, dec 2, obligatoriu
		_taxableAmount = _validator.nextAttributeDblPattern(null, null, 15, 2, "taxableAmount", 1);
		_taxableAmount_f = _validator._realValue;
		_taxableAmount_ok = _validator._attributeOK;
	
		//currency_ta: max 3, LIST moneda
		_currency_ta = _validator.nextAttributeInList(_params._listaMonede, "currency_ta", 3, 4, 0);
		_currency_ta_ok = _validator._attributeOK;
	
		//vatAmount: max 15, dec 2, obligatoriu
		_vatAmount = _validator.nextAttributeDblPattern(null, null, 15, 2, "vatAmount", 1);
		_vatAmount_f = _validator._realValue;
		_vatAmount_ok = _validator._attributeOK;
	
		//currency_va: max 3, LIST moneda
		_currency_va = _validator.nextAttributeInList(_params._listaMonede, "currency_va", 3, 4, 0);
		_currency_va_ok = _validator._attributeOK;
	
		//deductibleVATAmount: max 15, dec 2, obligatoriu
		_deductibleVATAmount = _validator.nextAttributeDblPattern(null, null, 15, 2, "deductibleVATAmount", 1);
		_deductibleVATAmount_f = _validator._realValue;
		_deductibleVATAmount_ok = _validator._attributeOK;
	
		//currency_dva: max 3, LIST moneda
		_currency_dva = _validator.nextAttributeInList(_params._listaMonede, "currency_dva", 3, 4, 0);
		_currency_dva_ok = _validator._attributeOK;
	
		//prorataRate: LIM=0, max 3, dec 2
		_prorataRate = _validator.nextAttributeDblPattern(0.0, null, 3, 2, "prorataRate", 0);
		_prorataRate_f = _validator._realValue;
		_prorataRate_ok = _validator._attributeOK;
	

		endValidation(idx);

		// pastreaza valorile defaultate pentru valute si prorata (daca nu sunt date pentru fiecare achizitie)
		D318 parent = (D318)_parent;

		// Applied after the status flags were stored, so those flags reflect only what the element
		// itself supplied. A null currency here means the attribute was absent.
		if (_currency_ta == null)
			_currency_ta = parent._currency;

		if (_currency_va == null)
			_currency_va = parent._currency;

		if (_currency_dva == null)
			_currency_dva = parent._currency;

		if (_prorataRate == null)
			_prorataRate = parent._prorata;
	}

	// variabile calculate
	public void aggregation(int idx)
	{
		D318 parent = (D318)_parent;

		// R48 is added only when both attributes passed their own checks, simplifiedInvoice is 0
		// and referenceNumber is null.
		if (_simplifiedInvoice_ok && _referenceNumber_ok && _simplifiedInvoice_f == 0 && _referenceNumber == null)
			_validator.addError(1, "R48", "", "o factura simplificata trebuie sa aiba atributul referenceNumber completat");

		if (_taxableAmount_ok && _vatAmount_ok && _deductibleVATAmount_ok)
		{
			// vatAmount si TVA_deductibil au semnul din TaxableAmount sau 0

			double signTaxableVat = Math.signum(_taxableAmount_f) * Math.signum(_vatAmount_f);
			// Each signum product is -1 only for opposite nonzero signs. Example: taxable -100
			// with vat 19 gives -1 and raises R50.1, while any amount of 0 passes.
			double signDeductibleVat = Math.signum(_deductibleVATAmount_f) * Math.signum(_vatAmount_f);
			double signDeductibleTaxable = Math.signum(_deductibleVATAmount_f) * Math.signum(_taxableAmount_f);

			if (signTaxableVat < 0 || signDeductibleVat < 0 || signDeductibleTaxable < 0)
				_validator.addError(1, "R50.1", "", _validator.fillParams("atributele taxableAmount (@0@), vatAmount (@1@), deductibleVATAmount (@2@) trebuie sa aiba acelasi semn !", new Object[] { _taxableAmount, _vatAmount, _deductibleVATAmount }));

			// R50 compares magnitudes, so signs are ignored. Taxable -100 with vat -120 raises R50
			// because 120 > 100, while vat -19 passes.
			if (Math.abs(_vatAmount_f) > Math.abs(_taxableAmount_f))
				_validator.addError(1, "R50", "", _validator.fillParams("atributul vatAmount (@0@) <= taxableAmount (@1@)", new Object[] { _vatAmount, _taxableAmount }));
		}

		if (_issuingDate_ok && parent._lunaInceput_ok && parent._lunaSfarsit_ok && parent._an_ok)
		{
			// getMonth counts from 0 and getYear from 1900, hence the +1 and +1900 before
			// comparing with the parent's month and year fields.
			int month = _issuingDate_f.getMonth() + 1;
			int year = _issuingDate_f.getYear() + 1900;

			// The range is inclusive at both ends. With months 4 to 6, a month-6 date passes,
			// while a month-7 date or a date in another year raises R49.
			if (parent._an_f != year || month < parent._lunaInceput_f || month > parent._lunaSfarsit_f)
				_validator.addError(1, "R49", "", _validator.fillParams("data facturii de import (issuingDate) (@0@) este in afara perioadei de rambursare (@1@.@2@ - @3@.@2@)", new Object[] { _issuingDate, parent._lunaInceput, parent._an, parent._lunaSfarsit }));
		}
	}

	// initializare
	public void initialization()
	{
		// Leaves every field as a new object would have it: null, zero or false.
		_simplifiedInvoice = null;
		_simplifiedInvoice_f = 0;
		_simplifiedInvoice_ok = false;
		_sequenceNumber = null;
		_sequenceNumber_f = 0;
		_sequenceNumber_ok = false;
		_referenceNumber = null;
		_referenceNumber_ok = false;
		_issuingDate = null;
		_issuingDate_f = null;
		_issuingDate_ok = false;
		_taxableAmount = null;
		_taxableAmount_f = 0;
		_taxableAmount_ok = false;
		_currency_ta = null;
		_currency_ta_ok = false;
		_vatAmount = null;
		_vatAmount_f = 0;
		_vatAmount_ok = false;
		_currency_va = null;
		_currency_va_ok = false;
		_deductibleVATAmount = null;
		_deductibleVATAmount_f = 0;
		_deductibleVATAmount_ok = false;
		_currency_dva = null;
		_currency_dva_ok = false;
		_prorataRate = null;
		_prorataRate_f = 0;
		_prorataRate_ok = false;

	}
}
