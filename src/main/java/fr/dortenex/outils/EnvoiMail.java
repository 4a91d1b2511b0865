package fr.dortenex.outils;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import javax.swing.JOptionPane;

/**
 * Envoi d'un mail au format HTML.<br>
 * Le serveur SMTP et l'adresse de l'expéditeur sont des réglages, lus dans les propriétés système
 * mail.smtp.host, mail.smtp.port et mail.from (par exemple : java -Dmail.smtp.host=localhost -Dmail.smtp.port=3025 ...).
 */
public class EnvoiMail {

	/**
	 * Envoie un mail. En cas d'échec, l'enseignant·e en est averti·e.
	 * @param sujet le sujet du mail
	 * @param contenuHtml le corps du mail, en HTML
	 * @param destinataire l'adresse du destinataire
	 */
	public void envoyerMail(String sujet, String contenuHtml, String destinataire) {
		// The session takes all system properties, so any mail.* setting given with -D applies.
		Session session = Session.getInstance(System.getProperties());
		try {
			MimeMessage message = new MimeMessage(session);
			// L'expéditeur est lu dans mail.from
			message.setFrom();
			// A malformed address throws here, before any send, and ends in the error message.
			message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinataire));
			message.setSubject(sujet, "UTF-8");
			message.setContent(contenuHtml, "text/html; charset=UTF-8");
			// Blocks until the SMTP server answers, so the caller waits that long.
			Transport.send(message);
			System.out.println("EnvoiMail : Mail envoyé à " + destinataire);
		} catch (MessagingException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "L'envoi du mail à " + destinataire + " a échoué.\nMerci de réessayer plus tard.",
					"Échec de l'envoi", JOptionPane.ERROR_MESSAGE);
		}
	}
}
