package com.braritor.http;

import android.app.Activity;

import com.braritor.base.BaseActivity;
import com.braritor.base.MapApplication;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The two steps every API call is composed with: {@link #io_main(LoadingStyle)} (threads and
 * loading UI) and {@link #handleResult()} (unwrapping {@link HttpResponse}). Callers apply them in
 * either order.
 */
public class RxTransformers {

    /** The server code of a successful answer. */
    public static final int CODE_SUCCESS = 200;
    /** A failure code whose error message is the code itself (the login screen compares it). */
    public static final int CODE_THIRD_ACCOUNT_UNBOUND = 200025;

    /**
     * Runs the upstream on the io scheduler and delivers on the main thread. While it runs, the
     * current {@link BaseActivity} shows the loading UI of the given style (none for
     * {@link LoadingStyle#NO}); it is hidden when the stream ends or is cancelled.
     * <p>
     * The transformer is raw (the stream type passes through unchanged): callers use it on
     * streams of both the response and the data, some with a type argument naming the data type
     * of an {@code HttpResponse} stream.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> FlowableTransformer io_main(final LoadingStyle style) {
        return new FlowableTransformer() {
            @Override
            public Publisher apply(Flowable upstream) {
                // The host is chosen when the transformer is applied at compose, not when the
                // stream is subscribed.
                final BaseActivity host = currentHost(style);
                // Upstream work stays on io whatever the later subscribeOn says, because the
                // subscribeOn closest to the source wins.
                Flowable flowable = upstream.subscribeOn(Schedulers.io());
                if (host == null) {
                    // With no loading UI, only the delivery thread changes.
                    return flowable.observeOn(AndroidSchedulers.mainThread());
                }
                return flowable
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                // Runs on the main thread because the subscribeOn(main) below
                                // makes the subscription, and so this callback, happen there.
                                host.showLoading(style, true);
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                // doFinally can run on whichever thread completes or cancels the
                                // stream, so hiding the loading UI is posted to the UI thread.
                                host.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        host.showLoading(style, false);
                                    }
                                });
                            }
                        });
            }
        };
    }

    /**
     * Unwraps the answer: emits {@code getData()} when the status code is 200, else fails with an
     * exception whose message is the server's message (for code 200025 the message is "200025";
     * for an empty message it is the code). Data the server left out has already been given the
     * type's empty value by {@link JsonConverterFactory}; if it is still null (a type without an
     * empty value) the stream completes without an item.
     */
    public static <T> FlowableTransformer<HttpResponse<T>, T> handleResult() {
        return new FlowableTransformer<HttpResponse<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<HttpResponse<T>> upstream) {
                return upstream.flatMap(new Function<HttpResponse<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(HttpResponse<T> response) throws Exception {
                        HttpResponse.ResponseStatus status = response.getResponseStatus();
                        if (status == null) {
                            // An answer without a status fails with this fixed message instead of
                            // a NullPointerException.
                            return Flowable.error(new Exception("服务器返回数据异常"));
                        }
                        if (status.getCode() == CODE_SUCCESS) {
                            T data = response.getData();
                            // An empty stream completes without onNext, so consumers that act only
                            // in onNext (for example by closing a screen) do nothing.
                            return data == null ? Flowable.<T>empty() : Flowable.just(data);
                        }
                        String message = status.getMessage();
                        // For 200025 the server's text is dropped so that callers can match the
                        // code as a string.
                        if (status.getCode() == CODE_THIRD_ACCOUNT_UNBOUND
                                || message == null || message.length() == 0) {
                            message = String.valueOf(status.getCode());
                        }
                        return Flowable.error(new Exception(message));
                    }
                });
            }
        };
    }

    private static BaseActivity currentHost(LoadingStyle style) {
        // A null style counts as NO. Without an application instance there is no activity to ask.
        if (style == null || style == LoadingStyle.NO || MapApplication.getInstance() == null) {
            return null;
        }
        Activity activity = MapApplication.getInstance().currentActivity();
        // A finishing activity gets no loading UI.
        if (activity instanceof BaseActivity && !activity.isFinishing()) {
            return (BaseActivity) activity;
        }
        return null;
    }
}
