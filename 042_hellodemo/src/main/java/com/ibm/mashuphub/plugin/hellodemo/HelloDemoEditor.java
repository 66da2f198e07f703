package com.ibm.mashuphub.plugin.hellodemo;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;

import java.util.Map;

public class HelloDemoEditor extends BaseEditor
{
	public HelloDemoEditor()
	{
	}

	@Override
	public Object renderEditor(IEditorContext context) throws EditorException
	{
		context.getRequestContext();
		IEntry entry = context.currentEntry();
		BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.hellodemo/hello.jsp");
		bevb.setEntry(entry);
		
		FormViewBean form = new FormViewBean();
		// The suffix must be set before the onsubmit script is built, because the script names the
		// form as clientId_hello.
		form.setSuffix("hello");
		form.addComponent(bevb);
		form.setLabel("Submit");
		// 'saveParam' must match the method name below, and 'iframe' is the transport value
		// saveParam checks for. For client id w1 the form argument becomes w1_hello.
		form.setOnsubmit(context.getClientMe() + ".invokeServer('saveParam', " + context.getClientId() + "_" + form.getSuffix() + ",'iframe');");
		form.setEntry(entry);
		
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle("Hello World Feed");
		frame.setEntry(entry);
		
		
		return frame;
	}
	
	/*Get the parameters from the calling function and save them as entry parameters.  We will use 
	 * these to generate the feed later.  */
	@SuppressWarnings("unchecked")
	public Object saveParam(IEditorContext context) throws EditorException
	{
		IRequestContext request = context.getRequestContext(); 
		IEntry entry = context.currentEntry(); 
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean(); 
		
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		// Code -3 stays set when the save succeeds; only a failed addParameter changes it to 15.
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		if("iframe".equals(request.getParameter("transport"))){
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); 
		}//if we're part of one of those iframe, transport XML doc, we need to resolve this flag to 
		//parse the response correctly.  

	
		Map<String, String> rparms = request.getParameters();

		// The name hellotext must match the request parameter the generator reads.
		IParameter parameter = entry.createParameter();
		parameter.setName("hellotext");
		parameter.setType("string");
		// Map.get yields null when the request carries no hellotext value.
		parameter.setDefaultValue(rparms.get("hellotext"));
		parameter.setHelpText("Enter text to display.");
		parameter.setPrompt("N");
		parameter.setParameterOrder(0);
		parameter.setOptional(false);
		parameter.setDisplayName("Hello Text");
		try
		{
			entry.addParameter(parameter);
		}
		catch (CoreException ex)
		{
			ajaxViewBean.setText(ex.getLocalizedMessage());
			ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
			return ajaxViewBean;//if we failed to save the params, return the error and handle it in clientside JS
		}
		ajaxViewBean.setText("Parameters Saved"); 
		return ajaxViewBean;
		
		
		//TODO:  Can we use generate to regenerate the feed based on parameters here? Would that fire events that get
		//captured by widgets and update them via calling updateFeed?  
	}

}
