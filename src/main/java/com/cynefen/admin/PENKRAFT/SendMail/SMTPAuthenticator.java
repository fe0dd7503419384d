package com.cynefen.admin.PENKRAFT.SendMail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

public class SMTPAuthenticator extends Authenticator {
    public PasswordAuthentication getPasswordAuthentication() {
        String username = "mailer@mail.example";
        String password = "YOUR_SMTP_PASSWORD";
        return new PasswordAuthentication(username, password);
    }

}
