package com.ibm.ims.gw.metadata.connection;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * An administrative connection to a gateway server: where it listens, who signs on, the SSL
 * protocol (none means plain HTTP) and the timeouts of each request in milliseconds.
 */
@XmlRootElement(name = "adminConnection")
@XmlAccessorType(XmlAccessType.FIELD)
public class AdminConnection {

	private String name;
	private String host;
	private BigInteger port;
	private String userId;
	private String sslContextProtocol;
	private Integer connectTimeout;
	private Integer readTimeout;

	/** Set when the server could not be reached; the navigators then stop asking it. */
	@XmlTransient
	private boolean serverDown;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public BigInteger getPort() {
		return port;
	}

	public void setPort(BigInteger port) {
		this.port = port;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSSLContextProtocol() {
		return sslContextProtocol;
	}

	public void setSSLContextProtocol(String sslContextProtocol) {
		this.sslContextProtocol = sslContextProtocol;
	}

	public Integer getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(Integer connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public Integer getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(Integer readTimeout) {
		this.readTimeout = readTimeout;
	}

	public boolean isServerDown() {
		return serverDown;
	}

	public void setServerDown(boolean serverDown) {
		this.serverDown = serverDown;
	}
}
