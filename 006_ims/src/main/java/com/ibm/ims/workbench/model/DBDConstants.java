package com.ibm.ims.workbench.model;

/**
 * Constants in the LDBD model.
 */

public enum DBDConstants {
    /**
     * Y and N are the values DataExitRoutine converts to and from YesnoType by name, so renaming
     * either breaks that mapping.
     */
    Y,
    N,
    /** No value is specified for attribute. */
    NONE,
    /** Single size pairing spctype with each extent size. */
    SNGL,
    /** Double size pairing spctype with each extent size. */
    DBLE,
    /** Pairing compress type Symb. */
    SYMB,
    /** Pairing compress type Indx. */
    INDX,
    /**
     * Last occurrence of the matching image capture exit controls the capture of
     * the image.
     */
    LAST,
    /**
     * First occurrence of the matching image capture exit controls the capture
     * of the image.
     */
    FIRST,
    HERE,
    /**
     * Represents an IMS database CHAR field.
     */
    CHAR,
    /**
     * Represents an IMS database BIT field.
     */
    BIT,
    /**
     * Represents an IMS database BINARY field.
     */
    BINARY,
    /**
     * Represents an IMS database BYTE field.
     */
    BYTE,
    /**
     * Represents a UBYTE field.
     */
    UBYTE,
    /**
     * Represents a SHORT field.
     */
    SHORT,
    /**
     * Represents a USHORT field.
     */
    USHORT,
    /**
     * Represents an INT field.
     */
    INT,
    /**
     * Represents a UINT field.
     */
    UINT,
    /**
     * Represents a LONG field.
     */
    LONG,
    /**
     * Represents a ULONG field.
     */
    ULONG,
    /**
     * Represents an unidentified field type.
     */
    OTHER,
    /**
     * Represents a FLOAT field.
     */
    FLOAT,
    /**
     * Represents a DOUBLE field.
     */
    DOUBLE,
    /**
     * Represents a CLOB field.
     */
    CLOB,
    /**
     * Represents a BLOB field.
     */
    BLOB,
    /**
     * Represents an ARRAY field.
     */
    ARRAY,
    /**
     * Represents a STRUCT field.
     */
    STRUCT,
    /** Represents an IMS database DBCS field. */
    DBCS,
    /** Represents an IMS database PACKEDDECIMAL field. */
    PACKEDDECIMAL,
    /**Represents an IMS database ZONEDDECIMAL field. */
    ZONEDDECIMAL,
    /**Represents an IMS database XML_CLOB field. */
    XML_CLOB,
    /**Represents an IMS database DATE field. */
    DATE,
    /**Represents an IMS database TIME field. */    
    TIME,
    /**Represents an IMS database TIMESTAMP field. */
    TIMESTAMP,
    /**
     * Represents a DECIMAL field.
     */
    DECIMAL,
    /**Represents an IMS database XML field. */
    XML,
    /** Represents an SQL user defined type. */
    USER,
    U,
    M,
    C,
    X,
    P,
    H,
    F,
    /** Virtual usage code. */
    VIRTUAL,
    /** Physical usage code. */
    PHYSICAL,
    /** SHSAM SEGTYPE specification. */
    SHSAM,
    /** GSAM SEGTYPE specification. */
    GSAM,
    /** Logical SEGTYPE specification. */
    LOGICAL,
    /** HSAM access method. */
    HSAM,
    /** HISAM access method. */
    HISAM,
    /** SHISAM access method. */
    SHISAM,
    /** HDAM access method. */
    HDAM,
    /** PHDAM access method. */
    PHDAM,
    /** HIDAM access method. */
    HIDAM,
    /** PHIDAM access method. */
    PHIDAM,
    /** MSDB access method. */
    MSDB,
    /** DEDB access method. */
    DEDB,
    /** Index purpose of a Physical database. */
    INDEX,
    PSINDEX,
    LOGICALPARENT,
    SEQ,
    DIR,
    FB, 
    V, 
    VB,
    /** JAVA language. */
    JAVA,
    /** Cobol language. */
    COBOL,
    /** PLI language. */
    PL_I,
    /** Assembler language. */
    ASSEM,
    /** Pascal language. */
    PASCAL,
    /** BLANK. */
    BLANK,
    /** SINGLE. */
    SINGLE,
    /** S. */
    S,
    /** MULTIPLE. */
    MULTIPLE,
    A, 
    AE, 
    AEP,
    AEPH,
    AEH,
    AH, 
    AP, 
    G, 
    GE,
    GS,
    GP, 
    GO, 
    GN,
    GT, 
    GH,
    I,
    R,
    D,    
    K,
    O,    
    T,
    E,
    L,
    LS,
    /** Identifies the FLDTYPE. */
    TYPE,
    /** Identifies the pattern to assert. */
    PATTERN,
    /** Identifies an encoding format. */
    ENCODING,
    /** Identifies an Precision. */
    PRECISION,
    /** Identifies an number of decimal places. */
    SCALE,
    /** Identifies whether the number can have a sign. */
    ISSIGNED,
    /** Identifies whether the column type is virtual DECIMAL. */
    ISVIRTUALDEC,
    /** Identifies the overflow destination. */
    OVERFLOW,
    /** Identifies the Exit Routine User Class. */
    USERCLASS,
    /** Identifies the Exit Routine User Name. */
    USERNAME,
    /** Identifies the Exit Routine Value. */
    VALUE,
    /** Identifies the FLDTYPE Remark. */
    REMARK,
    /** Identifies the properties of a Standard compliant Element */
    PROPERTIES,
    /** Identifies the Model Type that the LDBD is based on */
    MODEL,
    
    
    // Sensitive segment options
    
    /** Sensitive Segment uses the Nocode option */
    NO,
    /** Sensitive Segment uses the Cond option */
    COND,
    /** Sensitive Segment uses the Prot option */
    PROT,
    /** Sensitive Segment uses the Noprot option */
    NOPROT,
    /** Sensitive Segment uses the Lparnt option */
    LPARNT,
    
    // Paired, Hier, Twin options
    CTR,
    /** Paired option */
    PAIRED,
    /** Hierarchical/concatenated option HIER | HIERBWD */
    HIER,
    /** Hierarchical/concatenated option HIER | HIERBWD */
    HIERBWD,
    /** Twin Segment StorageOptions */
    TWIN,
    /** Twin Segment StorageOptions */
    TWINBWD,
    /** Twin Segment StorageOptions */
    NOTWIN,
    /** Twin Segment StorageOptions */
    LTWIN,
    /** Twin Segment StorageOptions */
    LTWINBWD,
    
    /** PCB Label Pattern Name */
    PCB_NAME_LABEL_GROUP,
    /** PCB Label Pattern Ltrem TranCode */
    PCB_LTERM_TRANCODE_GROUP,
    /** END Statment */
    END,
    /** DBDGEN type */
    DBDGEN,
    /** PSBGEN type */
    PSBGEN,
    /** OSAM access method type */
    OSAM,
    /** VSAM access method type */
    VSAM,
    
    /** Write to Operator with Reply FLDTYPE */
    WTOR
;
	/**
	 * Straight forward toString method
	 * 
	 * @return DBDConstant as a string
	 */
	public String value() 
	{ 
		// Returns the exact constant name, the same string fromValue accepts back.
		return name(); 
	}
	
	/**
	 * Given a string that represents a known DBDConstant value
	 * this method will return the enum that matches.
	 * An empty string maps to NONE.
	 * 
	 * @param v the constant name
	 * @return DBDConstant
	 */
    public static DBDConstants fromValue(String v) 
    {
    	// A null argument throws NullPointerException here, before any lookup.
    	if ( v.equals("") ) 
   		{
   			// Empty text means no value and maps to NONE rather than failing.
   			return DBDConstants.NONE;
   		}
   		// valueOf matches the name exactly and case-sensitively. "DEDB" gives DEDB, while "dedb",
   		// " DEDB" or an unknown name throws IllegalArgumentException.
   		return valueOf(v);
	} 
}
