// Stand-in for Crashlytics: the kit handed to Fabric.with; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
