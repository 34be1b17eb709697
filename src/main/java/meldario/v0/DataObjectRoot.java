/*
 * Base for element validators: it holds the validator, its Parameters and one saved attribute-list
 * slot per tag, and each subclass's checkTag is bracketed by startValidation and endValidation.
 */
package meldario.v0;

import meldario.Parameters;

public abstract class DataObjectRoot
{
  ValidatorImpl      _validator;
  Parameters         _params;
  DataObjectRoot     _parent;
  Object             _attribFullList[];
  
  
  // *****************************************************************************

  public DataObjectRoot (ValidatorImpl v, DataObjectRoot parent, int tagCount)
  {
    _validator = v;
    _parent = parent;
    // setParams dereferences _validator, so v must be non-null; a tagCount of 0 is raised to 1 so
    // that slot 0 always exists.
    setParams();
    if ( tagCount==0 )
        tagCount = 1;
    _attribFullList = new Object[tagCount];
    for ( int i=0; i<tagCount; i++ )
        _attribFullList[i] = null;
  }

  // *****************************************************************************

  public DataObjectRoot (ValidatorImpl v, DataObjectRoot parent)
  {
    this(v, parent, 1);
  }

  // ******************************************************************************
  
  protected void startValidation (int tagIndex)
  {
    // Hands the slot saved by an earlier endValidation, which is null the first time, to the
    // validator before the attributes are read.
    _validator.initializeAtribList(_attribFullList[tagIndex]);
  }

  // ******************************************************************************
  
  protected void endValidation (int tagIndex)
  {
    Object obj = _validator.finalizeAttribCheck();
    // A null result leaves the earlier saved slot in place.
    if ( obj != null )
        _attribFullList[tagIndex] = obj;
  }

  // ******************************************************************************
  
  public void setParent (DataObjectRoot parent)
  {
    _parent = parent;
  }

  // ******************************************************************************
  
  public void setParams()
  {
    // getParams must return a Parameters instance or the cast throws; the pair index from
    // _validator._info is written into that object.
    _params = (Parameters) _validator.getParams();
    _params._indexOfPair = _validator._info._indexOfPair;
  }
}
