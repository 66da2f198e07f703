/*
 * A SAX handler that builds an ImsoutImpl from an imsout document and hands it to the
 * Type2CmdResponse set with setMyT2CmdRsp, which must be set before parsing. startElement creates
 * the section objects and reads attributes. endElement assigns each element's trimmed text
 * according to its enclosing element. The stack of open element names supplies that context, and
 * the text buffer is cleared at every tag.
 */
package com.ibm.ims.connect;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.ibm.ims.connect.impl.CmdImpl;
import com.ibm.ims.connect.impl.CmdclientsImpl;
import com.ibm.ims.connect.impl.CmderrImpl;
import com.ibm.ims.connect.impl.CmdrspdataImpl;
import com.ibm.ims.connect.impl.CmdrsphdrImpl;
import com.ibm.ims.connect.impl.CmdsecerrImpl;
import com.ibm.ims.connect.impl.CtlImpl;
import com.ibm.ims.connect.impl.ImsoutImpl;
import com.ibm.ims.connect.impl.MsgdataImpl;
import com.ibm.ims.connect.impl.SafImpl;

/**
 * SAX handler that builds the model of an imsout document (ImsoutImpl and its children) into the
 * Type2CmdResponse given with setMyT2CmdRsp.
 */
public class MyDefaultHandler extends DefaultHandler {

	private Type2CmdResponse myT2CmdRsp;
	private ImsoutImpl imsout;
	/**
	 * The stack of open element names, with the current element at the head.
	 */
	private Deque<String> openElements = new ArrayDeque<String>();
	/**
	 * The buffer is cleared at every start and end tag, so at an end tag it holds only the text
	 * since the last tag.
	 */
	private StringBuilder text = new StringBuilder();
	/**
	 * This holds the current mbr of cmderr, whose child elements become properties of it.
	 */
	private Properties mbr;
	/**
	 * This holds the name of the last mbr seen under msgdata and is put in front of that member's
	 * messages.
	 */
	private String msgdataMbrName;

	public void setMyT2CmdRsp(Type2CmdResponse aType2CmdRsp) {
		this.myT2CmdRsp = aType2CmdRsp;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The parent is read before the push, so it is the element enclosing this one.
		String parent = openElements.peek();
		openElements.push(qName);
		text.setLength(0);
		if (qName.equals("imsout")) {
			imsout = new ImsoutImpl();
			myT2CmdRsp.setImsout(imsout);
		} else if (imsout == null) {
			return;
		} else if (qName.equals("ctl")) {
			imsout.setCtl(new CtlImpl());
		} else if (qName.equals("cmdclients")) {
			imsout.setCmdclients(new CmdclientsImpl());
		} else if (qName.equals("cmderr")) {
			imsout.setCmderr(new CmderrImpl());
		} else if (qName.equals("cmdsecerr")) {
			imsout.setCmdsecerr(new CmdsecerrImpl());
		} else if (qName.equals("cmd")) {
			imsout.setCmd(new CmdImpl(""));
		} else if (qName.equals("cmdrsphdr")) {
			imsout.setCmdrsphdr(new CmdrsphdrImpl());
		} else if (qName.equals("cmdrspdata")) {
			imsout.setCmdrspdata(new CmdrspdataImpl());
		} else if (qName.equals("msgdata")) {
			imsout.setMsgdata(new MsgdataImpl());
		} else if (qName.equals("hdr") && "cmdrsphdr".equals(parent)) {
			((CmdrsphdrImpl) imsout.getCmdrsphdr()).addHdr(attributesAsProperties(attributes));
		} else if (qName.equals("mbr")) {
			// What happens to an mbr depends on its parent: under cmdclients only its name is
			// kept, under cmderr all its attributes are kept, and under msgdata its name is
			// remembered for the messages that follow.
			String name = attributes.getValue("name");
			if ("cmdclients".equals(parent)) {
				((CmdclientsImpl) imsout.getCmdclients()).addMbrName(name);
			} else if ("cmderr".equals(parent)) {
				mbr = attributesAsProperties(attributes);
				((CmderrImpl) imsout.getCmderr()).addMbr(mbr);
			} else if ("msgdata".equals(parent)) {
				msgdataMbrName = name;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		openElements.pop();
		// After the pop, the head is the element that encloses the one that just ended.
		String parent = openElements.peek();
		String value = text.toString().trim();
		text.setLength(0);
		// The root element has no parent when it ends, so it is ignored, as is anything that ends
		// while no imsout model exists.
		if ((imsout == null) || (parent == null)) {
			return;
		}
		if (parent.equals("imsout")) {
			if (qName.equals("cmdsyntax")) {
				imsout.setCmdsyntax(value);
			} else if (qName.equals("cmddtd")) {
				imsout.setCmddtd(value);
			} else if (qName.equals("cmdtext")) {
				imsout.setCmdtext(value);
			}
		} else if (parent.equals("ctl")) {
			((CtlImpl) imsout.getCtl()).setChild(qName, value);
		} else if (parent.equals("cmd")) {
			((CmdImpl) imsout.getCmd()).setChild(qName, value);
		} else if (parent.equals("mbr") && (mbr != null) && "cmderr".equals(secondOpenElement())) {
			mbr.setProperty(qName, value);
		} else if (parent.equals("cmdrspdata") && qName.equals("rsp")) {
			((CmdrspdataImpl) imsout.getCmdrspdata()).addRsp(value);
		} else if (parent.equals("mbr") && qName.equals("msg")) {
			// A message is kept with the name of the member that issued it in front
			((MsgdataImpl) imsout.getMsgdata()).addMsg(((msgdataMbrName != null) ? msgdataMbrName + " " : "") + value);
		} else if (parent.equals("cmdsecerr")) {
			if (qName.equals("exit")) {
				((CmdsecerrImpl) imsout.getCmdsecerr()).setExit(value);
			} else if (qName.equals("saf")) {
				// The saf element becomes a SafImpl that holds its text.
				SafImpl saf = new SafImpl();
				saf.setElementText(value);
				imsout.getCmdsecerr().setSaf(saf);
			}
		}
	}

	/**
	 * The ArrayDeque iterates from the head of the stack, so skipping one entry returns the
	 * element just below the top. The result is null when there is only one entry, and the stack
	 * must not be empty.
	 */
	private String secondOpenElement() {
		java.util.Iterator<String> it = openElements.iterator();
		it.next();
		return it.hasNext() ? it.next() : null;
	}

	/**
	 * Each attribute becomes a property keyed by its qualified name. For example, an mbr with name
	 * and rc attributes gives the keys name and rc.
	 */
	private static Properties attributesAsProperties(Attributes attributes) {
		Properties props = new Properties();
		for (int i = 0; i < attributes.getLength(); i++) {
			props.setProperty(attributes.getQName(i), attributes.getValue(i));
		}
		return props;
	}
}
