package com.dalvario.dgq.entity.enums;

public enum MusicPlayerStatus {
    /**
     * valueOf() must match these lowercase names exactly, so keep their spelling.
     */
    playing, pause, stop
}
