package com.ibm.mashuphub.core.ui;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.helper.AuthHelper;
import com.ibm.mashuphub.util.EscapeCharsResponseWrapper;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the Base viewbean for Mashup-Hub UI you may create your own version of popup UI,
 * or use generic implementation. - see {@link IViewBean}.
 * This class holds a group of {@link IViewBean}s, which can be rendered by a call to {@link ContainerViewBean#renderComponents(HttpServletRequest, HttpServletResponse)}
 * {@link ContainerViewBean}s are elastic and can hold any IViewBean you register with them.
 */
abstract public class ContainerViewBean extends WebResourceViewBean implements IContainerViewBean {
	
	private static final Log log = LogFactory.getLog(ContainerViewBean.class);
	
	private List<ViewBean>	components;
	/**
	 * Values for the escape argument of renderComponents. Any value other than ESCAPE_FOR_JSON
	 * renders without escaping.
	 */
	public static byte ESCAPE_NONE = 0;
	public static byte ESCAPE_FOR_JSON = 1;
	
	public void renderComponents(HttpServletRequest request, HttpServletResponse response)
	{
		// Default path with no escaping.
		renderComponents(request, response, ContainerViewBean.ESCAPE_NONE);
	}
	/**
	 * Renders all view beans held by this container
	 * @param request
	 * @param response
	 * @pre none
	 * @post All subview beans were rendered to request
	 */
	public void renderComponents(HttpServletRequest request, HttpServletResponse response, byte escape)	{
		// With no components nothing is written and the request attribute is left as it was.
		if (components != null){
			// Saved so the finally block can put the caller's view bean back after each child has
			// overwritten the attribute.
			ViewBean currViewBean = (ViewBean) request.getAttribute(IViewBean.REQUEST_ATTRIBUTE_VIEWBEAN);
			ViewBean viewBean = null;
			try {
			for (int i = 0; i < components.size(); i++)	{
				// Errors are caught for each component, so one failing child does not stop the
				// rest from rendering.
				try{
					viewBean = components.get(i);
					// The child must be in the request before it renders, so its JSP can find it.
					viewBean.putViewBeanIntoRequest(request);
					if (escape == ESCAPE_FOR_JSON){
						PrintWriter out = response.getWriter();
				        // The child's output is buffered in the wrapper and then escaped into the
				        // real writer.
				        final EscapeCharsResponseWrapper wrapper = new EscapeCharsResponseWrapper(response);
					    try {
					    	viewBean.render(new RenderContextImpl(request, wrapper, viewBean.getAttributes()));
					    } catch (Exception e) {
					    	// The error is logged, and anything the child wrote before failing is
					    	// still escaped and written.
					    	log.error("Error occurred", e);
					    }
						// Quote, backslash and slash get a backslash; CR and LF become \r and \n, and
						// other control characters (tab included) a backslash, u and four hex digits.
						// Example: a"b/c is written as a\"b\/c. Other characters pass through unchanged.
						for( char tmp : wrapper.toCharArray() ){
							if( tmp == '"' || tmp == '\\' || tmp == '/' ){
								out.write( '\\' );
								out.write( tmp );
							}else if( tmp == '\r' ){
								out.write( "\\r" );
							} else if( tmp == '\n' ){
								out.write( "\\n" );
							} else if( tmp < ' ' ){
								out.write( String.format( "\\u%04x", (int) tmp ) );
							}else{
								out.write( tmp );
							}
						}
						// Flushed after each component, so earlier output is already sent if a
						// later child fails.
						out.flush();
					} else {
						viewBean.render(new RenderContextImpl(request, response, viewBean.getAttributes()));
					}
				}catch (IOException e) {
					log.error("Error occurred", e);
				} catch (ServletException e) {
					log.error("Error occurred", e);
				} catch( Exception e ){
					log.error("Error occurred", e);
				}
			}
			} finally {
				request.setAttribute(IViewBean.REQUEST_ATTRIBUTE_VIEWBEAN, currViewBean);
			}
		}
	}

	public List<ViewBean> getComponents() {
		return components;
	}

	/**
	 * Add an IViewBean to this container, subviewbean will be rendered if and only if it will be added to be contained within this view bean
	 * @param viewBean subview bean
	 * @pre none
	 * @post Subview was added
	 */
	public void addComponent( ViewBean viewBean ){
		// The list is created on the first add. Duplicates are kept and rendered once per entry.
		if (components == null)
			components = new ArrayList<ViewBean>();
		components.add(viewBean);
	}

	/**
	 * Gets an {@link IViewBean} registered with this container, according to given index.
	 * @param i cannot be smaller then 0
	 * @return {@link IViewBean} if found or null if this container holds no components
	 * @pre none
	 * @post none
	 */
	public ViewBean getComponent(int i) {
		// Null only when no list exists. An index out of range on an existing list throws
		// IndexOutOfBoundsException.
		if (components == null)
			return null;
		return components.get(i);
	}
	/**
	 * Sets this containers ViewBeans
	 * @param components can be null  (and then getComponents may return null);
	 * @pre none
	 * @post subviewbeans list is set to given components
	 */
	 public void setComponents(List<ViewBean> components) {
        // Stores the given list itself, so later changes to it show up here.
        this.components = components;
    }
	/**
	 * Add the Authentication ViewBean for this container. This ViewBean will be rendered by the container.
	 * An IExecutionContext must be passed with the key "i_execution_context_object",
	 * and a credential store slot name must be passed with the key "cred_store_slot_name". 
	 * @param config
	 * @throws CoreException -  If either of these keys is missing from the config
	 * @pre none
	 * @post Authentication viewbean was added
	 */
	public void addAuthenticationComponent(Map config) throws CoreException	{
		// Only checks that the keys are present; a key mapped to null passes. Both checks run
		// before AuthHelper is called.
		if (config.containsKey("i_execution_context_object") == false)
			throw new CoreException("Must pass IExecutionContext in the config");
		if (config.containsKey("cred_store_slot_name") == false)
			throw new CoreException("Must pass credential slot name in the config");
		
		addComponent(AuthHelper.restoreFromEntry(config).getViewBean(config));
	}
}
