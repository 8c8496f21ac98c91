/*
 * Empty view contract that CommonMAinActivity implements and that CommonMainBiz is typed to.
 */
package com.dalvario.business_dgq.test;

public interface CommonMainView {
}
