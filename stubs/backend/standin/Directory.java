/* STAND-IN part of Backend: the operations of issue 9: business search, business page, reviews, emergency. */
package standin;

final class Directory {
    private Directory() {
    }

    static void register(Backend b) {
    }
}
