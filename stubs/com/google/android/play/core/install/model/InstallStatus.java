// Stand-in for Play's in-app updates (an app-store service; no Play Store app runs here).
package com.google.android.play.core.install.model;

public final class InstallStatus {
    public static final int DOWNLOADED = 11;
}
