/*
 * Loads the declaration's lists of permitted values from the properties resource named
 * DECLARATION_name plus ".properties", read through this class's getResourceAsStream. Each
 * comma-separated entry is stored as an array in the inherited list fields.
 */
package meldario;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Listele de valori permise ale declaratiei, citite din d318.properties.
 */
public class ParametersImpl extends Parameters
{
    public ParametersImpl() throws IOException
    {
        Properties p = new Properties();
        try (InputStream in = getClass().getResourceAsStream(DECLARATION_name + ".properties"))
        {
            p.load(in);
        }
        // Each key must be present in the resource. split keeps any spaces around the commas, so
        // the lists must be written without them to match attribute values exactly.
        _listaTariUE = p.getProperty("tariUE").split(",");
        _listaLang = p.getProperty("lang").split(",");
        _listaOwnerType = p.getProperty("ownerType").split(",");
        _listaMonede = p.getProperty("monede").split(",");
        _listaCountryEx = p.getProperty("countryEx").split(",");
        _listaTypes = p.getProperty("types").split(",");
        _listaNace = p.getProperty("nace").split(",");
        _listaSubcodes = p.getProperty("subcodes").split(",");
        _listaFileType = p.getProperty("fileType").split(",");
    }
}
