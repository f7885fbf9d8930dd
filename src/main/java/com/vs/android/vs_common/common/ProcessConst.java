package com.vs.android.vs_common.common;

/**
 * Only two kinds: the main process (1) and any other process (2).
 */
public interface ProcessConst {
    /**
     * Main Process
     */
    int MAIN = 1;
    /**
     * Child Process
     */
    int OTHER = 2;
}
