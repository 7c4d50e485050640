package unnamed;

import android.content.Context;

/**
 * Finds an app resource by name. The type is an index into TYPES (10 is raw).
 */
public class ResourceLookup {
    private static final String[] TYPES = {"anim", "attr", "color", "dimen", "drawable", "id",
            "layout", "menu", "mipmap", "string", "raw", "style", "xml"};

    /** 0 when there is no such resource. */
    public static int find(Context context, String name, int type) {
        return context.getResources().getIdentifier(name, TYPES[type], context.getPackageName());
    }
}
