package melsatro.co.uk.infinivocgm.models.auth;

/** Request bodies of the password reset. */
public class ResetPassword {

    /** Body of users/resetPassword: the account's e-mail. */
    public static class ResetPasswordEmail {
        private final String email;

        public ResetPasswordEmail(String email) {
            this.email = email;
        }
    }
}
