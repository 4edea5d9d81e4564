// Stand-in for the sign-in service (an outside account library, not rebuilt here): it signs in any
// non-empty id at once, keeps it as the signed-in id and calls back; logout forgets it.
package signin;

public class SignIn {
    public interface Callback {
        void onResult(boolean success);
    }

    private static String userId;

    public static void login(String id, Callback callback) {
        boolean success = id != null && !id.isEmpty();
        if (success) {
            userId = id;
        }
        callback.onResult(success);
    }

    public static void logout() {
        userId = null;
    }

    public static String getUserId() {
        return userId;
    }
}
