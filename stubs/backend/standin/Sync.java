/* STAND-IN part of Backend: the operations of issue 8: what only the sync and notification services ask. */
package standin;

final class Sync {
    private Sync() {
    }

    static void register(Backend b) {
    }
}
