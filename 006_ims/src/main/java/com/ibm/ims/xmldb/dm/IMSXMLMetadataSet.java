/*
 * Holds the settings of one XML database view (DRA, PSB and PCB names, base URI and the PCB
 * object) and lazily builds two models from them: the database segment hierarchy and the particle
 * tree. getParticleTree needs the segment tree, so the first call to it also fetches the segment
 * hierarchy through the PCB's PSB. Both results are cached in fields and reused on later calls.
 * The schema for the particle tree comes from the stream given to the second constructor if there
 * is one; otherwise the mapping schema name is resolved through a pluggable schema resolver.
 * findSegment searches the cached segment tree by name and remembers each hit.
 */
package com.ibm.ims.xmldb.dm;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.xmldb.XMLDBException;
import com.ibm.ims.xmldb.xms.XMSFileSchemaResolver;
import com.ibm.ims.xmldb.xms.XMSSchemaResolver;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class IMSXMLMetadataSet {
	private static Logger logger = Logger.getLogger(IMSXMLMetadataSet.class.getName());
  private String                xmldbURI;
  private String                dra;
  private String                psbName;
  private String                pcbName;
  private PCBImpl               pcb;
  private String                mappingSchema;
  private String                validatingSchema;
  private DatabaseSegment       segmentTree;
  /**
   * Built once by getParticleTree and stays null until then.
   */
  private Document              particleTree;
  private boolean               ignoreNamespaces;
  
  /**
   * When non-null, this stream is used instead of mappingSchema as the source of the particle tree
   * schema.
   */
  private InputStream schemaStream = null;
  
	/**
	 * HashMap for segment lookup table.
	 */
	private HashMap<String, DatabaseSegment> segmentLookupTable;

  
  public IMSXMLMetadataSet(String xmldbURI,
                           String dra,
                           String psbName,
                           String pcbName,
                           PCB pcb,
                           String mappingSchema,
                           String validatingSchema) {
    this.xmldbURI = xmldbURI;
    this.dra = dra;
    this.psbName = psbName;
    this.pcbName = pcbName;
    // The cast requires the passed PCB to be a PCBImpl, because getSegmentTree calls getPSB on it.
    this.pcb = (PCBImpl)pcb;
    this.validatingSchema = validatingSchema;
    this.mappingSchema = mappingSchema;
    this.ignoreNamespaces = false;
  }
  
  /**
   * This variant leaves mappingSchema and validatingSchema null. getValidatingXMLSchemaInputStream
   * then hands null to the resolver, and equals treats the set as having no mapping schema.
   */
  public IMSXMLMetadataSet(String xmldbURI,
                           String dra,
                           String psbName,
                           String pcbName,
                           PCB pcb,
                           InputStream schemaStream) {
    this.xmldbURI = xmldbURI;
    this.psbName = psbName;
    this.pcbName = pcbName;
    this.dra = dra;
    this.pcb = (PCBImpl)pcb;
    this.schemaStream = schemaStream;
    this.ignoreNamespaces = false;
  }
  
  public Document getParticleTree() throws XMLDBException, ParticleException, IOException {
    if (null == particleTree) {
      try {
      	// A stream given at construction wins; otherwise the mapping schema name is resolved
      	// afresh for this build.
      	if (this.schemaStream == null) {
	        particleTree =
	          ParticleTreeBuilder.buildDocumentModel(
	                xmldbURI,
	                pcbName,
	                getSegmentTree(),
	                getXMLSchemaInputStream(),
	                this.ignoreNamespaces);
      	} else {
	        particleTree =
		          ParticleTreeBuilder.buildDocumentModel(
		                xmldbURI,
		                pcbName,
		                getSegmentTree(),
		                this.schemaStream,
		                this.ignoreNamespaces);
      	}
      } catch (ParticleException e) {
        // A ParticleException becomes an XMLDBException whose message is the localized
        // mapping-error text followed by the original message, and it keeps the original stack
        // trace.
        XMLDBException xmle = new XMLDBException(DLIErrorMessages.getIMSBundle().getString(
            "ERROR_MAPPING_XML") + e.getMessage());
        xmle.setStackTrace(e.getStackTrace());
        if (logger.isLoggable(Level.FINER)) {
        	logger.throwing(getClass().getName(), "getParticleTree()", xmle);
        }
        throw xmle;
      }
    }
    return particleTree;
  }
	
  public DatabaseSegment getSegmentTree() throws XMLDBException {
    // The lookup through the PSB happens only while the field is null. A DLIException leaves the
    // field null, so the next call tries again.
    if (null == segmentTree) {
      try {          
        segmentTree =
          pcb.getPSB().getRootDatabaseSegment(psbName, pcbName);
      } catch (DLIException e) {
        throw new XMLDBException (e.getMessage(), e);
      }
    }
    return segmentTree;
  }
  
  public String getDRAName() {
    return dra;
  }
  
  public String getPSBName() {
    return psbName;
  }
  
  public String getPCBName() {
    return pcbName;
  }
  
  public String getBaseURI() {
    return xmldbURI;
  }
  
  /**
   * Affects only a particle tree not yet built, so it must be called before the first
   * getParticleTree to have any effect.
   */
  public void ignoreNamespaces(boolean ignore) {
    ignoreNamespaces = ignore;
  }
  
  /**
   * Compares DRA and mapping schema null-safely, but calls equals on psbName and pcbName directly,
   * so this object's values for those two must be non-null. The base URI, PCB object and
   * validating schema play no part.
   */
  public boolean equals(Object object) {
    if (object instanceof IMSXMLMetadataSet) {
      IMSXMLMetadataSet set = (IMSXMLMetadataSet)object;
      if (((dra == null) ? (set.dra == null) : (dra.equals(set.dra))) &&
          psbName.equals(set.psbName) &&
          pcbName.equals(set.pcbName) &&
          ((mappingSchema == null) ? (set.mappingSchema == null) : (mappingSchema.equals(set.mappingSchema)))) {
        return true;
      }
    }
    return false;
  }
  
	public DatabaseSegment findSegment(String aliasName) throws DLIException {
		// The lookup table is created on first use.
		if (segmentLookupTable == null) {
			segmentLookupTable = new HashMap<String, DatabaseSegment>();
		}
		DatabaseSegment seg = segmentLookupTable.get(aliasName);
		if (seg != null) {
			return seg;
		}
		// Only hits are stored, so each lookup of a name that is not in the tree walks the whole
		// hierarchy again.
		seg = findChildSegment(getSegmentTree(), aliasName);
		if (seg != null) {
			segmentLookupTable.put(aliasName, seg);
			return seg;
		}
		return null;
	}

	/**
	 * Depth-first, pre-order search that compares getName with aliasName. The segment itself is
	 * checked before its children, and the first match wins. A null children vector marks a leaf.
	 */
	private DatabaseSegment findChildSegment(DatabaseSegment segment, String aliasName) {
		if (segment.getName().equals(aliasName)) {
			return segment;
		} else {
			Vector children = segment.getChildren();
			if (children != null) {
				Iterator iter = children.iterator();
				while (iter.hasNext()) {
					DatabaseSegment seg = findChildSegment(((DatabaseSegment) iter.next()), aliasName);
					if (seg != null) {
						return seg;
					}
				}
			}
		}
		return null;
	}

  /**
   * Resolves the mapping schema name through a newly created resolver, so each call resolves it
   * again.
   */
  public InputStream getXMLSchemaInputStream() throws IOException {
    return getXMSSchemaResolver().resolveSchema(mappingSchema);
  }

  public InputStream getValidatingXMLSchemaInputStream() throws IOException {
    return getXMSSchemaResolver().resolveSchema(validatingSchema);
  }

  /**
   * With the system property unset, a file-based resolver is used. Otherwise, the property holds
   * the class name of a resolver that is loaded by reflection. Each call creates a new resolver
   * instance.
   */
  protected static XMSSchemaResolver getXMSSchemaResolver() throws IOException {
    try {
      String resolverName = System.getProperty("http://www.ibm.com/ims/schema-resolver");
      if (resolverName == null) {
        return new XMSFileSchemaResolver();
      }

      // The named class must be loadable, have an accessible no-argument constructor and implement
      // XMSSchemaResolver.
      Class resolverClass = Class.forName(resolverName);
      return (XMSSchemaResolver)resolverClass.newInstance();
    } catch (ClassNotFoundException e) {
      // Reflection failures are reported as IOException carrying only the original message, not
      // the cause.
      throw new IOException(e.getMessage());
    } catch (InstantiationException e) {
      throw new IOException(e.getMessage());
    } catch (IllegalAccessException e) {
      throw new IOException(e.getMessage());
    }
  }
}
