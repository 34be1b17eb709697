/*
 * Stand-in for the validation framework's DECValidatorRoot (outside code that can't be had): it
 * parses one declaration with SAX, checks each start and end tag against the precedence table and
 * the tags' occurrence counts, reads and checks the attributes that the data objects ask for, and
 * gathers the messages.
 */
package dec;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.iban4j.IbanUtil;
import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class DECValidatorRoot extends DefaultHandler {

	/** Un mesaj al validarii; eroare e false pentru liniile care nu se numara ca erori. */
	public record Mesaj(int tip, String cod, String locatie, String text, boolean eroare) {
	}

	private static final int SFARSIT = 1 << 16; // evenimentul de sfarsit al unui tag
	private static final int INCEPUT_DOCUMENT = -1;

	public Info _info;
	protected boolean _writeDB;
	protected long _option;
	public int _extractValuesFlag;
	public boolean _attributeOK;
	public long _integerValue;
	public double _realValue;
	public Date _dateValue;

	Object _params;
	final List<Mesaj> _mesaje = new ArrayList<>();

	private final Map<String, DECTag> _taguri = new HashMap<>();
	private DECTag[] _dupaId;
	private final Set<Long> _precedenta = new HashSet<>();
	private int[] _parinte;
	private String _namespace;

	private final Deque<DECTag> _deschise = new ArrayDeque<>();
	private final Deque<int[]> _numarari = new ArrayDeque<>();
	private int _ultim;
	private String _tagCurent = "";
	private Locator _locator;
	private Attributes _atribute;
	private final Set<String> _citite = new HashSet<>();

	/** Oprirea parcurgerii: eroare de structura sau valorile cerute au fost extrase. */
	private static final class Oprire extends SAXException {
	}

	// ******************************************************************************
	// tabela de precedenta: perechea (eveniment nou, eveniment anterior)

	private static long pereche(int nou, int anterior) {
		return ((long) nou << 32) | (anterior & 0xFFFFFFFFL);
	}

	protected static long start(int a) {
		return pereche(a, INCEPUT_DOCUMENT);
	}

	protected static long startStart(int a, int b) {
		return pereche(a, b);
	}

	protected static long startEnd(int a, int b) {
		return pereche(a, SFARSIT | b);
	}

	protected static long endStart(int a, int b) {
		return pereche(SFARSIT | a, b);
	}

	protected static long endEnd(int a, int b) {
		return pereche(SFARSIT | a, SFARSIT | b);
	}

	protected void init(DECTag[] tags, long[] precedence, String namespace) {
		_namespace = namespace;
		_dupaId = new DECTag[tags.length];
		for (DECTag t : tags) {
			_taguri.put(t._name, t);
			_dupaId[t._id] = t;
		}
		for (long p : precedence)
			_precedenta.add(p);
		// parintele fiecarui tag: a incepe dupa inceputul lui b (b e parintele)
		// sau dupa sfarsitul lui b (acelasi parinte ca b)
		_parinte = new int[tags.length];
		Arrays.fill(_parinte, -2);
		for (boolean schimbat = true; schimbat;) {
			schimbat = false;
			for (long p : precedence) {
				int a = (int) (p >>> 32), b = (int) p;
				if (a >= SFARSIT || _parinte[a] != -2)
					continue;
				int parinte = b < SFARSIT ? b : _parinte[b - SFARSIT];
				if (parinte != -2) {
					_parinte[a] = parinte;
					schimbat = true;
				}
			}
		}
	}

	// ******************************************************************************
	// parcurgerea documentului

	void parcurge(String fisier) {
		_deschise.clear();
		_numarari.clear();
		_ultim = INCEPUT_DOCUMENT;
		try {
			SAXParserFactory f = SAXParserFactory.newInstance();
			f.setNamespaceAware(true);
			f.newSAXParser().parse(new File(fisier), this);
		} catch (Oprire o) {
			// eroarea, daca e cazul, a fost deja adaugata
		} catch (SAXException | IOException | ParserConfigurationException e) {
			addError(1, "STRUCTURA", "", e.toString());
		}
		_locator = null;
	}

	@Override
	public void setDocumentLocator(Locator locator) {
		_locator = locator;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		_tagCurent = qName;
		DECTag tag = _namespace.equals(uri) ? _taguri.get(localName) : null;
		if (tag == null)
			structura("tag necunoscut: " + qName);
		eveniment(tag._id);
		if (!_numarari.isEmpty() && ++_numarari.peek()[tag._id] > tag._maxOccurs && tag._maxOccurs >= 0)
			structura("tag-ul " + qName + " apare de mai mult de " + tag._maxOccurs + " ori");
		_deschise.push(tag);
		_numarari.push(new int[_dupaId.length]);
		_atribute = atts;
		validareStartTag(tag._id);
		if (_extractValuesFlag == 2)
			throw new Oprire();
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		_tagCurent = qName;
		DECTag tag = _deschise.pop();
		int[] numar = _numarari.pop();
		eveniment(SFARSIT | tag._id);
		for (DECTag t : _dupaId)
			if (_parinte[t._id] == tag._id && numar[t._id] < t._minOccurs)
				structura("tag-ul " + qName + " trebuie sa contina cel putin " + t._minOccurs + " tag-uri " + t._name);
		validareEndTag(tag._id);
	}

	private void eveniment(int nou) throws SAXException {
		if (!_precedenta.contains(pereche(nou, _ultim)))
			structura("tag-ul " + _tagCurent + (nou >= SFARSIT ? " nu se poate inchide" : " nu poate aparea") + " in acest loc");
		_ultim = nou;
	}

	private void structura(String mesaj) throws SAXException {
		addError(1, "STRUCTURA", "", mesaj);
		throw new Oprire();
	}

	// ******************************************************************************
	// atributele tag-ului curent

	public void initializeAtribList(Object atributeCunoscute) {
		_citite.clear();
	}

	public Object finalizeAttribCheck() {
		for (int i = 0; i < _atribute.getLength(); i++) {
			String nume = _atribute.getQName(i);
			if (!nume.startsWith("xmlns") && !_citite.contains(nume))
				addError(1, "A_NECUNOSCUT", "", fillParams("atributul @0@ nu este permis", new Object[] { nume }));
		}
		return null;
	}

	private String valoare(String nume, int obligatoriu) {
		_citite.add(nume);
		_attributeOK = true;
		_integerValue = 0;
		_realValue = 0.0;
		_dateValue = null;
		String v = _atribute.getValue(nume);
		if (v != null && !v.isEmpty())
			return v;
		if (obligatoriu == 1) {
			_attributeOK = false;
			addError(1, "A_LIPSA", "", fillParams("atributul obligatoriu @0@ lipseste", new Object[] { nume }));
		}
		return null;
	}

	private String invalid(String nume, String v, String motiv) {
		_attributeOK = false;
		_integerValue = 0;
		_realValue = 0.0;
		_dateValue = null;
		addError(1, "A_INVALID", "", fillParams("atributul @0@ (@1@) " + motiv, new Object[] { nume, v }));
		return v;
	}

	public String nextAttribute(String nume, int lungimeMax, int tip, int obligatoriu) {
		String v = valoare(nume, obligatoriu);
		if (v == null)
			return null;
		if (lungimeMax > 0 && v.length() > lungimeMax)
			return invalid(nume, v, "depaseste " + lungimeMax + " caractere");
		if (tip == 1) {
			if (!v.matches("-?\\d{1,18}"))
				return invalid(nume, v, "nu este un numar intreg");
			_integerValue = Long.parseLong(v);
		} else if (tip == 3) {
			SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
			format.setLenient(false);
			try {
				if (!v.matches("\\d{2}\\.\\d{2}\\.\\d{4}"))
					throw new ParseException(v, 0);
				_dateValue = format.parse(v);
			} catch (ParseException e) {
				return invalid(nume, v, "nu este o data valida (zz.ll.aaaa)");
			}
		}
		return v;
	}

	public String nextAttributeInList(String[] lista, String nume, int lungimeMax, int tip, int obligatoriu) {
		String v = nextAttribute(nume, lungimeMax, tip, obligatoriu);
		if (v != null && _attributeOK && !Arrays.asList(lista).contains(v))
			return invalid(nume, v, "nu este in lista valorilor permise");
		return v;
	}

	public String nextAttributeInInterval(long min, long max, String nume, int lungimeMax, int tip, int obligatoriu) {
		String v = nextAttribute(nume, lungimeMax, tip, obligatoriu);
		if (v != null && _attributeOK && (_integerValue < min || _integerValue > max))
			return invalid(nume, v, "nu este intre " + min + " si " + max);
		return v;
	}

	public String nextAttributeAsCui(String nume, int obligatoriu) {
		String v = valoare(nume, obligatoriu);
		if (v == null)
			return null;
		if (!v.matches("\\d{2,10}"))
			return invalid(nume, v, "nu este un CUI valid");
		String cheie = "753217532";
		int suma = 0;
		for (int i = 0; i < v.length() - 1; i++)
			suma += (v.charAt(v.length() - 2 - i) - '0') * (cheie.charAt(8 - i) - '0');
		int control = suma * 10 % 11 % 10;
		if (control != v.charAt(v.length() - 1) - '0')
			return invalid(nume, v, "nu este un CUI valid");
		return v;
	}

	public String nextAttributeDblPattern(Double min, Double max, int cifreIntregi, int zecimale, String nume, int obligatoriu) {
		String v = valoare(nume, obligatoriu);
		if (v == null)
			return null;
		String forma = "-?\\d{1," + cifreIntregi + "}" + (zecimale > 0 ? "(\\.\\d{1," + zecimale + "})?" : "");
		if (!v.matches(forma))
			return invalid(nume, v, "nu are cel mult " + cifreIntregi + " cifre si " + zecimale + " zecimale");
		double d = Double.parseDouble(v);
		if ((min != null && d < min) || (max != null && d > max))
			return invalid(nume, v, "este in afara limitelor permise");
		_realValue = d;
		return v;
	}

	public String nextAttributeEmail(String nume, int lungimeMax, int obligatoriu) {
		String v = nextAttribute(nume, lungimeMax, 4, obligatoriu);
		if (v != null && _attributeOK && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			return invalid(nume, v, "nu este o adresa de email valida");
		return v;
	}

	// ******************************************************************************
	// mesaje si utilitare

	public void addError(int tip, String cod, String locatie, String mesaj) {
		addError(tip, cod, locatie, mesaj, 1);
	}

	public void addError(int tip, String cod, String locatie, String mesaj, int numara) {
		if (locatie == null || locatie.isEmpty())
			locatie = _tagCurent + (_locator == null ? "" : " linia " + _locator.getLineNumber());
		_mesaje.add(new Mesaj(tip, cod, locatie, mesaj, numara != 0));
	}

	public String fillParams(String text, Object[] valori) {
		for (int i = 0; i < valori.length; i++)
			text = text.replace("@" + i + "@", String.valueOf(valori[i]));
		return text;
	}

	public int checkIban(String iban) {
		try {
			IbanUtil.validate(iban);
			return 0;
		} catch (RuntimeException e) {
			return 1;
		}
	}

	public static String adjustString(String s) {
		return s == null ? "" : s;
	}

	public Object getParams() {
		return _params;
	}

	// ******************************************************************************
	// implementate de validatorul declaratiei

	public abstract void initializareDocument();

	public abstract void finalizareDocument(Info info);

	public abstract int validareStartTag(int tagId);

	public abstract int validareEndTag(int tagId);

	protected abstract DECDbAccessRoot getDbAccess();

	protected abstract void endDeclaratie(int code);
}
