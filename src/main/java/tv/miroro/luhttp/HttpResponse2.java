/*
 * Holds one request's outcome. The worker thread fills the public fields, and the text form of the
 * body is produced only when first asked for.
 */
package tv.miroro.luhttp;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Http响应的封装类
 * 
 * 
 */
public class HttpResponse2 implements Serializable
{
    public int requestId;
    public String method;
    public String url;

    public Map<String, List<String>> requestHeaders;

    public int statusCode;
    public String responseMessage;

    public Map<String, List<String>> headers;
    public byte[] body;
    public Throwable exception;

    public String contentEncoding;
    public int contentLength;
    public String contentType;
    public long date;
    public long expires;
    public long ifModifiedSince;
    public long lastModified;

    private String bodyString;

    /**
     * A string set by setBodyString takes precedence. Otherwise body is decoded once with the
     * platform default charset and cached, so later changes to body are not reflected.
     */
    public String getBodyString()
    {
        if (bodyString != null) return bodyString;
        if (this.body == null) return null;
        return bodyString = new String(this.body);
    }

    public void setBodyString(String body)
    {
        this.bodyString = body;
    }

    protected HttpResponse2()
    {
    }

    protected HttpResponse2(int requestId, HttpClient2.HttpMethod method, String url)
    {
        this.requestId = requestId;
        this.method = method.toString();
        this.url = url;
    }
}
