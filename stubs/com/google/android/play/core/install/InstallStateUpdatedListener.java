// Stand-in for Play's in-app updates (an app-store service; no Play Store app runs here).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState installState);
}
