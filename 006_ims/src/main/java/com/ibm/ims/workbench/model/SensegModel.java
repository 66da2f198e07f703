package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.IndicesType;
import com.ibm.ims.psb.SenfldType;
import com.ibm.ims.psb.SensegType;
import com.ibm.ims.psb.SsptrSensitivityType;
import com.ibm.ims.psb.SsptrType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Contains the model for a psb senseg element.
 *
 *
 */
public class SensegModel {
    /**
     * Static, so it is shared by all instances; the constructors that assign it replace it for
     * every instance.
     */
    private static Logger logger;

    /**
     * Constant field for an included copyright statement.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * JAXB Senseg element.
     */
    private SensegType jaxbSenseg;
    /**
     * Null for a top-level senseg.
     */
    private SensegModel parent;

    private ArrayList<SensegModel> childSensegs = null;
    /**
     * Starts empty; getSenfields fills it from the JAXB senflds the first time it finds it empty.
     */
    private ArrayList<SenfieldModel> senfields = new ArrayList<SenfieldModel>();
    private SegmentModel segModel;

    /**
     * Constructor. Build an empty SensegModel to represent all senflds with
     * a replace option of Y and no remarks.
     * @param segmentModel for which to build the SensegModel
     * @throws ModelException if a model related error occurs
     */
    public SensegModel(SegmentModel segmentModel) throws ModelException {
        super();
        logger = Logger.getLogger(getClass().getName());
        childSensegs = new ArrayList<SensegModel>();
        jaxbSenseg = new SensegType();
        // The segment model supplies only the name here; segModel stays null until setSegmentModel
        // or populateSenfieldsWithSegmentModels sets it.
        jaxbSenseg.setName(segmentModel.getImsName());
    }

    /**
     * Constructor. Create a new SensegModel as a clone of another SensegModel.
     * @param another another SensegModel to clone
     */
    public SensegModel(SensegModel another) {
        super();
        segModel = another.getSegModel();
        // Only the name and senfld list are copied; children, procopt, indices, SSPTRs and remarks
        // are not, parent stays null and childSensegs starts empty.
        jaxbSenseg = cloneJaxbSenseg(another.getJaxbSenseg());
        childSensegs = new ArrayList<SensegModel>();
    }

    /**
     * Constructor. Create a SensegModel from a JAXB representation element.
     * @param senSeg JAXB SensegType element representation
     * @param parent parent SensegModel
     * @throws ModelException thrown if a model related error occurs
     */
    public SensegModel(SensegType senSeg, SensegModel parent) throws ModelException {
        super();
        logger = Logger.getLogger(getClass().getName());
        // No segment model yet; it is attached later by populateSenfieldsWithSegmentModels.
        init(senSeg, parent, null);
    }

    /**
     * Make a clone of another SensegType JAXB element.
     * @param fromSensegType the SensegType element to clone
     * @return a clone of the given element
     */
    private SensegType cloneJaxbSenseg(SensegType fromSensegType) {
        SensegType toSensegType = new SensegType();
        toSensegType.setName(fromSensegType.getName());
        cloneSenfldList(fromSensegType, toSensegType);
        return toSensegType;
    }

    /**
     * Clone the entire senfld list.
     * @param fromSegmentType from segment
     * @param toSegmentType to segment
     */
    private void cloneSenfldList (SensegType fromSegmentType, SensegType toSegmentType) {
        List<SenfldType> list = fromSegmentType.getSenfld();
        for (int i = 0; i < list.size(); i++) {
            SenfldType item =  list.get(i);
            // Each senfld is cloned, so the two senseg elements never share a senfld element.
            toSegmentType.getSenfld().add(cloneSenfldType(item));
        }
    }

    /**
     * Clone a senfld.
     * @param fromSenfldType from senfld
     * @return cloned senfld
     */
    public static SenfldType cloneSenfldType(SenfldType fromSenfldType) {
        SenfldType toSenfldType = new SenfldType();
        toSenfldType.setName(fromSenfldType.getName());
        toSenfldType.setRemarks(fromSenfldType.getRemarks());
        toSenfldType.setReplace(fromSenfldType.getReplace());
        toSenfldType.setStart(fromSenfldType.getStart());
        return toSenfldType;
    }

    /**
     * Initialize this SensegModel.
     * @param senSeg jaxb representation
     * @param parent parent of this model layer
     * @param segModel a segment model to attach
     * @throws ModelException  thrown if a model related error occurs
     */
    private void init(SensegType senSeg, SensegModel parent, SegmentModel segModel) throws ModelException {
        this.parent = parent;
        jaxbSenseg = senSeg;
        childSensegs = new ArrayList<SensegModel>();
        this.segModel = segModel;
        List<SensegType> childJaxbSensegs = senSeg.getSenseg();
        if (childJaxbSensegs != null) {
            Iterator<SensegType> jaxbSensegIter = childJaxbSensegs.iterator();
            while (jaxbSensegIter.hasNext()) {
                SensegType childJaxbSenseg = jaxbSensegIter.next();
                // This constructor calls init again, so the whole JAXB subtree is built
                // recursively, each child pointing back to this model.
                SensegModel childSensegModel = new SensegModel(childJaxbSenseg, this);
                childSensegs.add(childSensegModel);
            }
        }
    }

    /**
     * Sets the segment model for this SensegModel and all SenfieldModels.
     * @param segModel the segModel to set
     */
    public void setSegmentModel(SegmentModel segModel) {
        // Only senfld models already in the list are updated; the list is not built here and
        // children are not visited.
        this.segModel = segModel;
        if (senfields != null) {
            for (int i = 0; i < senfields.size(); i++) {
                SenfieldModel currSenfieldModel = senfields.get(i);
                currSenfieldModel.setSegmentModel(segModel);
            }
        }
    }

    /**
     * Add a child to this SensegModel.
     * @param child the child to be added
     */
    public void addChild(SensegModel child) {
        // The model list and the JAXB list are updated together so the written PSB matches the
        // model.
        childSensegs.add(child);
        jaxbSenseg.getSenseg().add(child.getJaxbSenseg());
    }

    /**
     * Add a field to this SensegModel.
     * @param field the field to be added
     */
    public void addField(SenfieldModel field) {
        // When the model list has not been built yet, the JAXB entry alone is enough; getSenfields
        // builds the model list from it later.
        if (!senfields.isEmpty() || jaxbSenseg.getSenfld().isEmpty()) {
            senfields.add(field);
        }
        jaxbSenseg.getSenfld().add(field.getJaxbSenfield());
    }

    /**
     * Remove all senfld models from the senfields ArrayList.
     */
    private void clearSenfldList() {
        // Clearing the old list first also empties it for any caller still holding the list
        // returned earlier by getSenfields.
        if (senfields != null) {
            senfields.clear();
        }
        senfields = new ArrayList<SenfieldModel>();
    }

    /**
     * Replace all senfields with those in a new senseg.
     * @param another the replacement SensegModel
     * @throws ModelException if a model exception occurs
     */
    public void replaceSenflds(SensegModel another) throws ModelException {
        // The lists are cleared before another's are read, so passing this senseg itself leaves it
        // with no senflds.
        removeAllSenflds();
        // The same model and JAXB objects are added, not copies, so both sensegs then share them.
        senfields.addAll(another.getSenfields());
        jaxbSenseg.getSenfld().addAll(another.getJaxbSenflds());
    }

    /**
     * Return this SensegModel's SenfldType list.
     * @return the senfields
     */
    public List<SenfldType> getJaxbSenflds() {
        // Returns the live JAXB list; changes go straight into the element.
        return jaxbSenseg.getSenfld();
    }

    /**
     * Remove the all of the senfield elements from the JAXB layer.
     */
    public void removeAllSenflds() {
        clearSenfldList();
        jaxbSenseg.getSenfld().clear();
    }

    /**
     * Remove a child from this SensegModel.
     * @param child the child to remove
     */
    public void removeChild(SensegModel child) {
        // SensegModel does not override equals, so the model is removed by identity.
        childSensegs.remove(child);
        jaxbSenseg.getSenseg().remove(child.getJaxbSenseg());
    }

    /**
     * Remove a field from this SensegModel.
     * @param senfldModel the field to remove
     */
    public void removeField(SenfieldModel senfldModel) {
        // ArrayList.remove uses SenfieldModel.equals, so the first entry with the same name, start
        // and replace is removed, which need not be this instance.
        senfields.remove(senfldModel);
        jaxbSenseg.getSenfld().remove(senfldModel.getJaxbSenfield());
    }

    /**
     * Get this SensegModel's jaxb representation.
     * @return jaxbSenseg
     */
    public SensegType getJaxbSenseg() {
        return jaxbSenseg;
    }

    /**
     * Get this SensegModel's child SensegModels.
     * @return childSensegs
     */
    public ArrayList<SensegModel> getChildren() {
        // Returns the live list, not a copy.
        return childSensegs;
    }

    /**
     * Get this SensegModel's senfield models.
     * @return senfields
     * @throws ModelException if a model error occurs
     */
    public ArrayList<SenfieldModel> getSenfields() throws ModelException {
        // An empty list is rebuilt from the JAXB senflds, ordered by start; if those are empty
        // too, it stays empty.
        if (senfields == null || senfields.isEmpty()) {
            buildSenfldList();
        }
        if (senfields == null) {
            senfields = new ArrayList<SenfieldModel>();
        }
        return senfields;
    }

    /**
     * Get this SensegModel's senfields for a segment, with a replace option of Y.
     * @return new senfields
     * @throws ModelException if a model error occurs
     */
    public ArrayList<SenfieldModel> getDefaultSenflds() throws ModelException {
        // The segment model must be attached first, or this throws NullPointerException. The
        // models built are not added to this senseg.
        List<FieldModel> imsFields = segModel.getIMSFields();
        ArrayList<SenfieldModel> retVal = new ArrayList<SenfieldModel>(imsFields.size());
        for (int i = 0; i < imsFields.size(); i++) {
            FieldModel currField = imsFields.get(i);
            retVal.add(new SenfieldModel(currField, segModel));
        }
        return retVal;
    }

    /**
     * Determine if all Senflds are defaults. Use metadata in DBD via the SegmentModel.
     * @return true - if all Senfields are defaults
     * @throws ModelException if a model error occurs
     */
    public boolean allSenfldsAreDefault() throws ModelException {
        boolean retVal = true;
        List<FieldModel> fieldModels = segModel.getIMSFields();
        ArrayList<SenfieldModel> senflds = getSenfields();
        // Counts are compared first; for example 3 IMS fields against 2 senflds is not default
        // without any lookup.
        if (fieldModels.size() != senflds.size()) {
            retVal = false;
        } else {
            for (int i = 0; i < fieldModels.size(); i++) {
                FieldModel currFieldModel = fieldModels.get(i);
                SenfieldModel currSenfld = getSenfldWithName(currFieldModel.getImsName(), senflds);
                if (currSenfld == null) {
                    retVal = false;
                    break;
                } else {
                    if (currFieldModel.getStartPos() != currSenfld.getStart()) {
                        retVal = false;
                        break;
                    }
                    // Null replace counts as Y here through getReplace.
                    if (currSenfld.getReplace() != DBDConstants.Y) {
                        retVal = false;
                        break;
                    }
                    String remarks = currSenfld.getRemarks();
                    // Any non-empty remark makes the senfld non-default.
                    if (remarks != null && !remarks.isEmpty()) {
                        retVal = false;
                        break;
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Get the SenfieldModel with the name specified.
     * @param imsName IMS FIELD name
     * @param senfldModels field list for the search
     * @return the SenfieldModel; null if not found
     */
    private SenfieldModel getSenfldWithName(String imsName, List<SenfieldModel> senfldModels) {
        SenfieldModel retVal = null;
        for (int i = 0; i < senfldModels.size(); i++) {
            SenfieldModel currSenfld = senfldModels.get(i);
            // Exact, case-sensitive match; with duplicate names the first one wins. getSenfield
            // instead ignores case.
            if (imsName.equals(currSenfld.getName())) {
                retVal = currSenfld;
                break;
            }
        }
        return retVal;
    }

    /**
     * Add the default senfields for the segment, with a replace option of Y,
     * to the JAXB senseg.
     * @throws ModelException if a model error occurs
     */
    public void writeDefaultSenfldsToJaxbForEdit() throws ModelException {
        List<SenfieldModel> senfldModels = getDefaultSenflds();
        for (int i = 0; i < senfldModels.size(); i++) {
            SenfieldModel currSenfldModel = senfldModels.get(i);
            // Only the JAXB list is appended, after any senflds already there; the model list is
            // filled from it later by getSenfields if it is empty.
            List<SenfldType> jaxbSenflds = jaxbSenseg.getSenfld();
            jaxbSenflds.add(currSenfldModel.getJaxbSenfield());
        }
    }

    /**
     * Build this SensegModel's senfield models from the JAXB senflds,
     * ordered by start position.
     * @throws ModelException if a model error occurs
     */
    private void buildSenfldList() throws ModelException {
        List<SenfldType> jaxbSenflds = jaxbSenseg.getSenfld();
        int numSenflds = jaxbSenflds.size();
        // With no JAXB senflds the existing list is left untouched.
        if (numSenflds > 0) {
            senfields = new ArrayList<SenfieldModel>(numSenflds);
            for (int i = 0; i < numSenflds; i++) {
                SenfldType currJaxbSenfld = jaxbSenflds.get(i);
                // Each model resolves its field through segModel; with no segment model attached
                // it stays unmapped.
                SenfieldModel newSenfld = new SenfieldModel(currJaxbSenfld, segModel);

                if (senfields.isEmpty()) {
                    senfields.add(newSenfld);
                } else {
                    // Insert new field in correct order based on start position
                    int startPos = newSenfld.getStart();
                    boolean senfldAdded = false;
                    for (int j = 0; j < senfields.size(); j++) {
                        SenfieldModel currSenfld = senfields.get(j);
                        int currStart = currSenfld.getStart();
                        // Strict less-than keeps equal starts in JAXB order: starts 5, 1, 5, 3
                        // become 1, 3, 5, 5, with the first 5 ahead of the second. The model order
                        // can therefore differ from the JAXB order.
                        if (startPos < currStart) {
                            senfields.add(j, newSenfld);
                            senfldAdded = true;
                            break;
                        }
                    }
                    if (!senfldAdded) {
                        senfields.add(newSenfld);
                    }
                }
            }
        }
    }

    /**
     * Get this SensegModel's senfield model with a name, start and replace option.
     * @param fieldName name to look for
     * @param startStr start position to look for
     * @param replaceStr replace option to look for
     * @return the senfield if found
     * @throws ModelException if a model error occurs
     */
    public SenfieldModel getSenfield(String fieldName, String startStr, String replaceStr) throws ModelException {

        SenfieldModel retVal = null;
        if (senfields == null || senfields.isEmpty()) {
            buildSenfldList();
        }

        if (senfields != null) {
            for (int i = 0; i < senfields.size(); i++) {
                SenfieldModel currField = senfields.get(i);
                // The name match ignores case. The start is parsed only after a name matches, so a
                // non-numeric start throws NumberFormatException only then.
                if (currField.getName().equalsIgnoreCase(fieldName)) {
                    int startInt = Integer.parseInt(startStr);
                    if (currField.getStart() == startInt) {
                        // replaceStr must be the exact name of a DBDConstants constant, or valueOf
                        // throws IllegalArgumentException.
                        DBDConstants replace = DBDConstants.valueOf(replaceStr);
                        if (currField.getReplace() == replace) {
                            retVal = currField;
                            break;
                        }
                    }
                }
            }
        }
        return retVal;
    }

    /**
     * Get the SenSegName.
     * @return the senSegName
     */
    public String getName() {
        return jaxbSenseg.getName();
    }

    /**
     * Get the indices list.
     * @return the indices
     */
    public List<String> getIndices() {
        IndicesType inType = jaxbSenseg.getIndices();
        if (inType == null) {
            // An empty indices element is attached when absent, so the returned list is never null
            // and additions to it are kept in the element.
            inType = new IndicesType();
            jaxbSenseg.setIndices(inType);
        }
        return inType.getIndex();
    }

    /**
     * Get the procopt value.
     * @return the procopt
     */
    public String getProcopt() {
        return jaxbSenseg.getProcopt();
    }

    /**
     * Get the parent SensegModel.
     * @return parent
     */
    public SensegModel getParent() {
        return parent;
    }

    /**
     * Only stored here; callers assign these numbers.
     */
    private int hierLevel = 0;
    private int parentSeqNo = 0;
    private int seqNo = 0;

    /**
     * @param name the senseg name to set
     */
    public void setName(String name) {
        jaxbSenseg.setName(name);
    }

    /**
     * @param value the procopt to set
     */
    public void setProcopt(String value) {
        jaxbSenseg.setProcopt(value);
    }

    /**
     * @param n the seqNo to set
     */
    public void setSeqNo(int n) {
        seqNo = n;
    }

    /**
     * @return the seqNo
     */
    public int getSeqNo() {
        return seqNo;
    }

    /**
     * @param parent the parentSeqNo to set
     */
    public void setParentSeqNo(int parent) {
        parentSeqNo = parent;
    }

    /**
     * @return the parentSeqNo
     */
    public int getParentSeqNo() {
        return parentSeqNo;
    }

    /**
     * @return the hierLevel
     */
    public int getHierLevel() {
        return hierLevel;
    }

    /**
     * @param n the hierLevel to set
     */
    public void setHierLevel(int n) {
        hierLevel = n;
    }

    /**
     * Builds one more level deep the model based on the senseg's JAXB children.
     * @throws ModelException thrown from child Senseg
     */
    public void buildModelLayer() throws ModelException {
        List<SensegType> jaxbChildren = jaxbSenseg.getSenseg();
        // Previously built child models are replaced by new ones, so state set on them, such as
        // segment models and sequence numbers, is lost, and lists obtained earlier from
        // getChildren no longer belong to the tree.
        childSensegs = new ArrayList<SensegModel>(jaxbChildren.size());
        for (int i = 0; i < jaxbChildren.size(); i++) {
            SensegType jaxbChild = jaxbChildren.get(i);
            SensegModel newChild = new SensegModel(jaxbChild, this);
            childSensegs.add(newChild);
            newChild.buildModelLayer();
        }
    }

    /**
     * Set the parent.
     * @param parent parent to associate
     */
    public void setParent(SensegModel parent) {
        this.parent = parent;
    }

    /**
     * Clear the SSPTR list.
     */
    public void clearAllSsptrs() {
        jaxbSenseg.getSsptr().clear();
    }

    /**
     * @param i index to get
     * @return SSPTR number
     */
    public int getSsptrNum(int i) {
        int retVal = 0;
        List<SsptrType> ssptrList = jaxbSenseg.getSsptr();
        // An index past the end returns 0; a negative index still throws from List.get.
        if (i < ssptrList.size()) {
            retVal = ssptrList.get(i).getSsptrNum();
        }
        return retVal;
    }

    /**
     * @param i index to get
     * @return SSPTR sensitivity
     */
    public String getSsptrSensitivity(int i) {
        String retVal = "";
        List<SsptrType> ssptrList = jaxbSenseg.getSsptr();
        // An index past the end returns an empty string; a negative index still throws from
        // List.get.
        if (i < ssptrList.size()) {
            retVal = ssptrList.get(i).getSsptrSensitivity().toString();
        }
        return retVal;
    }

    /**
     * Add a new SSPTR.
     * @param value option
     * @param i  SSPTRs number
     */
    public void addSsptrSensitivity(String value, int i) {
        List<SsptrType> ssptrList = jaxbSenseg.getSsptr();
        SsptrType newSsptr = new SsptrType();
        // The value must be one of the SsptrSensitivityType values. The number is stored as given
        // and is unrelated to the position in the list.
        newSsptr.setSsptrSensitivity(SsptrSensitivityType.fromValue(value));
        newSsptr.setSsptrNum(i);
        ssptrList.add(newSsptr);
    }

    /**
     * Get the Number of SSPTRs on this senseg.
     * @return the number of SSPTRs
     */
    public int getSsptrListSize() {
        return jaxbSenseg.getSsptr().size();
    }

    /**
     * Populate the senfields with Segment models.
     * @param segModel segment model
     */
    public void populateSenfieldsWithSegmentModels(SegmentModel segModel) {
        // The segment model must not be null; it is set on this senseg and its senflds before the
        // children are matched by name.
        this.setSegmentModel(segModel);
        for (int i = 0; i < childSensegs.size(); i++) {
            SensegModel currSenseg = childSensegs.get(i);
            String currSensegName = currSenseg.getName();
            SegmentModel currChildSegModel = segModel.getChildSegment(currSensegName);
            // A child with no matching segment keeps its previous segment model, and its subtree
            // is not visited; this is logged only at FINER.
            if (currChildSegModel != null) {
                currSenseg.populateSenfieldsWithSegmentModels(currChildSegModel);
            } else {
                logger.finer("Source problem: There is no matching segment for senseg name: " + currSensegName + " parent segment name: " + segModel.getImsName() + " in DBD: " + segModel.getDbdName());
            }
        }
    }

    /**
     * Get the segment model.
     * @return segModel
     */
    public SegmentModel getSegModel() {
        return segModel;
    }

    /**
     * Set the remarks.
     * @param remarks remarks
     */
    public void setRemarks(String remarks) {
        jaxbSenseg.setRemarks(remarks);
    }

    /**
     * Retrieve the remarks from the psb jaxb object.
     * @return remarks
     */
    public String getRemarks() {
        return jaxbSenseg.getRemarks();
    }

    /**
     * Returns a string representation of this Senseg model.
     * This will be a string of the senseg name and if a segment
     * model is mapped to it, it will print the segment name as well
     * to verify a mapping.
     * @return String string representation
     */
    @Override
    public String toString() {
        String retVal;
        if (segModel != null) {
            retVal = this.getName() + " aka " + segModel.getName();
        } else {
            retVal = this.getName();
        }
        return retVal;
    }
}
