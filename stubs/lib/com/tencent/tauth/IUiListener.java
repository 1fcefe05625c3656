// Stand-in for the QQ open SDK (com.tencent.tauth, not served): the listener of a share's answer.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();
}
