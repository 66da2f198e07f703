package com.ibm.mashuphub.model.dataobject;

import com.ibm.mashuphub.core.model.impl.ParameterImpl;

/**
 * A parameter of an entry of the first plug-in API (dataobject.Entry): the values its row in the params table holds,
 * as the newer API's parameter holds them.
 */
public class Parameter extends ParameterImpl {
	public final static String TRUE = "Y";
	public final static String FALSE = "N";
}
