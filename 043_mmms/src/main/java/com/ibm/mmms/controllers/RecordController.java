package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.RecordView;

import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Request controller for log requests.
 * 
 * <br /><br />
 * It performs several security checks and validations to ensure the request is valid.
 * 
 * The functions:
 * <ul>
 * <li><code>logAction()</code> is of course the real action that puts the data into the system. It functions by retrieving the various parameters and performing the above mentioned securities checks. Then it wraps the values up in the {@link CDRElementObj} objects. These <code>CDRElementObj</code>s are passed to the record model.</li>
 * </ul>
 * 
 * @package Controllers
 * @extends DefaultController
 */ 
public class RecordController extends DefaultController {
	public final String self = "Record";
	public boolean limited;
	public boolean consumer = false;
	
	private static final Log log = LogFactory.getLog(RecordController.class);
	private static boolean isDebug = log.isDebugEnabled();

	private RecordView view = new RecordView(this);

	public RecordController(Hashtable<String, String> params) {
		super(params);
	}

	public Response logAction() {
		String sid = getParam("sid");
		String cid = getParam("cid");

		if(!Helper.validate(sid)) return view.error(501);
		if(Helper.validate(cid)) this.limited = true;
		else cid = "-1";
		
		Service s = modelFactory.getServiceModel(sid);
		if(!s.exists()) return view.error(505); //not a valid service
		
		Vector<CDRElementObj> elements = s.getCDRElements();
		
		if(elements == null) return view.error(502);
		
		int length = elements.size();
		CDRElementObj[] paramsIn = new CDRElementObj[length];
		
		if (s.isBlackListed("cid", cid)) {
			if (isDebug) log.debug("Blacklisted metric/value combo- Metric: cid Value: " + cid);
			return view.error(404);
		}
			
		//Check if the HOST_IP & HOST is (supposed to be) whitelisted
		String ip = getParam("HOST_IP");
		String host = getParam("HOST");
		
		String names[] = {"HOST_IP", "HOST", "cid"};
		String values[] = {ip, host, cid};
		
		for (int i = 0; i < names.length; i++) {
			if (s.isOnWhiteList(names[i]) && !s.isWhiteListed(names[i], values[i])) {
				log.debug("Metric/value combo is not whitelisted: " + names[i] + " Value: " + values[i]);
				return view.error(406);
			}
		}
		
		int arrayCount = 2;
		for(int i =0; i < length; i++) {
			CDRElementObj e = elements.get(i);
			String tmpIn = getParam(e.getName());
			
			/******************************************************************
			Validation and Securities Check
			******************************************************************/
			
			//Now check if the values submitted are whitelisted (if need be)
			if (s.isOnWhiteList(e.getName()) && !s.isWhiteListed(e.getName(), tmpIn)) {
				log.debug("Metric/value combo is not whitelisted: " + e.getName() + " Value: " + tmpIn);
				return view.error(406);
			}
			
			//Check if the values submitted are blacklisted (if needs be)
			if (s.isBlackListed(e.getName(), tmpIn)) {
				if (isDebug) log.debug("Blacklisted metric/value combo- Metric: " + e.getName() + " Value: " + tmpIn);
				return view.error(404);
			}
			
			//check if the value is supposed to be there or not
			if(tmpIn == null && e.isRequired()) {
				if (isDebug) log.debug("Expected a parameter, but didnt get it");
				return view.error(401);
			}
			
			if(tmpIn != null && !Helper.validateType(tmpIn, e.getType())) {
				if (isDebug) log.debug("Validating type failed for: " + e.getName() + " Expected type: " + e.getType() + " For value " + tmpIn);
				return view.error(403);
			}
			
			//one more check for type 'string'
			if((e.getType().equals("string") || e.getType().equals("text")) && tmpIn != null && tmpIn.length() > 255) {
				return view.error(402);
			}
			
			if(tmpIn == null && (e.getType().equals("string") || e.getType().equals("text"))) {
				tmpIn = "";
			}
			
			if(!e.validateEnum(tmpIn)) return view.error(405);
			
			/******************************************************************
			END Securities Check
			******************************************************************/
			
			//begin to add the data to the model for the log
			CDRElementObj requestCDR = new CDRElementObj(e.toString());
			requestCDR.setValue(Helper.unescapeUrlString(tmpIn));
			
			//making sure these two metrics are at the beginning (in this order)
			if(e.getName().equals("timestamp"))
				paramsIn[0] = requestCDR;
			else if(e.getName().equals("ip")) {
				paramsIn[1] = requestCDR;
			} else {
				paramsIn[arrayCount++] = requestCDR;
			}
		}

		// run the log for the CDR
		modelFactory.getRecordModel(sid, paramsIn, cid);
		
		return view.recordSuccess();
	}

	@Override
	public String identity() {
		return "Record";
	}
}
