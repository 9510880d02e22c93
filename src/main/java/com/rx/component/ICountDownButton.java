/*
 * Callback that CountDownButton calls with the clicked view after starting its countdown.
 */
package com.rx.component;

import android.view.View;

public interface ICountDownButton {

    public void setonclick(View v);
}
