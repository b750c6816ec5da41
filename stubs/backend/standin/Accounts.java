/* STAND-IN part of Backend: the operations of issue 2: login, registration, verification, the address, geography. */
package standin;

final class Accounts {
    private Accounts() {
    }

    static void register(Backend b) {
    }
}
