/*
 * Stand-in for the validation framework's Info (outside code that can't be had): the summary of
 * one declaration that the validator hands back to the host.
 */
package dec;

import java.util.LinkedHashMap;
import java.util.Map;

public class Info {
	public long _decId;
	public int _indexOfPair;
	public String _tipPerioada;
	public String _an;
	public String _luna;
	public String _perioada;
	public String _cif;
	public String _rec;
	public String _sumaControl;
	public String _numeDeclar;
	public String _functieDeclar;
	public final Map<String, String> _valori = new LinkedHashMap<>();

	public void setValue(String name, String value) {
		_valori.put(name, value);
	}
}
