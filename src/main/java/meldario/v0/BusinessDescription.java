/*
 * Validates one business-description element: the activity and language are checked against
 * _params._listaNace and _listaLang, and the free text is read as a plain attribute; no
 * aggregation rules apply.
 */
package meldario.v0;

//%%%
//%%%  %%%%%    BusinessDescription     %%%%%   
//%%%
public class BusinessDescription extends DataObjectRoot
{           
  public static final int TAG_COUNT                      = 1;
  public static final int ID_INT_BUSINESSDESCRIPTION     = 0;

  String             _businessActivity;
  boolean            _businessActivity_ok;
  String             _textualDescription;
  boolean            _textualDescription_ok;
  String             _language;
  boolean            _language_ok;

  public BusinessDescription (ValidatorImpl v, DataObjectRoot parent)
  {
    super(v, parent, TAG_COUNT);
  }
  public void initialization()
  {           
    _businessActivity                         = null;
    _businessActivity_ok                      = false;
    _textualDescription                       = null;
    _textualDescription_ok                    = false;
    _language                                 = null;
    _language_ok                              = false;
  }
  public void checkTag(int tagIndex)
  {
    startValidation(tagIndex);
    // The lists come from the Parameters object fetched in the base constructor, so they must be
    // populated before checkTag runs.
    _businessActivity = _validator.nextAttributeInList(_params._listaNace, "businessActivity", 4, 4, 0);
           _businessActivity_ok = _validator._attributeOK;
    _textualDescription = _validator.nextAttribute ("textualDescription", 100, 4, 0);
           _textualDescription_ok = _validator._attributeOK;
    _language = _validator.nextAttributeInList(_params._listaLang, "language", 2, 4, 0);
           _language_ok = _validator._attributeOK;
    endValidation(tagIndex);
  }
  /**
   * Empty, because this element has no rules spanning several attributes.
   */
  public void aggregation(int tagIndex)
  {
  }
}
