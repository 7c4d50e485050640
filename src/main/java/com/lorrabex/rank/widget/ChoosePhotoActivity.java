/*
 * Opens the system image picker when the activity is first created, passes the chosen Uri to a
 * statically registered PickListener, then finishes. A caller must call setPickListener before
 * starting this activity. A cancel, a different result or a missing picker app delivers null, so
 * the listener is still told the pick ended. The listener is held only weakly and is cleared after
 * each delivery. Request code 102 links pickPhoto to onActivityResult.
 */
package com.lorrabex.rank.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lorrabex.rank.R;

import java.lang.ref.WeakReference;

public class ChoosePhotoActivity extends Activity {

    /**
     * Shared by all instances, so the most recent setPickListener call decides who receives the
     * next result.
     */
    private static WeakReference<PickListener> pickListener;

    private void deliverResult(Uri uri) {
        WeakReference<PickListener> reference = pickListener;
        if (reference != null) {
            PickListener listener = reference.get();
            if (listener != null) {
                listener.onPick(uri);
            }
            // Clears the referent so a later result cannot reach the same listener again, while
            // the field itself stays non-null.
            pickListener.clear();
        }
        this.finish();
    }

    public static void setPickListener(PickListener listener) {
        if (listener == null) {
            pickListener = null;
        } else {
            pickListener = new WeakReference<>(listener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        // Any other request code, or a cancelled pick, leaves uri null, and that null is still
        // delivered.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            uri = data.getData();
        }
        deliverResult(uri);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launches only on a fresh create; after the activity is recreated, the pending picker
        // result arrives through onActivityResult instead.
        if (savedInstanceState == null) {
            pickPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. On denial the activity shows a toast and
        // finishes without calling deliverResult, so the listener is not notified.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickPhoto();
        } else {
            Toast.makeText(this, R.string.rank_msg_request_permissions_fail, Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    protected void pickPhoto() {
        try {
            Intent intent;
            // ACTION_OPEN_DOCUMENT is used from KitKat on, and ACTION_PICK on older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            } else {
                intent = new Intent(Intent.ACTION_PICK);
            }

            intent.setType("image/*");
            startActivityForResult(intent, 102);
        } catch (ActivityNotFoundException ee) {
            ee.printStackTrace();
            deliverResult(null);
        }
    }

    public interface PickListener {
        void onPick(Uri uri);
    }
}
