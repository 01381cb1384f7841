// Stand-in for Firebase (a Google service): nothing to set up on this machine.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    /**
     * Returns nothing here, whereas Firebase returns the FirebaseApp it set up.
     */
    public static void initializeApp(Context context) {
    }
}
