/*
 * Callbacks that ask for a download to be removed, paused, resumed or retried, by its id.
 */
package com.syrilor.dharshudigibooksalem;

public interface ActionListener {

    void onRemoveDownload(int id);

    void onPauseDownload(int id);

    void onResumeDownload(int id);

    void onRetryDownload(int id);
}
