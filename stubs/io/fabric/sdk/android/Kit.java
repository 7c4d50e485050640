/* Stand-in for Fabric's kit base (see Fabric). */
package io.fabric.sdk.android;

public abstract class Kit {
}
