package com.ibm.mashuphub.view;

import com.ibm.mashuphub.model.ViewBean;

/**
 * An error page: the code and the message of the error.
 */
public class ErrorViewBean extends ViewBean {
	private int code;
	private String result;

	@Override
	public String getJSPPath() {
		return "/client/errors/huberror.jsp";
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
