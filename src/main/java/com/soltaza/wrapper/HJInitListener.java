package com.soltaza.wrapper;

/**
 * Implemented by the game: every result of the SDK arrives here.
 */
public interface HJInitListener {
    void dispatchResult(int code, String msg, String data);
}
