/*
 * Stand-in for Firebase's FirebaseApp (com.google.firebase), which no registry here serves. It
 * reaches no Firebase service.
 */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private FirebaseApp() {
    }

    public static FirebaseApp initializeApp(Context context) {
        // Always a new object, whereas Firebase returns the same default app on repeat calls.
        return new FirebaseApp();
    }
}
