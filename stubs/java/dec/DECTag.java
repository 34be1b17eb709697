/*
 * Stand-in for the validation framework's DECTag (outside code that can't be had): one XML tag of
 * a declaration, with its id and how often it may stand within its parent; which
 * tags a tag holds follows from the precedence table.
 */
package dec;

public class DECTag {
	final String _name;
	final int _id;
	final int _minOccurs;
	final int _maxOccurs; // -1: nelimitat

	public DECTag(String name, int id, int minOccurs, int maxOccurs, boolean hasChildren) {
		_name = name;
		_id = id;
		_minOccurs = minOccurs;
		_maxOccurs = maxOccurs;
	}
}
