/* STAND-IN part of Backend: the operations of issue 5: updates, albums, proud moments, likes, comments. */
package standin;

final class Posts {
    private Posts() {
    }

    static void register(Backend b) {
    }
}
