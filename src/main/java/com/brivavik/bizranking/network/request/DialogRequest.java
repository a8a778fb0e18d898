/*
 * Wraps one Dialog object, storing the reference passed to the constructor.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.Dialog;

@SuppressWarnings("unused")
public class DialogRequest {

    private Dialog dialog;

    public DialogRequest(Dialog dialog){
        this.dialog = dialog;
    }
}
