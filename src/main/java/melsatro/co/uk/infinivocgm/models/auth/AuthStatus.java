package melsatro.co.uk.infinivocgm.models.auth;

/** Login state MainViewModel publishes: whether the user is logged in, and a message. */
public class AuthStatus {
    public final boolean isLoggedIn;
    public final String message;

    public AuthStatus(boolean isLoggedIn, String message) {
        this.isLoggedIn = isLoggedIn;
        this.message = message;
    }
}
