/*
 * STAND-IN for the CCAvenue payment gateway (secure.ccavenue.com/transaction/initTrans, and the RSA key it gives the
 * merchant's GetRSA.php for each order). It takes no money: every transaction is aborted, unpaid. Only test code may
 * set pays to have it report a successful payment.
 */
package standin;

import static standin.Backend.str;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class Gateway {
    /** Set only by tests: the gateway then reports each transaction as paid. */
    public static volatile boolean pays;

    private static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    private Gateway() {
    }

    /** The public RSA key (Base64 X.509) for the order, made at its first request. */
    static String rsaKey(String orderId) {
        KeyPair pair = KEYS.computeIfAbsent(orderId, id -> {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                return generator.generateKeyPair();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    static void register(Backend b) {
        // the payment page: reads the encrypted amount, records the transaction, and sends the browser back to the
        // merchant's page (cancel_url when aborted), as the gateway's auto-submitting form does
        b.paths.put("/transaction/initTrans", p -> {
            String orderId = str(p.get("order_id"));
            KeyPair pair = KEYS.get(orderId);
            if (pair == null) return "<html><body>Invalid order</body></html>";
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
            Map<String, String> encrypted = new LinkedHashMap<>();
            for (String field : new String(cipher.doFinal(Base64.getMimeDecoder().decode(str(p.get("enc_val")))), StandardCharsets.UTF_8).split("&")) {
                String[] kv = field.split("=", 2);
                encrypted.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("order_id", orderId);
            payment.put("amount", str(encrypted.get("amount")));
            payment.put("currency", str(encrypted.get("currency")));
            payment.put("order_status", pays ? "Success" : "Aborted");
            b.delete("payments", r -> orderId.equals(r.get("order_id")));
            b.rows("payments").add(payment);
            String back = str(p.get(pays ? "redirect_url" : "cancel_url"));
            return "<html><body onload=\"document.forms[0].submit()\"><form method=\"post\" action=\"" + back + "\">"
                    + "<input type=\"hidden\" name=\"order_id\" value=\"" + orderId + "\"></form></body></html>";
        });
    }
}
