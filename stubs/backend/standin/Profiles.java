/* STAND-IN part of Backend: the operations of issue 3: profile, e-mail, privacy. */
package standin;

final class Profiles {
    private Profiles() {
    }

    static void register(Backend b) {
    }
}
