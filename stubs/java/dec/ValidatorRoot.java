/*
 * Stand-in for the validation framework's ValidatorRoot (outside code that can't be had): the
 * class a host loads. It picks the implementation version from the declaration's period, runs it
 * over the document and, when the host hands in a database connection, loads the declaration.
 */
package dec;

import java.sql.Connection;
import java.util.List;

public abstract class ValidatorRoot {
	private String[][] _versiuni;
	private Object _params;

	/**
	 * @param dateVersionTable randuri "prima perioada (aaaa-ll) eticheta-versiune n numar data",
	 *                         unde n alege implementarea .v&lt;n&gt;.ValidatorImpl
	 */
	protected void initialize(String declarationName, String[] dateVersionTable) {
		_versiuni = new String[dateVersionTable.length][];
		for (int i = 0; i < dateVersionTable.length; i++)
			_versiuni[i] = dateVersionTable[i].trim().split("\\s+");
		try {
			_params = Class.forName(getClass().getPackageName() + ".ParametersImpl").getConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("parametrii declaratiei " + declarationName, e);
		}
	}

	/**
	 * Valideaza fisierul si completeaza info; cu o conexiune (altfel null) incarca declaratia in BD,
	 * cu optiunea data si info._decId.
	 */
	public List<DECValidatorRoot.Mesaj> valideaza(String fisier, Info info, Connection conexiune, long optiune)
			throws ReflectiveOperationException {
		// pasul 1: se extrage doar perioada declaratiei
		DECValidatorRoot v = implementare(_versiuni.length - 1, info);
		v._extractValuesFlag = 1;
		v.initializareDocument();
		v.parcurge(fisier);
		if (v._extractValuesFlag != 2)
			return v._mesaje;
		v.finalizareDocument(info);
		String perioada = info._an + "-" + (info._luna.length() < 2 ? "0" : "") + info._luna;
		int rand = _versiuni.length - 1;
		while (rand >= 0 && _versiuni[rand][0].compareTo(perioada) > 0)
			rand--;
		if (rand < 0) {
			v._mesaje.clear();
			v.addError(1, "VERSIUNE", "D318", "nu exista o versiune a validarii pentru perioada " + perioada);
			return v._mesaje;
		}
		info._indexOfPair = rand;
		info.setValue("versiune", _versiuni[rand][1]);

		// pasul 2: validarea completa
		v = implementare(rand, info);
		v._writeDB = conexiune != null;
		if (v._writeDB) {
			v._option = optiune;
			DECDbAccessRoot bd = v.getDbAccess();
			bd._validator = v;
			String eroare = bd.connectDB(conexiune);
			if (eroare != null)
				v.addError(1, "BD", "conectare la BD", eroare);
		}
		v.initializareDocument();
		v.parcurge(fisier);
		v.finalizareDocument(info);
		if (v._writeDB)
			v.endDeclaratie(v._mesaje.stream().anyMatch(DECValidatorRoot.Mesaj::eroare) ? -1 : 0);
		return v._mesaje;
	}

	private DECValidatorRoot implementare(int rand, Info info) throws ReflectiveOperationException {
		String nume = getClass().getPackageName() + ".v" + _versiuni[rand][2] + ".ValidatorImpl";
		DECValidatorRoot v = (DECValidatorRoot) Class.forName(nume).getConstructor().newInstance();
		v._info = info;
		v._params = _params;
		return v;
	}
}
