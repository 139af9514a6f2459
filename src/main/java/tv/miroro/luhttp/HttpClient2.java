/*
 * Runs HTTP GET and POST requests on separate threads and reports each stage to a ResponseHandler
 * as Android messages. request numbers the call and wraps it in a RequestTask that is both the
 * worker Runnable and a Handler able to receive a cancel message. It records a weak reference to
 * that task under the request id, then starts a new thread. The worker builds the URL and headers,
 * sends the request and reads the reply, then dispatches code 1 success, 2 failure, 3 cancel, 4
 * retry or 5 connected. Each message carries the request id and an HttpResponse2.
 */
package tv.miroro.luhttp;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 异步的HTTP访问客户端
 */
public class HttpClient2
{
    public enum HttpMethod
    {
        GET, POST
    }

    private final HttpConfig config = new HttpConfig();
    private int requestCount = 0;

    /**
     * Keyed by request id; a message with what 3 sent to the stored task marks that request
     * cancelled. Weak references let a finished task be collected while its entry remains.
     */
    protected ConcurrentHashMap<Integer, WeakReference<Handler>> handlers = new ConcurrentHashMap<Integer, WeakReference<Handler>>();

    public int get(String url, ResponseHandler handler)
    {
        return request(HttpMethod.GET, url, null, null, handler);
    }

    /**
     * Returns the request id at once, before any network work. The handler's client field is
     * overwritten, so a handler shared by several clients removes entries from the last one that
     * used it.
     */
    protected int request(final HttpMethod method, final String url, final RequestHeaders headers, final RequestParams params, final ResponseHandler handler)
    {
        // 默认的header和params参数
        final RequestHeaders targetHeaders = headers == null ? new RequestHeaders() : headers;
        final RequestParams targetParams = params == null ? new RequestParams() : params;

        // 设置handler属性
        handler.client = this;

        final int requestId = nextRequestId();

        // As a Handler created here, the task binds to the calling thread's Looper, so request
        // must be called from a thread that has one, such as the main thread. Its handleMessage
        // runs there while run executes on the new thread.
        class RequestTask extends Handler implements Runnable
        {
            private final HttpMethod method;
            private final RequestHeaders headers;
            private final RequestParams params;
            private final ResponseHandler handler;
            /**
             * Volatile because handleMessage writes it on the Looper thread while the worker
             * thread reads it.
             */
            private volatile boolean cancelled = false;
            private HttpResponse2 response;
            private int retries = 0;
            private String url;
            private String currentUrl;

            protected RequestTask(HttpMethod method, String url, RequestHeaders headers, RequestParams params, ResponseHandler handler)
            {
                this.method = method;
                this.url = url;
                this.headers = headers;
                this.params = params;
                this.handler = handler;
            }

            @Override
            public void run()
            {
                execute();
            }

            private void execute()
            {
                // 初始化response
                currentUrl = url;
                response = new HttpResponse2(requestId, method, currentUrl);

                HttpURLConnection connection = null;

                try
                {
                    // 如果是GET请求，把参数放到URL后面
                    if (method == HttpMethod.GET && !params.params.isEmpty())
                    {
                        // For fields a=1 and b=x y this gives url?a=1&b=x+y, with fields in map
                        // iteration order.
                        currentUrl += ("?" + params.encode());
                        response.url = currentUrl;
                    }

                    if (method == HttpMethod.POST)
                    {
                        headers.addHeader("Accept-Charset", config.charset);

                        if (!params.hasFiles())
                        {
                            headers.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=" + config.charset);
                        }
                        else
                        {
                            MultipartEntity multipart = params.toMultipart();

                            // The multipart body is built here to learn its length. toMultipart
                            // caches it, so the later send gets the same bytes, and
                            // getContentLength has already appended the closing boundary before
                            // getContent is read.
                            headers.addHeader("Content-Type", multipart.getContentType());
                            headers.addHeader("Content-Length", Long.toString(multipart.getContentLength()));
                        }
                    }

                    // Cancellation is checked before the connection exists, after it is configured
                    // and after the request is sent; each cancelled path sends code 3 and no
                    // success or failure.
                    if (cancelled)
                    {
                        notifyCancel();
                        return;
                    }
                    // 初始化连接
                    connection = (HttpURLConnection) (new URL(currentUrl)).openConnection();
                    // 连接成功通知
                    notifyConnected();

                    // 设置请求method
                    if (method == HttpMethod.GET)
                    {
                        connection.setRequestMethod("GET");
                    }
                    else if (method == HttpMethod.POST)
                    {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        connection.setUseCaches(false);
                    }

                    connection.setAllowUserInteraction(false);
                    connection.setReadTimeout(config.readTimeout);
                    connection.setConnectTimeout(config.connectTimeout);

                    // Each value of a multi-valued header is added separately, so a name added
                    // twice is sent twice.
                    for (Map.Entry<String, List<String>> entry : headers.getHeaders().entrySet())
                    {
                        for (String str : entry.getValue())
                        {
                            connection.addRequestProperty(entry.getKey(), str);
                        }
                    }

                    if (cancelled)
                    {
                        try
                        {
                            connection.disconnect();
                        }
                        catch (Exception e)
                        {
                        }
                        notifyCancel();
                        return;
                    }

                    // Stuff request headers
                    response.requestHeaders = connection.getRequestProperties();

                    if (method == HttpMethod.POST)
                    {
                        InputStream source = null;

                        if (params.hasFiles())
                        {
                            source = params.toMultipart().getContent();
                        }
                        else
                        {
                            source = new ByteArrayInputStream(params.encode().getBytes());
                        }

                        // For POST, writing the body through getOutputStream opens the connection,
                        // so only GET needs the explicit connect call.
                        copyStream(connection.getOutputStream(), source);
                    }
                    else
                    {
                        // 发送请求
                        connection.connect();
                    }

                    if (!cancelled)
                    {
                        response.contentEncoding = connection.getContentEncoding();
                        response.contentLength = connection.getContentLength();
                        response.contentType = connection.getContentType();
                        response.date = connection.getDate();
                        response.expires = connection.getExpiration();

                        response.headers = connection.getHeaderFields();

                        response.ifModifiedSince = connection.getIfModifiedSince();
                        response.lastModified = connection.getLastModified();
                        response.statusCode = connection.getResponseCode();
                        response.responseMessage = connection.getResponseMessage();

                        // Status codes below 400 count as success, so 3xx replies reach onSuccess.
                        // For 400 and above the error stream becomes the body and an Exception
                        // holding the response message is attached.
                        if (connection.getResponseCode() < 400)
                        {
                            response.body = readAll(connection.getInputStream());

                            // 接收请求内容并通知请求成功
                            notifySuccess();
                        }
                        else
                        {
                            response.body = readAll(connection.getErrorStream());
                            response.exception = new Exception(response.responseMessage);

                            // 通知请求失败
                            notifyFailure();
                        }
                    }
                    else
                    {
                        try
                        {
                            connection.disconnect();
                        }
                        catch (Exception e)
                        {
                        }
                        notifyCancel();
                    }
                }
                catch (Exception e)
                {
                    // 如果设置了重连次数，并且小于重连次数，再执行请求
                    if (retries < config.retryCount)
                    {
                        // Retries call execute recursively on the same thread, sending code 4
                        // before each. With retryCount 2 a request makes at most three attempts;
                        // the default of 0 fails on the first exception.
                        retries++;
                        notifyRetry();
                        execute();
                    }
                    else
                    {
                        // The exception message becomes the body string, so getBodyString returns
                        // it instead of decoding body.
                        response.setBodyString(e.getMessage());
                        response.exception = e;
                        notifyFailure();
                    }
                }
                finally
                {
                    // Runs after any nested retry has returned and closes this attempt's own
                    // connection.
                    if (connection != null)
                    {
                        connection.disconnect();
                    }
                }
            }

            private byte[] readAll(InputStream is) throws IOException
            {
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayBuffer b = new ByteArrayBuffer(50);
                byte[] buffer = new byte[8192];
                int read;
                // Reading stops once the request is cancelled, so only the bytes received so far
                // are kept.
                while (!cancelled && (read = bis.read(buffer)) != -1)
                {
                    b.append(buffer, 0, read);
                }

                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                }

                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }

                return b.toByteArray();
            }

            private void copyStream(OutputStream os, InputStream is) throws IOException
            {
                BufferedInputStream bis = new BufferedInputStream(is);

                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && (read = bis.read(buffer)) != -1)
                {
                    os.write(buffer, 0, read);
                }

                // Flushing is skipped when cancelled, so the body may be only partly written when
                // the stream is closed.
                if (!cancelled)
                {
                    os.flush();
                }

                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                }

                try
                {
                    bis.close();
                }
                catch (IOException e)
                {
                }
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }

            /**
             * Runs on the Looper thread of whoever called request. Only what 3 is handled, and it
             * sets the flag the worker polls.
             */
            @Override
            public void handleMessage(Message msg)
            {
                // 收到取消消息时标记请求为已取消
                switch (msg.what)
                {
                case 3:
                    cancelled = true;
                    break;
                }
            }

            private void notifySuccess()
            {
                dispatch(1);
            }

            private void notifyFailure()
            {
                dispatch(2);
            }

            private void notifyCancel()
            {
                dispatch(3);
            }

            private void notifyConnected()
            {
                dispatch(5);
            }

            private void notifyRetry()
            {
                dispatch(4);
            }

            /**
             * The message comes from the ResponseHandler, so the callback runs on that handler's
             * thread; arg1 carries the request id and obj this attempt's response.
             */
            private void dispatch(int responseCode)
            {
                final Message message = handler.obtainMessage();
                message.what = responseCode;
                message.arg1 = requestId;
                message.obj = response;
                handler.sendMessage(message);
            }
        }

        final RequestTask task = new RequestTask(method, url, targetHeaders, targetParams, handler);

        // Stored before the thread starts, so a cancel can be addressed to the id as soon as
        // request returns.
        handlers.put(requestId, new WeakReference<Handler>(task));

        new Thread(task).start();

        return requestId;
    }

    /**
     * Synchronized so concurrent callers get distinct ids, starting at 0 and rising by one per
     * request on this client.
     */
    private synchronized int nextRequestId()
    {
        return requestCount++;
    }

    /**
     * Timeouts are in milliseconds, 10 s for reads and 5 s for connecting; charset is the encoding
     * advertised for POST bodies.
     */
    private class HttpConfig // 设置默认参数
    {
        public int readTimeout = 10000;
        public int connectTimeout = 5000;
        public int retryCount = 0;
        public String charset = "UTF-8";
    }
}
