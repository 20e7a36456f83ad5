// Stand-in for the unserved Firebase App Check SDK: creates the provider that FirebaseAppCheck asks for tokens.
package com.google.firebase.appcheck;

import com.google.firebase.FirebaseApp;

public interface AppCheckProviderFactory {
    AppCheckProvider create(FirebaseApp firebaseApp);
}
