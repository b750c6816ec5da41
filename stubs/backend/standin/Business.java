/* STAND-IN part of Backend: the operations of issue 10: business registration, OTP, payment, profile, membership. */
package standin;

final class Business {
    private Business() {
    }

    static void register(Backend b) {
    }
}
