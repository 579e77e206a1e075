// Stand-in for the SocialLogin Capacitor plugin (a sign-in service, not served by any reachable
// registry): the request codes of Google's sign-in activities, MIN included, MAX not.
package ee.forgr.capacitor.social.login;

public class GoogleProvider {
    public static final Integer REQUEST_AUTHORIZE_GOOGLE_MIN = 9001;
    public static final Integer REQUEST_AUTHORIZE_GOOGLE_MAX = 9100;
}
