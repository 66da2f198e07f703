package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;

import java.util.List;
import java.util.Stack;

/**
 * Walks the existing data source definition and copies user-assigned names and remarks onto the
 * corresponding fields of the new definition. Parents are located by original name along the field
 * path. Every callback returns the state unchanged.
 */
public class FieldInfoPreservationVisitor extends JSONConversionVisitor {

    public static final String COPYRIGHT        = "Licensed Material - Property of Sample Vendor Inc. "
                                                        + "5655-TDA "
                                                        + "(C) Copyright Sample Vendor Inc. 2010, 2014. All Rights Reserved. "
                                                        + "US Government Users Restricted Rights "
                                                        + "- Use, "
                                                        + "duplication or disclosure restricted "
                                                        + "by GSA ADP Schedule "
                                                        + "Contract with Sample Vendor Inc.";

    private FieldType           existingDs        = null;
    private FieldType           newDs             = null;

    /**
     * Constructs a FieldInfoPreservationVisitor with the provided objects.
     * 
     * @param existingDs
     *            - This is the existing (outdated) data source definition. It represents the
     *            definition of the message before the source code change.
     * @param newDs
     *            - This is the new data source definition that has the updated message structure.
     */
    public FieldInfoPreservationVisitor(FieldType existingDs, FieldType newDs) {
        super();

        this.existingDs = existingDs;
        this.newDs = newDs;
    }

    /**
     * Arrays are not expanded, so each array field definition is visited once rather than once per
     * occurrence.
     */
    @Override
    public boolean isExpandArrays() {
        return false;
    }

    @Override
    public Object startOfMessageType(MessageType message, Object state) {
        return state;
    }

    @Override
    public Object startOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException {
        return state;
    }

    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        doFieldInfoPreservation(field, fieldPath);
        return state;
    }

    /**
     * Copies the field name and remarks from the provided field and matches it to the new
     * definition.
     * 
     * @param field
     *            - The field that contains the name/remarks to be copied.
     * @param fieldPath
     *            - This is a FieldPath object that represents the position of the current field.
     */
    private void doFieldInfoPreservation(FieldType field, FieldPath fieldPath) {

        String nameStr = field.getName();
        String origNameStr = field.getOriginalName();

        boolean needToFindNewFld = false;

        // A rename is detected only when both names are non-null and differ. Non-empty remarks
        // also trigger the copy.
        if ((nameStr != null) & (origNameStr != null)) {
            if (!nameStr.equals(origNameStr)) {
                needToFindNewFld = true;
            }
        }

        String remarksStr = field.getRemarks();
        if (remarksStr != null && !remarksStr.isEmpty()) {
            needToFindNewFld = true;
        }

        if (needToFindNewFld) {

            FieldType matchingNewField = getMatchingField(field, fieldPath);

            if (matchingNewField != null) {
                // When only the name changed, the new field's remarks are still overwritten with
                // the existing value, which may be null or empty.
                matchingNewField.setName(nameStr);
                matchingNewField.setRemarks(remarksStr);
            }
        }
    }

    /**
     * Given a field object, returns the corresponding field in the new DS, based on the path
     * provided.
     * 
     * @param existingFld
     *            - The field object to be matched.
     * @param fieldPath
     *            - This is a FieldPath object that represents the position of the current field.
     *            This is used to locate the corresponding field in the new DS.
     */
    private FieldType getMatchingField(FieldType existingFld, FieldPath fieldPath) {

        // The retVal is populated with the field in the new DS that synchronizes with the
        // Field in the old DS.
        FieldType retVal = null;

        // The bottom of the stack is the message name and the top is the current field. For
        // "MSG.GROUP.FLD" (size 3), the loop resolves only "GROUP", and "FLD" is then looked up
        // beneath it. A path of size 1 or less matches nothing and returns null.
        Stack<String> pathStack = fieldPath.getSegmentStack();

        int size = pathStack.size();

        if (size > 1) {

            FieldType currExistingField = existingDs;
            FieldType currNewField = newDs;
            FieldType matchingExistingChild = null;
            FieldType matchingNewChild = null;

            // Starting index of 1 skips message name, which matches the
            // data source definition already in the double wrapper
            // ds:ds/ds:seg
            for (int i = 1; i < size - 1; i++) {

                String currPathSeg = pathStack.get(i);

                // Path segments carry current names, so each parent is found in the existing
                // definition by name and then in the new definition by that parent's original
                // name. This assumes every intermediate segment exists in the existing definition;
                // otherwise the dereference below fails.
                matchingExistingChild = getMatchingChildField(currExistingField, currPathSeg, false);

                matchingNewChild = getMatchingChildField(currNewField,
                        matchingExistingChild.getOriginalName(), true);

                // A parent that is missing from the new definition means there is no target, so
                // nothing is copied for this field.
                if (matchingNewChild == null) {
                    currNewField = null;
                    break;
                } else {
                    currExistingField = matchingExistingChild;
                    currNewField = matchingNewChild;
                    matchingNewChild = null;
                }
            }

            if (currNewField != null) {
                // The field itself is matched by original name, because that name stays stable
                // across a rename.
                retVal = getMatchingChildField(currNewField, existingFld.getOriginalName(), true);
            }
        }

        return retVal;
    }

    /**
     * Returns a child field of the parentField that will correspond to the provided name.
     * 
     * @param parentField
     *            - The parent container FieldType object.
     * @param nameToMatch
     *            - The name of the child field to match.
     * @param matchOrigName
     *            - Whether to match the original name of the field, or the new name.
     */
    private FieldType getMatchingChildField(FieldType parentField, String nameToMatch,
            boolean matchOrigName) {

        FieldType retVal = null;

        // Returns the first child whose name matches, ignoring case, or null if none does. Every
        // child must have a non-null name of the kind being compared.
        List<FieldType> childList = parentField.getField();

        for (int i = 0; i < childList.size(); i++) {

            FieldType currField = childList.get(i);

            String currFieldName = null;

            if (matchOrigName) {
                currFieldName = currField.getOriginalName();
            } else {
                currFieldName = currField.getName();
            }

            if (currFieldName.equalsIgnoreCase(nameToMatch)) {
                retVal = currField;
                break;
            }
        }

        return retVal;
    }

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {

        // For an array leaf, the information is preserved on the enclosing array field at the top
        // of fieldParents rather than on the element. The stack must not be empty.
        FieldType arrayParentField = fieldParents.peek();

        doFieldInfoPreservation(arrayParentField, fieldPath);

        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {

        doFieldInfoPreservation(field, fieldPath);

        return state;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {

        doFieldInfoPreservation(field, fieldPath);

        return state;
    }

    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {
        // Nothing required for field name preservation here.
        return state;
    }

    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException {
        // Nothing required for field name preservation here.
        return state;
    }

    @Override
    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        return state;
    }

    @Override
    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        return state;
    }

    @Override
    public int getVariableArrayOccurrenceCount(FieldType dynArrayField) {
        int retVal = -1;

        return retVal;
    }

}
