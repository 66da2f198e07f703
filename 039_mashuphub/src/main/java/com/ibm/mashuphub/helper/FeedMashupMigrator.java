package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.plugin.mashup.utils.MashupUtils;
import com.ibm.mashuphub.util.NLSMessages;
import com.ibm.mashuphub.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper methods for migrating feed mashups
 */
public class FeedMashupMigrator {
    private static final Log log = LogFactory.getLog(FeedMashupMigrator.class);
    
    private static final String MHUB_NS_URI = "http://w3.ibm.com/mhub";
    private static final String FLOW_NS_URI = "http://ibm.com/mashuphub";

    private final NLSMessages i18n;
    
    // migration statistics
    private int seen = 0, affected = 0, updated = 0, warnings = 0;

    public FeedMashupMigrator(NLSMessages nlsMsg) {
        i18n = nlsMsg;
    }
    
    private class MigrateTo20 implements MashupMigrator {
        // these may need to be changed from time to time
        private int version[] = { 2, 0, 0, 0 };
        private String fullVersion = "2.0.0.0 0";
        private String buildNumber = "0";
        
        @Override
        public String getBuildNumber() {
            return buildNumber;
        }
        
        @Override
        public int[] getVersionAsInts() {
            // This returns the field itself, not a copy, so callers must not modify it.
            return version;
        }
        
        @Override
        public String getFullVersionAsString() {
            return fullVersion;
        }

        @Override
        public boolean migrateOperator(Element opNode, Map<String, Element> opMap, Set<String> inOpIds, String[] reason) throws Exception {
            // A reason set here is fatal: reason[1] stays unset and the SiP option is not added.
            boolean changedFlow = adjustXPathForGroupRefs(opNode, opMap, inOpIds, reason);
            if (reason[0] != null) {
                return false;
            }
            
            // transform operators get an option disabling the SiP logic unless they already have one
            String opType = opNode.getAttributeNode("type").getValue();
            if (opType.equals("transform")) {
                // disableSiPByDefault must come first in the "||" so it still runs when the XPath
                // step has already changed the flow.
                return disableSiPByDefault(opNode) || changedFlow;
            }
            
            return changedFlow;
        }
        
        // Adds the disable_sip_logic option to the transform operator if it isn't already present;
        // returns true if the option was added.
        private boolean disableSiPByDefault(Element xformOp) throws Exception {
            NodeList nl = xformOp.getChildNodes();
            int n = (nl == null) ? 0 : nl.getLength();
            boolean needToAdd = true;
            for (int i = 0; i < n; i++) {
                Node node = nl.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element option = (Element) node;
                    // Only direct "option" children in the flow namespace count, and each must
                    // carry a name attribute.
                    if (option.getNodeName().equals("option") && 
                            FLOW_NS_URI.equals(option.getNamespaceURI()) && 
                            option.getAttributeNode("name").getNodeValue().equals("disable_sip_logic")) {
                        needToAdd = false;
                        break;
                    }
                }
            }
            if (needToAdd) {
                // The option is parsed as a separate document, so it must be imported into the
                // operator's document before appendChild.
                String disableSiP = "<option xmlns=\"" + FLOW_NS_URI + "\" name=\"disable_sip_logic\" value=\"true\"/>";
                Node child = Util.parseXML(disableSiP).getDocumentElement();
                child = xformOp.getOwnerDocument().importNode(child, true);
                xformOp.appendChild(child);
            }
            return needToAdd;
        }
                
        private boolean adjustXPathForGroupRefs(Element op, Map<String, Element> opMap, Set<String> inOpIds, String[] reason) {
            String opType = op.getAttributeNode("type").getValue();
            String opId = op.getAttributeNode("id").getValue();
            // A groupby whose output feeds no other operator cannot be migrated, and this fails
            // the whole mashup.
            if (opType.equals("groupby") && (!inOpIds.contains(opId))) {
                // it isn't an input to another op --- this is invalid
                reason[0] = i18n.getString("grpval.nstval.in.output");
                return false;
            }
            // get the ids of the group ops we can possibly make references against
            Set<String> groupOpIds = new HashSet<String>();
            getGroupOpIdsFromUpstream(opId, opMap, groupOpIds);
            if (groupOpIds.isEmpty()) {
                // nothing can be re-written
                return false;
            }

            // now look for params with use of mhub:groupval or mhub:nestval and adjust those
            // references to be proper XPath
            boolean changedSomething = false;
            boolean isTransform = opType.equals("transform");
            // The list is live, but rewriting a param's text adds or removes no param element, so
            // the indexes stay valid.
            NodeList nl = op.getElementsByTagName("param");
            int n = (nl == null) ? 0 : nl.getLength();
            for (int i = 0; i < n; i++) {
                Element param = (Element) nl.item(i);
                // Params inside the template describe template content, not flow references.
                if (isTransform && nodeIsInTransformTemplate(param)) {
                    continue;
                }
                
                if (param.getAttributeNode("type").getValue().equals("xpath")) {
                    String oldXP = param.getTextContent();
                    String xp = oldXP;
                    // If both constructs appear, only groupval is handled.
                    if (xp.indexOf("mhub:groupval") >= 0) {
                        xp = replaceGroupConstruct(param, "mhub:groupval", opMap, groupOpIds, reason);
                    } else if (xp.indexOf("mhub:nestval") >= 0) {
                        xp = replaceGroupConstruct(param, "mhub:nestval", opMap, groupOpIds, reason);
                    }
                    if (xp == null) {
                        // failed to adjust the xPath expression to something valid
                        if (reason[0] == null) {
                            // The text is still unchanged here, so the message quotes the original
                            // expression.
                            reason[0] = i18n.getString("path.adjust.failed", param.getTextContent());
                        }
                        return false;
                    }
                    if (!xp.equals(oldXP)) {
                        param.setTextContent(xp);
                        changedSomething = true;
                    }
                }
            }
            return changedSomething;
        }
        
        /**
         * Make sure the substitution for the expression yields a valid XPath expression.
         * 
         * @param param - the node we may be re-writing
         * @param construct - mhub:groupval or mhub:nestval
         * @param opMap - map of op id to UI definition
         * @param groupOpIds - grouping operator ids that are (possibly) input to this operator
         * @param reason - holds a reason for failure if we need to return null
         * @return the new XPath expression or null if an error occurred - if the expression
         * is determined to already have an XPath expression, the original xpath expression is
         * returned.
         */
        private String replaceGroupConstruct(Element param, String construct, 
                Map<String, Element> opMap, Set<String> groupOpIds, String[] reason) {
            // only expressions starting with the construct (optionally prefixed by ./ or
            // /mhub:entry/) are recognized; anything else is reported as uncertain
            String xp = param.getTextContent();
            // Expressions that mention the construct anywhere else fall through to the
            // "path.uncertain" failure below.
            if (xp.startsWith(construct) || xp.startsWith("./" + construct) || xp.startsWith("/mhub:entry/" + construct)) {
                // skip starting part (match is within xp)
                int start = xp.indexOf(construct);
                int end = start + construct.length();
                // The bare construct has no step to resolve, so it fails.
                if (end == xp.length()) {
                    // just like doing mhub:groupval --- or nestval
                    return null;
                }
                // A letter right after the construct, as in "mhub:groupvalue", means a different
                // name, so the expression is left unchanged.
                if (Character.isLetter(Character.codePointAt(xp, end))) {
                    // looks like some kind of odd xpath - do nothing. Or we could try
                    // to add the "mhub:" namespace, but that isn't really very helpful for op's
                    // annotated as returning all strings
                    return xp;
                }
                char c = xp.charAt(end);
                if (c == '[') {
                    // don't know, short circuit for now
                    return null;
                }
                // only a following path step can be handled
                String s;
                // Only "/" can follow the construct. An "@" or "text()" step is resolved against
                // groupby params. A step starting with a letter just drops the construct, so
                // "./mhub:nestval/title" becomes "./title". Anything else fails.
                if (c == '/') {
                    s = xp.substring(end+1);
                    if (s.startsWith("@") || s.startsWith("text()")) {
                        Set<String> groupsToCheck = new HashSet<String>();
                        // A single upstream groupby is used directly. With several, a non-empty
                        // inputid narrows the set. That inputid is treated as a groupby itself
                        // when its id starts with "groupby"; otherwise the groupbys upstream of it
                        // are searched.
                        if (groupOpIds.size() > 1) {
                            String iid = param.getAttribute("inputid");
                            if (iid == null || iid.equals("")) {
                                // have to use them all
                                groupsToCheck.addAll(groupOpIds);
                            } else {
                                // ah, inputid helps us narrow down the option list
                                if (iid.startsWith("groupby")) {
                                    // direct input
                                    groupsToCheck.add(iid);
                                } else {
                                    // input to !groupby that is used by groupby - get the list
                                    // for this input id
                                    getGroupOpIdsFromUpstream(iid, opMap, groupsToCheck);
                                }
                            }
                        } else {
                          groupsToCheck.addAll(groupOpIds);
                        }
                        
                        // just use the step name after s
                        int pos = s.indexOf("/");
                        // Only the first step after the construct is matched, and without its
                        // predicate: "@name[1]/x" gives "@name".
                        String step = ((pos < 0) ? s : s.substring(0, pos));
                        pos = step.indexOf("[");
                        step = ((pos < 0) ? step : step.substring(0, pos));
                        // now look in each group by's grouped or nested params for a matching
                        // field name
                        String newXP = null;
                        // groupval is matched against params marked "grouped"; nestval against
                        // those marked "nested".
                        boolean grpVal = construct.equals("mhub:groupval");
                        // if there are multiple groupby operators on input consider them to
                        // contribute equally to the possible xpath expressions
                        for (String grpOpInput : groupsToCheck) {
                            Element groupOp = opMap.get(grpOpInput);
                            NodeList nl = groupOp.getElementsByTagName("param");
                            int n = (nl == null) ? 0 : nl.getLength();
                            for (int i = 0; i < n; i++) {
                                Element e = (Element) nl.item(i);
                                String eType = e.getAttributeNode("operatorspecific").getValue();
                                if ((grpVal && eType.equals("grouped")) || (!grpVal && eType.equals("nested"))) {
                                    String exprPath = e.getTextContent();
                                    // When the expression ends in a predicate, the search starts
                                    // before its "[", so in "/a/@b[1]" the "[1]" cannot hold the
                                    // match. Otherwise it starts at the last character.
                                    int pos2 = exprPath.endsWith("]") ? exprPath.lastIndexOf("[") : exprPath.length()-1;
                                    pos2 = exprPath.lastIndexOf("/"+step, pos2);
                                    // A match at index 0 has no previous step to take a name from,
                                    // so it is ignored. A second match, in the same groupby or
                                    // another one checked, fails the whole operator.
                                    if (pos2 > 0) {
                                        // more than one match can't be resolved
                                        if (newXP != null) {
                                            reason[0] = i18n.getString("path.ambiguous", xp);
                                            return null;
                                        }
                                        // pos is the slash that opens the previous step. It is -1
                                        // when there is none, and then the substring starts at
                                        // index 0.
                                        pos = exprPath.lastIndexOf("/", pos2-1);
                                        int pos3 = exprPath.indexOf(":", pos);
                                        // With "/mhub:entry/mhub:item/@name", pos moves from the
                                        // slash at 11 to the colon at 16, so only "item" is kept.
                                        if (pos3 >= 0 && pos3 < pos2) {
                                            // skip a namespace prefix on the previous step
                                            pos = pos3;
                                        }
                                        // A predicate on the previous step is cut off, so
                                        // "/mhub:item[2]/@name" yields "item".
                                        pos3 = exprPath.lastIndexOf("[", pos2);
                                        if (pos3 > pos) {
                                            pos2 = pos3;
                                        }
                                        // Worked example: xp "mhub:groupval/@name" and a grouped
                                        // param "/mhub:entry/mhub:item/@name" give
                                        // "mhub:item/@name". The step before the match, without
                                        // its prefix or predicate, replaces the construct.
                                        newXP = xp.replaceFirst(construct, "mhub:" + exprPath.substring(pos+1, pos2));
                                    }
                                }
                            }
                        }
                        if (newXP == null) {
                            reason[0] = i18n.getString("path.unresolvable", xp);
                            return null;
                        }
    
                        return newXP;
                    } else if (s.length() > 0 && Character.isLetter(Character.codePointAt(xp, end+1))) {
                        // drop the construct and keep the following step
                        return xp.substring(0, start) + s;
                    }
                }
                // don't know ??
                return null;
            }
            reason[0] = i18n.getString("path.uncertain", xp);
            return null;
        }
        
        /**
         * Look up the operator tree starting at opId looking for groupby operators contributing
         * to the input for opId
         * @param opId - starting operator id
         * @param opMap - operator id to operator instance definition map
         * @param groupOpIds - populated with operator ids that are groupby operators
         */
        private void getGroupOpIdsFromUpstream(String opId, Map<String, Element> opMap, 
                Set<String> groupOpIds) {
            // make a quick list of groupby operators that are upstream from "operator" start with 
            // this operator
            String currOpId = null;
            // opsToCheck is used as a stack. numOpsToCheck always equals its size, so decrementing
            // and then calling remove(numOpsToCheck) pops the last entry, giving a depth-first
            // walk.
            List<String> opsToCheck = new ArrayList<String>();
            int numOpsToCheck = 0;

            // The first pass sets currOpId to opId and only collects its inputs, so opId itself is
            // never recorded, even when it is a groupby.
            do {
                if (currOpId != null) {
                    // Groupby operators are recognized by id prefix, and the walk stops there: a
                    // groupby's own inputs are not explored.
                    if (currOpId.startsWith("groupby")) {
                        // we found one - record it
                        groupOpIds.add(currOpId);
                        // look for next operator to check
                        if (numOpsToCheck == 0) {
                            currOpId = null;
                        } else {
                            --numOpsToCheck;
                            currOpId = opsToCheck.remove(numOpsToCheck);
                        }
                        continue;
                    }
                } else
                    currOpId = opId;
                
                // There is no visited set, so an operator reachable by two paths is walked twice;
                // the result is a set, so it is recorded only once. The walk ends only if the
                // input links form no cycle.
                Element currOpNode = opMap.get(currOpId);
                if (currOpNode != null) {
                    // collect the ids of this operator's inputs, skipping those inside a
                    // transform template
                    boolean isTransform = currOpNode.getAttributeNode("type").getValue().equals("transform");
                    NodeList nl = currOpNode.getElementsByTagName("input");
                    int n = (nl == null) ? 0 : nl.getLength();
                    for (int i = 0; i < n; i++) {
                        Element e = (Element) nl.item(i);
                        // Inputs inside a transform template are not flow inputs, so they are not
                        // followed.
                        if (isTransform && nodeIsInTransformTemplate(e)) {
                            continue;
                        }
                        opsToCheck.add(e.getAttributeNode("id").getValue());
                        ++numOpsToCheck;
                    }
                }
                // look for next operator to check
                if (numOpsToCheck == 0) {
                    currOpId = null;
                } else {
                    --numOpsToCheck;
                    currOpId = opsToCheck.remove(numOpsToCheck);
                }
            } while (currOpId != null);
        }
    }
    
    private class MigrateTo30 implements MashupMigrator {
        // these may need to be changed from time to time
        private int version[] = { 3, 0, 0, 0 };
        private String fullVersion = "3.0.0.0 0";
        private String buildNumber = "0";
        
        @Override
        public String getBuildNumber() {
            return buildNumber;
        }
        
        @Override
        public int[] getVersionAsInts() {
            return version;
        }
        
        @Override
        public String getFullVersionAsString() {
            return fullVersion;
        }

        @Override
        public boolean migrateOperator(Element opNode, Map<String, Element> opMap, Set<String> inOpIds, String[] reason) throws Exception {
            boolean changedFlow = false;
            String opType = opNode.getAttributeNode("type").getValue();
            if (opType.equals("transform") || opType.equals("unnest")) {
                // move the default namespace node on any transform or unnest operator template
                // into the "flow" namespace
                changedFlow = adjustFlowOpTemplate(opNode, reason);
                if (reason[0] != null) {
                    return false;
                }
            }
            // This runs for every operator type. It may set a WARN-ONLY reason while the method
            // still returns changedFlow.
            checkPotentialEmptyStringCompare(opNode, reason);
            return changedFlow;
        }
        
        /**
         * @param opNode - operator node to check
         * @param reason - description sent to user to explain warning (full message needs to include
         *                 operator caption - i.e., user should potentially go fix up related
         *                 xpath in the corresponding flow element: param and condition)
         */
        private void checkPotentialEmptyStringCompare(Element opNode, String[] reason) {
            StringBuilder xps = new StringBuilder();
            boolean atLeastOne = false;
            // first check to see if we have still have compares as text directly embedded in an xpath
            List<Element> paramNodes = getParamNodesByType(opNode, "xpath");
            // look for a comparisons to empty string:  ""
            for (Element param : paramNodes) {
                String xp = param.getTextContent();
                // Any literal "" or '' anywhere in an xpath param counts, not only one used in a
                // comparison.
                if (xp.contains("\"\"") || xp.contains("''")) {
                    if (atLeastOne) {
                        xps.append("  ,  ");
                    }
                    atLeastOne = true;
                    xps.append(xp);
                }
            }
            // if we found one, warn about it
            if (atLeastOne) {
                reason[0] = i18n.getString("empty.text.compare", opNode.getAttribute("caption"), 
                        "{  " + xps.toString() + "  }");
                // WARN-ONLY marks the reason as a warning, so migrateMashup keeps migrating the
                // other operators.
                reason[1] = "WARN-ONLY";
                return;
            }
            
            // do more complicated check on xpath within a filter flow's condition element for
            // comparison to a constant empty string
            String opType = opNode.getAttribute("type");
            if (opType.equals("filter")) {
                boolean flagFilter = false;
                NodeList nl = opNode.getElementsByTagName("condition");
                int sz = (nl == null ? 0 : nl.getLength());
                for (int i = 0; i < sz; i++) {
                    Node cond = nl.item(i);
                    Node p1 = cond.getFirstChild();
                    Node p2 = cond.getLastChild();
                    // The first and last nodes of the condition must be two distinct elements. A
                    // leading or trailing text node, such as whitespace, skips the check.
                    if (p1 != null && p2 != null && p1 != p2 && p1.getNodeType() == Node.ELEMENT_NODE &&
                            p2.getNodeType() == Node.ELEMENT_NODE) {
                        Element lParam = (Element) p1;
                        Element rParam = (Element) p2;
                        // one side must hold an xpath param and the other must be a "text"
                        // param holding an empty string
                        if (getParamNodesByType(lParam,"xpath",true).isEmpty()) {
                            if (!getParamNodesByType(rParam,"xpath",true).isEmpty()) {
                                if ("text".equals(lParam.getAttribute("type"))) {
                                    String txtVal = lParam.getTextContent();
                                    if (txtVal.equals("\"\"") || txtVal.equals("''")) {
                                        flagFilter = true;
                                        break;
                                    }
                                }
                            }
                        } else if ("text".equals(rParam.getAttribute("type"))) {
                                String txtVal = rParam.getTextContent();
                                if (txtVal.equals("\"\"") || txtVal.equals("''")) {
                                flagFilter = true;
                                break;
                            }
                        }
                    }
                }
                // if we found evidence of a compare within the condition to empty string, flag it
                if (flagFilter) {
                    reason[0] = i18n.getString("empty.filter.compare", opNode.getAttribute("caption"));
                    reason[1] = "WARN-ONLY";
                    return;
                }
            }
        }
        
        private List<Element> getParamNodesByType(Element startNode, String pType) {
            return getParamNodesByType(startNode, pType, false);
        }
        
        private List<Element> getParamNodesByType(Element startNode, String pType, boolean firstOnly) {
            List<Element> pList = new ArrayList<Element>();
            // A null or empty type gives an empty list.
            if (pType == null || pType.length() == 0) {
                return pList;
            }
            // startNode itself counts when its local name is "param". Descendants are matched by
            // tag name, so prefixed param elements are not found.
            if ("param".equals(startNode.getLocalName()) && 
                    pType.equals(startNode.getAttribute("type"))) {
                pList.add(startNode);
                if (firstOnly) return pList;
            }
            
            NodeList nl = startNode.getElementsByTagName("param");
            int sz = (nl == null ? 0 : nl.getLength());
            for (int i = 0; i < sz; i++) {
                Element param = (Element) nl.item(i);
                if (pType.equals(param.getAttribute("type"))) {
                    pList.add(param);
                    if (firstOnly) return pList;
                }
            }
            return pList;
        }
        
        /**
         * Moves the operator's template element into the "flow" namespace.
         * 
         * @param opNode - transform or unnest operator node
         * @return true if the template was changed
         */
        private boolean adjustFlowOpTemplate(Element opNode, String[] reason) {
            Element templateNode = null;
            // find the template node
            NodeList nl = opNode.getChildNodes();
            int n = (nl == null) ? 0 : nl.getLength();
            for (int i = 0; i < n; i++) {
                Node node = nl.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("template")) {
                    // When the node reports no namespace of its own, the in-scope default
                    // namespace is used instead.
                    String uriValue = node.getNamespaceURI();
                    if (uriValue == null) {
                        uriValue = node.lookupNamespaceURI(null);
                    }
                    if (uriValue != null && uriValue.equals(FLOW_NS_URI)) {
                        templateNode = (Element) node;
                        break;
                    }
                }
            }
            if (templateNode == null) {
                // no template - just return
                return false;
            }
            
            Element mhubEntry = null;
            nl = templateNode.getChildNodes();
            n = (nl == null) ? 0 : nl.getLength();
            for (int i = 0; i < n; i++) {
                Node node = nl.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE && node.getNodeName().equals("mhub:entry") &&
                        MHUB_NS_URI.equals(node.getNamespaceURI())) {
                    mhubEntry = (Element) node;
                    break;
                }
            }
            // Only templates with a direct mhub:entry child in the mhub namespace are moved.
            if (mhubEntry == null) {
                // no mhub:entry element in the template
                return false;
            }
            
            // rename the template to flow:template and clear the default namespace declarations
            Document ownerDoc= templateNode.getOwnerDocument();
            // The flow prefix is declared before the rename so the renamed flow:template
            // serializes with a bound prefix.
            Attr flowDecl = ownerDoc.createAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:flow");
            flowDecl.setNodeValue(FLOW_NS_URI);
            templateNode.setAttributeNode(flowDecl);
            // renameNode may return a different node, so the reference is replaced.
            templateNode = (Element) ownerDoc.renameNode(templateNode, FLOW_NS_URI, "flow:template");
            // xmlns="" undeclares the default namespace, so unprefixed descendants no longer fall
            // into the flow namespace.
            templateNode.setAttribute("xmlns", "");
            mhubEntry.removeAttribute("xmlns");
            return true;
        }       
    }

    /**
     * A HubException passes through unchanged; any other throwable is wrapped in one.
     */
    protected void migrateMashups20(int[] fromVersion, String fromBuildNumber) throws HubException {
        try {
            // required mashup migration to 2.0.0.0
            MashupMigrator migrator = new MigrateTo20();
            if (skipMigration(fromVersion, migrator))
                return;
            
            // complete version migration process ...
            migrateMashups(migrator, fromVersion, fromBuildNumber);
        } catch (HubException he) {
            throw he;
        } catch (Throwable t) {
            throw new HubException(t);
        }
    }
    
    protected void migrateMashups30(int[] fromVersion, String fromBuildNumber) throws HubException {
        try {
            // required mashup migration to 3.0.0.0
            MashupMigrator migrator = new MigrateTo30();
            if (skipMigration(fromVersion, migrator))
                return;
            
            // complete version migration process ...
            migrateMashups(migrator, fromVersion, fromBuildNumber);
        } catch (HubException he) {
            throw he;
        } catch (Throwable t) {
            throw new HubException(t);
        }
    }

    /**
     * Indicates a migration step doesn't need to be run if "to" is less than or equal to "from".
     * 
     * @param fromVersion
     * @param migrator
     * @return true if this step can be skipped
     */
    private boolean skipMigration(int[] fromVersion, MashupMigrator migrator) {
        int[] toVersion = migrator.getVersionAsInts();
        int len = toVersion.length > fromVersion.length ? fromVersion.length : toVersion.length;
        boolean skipMigration = true;
        int i = 0;
        for (; i < len; i++) {
            if (fromVersion[i] < toVersion[i]) {
                skipMigration = false;
                break;
            }
            if (fromVersion[i] > toVersion[i]) {
                break;
            }
        }
        
        // skip only if no version part of "from" was lower than "to"
        skipMigration = skipMigration && ( i < len || fromVersion.length >= len);
        if (skipMigration) {
            // The message reads four parts of fromVersion, so the array needs at least four.
            log.warn(i18n.getString("skipped.migration", fromVersion[0] + "." + fromVersion[1] + "." +
                    fromVersion[2] + "." + fromVersion[3], migrator.getFullVersionAsString()));
        }
        return skipMigration;
    }
    
    /**
     * Each mashup gets its own transaction, so a failure rolls back only that mashup and the rest
     * continue.
     */
    private void migrateMashups(MashupMigrator migrator, int[] fromVersion, String fromBuildNumber) throws HubException {
        ObjectTable ot = null;
        PlugindataTable pdt = null;
        ResourcesTable resources = null;
        List<Map<String, String>> feedMashups = null;   
        long begin = System.currentTimeMillis();

        // open db connection and load list of feed mashups
        try {
            DBHelper.getCurrentConnection();
            pdt = new PlugindataTable();
            resources = new ResourcesTable();
            ot = new ObjectTable();
            feedMashups = pdt.getAllObjectsByPluginIdAndName("10", "mashup");
        } catch (Throwable t) {
            // The connection is closed here because the method exits before its normal close.
            DBHelper.closeCurrentConnection();
            // error building list
            throw new HubException("Failed to load list of feed mashups", t);
        }

        String uiXML = null, mashupID = null;
        Map<String, String> resource = null;
        // reason[0] carries a failure or warning message, and reason[1] holds "WARN-ONLY" for a
        // warning. migrateMashup resets both for each mashup.
        String [] reason = new String[2];
        boolean [] opsChanged = new boolean[1];
        for (Map<String, String> mashup : feedMashups) {
            try {
                DBHelper.beginTransaction();
                
                mashupID = mashup.get("id");
                // sanity check this is something we can migrate ...
                if (mashupID == null || mashupID.equals("null")) {
                    // no id - nothing to migrate
                    continue;
                }
                
                // find the ui xml --- 
                uiXML = mashup.get("value");
                if (uiXML == null || uiXML.equals("null")) {
                    // same logic as above - bad data, but nothing to report or change
                    continue;
                }
                // Only mashups with both an id and a value are counted as seen.
                ++seen;
                // returns the new ui xml, or null if nothing is to be written back
                String newUIXML = migrateMashup(uiXML, migrator, fromVersion, fromBuildNumber, opsChanged, reason);
                if (reason[0] != null) {
                    // A fatal reason always counts as affected; a warning counts only when
                    // operators also changed.
                    if (!"WARN-ONLY".equals(reason[1]) || opsChanged[0])
                        ++affected;
                    ++warnings;
                    log.warn(i18n.getString("WARN-ONLY".equals(reason[1]) ? "migrated.with.warning" : "unable.to.migrate", 
                                getMashupName(mashupID, mashup, ot), reason[0]));
                } else if (opsChanged[0]) {
                    ++affected;
                }

                // null means a fatal reason on a mashup that already had VERSIONINFO.
                if (newUIXML == null) {
                    // nothing to write back
                    DBHelper.endTransaction();
                    continue;
                }
                
                String mashupObjectId = mashup.get("objectid");
                // Every non-fatal mashup is written back, even with no changed operators, because
                // its VERSIONINFO was updated.
                pdt.setAttribute(mashupObjectId, mashup.get("pluginid"), 
                                 mashup.get("creatorid"), 
                                 mashup.get("name"),
                                 newUIXML);

                // remove the cached resource for this mashup
                resource = resources.getResourceById(mashupObjectId, "mashup");
                if (resource != null && !resource.equals("null")) {
                    String resourceId = resource.get("id");
                    if (resourceId != null && !resourceId.equals("null")) {
                        resources.deleteResource(resourceId);
                    }
                }
                
                // updated counts only mashups whose operators changed, not those that only got new
                // version info.
                if (opsChanged[0]) {
                    ++updated;
                }
                DBHelper.endTransaction();
            } catch (HubException he) {
                DBHelper.rollbackTransaction();
                // couldn't update (or delete) resource 
                ++warnings;
                log.warn(i18n.getString("failed.mashup.db.update", getMashupName(mashupID, mashup, ot)), he);
                // continue with the remaining mashups
            } catch (Throwable t) {
                DBHelper.rollbackTransaction();
                ++warnings;
                log.warn(i18n.getString("failed.mashup.migration", getMashupName(mashupID, mashup, ot)), t);
                // continue with the remaining mashups
            }
        }
        
        // The time is taken before the connection is closed.
        long end = System.currentTimeMillis();

        // now we won't need the db anymore ---
        DBHelper.closeCurrentConnection();
        
        logStats(end - begin);
    }

    private String getMashupName(String mashupID, Map<String, String> mashup, ObjectTable ot) {
        // The name falls back to the id, then to "? (entryid/<objectid>)", then to "<title>
        // (entryid/<objectid>)". Lookup errors are swallowed so that logging a failure cannot
        // itself throw.
        String mashupName = mashupID; // default
        if (mashup != null && ot != null) {
            try {
                String oid = mashup.get("objectid");
                if (oid != null && !oid.equals("null")) {
                    mashupName = "? (entryid/" + oid + ")";
                    Map<String, String> object = ot.getObjectById(oid);
                    if (object != null) {
                        mashupName = object.get("title") + " (entryid/" + oid + ")";
                    }
                }
            } catch (Throwable t) {
                // ignore - use the name found so far
            }
        }
        return mashupName;
    }
    

    /**
     * @param uiXML - String representation of the uiConfiguration element representing the
     *                mashup
     * @param migrator - migration step to apply
     * @param fromVersion - the version being migrated from
     * @param fromBuildNumber - the build number being migrated from
     * @param opsChanged - set to true if any operator was changed
     * @param reason - set to the failure or warning reason, if any
     * @return null if there is nothing to write back, otherwise string that controls the
     *         UI 
     * @throws Exception
     */
    private String migrateMashup(String uiXML, MashupMigrator migrator, int [] fromVersion, String fromBuildNumber, boolean [] opsChanged, String[] reason) throws Exception {
        // reason and opsChanged are reset for every mashup because the caller reuses the same
        // arrays.
        reason[0] = null;
        reason[1] = null;
        opsChanged[0] = false;
        // take this apart & calculate what changed now that it is XML ---
        Element oldUIXML = Util.parseXML(uiXML).getDocumentElement();
        // Changes go to a clone so the parsed original stays untouched for the fatal path, where
        // it is written back with only version info added.
        Element newUIXML = (Element) oldUIXML.cloneNode(true);

        Set<String> inOpIds = new HashSet<String>();
        Map<String, Element> opIdToOpNode = new HashMap<String, Element>();
        // loop over flow/operator persisted in this mashup
        NodeList ops = newUIXML.getChildNodes();
        int n = (ops == null) ? 0 : ops.getLength();
        for (int i = 0; i < n; i++) {
            Node node = ops.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element opNode = (Element) node;
                // Only direct children of the root named "operator" in the flow namespace count as
                // operators, keyed by id. With a duplicate id, the last one wins.
                if (opNode.getNodeName().equals("operator") && FLOW_NS_URI.equals(opNode.getNamespaceURI())) {
                    opIdToOpNode.put(opNode.getAttributeNode("id").getValue(), opNode);
                    
                    String opKind = opNode.getAttributeNode(("type")).getValue();
                    boolean isTransform = (opKind.equals("transform") || opKind.equals("unnest"));
                    // just find all the operator ids of operators flowing into this op by finding their
                    // input elements
                    NodeList nl = opNode.getElementsByTagName("input");
                    int n2 = (nl == null) ? 0 : nl.getLength();
                    for (int j = 0; j < n2; j++) {
                        Element e = (Element) nl.item(j);
                        // skip input elements inside a transform or unnest template
                        if (isTransform && nodeIsInTransformTemplate(e)) {
                            continue;
                        }
                        // we have an operator id that is an input to some other node
                        inOpIds.add(e.getAttributeNode("id").getValue());
                    }
                }
            }
        }
        String firstFatal = null;
        boolean haveNonFatals = false;
        StringBuilder nonFatals = new StringBuilder();
        // HashMap order is unspecified, so which operator fails first can vary. The first fatal
        // reason stops the loop, and any changes already made to the clone are dropped.
        for (Element opNode : opIdToOpNode.values()) {
            if (migrator.migrateOperator(opNode, opIdToOpNode, inOpIds, reason)) {
                opsChanged[0] = true;
            }
            if (reason[0] != null) {
                // Warnings are joined with a space, and reason[0] is cleared so the next operator
                // does not start with a failure.
                if ("WARN-ONLY".equals(reason[1])) {
                    // append the fact that some values didn't migrate
                    if (haveNonFatals) {
                        nonFatals.append(" ");
                    }
                    nonFatals.append(reason[0]);
                    haveNonFatals = true;
                    // just remember this reason --- and don't indicate it is a fatal reason
                    reason[0] = null;
                    continue;
                }
                if (firstFatal == null) {
                    // don't return resolvable changes on fatal errors
                    opsChanged[0] = false;
                    firstFatal = reason[0];
                    break;
                }
            }
        }
        
        // find an existing VERSIONINFO element that isn't inside a transform template
        NodeList nl = newUIXML.getElementsByTagName("VERSIONINFO");
        n = (nl == null) ? 0 : nl.getLength();
        Element prevVInfo = null;
        boolean replace = false;
        // Only the first VERSIONINFO outside a transform or unnest template is replaced; those
        // inside templates belong to template content.
        for (int i = 0; i < n; i++) {
            prevVInfo = (Element) nl.item(i);
            if (!nodeIsInTransformTemplate(prevVInfo)) {
                replace = true;
                break;
            }
            prevVInfo = null;
        }
        
        String result = null;
        // With a fatal reason and an existing VERSIONINFO, result stays null and nothing is
        // written back. reason[0] still holds the fatal message from the loop.
        if (prevVInfo == null && firstFatal != null) {
            // leave this mashup unchanged if it can't be migrated, just add the
            // version info of the version we migrated from
            prevVInfo = getVersionInfo(fromVersion, fromBuildNumber);
            Document oldDoc = oldUIXML.getOwnerDocument();
            prevVInfo = (Element) oldDoc.importNode(prevVInfo, true);
            oldUIXML.appendChild(prevVInfo);
            result = Util.writeXML2String(oldUIXML);
            reason[0] = firstFatal;
            reason[1] = null;
        } else if (firstFatal == null) {
            // add/replace the versioninfo element to this one
            Node newVInfo = getVersionInfo(migrator.getVersionAsInts(), migrator.getBuildNumber());
            newVInfo = newUIXML.getOwnerDocument().importNode(newVInfo, true);
            if (replace) {
                prevVInfo.getParentNode().replaceChild(newVInfo, prevVInfo);
            } else {
                newUIXML.appendChild(newVInfo);
            }
            result = Util.writeXML2String(newUIXML);
            reason[0] = (haveNonFatals ? nonFatals.toString() : null);
            reason[1] = (haveNonFatals ? "WARN-ONLY" : null);
        }
        return result;
    }
    
    /**
     * @return the version info element, adjusted to the given version if it differs from
     *         the product version
     * @throws Exception 
     */
    private Element getVersionInfo(int[] version, String buildNumber) throws Exception {
        Element vInfo = null;
        vInfo = Util.parseXML(MashupUtils.getVersionInfo()).getDocumentElement();
        ProductInfo pi = ProductInfo.getInstance();
        // Only the four version numbers are compared. When they match the product version, the
        // product's element is returned unchanged, including its own build number.
        if (version[0] != pi.getMajorVersion() || version[1] != pi.getMinorVersion() ||
                version[2] != pi.getMaintVersion() || version[3] != pi.getFixpackVersion()) {
            // adjust the direct children of the version info to the given version
            NodeList nl = vInfo.getChildNodes();
            int n = nl.getLength();
            for (int i = 0; i < n; i++) {
                Node node = nl.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element v = (Element) node;
                    String vName = v.getNodeName();
                    if (vName.equals("SCHEMAVERSION")) {
                        v.setTextContent(version[0]  + "." + version[1]);
                    } else if (vName.equals("MAJORVERSION")) {
                        v.setTextContent(String.valueOf(version[0]));
                    } else if (vName.equals("MINORVERSION")) {
                        v.setTextContent(String.valueOf(version[1]));
                    } else if (vName.equals("MAINTVERSION")) { 
                        v.setTextContent(String.valueOf(version[2]));
                    } else if (vName.equals("FIXPACKVERSION")) {
                        v.setTextContent(String.valueOf(version[3]));
                    } else if (vName.equals("BUILDNUMBER")) {
                        v.setTextContent(buildNumber);
                    } else if (vName.equals("BETA")) {
                        // BETA is always set to false.
                        v.setTextContent("false");
                    } else if (vName.equals("FULLVERSION")) {
                        v.setTextContent(version[0] + "." + version[1] + "." + version[2] + "." + version[3] + " " + buildNumber);
                    }
                }
            }
        }
        return vInfo;
    } 

    /**
     * True only for the chain mhub:entry (mhub namespace), then template or flow:template (flow
     * namespace), then an operator of type transform or unnest. Accepting both template names
     * keeps detection working before and after the 3.0 rename. On a partial match, the search
     * continues upward from where it stopped.
     */
    private boolean nodeIsInTransformTemplate(Element e) {
        Node parent = e.getParentNode();
        while (parent != null) {
            if (parent.getNodeType() == Node.ELEMENT_NODE && parent.getNodeName().equals("mhub:entry") &&
                    MHUB_NS_URI.equals(parent.getNamespaceURI())) {
                parent = parent.getParentNode();
                if (parent != null && parent.getNodeType() == Node.ELEMENT_NODE && 
                        (parent.getNodeName().equals("template") || parent.getNodeName().equals("flow:template")) &&
                        FLOW_NS_URI.equals(parent.getNamespaceURI())) {
                    parent = parent.getParentNode();
                    if (parent != null && parent.getNodeType() == Node.ELEMENT_NODE && 
                            parent.getNodeName().equals("operator") &&
                            FLOW_NS_URI.equals(parent.getNamespaceURI())) {
                        Attr type = ((Element) parent).getAttributeNode("type");
                        if (type != null &&
                                (type.getNodeValue().equals("transform") || type.getNodeValue().equals("unnest"))) {
                            return true;
                        }
                        parent = parent.getParentNode();
                    }
                }
            } else {
                parent = parent.getParentNode();
            }
        }
        return false;
    }
    
    /**
     * The counters are instance fields and are never reset, so the 2.0 and 3.0 runs on one
     * instance add up in these stats.
     */
    private void logStats(long totalTime) {
        // with no affected mashups, report 100% updated
        double perc = (affected == 0) ? 100.0 : Math.round(10000.0 * updated / affected)/100.0;
        log.warn(i18n.getString("mash.migrate.stats.seen", String.valueOf(seen)));
        log.warn(i18n.getString("mash.migrate.stats.warns", String.valueOf(warnings)));
        log.warn(i18n.getString("mash.migrate.stats.affected", String.valueOf(affected)));
        log.warn(i18n.getString("mash.migrate.stats.updated", String.valueOf(updated)));
        log.warn(i18n.getString("mash.migrate.stats.updpercent", String.valueOf(perc)));
        // Milliseconds are converted to seconds.
        log.warn(i18n.getString("mash.migrate.stats.time", String.valueOf(totalTime/1000.0)));
    }

    /**
     * migrateOperator returns true when it changed the operator. It reports a failure in
     * reason[0], marked as a warning by "WARN-ONLY" in reason[1]. getVersionAsInts must give at
     * least four parts, for the version info and the log message.
     */
    private interface MashupMigrator {
        public int[] getVersionAsInts();
        public String getBuildNumber();
        public String getFullVersionAsString();
        public boolean migrateOperator(Element opNode, Map<String, Element> opMap, Set<String> inputIds, String [] reason) throws Exception;
    }
}
