/*
 * Keeps the BookingInfo keys of the current identity in the "Key_info" SharedPreferences file, as
 * a string set of Gson JSON stored under the account id when logged in or the device UUID
 * otherwise. BindKey registers this device with the server, fetches the keys, appends them through
 * putkey and posts LoginSuccessEvent. The other methods read, look up, count or clear that stored
 * set. Each of them recomputes keyString(), so logging in or out changes which set is seen.
 */
package com.braritor.map.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.braritor.base.MapApplication;
import com.braritor.communal.util.ToastUtils;
import com.braritor.communal.util.UserSession;
import com.braritor.http.HttpResponse;
import com.braritor.http.RestAdapter;
import com.braritor.map.bean.BookingInfo;
import com.braritor.map.event.LoginSuccessEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Publisher;

import java.util.HashSet;
import java.util.Set;

/**
 *  钥匙管理类
 */
public class KeyManager {
    private static KeyManager instance;

    /**
     * Lazily created singleton; it holds no other fields, so all key state lives in preferences.
     */
    public static KeyManager getInstance() {
        if (instance == null) {
            instance = new KeyManager();
        }
        return instance;
    }

    /**
     *
     * @return 获取保存key的字符串
     */
    public String keyString() {
        String strKey;
        // Logged-in users get keys per account and guests per device UUID; both live in the same
        // preferences file.
        if(UserSession.isLogin()){

            strKey=UserSession.getCurrentAccountId();
        }else{
            strKey=UserSession.getUUID();
        }
        return strKey;
    }

    public void BindKey(){
        Logger.d("进入BindKey() ");
        // Two requests run in series, and getKeys starts only if bindKey answers 200. Network work
        // runs on the io scheduler and results arrive on the main thread, where the toasts and the
        // event post happen.
        RestAdapter.getAdapter().getRestMethod().bindKey(UserSession.getCurrentAccountId(), UserSession.getUUID(),"Android")
                .flatMap(new Function<HttpResponse<String>, Publisher<HttpResponse<String>>>() {
                    @Override
                    public Publisher<HttpResponse<String>> apply(@NonNull HttpResponse<String> stringHttpResponse) throws Exception {
                        if (stringHttpResponse.getResponseStatus().getCode() != 200) {
                            // Turning a failed bind into an error makes the chain skip getKeys and
                            // go straight to the error consumer, which toasts it.
                            return Flowable.error(new Throwable("" + stringHttpResponse.getResponseStatus().getMessage()));
                        }
                        return RestAdapter.getAdapter().getRestMethod().getKeys(UserSession.getCurrentAccountId(),UserSession.getUUID());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HttpResponse<String>>() {
                    @Override
                    public void accept(@NonNull HttpResponse<String> stringHttpResponse) throws Exception {
                        if (stringHttpResponse.getResponseStatus().getCode() != 200) {
                            ToastUtils.getInstance().show("" + stringHttpResponse.getResponseStatus().getMessage(),3000L);
                            return;
                        }
                        Gson gson = new Gson();
                        // The response data must be a JSON array of BookingInfo objects; the
                        // parsed keys are added to the stored set rather than replacing it.
                        BookingInfo[] keys = gson.fromJson(stringHttpResponse.getData(), BookingInfo[].class);
                        putkey(keyString(),keys);
                        EventBus.getDefault().post(new LoginSuccessEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        ToastUtils.getInstance().show("" + throwable.toString(),3000L);
                    }
                });
    }

    /**
     * 查看是否已经保存过对应的钥匙组
     *
     * @return 是否有保存key +
     */
    public boolean isHaveKey() {
        SharedPreferences appInfo = MapApplication.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);
        Set<String> setOld = appInfo.getStringSet(keyString(), null);
        // 判断是否有无数据
        return setOld != null;
    }

    /**
     * 保存新的钥匙值
     *
     * @param BookingInfos 新增的钥匙实体
     */
    public void putkey(String strkey, BookingInfo... BookingInfos) {

        Logger.d("进入keyManager  putkey");
        SharedPreferences appInfo = MapApplication.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = appInfo.edit();

        // 获取现有数据
        Set<String> setOld = appInfo.getStringSet(keyString(), null);
        Logger.d("strkey: " + strkey);
        Logger.d("keys: " + BookingInfos);
        Gson gson = new Gson();
        Set<String> setNew;
        // 判断是否有无数据
        if (setOld == null) {
            setNew = new HashSet<>();
        } else {
            // 返回的集合不可直接修改，复制后再写回
            setNew = new HashSet<>(setOld);
        }

        for(BookingInfo key : BookingInfos){
            // Because entries are JSON strings, a key already stored with identical serialized
            // fields is not duplicated, while one with any field changed is added beside the old
            // entry.
            setNew.add(gson.toJson(key));// 新类型的数据追加在set中
        }


        // 将最新数据set保存到，现有数据集合中
        edit.putStringSet(keyString(), setNew).commit();

    }

    /**
     * @param locationId 详细的地址
     * @return 根据传入的内容匹配
     */
    public BookingInfo getkey(String locationId) {
        // Scans stored keys in HashSet order, which is unspecified, and returns the first whose
        // locationId equals the argument or whose locationIds list contains it. locationId must
        // not be null, since equals is called on it.
        SharedPreferences appInfo = MapApplication.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);
        Set<String> setOld = appInfo.getStringSet(keyString(), null);
        Logger.d("setOld:  " + setOld);
        Gson gson = new Gson();
        BookingInfo key = null;
        if (setOld != null) {
            for (String oldKey : setOld) {
                Logger.d("已扫描过的key");
                key = gson.fromJson(oldKey, BookingInfo.class);
                if(locationId.equals(key.getLocationId())){
                    return key;
                }
                else{
                    Logger.d("locationid: " + locationId);
                    Logger.d("key.getLocationIds(): " + key.getLocationIds());
                    if(key.getLocationIds()==null){
                        return null;
                    }
                    // Falls back to the secondary id list when the primary locationId does not
                    // match.
                    for (String ids : key.getLocationIds()){
                        if(locationId.equals(ids)){
                            return key;
                        }
                    }
                }
            }
        }
        return null;
    }

    public int getkeySize() {
        // Counts stored JSON entries, and returns zero when the current identity has no set.
        SharedPreferences appInfo = MapApplication.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE);
        Set<String> setOld = appInfo.getStringSet(keyString(), null);
        if (setOld != null) {//判断是否有无数据

            return setOld.size();

        } else {
            return 0;
        }
    }

    /**
     * 清空
     */
    public void keyClear() {
        // Clears the whole file, removing the key sets of every account and of the guest UUID, not
        // only the current one.
        MapApplication.getInstance().getSharedPreferences("Key_info", Context.MODE_PRIVATE).edit()
                .clear().apply();
    }
}
