package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.mashuphub.plugin.widgetgen.utils.WidgetGenMessages;

import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * This class is an integral part of implementing some of the logic for the conditional blocks. The parser (parse) converts a string expression into a parse tree of nodes (kept in the ConditionalTreeNode class)
 * where the value of the root node is the operator, and the values of the children are what the operator acts upon. To evaluate an expression, just call
 * eval (evaluate).
 * </p>
 * <p>
 * Examples of possible inputs:
 * </p>
 * <ul>
 * <li><code>("true" == "true") && ("2" <= "4")</code></li>
 * <li><code>'Kim Tanner' == 'Kim Tanner'</code></li>
 * <li><code>3 < 5</code></li>
 * <li><code>!true</code></li>
 * </ul>
 */
public class ConditionalTreeParser
{
    /* Operators */
    /** The less than operator */
    private static String RELOP_LT = "<";

    /** The less than or equal than operator */
    private static String RELOP_LE = "<=";

    /** The greater than operator */
    private static String RELOP_GT = ">";

    /** The greater than or equal than operator */
    private static String RELOP_GE = ">=";

    /** The equal operator */
    private static String RELOP_EQ = "==";

    /** The not equal operator */
    private static String RELOP_NE = "!=";

    /** The logical OR operator */
    private static String RELOP_OR = "||";

    /** The logical AND operator */
    private static String RELOP_AN = "&&";

    /* Other */
    /** The string that represents the constant value of true */
    private static String LOGICAL_TRUE = "true";

    /** The string that represents the constant value of false */
    private static String LOGICAL_FALSE = "false";

    /** The logical NOT prefix of a boolean constant */
    private static String LOGICAL_NOT = "!";

    /** The double quote character */
    private static String DBLQUOTE = "\"";

    /** The single quote character */
    private static String SGLQUOTE = "\'";

    private static final Log log = LogFactory.getLog(ConditionalTreeParser.class);

    /**
     * Takes a string and converts it into a ConditionalTreeNode object where the root is the operator and the values of the children are what the operator acts upon.
     * 
     * @param expr The string to be parsed into a ConditionalTreeNode
     * @return The head of the parsed input string (which can be used internally to traverse the other parsed nodes)
     * @see #eval(ConditionalTreeNode)
     */
    public static ConditionalTreeNode parse(String expr)
    {
        // One enclosing pair of parentheses is dropped first, so "(a == b)" is split on its
        // operator instead of being kept as a single group.
        expr = removeBoundingParens(expr);

        StringTokenizer st = new StringTokenizer(expr);

        // Tokens are separated by whitespace only, so a single token is always a leaf; "3<5"
        // written without spaces is one leaf, not a comparison.
        if (st.countTokens() == 1)
        {
            return new ConditionalTreeNode(st.nextToken());
        }

        String leftExpr = new String();
        String rightExpr = new String();
        // Depth of open parentheses; an operator is split on only at depth zero. A token starting
        // with '(' changes the depth by all of its parentheses; one ending with ')' by its closing ones.
        int parenBlockCounter = 0;

        while (st.hasMoreTokens())
        {
            String currentToken = st.nextToken();

            // Parenthesised operands always go to the left side, whatever the depth.
            if (currentToken.startsWith("("))
            {
                for (int i = 0; i < currentToken.length(); i++)
                {
                    if (currentToken.charAt(i) == '(')
                    {
                        parenBlockCounter++;
                    }
                    else if (currentToken.charAt(i) == ')')
                    {
                        parenBlockCounter--;
                    }
                }

                leftExpr = leftExpr + " " + currentToken;

                continue;
            }

            if (currentToken.endsWith(")"))
            {
                for (int i = 0; i < currentToken.length(); i++)
                {
                    if (currentToken.charAt(i) == ')')
                    {
                        parenBlockCounter--;
                    }
                }

                leftExpr = leftExpr + " " + currentToken;

                continue;
            }

            if (parenBlockCounter == 0)
            {
                // A quoted literal with spaces arrives as several tokens ('Kim Tanner' is two);
                // they are joined with one space each until a token containing a quote closes it.
                if (currentToken.contains(DBLQUOTE) || currentToken.contains(SGLQUOTE))
                {
                    String stringLiteral = currentToken;

                    if (!currentToken.matches("[" + SGLQUOTE + "].*[" + SGLQUOTE + "]") && !currentToken.matches("[" + DBLQUOTE + "].*[" + DBLQUOTE + "]"))
                    {
                        while (st.hasMoreTokens())
                        {
                            currentToken = st.nextToken();
                            stringLiteral = stringLiteral + " " + currentToken;

                            if (currentToken.contains(DBLQUOTE) || currentToken.contains(SGLQUOTE))
                            {
                                currentToken = stringLiteral;

                                break;
                            }
                        }
                    }

                    // Reached when the literal is the last token, such as the right side 'Kim
                    // Tanner'; the joined literal becomes a single leaf.
                    if (!st.hasMoreTokens())
                    {
                        return new ConditionalTreeNode(currentToken);
                    }
                }
                
                // The first operator at depth zero becomes the root, and all remaining tokens form
                // the right subtree. There is no precedence: "a && b || c" parses as a && (b ||
                // c).
                if (isOp(currentToken))
                {
                    String relop = currentToken;

                    while (st.hasMoreTokens())
                    {
                        rightExpr = rightExpr + " " + st.nextToken();
                    }

                    ConditionalTreeNode head = new ConditionalTreeNode(relop, parse(leftExpr.trim()), parse(rightExpr.trim()));

                    return head;
                }

                leftExpr = leftExpr + " " + currentToken;
            }
            else
            {
                leftExpr = leftExpr + " " + currentToken;
            }
        }

        // An expression with no operator at depth zero, or an empty one, yields null; eval
        // dereferences its argument, so null must not reach it.
        return null;
    }

    /**
     * Removes exactly one pair, and only when the '(' at index 0 closes at the last character: "(a
     * == b)" becomes "a == b" and "((a))" becomes "(a)", while "(a) && (b)", "x (y)" and
     * unbalanced strings are returned unchanged.
     */
    private static String removeBoundingParens(String expr)
    {
        if (!expr.contains("("))
        {
            return expr;
        }

        int parenCounter = 0;

        for (int i = 0; i < expr.length(); i++)
        {
            if (expr.charAt(i) == '(')
            {
                parenCounter++;
            }

            if (expr.charAt(i) == ')')
            {
                parenCounter--;
            }

            if (parenCounter == 0)
            {
                if (i == expr.length() - 1)
                {
                    // The string is now two characters shorter than i, so the loop ends and no
                    // further layer is examined.
                    expr = expr.substring(1, expr.length() - 1);
                }
                else
                {
                    return expr;
                }
            }
        }

        return expr;
    }

    /**
     * Evaluates ConditionalTreeNode object's values.
     * 
     * @param head The head of the parsed input string (which can be used internally to traverse the other parsed nodes)
     * @see #parse(String)
     * @see ConditionalTreeNode
     * @return The result of evaluating the expression.
     */
    public static boolean eval(ConditionalTreeNode head)
    {
        // Ordering operators need both operands to parse as doubles exactly as written, so a
        // number still in its quotes counts as non-numeric; a non-numeric side is logged and gives
        // false.
        if (head.value.equals(RELOP_LT))
        {
            try
            {
                return (Double.parseDouble(head.leftChild.value) < Double.parseDouble(head.rightChild.value));
            }
            catch (NumberFormatException e)
            {
                log.error(WidgetGenMessages.getString("CDHWI0259E", new String[] { head.toString() }), e);
                
                return false;
            }
        }

        else if (head.value.equals(RELOP_LE))
        {
            try
            {
                return (Double.parseDouble(head.leftChild.value) <= Double.parseDouble(head.rightChild.value));
            }
            catch (NumberFormatException e)
            {
                log.error(WidgetGenMessages.getString("CDHWI0259E", new String[] { head.toString() }), e);
                
                return false;
            }
        }

        else if (head.value.equals(RELOP_GT))
        {
            try
            {
                return (Double.parseDouble(head.leftChild.value) > Double.parseDouble(head.rightChild.value));
            }
            catch (NumberFormatException e)
            {
                log.error(WidgetGenMessages.getString("CDHWI0259E", new String[] { head.toString() }), e);
                
                return false;
            }
        }

        else if (head.value.equals(RELOP_GE))
        {
            try
            {
                return (Double.parseDouble(head.leftChild.value) >= Double.parseDouble(head.rightChild.value));
            }
            catch (NumberFormatException e)
            {
                log.error(WidgetGenMessages.getString("CDHWI0259E", new String[] { head.toString() }), e);
                
                return false;
            }
        }

        else if (head.value.equals(RELOP_EQ))
        {
            // Numbers compare by value first, so 1 == 1.0 is true. Failing that, two boolean
            // constants compare by value in any case ("TRUE == !false" is true), and anything else
            // compares by exact text with quotes included, so 'a' and "a" differ.
            try
            {
                return (Double.parseDouble(head.leftChild.value) == Double.parseDouble(head.rightChild.value));
            }
            catch (NumberFormatException e)
            {
                if (isBoolean(head.leftChild.value) && isBoolean(head.rightChild.value))
                {
                    return (toBoolean(head.leftChild.value) == toBoolean(head.rightChild.value));
                }

                return (head.leftChild.value.equals(head.rightChild.value));
            }
        }

        else if (head.value.equals(RELOP_NE))
        {
            // Non-numeric operands give a result only when both are quoted literals or both are
            // boolean constants; any other pair is logged and gives false.
            try
            {
                return (Double.parseDouble(head.leftChild.value) != Double.parseDouble(head.rightChild.value));
            }
            catch (NumberFormatException e)
            {
                if (isStringLiteral(head.leftChild.value) && isStringLiteral(head.rightChild.value))
                {
                    return !head.leftChild.value.equals(head.rightChild.value);
                }

                if (isBoolean(head.leftChild.value) && isBoolean(head.rightChild.value))
                {
                    return toBoolean(head.leftChild.value) != toBoolean(head.rightChild.value);
                }
                
                log.error(WidgetGenMessages.getString("CDHWI0259E", new String[] { head.toString() }), e);
                
                return false;
            }
        }

        else if (head.value.equals(RELOP_OR))
        {
            // The right subtree is not evaluated once the left side decides the result.
            return (eval(head.leftChild) || eval(head.rightChild));
        }

        else if (head.value.equals(RELOP_AN))
        {
            return (eval(head.leftChild) && eval(head.rightChild));
        }
        
        else if (isBoolean(head.value))
        {
            // Leaf constants are true, false, !true and !false in any letter case.
            return toBoolean(head.value);
        }
        
        else if (head.value.startsWith("!"))
        {
            return true;
        }
        
        // Other leaves, such as numbers and quoted strings, evaluate to false.
        return false;
    }

    /**
     * Operators are recognised only as whole tokens with exact text.
     */
    private static boolean isOp(String s)
    {
        return s.equals(RELOP_LT) || s.equals(RELOP_LE) || s.equals(RELOP_GT) || s.equals(RELOP_GE) || s.equals(RELOP_EQ) || s.equals(RELOP_NE) || s.equals(RELOP_OR) || s.equals(RELOP_AN);
    }

    private static boolean isStringLiteral(String s)
    {
        return s.startsWith(DBLQUOTE) && s.endsWith(DBLQUOTE) || s.startsWith(SGLQUOTE) && s.endsWith(SGLQUOTE);
    }

    private static boolean isBoolean(String s)
    {
        return s.equalsIgnoreCase(LOGICAL_TRUE) || s.equalsIgnoreCase(LOGICAL_NOT + LOGICAL_TRUE) || s.equalsIgnoreCase(LOGICAL_FALSE) || s.equalsIgnoreCase(LOGICAL_NOT + LOGICAL_FALSE);
    }

    /**
     * Everything other than true or !false (any case) maps to false, so callers check isBoolean
     * first.
     */
    private static boolean toBoolean(String s)
    {
        if (s.equalsIgnoreCase(LOGICAL_TRUE) || s.equalsIgnoreCase(LOGICAL_NOT + LOGICAL_FALSE))
        {
            return true;
        }
        
        return false;
    }

    /* Assertion Testing */
    /**
     * Runs some test expressions to make sure that ConditionalTreeParser is working.
     * 
     * @param args Unused
     */
    public static void main(String[] args)
    {
        assertion("'Kim Tanner' == 'Kim Tanner'", true);
        assertion("'Dana Brook' == 'Dana Wells'", false);
        assertion("\"Robin\" == \"Robin\"", true);
        assertion("true == true", true);
        assertion("true == false", false);
        assertion("false == false", true);
        assertion("('arf' == 'arf') && (true == true)", true);
        assertion("((1 == 1) || (true == false)) && 'green' == 'green'", true);

        assertion("5 > 10", false);
        assertion("100 > 10", true);

        assertion("10 >= 10", true);
        assertion("100 >= 10", true);
        assertion("1 >= 10", false);

        assertion("true || true", true);
        assertion("true || false", true);
        assertion("false || false", false);

        assertion("true && true", true);
        assertion("true && false", false);
        assertion("false && false", false);

        assertion("true != false", true);
        assertion("true != true", false);
        assertion("false != false", false);

        System.out.println("ASSERTION TESTING RESULTS");
        System.out.println(assertionsMade + " were made with " + assertionsSuccess + " succeeding and " + assertionsFailed + " failing.");
    }

    private static int assertionsMade = 0;

    private static int assertionsSuccess = 0;

    private static int assertionsFailed = 0;

    /**
     * The counters are static and keep accumulating across calls in the same JVM; failures show
     * only on standard error and in the counts.
     */
    private static void assertion(String expr, boolean expected)
    {
        assertionsMade++;

        boolean result = eval(parse(expr));

        if (result == expected)
        {
            assertionsSuccess++;

            System.out.println("Assertion Success");
            System.out.println("Where " + expr + " expects " + expected + " : " + result + "\n");
        }
        else
        {
            assertionsFailed++;

            System.err.println("Assertion Failed");
            System.err.println("Where " + expr + " expects " + expected + " : " + result + "\n");
        }
    }
}
