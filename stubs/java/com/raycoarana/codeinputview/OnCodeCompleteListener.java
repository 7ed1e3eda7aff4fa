package com.raycoarana.codeinputview;

/**
 * Stand-in for the code input library's listener: told the code once all its digits are in.
 */
public interface OnCodeCompleteListener {
    void onCompleted(String code);
}
