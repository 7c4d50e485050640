package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The context handed to the Audience Network when the A/B "ad_ctrl" config asks to replace it
 * (ContextWrapperHelper): it answers the given package name.
 */
class PackageContextWrapper extends ContextWrapper {
    private final String packageName;

    PackageContextWrapper(Context base, String packageName) {
        super(base);
        this.packageName = packageName;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }
}
