/*
 * Two no-argument callbacks for a dialog's confirm and cancel actions.
 */
package com.pribero.aipingke.myinterface;

/**
 * 我的dialog点击事件监听器
 *
 */
public interface MyDailogInterface {
    void dialogConfirm();

    void dialogCancle();
}
