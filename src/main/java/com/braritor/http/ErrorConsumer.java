/*
 * Shows a failed stream's error to the user as a 3000 ms toast: an UnknownHostException gets a
 * fixed no-network text, while any other error shows its message (a null message prints as "null")
 * and is also logged.
 */
package com.braritor.http;

import android.util.Log;

import com.braritor.communal.util.ToastUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;

public class ErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(@NonNull Throwable e) throws Exception {
        if(e instanceof UnknownHostException){
            ToastUtils.getInstance().show("没有网络...", 3000);
        }else{
            ToastUtils.getInstance().show(e.getMessage() + "", 3000);
            Log.i("test","request error : " + e.toString());
        }
    }
}
