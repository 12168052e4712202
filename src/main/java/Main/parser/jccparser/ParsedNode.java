/*
 * Parser tree node that also carries the equation element built for it, which stays null until
 * setElement is called.
 */
package Main.parser.jccparser;

import Main.parser.AbstractEquationElement;

public class ParsedNode extends SimpleNode {

    private AbstractEquationElement mElement = null;

    public ParsedNode(int id) {
        super(id);
    }

    public AbstractEquationElement getElement() {
        return this.mElement;
    }

    public void setElement(AbstractEquationElement element) {
        this.mElement = element;
    }
}
