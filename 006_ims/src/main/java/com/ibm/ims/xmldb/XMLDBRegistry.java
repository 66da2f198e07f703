package com.ibm.ims.xmldb;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.xmldb.dm.IMSXMLMetadataSet;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The XMLDBRegistry is a concrete implementation of a local metadata repository.  Each instance
 * of this class contains a cache of URI to IMSXMLMetadataSet instances.
 */
public class XMLDBRegistry {
    private static Logger logger = Logger.getLogger(XMLDBRegistry.class.getName());

    /**
     * One map is shared by every instance that getContext returns. A binding made through one
     * instance is visible through all of them.
     */
    private static HashMap<String, IMSXMLMetadataSet> sharedRegistryCache; // The URI to IMSXMLMetadataSet map
    private HashMap<String, IMSXMLMetadataSet> localRegistryCache;

    /**
     * Get an "instance" of the local XMLDBRegistry.
     * 
     * @param configuration a reference to an implementation-specific or vendor-specific configuration object.
     */
    public static XMLDBRegistry getContext(Object configuration){
        // The configuration argument is not used. The map is created on the first call, and every
        // call wraps that same map in a new instance.
        if (sharedRegistryCache == null) {
            sharedRegistryCache = new HashMap<String, IMSXMLMetadataSet>();
        }
        
        return new XMLDBRegistry(sharedRegistryCache);
    }
    
    /**
     * 
     * @param registryCache A HashMap cache containing the URI to IMSXMLMetadataSet mappings.
     */
    private XMLDBRegistry(HashMap<String, IMSXMLMetadataSet> registryCache) {
        localRegistryCache = registryCache;
    }

    /**
     * This method associates the given xmldburi with the specified IMSXMLMetadataSet object and stores
     * the binding in the name space of the local MetaDataSetRegistry.
     * 
     * @param xmldburi   The xmldb URI to which the IMSXMLMetadataSet should be associated.
     * @param metadataSet   The IMSXMLMetadataSet instance that represents the URI.
     */
    public void bindURI(String xmldburi,
                        IMSXMLMetadataSet metadataSet) throws DuplicateURIException {

        // Rebinding a URI to an equal metadata set is accepted and just replaces the entry. Only a
        // different set is rejected.
        if (this.localRegistryCache.containsKey(xmldburi)) {
            IMSXMLMetadataSet existingMetadataSet = this.localRegistryCache.get(xmldburi);

            // If we've already bound this URI to a different XMLMetadataSet, throw the exception
            if (! (existingMetadataSet.equals(metadataSet))) {
                // The order is the URI, then the DRA, PSB and PCB names of the existing set, then
                // the same three of the new set. The message inserts follow this order.
                Object[] inserts =
                { xmldburi, existingMetadataSet.getDRAName(), existingMetadataSet.getPSBName(),
                  existingMetadataSet.getPCBName(), metadataSet.getDRAName(), metadataSet.getPSBName(),
                  metadataSet.getPCBName() };

                DuplicateURIException e =
                    new DuplicateURIException(DLIErrorMessages.getIMSBundle().getString("URI_ALREADY_REGISTERED",
                                                                                        inserts));
                // The throwing record is built only when FINER logging is enabled.
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(getClass().getName(), "bindURI(String xmldburi, IMSXMLMetadataSet metadataSet)", e);
                }
                throw e;
            }
        }

        cacheURI(xmldburi, metadataSet);
    }

    /**
     * This method associates the given xmldburi with an existing IMSXMLMetadataSet instance.  If the
     * specified URI has already been registered, the previous registration will be discarded.
     * 
     * @param xmldburi The xmldburi under which it should be associated.
     * @param metadataSet The already existing IMSXMLMetadataSet instance that represents the URI.
     */
    private void cacheURI(String xmldburi,
                          IMSXMLMetadataSet metadataSet) {
        // put discards any earlier binding. bindURI checks for a conflicting set before it gets
        // here.
        this.localRegistryCache.put(xmldburi, metadataSet);
    }

    /**
     * This method looks up and returns the metadataSet instance associated with the given xmldburi
     * that has been previously registered by calling bindURI().
     * 
     * @param xmldburi   The XMLDBURI that instance must be returned
     * @return IMSXMLMetadataSet that is associated with the given URI.
     */
    public IMSXMLMetadataSet lookupURI(String xmldburi) throws URINotFoundException {
        IMSXMLMetadataSet metadataSet;
        // Reads the static map directly. For every instance from getContext, this is the same map
        // as localRegistryCache.
        metadataSet = sharedRegistryCache.get(xmldburi);
        if (metadataSet == null) {

            Object[] inserts = { xmldburi };

            URINotFoundException e =
                new URINotFoundException(DLIErrorMessages.getIMSBundle().getString("URI_NOT_REGISTERED",
                                                                                   inserts));
            if (logger.isLoggable(Level.FINER)) {
                logger.throwing(getClass().getName(), "lookupURI(String xmldburi)", e);
            }
            throw e;
        }

        return metadataSet;
    }

    /**
     * Looks up the default metadata set for a PSB and PCB combination.  Default mapping is not
     * supported: this method always throws a URINotFoundException.
     * 
     * @param psbName   Name of the PSB.
     * @param pcbName   Name of the PCB within that PSB.
     * @throws URINotFoundException always.
     */
    public IMSXMLMetadataSet lookupDefaultURI(String psbName,
                                               String pcbName) throws URINotFoundException {
        // psbName and pcbName are not put into the message. No inserts are used.
        URINotFoundException e =
            new URINotFoundException(DLIErrorMessages.getIMSBundle().getString("DEFAULT_MAPPING"));
        if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "lookupDefaultURI(String psbName, String pcbName)", e);
        }
        throw e;
    }
}
