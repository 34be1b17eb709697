/*
 * Validator subclass whose constructor hands the declaration name and a one-entry version table to
 * the inherited initialize method.
 */
package meldario;

import dec.ValidatorRoot;

public class Validator extends ValidatorRoot 
{
    public static final String DECLARATION_name = "d318";
    
 
    private static String[] _dateVersionTable = {
    	"2011-01 J1.3.0 0 0 2021-06-07"
        };
    
  

    public Validator()
    {
        initialize(DECLARATION_name, _dateVersionTable);
    }
}
