// Stand-in for Fabric's kit type (the real Fabric SDK can't be had here): what Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
