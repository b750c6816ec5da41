/* STAND-IN part of Backend: the operations of issue 7: immunisation and health history. */
package standin;

final class Health {
    private Health() {
    }

    static void register(Backend b) {
    }
}
