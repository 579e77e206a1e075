// Stand-in for the SocialLogin Capacitor plugin (a sign-in service, not served by any reachable
// registry): the main activity declares with it that it forwards Google's results.
package ee.forgr.capacitor.social.login;

public interface ModifiedMainActivityForSocialLoginPlugin {
    void IHaveModifiedTheMainActivityForTheUseWithSocialLoginPlugin();
}
