/* STAND-IN part of Backend: the operations of issue 6: hobbies, hobby activities, follows, news. */
package standin;

final class Hobbies {
    private Hobbies() {
    }

    static void register(Backend b) {
    }
}
