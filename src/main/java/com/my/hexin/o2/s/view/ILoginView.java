/*
 * Contract for the login screen: input getters, failure display, and navigation to the next
 * screen.
 */
package com.my.hexin.o2.s.view;

public interface ILoginView {

    int FINDPWD = 1;
    int REGISTER = 2;

    String getCel();

    String getPwd();

    void showFailedError();

    void toMainActivity();

    void toRegisterActivity(int FindOrReg);//1：找回密码 2、注册
}
