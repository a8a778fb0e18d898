/*
 * Wraps a single Dialog object exposed through one getter.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Dialog;

public class DialogResponse {

    private Dialog dialog;

    public Dialog getDialog() {
        return dialog;
    }
}
