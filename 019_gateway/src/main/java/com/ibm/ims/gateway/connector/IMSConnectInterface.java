/*
 * Frames one IMS Connect request over a plain TCP socket and reads back one length-prefixed reply,
 * with all text encoded in the Cp500 EBCDIC code page. A caller must set an IMSCommSpec first,
 * since every method reads host, port and header fields from it. connect, or getConnection, which
 * first stores a generated client ID on the spec, opens the socket. send then writes a header
 * built from the spec plus the application data, and receive blocks for the reply. Private helpers
 * also walk a parsed XML document into name/value lists and pick the cipher and protocol names
 * marked ON.
 */
package com.ibm.ims.gateway.connector;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import org.apache.xerces.dom.TextImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IMSConnectInterface implements IMSGatewayProperties
{
	private String sec;
	public int maxSeg = 256;
	private String [] segment = new String[maxSeg];
	/**
	 * Byte count sent as the leading four-byte word of each request; send recomputes it on every
	 * call, so it holds the size of the last request built.
	 */
	private int message_llll = 0;
	private Integer returnCode = DEFAULT_RSM_RETURN_CODE;
	private Integer reasonCode = DEFAULT_RSM_REASON_CODE;
	private int outputSegNum = 0;
	/**
	 * Opened by connect and closed, but not set back to null, by disconnect; IMSGatewayConnector
	 * reads it directly to decide whether a pooled instance can be reused.
	 */
	public Socket socket = null;
	/**
	 * Header length written right after the total length word; the fixed count of 112 in send is
	 * this plus 4 bytes of total length and the 4-byte trailer.
	 */
	static final int irm_len = 104;
	private String classHashName = null;
	private InputStream sslInput = null;
	private OutputStream sslOutput = null;
	
	private boolean ssl = false;
	/**
	 * Filled by fillArrays with only the cipher and protocol names whose collected value is ON.
	 */
	private String[] ciphers, protocols;
	private String[] cipherAllSuite,protocolAllSuite;
	
	DataInputStream  in;
	BufferedOutputStream out2;
	private DOMParserWrapper parser;

	/**
	 * Filled by fillList in document order; attributeValues maps a name to the latest non-Name
	 * attribute value seen after it, so a repeated name keeps one entry holding the last value.
	 */
	private Vector attributeNames = null;
	private Hashtable attributeValues = null;
	private Document document;
	/**
	 * Tallies reset and accumulated by fillList on each walk of a document; the character counts
	 * are summed string lengths.
	 */
	private long elements;
	private long attributes;
	private long characters;
	private long ignorableWhitespace;
	public Hashtable interactionData;
	
	private IMSCommSpec commSpec;

	static IMSCommSpec[] connections;
	
	/**
	 * @return
	 */
	public IMSCommSpec getIMSCommSpec()
	{
		return commSpec;
	}

	/**
	 * The client ID is generated before connect runs, so on a fresh instance there is no socket
	 * yet and generateClientID falls back to an unseeded generator.
	 */
	public void getConnection() throws IMSGatewayException
	{
		this.generateClientID();
		connect();
	}
	
	/**
	 * @param newCommSpec
	 */
	public void setIMSCommSpec(IMSCommSpec newCommSpec)
	{
		this.commSpec = newCommSpec;
	}

	/**
	 * Opens a blocking socket to the host and port in commSpec; name resolution and connection
	 * failures are both IOExceptions and are reported as IGC0001E with the host, port and cause.
	 */
	public void connect() throws IMSGatewayException 
	{
		this.ssl = false;
		// Sets a JVM-wide system property, so it affects every later JSSE use in the process, not
		// only this connection.
		System.setProperty("javax.net.debug", "true");
		String hostName = commSpec.getHostName();
		Integer portNum = commSpec.getPortNumber();

			this.ssl = false;
			try
			{
				// Both branches open the same kind of socket; the first resolves the host through
				// InetAddress explicitly.
				if ((hostName.substring(0,1)=="1") || (hostName.substring(0,1)=="2") || (hostName.substring(0,1)=="3") || (hostName.substring(0,1)=="4") || (hostName.substring(0,1)=="5") || (hostName.substring(0,1)=="6") || (hostName.substring(0,1)=="7") || (hostName.substring(0,1)=="8") || (hostName.substring(0,1)=="9") || (hostName.substring(0,1)=="0") )
				{
					InetAddress ip = InetAddress.getByName(hostName);
					socket = new Socket(ip, portNum.intValue());
				}
				else
				{
					socket = new Socket(hostName, portNum.intValue());
				}
			}
			catch (IOException e)
			{
					System.out.println("IOException");
					String errMsg1 = IMSGatewayResourceBundleAccess.getString("IGC0001E",new Object[]{new String(getClassHashName() + ".connect()"), commSpec.getHostName(), commSpec.getPortNumber(), e});
					throw new IMSGatewayException(errMsg1);
			}
	
	}

	/**
	 * Closes the socket but keeps the reference, so hasConnection still returns true afterwards;
	 * calling it before connect fails with a NullPointerException rather than IGC0002E.
	 */
	public void disconnect() throws IMSGatewayException
	{
		try
		{
				socket.close();
		}
		catch (IOException e)
		{
			String errMsg1 = IMSGatewayResourceBundleAccess.getString("IGC0002E", new Object[]{new String(getClassHashName() + ".disconnect()"), commSpec.getHostName(), commSpec.getPortNumber(), e});
			throw new IMSGatewayException(errMsg1);
		}
	}

	/**
	 * @return boolean
	 */
	public boolean hasConnection()
	{
		// Tests only that a socket object exists, not that it is still open.
		if (socket==null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Builds the whole request in memory and writes it in one flush: a four-byte total length, the
	 * header fields in the fixed order below, the application data and a four-byte trailer.
	 */
	public void send() throws IMSGatewayException
	{
		byte[] desKey = { (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00 };
		String hexString = "0123456789ABCDEF";
		String keyString = null;

		int[] retrc = new int[1];

		char nad = ' ';
		nad = " ".charAt(0);
			// 112 is the 4-byte total length, the 104-byte header and the 4-byte trailer, so for
			// example 20 characters of data give 132; the count matches the bytes written only
			// when the commSpec fields below fill exactly the header bytes.
			message_llll = 112;
		if(commSpec.getIMSData().length()>0)
		{
			// Cp500 is a single-byte code page, so the data's character count equals its encoded
			// byte count.
			message_llll = message_llll + commSpec.getIMSData().length();
		}

		try
		{
				out2 = new BufferedOutputStream(socket.getOutputStream());
		
			ByteArrayOutputStream  bo = new ByteArrayOutputStream();
			DataOutputStream d1 =  new DataOutputStream(bo);
			ByteArrayInputStream bi = null;

				d1.writeInt(message_llll);
				d1.writeShort(irm_len);

			d1.writeByte(1);	
			d1.writeByte(commSpec.getTagFormat());			// IrmTagType set to translated/untranslated character
				// Strings are encoded as given, with no padding or truncation here, so each
				// commSpec field must already have the width its header slot needs.
				d1.write(commSpec.getUserMessageExit().getBytes("Cp500"));
				d1.writeInt(0);	// IrmRacfToken

			d1.writeByte(commSpec.getResumeType());  		// IrmResumeTPipe
			d1.writeByte(commSpec.getExecutionTimeout());   // IrmRTimeOut
			d1.writeByte(commSpec.getSocketType());         //IrmSockClose
			d1.writeByte(0x00);                             // IrmFlag1
	
			// The client ID must already be set by generateClientID, which produces eight
			// characters.
			d1.write(commSpec.getClientID().getBytes("Cp500")); // IrmShareClientID 
			d1.writeByte(0x00);                                 // IrmIdentifyType unused
			// DataOutputStream.write(int) emits only the low eight bits, so each of these three
			// values occupies one byte.
			d1.write(commSpec.getCommitMode());                 // IrmCommitMode
			d1.write(commSpec.getSyncLevel());			  		// IrmSyncLevel
			// The send type character goes out as its raw low byte, not through the Cp500
			// conversion used for the strings.
			d1.write(commSpec.getSendType().charValue());  					//  IrmSendType
		
			d1.write(commSpec.getTranCode().getBytes("Cp500"));     //PDTTranCode
			d1.write(commSpec.getDataStoreID().getBytes("Cp500"));  // DataStoreID
			d1.write(commSpec.getLtermName().getBytes("Cp500"));    // PDTLTermName
			d1.write(commSpec.getUserName().getBytes("Cp500"));     //PDTSecUserID
			d1.write(commSpec.getGroupName().getBytes("Cp500"));        //	PDT_SEC_GROUPNAME_F(5)
			d1.write(commSpec.getPassword().getBytes("Cp500"));     //PDTSecPasscode
			d1.write(commSpec.getRACFAPPLName().getBytes("Cp500")); //PDTSecAPPLName	
			d1.write(commSpec.getTagID().getBytes("Cp500"));
			d1.write(commSpec.getTagDescriptor().getBytes("Cp500"));
			if(commSpec.getIMSData().length()>0)
			{
				d1.write(commSpec.getIMSData().getBytes("Cp500"));
			}
			// Trailer segment whose length field is 4 and second field zero, so it holds only its
			// own header; its 4 bytes are already counted in the 112 above.
			d1.writeShort(0x04);					//DataSegment'slen'
			d1.writeShort(0x0000);
			
			// Copies the assembled bytes into b and writes them in one call; the flush is needed
			// because out2 buffers.
			byte b[] = new byte [bo.size()];
			bi = new ByteArrayInputStream(bo.toByteArray());
			bi.read(b, 0 , bo.size());
				out2.write(b);
				out2.flush();

		}
		catch (IOException e)
		{
				String errMsg1 = IMSGatewayResourceBundleAccess.getString("IGC0003E", new Object[]{new String(getClassHashName() + ".send()"), commSpec.getHostName(), commSpec.getPortNumber(), e});
				throw new IMSGatewayException(errMsg1);
		}
	}

	/**
	 * @return String
	 */
	public String receive() throws IMSGatewayException, IMSConnectException, IMSDFSMessageException
	{
		// Reads one reply record: a four-byte big-endian length that counts itself, then that many
		// bytes less four. Any IOException, including EOF before the record is complete, becomes
		// IGC0004E.
		String outputIMSData = new String();
		String errMsg1 = new String();
		boolean errorIMSConnect = false;
		int totalRecordLength = -1;
		byte[] b = new byte[8];
		byte[] data = new byte[1024];
		int i = 0;

		try
		{
				in = new DataInputStream(socket.getInputStream());
				totalRecordLength = in.readInt();
			// For example a length of 84 reads the remaining 80 bytes; a length below 4 gives a
			// negative array size, an unchecked exception that the catch below does not take.
			byte[] buff = new byte[totalRecordLength-4];
				in.readFully(buff);
			// Everything after the length word, any header bytes included, is decoded as Cp500
			// text and returned.
			outputIMSData = new String(buff, 0, totalRecordLength-4, "Cp500");
			
			return outputIMSData;
		}
		catch (IOException e)
		{
			errMsg1 = IMSGatewayResourceBundleAccess.getString("IGC0004E", new Object[]{new String(getClassHashName() + ".receive()"), commSpec.getHostName(), commSpec.getPortNumber(), e});
			throw new IMSGatewayException(errMsg1);
		}
	}

	/**
	 * Parses the named file with MyDOMParser, then runs fillList before fillArrays because
	 * fillArrays reads the lists that fillList builds. A parse failure is printed and rethrown
	 * with its message; success always returns 0.
	 */
	private int ParseFile(String fileName) throws IMSGatewayException
	{
		try
		{
			parser = (DOMParserWrapper) new MyDOMParser();

			document = parser.parse(fileName);
		}
		catch (Exception e)
		{
			System.out.println("Exception");
			e.printStackTrace(System.err);
			throw new IMSGatewayException("Parse Error: " + e.getMessage());
		}
		fillList(document);
		fillArrays();
		return (0);

	}

	/**
	 * Each collected name is compared with cipherAllSuite first, and a match there skips the
	 * protocol check; otherwise protocolAllSuite is tried. Only a value exactly equal to ON,
	 * case-sensitive, adds the name, so a name collected twice and set ON appears twice.
	 */
	private void fillArrays(){
		boolean found = false;
		Vector cipherVector = new Vector();
		Vector protocolVector = new Vector();
		String name, value;
		String cipher, protocol;
		
		for(int i=0; attributeNames!=null && i<attributeNames.size();i++){
			found = false;
			name=(String)attributeNames.get(i);
			value=(String)attributeValues.get(name);
			for(int j=0; j<this.cipherAllSuite.length;j++){
				cipher=cipherAllSuite[j];
				if(cipher.equals(name)){
					found=true;
					if(value.equals("ON")){
						cipherVector.add(name);
					}
				}
			}
			for(int j=0; j<this.protocolAllSuite.length && !found;j++){
				protocol=protocolAllSuite[j];
				if(protocol.equals(name)){
					if(value.equals("ON")){
						protocolVector.add(name);
					}
				}
			}
		}
		// The arrays are replaced on every call, sized to the number of names switched on.
		this.ciphers = new String[cipherVector.size()];
		this.protocols = new String[protocolVector.size()];
		for(int i=0; i<cipherVector.size();i++){
			ciphers[i] = new String((String)cipherVector.get(i));
		}
		for(int i=0; i<protocolVector.size();i++){
			protocols[i] = new String((String)protocolVector.get(i));
		}
				
	}
	
	/**
	 * Recursively walks a DOM tree, counting elements, attributes and text lengths and collecting
	 * attribute values. A DOCUMENT_NODE resets all tallies and lists before descending to the root
	 * element, so passing the document starts a fresh collection, while passing any other node
	 * adds to the previous one.
	 */
	private void fillList(Node node)
	{
		if (node == null)
		{
			System.out.println("This node is null");
			return;
		}
		int type = node.getNodeType();

		switch (type)
		{  
			case Node.ATTRIBUTE_NODE:
			{
				break;
			}
			case Node.DOCUMENT_FRAGMENT_NODE:
			{
				break;
			}
			case Node.ENTITY_NODE:
			{
				break;
			}
			case Node.TEXT_NODE:
			{
				// Xerces text nodes can flag ignorable whitespace, which is counted apart from
				// other characters; text nodes from other implementations count entirely as
				// characters.
				if( node instanceof TextImpl)
				{
					if(((TextImpl)node).isIgnorableWhitespace())
					{
						ignorableWhitespace += node.getNodeValue().length();	
					}
					else
					{
						characters += node.getNodeValue().length();
					}
				}
				else
				{
					characters += node.getNodeValue().length();
				}
				break;
			}
			case Node.ELEMENT_NODE:
			{
				elements++;
					NamedNodeMap attrs = node.getAttributes();
					if(attrs != null)
					{
						attributes += attrs.getLength();
						int len = (attrs != null) ? attrs.getLength() : 0;
						String name = new String();
						for (int i = 0; i < len; i++)
						{
							Attr attr = (Attr)attrs.item(i);
							name = attr.getNodeName();
							// A Name attribute appends its value as a new name; any other
							// attribute stores its value under the most recently appended name, so
							// some name must already exist or lastElement throws
							// NoSuchElementException. Which name a value lands on depends on the
							// order the NamedNodeMap returns, which DOM does not fix.
							if(name.equals("Name")){
								attributeNames.add(attr.getNodeValue());
							}
							else{
								System.out.println("Last: " + (String)attributeNames.lastElement() + " set to " + attr.getNodeValue());
								attributeValues.put((String)attributeNames.lastElement(),attr.getNodeValue());
							}
							
						}
					}
					NodeList children = node.getChildNodes();
					if (children != null)
					{
						int len = children.getLength();

						for (int i = 0; i < len; i++)
						{
							this.fillList(children.item(i));
						}

					}
				break;
			}
			case Node.ENTITY_REFERENCE_NODE:
			{
				NodeList children = node.getChildNodes();

				if (children != null)
				{
					int len = children.getLength();

					for (int i = 0; i < len; i++)
					{
						this.fillList(children.item(i));
					}
				}

				break;
			}
			case Node.CDATA_SECTION_NODE:
			{
				characters += node.getNodeValue().length();
				break;
			}
			case Node.COMMENT_NODE:
			{
				break;
			}
			case Node.PROCESSING_INSTRUCTION_NODE:
			{
				break;
			}
			
			case Node.DOCUMENT_NODE:
			{
				elements = 0L;
				attributes = 0L;
				characters = 0L;
				ignorableWhitespace = 0L;
				if (attributeNames == null)
					attributeNames = new Vector();
				else
					attributeNames.clear();
				if (attributeValues == null)
					attributeValues = new Hashtable();
				else
					attributeValues.clear();

				fillList(((Document) node).getDocumentElement());
				break;
			}
		} // end of switch 

	}

	/**
	 * Caches Object.toString, the class name and hash code, once and reuses it as the prefix in
	 * error messages.
	 */
	private String getClassHashName()
	{
		if (classHashName == null)
		{
			classHashName = super.toString();
		}
		return classHashName;	
	}
	
	/**
	 * Sets the client ID on commSpec to IGC followed by five base-36 characters. The generator is
	 * seeded from the local address and port of the current socket, so the same local endpoint
	 * always yields the same ID; if that step throws, an unseeded generator is used.
	 */
	public void generateClientID() throws IMSGatewayException
	{
		Random aRandomGenerator = null;
		int aRandomNumber = 0;
		int len = 0;
		byte[] randomBytes = new byte[8];

		try
		{
			int localPort = socket.getLocalPort();
			InetAddress localAdd1= socket.getLocalAddress();
			byte[] add1 = localAdd1.getAddress();
	
			StringBuffer addBuf = new StringBuffer(add1.length * 3 + 100);
			String str;
			int unsignedByte;
	
			// strip minus signs off of the IP Address
			for (int i = 0; i < add1.length; i++)
			{
				unsignedByte = (add1[i] < 0) ? (add1[i] + 256) : ((int) add1[i]);
				str = Integer.toString(unsignedByte);
				if (i > 0)
				{
					for (int j = 0; j < 3 - str.length(); j++)
					{
						addBuf.append("0");
					}
				}
				addBuf.append(str);
			}
			addBuf.append(localPort);
			// A 16-byte IPv6 address yields far more digits than a long holds, so this parse
			// throws and the unseeded fallback is used; a null socket ends the same way.
			Long addAsLong = new Long(addBuf.toString());
	
			aRandomGenerator = new Random(addAsLong.longValue());
		}
		catch (Exception e)
		{
			aRandomGenerator = new Random();
		}
		
		aRandomNumber = aRandomGenerator.nextInt();

		// Base 36 gives at most six digits for an int, plus a leading minus sign for negatives,
		// which the loop strips.
		String newID = Integer.toString(aRandomNumber, 36).toUpperCase();
		while (true)
		{
			if (newID.charAt(0) == '-')
			{
				newID = newID.substring(1);
			}

			// Enforce the clientID length of Exactly 5 Characters.
			len = newID.length();
			// More than five characters keeps the last five, so ZIK0ZJ becomes IK0ZJ; fewer
			// appends another random base-36 string and checks again, so a result of 0 keeps
			// growing until it reaches five.
			if ( len > 5 )
			{
			   // Use the last 5 chars
			   newID = newID.substring(len-5, len);
			   break;
			}
			else if ( len < 5 )
			{
			   aRandomNumber = aRandomGenerator.nextInt();
			   String nextID = Integer.toString(aRandomNumber, 36).toUpperCase();
			   if (nextID.charAt(0) == '-')
			   {
				   nextID = nextID.substring(1);
			   }
			   newID = newID.concat(nextID);
			}
			else
			{
			   break;
			}
		}

		String HWSID = new String("IGC"); 
		
		HWSID = HWSID + newID;
		System.out.println("*CLIENTID::::" + HWSID);

		commSpec.setClientID(HWSID);

	}

}
