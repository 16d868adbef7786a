/*
 * A static helper that needs only a Context to ask the system keyguard service about the device
 * lock.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

public class LockUtils {
    /**
     * True when the device has a secure lock screen (PIN, pattern or password).
     */
    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The answer reflects whether a secure lock is set up, not whether the screen is locked
        // right now.
        return keyguardManager.isKeyguardSecure();
    }
}
