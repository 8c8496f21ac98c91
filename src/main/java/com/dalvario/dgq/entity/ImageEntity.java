/*
 * Public-field holder that combines profile strings with int ids, admin and rank values; it has no
 * logic.
 */
package com.dalvario.dgq.entity;

public class ImageEntity {
    public String cid, hometown, interest, affectivestatus, backgroundImage, signature, modelType;
    public int id, uid, updateTime, admin, rank;
}
