/*
 * Registers each fragment of this type with the default EventBus in onCreate and unregisters it in
 * onDestroy. The isRegistered checks stop it from registering twice or unregistering when it is
 * not registered.
 */
package com.braritor.base;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/**
 * 支持Eventbus事件接收的fragment基类。
 * 使用{@link org.greenrobot.eventbus.Subscribe}注释来接收发送的事件
 *
 */
public class BaseEventFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
