/**
 * Places this package's JAXB-bound types in the Transaction XML namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Transaction")
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlSchema;
