/*
 * Validates one applicant element by reading its five attributes in a fixed order through the
 * shared validator, and stores each value with the validator's ok flag for it; aggregation adds no
 * cross-attribute rules.
 */
package meldario.v0;

//%%%
//%%%  %%%%%    Applicant     %%%%%   
//%%%
public class Applicant extends DataObjectRoot
{           
  public static final int TAG_COUNT                      = 1;
  public static final int ID_INT_APPLICANT               = 0;

  String             _firstName;
  boolean            _firstName_ok;
  String             _street;
  boolean            _street_ok;
  String             _postCode;
  boolean            _postCode_ok;
  String             _telephoneNumber;
  boolean            _telephoneNumber_ok;
  String             _emailaddress;
  boolean            _emailaddress_ok;

  /**
   * A TAG_COUNT of 1 gives the base class a single saved attribute-list slot, used with tagIndex
   * 0.
   */
  public Applicant (ValidatorImpl v, DataObjectRoot parent)
  {
    super(v, parent, TAG_COUNT);
  }
  /**
   * Resets every value to null and every ok flag to false, so a reused object carries nothing over
   * from an earlier element.
   */
  public void initialization()
  {           
    _firstName                                = null;
    _firstName_ok                             = false;
    _street                                   = null;
    _street_ok                                = false;
    _postCode                                 = null;
    _postCode_ok                              = false;
    _telephoneNumber                          = null;
    _telephoneNumber_ok                       = false;
    _emailaddress                             = null;
    _emailaddress_ok                          = false;
  }
  public void checkTag(int tagIndex)
  {
    startValidation(tagIndex);
    // Reads run in this order between startValidation and endValidation; _attributeOK is one
    // validator field, so it is copied right after each call, before the next call can overwrite
    // it.
    _firstName = _validator.nextAttribute ("firstName", 250, 4, 1);
           _firstName_ok = _validator._attributeOK;
    _street = _validator.nextAttribute ("street", 250, 4, 1);
           _street_ok = _validator._attributeOK;
    _postCode = _validator.nextAttribute ("postCode", 10, 4, 0);
           _postCode_ok = _validator._attributeOK;
    _telephoneNumber = _validator.nextAttribute ("telephoneNumber", 25, 4, 0);
           _telephoneNumber_ok = _validator._attributeOK;
    // The email attribute goes through the email-specific reader instead of the generic one.
    _emailaddress = _validator.nextAttributeEmail ("emailaddress", 50, 1);
           _emailaddress_ok = _validator._attributeOK;
    endValidation(tagIndex);
  }
  public void aggregation(int tagIndex)
  {
  }
}
