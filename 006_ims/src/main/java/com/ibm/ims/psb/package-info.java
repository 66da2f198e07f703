/**
 * Sets the default XML namespace for the JAXB-bound types of this package.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/PSB")
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlSchema;
