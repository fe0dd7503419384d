/*
 * Gives JavaMail SMTP credentials read from the penkraft.smtp.user and penkraft.smtp.password
 * system properties, using built-in defaults when a property is unset.
 */
package com.cynefen.admin.PENKRAFT.SendMail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SMTPAuthenticator extends Authenticator {
    public PasswordAuthentication getPasswordAuthentication() {
        String username = System.getProperty("penkraft.smtp.user", "mailer@mail.example");
        String password = System.getProperty("penkraft.smtp.password", "YOUR_SMTP_PASSWORD");
        return new PasswordAuthentication(username, password);
    }

}
