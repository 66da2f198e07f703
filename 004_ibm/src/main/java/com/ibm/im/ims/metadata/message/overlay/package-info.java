/**
 * Places this package's root elements and types in the Transaction namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Transaction")
package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlSchema;
