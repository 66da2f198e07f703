package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.security.UserManager;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends mail through the SMTP server of the hub's configuration (smtp.host, smtp.port).
 */
public final class EmailHelper {
	private static final Log log = LogFactory.getLog(EmailHelper.class);

	private EmailHelper() {
	}

	/**
	 * Sends a report to a comma separated list of addresses, from the signed-in user. false when
	 * there is no recipient or the mail could not be sent (the error is logged).
	 */
	public static boolean sendReportEmail(String to, String subject, String body) {
		if (to == null || to.trim().length() == 0)
			return false;
		try {
			Properties props = new Properties();
			props.put("mail.smtp.host", ConfigFileHelper.getSmtpHost());
			props.put("mail.smtp.port", String.valueOf(ConfigFileHelper.getSmtpPort()));
			Session session = Session.getInstance(props);
			MimeMessage msg = new MimeMessage(session);
			String from = UserManager.getUserEmail();
			if (from != null && from.length() > 0)
				msg.setFrom(new InternetAddress(from));
			else
				msg.setFrom();
			msg.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
			msg.setSubject(subject == null ? "" : subject, "UTF-8");
			msg.setText(body == null ? "" : body, "UTF-8");
			Transport.send(msg);
			return true;
		} catch (Exception e) {
			log.error("Failed to send the report to " + to, e);
			return false;
		}
	}
}
