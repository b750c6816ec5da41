package app.bravalix.services.my.adorable.life.custome;

/** Gets the text of each SMS that IncomingSms receives while it is bound. */
public interface SmsListener {
    void messageReceived(String messageText);
}
