/*
 * Raw-typed Callback2 with nothing added, so its data parameter is Object.
 */
package com.dalvario.callback;

public interface SimpleCallback extends Callback2 {

}
