/*
 * Turns one UDF definition element from a service descriptor's XML into an object, and then binds
 * that object to a Java method found by reflection. parseUdfDefinition builds the object and
 * parses the XML. The parse fills the fields through init: the id, type, name, help text, input
 * parameters, target class and method, any declared method parameter types, and context name/value
 * pairs. resolveUdfJavaMethod must run afterwards. It gets the reflective Method from the owning
 * UdfPackageDescriptor, takes the parameter types from its signature when the XML gave none,
 * checks the return type and argument counts on request, and copies each method parameter's type
 * name onto the matching input parameter. The nested MethodParam and UdfInputParamImpl classes
 * hold the per-parameter state shared by these steps.
 */
package com.ibm.damia.udf;

import com.ibm.damia.DamiaException;
import com.ibm.damia.util.DomUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class encapsulates the data from a DAMIA service UDF descriptor.
 *
 */
public class UdfDescriptor implements UdfDefinition
{
	private String packageName;
	private String udfId, udfType, udfName, helpfileName;
	/**
	 * Set from the varargs attribute of udf-input; an absent attribute reads as "" and so gives
	 * false.
	 */
	private boolean isVarArgFn = false;
	/**
	 * Set to true only by resolveUdfJavaMethod, when an input maps to an array method parameter
	 * that is not variable-arg.
	 */
	private boolean isMultiItemSeqInputFn;
	private UdfInputParamImpl udfInputParams[]; // all input parameters
	private String outputType = "";
	private String description;
	private String className, methodName; // java method details
	/**
	 * Null after parsing when the XML has no method-params element; resolveUdfJavaMethod then
	 * fills it from the reflected signature.
	 */
	private MethodParam methodParams[]; // method param types
	/**
	 * Stays null when the definition has no udf-context element.
	 */
	private HashMap<String,String> udfContextParams = null; 
	private UdfPackageDescriptor udfPkgDescriptor = null;	
	
	private UdfDescriptor(String pkgName,UdfPackageDescriptor updesc)
	{
		this.packageName = pkgName;
		udfPkgDescriptor = updesc;
	}
  /**
   * The package descriptor is kept so that resolveUdfJavaMethod can later ask it for the
   * reflective method.
   */
  static UdfDescriptor parseUdfDefinition(Element defnElm, String pkgName, UdfPackageDescriptor updesc) throws DamiaException
	{
		UdfDescriptor udf = new UdfDescriptor(pkgName,updesc);
		udf.parseXML(defnElm);
		return udf;
	}
  
  void init(String udfId, String udfType, String udfName, String description, String helpfile, UdfInputParamImpl[] inputparams, 
				String intClass, String intMethod, 
				MethodParam[] mtdArguments, HashMap<String,String> udfContextParams)
  {
		this.udfId = udfId;
		this.udfType = udfType;
		this.udfName = udfName;
		this.description = description;
		this.helpfileName = helpfile;
		this.udfInputParams = inputparams;
		this.className = intClass;
		this.methodName = intMethod;
		this.methodParams = mtdArguments;
		this.udfContextParams = udfContextParams;
  }

  /**
   * Both branches fetch the method the same way; the else branch also builds methodParams from the
   * signature, so later calls see typed parameters either way.
   */
  void resolveUdfJavaMethod(boolean validateMethod)
  throws DamiaException
  {
    int noMethodArgs;
    Method implMethod; Class methodReturnType;
		if(methodParams != null) // method params defined in the descriptor XML
		{
   		implMethod = udfPkgDescriptor.getMethod(this,validateMethod);
			methodReturnType = implMethod.getReturnType();
		}
    else
		{
   		implMethod = udfPkgDescriptor.getMethod(this,validateMethod);
			Class paramTypes[] = implMethod.getParameterTypes();
			methodReturnType = implMethod.getReturnType();
			methodParams = new MethodParam[paramTypes.length];
			int pos=0;
			for(Class type : paramTypes)
				methodParams[pos++] = new MethodParam(type);
   		// setting last method param to variable argument
			int noParams = methodParams.length;
			// Only the last parameter can carry Java varargs, so only it is flagged.
			if((noParams > 0) && implMethod.isVarArgs())
				methodParams[noParams-1].setIsVarArg(true);
		}
		noMethodArgs = (methodParams != null) ? methodParams.length : 0;	
		int noInputParams = (udfInputParams != null) ? udfInputParams.length : 0;
		if(validateMethod)
		{	
			if(!isValidDataType(methodReturnType))
				throw new DamiaException("CDHEN4105E.udf.invalid_method_return_type",
						new String[] { methodReturnType.getName() });
	 
	    // For a Java varargs method, a descriptor without varargs needs at least noMethodArgs-1
	    // inputs. For example, f(String a, String... b) has 2 method args, so 1 input passes and 0
	    // inputs fail. A varargs descriptor needs an exact count match.
	    if(implMethod.isVarArgs()) 
		  {
		   	if(isVarArgFn)
		   	{
		     	if(noInputParams != noMethodArgs)
		       	throw new DamiaException("CDHEN4103E.udf.invalid_no_of_args", 
		       		new String[] {String.valueOf(noInputParams), String.valueOf(noMethodArgs-1)});
		   	}
		   	else
		   	{
		     	if(noInputParams < noMethodArgs-1)
		       	throw new DamiaException("CDHEN4103E.udf.invalid_no_of_args", 
		       		new String[] {String.valueOf(noInputParams), String.valueOf(noMethodArgs)});
		   	}
		  }
	    else if(isVarArgFn) // variable arg function
	    {
	      if(!implMethod.isVarArgs())
	        throw new DamiaException("CDHEN4110E.udf.get_method_error",new NoSuchMethodException(this.className+'.'+this.methodName));
	    }
	    else{
	      // A method and descriptor that both lack varargs must match one input to one method
	      // parameter.
	      if(noInputParams != noMethodArgs)
	        throw new DamiaException("CDHEN4103E.udf.invalid_no_of_args", 
	                      new String[] {String.valueOf(noInputParams), String.valueOf(noMethodArgs)});
	    }
		}
		int i;
		// Inputs beyond the method's parameter count take the type of the last method parameter.
		// For example, 4 inputs against 2 method params give inputs 2 and 3 the type of param 1,
		// which is the variable-arg tail.
		for(i=0;i < noInputParams; i++)
		{
			if(i < noMethodArgs)
			{
				udfInputParams[i].setDataType(methodParams[i].getDataType());
				if(methodParams[i].isArray() && !methodParams[i].isVarArg())
					isMultiItemSeqInputFn = true;
			}
			else
				udfInputParams[i].setDataType(methodParams[noMethodArgs-1].getDataType());
		}
    udfPkgDescriptor.hasDefaultConstructor(className);
  }

		
  public int getNoUdfInputParams()
  {
    if(udfInputParams==null)
      return 0;
    return udfInputParams.length;
  }

  public String getOutputType()
  {
		return outputType;
  }
  
  public String getUdfId()
  {
  	return udfId;
  }
  
  public String getUdfType()
  {
  	return udfType;
  }
 
  public String getUdfName()
  {
  	return udfName;
  }
  
  public String getDescription()
  {
  	return description;
  }
  
  public UdfInputParam[] getInputParameters()
  {
  	return udfInputParams;	
  }
  
  public HashMap<String,String> getContextParamters()
  {
  	return udfContextParams;
  }

	public String getContextParameter(String paramName)
	{
		if(udfContextParams != null)
			return udfContextParams.get(paramName);
		return null;
	}
	
  public boolean isVarArgFn() { return isVarArgFn; }
  
  public boolean isMultiItemSequenceInputFn() { return isMultiItemSeqInputFn; }
  
  String getPackageName()
  {
  	return packageName;
  }
  
  public String getHelpFileName() {return helpfileName; }
  
  String getJavaMethodName()
  {
  	return methodName;
  }
  
  String getJavaMethodClassName()
  {
  	return className;
  }
  
  /**
   * No inputs always yields an empty array, even when method params exist. With inputs but a null
   * methodParams, the result is null, so this gives a full list only after resolution or when the
   * XML declared the params.
   */
  Class[] getMethodDataTypes()
  throws ClassNotFoundException, DamiaException
  {
  	Class methodParamTypes[] = null;
  	int noUdfParams = getNoUdfInputParams();
		if(noUdfParams == 0)
		{
			methodParamTypes = new Class[0];	
		}	
		else if(methodParams != null)
		{
			methodParamTypes = new Class[methodParams.length];
			for(int i = 0; i < methodParams.length; i++)
				methodParamTypes[i] = methodParams[i].getParamClassType();
		}
  	return methodParamTypes;
  }
  
  private void setVariableArg(boolean isVarArg)
  {
  	isVarArgFn = isVarArg;
  }

  /**
   * The id and type attributes read as "" when absent, per DOM getAttribute. udf-name, udf-method,
   * class-name and method-name are dereferenced without a null check, so they are in effect
   * required.
   */
  private void parseXML(Element udfDocElm)
  throws DamiaException
  {
  	String udfId, udfType, udfName, description=null, helpfile=null, className, javaMethodName;
  	Element elm;
  	UdfInputParamImpl[] udfInputParams;
  	MethodParam[] javaMethodArgs=null;
  	HashMap<String,String> contextParams=null;
		
		udfId = udfDocElm.getAttribute("id"); 
		udfType = udfDocElm.getAttribute("type");
		
		elm = DomUtils.getFirstElementsByTagName(udfDocElm,"udf-name");
		udfName = elm.getTextContent();
		
		elm = DomUtils.getFirstElementsByTagName(udfDocElm,"udf-description");
		// Missing description and helpfile become "" rather than null.
		if(elm!=null) // description is optional element
			description = elm.getTextContent();
	  else
	  	description = "";	
		
		elm = DomUtils.getFirstElementsByTagName(udfDocElm,"udf-helpfile");
		if(elm!=null) // helpfile is optional element
			helpfile = elm.getTextContent();
	  else
	  	helpfile = "";	
	  
	  elm = DomUtils.getFirstElementsByTagName(udfDocElm,"udf-input");
	  udfInputParams = parseInputParameters(elm);
		
   	Element methodElm = DomUtils.getFirstElementsByTagName(udfDocElm,"udf-method");
   	className = DomUtils.getFirstElementsByTagName(methodElm,"class-name").getTextContent();
   	javaMethodName = DomUtils.getFirstElementsByTagName(methodElm,"method-name").getTextContent();
    elm = DomUtils.getFirstElementsByTagName(methodElm,"method-params");
   	// Without method-params, javaMethodArgs stays null, which tells resolveUdfJavaMethod to use
   	// the reflected signature.
   	if(elm != null)
   	{
    	javaMethodArgs = parseMethodParamters(elm); // extracting method parameters
   	}
		elm = DomUtils.getFirstElementsByTagName(udfDocElm,"udf-context");
		if(elm != null)
			contextParams = parseContextParams(elm);
		
		this.init(udfId, udfType, udfName, description, helpfile, udfInputParams, className, javaMethodName, javaMethodArgs, contextParams);  	
  }
  
	/**
	 * A missing udf-input element gives an empty array, so getNoUdfInputParams reports 0.
	 */
	private UdfInputParamImpl[] parseInputParameters(Element elm)
  {
  	String varArgsStr;
  	UdfInputParamImpl inputParams[];
  	if(elm == null)
  		return new UdfInputParamImpl[0];  	
  	
		// The varargs flag is set here, before the loop and the final check, because the
		// last-parameter rule below reads isVarArgFn.
		varArgsStr = elm.getAttribute("varargs");
		if(varArgsStr != null)
			this.setVariableArg(Boolean.valueOf(varArgsStr));
  	// getElementsByTagName matches input-param descendants at any depth, in document order, which
  	// fixes the position of each parameter.
  	NodeList paramNodes = elm.getElementsByTagName("input-param");
  	int n = paramNodes == null ? 0 : paramNodes.getLength();
  	inputParams = new UdfInputParamImpl[n];
  	for(int i=0; i < n; i++)
  	{
  		Element paramElm = (Element)paramNodes.item(i);
  		String paramName = DomUtils.getFirstElementsByTagName(paramElm,"param-name").getTextContent();
  		Element defaultValueElm = DomUtils.getFirstElementsByTagName(paramElm,"default-value");
  		String defaultValue = null;
  		if(defaultValueElm != null)
  			defaultValue = defaultValueElm.getTextContent();
  		// Parameters are required by default; any required value other than a case-insensitive
  		// "true" makes them optional.
  		boolean isRequired = true;
  		if(paramElm.hasAttribute("required"))
  			isRequired = Boolean.valueOf(paramElm.getAttribute("required"));
  		inputParams[i] = new UdfInputParamImpl(paramName, defaultValue, isRequired);
  	}
  	// The trailing variable-arg input is made optional so that callers may pass nothing for it.
  	if(isVarArgFn && inputParams.length > 0)
  		inputParams[inputParams.length-1].setIsRequired(false);
  	return inputParams;
  }

  /**
   * Each method-param's type text is resolved to a Class at once, so an unknown type fails during
   * parsing rather than during resolution.
   */
  private MethodParam[] parseMethodParamters(Element elm)
  throws DamiaException
  {
    String varArgs = elm.getAttribute("varargs");
    NodeList paramNodes = elm.getElementsByTagName("method-param"); // method param nodes
   	int noParams = paramNodes == null ? 0 : paramNodes.getLength();
    MethodParam[] inputParams = new MethodParam[noParams];
   	if(noParams > 0)
   	{
      for(int i=0; i < noParams; i++)
      {
        Element paramElm = (Element)paramNodes.item(i);
        String type = paramElm.getAttribute("type");
        String array = paramElm.getAttribute("array");
        // An absent array attribute gives "", and Boolean.valueOf("") is false.
        boolean isArray = (array != null) ? Boolean.valueOf(array).booleanValue() : false;
        inputParams[i] = new MethodParam(type,isArray);
      }
  		// The varargs attribute only marks the last parameter, and an absent attribute sets that
  		// flag to false.
  		if(varArgs != null)
  			inputParams[noParams-1].setIsVarArg(Boolean.valueOf(varArgs));
   	} 
    return inputParams;
  }
 
	/**
	 * Entries that lack a param-name or param-value element, or whose name is empty, are skipped.
	 * A repeated name keeps the last value, because HashMap.put replaces it.
	 */
	private HashMap<String,String> parseContextParams(Element elm)
	{
  	NodeList paramNodes = elm.getElementsByTagName("context-param");
		int noParams = paramNodes == null ? 0 : paramNodes.getLength();
		HashMap<String,String> contextParams = new HashMap<String,String>(noParams);
		if(noParams > 0)
		{
			for(int i=0; i < noParams; i++)	
			{
				Element paramElm = (Element) paramNodes.item(i);
				Element nameElm = DomUtils.getFirstElementsByTagName(paramElm,"param-name");
				if(nameElm != null)
				{
					Element valueElm = DomUtils.getFirstElementsByTagName(paramElm,"param-value");
					if(valueElm != null)
					{
						String name = nameElm.getTextContent();
						String value = valueElm.getTextContent();
						if(name.length() > 0)
							contextParams.put(name,value);
					}
				}		
			}
		} 
		return contextParams;
	} 
	
  /**
   * Holds one Java method parameter: the type name text, the resolved Class, and the array and
   * variable-arg flags.
   */
  class MethodParam
  {
    private Class<?> classType;
    private String typeName;  // java parameter type. eg: int, String, char etc.
    private boolean isArray = false;
		private boolean isVarArg = false;
    
    MethodParam(String type, boolean isArray)
    throws DamiaException
    {
      typeName = type; this.isArray = isArray;
      classType = initParamClassType();
    }
    
    /**
     * Builds the parameter from a reflected type. For an array, typeName holds the component type
     * name, so int[] gives "int" with isArray true.
     */
    MethodParam(Class<?> type)
    throws DamiaException
    {
    	if(!isValidDataType(type))
      	throw new DamiaException("CDHEN4104E.udf.invalid_method_param_type", 
                             new String[] {type.getName()});
      isArray = type.isArray();
      if(isArray)
      	typeName = type.getComponentType().getName();
      else
      	typeName = type.getName();
      classType = type;
    }
    
    void setIsVarArg(boolean isVarArg) { this.isVarArg = isVarArg; }
    
    /**
     * Accepts a short or java.lang-prefixed name, plus a few fully qualified classes. For example,
     * "int" with isArray true gives int[].class, and "java.lang.String" without the flag gives
     * String.class.
     */
    Class<?> initParamClassType()
    throws DamiaException
    {
      Class<?> paramType = null;
      if(typeName.equals("java.lang.int") || typeName.equals("int"))
        paramType = isArray ? int[].class : Integer.TYPE;
      else if(typeName.equals("java.lang.long") || typeName.equals("long"))
        paramType = isArray ? long[].class : Long.TYPE;
      else if(typeName.equals("java.lang.short") || typeName.equals("short"))
        paramType = isArray ? short[].class : Short.TYPE;
      else if(typeName.equals("java.lang.float") || typeName.equals("float"))
        paramType = isArray ? float[].class : Float.TYPE;
      else if(typeName.equals("java.lang.double") || typeName.equals("double"))
        paramType = isArray ? double[].class : Double.TYPE;
      else if(typeName.equals("java.lang.String") || typeName.equals("String"))
        paramType = isArray ? String[].class : String.class;
      else if(typeName.equals("java.lang.char") || typeName.equals("char"))
        paramType = isArray ? char[].class : Character.TYPE;
      else if(typeName.equals("java.lang.boolean") || typeName.equals("boolean"))
        paramType = isArray ? boolean[].class : Boolean.TYPE;
      else if(typeName.equals("org.w3c.dom.Node"))
        paramType = isArray ? org.w3c.dom.Node[].class : org.w3c.dom.Node.class;
      else if(typeName.equals("java.util.Date"))
        paramType = isArray ? java.util.Date[].class : java.util.Date.class;
      else if(typeName.equals("java.math.BigDecimal"))
      	paramType = isArray ? java.math.BigDecimal[].class : java.math.BigDecimal.class;
      else if(typeName.equals("java.math.BigInteger"))
      	paramType = isArray ? java.math.BigInteger[].class : java.math.BigInteger.class;
      else // unknown type
      {
        // Any name outside the table fails construction, so a MethodParam never holds a null class
        // type.
        throw new DamiaException("CDHEN4104E.udf.invalid_method_param_type", 
                             new String[] { typeName});
      }
      
      return paramType;
    }
    
    Class<?> getParamClassType() { return classType; }
      
    String getDataType() { return typeName; }
		
		// check for variable argument
		boolean isVarArg() { return isVarArg; }
		
		boolean isArray() { return isArray; }
  }
  
  /**
   * dataType starts as java.lang.String and keeps that value until resolveUdfJavaMethod copies the
   * matching method parameter's type name over it.
   */
  class UdfInputParamImpl implements UdfInputParam
  {
    String name, defaultValue, dataType = "java.lang.String";
    boolean isRequired = true;
    UdfInputParamImpl(String name, String defaultValue, boolean isRequired)
    {
      this.name = name; this.defaultValue = defaultValue;
      this.isRequired = isRequired;
    }
		void setIsRequired(boolean value) 
		{ 
			isRequired = value; 
		}
    void setDataType(String type) { dataType = type; }
    public String getDataType() { return dataType; }
    public String getDefaultValue() { return defaultValue; }
    public String getName() { return name; }
    public boolean isRequired() {  return isRequired; }
  }

	/**
	 * Arrays are judged by their component type, so String[] and int[] pass if String and int do.
	 * void passes, which lets a method that returns nothing through the return-type check.
	 */
	private boolean isValidDataType(Class<?> dataType)
	throws DamiaException
	{
		boolean isValid = false;
		Class<?> pType = dataType;
    if(dataType.isArray())
      pType = dataType.getComponentType();
    if(pType.equals(Short.TYPE) ||
       pType.equals(Integer.TYPE) || 
       pType.equals(Long.TYPE) ||
       pType.equals(Float.TYPE) ||
       pType.equals(Double.TYPE) ||
       pType.equals(Boolean.TYPE) ||
       pType.equals(String.class) ||
       pType.equals(Node.class) ||
       pType.equals(java.util.Date.class) ||
       pType.equals(java.math.BigInteger.class) ||
       pType.equals(java.math.BigDecimal.class) ||
       pType.equals(Void.TYPE) ||
			 pType.equals(Object.class) ||
       pType.equals(Boolean.class))
       isValid = true;
    return isValid;
	}
} // end of class
