/* STAND-IN part of Backend: the operations of issue 4: friends, requests, search, ads. */
package standin;

final class Friends {
    private Friends() {
    }

    static void register(Backend b) {
    }
}
