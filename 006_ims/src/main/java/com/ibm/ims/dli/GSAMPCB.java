package com.ibm.ims.dli;

import java.nio.ByteBuffer;

/**
 * An instance of this interface represents a PCB instance for accessing
 * a data-base on an IMS data store.
 */
public interface GSAMPCB {

  /**
   * Open the PCB.
   */
  public void open();

  /**
   * Close the PCB.
   */
  public void close();
  
  /**
   * Retrieves a PATH describing a logical record within a dataset. This imitates the functionality
   * of the DL/I call Get_Unique.
   * 
   * 
   * @param ssa
   * 		An RSA object specifying the key that is used by the individual record selection criteria
   * @return
   * 		A PATH object describing the record
   * @throws DLIException
   * 		A DLIException is thrown when an exception occurs on the datastore
   */
  public Path getUnique(RSA ssa) throws DLIException;
  
  /**
   * Retrieves a PATH describing a logical record within a dataset. This imitates the functionality
   * of the DL/I call Get_Unique.
   * 
   * @param ssa
   * 		An RSA object specifying the key that is used by the individual record selection criteria
   * @param buffer
   * 		A ByteBuffer that defines the area that is used for storage for the requested record 
   * @throws DLIException
   * 		A DLIException is thrown when an exception occurs on the datastore
   */
  public void getUnique(RSA ssa, ByteBuffer buffer) throws DLIException;
  
  /**
   * Retrieves a PATH describing a logical record within a dataset. This imitates the functionality
   * of the DL/I call Get_Next.
   * 
   * @throws DLIException
   * 		A DLIException is thrown when an exception occurs on the datastore
   */
  public Path getNext() throws DLIException;
  
  /**
   * Retrieves a PATH describing a logical record within a dataset. This imitates the functionality
   * of the DL/I call Get_Next.
   * 
   * @param buffer
   * 		A ByteBuffer that defines the area that is used for storage for the requested record 
   * @throws DLIException
   * 		A DLIException is thrown when an exception occurs on the datastore
   */
  public void getNext(ByteBuffer buffer) throws DLIException;
  
  /**
   * Inserts the record described by the given PATH object into the dataset. 
   * 
   * @param path
   * 		A PATH object describing the record
   * @return
   * 		A RSA object specifying the key of the newly added record
   * @throws DLIException
   * 		A DLIException is thrown when an exception occurs on the datastore
   */
  public RSA insert(Path path) throws DLIException;
  
  /**
   * Inserts the record described by the given PATH object into the dataset. 
   * 
   * @param iobuffer
   * 		A ByteBuffer that defines the area that is used for storage for the inserted record 
   * @return
   * 		A RSA object specifying the key of the newly added record
   * @throws DLIException
   * 		A DLIException is thrown when an exception occurs on the datastore
   */
  public RSA insert(ByteBuffer iobuffer) throws DLIException;

  /**
   * Retrieves an application interface block for the PCB.
   * 
   * @return
   * 		The AIB representing the PCB
   */
  public AIB getAIB();
  
  /**
   * Retrieve the path for describing an inserted record 
   * 
   * @return
   * 		A PATH object describing the record
   */
  public Path getPathForInsert();
}
