/*
 * Declares per-kind CCSID state (single-byte, double-byte, mixed-byte and XML), each kind paired
 * with a set flag and an encoding name, plus a TYPDEF name, agent reference, environment and
 * override flag. As written, the constructors, setters and clear methods leave every field at its
 * Java default. The numeric getters return 0, the name and encoding getters return the fixed
 * string "example", and the clone and factory methods return null. The isCcsid...Set methods are
 * the only ones that read a field, so they report false for any instance built here.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

/**
 * 
 * Class used to pass and hold CCSID and TYPDEF data
 * 
 */
public class Typdef implements Cloneable
{

    /**
     * Each of these short constants equals 0, so a comparison against any one of them matches
     * exactly the same values as the others.
     */
    private static final short CCSIDDBC = 0;
    private static final short CCSIDMBC = 0;
    private static final short CCSIDSBC = 0;
    private static final short CCSIDXML = 0;
    private static final short NOCCSID = 0;
    private static final short FIXEDLENGTH = 0;
    private static final short TWOBYTELENGTH = 0;
    private static final short ONEBYTELENGTH = 0;
    private static final short DECIMALLENGTH = 0;
    private static final short LOBLENGTH = 0;
    
    /**
     * The four environment constants likewise all equal 0, as does the override table size.
     */
    private static final int QTDSQL370_ENVIRONMENT = 0;
    private static final int QTDSQL400_ENVIRONMENT = 0;
    private static final int QTDSQLX86_ENVIRONMENT = 0;
    private static final int QTDSQLASC_ENVIRONMENT = 0;

    private static final int OVERRIDE_TABLE_SIZE = 0;

    /**
     * Each CCSID kind keeps a number, a flag saying whether it was set, and an encoding name.
     */
    private T4Agent t4Agent_;
    private String typdefnam_;
    private int ccsidSbc_;
    private boolean ccsidSbcSet_;
    private String ccsidSbcEncoding_;
    private int ccsidDbc_;
    private boolean ccsidDbcSet_;
    private String ccsidDbcEncoding_;
    private int ccsidMbc_;
    private boolean ccsidMbcSet_;
    private String ccsidMbcEncoding_;
    private int ccsidXml_;
    private boolean ccsidXmlSet_;
    private String ccsidXmlEncoding_;
    private int environment_;
    private boolean mddOverride_;

    
    /**
     * Returns null rather than a copy, so a caller that casts and uses the result gets a
     * NullPointerException.
     */
    @Override
    public Object clone() {
	return null;
    }
    
  /**
   * Accepts each CCSID with its set flag and the TYPDEF name, but returns at once without storing
   * any of them.
   */
  private void initialize(T4Agent t4Agent,
                          int ccsidSbc,
                          boolean ccsidSbcSet,
                          int ccsidDbc,
                          boolean ccsidDbcSet,
                          int ccsidMbc,
                          boolean ccsidMbcSet,
                          int ccsidXml,
                          boolean ccsidXmlSet,
                          String typdefnam) throws DrdaException
  {
   return;
  }
  
  void clearCcsidXML() {
	  
  }


  public int getCcsidMbc(){
	return 0;
  }
	  
  /**
   * This setter, like every other setter and clear method here, has an empty body, so calling it
   * leaves the stored CCSID and its flag unchanged.
   */
  void setCcsidXml(int ccsidXml) {
	  
  }

  
  int getCcsidXml() {
	  return 0;
  }
  
  /**
   * Every isCcsid...Set method returns its backing flag, which no method here assigns true.
   */
  boolean isCcsidXmlSet() {
	return ccsidXmlSet_;} 
 

boolean isCcsidMbcSet() {
    return ccsidMbcSet_;}
  
  /**
   * Returns "example" whatever CCSID is held, as do the other encoding getters.
   */
  String getCcsidMbcEncoding() throws DrdaException {
	  return "example";}
  
  
  void clearCcsidMbc()  {

    }
  
  void setCcsidMbc(int ccsidMbc)  {

  }


   String getCcsidDbcEncoding() throws DrdaException {
	return "example";}
   

 void clearCcsidDbc() {

  }
 
 public String getCcsidSbcEncoding() {
	 return "example";}
 

 int getCcsidDbc() {
	return 0;}
 

 void setCcsidDbc(int ccsidDbc) {

  }
 

 void clearCcsidSbc()  {

  }

  void setTypdefnam(String typdefnam)
    throws DrdaException
  {

  }

  public int getCcsidSbc() {return 0;}


 void setCcsidSbc(int ccsidSbc){

  }
  

String getTypdefnam() {
	return "example";}

boolean isCcsidDbcSet() {
	return ccsidDbcSet_;}


boolean isCcsidSbcSet() {
	return ccsidSbcSet_;}

/**
 * Each makeTypdef and make123Typdef overload returns null instead of a new instance, whatever
 * arguments are passed.
 */
public Typdef makeTypdef(T4Agent t4Agent,
                     		 int ccsidSbc, 
                     		 String typdefnam,
                     		 int ccsidDbc,
	                       int ccsidMbc,
	                       int ccsidXml) throws DrdaException {
	return null;
}

public Typdef makeTypdef(T4Agent t4Agent,
			                 		 int ccsidSbc, 
			                 		 String typdefnam) throws DrdaException {
	return null;
}

public Typdef makeTypdef(T4Agent t4Agent) throws DrdaException {
	  return null;
	}

public Typdef make123Typdef(T4Agent t4Agent,
			                 		 int ccsidSbc, 
			                 		 String typdefnam) throws DrdaException {
	
	return null;
}

public Typdef make123Typdef(T4Agent t4Agent,
                     		 int ccsidSbc, 
                     		 String typdefnam,
                     		 int ccsidDbc,
	                       int ccsidMbc,
	                       int ccsidXml) throws DrdaException {
	return null;
}

public Typdef make123Typdef(T4Agent t4Agent) throws DrdaException {
	  return null;
	}

/**
 * @param t4Agent T4Agent
 * @param ccsidSbc CCSID Sbc
 * @param typdefnam Typdef name
 * @throws DrdaException 
 */
public  Typdef(T4Agent t4Agent,
        		 int ccsidSbc, 
        		 String typdefnam) throws DrdaException{
	// Returns without assigning anything, so the agent, CCSID and name passed in are dropped.
	return ;
         }
	
/**
 * @param t4Agent T4Agent
 * @param ccsidSbc CCSID Sbc
 * @param typdefnam Typdef name
 * @param ccsidDbc CCSID Dbc
 * @param ccsidMbc CCSID Mbc
 * @param ccsidXml CCSID Xml
 * @throws DrdaException 
 */
public Typdef(T4Agent t4Agent,
                     		 int ccsidSbc, 
                     		 String typdefnam,
                     		 int ccsidDbc,
	                       int ccsidMbc,
	                       int ccsidXml) throws DrdaException {
	
	// Also returns at once, so the double-byte, mixed-byte and XML CCSIDs given here are discarded
	// too.
	return;
}

/**
 * Has an empty body, leaving the agent field null.
 */
public Typdef(T4Agent t4Agent)
		throws DrdaException {
}

}//typdef
