/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * A content query: the folders and items right in the search folders, or, without search folders,
 * every folder and item below the search item class (the whole repository when none is set);
 * then the selection criteria, the sort and the row limit. Criteria are conditions
 * "Property op value" (op = &lt;&gt; != &lt; &gt; &lt;= &gt;= LIKE, value quoted with ' or a number; LIKE takes
 * * or % and _ or ? as wildcards; ITEMID is the item's id) joined by AND, OR, NOT and parentheses.
 */
public class Query {
    private final Repository repository;
    private int queryType;
    private boolean includeItemNames;
    private boolean includeMimeTypes;
    private RepoItemHandle[] searchContainers = new RepoItemHandle[0];
    private String searchItemClass;
    private int maxResults;
    private String selectionCriteria;
    private Predicate<RepoItem> criteria;
    private final List<String> selectionProperties = new ArrayList<String>();
    private final List<SortSpecification> sorts = new ArrayList<SortSpecification>();

    Query(Repository repository) {
        this.repository = repository;
    }

    public void setQueryType(int queryType) { this.queryType = queryType; }
    public void setIncludeItemNames(boolean include) { this.includeItemNames = include; }
    public void setIncludeMimeTypes(boolean include) { this.includeMimeTypes = include; }
    public void setSearchContainers(RepoItemHandle[] containers) { this.searchContainers = containers; }
    public RepoItemHandle[] getSearchContainers() { return searchContainers; }
    public void clearSearchContainers() { this.searchContainers = new RepoItemHandle[0]; }
    public void setSearchItemClass(String itemClass) { this.searchItemClass = itemClass; }
    public String getSearchItemClass() { return searchItemClass; }
    public void setMaxResults(int maxResults) { this.maxResults = maxResults; }
    public String getSelectionCriteria() { return selectionCriteria; }
    public void addSelectionProperty(String name) { selectionProperties.add(name); }
    public void addSortSpecification(SortSpecification sort) { sorts.add(sort); }

    public void setSelectionCriteria(String expression) throws QueryExpressionException {
        Parser p = new Parser(expression);
        Predicate<RepoItem> parsed = p.or();
        if (p.peek() != null) {
            throw new QueryExpressionException("Unexpected '" + p.peek() + "' in " + expression);
        }
        this.criteria = parsed;
        this.selectionCriteria = expression;
    }

    public IResultSet execContentQuery() throws VeniceBridgeException {
        repository.checkLoggedOn();
        List<RepoItem> items = new ArrayList<RepoItem>();
        if (searchContainers.length > 0) {
            for (RepoItemHandle c : searchContainers) {
                items.addAll(repository.list(c.getItemID()));
            }
        } else {
            String from = searchItemClass == null ? "" : searchItemClass.trim();
            repository.walk(from, items);
        }
        if (criteria != null) {
            items.removeIf(criteria.negate());
        }
        for (int i = sorts.size() - 1; i >= 0; i--) {
            final SortSpecification s = sorts.get(i);
            Comparator<RepoItem> c = (a, b) -> compare(valueOf(a, s.getPropertyName()), valueOf(b, s.getPropertyName()));
            items.sort(s.getDirection() == 0 ? c : c.reversed());
        }
        List<String> columns = new ArrayList<String>();
        if (includeMimeTypes) {
            columns.add("MimeType");
        }
        columns.addAll(selectionProperties);
        return toResultSet(repository, items, columns, includeItemNames, maxResults);
    }

    static SimpleResultSet toResultSet(Repository repository, List<RepoItem> items, List<String> columns,
            boolean includeNames, int maxResults) throws VeniceBridgeException {
        SimpleResultSet rs = new SimpleResultSet();
        rs.setColumnNames(columns.toArray(new String[0]));
        rs.setColumnDataTypes(new int[columns.size()]);
        for (RepoItem item : items) {
            if (maxResults > 0 && rs.getRowCount() >= maxResults) {
                break;
            }
            String[] values = new String[columns.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = "URL".equals(columns.get(i))
                        ? repository.getNativeContentURL(item.getHandle(), item.getName(), null)
                        : valueOf(item, columns.get(i));
            }
            rs.addRow(new ResultRow(item.getHandle(), includeNames ? item.getName() : null, values));
        }
        return rs;
    }

    static String valueOf(RepoItem item, String name) {
        if ("ITEMID".equals(name)) {
            return item.getHandle().getItemID();
        }
        Property p = item.getPropertyByName(name);
        return p == null ? null : p.getValue();
    }

    private static String[] valuesOf(RepoItem item, String name) {
        if ("ITEMID".equals(name)) {
            return new String[] {item.getHandle().getItemID()};
        }
        Property p = item.getPropertyByName(name);
        return p == null || p.getValues() == null ? new String[0] : p.getValues();
    }

    /** Numbers compare as numbers, other values as text; a missing value sorts first. */
    static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static Pattern likePattern(String value) {
        StringBuilder re = new StringBuilder();
        for (char ch : value.toCharArray()) {
            if (ch == '*' || ch == '%') {
                re.append(".*");
            } else if (ch == '_' || ch == '?') {
                re.append('.');
            } else {
                re.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        return Pattern.compile(re.toString(), Pattern.DOTALL);
    }

    /** Recursive descent over the criteria tokens. */
    private static class Parser {
        private final String text;
        private final List<String> tokens = new ArrayList<String>();
        private int pos;

        Parser(String text) throws QueryExpressionException {
            this.text = text;
            int i = 0;
            while (i < text.length()) {
                char ch = text.charAt(i);
                if (Character.isWhitespace(ch)) {
                    i++;
                } else if (ch == '(' || ch == ')') {
                    tokens.add(String.valueOf(ch));
                    i++;
                } else if (ch == '\'') {
                    StringBuilder sb = new StringBuilder("'");
                    i++;
                    while (true) {
                        if (i >= text.length()) {
                            throw new QueryExpressionException("Unterminated string in " + text);
                        }
                        if (text.charAt(i) == '\'') {
                            if (i + 1 < text.length() && text.charAt(i + 1) == '\'') {
                                sb.append('\'');
                                i += 2;
                                continue;
                            }
                            i++;
                            break;
                        }
                        sb.append(text.charAt(i++));
                    }
                    tokens.add(sb.toString());
                } else if ("<>=!".indexOf(ch) >= 0) {
                    int j = i + 1;
                    if (j < text.length() && "<>=".indexOf(text.charAt(j)) >= 0) {
                        j++;
                    }
                    tokens.add(text.substring(i, j));
                    i = j;
                } else {
                    int j = i;
                    while (j < text.length() && !Character.isWhitespace(text.charAt(j)) && "()'<>=!".indexOf(text.charAt(j)) < 0) {
                        j++;
                    }
                    tokens.add(text.substring(i, j));
                    i = j;
                }
            }
        }

        String peek() {
            return pos < tokens.size() ? tokens.get(pos) : null;
        }

        private String next() throws QueryExpressionException {
            if (pos >= tokens.size()) {
                throw new QueryExpressionException("Unexpected end of " + text);
            }
            return tokens.get(pos++);
        }

        private boolean accept(String keyword) {
            if (keyword.equalsIgnoreCase(peek())) {
                pos++;
                return true;
            }
            return false;
        }

        Predicate<RepoItem> or() throws QueryExpressionException {
            Predicate<RepoItem> p = and();
            while (accept("OR")) {
                p = p.or(and());
            }
            return p;
        }

        private Predicate<RepoItem> and() throws QueryExpressionException {
            Predicate<RepoItem> p = factor();
            while (accept("AND")) {
                p = p.and(factor());
            }
            return p;
        }

        private Predicate<RepoItem> factor() throws QueryExpressionException {
            if (accept("NOT")) {
                return factor().negate();
            }
            if (accept("(")) {
                Predicate<RepoItem> p = or();
                if (!accept(")")) {
                    throw new QueryExpressionException("Missing ')' in " + text);
                }
                return p;
            }
            final String name = next();
            final String op = next().toUpperCase();
            String literal = next();
            final String value = literal.startsWith("'") ? literal.substring(1) : literal;
            if (!literal.startsWith("'")) {
                try {
                    Double.parseDouble(literal);
                } catch (NumberFormatException e) {
                    throw new QueryExpressionException("Value expected after " + name + " " + op + " in " + text);
                }
            }
            final Pattern like = "LIKE".equals(op) ? likePattern(value) : null;
            if (like == null && !op.matches("=|<>|!=|<|>|<=|>=")) {
                throw new QueryExpressionException("Unknown operator " + op + " in " + text);
            }
            return item -> {
                for (String v : valuesOf(item, name)) {
                    if (v == null) {
                        continue;
                    }
                    if (like != null) {
                        if (like.matcher(v).matches()) {
                            return true;
                        }
                        continue;
                    }
                    int c = compare(v, value);
                    boolean ok = op.equals("=") ? c == 0 : op.equals("<>") || op.equals("!=") ? c != 0
                            : op.equals("<") ? c < 0 : op.equals(">") ? c > 0 : op.equals("<=") ? c <= 0 : c >= 0;
                    if (ok) {
                        return true;
                    }
                }
                return false;
            };
        }
    }
}
