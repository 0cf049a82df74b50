// Stand-in for the mail library's sender. It hands on to JavaMail (android-mail): builds the
// message and sends it over SMTP off the main thread, then reports to k on the main thread.
// The system properties feedback.smtp.host and feedback.smtp.port, when set, replace e and h.
package f2;

import android.os.Handler;
import android.os.Looper;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class c_2 {
    /** Recipient. */
    public String a;
    /** The user's address, for replies. */
    public String b;
    /** Subject. */
    public String c;
    /** Body. */
    public String d_3;
    /** SMTP host. */
    public String e;
    /** User name, also the sender. */
    public String f;
    /** Password. */
    public String g;
    /** SMTP port. */
    public String h;
    /** Attachment path, or null. */
    public String i;
    /** "HTML" for an HTML body. */
    public String j;
    /** Callback. */
    public d k;

    /** Sends the mail in the background. */
    public void b() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String error = null;
            try {
                send();
            } catch (Exception ex) {
                error = String.valueOf(ex.getMessage());
            }
            final String err = error;
            main.post(() -> {
                if (err == null) {
                    k.b();
                } else {
                    k.c(err);
                }
            });
        }).start();
    }

    private void send() throws Exception {
        String host = System.getProperty("feedback.smtp.host", e);
        String port = System.getProperty("feedback.smtp.port", h);
        String timeout = String.valueOf(k.a());
        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.ssl.enable", String.valueOf("465".equals(port)));
        props.put("mail.smtp.connectiontimeout", timeout);
        props.put("mail.smtp.timeout", timeout);
        props.put("mail.smtp.writetimeout", timeout);
        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(f));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(a));
        message.setReplyTo(InternetAddress.parse(b));
        message.setSubject(c);
        MimeBodyPart body = new MimeBodyPart();
        if ("HTML".equals(j)) {
            body.setContent(d_3, "text/html; charset=utf-8");
        } else {
            body.setText(d_3, "utf-8");
        }
        MimeMultipart content = new MimeMultipart();
        content.addBodyPart(body);
        if (i != null) {
            MimeBodyPart attachment = new MimeBodyPart();
            attachment.attachFile(i);
            content.addBodyPart(attachment);
        }
        message.setContent(content);
        Transport.send(message, f, g);
    }
}
