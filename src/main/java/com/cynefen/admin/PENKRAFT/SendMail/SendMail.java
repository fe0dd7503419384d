/*
 * Collects the sender, recipients, subject and body through setters, then send() builds a new
 * JavaMail session and delivers one message. Every setter must run before send(): the recipient
 * array is read for its length and each entry, and the sender, subject and body go straight into
 * the message. The session's Authenticator returns the constructor's user and password when the
 * server asks for a login. send() returns true whenever it completes, and any address, connection
 * or login failure comes out as the thrown exception.
 */
package com.cynefen.admin.PENKRAFT.SendMail;

import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain text mail over SMTP, authenticating with the given user and password. The server
 * is the system properties "penkraft.smtp.host" and "penkraft.smtp.port" when they are set.
 */
public class SendMail {

    private static final String HOST = "smtp.mail.example";
    private static final String PORT = "587";

    private final String user;
    private final String password;
    private String[] to;
    private String from;
    private String subject;
    private String body;

    public SendMail(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public void setTo(String[] to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean send() throws Exception {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("penkraft.smtp.host", HOST));
        props.put("mail.smtp.port", System.getProperty("penkraft.smtp.port", PORT));
        // With auth on, JavaMail logs in using the Authenticator below.
        props.put("mail.smtp.auth", "true");
        // Asks JavaMail to switch the connection to TLS with STARTTLS when the server offers it.
        props.put("mail.smtp.starttls.enable", "true");
        // Session.getInstance makes a fresh session on each call rather than reusing the shared
        // default one.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(from));
        // Each recipient is parsed in order, and a malformed address throws before anything is
        // sent. An empty array gives a message with no recipients, which Transport rejects.
        InternetAddress[] addressTo = new InternetAddress[to.length];
        for (int i = 0; i < to.length; i++) {
            addressTo[i] = new InternetAddress(to[i]);
        }
        message.setRecipients(Message.RecipientType.TO, addressTo);
        message.setSubject(subject);
        message.setText(body);
        message.setSentDate(new Date());
        // Transport.send connects, sends and closes, and throws a MessagingException if the server
        // refuses.
        Transport.send(message);
        return true;
    }
}
