package com.dalvario.dgq.entity.enums;

public enum TakeImageType {
    /**
     * Serialized by name inside TakeImageInfo, so the order itself does not matter there.
     */
    isPost, isphoto, istopicimage, replacephoto, bgOutImage, chatOutputImage
}
