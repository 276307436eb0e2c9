/*
 * Holds the login view given to its constructor; no method uses it.
 */
package com.my.hexin.o2.s.presenter;

import com.my.hexin.o2.s.view.ILoginView;

public class LoginPresenter {

    private ILoginView mLoginView;

    public LoginPresenter(ILoginView loginView) {
        mLoginView = loginView;
    }
}
