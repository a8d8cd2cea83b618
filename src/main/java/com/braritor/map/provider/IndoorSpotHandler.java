/*
 * Runs spot database work on a background HandlerThread named "indoor" and returns results to the
 * thread whose Looper this handler was created on. Each doWork overload packs its arguments into a
 * Bundle inside a Request that names this handler as the reply target, then posts it to the
 * worker. The worker queries or updates through MapContract and sends back a message with the same
 * what code. Only load replies reach the CompletionListener. The handler must be built on a thread
 * that has a Looper, usually the main thread.
 */
package com.braritor.map.provider;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.braritor.base.MapApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 景点数据库查询Handler
 */
public class IndoorSpotHandler extends Handler{

    /**
     * Looper of the background thread; the worker handler runs on it, and onDestroy quits it.
     */
    private Looper looper;

    private final WorkerHandler workerHandler;
    private Context context;

    private CompletionListener listener;

    public IndoorSpotHandler(Context context)
    {
        // looper is an instance field, so it is always null here and every instance starts its own
        // "indoor" thread.
        synchronized (IndoorSpotHandler.class) {
            if(looper == null)
            {
                HandlerThread localHandlerThread = new HandlerThread("indoor");
                localHandlerThread.start();
                // getLooper waits until the started thread has prepared its looper, so the worker
                // handler below never gets a null looper.
                looper = localHandlerThread .getLooper();
            }
        }

        this.context = context ;
        this.workerHandler = new WorkerHandler(looper);
    }

    /**
     * 制定该景点层级下已经打开过的景点id
     * @param scenicId 景点id
     * @param level 层级
     */
    public void doWork(String scenicId,int level)
    {
        // The message is obtained from the worker, so sendMessage queues it on the background
        // thread.
        Message localMessage = this.workerHandler.obtainMessage();
        Request localRequest = new Request();
        Bundle localBundle = new Bundle() ;
        localBundle.putString("scenicId",scenicId);
        localBundle.putInt("level",level);
        // The worker replies through this handler, so results are delivered on the caller's
        // thread, not the database thread.
        localRequest.replyHandler = this;
        localRequest.params = localBundle;

        localMessage.what = WHAT_LOAD_SPOTS;
        localMessage.obj = localRequest;

        this.workerHandler.sendMessage(localMessage);
    }

    /**
     * 制定更新景点id的开启状态为开启
     * @param scenicId 景点id
     * @param ids id数组
     */
    public void doWork(String scenicId,String[] ids)
    {
        Message localMessage = this.workerHandler.obtainMessage();
        Request localRequest = new Request();
        Bundle localBundle = new Bundle() ;
        localBundle.putString("scenicId",scenicId);
        localBundle.putStringArray("ids", ids);
        localRequest.replyHandler = this;
        localRequest.params = localBundle;

        // The worker still sends a reply for this code, but handleMessage ignores it, so the
        // listener is not called after an update.
        localMessage.what = WHAT_PLAY_SPOT;
        localMessage.obj = localRequest;

        this.workerHandler.sendMessage(localMessage);
    }

    public void setListener(CompletionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        // Only load replies are handled; msg.obj is a List<String> of spot ids, or null when the
        // cursor was null or had no rows.
        switch (msg.what)
        {
            case WHAT_LOAD_SPOTS:
                if(listener != null)
                {
                    listener.onCompleted(msg.obj);
                }
        }
    }

    public void onDestroy()
    {
        if(looper != null)
        {
            // Quitting ends the background thread, and messages still queued there are not
            // processed; doWork calls after this do nothing.
            looper.quit();
        }
    }

    private final class WorkerHandler extends Handler
    {
        public WorkerHandler(Looper paramLooper)
        {
            super(paramLooper);
        }

        @Override
        public void handleMessage(Message msg) {
            Request request = (Request)msg.obj;
            Bundle param = request.params;
            // The reply comes from the request's replyHandler, so sendToTarget at the end posts it
            // back to the thread that made the request.
            Message message = request.replyHandler.obtainMessage() ;
            // The list is set as the result only when rows are found, so an empty query gives the
            // listener null rather than an empty list.
            List<String> ids = new ArrayList<String>();
            message.what = msg.what;

            switch (msg.what)
            {
                case WHAT_LOAD_SPOTS:
                    String scenicId = param.getString("scenicId");
                    // A missing "level" entry is read as 0.
                    int level = param.getInt("level", 0);
                    Cursor cursor = MapContract.getSpotPlayedByIdAndLevel(MapApplication.getInstance(),
                            scenicId,level);
                    if( cursor != null)
                    {
                        // moveToFirst is false for an empty result, which skips the do-while.
                        // Otherwise the loop would read a row that does not exist.
                        if(cursor.moveToFirst())
                        {
                            Log.i("test","handleMessage: " + cursor.getCount());
                            int idIndex = cursor.getColumnIndex("spot_id");
                            do {
                                ids.add(cursor.getString(idIndex));
                            }while (cursor.moveToNext());
                            message.obj = ids;
                        }
                        // The cursor is closed whether or not it held rows.
                        cursor.close();
                    }

                    break;

                case WHAT_PLAY_SPOT:
                    MapContract.playedSpot(MapApplication.getInstance(),param.getString("scenicId"),
                            param.getStringArray("ids"));
                    break;
            }
            // A reply is sent for both codes; for an update its obj stays null.
            message.sendToTarget();
        }
    }

    /**
     * 查询完成回调
     */
    public interface CompletionListener
    {
        void onCompleted(Object result);
    }

    /**
     * 查询数据的请求类
     */
    public static class Request
    {
        /**
         * Carries the call arguments, keyed "scenicId" plus "level" or "ids".
         */
        Bundle params;
        Handler replyHandler;
    }

    private static final int WHAT_LOAD_SPOTS = 1;
    private static final int WHAT_PLAY_SPOT = 2;
}
