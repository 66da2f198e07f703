package com.ibm.mashuphub.core.ui;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * {@link IContainerViewBean}s are viewbeans which can contain a view beans and render them.
 */
public interface IContainerViewBean extends IViewBean {

public void renderComponents(HttpServletRequest request, HttpServletResponse response);

/**
 * ContainerViewBean compares this byte to ESCAPE_FOR_JSON; any other value means no escaping.
 */
public void renderComponents(HttpServletRequest request, HttpServletResponse response, byte scape);

}
