/*
 * Turns a fluent ResponseBuilder into a GatewayResponse model and sends it either as a JSON object
 * or as a JAX-RS Response carrying the builder's headers. A caller gets a builder from
 * getResponseBuilder with a resource bundle and sets status, entity, message code, arguments,
 * message or URI path. It then calls respond or respondJAXRS, each of which builds a new
 * IMSGatewayResponse from the builder's current state. The constructor copies status and entity,
 * adds a Location header for 201 entities, and fills message, details and error fields from the
 * bundle keyed by the message code.
 */
package com.ibm.ims.gateway.response;

import com.ibm.ims.gateway.bundle.Bundles;
import com.ibm.ims.gateway.bundle.GatewayBundle;
import com.ibm.ims.gateway.logger.IMSGatewayLogFactory;
import com.ibm.ims.gateway.logger.IMSGatewayLogger;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.utils.GatewayModelJSONUtil;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlTransient;

public class IMSGatewayResponse {

	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA "
			+ "(C) Copyright Example Vendor Corp. 2014, 2016. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor Corp.";

	//IMS Gateway logging
	protected static final IMSGatewayLogger log = IMSGatewayLogFactory.getLogger(IMSGatewayResponse.class.getName());
	
	private String ibmpubs = "www.vendor.example/support/knowledgecenter/product_3.2.0/mobile.doc/";
	/**
	 * Runtime class name, passed as the source on the entering, exiting and debug log calls.
	 */
	private String sourceClass = this.getClass().getName();
	
	private int status;
	private GatewayResponse response;
	/**
	 * Same map object as the builder's header map, so headers the constructor adds to the builder,
	 * such as Location, appear here too.
	 */
	private Map<String, String> header;
	
	public JSONObject respond() throws IOException {
		if (log.isDebugEnabled())
			log.entering(sourceClass, "respond");
		// Converts the GatewayResponse model to JSON using its runtime class.
		JSONObject retVal = GatewayModelJSONUtil.convertToJSON(response, response.getClass());
		if (log.isDebugEnabled())
			log.exiting(sourceClass, "respond");
		return retVal;
	}
	
	public Response respondJAXRS() throws IOException {
		if (log.isDebugEnabled())
			log.entering(sourceClass, "respond");
		// The HTTP status comes from the model, which the constructor sets only when the builder
		// status was positive; the model itself is sent as the entity.
		Response.ResponseBuilder rb = Response.status(response.getStatus()).entity(response);
		if (header != null) {
			for (Map.Entry<String, String> h : header.entrySet()) {
				rb.header(h.getKey(), h.getValue());
			}
		}
		return rb.build();
	}
	
	private IMSGatewayResponse() {
	}
	
	private IMSGatewayResponse(ResponseBuilder responseBuilder) {
		if (log.isDebugEnabled())
			log.entering(sourceClass, "IMSGatewayResponse(ResponseBuilder responseBuilder)");
		response = new GatewayResponse<>();
		// Must be taken before the 201 branch below, because addHeader on the builder writes into
		// this same map.
		header = responseBuilder.header;
		// A status of 0 or less counts as unset and is not copied into the model.
		if(responseBuilder.status > 0) {
			status = responseBuilder.status;
			log.debug(sourceClass, "Set status{0}", status);
			response.setStatus(status);
			if (status == 201) {
				if (responseBuilder.entity != null && responseBuilder.entity instanceof IGatewayEntity) {
					// Location is the builder's uriPath plus "/" and the entity name; for example,
					// uriPath /services and name svc1 give /services/svc1.
					responseBuilder.addHeader("Location", responseBuilder.uriPath
							+ "/" + ((IGatewayEntity) responseBuilder.entity).getEntityName());
				}
			}
		}
		if(responseBuilder.entity != null) {
			log.debug(sourceClass, "Set entity response{0}", responseBuilder.entity);
			if (responseBuilder.entity instanceof IGatewayEntity) {
				// Entities are marked non-shallow for every status except 201, where the entity's
				// own shallow flag is kept.
				if (responseBuilder.status != 201) {
					((IGatewayEntity) responseBuilder.entity).setShallow(false);
				}
				response.setResponse(responseBuilder.entity);
			} else if (responseBuilder.entity instanceof ArrayList) {
				ArrayList<Object> entList = new ArrayList<Object>();
				for (Object entity : (ArrayList<?>) responseBuilder.entity) {
					if (entity instanceof IGatewayEntity) {
						entList.add(entity);
					}
				}
				response.setResponse(entList);
			} else {
				response.setResponse(responseBuilder.entity);
			}
		}
		if(responseBuilder.messageCode != null) {
			log.debug(sourceClass, "Set messageCode{0}", responseBuilder.messageCode);
			response.setMessageCode(responseBuilder.messageCode.toString());
			// The more-info link is the fixed prefix plus the lowercased code and .htm; for
			// example, GMOIG0102E ends in gmoig0102e.htm.
			response.setMoreInfo(ibmpubs + response.getMessageCode().toLowerCase() + ".htm");
			String msg = responseBuilder.message;
			String messageCode = response.getMessageCode();
			boolean isErrorMsg = false;
			// Codes whose text ends in E are treated as errors and also fill errorMessage and
			// errorDetails.
			if (messageCode != null && !messageCode.isEmpty() && messageCode.endsWith("E"))
				isErrorMsg = true;
			// An explicit message takes priority, and the bundle is then used only for the
			// optional detail text stored under the code plus ".D".
			if (msg != null) {
				log.debug(sourceClass, "Set message{0}", msg);
				response.setMessage(msg);
				if (!messageCode.isEmpty() && responseBuilder.BUNDLE.containsKey(messageCode + ".D")) {
					String detailMsg = responseBuilder.BUNDLE.getString(messageCode + ".D");
					if (detailMsg != null && !detailMsg.isEmpty()) {
						log.debug(sourceClass, "Set details{0}", detailMsg);
						response.setDetails(detailMsg);
						if (isErrorMsg)
							response.setErrorDetails(detailMsg);
					}
				}
				if (isErrorMsg) {
					log.debug(sourceClass, "Set errorMessage{0}", messageCode + ": " + msg);
					response.setErrorMessage(messageCode + ": " + msg);
				}
			} else if (!messageCode.isEmpty() && responseBuilder.BUNDLE.containsKey(messageCode)) {
				if (responseBuilder.args != null) {
					msg = Bundles.getMessage(responseBuilder.messageCode, responseBuilder.args);
				} else {
					msg = Bundles.getMessage(responseBuilder.messageCode);
				}
				if (msg != null) {
					log.debug(sourceClass, "Set message{0}", msg);
					response.setMessage(msg);
					if (log.isDebugEnabled())
						log.debug(getClass().getSimpleName(), messageCode + " - " + msg);
					if (responseBuilder.BUNDLE.containsKey(messageCode + ".D")) {
						String detailMsg;
						if (responseBuilder.args != null) {
							// Detail text is formatted with the same args as the main message, so
							// placeholders in the .D entry are filled; without args it is used
							// verbatim.
							detailMsg = MessageFormat.format(responseBuilder.BUNDLE.getString(messageCode + ".D"),
									responseBuilder.args);
						} else {
							detailMsg = responseBuilder.BUNDLE.getString(responseBuilder.messageCode+".D");
						}
						if (detailMsg != null) {
							log.debug(sourceClass, "Set details{0}", detailMsg);
							response.setDetails(detailMsg);
							if (isErrorMsg)
								response.setErrorDetails(detailMsg);
						}
					}
					if (isErrorMsg) {
						log.debug(sourceClass, "Set errorMessage{0}", messageCode + ": " + msg);
						response.setErrorMessage(messageCode + ": " + msg);
					}
				}
			}
		}
		if (log.isDebugEnabled())
			log.exiting(getClass().getSimpleName(), "IMSGatewayResponse(ResponseBuilder)");
	}
	
	/**
	 * The only way to obtain a builder from outside, since both builder constructors are private.
	 * The builder starts with an empty header map.
	 */
	public static ResponseBuilder getResponseBuilder(ResourceBundle bundle) {
		if (log!=null)
			if (log.isDebugEnabled())
				log.entering(ResponseBuilder.class.getSimpleName(), "getResponseBuilder(ResourceBundle)");
		ResponseBuilder retVal = new ResponseBuilder(bundle);
		if (log!=null)
			if (log.isDebugEnabled())
				log.exiting(ResponseBuilder.class.getSimpleName(), "getResponseBuilder(ResourceBundle)");
		return retVal;
	}
	
	@Override
	public String toString() {
		if (log.isDebugEnabled())
			log.entering(getClass().getSimpleName(), "toString()");
		if (log.isDebugEnabled())
			log.exiting(getClass().getSimpleName(), "toString()");
		return response.toString(); 
	}
	
	public static class ResponseBuilder {
			
		/**
		 * Prefix the constructor uses for the Location header on 201 responses.
		 */
		public String uriPath;
		public ResourceBundle BUNDLE;
		int status;
		public GatewayBundle messageCode;
		String messageCodeStr;
		Object[] args;
		Object entity;
		Map<String, String> header;
		private String message;

		private ResponseBuilder() {
		}

		private ResponseBuilder(ResourceBundle bundle) {
			BUNDLE = bundle;
			header = new HashMap<String, String>();
		}
		
		public ResponseBuilder addHeader(String name, String value) {
			header.put(name, value);
			return this;
		}

		/**
		 * When no bundle was given, the passed status and entity are discarded and the builder
		 * switches to status 500 with GMOIG0102E from the default bundle.
		 */
		public ResponseBuilder addResponseEntity(int status, IGatewayEntity entity) {
			if(BUNDLE == null) {
				BUNDLE = Bundles.GMOIG.bundle();
				this.status = 500;
				this.messageCode = Bundles.GMOIG.GMOIG0102E;
			} else {
				this.status = status;
				this.entity  = entity;
			}
			return this;
		}

		public ResponseBuilder addResponseEntity(int status, Collection<?> entity) {
			if(BUNDLE == null) {
				BUNDLE = Bundles.GMOIG.bundle();
				this.status = 500;
				this.messageCode = Bundles.GMOIG.GMOIG0102E;
			} else {
				this.status = status;
				this.entity  = entity;
			}
			return this;
		}
		
		/**
		 * Unlike the other overloads, this leaves status as it was, so status() must set it for
		 * the model to carry one.
		 */
		public ResponseBuilder addResponseEntity(IGatewayEntity entity) {
			if(BUNDLE == null) {
				BUNDLE = Bundles.GMOIG.bundle();
				this.status = 500;
				this.messageCode = Bundles.GMOIG.GMOIG0102E;
			} else {
				this.entity  = entity;
			}
			return this;
		}
		
		public ResponseBuilder status(int status) {
			this.status = status;
			return this;
		}
		
		public ResponseBuilder message(String message) {
			this.message = message;
			return this;
		}

		public ResponseBuilder messageCode(GatewayBundle messageCode) {
			this.messageCode = messageCode;
			return this;
		}

		public ResponseBuilder uriPath(String uriPath) {
			this.uriPath = uriPath;
			return this;
		}

		/**
		 * @param status
		 * @param gatewayBundle
		 * @param args
		 * @return this 
		 */
		public ResponseBuilder addResponse(int status, GatewayBundle  gatewayBundle, Object... args) {
			if (log.isDebugEnabled())
				log.entering(this.getClass().getName(), "addResponse()");
			// Same missing-bundle fallback as the entity methods; the requested code and args are
			// then ignored.
			if(BUNDLE == null) {
				BUNDLE = Bundles.GMOIG.bundle();
				this.status = 500;
				this.messageCode = Bundles.GMOIG.GMOIG0102E;
			} else {
				this.status = status;
				this.args = args;
				this.messageCode = gatewayBundle;
			}
			if (log.isDebugEnabled())
				log.exiting(this.getClass().getName(), "addResponse()");
			return this;
		}
		
		/**
		 * Each call constructs a new response from the builder's current fields.
		 */
		public JSONObject respond() throws IOException {
			return new IMSGatewayResponse(this).respond();
		}

		public Response respondJAXRS() throws IOException {
			return new IMSGatewayResponse(this).respondJAXRS();
		}

		@Override
		public String toString() {
			// Joins the bundle's toString with the message code.
			return BUNDLE.toString() + ":" + messageCode;
		}
	}
}
