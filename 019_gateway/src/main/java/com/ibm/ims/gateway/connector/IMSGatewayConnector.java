/*
 * Runs one IMS request through a pool of IMSConnectInterface objects shared by all instances.
 * setIMSCommSpec must be called first. execute then overwrites the user message exit, tag format
 * and socket type on that spec, takes a pooled interface whose spec equals it or opens a new one,
 * sends, waits two seconds and receives. After a reply, the spec, which is the same object the
 * caller passed, is reset and the interface goes back into the pool; a reply starting with DFS
 * does the same and then throws IMSDFSMessageException.
 */
package com.ibm.ims.gateway.connector;

import java.util.Hashtable;
import java.util.Vector;

public class IMSGatewayConnector 
{  
	private IMSConnectInterface tran;
	private Hashtable outputTable;
	private String classHashName = null;
	/**
	 * Static, so every connector draws from and returns to the same pool; Vector synchronizes each
	 * single call but not a sequence of calls.
	 */
	private static Vector connectionPool = new Vector();
	private int timer = 0;

	private boolean contTran = false;
	private boolean sockOpen = false;
	
	private IMSCommSpec commSpec;

	private String outputIMSData;

	/**
	 * @param newIMSCommSpec
	 */
	public void setIMSCommSpec(IMSCommSpec newIMSCommSpec)
	{
		commSpec = newIMSCommSpec;
	}


	public String execute() throws IMSGatewayException, IMSConnectException, IMSDFSMessageException
	{
		// These three settings replace whatever the caller put in the spec.
		commSpec.setUserMessageExit("*SAMPL1*");
		commSpec.setTagFormatTCData();
		commSpec.setSocketTypePersistent();

		System.out.println("*Hostname:     " + commSpec.getHostName());
		System.out.println("*Port:         " + commSpec.getPortNumber());
		System.out.println("*Datastore:    " + commSpec.getDataStoreID());
		System.out.println("*AppData:      " + commSpec.getIMSData());
		System.out.println("*RACFUserID:   " + commSpec.getUserName());
		System.out.println("*RACFPassword: ********");
		System.out.println("*RACFGroupID:  " + commSpec.getGroupName());
		System.out.println("*TAGID:        " + commSpec.getTagID());
		System.out.println("*TAGDriver:    " + commSpec.getTagDescriptor());
		
		boolean sent = false;
		this.getConnection();

				this.execSendReceive();

		// reset IMSCommSpec to clean state before putting back into connection pool
		tran.getIMSCommSpec().resetIMSCommSpec();
		// Only a normal return and the DFS path in receive put the interface back; any other
		// exception from send or receive leaves it out of the pool.
		this.connectionPool.addElement(this.tran);

		return outputIMSData;
	}


	/**
	 * Scans the pool by index until elementAt runs past the end, which throws
	 * ArrayIndexOutOfBoundsException and leads to a new connection.
	 */
	public void getConnection() throws IMSGatewayException, IMSConnectException
	{
		if (connectionPool.isEmpty())
		{
			connect();
		}
		else
		{
			try
			{
				int i = 0;
				while(true)
				{
					tran = (IMSConnectInterface)connectionPool.elementAt(i);

					if (commSpec.equals(tran.getIMSCommSpec()))
					{
						System.out.println("*Found matching connection: " + i);
						// False means another caller removed it first; either way the following
						// element has shifted into index i, which is why i is not advanced before
						// continue.
						if (!connectionPool.removeElement(tran))
						{
							continue;
						}
						// Socket.isConnected stays true once connected, even after close, so this
						// test rejects only sockets that never connected.
						if (tran.socket.isConnected())
						{
							System.out.println("*Connection is good");
							tran.setIMSCommSpec(commSpec);
							break;
						}
						try
						{
							// An unusable entry is closed with close errors ignored, and the scan
							// resumes at the same index.
							tran.disconnect();
						}
						catch (IMSGatewayException e)
						{
						}
						continue;
					}
					i++;
				}
			}
			catch(ArrayIndexOutOfBoundsException abex)
			{
				connect();
			}
		}
	}

	/**
	 * The ID is generated before the socket exists, so it comes from an unseeded generator.
	 */
	public void connect() throws IMSGatewayException, IMSConnectException
	{
		tran = new IMSConnectInterface();
		tran.setIMSCommSpec(commSpec);
		tran.generateClientID();
		tran.connect();
		sockOpen = true;
		System.out.println("\n*Connected to Host " + commSpec.getHostName() + " on Port " + commSpec.getPortNumber());
	}

	public void disconnect()
	{
		if (tran != null && tran.hasConnection())
		{
			try
			{
				tran.disconnect();
			}
			catch (IMSGatewayException e)
			{
				String error = e.toString();
				if(!error.equals("java.io.EOFException"))
				{
					System.out.println(error);
				}

				// A failed close is printed and leaves tran and the flags unchanged.
				return;
			}
			contTran = false;
			sockOpen = false;
			tran = null;
			
			System.out.println("\n*Disconnected from Host " + commSpec.getHostName() + " on Port " + commSpec.getPortNumber());
		}
	}

	private void execSendReceive() throws IMSGatewayException, IMSConnectException, IMSDFSMessageException
	{
		
		this.send();
		try
		{
			// A fixed two-second pause before reading; an interrupt only shortens it, and receive
			// still blocks until a reply arrives.
			Thread.sleep(2000);
		}
		catch (InterruptedException e)
		{
		}
		this.receive();

	}

	private void send() throws IMSGatewayException
	{
		System.out.println("\n*Sending Data to IMS Connect...");
		doSend();
		System.out.println("*Sent Data to IMS Connect...");
	}

	/**
	 * These four wrappers differ only in their log line; what goes out is decided by the current
	 * commSpec fields that IMSConnectInterface.send writes.
	 */
	private void sendOnly() throws IMSGatewayException
	{
		doSend();
		System.out.println("SendOnly of data to IMS Connect");
	}

	private void resumeTPipe() throws IMSGatewayException
	{
		doSend();
		System.out.println("Executed a Resume Tpipe");
	}

	private void ack() throws IMSGatewayException
	{
		doSend();
		System.out.println("Sent an ACK");
	}

	private void nack() throws IMSGatewayException
	{
		doSend();
		System.out.println("Sent a NACK");
	}

	public void doSend() throws IMSGatewayException
	{
		tran.send();
	}



	public void receive() throws IMSGatewayException, IMSConnectException, IMSDFSMessageException
	{
		if (tran.hasConnection())
		{
			contTran = true;
			sockOpen = true;
			System.out.println("\n*Receiving Data from IMS Connect...");
			outputIMSData = tran.receive();
			System.out.println("\n*IMSData..." + outputIMSData);
			// The test looks at the first three characters after the reply's length word. Before
			// throwing, the spec is reset and the interface is returned to the pool, because
			// execute's own return step is skipped.
			if(outputIMSData.startsWith("DFS"))
			{
				// reset IMSCommSpec to clean state before putting back into connection pool
				tran.getIMSCommSpec().resetIMSCommSpec();
				this.connectionPool.addElement(this.tran);
				String errMsg1 = IMSGatewayResourceBundleAccess.getString("IGC0301E", new Object[]{(getClassHashName() + ".receive()"), outputIMSData});
				throw new IMSDFSMessageException(errMsg1);
			}
			System.out.println("*Received Data from IMS Connect...");
		}
		else
		{
			// Without a socket nothing is read, and outputIMSData keeps its previous value, which
			// execute then returns.
			sockOpen = false;
		}
	}


	private String getClassHashName()
	{
		if (classHashName == null)
		{
			classHashName = super.toString();
		}
		return classHashName;
	}

}
