/*
 * Numeric ids for the kinds of parser tree node; jjtNodeName gives each id's name by array index,
 * so JJTSTART, which is zero, maps to "Start".
 */
package Main.parser.jccparser;

public interface EquationParserTreeConstants {
    public int JJTSTART = 0;
    public int JJTPARSE = 1;
    public int JJTPARSEEQUATIONEXT = 2;
    public int JJTPARSEEQUATION = 3;
    public int JJTPARSEMORELESSEQUALS = 4;
    public int JJTPARSEVARIABLEORCONSTANT = 5;
    public int JJTPARSEPRIORITYACTION = 6;
    public int JJTPARSENONPRIORITYACTION = 7;

    /**
     * The order of entries must follow the constant values above.
     */
    public String[] jjtNodeName = {
            "Start",
            "parse",
            "parseEquationExt",
            "parseEquation",
            "parseMoreLessEquals",
            "parseVariableOrConstant",
            "parsePriorityAction",
            "parseNONPriorityAction",
    };
}
