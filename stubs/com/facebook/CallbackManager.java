// Stand-in for the Facebook SDK's CallbackManager (sign-in is not rebuilt): the stand-in login
// answers at once, so it never has an activity result to handle.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
