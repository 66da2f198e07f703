// Stand-in for com.ibm.eserver.zos.racf.IRRPassTicket (z/OS security server): generates a
// PassTicket, a one-time password for a user and application that is valid for the current
// minute, as an HMAC-SHA256 of user, application and minute keyed by the secret in the system
// property "com.ibm.eserver.zos.racf.passTicketKey".
package com.ibm.eserver.zos.racf;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class IRRPassTicket {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public String generate(String user, String application) throws Exception {
        String key = System.getProperty("com.ibm.eserver.zos.racf.passTicketKey");
        if (key == null || key.isEmpty()) {
            throw new IllegalStateException("No PassTicket key is defined for application " + application);
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        long minute = System.currentTimeMillis() / 60000L;
        byte[] h = mac.doFinal((user.toUpperCase() + ":" + application.toUpperCase() + ":" + minute)
                .getBytes(StandardCharsets.UTF_8));
        StringBuilder ticket = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            ticket.append(ALPHABET.charAt((h[i] & 0xFF) % ALPHABET.length()));
        }
        return ticket.toString();
    }
}
