package com.ibm.ims.db.cci;

/**
 * The DL/I specific InteractionSpec: the PCB to use, the SSA list in text form and the function,
 * one of CREATE (701), RETRIEVE (702), UPDATE (703) and DELETE (704).
 */
public class DLIInteractionSpec extends InteractionSpecImpl {

	private static final long serialVersionUID = 1L;

	public static final int CREATE = 701;
	public static final int RETRIEVE = 702;
	public static final int UPDATE = 703;
	public static final int DELETE = 704;

	private static final String[] FUNCTION_NAMES = { "CREATE", "RETRIEVE", "UPDATE", "DELETE" };

	private String pcbName;
	private String ssaList;
	private String functionName;

	public String getPCBName() {
		return pcbName;
	}

	public void setPCBName(String pcbName) {
		this.pcbName = pcbName;
	}

	public String getSSAList() {
		return ssaList;
	}

	public void setSSAList(String ssaList) {
		this.ssaList = ssaList;
	}

	public String getFunctionName() {
		return functionName;
	}

	public void setFunctionName(String functionName) {
		this.functionName = functionName;
	}

	/**
	 * The code of the function name (case ignored), or 0 for a name that is none of the four.
	 */
	public int getFunctionType() {
		for (int i = 0; i < FUNCTION_NAMES.length; i++) {
			if (FUNCTION_NAMES[i].equalsIgnoreCase(functionName)) {
				return CREATE + i;
			}
		}
		return 0;
	}
}
