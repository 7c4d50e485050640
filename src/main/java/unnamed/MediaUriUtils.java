/*
 * Classifies content URIs with the MediaStore authority as video or image, by whether one path
 * segment is exactly "video", and checks two size limits.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaUriUtils {

    public static boolean isMediaVideo(Uri mediaUri) {
        return isMediaUri(mediaUri) && hasVideoPathSegment(mediaUri);
    }

    public static boolean isMediaUri(Uri uri) {
        return uri != null
                && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    public static boolean isMediaImage(Uri mediaUri) {
        // Any MediaStore URI without a video segment counts as an image, including other media
        // kinds such as audio.
        return isMediaUri(mediaUri) && !hasVideoPathSegment(mediaUri);
    }

    private static boolean hasVideoPathSegment(Uri uri) {
        return uri.getPathSegments().contains("video");
    }

    public static boolean isValidSize(int MAX_SIZE, int MAX_EDGE) {
        // Both values must be set (not Integer.MIN_VALUE) and within 512 and 384 respectively;
        // e.g. (512, 384) passes and (513, 100) fails.
        return MAX_SIZE != Integer.MIN_VALUE && MAX_EDGE != Integer.MIN_VALUE && MAX_SIZE <= 512 && MAX_EDGE<= 384;
    }
}
