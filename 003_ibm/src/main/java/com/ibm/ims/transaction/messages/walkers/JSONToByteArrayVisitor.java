package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.transaction.tools.TransactionToolsLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.logging.Level;

/**
 * Builds a byte array structured based on a message, its segments, and its
 * fields, based on visitor interface callbacks received during message walking.
 *
 */
public class JSONToByteArrayVisitor extends JSONConversionVisitor {

    public final static String COPYRIGHT = "Licensed Material - Property of Northwind Labs. "
            + "5655-TDA (C) Copyright Northwind Labs 2010, 2014. "
            + "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Northwind Labs.";

    private static final TransactionToolsLogger logger = new TransactionToolsLogger();

    // conversion Options
    private JSONToByteArrayOptions options = new JSONToByteArrayOptions();

    // depth in redefines groups
    private int redefinesDepth;

    // state variables
    private HashMap<String, Object> rootCompositeNode; // the root composite node
    /**
     * This is the map whose keys are looked up for the fields at the current level. It is replaced
     * on each descent and restored on each end callback.
     */
    private HashMap<String, Object> currCompositeNode; // current composite node
    /**
     * Holds the sibling element maps of the composite array being walked, and is null outside one.
     */
    private List<HashMap<String, Object>> currCompositeNodeList;
    /**
     * Holds one map per open composite field or array element; the root is never pushed.
     */
    private Stack<HashMap<String, Object>> compositeNodeStack; // compositeNode stack

    private MessageType message; // current hosting message
    private Stack<FieldType> prevFieldStack; // previous field currently being processed (top-level or inside composite field) 

    // stack to track the max field size within redefines and handle repositioning
    private Stack<Integer> redefinesGroupFieldMaxSizeStack;

    // stack used to track the leading offset of composite arrays
    private Stack<Integer> compositeArrayStartOffsetStack;

    // a map of field paths of depended-on fields to their fieldType info
    private HashMap<String, FieldType> fieldPathToFieldType;

    // a map of parent node to list of child nodes
    private HashMap<Object, List<?>> nodeToNodeList;

    // Target buffer
    private byte[] byteBuffer;

    // ByteBuffer offset
    private int byteOffset;

    // Offset for beginning of current segment
    private int segmentStartOffset;

    // Offset for end of current segment (segStartOffset + possible segLen)
    private int segmentEndOffset;

    // Total number of segments in this message
    private int segmentCount;

    // Field to write the segment LLs
    private FieldType segmentFirstLeafField;

    // stack to track parentFields originating from the serviceInterface
    private InterfaceFieldType currParentInterfaceField;
    /**
     * Runs parallel to the open composites. currParentInterfaceField is its top, and it is null at
     * segment level.
     */
    private Stack<InterfaceFieldType> parentInterfaceFieldStack;

    // index of current fields based on the serviceInterface
    private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();

    // The serviceInterface (ConversionOptions) object being used to know if this
    // visitor should process a particular metadata field based on its include flag
    private MessageInterfaceType msgInterface;

    /**
     * The interface segment selected by segmentIx for the segment being walked.
     */
    private ServiceInterfaceSegmentType currInterfaceSegment;

    // The current segment we're working with in the message as it pertains to the serviceInterface
    // This index is never decremented, only incremented
    private int segmentIx = -1;

    /**
     * Constructor for JSONToByteArrayVisitor
     * 
     * Sets up the visitor state for the given root composite node and service interface.
     */
    public JSONToByteArrayVisitor(HashMap<String, Object> rootCompNode, String defaultStringEncoding,
            MessageInterfaceType msgInterface) throws MessageWalkerException {
        super(defaultStringEncoding);

        this.rootCompositeNode = rootCompNode;
        this.compositeNodeStack = new Stack<HashMap<String, Object>>();
        this.redefinesGroupFieldMaxSizeStack = new Stack<Integer>();
        this.prevFieldStack = new Stack<FieldType>();
        this.msgInterface = msgInterface;
        this.fieldPathToFieldType = new HashMap<>();
        this.nodeToNodeList = new HashMap<>();
        this.parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
        this.compositeArrayStartOffsetStack = new Stack<Integer>();
    }

    @Override
    public boolean isExpandArrays() {
        return true;
    }

    /**
     * If redefines is found, the depth increases. Scope ends when
     * the depth becomes 0
     *
     * @return true if in redefines scope false otherwise
     */
    private boolean inRedefinesScope() {
        if (redefinesDepth > 0) {
            return true;
        }
        return false;
    }

    @Override
    public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        this.message = message;

        // setup initial state
        this.currCompositeNode = rootCompositeNode;

        // The buffer starts with 32767 bytes per metadata segment plus one. Two segments give
        // 65535 bytes, and no segments give 1 byte. manageByteBuffer grows it later when needed.
        this.segmentCount = message.getSegment().size();

        // start with space for 32767 bytes per segment, plus one
        this.byteBuffer = new byte[this.segmentCount * 32767 + 1];
        this.byteOffset = 0;

        // Only the interface index state is reset here. The other stacks rely on each start
        // callback being matched by its end callback.
        interfaceFieldIxStack.clear();
        segmentIx = -1;

        if (logger.logger.isLoggable(Level.FINER)) {
            logger.finer("Starting to walk the message");
        }

        return state;
    }

    @Override
    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        // setup segment positional references
        this.segmentStartOffset = this.byteOffset;
        // segmentEndOffset moves in step with byteOffset in every callback, so their difference at
        // segment end is the length written as LL.
        this.segmentEndOffset = this.byteOffset;

        // set up the state variables.
        redefinesGroupFieldMaxSizeStack.push(0);
        // This level is matched by the pops in endOfSegmentType. The segment's top level starts
        // with no previous field and no open redefines group.
        prevFieldStack.push(null);
        // Depends-on paths and node lists are scoped to a single segment.
        fieldPathToFieldType.clear();
        nodeToNodeList.clear();
        segmentFirstLeafField = null;
        redefinesDepth = 0;

        // Increment which interfaceSegment should be active in the callstack.
        segmentIx++;
        // segmentIx counts segments across the whole message. The interface's segment list must
        // follow the message's segments in the same order, and a missing entry makes get throw
        // IndexOutOfBoundsException.
        currInterfaceSegment = msgInterface.getSegment().get(segmentIx);

        interfaceFieldIxStack.push(-1);

        return state;
    }

    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
            Object state) throws MessageWalkerException {
        // if called with true, we are in a redefines
        if (redefines) {
            // redefinesDepth counts the redefines open on the current path. While it is above 0,
            // no initial values are written, so a member without a value does not overwrite bytes
            // another member already wrote. For composites the depth stays raised until
            // endOfCompositeField, which covers all of their children.
            redefinesDepth++;
        }

        if (segmentFirstLeafField == null) {
            segmentFirstLeafField = field;
        }

        /*
         * Check to see if we received a leaf node for this entry. We only care about
         * leaf nodes that correlate to the xsd:string integer/primitive types.
         *
         * We can't have a HashMap or List here. If we do, a
         * MessageWalkerException is thrown.
         */

        // prime to be set after evaluating the if statement below.
        InterfaceFieldType currInterfaceField = null;

        // Each level of interfaceFieldIxStack holds the index of the last interface field used at
        // that level. It starts at -1, so the first field maps to entry 0. The interface field
        // lists must follow the metadata fields one for one and in the same order, because the
        // index advances for every field, included or not.
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

        // If the parent interfaceField stack is empty, set current field from currInterfaceSegment because parent
        // is a SegmentType.  Otherwise, set the current field from the current parent interfaceField because the 
        // parent must be a compositeField.
        if (parentInterfaceFieldStack.size() == 0) {
            currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        } else {
            currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
        }

        Object leafNode = null;

        // Only attempt to lookup the leaf node value from the Map IFF the field is 
        // included in the conversion. If we're excluding this field,
        // then it gets its default or initial value below.
        if (currInterfaceField.getIncluded() == YesnoType.Y) {
            // Excluded fields never read the payload, so they are written only from their default
            // or initial value.
            leafNode = currCompositeNode.get(field.getName());
        }

        // Keep track of paths to fields that variable-length arrays depend on...so we know how
        // to infer the length of the array
        if (isTrue(field.isDependedOn())) {
            // A field that gives the length of a variable array never takes its payload value. It
            // gets its default or initial value here, and getVariableArrayOccurrenceCount later
            // overwrites it with the derived count. Its path is recorded so that lookup can find
            // it. The map is cleared per segment, so the field must come before the array in the
            // same segment.
            fieldPathToFieldType.put(fieldPath.getValue(), field);
            leafNode = null; // should not put a value in this field; rather let it be determined from init/default
        }

        // A leaf accepts only scalar values; a map or list fails with MW0009E. Scalars are turned
        // into text with String.valueOf before conversion.
        if (leafNode != null && (leafNode instanceof HashMap || leafNode instanceof List)) {
            MessageWalkerException walkerException = MessageWalkerException.builder()
                    .messageCode(Bundles.GMOMW.GMOMW0009E)
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0009E))
                    .args(fieldPath.getValue(), message.getName()).build();

            logger.error(walkerException.getMessage());
            throw walkerException;
        }

        // Outside a group, the else branch resets the top of the size stack to 0. The next
        // redefines then starts a new group sized by the field just written.
        if (redefines) {
            int currFieldSize = field.getBytes();
            // Members of a redefines group overlay one area. The top of
            // redefinesGroupFieldMaxSizeStack holds the largest member size seen at this nesting
            // level, and 0 means no group is open. Each member backs the offset up by that size,
            // writes at the group start, then moves forward by the size again, which may now be
            // larger. Example: a 10-byte field ends at offset 110. A 4-byte redefine takes 10 as
            // the group size, backs up to 100, writes 4 bytes and returns to 110. A later 16-byte
            // redefine backs up to 100, grows the size to 16 and ends at 116.
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();

            /*
             * If redefinesGroupFieldMaxSize == 0 then this is the first time a field from
             * a given redefines group is processed. If we are dealing with a composite
             * field then the max field size is given by the size of the first child field.
             * So get the current field size and reset the redefinesGroupFieldMaxSize.
             */
            if (redefinesGroupFieldMaxSize == 0) {
                // The group size starts from the field visited just before this one at the same
                // level. A redefines member therefore relies on the field it overlays having been
                // visited first at this level.
                redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes();
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
            }

            // reposition offset to beginning of the redefines area. Set
            // recordEndOffset accordingly
            this.byteOffset -= redefinesGroupFieldMaxSize;
            if (logger.logger.isLoggable(Level.FINER)) {
                int offset = byteOffset + 1;
                logger.finer(
                        "At leaField for field \"" + field.getName() + "\" byteOffset is set back by: " + redefinesGroupFieldMaxSize
                                + " to: " + offset
                                + " because it's in a redefines group, and we need to reposition to the offset of the group.");
            }
            this.segmentEndOffset -= redefinesGroupFieldMaxSize;

            // check to see if the current field redefines bigger than the max group size
            // seen so far
            int amountRedefinesGroupGrewBy = 0;
            // Only a member larger than the current group size extends the group, and only the
            // extra bytes need new buffer space.
            if (currFieldSize > redefinesGroupFieldMaxSize) {
                amountRedefinesGroupGrewBy = currFieldSize - redefinesGroupFieldMaxSize;
                redefinesGroupFieldMaxSize = currFieldSize;
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
            }

            // Increase the byteBuffer if needed for this field if it's larger than the largest because of redefines
            if (amountRedefinesGroupGrewBy > 0) {
                manageByteBuffer(amountRedefinesGroupGrewBy);
            }

            // Write the new field's data at the starting redefined point
            try {
                // get the converter from our lookup table
                TypeConverterWrapper converterWrapper = getTypeConverter(field);
                BaseTypeConverter converter = converterWrapper.getTypeConverter();
                Collection<String> warnings = new ArrayList<String>();

                // If we're doing this in an array and this field is the starting point of the 
                // stride (eyecatcher), initialize the stride starting offset for the current array element
                // Looking for 0 because we haven't initialized it if this was first redefined field, 
                // otherwise this *could* be the start of the variable length portion
                if (!compositeArrayStartOffsetStack.isEmpty()) {
                    int stackTopIndex = compositeArrayStartOffsetStack.size() - 1;
                    // In a redefines group the recorded start is the group start, because the
                    // offset has already been backed up.
                    if (compositeArrayStartOffsetStack.get(stackTopIndex) == 0) {
                        // byteOffset
                        compositeArrayStartOffsetStack.set(stackTopIndex, byteOffset - segmentStartOffset);
                    }
                }

                // Here is where we attempt to see if the visited leaf node has a value, or process initialization/defaults
                if (leafNode != null) {
                    Integer startPos = field.getStartPos();
                    if (startPos != null && this.byteOffset != startPos - 1) {
                        int offset = byteOffset + 1;
                        logger.finer(
                                "Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". Visitor byteOffset: "
                                        + offset + " Metadata startPos: " + field.getStartPos());
                    } else if (logger.logger.isLoggable(Level.FINER)) {
                        int offset = byteOffset + 1;
                        logger.finer("Writing field \"" + field.getName() + "\" at offset: " + offset);
                    }

                    // Writes only this field's own size at the group start. Group bytes beyond it
                    // keep what earlier members wrote.
                    converter.writeObject(byteBuffer, this.byteOffset, currFieldSize, String.valueOf(leafNode), warnings);
                } else {
                    // check if there is a default value in the interface
                    // field provided from the call to convert
                    String defaultValue = currInterfaceField.getDefaultValue();
                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        Integer startPos = field.getStartPos();
                        if (startPos != null && this.byteOffset != startPos - 1) {
                            int offset = this.byteOffset + 1;
                            logger.finer(
                                    "Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". Visitor byteOffset: "
                                            + offset + " Metadata startPos: " + field.getStartPos());
                        } else if (logger.logger.isLoggable(Level.FINER)) {
                            int offset = byteOffset + 1;
                            logger.finer("Writing field \"" + field.getName() + "\" at offset: " + offset);
                        }

                        converter.writeObject(byteBuffer, this.byteOffset, currFieldSize, defaultValue, warnings);
                    } else if (!inRedefinesScope() && this.options.isInitializeInputFields()) {
                        // if no default value then
                        // write initial value
                        Object initialValue = converterWrapper.getInitialValue();

                        Integer startPos = field.getStartPos();
                        if (startPos != null && this.byteOffset != startPos - 1) {
                            int offset = this.byteOffset + 1;
                            logger.finer(
                                    "Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". Visitor byteOffset: "
                                            + offset + " Metadata startPos: " + field.getStartPos());
                        } else if (logger.logger.isLoggable(Level.FINER)) {
                            int offset = byteOffset + 1;
                            logger.finer("Writing field \"" + field.getName() + "\" at offset: " + offset);
                        }

                        converter.writeObject(byteBuffer, this.byteOffset, currFieldSize, String.valueOf(initialValue), warnings);
                    }
                }

                // bump the b offset
                this.byteOffset += redefinesGroupFieldMaxSize;
                if (logger.logger.isLoggable(Level.FINER)) {
                    int offset = byteOffset + 1;
                    logger.finer("At leafField \"" + field.getName() + "\" bumping byteOffset forward by: " + redefinesGroupFieldMaxSize
                            + " to: " + offset
                            + " because this field is part of a redefines group and the next field will start after the biggest field of this group.");
                }
                this.segmentEndOffset += redefinesGroupFieldMaxSize;
            } catch (Exception e) {
                MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
                        .messageCode(Bundles.GMOMW.GMOMW0005E)
                        .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
                        .args(fieldPath.getValue(), message.getName(), e.getMessage()).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }
        } else {
            // reset redefines group max field size for the parent composite field
            // as we are out of redefines scope
            redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);
            try {
                // get the converter from our lookup table
                TypeConverterWrapper converterWrapper = getTypeConverter(field);
                BaseTypeConverter converter = converterWrapper.getTypeConverter();
                Collection<String> warnings = new ArrayList<String>();

                // save any slack bytes induced by the field being numeric and aligned
                int slackBytes = getSlackByteCount(field, this.byteOffset - this.segmentStartOffset);
                this.byteOffset += slackBytes;
                if (slackBytes > 0 && logger.logger.isLoggable(Level.FINER)) {
                    int offset = byteOffset + 1;
                    logger.finer("For field \"" + field.getName() + "\" byteOffset is being bumped forward by slackBytes: " + slackBytes
                            + " to: " + offset + " because the field is numeric and aligned.");
                }
                this.segmentEndOffset += slackBytes;

                // If we're doing this in an array and this field is the starting point of the 
                // stride (eyecatcher), initialize the stride starting offset for the current array element
                // Looking for 0 because we haven't initialized it yet, otherwise this will be the start of the 
                // variable length portion.
                if (!compositeArrayStartOffsetStack.isEmpty()) {
                    // A 0 on top of compositeArrayStartOffsetStack means the current array element
                    // has not written a leaf yet. The first leaf records its segment-relative
                    // offset as the start of the element's stride.
                    int stackTopIndex = compositeArrayStartOffsetStack.size() - 1;
                    if (compositeArrayStartOffsetStack.get(stackTopIndex) == 0) {
                        compositeArrayStartOffsetStack.set(stackTopIndex, this.byteOffset - this.segmentStartOffset);
                    }
                }

                Integer fieldBytes = field.getBytes();
                manageByteBuffer(fieldBytes + slackBytes);
                
                // Values are taken in this order: the payload value, then a non-empty interface
                // default, then the converter's initial value. The initial value is used only
                // outside any redefines and only when initializeInputFields is on. If none
                // applies, the bytes are left as they stand: zero in a fresh buffer, or data
                // another group member already wrote.
                if (leafNode != null) {
                    Integer startPos = field.getStartPos();
                    // startPos is 1-based and byteOffset 0-based, hence the startPos - 1. A
                    // mismatch is only logged, and the write still happens at byteOffset. Logged
                    // offsets add 1 to match startPos.
                    if (startPos != null && this.byteOffset != startPos - 1) {
                        int offset = byteOffset + 1;
                        logger.finer(
                                "Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". Visitor byteOffset: "
                                        + offset + " Metadata startPos: " + field.getStartPos());
                    } else if (logger.logger.isLoggable(Level.FINER)) {
                        int offset = byteOffset + 1;
                        logger.finer("Writing field \"" + field.getName() + "\" at offset: " + offset);
                    }

                    converter.writeObject(byteBuffer, this.byteOffset, fieldBytes, String.valueOf(leafNode), warnings);
                } else {
                    // check if there is a default value in the interface
                    // field provided from the call to convert
                    String defaultValue = currInterfaceField.getDefaultValue();
                    if (defaultValue != null && !defaultValue.isEmpty()) {
                        Integer startPos = field.getStartPos();
                        if (startPos != null && this.byteOffset != startPos - 1) {
                            int offset = byteOffset + 1;
                            logger.finer(
                                    "Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". Visitor byteOffset: "
                                            + offset + " Metadata startPos: " + field.getStartPos());
                        } else if (logger.logger.isLoggable(Level.FINER)) {
                            int offset = byteOffset + 1;
                            logger.finer("Writing field \"" + field.getName() + "\" at offset: " + offset);
                        }

                        converter.writeObject(byteBuffer, this.byteOffset, fieldBytes, String.valueOf(defaultValue), warnings);
                    } else if (!inRedefinesScope() && this.options.isInitializeInputFields()) {
                        Object initialValue = converterWrapper.getInitialValue();

                        Integer startPos = field.getStartPos();
                        if (startPos != null && this.byteOffset != startPos - 1) {
                            int offset = byteOffset + 1;
                            logger.finer(
                                    "Visitor/Metadata offset mismatch for field \"" + field.getName() + "\". Visitor byteOffset: "
                                            + offset + " Metadata startPos: " + field.getStartPos());
                        } else if (logger.logger.isLoggable(Level.FINER)) {
                            int offset = byteOffset + 1;
                            logger.finer("Writing field \"" + field.getName() + "\" at offset: " + offset);
                        }

                        converter.writeObject(byteBuffer, this.byteOffset, fieldBytes, String.valueOf(initialValue), warnings);
                    }
                }

                // bump the b offset
                this.byteOffset += fieldBytes;
                if (logger.logger.isLoggable(Level.FINER)) {
                    int offset = byteOffset + 1;
                    logger.finer("At leafField \"" + field.getName() + "\" bumping byteOffset forward by: " + fieldBytes + " to: " + offset
                            + " to account for the size of this field.");
                }
                this.segmentEndOffset += fieldBytes;
            } catch (Exception e) {
                MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
                        .messageCode(Bundles.GMOMW.GMOMW0005E)
                        .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
                        .args(fieldPath.getValue(), message.getName(), e.getMessage()).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }

        }

        // update the prevField
        prevFieldStack.set(prevFieldStack.size() - 1, field);

        // one less field to process -> decrement redefines level
        if (redefines) {
            redefinesDepth--;
        }

        return state;
    }

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        // if called with true, we are in a redefines
        if (redefines) {
            redefinesDepth++;
        }

        // The current field we're processing 
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

        InterfaceFieldType currInterfaceField = null;

        // If the parent interfaceField stack is empty, set current field from currInterfaceSegment because 
        // parent is a SegmentType.  Otherwise, set the current field from the current parent interfaceField 
        // because the parent must be a compositeField.  That makes this the cell in a array for a composite field.
        if (parentInterfaceFieldStack.size() == 0) {
            currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        } else {
            currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
        }

        Object leafArrayNode = null;
        // Get the leafArray node from the Map if the serviceInterface does not indicate that we 
        // should exclude this field.
        if (currInterfaceField.getIncluded() == YesnoType.Y) {
            leafArrayNode = currCompositeNode.get(fieldPath.peek());
        }

        /*
         * 'parentField' is the array field that holds this leaf; it tells
         * the array's occurrence limits.
         * */
        FieldType parentField = fieldParents.peek();
        // fieldParents.peek() is the array definition that owns this cell field. Occurrence limits
        // and minOccurs come from it, while the cell size comes from field.
        int maxOccurs = 0;
        if (MessageWalker.isVariableLengthArray(parentField)) {
            maxOccurs = getVariableArrayOccurrenceCount(parentField);
        } else {
            maxOccurs = parentField.getMaxOccurs();
        }

        /*
         * Check to see if we received a leaf array node for this entry.
         * It must be a list of strings; each one is written into its array cell
         * below, or the cell is initialized when there is no payload value.
         */
        List<String> leafArrayList = Collections.emptyList();
        // An absent or excluded array is treated as an empty list, so every cell falls back to
        // initialization.
        if (leafArrayNode != null) {
            // sanity check to ensure the leaf node is a list of strings
            if (!(leafArrayNode instanceof List)) {
                MessageWalkerException walkerException = MessageWalkerException.builder()
                        .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0010E)).messageCode(Bundles.GMOMW.GMOMW0010E)
                        .args(fieldPath.getValue(), message.getName()).build();

                logger.error(walkerException.getMessage(), walkerException);
                throw walkerException;
            } else {
                @SuppressWarnings("rawtypes")
                List list = (List) leafArrayNode;

                // basic check to ensure that the elements are strings
                if (!list.isEmpty() && !(list.get(0) instanceof String)) {
                    MessageWalkerException walkerException = MessageWalkerException.builder()
                            .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0010E))
                            .messageCode(Bundles.GMOMW.GMOMW0010E)
                            .args(fieldPath.getValue(), message.getName()).build();

                    logger.error(walkerException.getMessage());
                    throw walkerException;
                }

                // the element check above makes this cast acceptable
                @SuppressWarnings("unchecked")
                List<String> casted = (List<String>)list;
                leafArrayList = casted;
            }
        }

        // a sanity check to avoid writing more array cells
        // than allowed (Exceeding maxOccurs) by the field def
        int actualLeafArraySize = leafArrayList.size();
        // More entries than maxOccurs fail before any cell is written. Fewer entries are accepted,
        // and the remaining cells are initialized or left as they are.
        if (actualLeafArraySize > maxOccurs) {
            MessageWalkerException walkerException = MessageWalkerException.builder()
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0011E))
                    .messageCode(Bundles.GMOMW.GMOMW0011E)
                    .args(maxOccurs, fieldPath.getValue(), message.getName(), actualLeafArraySize).build();

            logger.error(walkerException.getMessage());
            throw walkerException;
        }

        //
        // Determine bytes (remaining) required for this field
        //
        int currFieldCellSize = field.getBytes();
        // The row covers every possible cell, used or not. For example, 4-byte cells with
        // maxOccurs 3 take 12 bytes whatever the payload holds.
        int currFieldRowSize = (currFieldCellSize * maxOccurs);
        int currFieldRowRemain = 0;

        /*
         * If the field is marked as part of a redefines group then we need to compare
         * the size of this field to the the redefinesGroupFieldMaxSize. If the
         * current field redefines a bigger field then we need to increment
         * redefinesGroupFieldMaxSize by the amount that the size has increased,
         * otherwise the offset need to be set back by the redefinesGroupFieldMaxSize.
         */
        if (redefines) {
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();

            /*
             * If redefinesGroupFieldMaxSize == 0 then this is the first time a field from
             * a given redefines group is processed. If we are dealing with a composite
             * field then the max field size is given by the size of the first child field.
             * So get the current field size and reset the redefinesGroupFieldMaxSize.
             */
            if (redefinesGroupFieldMaxSize == 0) {
                redefinesGroupFieldMaxSize = prevFieldStack.peek().getBytes();
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
            }

            // reposition offset to beginning of the redefines area. Set
            // recordEndOffset accordingly
            this.byteOffset -= redefinesGroupFieldMaxSize;
            if (logger.logger.isLoggable(Level.FINER)) {
                int offset = byteOffset + 1;
                logger.finer("At leafArrayField for field \"" + field.getName() + "\" byteOffset is set back by: "
                        + redefinesGroupFieldMaxSize + " to: " + offset
                        + " because it's in a redefines group, and we need to reposition to the offset of the group.");
            }
            this.segmentEndOffset -= redefinesGroupFieldMaxSize;

            // check to see if the current field redefines bigger than the max group size
            // seen so far
            int amountRedefinesGroupGrewBy = 0;
            if (currFieldRowSize > redefinesGroupFieldMaxSize) {
                amountRedefinesGroupGrewBy = currFieldRowSize - redefinesGroupFieldMaxSize;
                redefinesGroupFieldMaxSize = currFieldRowSize;
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, redefinesGroupFieldMaxSize);
            }

            // Increase the byteBuffer if needed for this field if it's larger than the largest because of redefines
            if (amountRedefinesGroupGrewBy > 0) {
                manageByteBuffer(amountRedefinesGroupGrewBy);
            }

            // Inside a redefines group the row takes the whole group area, so after the cells the
            // remainder is skipped up to the group end. Example: a 12-byte row in a 20-byte group
            // writes up to 12 bytes and then skips 8. Outside a group the loop brings the
            // remainder down to 0.
            currFieldRowRemain = redefinesGroupFieldMaxSize;
        } else {
            // reset redefines group max field size for the parent composite field
            // as we are out of redefines scope
            redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);

            currFieldRowRemain = currFieldRowSize;
        }

        // If we're doing this in an array and this field is the starting point of the 
        // stride (eyecatcher), initialize the stride starting offset for the current array element
        // Looking for 0 because we haven't initialized it if this was first redefined field
        if (!compositeArrayStartOffsetStack.isEmpty()) {
            int stackTopIndex = compositeArrayStartOffsetStack.size() - 1;
            if (compositeArrayStartOffsetStack.get(stackTopIndex) == 0) {
                // byteOffset
                compositeArrayStartOffsetStack.set(stackTopIndex, this.byteOffset - this.segmentStartOffset);
            }
        }

        // Increase the byteBuffer if needed for this field
        manageByteBuffer(currFieldRowRemain);

        // Prime the best type converter we can for this field/array
        TypeConverterWrapper converterWrapper = getTypeConverter(field);
        BaseTypeConverter converter = converterWrapper.getTypeConverter();
        Object initialValue = converterWrapper.getInitialValue();

        // records how many array cells did exist in the payload
        int countActualLeafEntry = 0;

        // iterate over the array cells to move forward in the
        // field array
        for (int index = 0; index < maxOccurs; index++) {
            // Write the new field's data
            try {
                // Cells past the end of the payload list, and null entries, count as missing. Only
                // present values count toward minOccurs.
                String leafNode = null;

                // if the array (from message data) still has leaf entries
                // for this index, then look up that entry.
                if (index < leafArrayList.size()) {
                    leafNode = leafArrayList.get(index);
                }

                //
                // if the leaf value is present, write it. Else, if we're to initialize and not in a redefines, do so.
                //
                if (leafNode != null) {
                    if (logger.logger.isLoggable(Level.FINER)) {
                        int offset = byteOffset + 1;
                        logger.finer("Writing leafArrayfield \"" + field.getName() + "\" at offset: " + offset);
                    }

                    // write the data into the buffer at current offset
                    converter.writeObject(byteBuffer, this.byteOffset, currFieldCellSize, String.valueOf(leafNode), null);
                    countActualLeafEntry++;
                } else if (!inRedefinesScope() && this.options.isInitializeInputFields()) {
                    if (logger.logger.isLoggable(Level.FINER)) {
                        int offset = byteOffset + 1;
                        logger.finer("Payload did not contain a value, initialize the field based on its type for leafArrayfield "
                                + "\"" + field.getName() + "\" at offset: " + offset);
                    }

                    converter.writeObject(byteBuffer, this.byteOffset, currFieldCellSize, String.valueOf(initialValue), null);
                }

            } catch (Exception e) {
                MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
                        .messageCode(Bundles.GMOMW.GMOMW0005E)
                        .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
                        .args(fieldPath.getValue(), message.getName(), e.getMessage()).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }

            // move forward for the next array cell.
            this.byteOffset += currFieldCellSize;
            if (logger.logger.isLoggable(Level.FINER)) {
                int offset = byteOffset + 1;
                logger.finer("At leafArrayfield for field \"" + field.getName() + "\" bumping offset forward by: " + currFieldCellSize
                        + " to: " + offset + " to move forward for the next array cell.");
            }
            this.segmentEndOffset += currFieldCellSize;

            // we now have one less entry in the current field
            currFieldRowRemain -= currFieldCellSize;
        }

        // after processing all the cells of the array,
        // skip any bytes still remaining in the row
        this.byteOffset += currFieldRowRemain;
        if (logger.logger.isLoggable(Level.FINER)) {
            int offset = byteOffset + 1;
            logger.finer("At leafArrayfield for field \"" + field.getName() + "\" bumping offset forward by: " + currFieldRowRemain
                    + " to: " + offset + " to move forward for the next array cell.");
        }
        this.segmentEndOffset += currFieldRowRemain;
        currFieldRowRemain = 0; // no longer needed

        // update the prevField
        prevFieldStack.set(prevFieldStack.size() - 1, field);

        // one less field to process -> decrement redefines level
        if (redefines) {
            redefinesDepth--;
        }

        // perform final sanity checks regarding minOccurs

        int minOccurs = parentField.getMinOccurs();

        if (this.options.isEnforceMinArrayOccurrence() && (countActualLeafEntry < minOccurs)) {
            // we must raise an error if minOccurs is not met
            MessageWalkerException walkerException = MessageWalkerException.builder()
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0017E))
                    .messageCode(Bundles.GMOMW.GMOMW0017E)
                    .args(minOccurs, fieldPath.getValue(), message.getName(), countActualLeafEntry).build();

            logger.error(walkerException.getMessage());
            throw walkerException;
        }

        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        // if called with true, we are in a redefines
        if (redefines) {
            redefinesDepth++;
        }

        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

        InterfaceFieldType currField = null;

        // check the parent of this field to see if we're working with a segment or compositeField?
        if (parentInterfaceFieldStack.size() == 0) {
            currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        } else {
            currField = currParentInterfaceField.getField().get(fieldIx);
        }

        // No matter what, add this field to the stack - we traverse into it.
        parentInterfaceFieldStack.push(currField);
        currParentInterfaceField = currField;

        // this fellow is a parent, so it can have children. So this level of currFieldStack 
        // manages it's child indexes
        interfaceFieldIxStack.push(-1);

        //
        // get the current composite node 
        //

        Object compositeNode = currCompositeNode.get(field.getName());

        // A composite value must be a map, and anything else fails with MW0007E. The include flag
        // is not checked here; the children decide by their own flags.
        if (compositeNode != null && !(compositeNode instanceof HashMap)) {
            MessageWalkerException walkerException = MessageWalkerException.builder()
                    .messageCode(Bundles.GMOMW.GMOMW0007E)
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0007E))
                    .args(fieldPath.getValue(), message.getName()).build();

            throw walkerException;
        }

        // descend into current composite node (null is ok)
        // 'unsafe' warning can be ignored since we vet the types above
        if (compositeNode != null) {
            currCompositeNode = (HashMap<String, Object>) compositeNode;
        } else {
            // A missing node becomes an empty map, so every child falls back to its default or
            // initial value.
            currCompositeNode = new HashMap<String, Object>();
        }

        // save on stack for later pops
        compositeNodeStack.push(currCompositeNode);

        // since we're descending into a new composite field group,
        // we need to augment the following stacks:
        // redefinesGroupFieldMaxSizeStack
        // prevFieldStack
        int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;
        // compositeFieldStackPos was taken before these pushes, so it addresses the parent's
        // level. The composite itself is a member of the parent's redefines group. Its children
        // start a fresh level with group size 0 and no previous field.
        redefinesGroupFieldMaxSizeStack.push(0);
        prevFieldStack.push(null);

        /*
         * If the field is marked as part of a redefines group then we need to compare
         * the size of this field to the the redefinesGroupFieldMaxSize. If the current
         * field redefines a bigger field then we need to increment
         * redefinesGroupFieldMaxSize by the amount that the size has increased,
         * otherwise the offset need to be set back by the redefinesGroupFieldMaxSize.
         */

        if (redefines) {
            // Only the start is repositioned here. The children then advance the offset by their
            // own sizes, and endOfCompositeField adds the rest up to the group size.
            int currFieldSize = field.getBytes();
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos);

            /*
             * If redefinesGroupFieldMaxSize == 0 then this is the first time a field from
             * a given redefines group is processed. If we are dealing with a composite
             * field then the max field size is given by the size of the first child field.
             * So get the current field size and reset the redefinesGroupFieldMaxSize.
             */
            if (redefinesGroupFieldMaxSize == 0) {
                redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes();
                redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
            }

            // reposition offset to beginning of the redefines area. Set
            // recordEndOffset accordingly
            this.byteOffset -= redefinesGroupFieldMaxSize;
            if (logger.logger.isLoggable(Level.FINER)) {
                int offset = byteOffset + 1;
                logger.finer(
                        "At startOfCompositeField for field \"" + field.getName() + "\" byteOffset is set back by: "
                                + redefinesGroupFieldMaxSize + " to: " + offset
                                + " because it's in a redefines group, and we need to reposition to the offset of the group.");
            }
            this.segmentEndOffset -= redefinesGroupFieldMaxSize;

            // check to see if the current field redefines bigger than the max group size
            // seen so far
            int amountRedefinesGroupGrewBy = 0;
            if (currFieldSize > redefinesGroupFieldMaxSize) {
                amountRedefinesGroupGrewBy = currFieldSize - redefinesGroupFieldMaxSize;
                redefinesGroupFieldMaxSize = currFieldSize;
                redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
            }

            // Increase the byteBuffer if needed for this field if it's larger than the largest because of redefines
            if (amountRedefinesGroupGrewBy > 0) {
                manageByteBuffer(amountRedefinesGroupGrewBy);
            }
        } else {
            // reset redefines group max field size for the new composite field created
            // as we are out of redefines scope
            redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
        }

        // update the prevField
        prevFieldStack.set(compositeFieldStackPos, field);

        return state;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        // if called with true, we are in a redefines
        if (redefines) {
            redefinesDepth++;
        }

        // The current field may be a nested field from a composite field.
        // *we may be going down a level, or we may be processing
        // siblings at the same level as the composite array.
        Object compositeNode = currCompositeNode.get(field.getName());

        // Pre-processing: figure out if we can process the composite array based on how
        // many entries that are found in the payload versus the metadata.
        if (index == 0 && compositeNode instanceof List) {
            // Occurrence limits are checked once per array, on element 0, and only when the
            // payload holds a list.
            int maxOccurs = field.getMaxOccurs();
            int minOccurs = field.getMinOccurs();
            int actualNumberOfFieldsInComposite = ((List<?>) compositeNode).size();

            if (actualNumberOfFieldsInComposite > maxOccurs) {
                // sanity check for maxOccurs
                MessageWalkerException walkerException = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0012E)
                        .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0012E))
                        .args(maxOccurs, fieldPath.getValue(), message.getName(), actualNumberOfFieldsInComposite).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }

            if (this.options.isEnforceMinArrayOccurrence() && (actualNumberOfFieldsInComposite < minOccurs)) {
                // sanity check minOccurs, raise exception if minOccurs is not met
                MessageWalkerException walkerException = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0016E)
                        .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0016E))
                        .args(minOccurs, fieldPath.getValue(), message.getName(), actualNumberOfFieldsInComposite).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }
        }

        // Sanity check - make sure this node has element children in it that are hashmaps
        if (compositeNode instanceof List && ((List<?>) compositeNode).size() > index) {
            if (!(((List<?>) compositeNode).get(index) instanceof HashMap)) {
                MessageWalkerException walkerException = MessageWalkerException.builder()
                        .messageCode(Bundles.GMOMW.GMOMW0008E)
                        .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0008E))
                        .args(fieldPath.getValue(), message.getName()).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }
        }

        //
        // Try to find the composite node at it's parent's map
        // 'unsafe' warning can be ignored since we vet the types above
        //

        if (compositeNode instanceof List) {

            // Indexes past the end of the payload list walk an empty element, so that element's
            // fields are filled like absent ones.
            if (((List<?>) compositeNode).size() - 1 < index) {
                // we're processing an an array with less elements than what the schema says; go to next sibling
                compositeNode = null;
            } else if (((List<?>) compositeNode).get(index) instanceof HashMap) {

                // The full element list is kept so that variable-length arrays inside the elements
                // can size their rows from all elements.
                currCompositeNodeList = ((List<HashMap<String, Object>>) compositeNode);
                compositeNode = currCompositeNodeList.get(index);
            }
        }

        //
        // descend into current composite node (null is ok)
        //

        if (compositeNode != null && !(compositeNode instanceof HashMap)) {
            MessageWalkerException walkerException = MessageWalkerException.builder()
                    .messageCode(Bundles.GMOMW.GMOMW0008E)
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0008E))
                    .args(fieldPath.getValue(), message.getName()).build();

            logger.error(walkerException.getMessage());
            throw walkerException;
        }

        if (compositeNode != null) {
            currCompositeNode = (HashMap<String, Object>) compositeNode;
        } else {
            currCompositeNode = new HashMap<String, Object>();
            currCompositeNodeList = null;
        }

        // save on stack for later pops
        compositeNodeStack.push(currCompositeNode);

        // since we're descending into a new composite field,
        // we need to augment the following stacks:
        // redefinesGroupFieldMaxSizeStack
        // prevFieldStack

        // The current prevField needs to be glued via a non-leaf node
        int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;
        // For elements after the first, the parent's previous field is already this array field,
        // set below while the previous element started. The interface index is then not advanced,
        // so every element maps to the same interface field.
        FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);

        // Get the current Index of the array that was supplied in callback
        // This will be used to glue interface <-> message
        Integer fieldIx = interfaceFieldIxStack.peek();

        // Only advance the interface field index for a new array field, not for
        // further elements of the same array
        if (prevField != field) {
            fieldIx++;
            interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
        }

        InterfaceFieldType currField = null;

        // check the parent of this field to see if we're working with a segment or compositeField?
        if (parentInterfaceFieldStack.size() == 0) {
            currField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        } else {
            currField = currParentInterfaceField.getField().get(fieldIx);
        }

        // No matter what, add this field to the stack - we traverse into it.
        parentInterfaceFieldStack.push(currField);
        currParentInterfaceField = currField;

        // this fellow is a parent, so it can have children. So this level of currFieldStack 
        // manages it's child indexes
        interfaceFieldIxStack.push(-1);

        // Do another stack push for this composite field
        redefinesGroupFieldMaxSizeStack.push(0);
        prevFieldStack.push(null);

        if (redefines) {
            // Only need to consider the size of the 0th field;
            // subsequent entries in the array don't change the group max size
            if (index == 0) {
                int currFieldSize = field.getBytes();
                int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos);

                /*
                 * If redefinesGroupFieldMaxSize == 0 then this is the first time a field from
                 * a given redefines group is processed. If we are dealing with a composite
                 * field then the max field size is given by the size of the first child field.
                 * So get the current field size and reset the redefinesGroupFieldMaxSize.
                 */
                if (redefinesGroupFieldMaxSize == 0) {
                    redefinesGroupFieldMaxSize = prevFieldStack.elementAt(compositeFieldStackPos).getBytes();
                    redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
                }

                // reposition offset to beginning of the redefines area. Set
                // recordEndOffset accordingly
                this.byteOffset -= redefinesGroupFieldMaxSize;
                if (logger.logger.isLoggable(Level.FINER)) {
                    int offset = byteOffset + 1;
                    logger.finer("At startOfCompositeArrayField for field \"" + field.getName() + "\" byteOffset is set back by: "
                            + redefinesGroupFieldMaxSize + " to: " + offset
                            + " because it's in a redefines group, and we need to reposition to the offset of the group.");
                }
                this.segmentEndOffset -= redefinesGroupFieldMaxSize;

                // check to see if the current field redefines bigger than the max group size
                // seen so far
                int amountRedefinesGroupGrewBy = 0;
                if (currFieldSize > redefinesGroupFieldMaxSize) {
                    amountRedefinesGroupGrewBy = currFieldSize - redefinesGroupFieldMaxSize;
                    redefinesGroupFieldMaxSize = currFieldSize;
                    redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
                }

                // Increase the byteBuffer if needed for this field if it's larger than the largest because of redefines
                if (amountRedefinesGroupGrewBy > 0) {
                    manageByteBuffer(amountRedefinesGroupGrewBy);
                }
            }
        } else {
            // reset redefines group max field size for the new composite field created
            // as we are out of redefines scope
            redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
        }

        // update the prevField in the new stack position
        prevFieldStack.set(compositeFieldStackPos, field);

        // Add a start offset entry and we'll lock this number in to use for subsequent
        // strides inside this array.
        compositeArrayStartOffsetStack.push(0);

        return state;
    }

    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
            Object state) throws MessageWalkerException {
        // pop up one level (de-ref)
        parentInterfaceFieldStack.pop();

        // peek at the parent field stack to restore the current parent, if any
        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        interfaceFieldIxStack.pop();

        compositeNodeStack.pop();
        // These pops mirror the pushes in startOfCompositeField in reverse order. Afterwards the
        // tops refer to the parent level again, which the redefines check below reads.
        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();

        // check to see if we're the last element(s) in a redefines group
        if (redefines) {
            int currFieldSize = field.getBytes();
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();

            // we now know the size of the current field and the maxFieldSize of
            // this involved group. Do some calculations and data moving if needed
            // based on these two sizes
            int difference = 0;
            // The children advanced by this field's own size. The gap up to the group size is
            // added so that the next field starts after the whole group. Example: a 20-byte group
            // and a 12-byte composite give 12 bytes from the children plus 8 here.
            if (currFieldSize < redefinesGroupFieldMaxSize) {
                difference = redefinesGroupFieldMaxSize - currFieldSize;
            }

            // we need to bump offset forward to account for this
            this.byteOffset += difference;
            if (logger.logger.isLoggable(Level.FINER)) {
                int offset = byteOffset + 1;
                logger.finer("At endOfCompositeField for field \"" + field.getName() + "\" byteOffset is being bumped forward by: "
                        + difference + " to: " + offset + " because it's in a redefines group.");
            }
            this.segmentEndOffset += difference;
        }

        // peek at composite node stack and get next node
        if (!compositeNodeStack.isEmpty()) {
            // The stack holds one map per open composite and never the root, so an empty stack
            // means the walk is back at segment level.
            currCompositeNode = compositeNodeStack.peek();
        } else {
            currCompositeNode = rootCompositeNode;
        }

        // one less field to process -> decrement redefines level
        if (redefines) {
            redefinesDepth--;
        }

        return state;
    }

    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {
        // pop up one level (de-ref)
        parentInterfaceFieldStack.pop();

        // peek at the parent field stack to restore the current parent, if any
        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        interfaceFieldIxStack.pop();

        compositeNodeStack.pop();
        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();
        // The element list is dropped at each element end. The next element's start sets it again
        // when the payload holds a list.
        currCompositeNodeList = null;

        if (redefines) {
            // In a redefines scope, need to reposition based on difference
            // between the size of the biggest field in the group and
            // the length of the current field being processed
            int currFieldSize = field.getBytes();
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek();

            int difference = 0;
            if (currFieldSize < redefinesGroupFieldMaxSize) {
                difference = redefinesGroupFieldMaxSize - currFieldSize;
            }

            this.byteOffset += difference;
            if (logger.logger.isLoggable(Level.FINER)) {
                int offset = byteOffset + 1;
                logger.info("At endOfCompositeArrayField for field \"" + field.getName() + "\" byteOffset is being bumped forward by: "
                        + difference + " to: " + offset + " because it's in a redefines group.");
            }
            this.segmentEndOffset += difference;
        } else {
            // Not in a REDEF scope, we need to account for slack bytes
            // related to alignment. First get the stride of this array element

            Integer startOffset = compositeArrayStartOffsetStack.peek();
            // The stride runs from the element's first leaf to here, with both ends relative to
            // the segment. Example: first leaf at 40 and current end at 53 give a stride of 13,
            // which is passed to getSlackByteCount to get the padding.
            int endOffset = this.byteOffset - this.segmentStartOffset;
            int arrayStride = endOffset - startOffset;

            // Determine amount of slack bytes induced by the field being numeric and aligned
            int slackBytes = getSlackByteCount(field, arrayStride);
            this.byteOffset += slackBytes;
            if (slackBytes > 0 && logger.logger.isLoggable(Level.FINER)) {
                int offset = byteOffset + 1;
                logger.finer("For field \"" + field.getName() + "\" byteOffset is being bumped forward by slackBytes: " + slackBytes
                        + " to: " + offset + " because the field is numeric and aligned.");
            }
            this.segmentEndOffset += slackBytes;
        }
        // peek at composite node stack and get next node
        if (!compositeNodeStack.isEmpty()) {
            currCompositeNode = compositeNodeStack.peek();
        } else {
            currCompositeNode = rootCompositeNode;
        }

        // Pop off the start offset and we'll set our entry for the next stride.
        compositeArrayStartOffsetStack.pop();

        // one less field to process -> decrement redefines level
        if (redefines) {
            redefinesDepth--;
        }

        return state;
    }

    /**
     * Finish the current segment: write its LL if enabled and
     * set up the ByteBuffer positions for the next segment.
     */
    @Override
    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        // done with this segment's interface field indexes
        interfaceFieldIxStack.pop();

        // At the end of the segment, write the LL of the segment
        try {
            // --------
            // Persist the segment length of LL if enabled
            if (this.options.isSetLL()) {
                // The segment length goes into the segment's first leaf field, using that field's
                // converter. It is written after all fields so that the final length is known.
                // Example: a segment running from offset 100 to 180 gets 80 written at offset 100
                // over that field's bytes.
                TypeConverterWrapper converterWrapper = getTypeConverter(segmentFirstLeafField);
                BaseTypeConverter converter = converterWrapper.getTypeConverter();

                Integer segmentLength = this.segmentEndOffset - this.segmentStartOffset;

                // write the data into the buffer at segment start
                converter.writeObject(byteBuffer, this.segmentStartOffset, segmentFirstLeafField.getBytes(), segmentLength, null);
            }
        } catch (Exception e) {
            MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
                    .messageCode(Bundles.GMOMW.GMOMW0005E)
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0005E))
                    .args(segmentFirstLeafField.getName(), message.getName(), e.getMessage()).build();

            logger.error(walkerException.getMessage());
            throw walkerException;
        }

        // --------
        this.segmentStartOffset = this.byteOffset;
        // The next segment starts where this one ended, with length 0.
        this.segmentEndOffset = this.byteOffset;

        // pop the size value off the set
        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();

        return state;
    }

    @Override
    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        currParentInterfaceField = null;
        if (logger.logger.isLoggable(Level.FINER)) {
            logger.finer("At endOfMessageType for message \"" + message.getName() + "\" .");
        }
        return state;
    }

    /**
     * Return a reference to the current byteBuffer being worked with by the visitor
     */
    public byte[] getByteBuffer() {
        // The array is replaced whenever it grows, so a reference taken earlier may no longer be
        // the one being written.
        return byteBuffer;
    }

    /**
     * Return the current byteBuffer offset
     */
    public Integer getByteBufferOffset() {
        return this.byteOffset;
    }

    /**
     * Return a byte[] representation of the internal data byte buffer
     */
    public byte[] getBytes() {
        // Copies only the bytes up to byteOffset. getByteBuffer returns the whole array, including
        // unused capacity.
        return Arrays.copyOf(this.byteBuffer, this.byteOffset);
    }

    /**
     * Double the byteBuffer size if the required bytes don't fit
     *
     * @param requiredBytes Bytes to be added
     */
    private void manageByteBuffer(Integer requiredBytes) {
        // The +1 keeps one byte spare, as the initial size does. Growth doubles the array and
        // copies the old contents. Example: length 65535, offset 65530 and 10 bytes needed give
        // 65541 > 65535, so the new length is 131070.
        if ((this.byteOffset + 1 + requiredBytes) > this.byteBuffer.length) {
            byte[] byteBufferTmp = this.byteBuffer;
            this.byteBuffer = new byte[this.byteBuffer.length * 2];
            System.arraycopy(byteBufferTmp, 0, this.byteBuffer, 0, byteBufferTmp.length);
        }
    }

    /**
     * Derives the row count of a variable-length array from the field named by its depends-on
     * path. Returns 0 when the path is empty or the field was not recorded earlier in this
     * segment. leafArrayField then writes no cells and rejects any payload entries as exceeding
     * maxOccurs.
     */
    @Override
    public int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException {
        String dependsOnPath = field.getDependsOnPath();

        if (dependsOnPath == null || dependsOnPath.isEmpty()) {
            return 0;
        }

        FieldType dependsOnField = this.fieldPathToFieldType.get(dependsOnPath);

        if (dependsOnField == null) {
            // guards from an NPE
            return 0;
        }

        Integer occurrenceCount = 0;

        //
        // get the converter from our lookup table
        //
        TypeConverterWrapper converterWrapper = getTypeConverter(dependsOnField);
        BaseTypeConverter converter = converterWrapper.getTypeConverter();

        // startPos is 1-based and relative to the segment. For example, startPos 5 in a segment
        // starting at buffer offset 200 reads and writes at offset 204. The stored value is read
        // first so that a default or initial value already written there takes part in the max
        // below.
        try {
            /*
             * Read the value already placed in the dependingOnField, then:
             * 1) take the larger of it and the number of entries in the compositeNodes,
             * 2) limit it to the max number of entries from the metadata,
             * 3) write the result back into the dependingOnField
             */

            int dependsOnFieldOffset = dependsOnField.getStartPos() - 1;
            // startPos is relative to the segment start
            dependsOnFieldOffset += this.segmentStartOffset;

            // read the current occurrence count
            occurrenceCount = (Integer)converter.readObject(byteBuffer, dependsOnFieldOffset, dependsOnField.getBytes(),
                    Integer.class, null);

            // Inside a composite array the largest list among all sibling elements is used, so
            // every element gets the same row size and the stride stays constant. Example: stored
            // count 0, elements holding lists of 2 and 5, maxOccurs 4. The max gives 5, the min
            // caps it at 4, and 4 is written back into the depended-on field.
            if (currCompositeNodeList != null) {
                // array search
                for (HashMap<String, Object> node : currCompositeNodeList) {

                    Object array = node.get(field.getName());

                    if (array instanceof List<?>) {
                        occurrenceCount = Math.max(occurrenceCount, ((List<?>) array).size());
                    }
                }
            } else {
                Object array = currCompositeNode.get(field.getName());

                if (array instanceof List<?>) {
                    occurrenceCount = Math.max(occurrenceCount, ((List<?>) array).size());
                }
            }

            // we still need to take the lesser of the message contents size and the metadata size
            occurrenceCount = Math.min(occurrenceCount, field.getMaxOccurs());

            // write the new occurrence count into the depending on field
            converter.writeObject(byteBuffer, dependsOnFieldOffset, dependsOnField.getBytes(), occurrenceCount, null);

        } catch (Exception e) {
            MessageWalkerException walkerException = MessageWalkerException.builder().cause(e)
                    .messageCode(Bundles.GMOMW.GMOMW0013E)
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0013E))
                    .args(dependsOnField.getName(), field.getName(), message.getName(), e.getMessage()).build();

            logger.error(walkerException.getMessage());
            throw walkerException;
        }

        return occurrenceCount;
    }

    /**
     * Get the conversion options being used with this visitor
     */
    public JSONToByteArrayOptions getOptions() {
        return options;
    }

    /**
     * Set the conversion options to be used with this visitor
     */
    public void setOptions(JSONToByteArrayOptions conversionOptions) {
        this.options = conversionOptions;
    }

    /**
     * Enforce minArrayOccurrence
     */
    @Override
    public void validateFieldCanHaveZeroElements(FieldType field, FieldPath fieldPath) throws MessageWalkerException {
        // if conversionOptions#enforceMinArrayOccurrence has been enabled and
        // minOccurs > 0, then the message is considered [ILL-FORMED]

        int zero = 0;
        // With enforcement on, any minOccurs above 0 fails with MW0016E and a found count of 0.
        // Before a message has started, the field name is reported in place of the message name.
        if (this.getOptions().isEnforceMinArrayOccurrence() && (zero < field.getMinOccurs())) {
            // we must raise an error if minOccurs is not met

            String elementName;
            if (this.message == null) {
                elementName = field.getName();
            } else {
                elementName = this.message.getName();
            }

            MessageWalkerException walkerException = MessageWalkerException.builder()
                    .messageCode(Bundles.GMOMW.GMOMW0016E)
                    .message(Bundles.getMessage(Bundles.GMOMW.GMOMW0016E))
                    .args(field.getMinOccurs(), fieldPath.getValue(), elementName, zero).build();
            throw walkerException;
        }
    }
}
