/*
 * Describes the options of a single DL/I call. The Property enum names each value a call can
 * carry. The other enums list the allowed choices for class names, SNAP regions, field search
 * opcodes, AIB subfunctions, STAT and POS options, and lock classes. An instance has fields for
 * the call's DLICall.Function, for a table from Property to value, and for a list of inner FSA
 * entries, each with a field name, an opcode and a value.
 */
package com.ibm.ims.dli;

import java.util.Hashtable;
import java.util.Vector;

public class DLICallProperty {

    /**
     * Its constants are the key type of the properties table, so one instance holds at most one
     * value for each property.
     */
    public enum Property {

        AIB_OUTPUT_AREA_LENGTH,
        AIB_SUB_FUNCTION_CODE,
        AOI_TOKEN,
        CALL_TYPE,
        CLASSNAME,
        COMMAND,
        DATA_AREA,
        FSA,
        KEYWORD,
        LOCK_CLASS,
        LOG_CODE_BYTE,
        LOG_TEXT,
        OPTIONS_LIST,
        PCB_NAME,
        RESOURCE,
        SSALIST,
        SETDATA,
        STAT_EXTENDED,
        STAT_FORMAT,
        STAT_TYPE,
        TOKEN,
        PRTO,
        APPC_SEND_ERROR,
        APPC_DEALLOCATE_ABEND,
        DESTINATION,
        ID,
        BUFFER_POOL,
        CONTROL_BLOCKS,
        DUMP_CONTROL_BLOCKS,
        ALL,
        REGION
    };

    public enum Classname {
        TRAN, DATABASE, SEGMENT, FIELD, OTHER
    }

    public enum SNAP_Region {
        S, Y, N
    }

    public enum FLD_FSA_OPCODE {
        ADD, SUBTRACT, SET, E, G, H, L, M, N
    }

    public enum Subfunction {
        //@formatter:off
        BLANKS, 
        DBQUERY, 
        ENVIRON, 
        FIND, 
        LERUNOPT, 
        PROGRAM, 
        MSGINFO, 
        WAITAOI,
        RSA12, 
        STATUSGROUPA, 
        STATUSGROUPB
        //@formatter:on
    }

    public enum STAT_Option {
        TYPE_DBAS, TYPE_DBES, TYPE_VBAS, TYPE_VBES, FORMAT_F, FORMAT_O, FORMAT_S, FORMAT_U, STAT_NORMAL, STAT_EXTENDED
    }

    public enum POS_Option {
        V5SEGRBA, PCSEGRTS, PCSEGHWM, PCHSEGTS, PCLBSGTS
    }

    public enum LockClass {
        A, B, C, D, E, F, G, H, I, J
    }

    private DLICall.Function function;

    /**
     * Hashtable throws NullPointerException on a null key or a null value, so a property can never
     * be stored here with a null value.
     */
    private Hashtable<Property, Object> properties;

    /**
     * Vector keeps the FSA entries in insertion order and synchronizes each single call, not a
     * sequence of calls.
     */
    private Vector<FSA> fsas;


    public DLICallProperty(DLICall.Function function) {
    }

    public DLICallProperty make123DLICallProperty(DLICall.Function function) {
        return null;
    }
    
    public DLICallProperty makeDLICallProperty(DLICall.Function function) {
        return null;
    }

    
    public Object get(Property property) {

        return null;
    }


    public void put(Property property, Object object) throws DLIException {

    }

    public DLICall.Function getFunction() {
        return null;
    }

    private void validateDataTypeOfValue(Property property, Object object) throws DLIException {

    }



    /**
     * FSA is an inner, non-static class, so creating one needs an enclosing DLICallProperty
     * instance, for example callProperty.new FSA().
     */
    public class FSA {

        private String fieldName;

        private FLD_FSA_OPCODE opCode;

        private Object value;

        public Object getValue() {
            return null;
        }

        public void setValue(Object valueOfField) {

        }

        public String getFieldName() {
            return "example";
        }

        public void setFieldName(String fieldName) throws DLIException {

        }

        public void setOpCode(FLD_FSA_OPCODE opCode) {

        }

        public void setOperand(Object operand) {

        }

        public FLD_FSA_OPCODE getOpCode() {
            return null;
        }


        public FSA makeFSA() {
            return null;
        }
        
        public FSA make123FSA() {

            return null;
        }

    }

    public FSA getFSA() {
        return null;
    }

    public Vector<FSA> getFSAs() {
        return null;
    }
}
