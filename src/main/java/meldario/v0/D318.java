/*
 * Validates the root declaration element in two phases. checkTag reads the period, identity, bank
 * and signatory attributes in a fixed order and keeps each raw string, its parsed number where one
 * exists, and the validator's ok flag; when the validator is only extracting values it stops after
 * the period. aggregation then applies the cross-attribute rules R5, R8, R9, R11 and R15 to those
 * stored fields and reports each breach through addError. aggregation relies on checkTag having
 * run first for the same element.
 */
package meldario.v0;

//%%%
//%%%  %%%%%    D318     %%%%%   
//%%%
public class D318 extends DataObjectRoot
{           
  public static final int TAG_COUNT                      = 1;
  public static final int ID_INT_D318                    = 0;

  
  long                           _idDeDoc;                  //globala de document
  
  //attribute declaration

  String             _an;
  long               _an_f;
  boolean            _an_ok;
  String             _lunaInceput;
  long               _lunaInceput_f;
  boolean            _lunaInceput_ok;
  String             _lunaSfarsit;
  long               _lunaSfarsit_f;
  boolean            _lunaSfarsit_ok;
  String             _annual;
  long               _annual_f;
  boolean            _annual_ok;
  String             _cui;
  boolean            _cui_ok;
  String             _d_rec;
  long               _d_rec_f;
  boolean            _d_rec_ok;
  String             _sumaControl;
  long               _sumaControl_f;
  boolean            _sumaControl_ok;
  String             _referenceNumber;
  boolean            _referenceNumber_ok;
  String             _refundingCountryCode;
  boolean            _refundingCountryCode_ok;
  String             _language;
  boolean            _language_ok;
  String             _ownerName;
  boolean            _ownerName_ok;
  String             _ownerType;
  boolean            _ownerType_ok;
  String             _iban;
  boolean            _iban_ok;
  String             _bic;
  boolean            _bic_ok;
  String             _currency;
  boolean            _currency_ok;
  String             _amount;
  /**
   * _amount and _prorata are parsed to double via _realValue; the other _f fields are long, taken
   * from _integerValue.
   */
  double             _amount_f;
  boolean            _amount_ok;
  String             _anulPro;
  long               _anulPro_f;
  boolean            _anulPro_ok;
  String             _prorata;
  double             _prorata_f;
  boolean            _prorata_ok;
  String             _declarant;
  boolean            _declarant_ok;
  String             _functie;
  boolean            _functie_ok;
  

  public D318 (ValidatorImpl v, DataObjectRoot parent)
  {
    super(v, parent, TAG_COUNT);
  }
  /**
   * Resets strings to null, numeric copies to zero and ok flags to false. aggregation treats these
   * zeros as real values, so an unread numeric field acts as 0; for example, a _d_rec_f of 0 takes
   * the R9.1 branch when a referenceNumber is present.
   */
  public void initialization()
  {           
    _an                                       = null;
    _an_f                                     = 0;
    _an_ok                                    = false;
    _lunaInceput                              = null;
    _lunaInceput_f                            = 0;
    _lunaInceput_ok                           = false;
    _lunaSfarsit                              = null;
    _lunaSfarsit_f                            = 0;
    _lunaSfarsit_ok                           = false;
    _annual                                   = null;
    _annual_f                                 = 0;
    _annual_ok                                = false;
    _cui                                      = null;
    _cui_ok                                   = false;
    _d_rec                                    = null;
    _d_rec_f                                  = 0;
    _d_rec_ok                                 = false;
    _sumaControl                              = null;
    _sumaControl_f                            = 0;
    _sumaControl_ok                           = false;
    _referenceNumber                          = null;
    _referenceNumber_ok                       = false;
    _refundingCountryCode                     = null;
    _refundingCountryCode_ok                  = false;
    _language                                 = null;
    _language_ok                              = false;
    _ownerName                                = null;
    _ownerName_ok                             = false;
    _ownerType                                = null;
    _ownerType_ok                             = false;
    _iban                                     = null;
    _iban_ok                                  = false;
    _bic                                      = null;
    _bic_ok                                   = false;
    _currency                                 = null;
    _currency_ok                              = false;
    _amount                                   = null;
    _amount_f                                 = 0.0;
    _amount_ok                                = false;
    _anulPro                                  = null;
    _anulPro_f                                = 0;
    _anulPro_ok                               = false;
    _prorata                                  = null;
    _prorata_f                                = 0.0;
    _prorata_ok                               = false;
    _declarant                                = null;
    _declarant_ok                             = false;
    _functie                                  = null;
    _functie_ok                               = false;
  }
  
  //
  //****************************************************************************
  //*  D318 tag check   *********************************************************
  //****************************************************************************
  //
  public void checkTag (int tagIndex)
  {
    startValidation(tagIndex);
    // Reads run in this sequence. Each interval read leaves the parsed number in _integerValue and
    // the verdict in _attributeOK, and the next call overwrites both, so they are copied at once.
    // an and anulPro are bounded by 2016 and 2100, and the month fields by 1 and 12.
    _an = _validator.nextAttributeInInterval (2016, 2100, "an", 0, 1, 1);
           _an_f = _validator._integerValue;
           _an_ok = _validator._attributeOK;
    _lunaInceput = _validator.nextAttributeInInterval(1, 12, "lunaInceput", 0, 1, 1);
           _lunaInceput_f = _validator._integerValue;
           _lunaInceput_ok = _validator._attributeOK;
    _lunaSfarsit = _validator.nextAttributeInInterval(1, 12, "lunaSfarsit", 0, 1, 1);
           _lunaSfarsit_f = _validator._integerValue;
           _lunaSfarsit_ok = _validator._attributeOK;
    
    // when only extracting values, the period attributes above are enough
    if (_validator._extractValuesFlag == 1)
        return;
    
    // Only reached when _extractValuesFlag is not 1; otherwise the fields from annual through
    // functie keep whatever values they held before this call.
    _annual = _validator.nextAttributeInInterval(0, 1, "annual", 0, 1, 1);
           _annual_f = _validator._integerValue;
           _annual_ok = _validator._attributeOK;
    // cui goes through its own dedicated reader and has no numeric copy.
    _cui = _validator.nextAttributeAsCui ("cui", 1);
           _cui_ok = _validator._attributeOK;
    _d_rec = _validator.nextAttributeInInterval(0, 1, "d_rec", 0, 1, 1);
           _d_rec_f = _validator._integerValue;
           _d_rec_ok = _validator._attributeOK;
    // sumaControl is read with the generic reader, and its numeric copy for the R8 check is taken
    // from _integerValue.
    _sumaControl = _validator.nextAttribute ("sumaControl", 0, 1, 1);
           _sumaControl_f = _validator._integerValue;
           _sumaControl_ok = _validator._attributeOK;
    _referenceNumber = _validator.nextAttribute ("referenceNumber", 18, 4, 0);
           _referenceNumber_ok = _validator._attributeOK;
    // The country, language, owner type and currency readers check each value against the matching
    // list in _params.
    _refundingCountryCode = _validator.nextAttributeInList(_params._listaTariUE, "refundingCountryCode", 2, 4, 1); 
           _refundingCountryCode_ok = _validator._attributeOK;
    _language = _validator.nextAttributeInList(_params._listaLang, "language", 2, 4, 1);
           _language_ok = _validator._attributeOK;
    _ownerName = _validator.nextAttribute ("ownerName", 70, 4, 1);
           _ownerName_ok = _validator._attributeOK;
    _ownerType = _validator.nextAttributeInList(_params._listaOwnerType, "ownerType", 1, 4, 1);
           _ownerType_ok = _validator._attributeOK;
    _iban = _validator.nextAttribute ("iban", 34, 4, 1);
           _iban_ok = _validator._attributeOK;
    _bic = _validator.nextAttribute ("bic", 11, 4, 1);
           _bic_ok = _validator._attributeOK;
    _currency = _validator.nextAttributeInList(_params._listaMonede, "currency", 3, 4, 1);
           _currency_ok = _validator._attributeOK;
    // amount and prorata are decimal attributes, so their parsed value comes from _realValue
    // rather than _integerValue.
    _amount = _validator.nextAttributeDblPattern(0.0, null, 15, 2, "amount", 0);
           _amount_f = _validator._realValue;
           _amount_ok = _validator._attributeOK;
    // anulPro uses the same year bounds as an, but passes 0 as its last argument where an passes
    // 1.
    _anulPro = _validator.nextAttributeInInterval(2016, 2100, "anulPro", 0, 1, 0);
           _anulPro_f = _validator._integerValue;
           _anulPro_ok = _validator._attributeOK;
    _prorata = _validator.nextAttributeDblPattern(0.0, null, 3, 2, "prorata", 0);
           _prorata_f = _validator._realValue;
           _prorata_ok = _validator._attributeOK;
    _declarant = _validator.nextAttribute ("declarant", 250, 4, 1);
           _declarant_ok = _validator._attributeOK;
    _functie = _validator.nextAttribute ("functie", 100, 4, 1);
           _functie_ok = _validator._attributeOK;
    endValidation(tagIndex);
  }
  /**
   * Runs after checkTag and applies cross-field rules to the stored values; each breach calls
   * addError with 1 and its rule code. R11 rejects refundingCountryCode GB for any year after 2021
   * and for a 2021 period that starts at month 3 or later or ends after month 2: an 2021 with
   * months 1 to 2 passes, while months 1 to 3 fail.
   */
  public void aggregation(int tagIndex)
  {
    // R5
    if ( _annual_ok )
    {
        // With annual 1 the period must be exactly months 1 to 12, so lunaInceput 1 with
        // lunaSfarsit 11 raises R5.1.
        if ( _annual_f == 1 )
        {
            if ( ! (_lunaInceput_f==1 && _lunaSfarsit_f == 12) )
                _validator.addError(1, "R5.1", "", _validator.fillParams("daca atributul annual = 1 atunci trebuie sa avem lunaInceput (@0@) = 1 si lunaSfarsit (@1@) = 12", new Object[]{_lunaInceput, _lunaSfarsit}));
        }
        
        // With annual 0 the full-year span is forbidden: lunaInceput 1 with lunaSfarsit 12 raises
        // R5.2, while months 2 to 12 pass.
        if ( _annual_f == 0 )
        {
            if ( _lunaInceput_f == 1 && _lunaSfarsit_f == 12 )
                _validator.addError(1, "R5.2", "", "daca atributul annual = 0 atunci trebuie sa avem lunaInceput <> 1 sau lunaSfarsit <> 12");
        }
    }
    
    // R8
    if ( _sumaControl_ok && _sumaControl_f != 0 )
        _validator.addError(1, "R8", "", _validator.fillParams("eroare: atributul sumaControl (@0@) trebuie sa fie 0", new Object[]{_sumaControl}));
    
    // R9
    if ( _referenceNumber_ok )
    {
        // R9 ties referenceNumber to d_rec. When it is present with _d_rec_f 0, R9.1 is raised;
        // with d_rec 1 it must start with RO, or R9.2 is raised. For example, RO123 with d_rec 1
        // passes, and XX123 with d_rec 1 gives R9.2.
        if ( _referenceNumber != null )
        {
            if ( _d_rec_f == 0 )
                _validator.addError(1, "R9.1", "", _validator.fillParams("o declaratie initiala nu poate contine atributul referenceNumber (@0@)", new Object[]{_referenceNumber}));
            else if ( ! _referenceNumber.startsWith("RO"))
                _validator.addError(1, "R9.2", "", _validator.fillParams("atributul referenceNumber (@0@) trebuie sa inceapa cu 'RO'", new Object[]{_referenceNumber}));
        }
        else
        {
            // A missing referenceNumber is accepted whenever _d_rec_f is not 1.
            if ( _d_rec_f == 1 )
                _validator.addError(1, "R9.3", "", "o declaratie rectificativa trebuie sa contina atributul referenceNumber");
        }
    }
    
    // R11
    if ( "GB".equals(_refundingCountryCode) )
        if ( _an_f > 2021 || ( _an_f == 2021 && ( _lunaInceput_f >= 3 || (_lunaInceput_f<3 && _lunaSfarsit_f > 2))))
            _validator.addError(1, "R11", "", _validator.fillParams("eroare GB-Regatul Unit a fost scos din 01.03.2021.", new Object[]{_iban}));
    
    // R15
    if ( _iban_ok )
    {
        // Any non-zero result from checkIban raises R15; the check only runs when the iban
        // attribute passed its own reader.
        int checkFlag = _validator.checkIban(_iban);
        if ( checkFlag != 0 )
            _validator.addError(1, "R15", "", _validator.fillParams("eroare cod iban (@0@)", new Object[]{_iban}));
    }
  }
}
