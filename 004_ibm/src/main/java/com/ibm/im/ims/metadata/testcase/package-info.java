/**
 * Places this package's root elements and types in the Testcase namespace.
 */
@XmlSchema(namespace = "http://www.ibm.com/ims/Testcase")
package com.ibm.im.ims.metadata.testcase;

import javax.xml.bind.annotation.XmlSchema;
