package com.ibm.ims.mfs.emd.databinding.generator;

import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.ExtendedMetaData;

public class MFSMultiSegLogicalPageDataBindingEmitterJET {
  
    private static final String copyright = "Licensed Material - Property of Example Corp. 5655-J38(C) Copyright Example Corp. 2007  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp. ";
  
    private static final String NL = System.getProperty("line.separator");

                
    public String generate(Object argument)
    {
      final StringBuffer out = new StringBuffer();
       MFSDataBindingMultiSegLogicalPageAdaper gen = (MFSDataBindingMultiSegLogicalPageAdaper) argument;
    
		out.append("\r\npackage ");
		out.append(gen.getPackageName());
		out.append(";\r\n\r\nimport java.io.IOException; \r\nimport java.io.*; \r\nimport java.util.*;\r\nimport javax.resource.cci.InteractionSpec;\r\nimport com.ibm.etools.marshall.util.MarshallStringUtils; \r\nimport com.ibm.connector2.ims.ico.IMSInteractionSpec;  \r\nimport commonj.connector.runtime.DataBindingException; \r\nimport commonj.sdo.DataObject; \r\n");
		 
		out.append(" \r\n\r\npublic class ");
		out.append(gen.getWrapperClassName());
		out.append(" implements javax.resource.cci.Record,\r\n\t\tjavax.resource.cci.Streamable, com.ibm.etools.marshall.RecordBytes, com.ibm.ims.mfs.emd.MFSSOARecord ");
		if(MFSDataBindingGenerator.isWID()){
		out.append(",commonj.connector.runtime.DataBinding ");
		}
		out.append("{");
		if(MFSDataBindingGenerator.isWID()){
		out.append("\r\n\tprivate static com.ibm.websphere.bo.BOFactory BOfactory_ = null; ");
		}
		out.append("\r\n\tprivate final int buffersize_ ;");
		out.append(NL);
		out.append("\r\n\tprivate byte[] buffer_ = null; \r\n\tpublic static IMSInteractionSpec ispec = null; ");
		out.append(NL);
		out.append("\tpublic ");
		out.append(gen.getClassName());
		out.append(" (){");
		out.append(NL);
		out.append("\t\tbuffersize_=");
		if( gen.getLogicalpage() != null )
			{
				out.append(gen.getLogicalpage().getPagesize());
			}
			else
			{
				out.append("0");
			}
		out.append(";");
		out.append(NL);
		out.append("\t\tinitialize() ;");
		out.append(NL);
		out.append("\t}");
		out.append(NL);
		out.append("\t");
		out.append(NL);
		out.append("\r\n\tpublic void initialize() {\r\n\t    buffer_ = new byte[buffersize_];\r\n\t}   ");
		out.append("\r\n\r\n\t/**\r\n\t * @generated\r\n\t */\r\n\tpublic IMSInteractionSpec getInteractionSpec() { ");
		out.append("\r\n\t\treturn (IMSInteractionSpec) ispec;  \r\n\t}");
		out.append("\r\n\r\n\t/**\r\n\t * @generated\r\n\t */\r\n\tpublic void setInteractionSpec(IMSInteractionSpec is) { ");
		out.append("\r\n\t\t");
		out.append("ispec = is; ");
		out.append("\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Streamable#write(OutputStream)\r\n\t */\r\n\tpublic void write(java.io.OutputStream outputStream)\r\n\t\t\tthrows java.io.IOException {\r\n\t\toutputStream.write(buffer_);\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Record#equals()\r\n\t */\r\n\tpublic boolean equals(Object object) {\r\n\t\treturn (super.equals(object));\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Record#setRecordName(String)\r\n\t */\r\n\tpublic void setRecordName(String recordName) {\r\n\t\treturn;\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Record#clone()\r\n\t */\r\n\tpublic Object clone() throws CloneNotSupportedException {\r\n\t\treturn (super.clone());\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Record#hashCode()\r\n\t */\r\n\tpublic int hashCode() {\r\n\t\treturn (super.hashCode());\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t */\r\n\tpublic int getSize() {\r\n\t\tif (buffer_ != null)\r\n\t\t\treturn (buffer_.length);\r\n\t\telse\r\n\t\t\treturn (0);\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Streamable#read(InputStream)\r\n\t */\r\n\tpublic void read(java.io.InputStream inputStream)\r\n\t\t\tthrows java.io.IOException {\r\n\t\tbyte[] input = new byte[inputStream.available()];\r\n\t\tinputStream.read(input);\r\n\t\tbuffer_ = input;\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t */\r\n\tpublic byte[] getBytes() {\r\n\t\treturn (buffer_);\r\n\t}\r\n\r\n\t ");
		out.append("/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Record#setRecordShortDescription(String)\r\n\t */\r\n\tpublic void setRecordShortDescription(String shortDescription) {\r\n\t\treturn;\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Record#getRecordName()\r\n\t */\r\n\tpublic String getRecordName() {\r\n\t\treturn (this.getClass().getName());\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see java.lang.Object#toString\r\n\t */\r\n\tpublic String toString() {\r\n\t\tStringBuffer sb = new StringBuffer(super.toString());\r\n\t\tsb.append(\"\\n\");\r\n\t\tcom.ibm.etools.marshall.util.ConversionUtils.dumpBytes(sb, buffer_);\r\n\t\treturn (sb.toString());\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t */\r\n\tpublic void setBytes(byte[] bytes) {\r\n\t\tif ((bytes != null) && (bytes.length != 0))\r\n\t\t\tbuffer_ = bytes;\r\n\t}\r\n\r\n\t/**\r\n\t * @generated\r\n\t * @see javax.resource.cci.Record#getRecordShortDescription()\r\n\t */\r\n\tpublic String getRecordShortDescription() {\r\n\t\treturn (this.getClass().getName());\r\n\t}\r\n\r\n");
		 
		for (int i=0; gen.getLogicalpage() != null && i< gen.getLogicalpage().getSegnames().size(); i ++ ){
 
 String outputClassName =null,outputFullPackageName =null; 
 outputClassName = (String)(gen.getLogicalpage().getSegnames().get(i));

 outputFullPackageName=gen.getPackageName()+"." + outputClassName;
 String temp1 = outputClassName.substring(0, 1).toLowerCase(); 
 String temp2 = outputClassName.substring(1); 
 String new_outputClassName = temp1.concat(temp2);
  out.append("\t/**");
  out.append(NL);
  out.append("\t * @generated");
  out.append(NL);
  out.append("\t */");
  out.append(NL);
  out.append("\tpublic ");
  out.append(outputFullPackageName);
  out.append(" get");
  out.append(outputClassName);
  out.append("()");
  out.append(NL);
  out.append("\t{");
  out.append(NL);
  out.append("\t\t");
  out.append(outputFullPackageName);
  out.append(" ");
  out.append(new_outputClassName);
  out.append(" = new ");
  out.append(outputFullPackageName);
  out.append("();");
  out.append(NL);
  out.append("\t\tif (buffer_.length>=");
  out.append(gen.getLogicalpage().getSegEndpoint(i));
  out.append("){");
  out.append(NL);
  out.append("\t\t\t");
  out.append(new_outputClassName);
  out.append(".populate(buffer_);");
  out.append(NL);
  out.append("\t\t\treturn (");
  out.append(new_outputClassName);
  out.append(");");
  out.append(NL);
  out.append("\t\t}");
  out.append(NL);
  out.append("\t\telse");
  out.append(NL);
  out.append("\t\t\treturn null;");
  out.append(NL);
  out.append("\t}");
  out.append(NL);
  out.append(NL);
  out.append("/**\r\n\t * @generated\r\n\t */\r\n\tpublic void set");
  out.append(outputClassName);
  out.append(" (");
  out.append(outputFullPackageName);
  out.append(" ");
  out.append(new_outputClassName);
  out.append(")\r\n\t{\r\n\t\tif (");
  out.append(new_outputClassName);
  out.append(" != null)\r\n\t\t\tbuffer_ = ");
  out.append(new_outputClassName);
  out.append(".getBytes();\r\n\t}\r\n");
		}
	if(MFSDataBindingGenerator.isWID()){
  out.append("\t/**");
  out.append(NL);
  out.append("\t * @generated");
  out.append(NL);
  out.append("\t */");
  out.append(NL);
  out.append("\tpublic DataObject getDataObject() throws DataBindingException {");
  out.append(NL);
  out.append("\t\tif (BOfactory_ == null)");
  out.append(NL);
  out.append("\t\t{");
  out.append(NL);
  out.append("\t\t\t\tif (BOfactory_ == null)");
  out.append(NL);
  out.append("\t\t\t\t{");
  out.append(NL);
  out.append("\t\t\t\t\tcom.ibm.websphere.sca.ServiceManager serviceManager = new com.ibm.websphere.sca.ServiceManager();");
  out.append(NL);
  out.append("\t\t\t\t\tBOfactory_ = (com.ibm.websphere.bo.BOFactory)serviceManager.locateService(\"com/ibm/websphere/bo/BOFactory\");");
  out.append(NL);
  out.append("\t\t\t\t}");
  out.append(NL);
  out.append("\t\t}");
  out.append(NL);
  out.append("\t\tDataObject dataObject = BOfactory_.create(\"");
  out.append(gen.getTargetNamespace());
  out.append("\", \"");
  out.append(gen.getSchemaTypeName_());
  out.append("\");");
  out.append(NL);
  out.append("\t\t ");
  out.append(NL);
 
  int i=0;
  for (Iterator j=gen.getRootClass().getEAllStructuralFeatures().iterator();j.hasNext() && gen.getLogicalpage() != null && i < gen.getLogicalpage().getSegnames().size();i++){
	
	EStructuralFeature elment = (EStructuralFeature) j.next();
	if (  (elment instanceof EAttribute) || (elment instanceof EReference))  {
	
			String featureName = elment.getName();
			String fName = new StringBuilder(String.valueOf(featureName.substring(0, 1).toUpperCase()))
					.append(featureName.substring(1)).toString();
			String nameInXML = ExtendedMetaData.INSTANCE.getName(elment);
  out.append("\t\ttry { dataObject.set (\"");
  out.append(nameInXML);
  out.append("\", get");
  out.append(((String)gen.getLogicalpage().getSegnames().get(i)).toString());
  out.append("().getDataObject()); } catch (Exception exc) {}");
  out.append(NL);
  
	}	
 }
 if(gen.BGpath!=null){
  int index = gen.BGpath.indexOf("/");
  if(index > -1){
		String bgRoot = gen.BGpath.substring(0, index);
		out.append(NL);
 		out.append("\t\tDataObject dataObject1 = BOfactory_.create(\"");
 		out.append(gen.getTargetNamespace());
 		out.append("\", \"");
 		 out.append(bgRoot);
 		out.append("\");");
 		out.append(NL);
 		String bgLeaf = gen.BGpath.substring(index + 1);
 		out.append("\t\tdataObject1.setDataObject(\"");
 				out.append(bgLeaf);
 		out.append("\", dataObject);");
 		out.append(NL);
 	if(MFSDataBindingGenerator.genBG && (!gen.isMPO())){
			out.append(NL);
 			out.append("\t\tDataObject dataObjectBG = BOfactory_.create(\"");
 			out.append(gen.getTargetNamespace()+"BG");
 			out.append("\", \"");
 			 out.append(gen.BGpath.subSequence(0,(gen.BGpath+"/").indexOf("/"))+"BG");
 			out.append("\");");
 			out.append(NL);
 			out.append("\t\tdataObjectBG.setDataObject(\"");
 					out.append(bgRoot);
 			out.append("\", dataObject1);");
 			out.append(NL);
 			out.append("\t\treturn (dataObjectBG);");
	}else{
		  out.append("\t\treturn (dataObject1);");
	}
 	}else{
		  out.append("\t\treturn (dataObject);");
	}
  }else{
		  out.append("\t\treturn (dataObject);");
	}
  out.append(NL);
  out.append("\t}\t\t");
  out.append(NL);
  out.append("\t");
  out.append("\t/**");
  out.append(NL);
  out.append("\t * @generated");
  out.append(NL);
  out.append("\t */");
  out.append(NL);
  out.append("\tpublic void setDataObject(DataObject dataObject) throws DataBindingException {");
  out.append(NL);
  out.append("\t\t");
  out.append(NL);
  
  if(MFSDataBindingGenerator.genBG &&(gen.BGpath !=null) && (!gen.isMPO()) ){
  	out.append("\t\tdataObject=dataObject.getDataObject(\"");
  	out.append(gen.BGpath);
  	out.append("\");");
  	out.append(NL);
  }
  i=0;
  for (Iterator j=gen.getRootClass().getEAllStructuralFeatures().iterator();j.hasNext() && gen.getLogicalpage() != null && i < gen.getLogicalpage().getSegnames().size();i++){ 
	EStructuralFeature elment = (EStructuralFeature) j.next();
		if (  (elment instanceof EAttribute) || (elment instanceof EReference))  {
			String featureName = elment.getName();
			String fName = new StringBuilder(String.valueOf(featureName.substring(0, 1).toUpperCase()))
					.append(featureName.substring(1)).toString();
			String nameInXML = ExtendedMetaData.INSTANCE.getName(elment);
  out.append("\t");
  out.append(NL);
  out.append("\t\tif (dataObject.isSet (\"");
  out.append(nameInXML);
  out.append("\"))");
  out.append(NL);
  out.append("\t\t\tset");
  out.append((String)gen.getLogicalpage().getSegnames().get(i));
  out.append(" ((");
  out.append((String)gen.getLogicalpage().getSegnames().get(i));  
  out.append(")");
  out.append(" (dataObject.get (\"");
  out.append(nameInXML);
  out.append("\")));");
  out.append(NL);  
		}  
	}
  out.append("\t}\t\t\t");
 }
	out.append(NL);
	//conditional logical page
LPageCondition lpagecondition=gen.getLogicalpage() != null ? gen.getLogicalpage().getCondition() : null;
if (lpagecondition!=null)
{
  out.append("\t/**");
  out.append(NL);
  out.append("\t * @generated for conditional logicalpage");
  out.append(NL);
  out.append("\t */");
  out.append(NL);
  out.append("\tpublic boolean match(Object obj) {");
  out.append(NL);
  out.append("\t\ttry {");
  out.append(NL);
  out.append("\t\t\tString ");
  out.append(lpagecondition.getMessageField());
  out.append("= MarshallStringUtils.unmarshallFixedLengthStringFromBuffer((byte[]) obj, ");
  out.append(lpagecondition.getStartPosition()+",\""+gen.getCodePage()+"\"");
  out.append(","+lpagecondition.getLength()+");");
  out.append(NL);
  String operator=lpagecondition.getOperator();
  if (operator.equals("equal"))
{
  out.append("\t\t\tif( "+lpagecondition.getMessageField()+".equals(\""+lpagecondition.getValue()+"\"))");
  }
  else if(operator.equals("lessThanOrEqual"))
  {
   out.append("\t\t\tif( Double.parseDouble(" +lpagecondition.getMessageField()+") <= " +lpagecondition.getValue()+"d)");
  }  
  else if(operator.equals("lessThan"))
  {
   out.append("\t\t\tif( Double.parseDouble(" +lpagecondition.getMessageField()+") < " +lpagecondition.getValue()+"d)");
  } 
  else if(operator.equals("greaterThan"))
  {
   out.append("\t\t\tif( Double.parseDouble(" +lpagecondition.getMessageField()+") > " +lpagecondition.getValue()+"d)");
  }  
  else if(operator.equals("greaterThanOrEqual"))
  {
   out.append("\t\t\tif( Double.parseDouble(" +lpagecondition.getMessageField()+") >= " +lpagecondition.getValue()+"d)");
  } 
  else if(operator.equals("notEqual"))
  {
   out.append("\t\t\tif( !"+lpagecondition.getMessageField()+".equals(\""+lpagecondition.getValue()+"\"))");
  }   
  out.append(NL);  
  out.append("\t\t\t\treturn true;");
  out.append(NL);
  out.append(NL);
  out.append("\t\t} catch (ClassCastException exc) {\t} catch (NumberFormatException exc) {\t}");
  out.append(NL);
  out.append("\t\treturn false;");
  out.append(NL);
  out.append(NL);
  out.append("\t}");
  out.append(NL);
}
else if (gen.isMPO())
	{
  out.append("\t/**");
  out.append(NL);
  out.append("\t * @generated for MPO");
  out.append(NL);
  out.append("\t */");
  out.append(NL);
  out.append("\tpublic boolean match(Object obj) {");
  out.append(NL);
  out.append("\t\tif (((IMSInteractionSpec) ispec).getMapName().equalsIgnoreCase(\"");	  
  String className=null;
  if( gen.getClassName().length() > 13 && gen.getClassName().indexOf("Page1")>0)
  {
  	className=(gen.getClassName().substring(0,(gen.getClassName().length() - 5))).substring(0,8);
  }
  else if (gen.getClassName().indexOf("Page1")>0)
  {
  	className=gen.getClassName().substring(0,(gen.getClassName().length() - 5))+"        ".substring( gen.getClassName().length()-5);
  }
  else if( gen.getClassName().length() > 8) 
  {
  	className=gen.getClassName().substring(0,8);
  }
  else
  {
  	className=gen.getClassName()+"        ".substring( gen.getClassName().length());
  }  
  out.append(className);
  out.append("\"))");
  out.append(NL);
  out.append("\t\t\t\treturn true;");
  out.append(NL);
  out.append("\t\telse");
  out.append(NL);
  out.append("\t\t\t\treturn false;");
  out.append(NL);
  out.append("\t}");
  out.append(NL);
  }
else
{
  out.append("\t/**");
  out.append(NL);
  out.append("\t * conditional logicalpage's condition is null");
  out.append(NL);
  out.append("\t */");
  out.append(NL);
  out.append("\tpublic boolean match(Object obj) {");
  out.append(NL);
  out.append("\t\treturn true;");
  out.append(NL);
  out.append(NL);
  out.append("\t}");
  out.append(NL);
}
  out.append("\t\t\t\t");
  out.append(NL);
  out.append("\t/**");
  out.append(NL);
  out.append("\t * @generated");
  out.append(NL);
  out.append("\t */");
  out.append(NL);
  out.append("\tpublic void populate(Object obj) {");
  out.append(NL);
  out.append("\t\tbuffer_ = new byte[buffersize_];");
  out.append(NL);
  out.append("\t\tif (obj.getClass().isArray()) {");
  out.append(NL);
  out.append("\t\t\t\ttry {");
  out.append(NL);
  out.append("\t\t\t\t\t\tbuffer_ = (byte[]) obj;");
  out.append(NL);
  out.append("\t\t\t\t} catch (ClassCastException exc) {");
  out.append(NL);
  out.append("\t\t\t\t}");
  out.append(NL);
  out.append("\t\t}");
  out.append(NL);
  out.append("\t}");
  out.append(NL);
  out.append("\t\t\t\t");
  out.append(NL);
  out.append("\t\t\t\t");
  out.append(NL);
  out.append("\t\t\t\t");
  out.append(NL);
  out.append("\t\t\t\t");
  out.append(NL);
  out.append("\t");
  out.append(NL);
  out.append("}");
  return out.toString();
  }
}
