/*
 * Builds a nested map of default values for one message by walking the message model in step with
 * a matching message-interface description. A walker calls the start, end and leaf callbacks in
 * nesting order. Each segment maps by position to an interface segment, and each field maps by
 * position to an interface field within its parent; parallel stacks of indexes, parent interface
 * fields, last-seen fields and open maps track this. Leaf fields write their default text into the
 * current map, composites add child maps, and composite arrays add one map per occurrence to a
 * list. The result is read through getRootNode or getMap after the walk.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.transaction.tools.messages.MessageBundles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class ModelToJSONVisitor extends JSONConversionVisitor
{

  public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
      + "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted "
      + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

  /**
   * Top-level map for the message, replaced by each startOfMessageType call; getRootNode and
   * getMap both return it.
   */
  private HashMap<String, Object> rootCompositeNode;
  /**
   * Map that leaf and composite callbacks write into; it follows the top of compositeNodeStack, or
   * the root map when that stack is empty.
   */
  private HashMap<String, Object> currCompositeNode;
  private Stack<HashMap<String, Object>> compositeNodeStack;
  /**
   * Last field handled at each nesting level, with one entry per open segment and one per open
   * composite; startOfCompositeArrayField compares against it to tell a repeated occurrence from a
   * new array.
   */
  private Stack<FieldType> prevFieldStack;
  private InterfaceFieldType currParentInterfaceField;
  private Stack<InterfaceFieldType> parentInterfaceFieldStack;
  /**
   * Position in the interface field list at each level; each level starts at -1 and is advanced
   * before use, so the first field at a level gets index 0.
   */
  private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();
  private MessageInterfaceType msgInterface;
  private ServiceInterfaceSegmentType currInterfaceSegment;
  /**
   * Index of the current interface segment; the first segment visited moves it from -1 to 0, the
   * second to 1.
   */
  private int segmentIx = -1;

  public ModelToJSONVisitor(MessageInterfaceType msgInterface) {
    compositeNodeStack = new Stack<HashMap<String, Object>>();
    prevFieldStack = new Stack<FieldType>();
    parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
    this.msgInterface = msgInterface;
  }

  @Override
  public boolean isExpandArrays()
  {
    return true;
  }

  @Override
  public Object startOfMessageType(MessageType message, Object state) {
    rootCompositeNode = new HashMap<String, Object>();
    currCompositeNode = rootCompositeNode;
    compositeNodeStack.clear();
    interfaceFieldIxStack.clear();

    return state;
  }

  @Override
  public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
    segmentIx++;
    currInterfaceSegment = (ServiceInterfaceSegmentType) msgInterface.getSegment().get(segmentIx);
    interfaceFieldIxStack.push(-1);
    prevFieldStack.push(null);
    return state;
  }

  @Override
  public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
      throws MessageWalkerException
  {
    // Advances this level's index before the lookup; for a segment with fields A, B and C, the
    // calls resolve to interface fields 0, 1 and 2.
    Integer fieldIx = interfaceFieldIxStack.peek();
    fieldIx = fieldIx + 1;
    interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
    InterfaceFieldType currInterfaceField = null;

    // At segment level the interface field comes from the segment's list, and inside a composite
    // it comes from the open parent interface field; an index past the end of either list raises
    // MW0015E.
    if (parentInterfaceFieldStack.size() == 0) {
      List<InterfaceFieldType> interfaceFields = currInterfaceSegment.getInterfaceField();
      if ((interfaceFields.size() - 1) < fieldIx) {
        MessageWalkerException walkerException =
            MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0015E))
                .messageCode(MessageBundles.MW.MW0015E).build();
        throw walkerException;
      }
      currInterfaceField = interfaceFields.get(fieldIx);
    } else {
      List<InterfaceFieldType> interfaceFields = currParentInterfaceField.getField();
      if ((interfaceFields.size() - 1) < fieldIx) {
        MessageWalkerException walkerException =
            MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0015E))
                .messageCode(MessageBundles.MW.MW0015E).build();
        throw walkerException;
      }
      currInterfaceField = interfaceFields.get(fieldIx);
    }

    String defaultValue = currInterfaceField.getDefaultValue();
    // A value is stored only for CHAR fields, fields flagged as depended on, or fields with a
    // non-empty default; the default is used when present, otherwise an empty string, so any other
    // field is left out of the map.
    if (field.getApplicationDatatype().getDatatype() == DatatypeType.CHAR || isTrue(field.isDependedOn())
        || (defaultValue != null && !defaultValue.isEmpty())) {
      if (defaultValue != null)
        currCompositeNode.put(field.getName(), defaultValue);
      else
        currCompositeNode.put(field.getName(), "");

    }

    // Records this field as the last one handled at the current level.
    prevFieldStack.set(prevFieldStack.size() - 1, field);

    return state;
  }

  public HashMap<String, Object> getMap()
  {
    return rootCompositeNode;
  }

  /**
   * Stores a new list under the last element of the field path and advances the level index by
   * one, so the whole array consumes a single interface field.
   */
  @Override
  public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
      throws MessageWalkerException
  {
    List<String> leafArrayList = new ArrayList<String>();

    int maxOccurs = fieldParents.peek().getMaxOccurs();
    for (int index = 0; index < maxOccurs; index++)
    {
    }
    currCompositeNode.put(fieldPath.peek(), leafArrayList);
    Integer fieldIx = interfaceFieldIxStack.peek();
    fieldIx = fieldIx + 1;
    interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
    prevFieldStack.set(prevFieldStack.size() - 1, field);
    return state;
  }

  @Override
  public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
      throws MessageWalkerException
  {
    // Resolves the composite's interface field the same way leafField does, then makes it the
    // parent for the composite's children.
    Integer fieldIx = interfaceFieldIxStack.peek();
    fieldIx = fieldIx + 1;
    interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
    InterfaceFieldType currField = null;

    if (parentInterfaceFieldStack.size() == 0) {
      List<InterfaceFieldType> interfaceFields = currInterfaceSegment.getInterfaceField();
      if ((interfaceFields.size() - 1) < fieldIx) {
        MessageWalkerException walkerException =
            MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0015E))
                .messageCode(MessageBundles.MW.MW0015E).build();
        throw walkerException;
      }
      currField = interfaceFields.get(fieldIx);
    } else {
      List<InterfaceFieldType> interfaceFields = currParentInterfaceField.getField();
      if ((interfaceFields.size() - 1) < fieldIx) {
        MessageWalkerException walkerException =
            MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0015E))
                .messageCode(MessageBundles.MW.MW0015E).build();
        throw walkerException;
      }
      currField = interfaceFields.get(fieldIx);
    }

    // Opens a new level: the interface field becomes the parent, its index starts at -1, a child
    // map is attached under the field name and becomes current, and the parent level records this
    // field before a null is pushed for the child level; endOfCompositeField undoes each push.
    parentInterfaceFieldStack.push(currField);
    currParentInterfaceField = currField;
    interfaceFieldIxStack.push(-1);

    HashMap<String, Object> composite = new HashMap<String, Object>();
    currCompositeNode.put(field.getName(), composite);
    currCompositeNode = composite;
    compositeNodeStack.push(currCompositeNode);
    prevFieldStack.set(prevFieldStack.size() - 1, field);
    prevFieldStack.push(null);
    return state;
  }

  @Override
  public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
      boolean redefines, Object state) throws MessageWalkerException
  {
    List<HashMap<String, Object>> composite = null;
    // Occurrence 0 creates the list and later occurrences fetch it, so occurrences must arrive in
    // the order 0, 1, 2; List.add at an index beyond the list size throws.
    if (index == 0) {
      composite = new ArrayList<HashMap<String, Object>>();
      currCompositeNode.put(field.getName(), composite);
    } else {
      composite = (List<HashMap<String, Object>>) currCompositeNode.get(field.getName());
    }
    composite.add(index, new HashMap<String, Object>());
    currCompositeNode = composite.get(index);
    compositeNodeStack.push(currCompositeNode);
    // compositeNodeStack now holds one more entry than the number of enclosing composites, so
    // while one segment is open this position lands on the parent level's entry in prevFieldStack.
    int compositeFieldStackPos = compositeNodeStack.size() - 1;
    FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);
    Integer fieldIx = interfaceFieldIxStack.peek();
    // For an array X occurring three times, occurrence 0 advances the index (say from 3 to 4) and
    // records X, so occurrences 1 and 2 see X as the previous field and reuse interface field 4.
    if (prevField != field) {
      fieldIx = fieldIx + 1;
      interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
    }
    InterfaceFieldType currField = null;

    if (parentInterfaceFieldStack.size() == 0) {
      List<InterfaceFieldType> interfaceFields = currInterfaceSegment.getInterfaceField();
      if ((interfaceFields.size() - 1) < fieldIx) {
        MessageWalkerException walkerException =
            MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0015E))
                .messageCode(MessageBundles.MW.MW0015E).build();
        throw walkerException;
      }
      currField = interfaceFields.get(fieldIx);
    } else {
      List<InterfaceFieldType> interfaceFields = currParentInterfaceField.getField();
      if ((interfaceFields.size() - 1) < fieldIx) {
        MessageWalkerException walkerException =
            MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0015E))
                .messageCode(MessageBundles.MW.MW0015E).build();
        throw walkerException;
      }
      currField = interfaceFields.get(fieldIx);
    }

    parentInterfaceFieldStack.push(currField);
    currParentInterfaceField = currField;
    interfaceFieldIxStack.push(-1);
    prevFieldStack.set(prevFieldStack.size() - 1, field);
    prevFieldStack.push(null);

    return state;
  }

  @Override
  public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state)
      throws MessageWalkerException
  {
    // Pops the level pushed by startOfCompositeField and makes the enclosing parent interface
    // field and map current again, falling back to the segment level and the root map when nothing
    // is left open.
    parentInterfaceFieldStack.pop();
    if (!parentInterfaceFieldStack.isEmpty())
      currParentInterfaceField = parentInterfaceFieldStack.peek();
    else
      currParentInterfaceField = null;
    interfaceFieldIxStack.pop();
    prevFieldStack.pop();
    compositeNodeStack.pop();
    if (!compositeNodeStack.isEmpty()) {
      currCompositeNode = compositeNodeStack.peek();
    } else {
      currCompositeNode = rootCompositeNode;
    }

    return state;
  }

  @Override
  public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
      boolean redefines, Object state) throws MessageWalkerException
  {
    // Closes one occurrence; the list stays in the parent map, and the parent level's last-seen
    // field is still this array, so the next occurrence keeps the same interface field index.
    parentInterfaceFieldStack.pop();
    if (!parentInterfaceFieldStack.isEmpty())
      currParentInterfaceField = parentInterfaceFieldStack.peek();
    else
      currParentInterfaceField = null;
    interfaceFieldIxStack.pop();
    prevFieldStack.pop();
    compositeNodeStack.pop();
    if (!compositeNodeStack.isEmpty()) {
      currCompositeNode = compositeNodeStack.peek();
    } else {
      currCompositeNode = rootCompositeNode;
    }

    return state;
  }

  @Override
  public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
    // Drop the per-segment entries pushed in startOfSegmentType
    interfaceFieldIxStack.pop();
    prevFieldStack.pop();
    return state;
  }

  @Override
  public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {

    // Resets to the top level so later lookups start from the root map.
    currParentInterfaceField = null;
    currCompositeNode = rootCompositeNode;
    return state;
  }

  public HashMap<String, Object> getRootNode()
  {
    return rootCompositeNode;
  }

  /**
   * Returns -1 when the array names no depending-on field or that field's stored value is not a
   * String; otherwise it parses the stored text, so "5" gives 5 occurrences.
   */
  @Override
  public int getVariableArrayOccurrenceCount(FieldType dynArrayField)
  {
    int retVal = -1;
    String dependingOnFieldName = dynArrayField.getDependsOn();

    if (dependingOnFieldName != null && !dependingOnFieldName.isEmpty()) {
      // getDependingOnComposite is given the stack of open composite maps to locate the map that
      // holds the named field.
      HashMap<String, Object> dependingOnComposite = super.getDependingOnComposite(dependingOnFieldName, compositeNodeStack);
      Object numArrayElementsObj = dependingOnComposite.get(dependingOnFieldName);

      if (numArrayElementsObj instanceof String) {
        try {
          retVal = Integer.parseInt((String) numArrayElementsObj);
        } catch (NumberFormatException e) {
          // Non-numeric count: fall back to a fixed count and store it back
          retVal = 3;
          dependingOnComposite.put(dependingOnFieldName, "3");
        }
      }

    }

    return retVal;
  }

}
