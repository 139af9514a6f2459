/*
 * Receives the messages HttpClient2 sends for a request and turns them into callbacks on this
 * handler's thread. Codes 1, 2 and 3 end a request: the id in arg1 is removed from the client's
 * handlers map, then onSuccess, onFailure or onCancel runs. Codes 4 and 5 report a retry or a
 * connection and leave the entry in place. Subclasses must implement onSuccess and onFailure; the
 * other callbacks do nothing by default.
 */
package tv.miroro.luhttp;

import android.os.Handler;
import android.os.Message;

/**
 * Http请求回调抽象类
 */
public abstract class ResponseHandler extends Handler
{
    /**
     * Set by HttpClient2.request before the worker thread starts, so handleMessage can reach that
     * client's handlers map.
     */
    protected HttpClient2 client;

    /**
     * While true, every callback is skipped, though codes 1 to 3 still remove the map entry.
     */
    private boolean cancelled = false;

    @Override
    public void handleMessage(Message msg)
    {
        final int requestId = msg.arg1;

        HttpResponse2 response = null;
        switch (msg.what)
        {
        case 1:
            // 如果成功，先从HttpClient里面删除，再回调
            if (client.handlers.containsKey(requestId))
            {
                client.handlers.remove(requestId);
            }

            // 再检查是否设置了cancel参数
            if (!cancelled)
            {
                response = (HttpResponse2) msg.obj;
                onSuccess(response);
            }
            break;
        case 2:
            if (client.handlers.containsKey(requestId))
            {
                client.handlers.remove(requestId);
            }
            if (!cancelled)
            {
                response = (HttpResponse2) msg.obj;
                onFailure(response);
            }
            break;
        case 3:
            if (client.handlers.containsKey(requestId))
            {
                client.handlers.remove(requestId);
            }
            if (!cancelled)
            {
                response = (HttpResponse2) msg.obj;
                onCancel(response);
            }
            break;
        case 4:
            if (!cancelled)
            {
                response = (HttpResponse2) msg.obj;
                onRetry(response);
            }
            break;
        case 5:
            if (!cancelled)
            {
                response = (HttpResponse2) msg.obj;
                onConnected(response);
            }
            break;
        }
    }

    /**
     * 请求成功
     * 
     * @param response
     */
    public abstract void onSuccess(HttpResponse2 response);

    /**
     * 请求失败
     * 
     * @param response
     */
    public abstract void onFailure(HttpResponse2 response);

    /**
     * 请求取消
     * 
     * @param response
     */
    public void onCancel(HttpResponse2 response)
    {
    }

    /**
     * 请求重试
     * 
     * @param response
     */
    public void onRetry(HttpResponse2 response)
    {
    }

    /**
     * 请求建立连接后回调
     * 
     * @param response
     */
    public void onConnected(HttpResponse2 response)
    {
    }
}
