// Stand-in for the SocialLogin Capacitor plugin (a sign-in service, not served by any reachable
// registry): it signs nobody in, it only logs the Google results the main activity forwards.
package ee.forgr.capacitor.social.login;

import android.content.Intent;
import android.util.Log;

import com.getcapacitor.Plugin;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "SocialLogin")
public class SocialLoginPlugin extends Plugin {
    private static final String TAG = "SocialLogin";

    public void handleGoogleLoginIntent(int requestCode, Intent data) {
        Log.i(TAG, "Google login result for request " + requestCode + ": "
            + (data == null ? "no data" : data.toUri(0)));
    }
}
