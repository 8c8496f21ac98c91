/*
 * Carries only a tab id, with no behavior of its own.
 */
package com.dalvario.business_dgq.haokan.model;

public class RefreshFound {
    public int tabId;
}
