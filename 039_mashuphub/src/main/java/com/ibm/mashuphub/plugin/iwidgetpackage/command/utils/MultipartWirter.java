package com.ibm.mashuphub.plugin.iwidgetpackage.command.utils;

import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetDeployer;
import com.ibm.mashuphub.plugin.iwidgetpackage.IWidgetPackage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Static helpers that write one multipart/form-data part each, every part opening with "--" plus
 * boundaryString and closing with CRLF; writeEOB must be written last.
 */
public class MultipartWirter {
	
	/**
	 * The request's Content-Type header must declare this same boundary, and it must not change
	 * between parts of one body, because every part reads it again.
	 */
	public static String boundaryString = "------------------------7d01ecf406a6--";
	
	/**
	 * Write category element to body referred by iwidgetDeployer
	 * @param body The OutputStream to write to
	 * @param iwidgetDeployer
	 * @throws IOException In case anything goes wrong
	 */
	public static void writeCategory(OutputStream body,
			IWidgetDeployer iwidgetDeployer) throws IOException {
		String category = iwidgetDeployer.getCategory();
		String bounary = "--" + boundaryString;
		
		// A null or empty category leaves out the whole part, so the server receives no category
		// field.
		if(!(category == null || "".equals(category))){
			body.write(bounary.getBytes());
			body.write("\r\n".getBytes());
			body.write("Content-Disposition: form-data; name=\"category\"".getBytes());
			body.write("\r\n".getBytes());
			body.write("\r\n".getBytes());
			// getBytes uses the platform default charset, so bytes for non-ASCII values depend on
			// the JVM's default encoding.
			body.write(category.getBytes());
			body.write("\r\n".getBytes());
		}
	}

	/** Write forceDeploy element to body referred by iwidgetDeployer
	 * @param body The OutputStream to write to
	 * @param iwidgetDeployer
	 * @throws IOException In case anything goes wrong
	 */
	public static void writeForceDeploy(OutputStream body,
			IWidgetDeployer iwidgetDeployer) throws IOException {
		String bounary = "--" + boundaryString;
		
		body.write(bounary.getBytes());
		body.write("\r\n".getBytes());
		body.write("Content-Disposition: form-data; name=\"forceDeploy\"".getBytes());
		body.write("\r\n".getBytes());
		body.write("\r\n".getBytes());
		// Always sends the literal "true"; nothing from the deployer changes this value.
		body.write("true".getBytes());
		body.write("\r\n".getBytes());
	}

	/** Write onlyDeploy element to body referred by iwidgetDeployer
	 * @param body The OutputStream to write to
	 * @param iwidgetDeployer
	 * @throws IOException In case anything goes wrong
	 */
	public static void writeOnlyDeploy(OutputStream body,
			IWidgetDeployer iwidgetDeployer) throws IOException {
		String bounary = "--" + boundaryString;
		
		body.write(bounary.getBytes());
		body.write("\r\n".getBytes());
		body.write("Content-Disposition: form-data; name=\"onlyDeploy\"".getBytes());
		body.write("\r\n".getBytes());
		body.write("\r\n".getBytes());
		body.write("true".getBytes());
		body.write("\r\n".getBytes());
	}

	/**
	 * Write componentType to body referred by iwidgetDeployer
	 * @param body The OutputStream to write to
	 * @param iwidgetDeployer
	 * @throws IOException In case anything goes wrong
	 */
	public static void writeComponentType(OutputStream body,
			IWidgetDeployer iwidgetDeployer) throws IOException {
		String componentType = iwidgetDeployer.getComponentType();
		String bounary = "--" + boundaryString;
		
		// Unlike category, only null is skipped here; an empty componentType is still sent as an
		// empty field.
		if(componentType != null){
			body.write(bounary.getBytes());
			body.write("\r\n".getBytes());
			body.write("Content-Disposition: form-data; name=\"componentType\"".getBytes());
			body.write("\r\n".getBytes());
			body.write("\r\n".getBytes());
			body.write(componentType.getBytes());
			body.write("\r\n".getBytes());
		}
	}
	
	/**
	 * Write componentName to body referred by iwidgetDeployer
	 * @param body The OutputStream to write to
	 * @param iwidgetDeployer
	 * @throws IOException In case anything goes wrong
	 */
	public static void writeComponentName(OutputStream body,
			IWidgetDeployer iwidgetDeployer) throws IOException {
		String componentName = iwidgetDeployer.getIwidget().getComponentName();
		String bounary = "--" + boundaryString;
		
		if(!(componentName == null || "".equals(componentName))){
			body.write(bounary.getBytes());
			body.write("\r\n".getBytes());
			body.write("Content-Disposition: form-data; name=\"componentName\"".getBytes());
			body.write("\r\n".getBytes());
			body.write("\r\n".getBytes());
			body.write(componentName.getBytes());
			body.write("\r\n".getBytes());
		}
	}

	/** Method to write the actual file from a RDATA and an IDATA.
	 * @param body The OutputStream to write to
	 * @param iwidgetDeployer
	 * @throws IOException In case anything goes wrong
	 */
	public static void writeFile(OutputStream body,
			IWidgetDeployer iwidgetDeployer) throws IOException {
		IWidgetPackage iwdget = new IWidgetPackage(iwidgetDeployer.getRdata(),
				iwidgetDeployer.getEntry());
		InputStream input = iwdget.getInputStream();
		
		String bounary = "--" + boundaryString;
		
		body.write(bounary.getBytes());
		body.write("\r\n".getBytes());
		body.write(("Content-Disposition: form-data; name=\"widget\"; filename=\""+iwidgetDeployer.getIwidget().getNormalizedFileName()+"\"").getBytes());
		body.write("\r\n".getBytes());
		body.write("Content-Type: application/zip".getBytes());
		body.write("\r\n".getBytes());
		body.write("\r\n".getBytes());
		// The package bytes are copied until the stream ends, and the CRLF after them keeps the
		// next delimiter on its own line.
		IOUtils.copy(input, body);
		body.write("\r\n".getBytes());
	}

	
	/**
	 * Write the EOB closing the multi part request
	 * @param body The OutputStream to write to
	 * @throws IOException In case anything goes wrong
	 */
	public static void writeEOB(OutputStream body) throws IOException {
		String bounary = "--" + boundaryString;
		// The closing delimiter is the boundary with "--" on both sides, and no CRLF follows it.
		body.write((bounary + "--").getBytes());
	}
}
