/*
 * Abstract holder of a pair index and string-array lists; the data objects read these lists to
 * check attribute values against allowed entries.
 */
package meldario;

public abstract class Parameters 
{
    public static final String DECLARATION_name = "d318";
    public int _indexOfPair;
    
    public String[] _listaTariUE;
    public String[] _listaLang;
    public String[] _listaOwnerType;
    public String[] _listaMonede;
    public String[] _listaCountryEx;
    public String[] _listaTypes;
    public String[] _listaNace;
    public String[] _listaSubcodes;
    public String[] _listaFileType;
}
