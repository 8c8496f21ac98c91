package com.dalvario.dgq.entity.enums;

public enum PhotoOrCamera {
    /**
     * Carried inside the Serializable TakeImageInfo; Java serializes enum constants by name.
     */
    photo, camera
}
