// Stand-in for the QQ connect SDK (com.tencent.tauth): receives the outcome of a QQ sign-in.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
