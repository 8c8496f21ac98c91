/*
 * Empty interface that MainFragmentActivity implements and passes to GuestLoginBiz as its view.
 */
package com.dalvario.dgq.main.view;

public interface MainView {
}
