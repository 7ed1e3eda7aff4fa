package com.rampo.updatechecker;

/**
 * Stand-in for the update checker library's result callbacks. Nothing in the apps starts an update
 * check, so only the interface is here.
 */
public interface UpdateCheckerResult {
    void foundUpdateAndShowIt(String newVersion);

    void foundUpdateAndDontShowIt(String newVersion);

    void returnUpToDate(String newVersion);

    void returnMultipleApksPublished();

    void returnNetworkError();

    void returnAppUnpublished();

    void returnStoreError();
}
