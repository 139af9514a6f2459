/*
 * Holds form fields and file streams for a request and turns them into a URL-encoded string or a
 * multipart body. HttpClient2 uses encode for GET query strings and for POST bodies without files,
 * and toMultipart when hasFiles is true. Both maps are ConcurrentHashMaps, so output order follows
 * map iteration, not insertion.
 */
package tv.miroro.luhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Http请求提交内容封装类
 * 
 */
public class RequestParams implements Serializable
{
    protected String charset = "UTF-8";
    protected ConcurrentMap<String, String> params = new ConcurrentHashMap<String, String>();
    protected ConcurrentMap<String, FileWrapper> files = new ConcurrentHashMap<String, FileWrapper>();

    /**
     * Holds the first multipart body built. File streams are read and closed while building, so a
     * second build could not reproduce their content.
     */
    private MultipartEntity cachedMultipart = null;

    /**
     * 文件内容封装类
     * 
     */
    private static class FileWrapper
    {
        public InputStream stream;
        public String fileName;
        public String contentType;

        public String getFileName()
        {
            // A file without a name is sent with the filename nofilename.
            return fileName != null ? fileName : "nofilename";
        }
    }

    @Override
    public String toString()
    {
        // For display only: values are not encoded and each file shows as FILE, e.g.
        // a=1&photo=FILE.
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            if (result.length() > 0) result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());
        }

        for (Map.Entry<String, FileWrapper> entry : files.entrySet())
        {
            if (result.length() > 0) result.append("&");

            result.append(entry.getKey());
            result.append("=");
            result.append("FILE");
        }

        return result.toString();
    }

    protected List<BasicNameValuePair> toNameValuePairs()
    {
        List<BasicNameValuePair> pairs = new LinkedList<BasicNameValuePair>();

        for (Map.Entry<String, String> entry : params.entrySet())
        {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return pairs;
    }

    /**
     * 以URL形式转换为参数的String形式
     * 
     * @return
     */
    public String encode()
    {
        // Form-encodes only the plain fields using charset and leaves files out; q=a b and n=1
        // give q=a+b&n=1, in map order.
        return URLEncodedUtils.format(toNameValuePairs(), charset);
    }

    protected boolean hasFiles()
    {
        return !files.isEmpty();
    }

    protected MultipartEntity toMultipart() throws IOException
    {
        // Returns null when there are no files, so callers check hasFiles first.
        if (files.isEmpty())
        {
            return null;
        }
        else
        {
            if (cachedMultipart != null)
            {
                return cachedMultipart;
            }
            else
            {
                MultipartEntity multipart = new MultipartEntity();

                for (Map.Entry<String, String> entry : params.entrySet())
                {
                    multipart.addField(entry.getKey(), entry.getValue());
                }

                // With three files length is 2, so the third entry iterated is marked last. That
                // entry gets the closing delimiter from writeEnd instead of a part delimiter.
                int length = files.entrySet().size() - 1;
                int index = 0;
                for (Map.Entry<String, FileWrapper> entry : files.entrySet())
                {
                    FileWrapper wrapper = entry.getValue();
                    // An entry without a stream adds no part but still advances index.
                    if (wrapper.stream != null)
                    {
                        boolean isLast = index == length;
                        if (wrapper.contentType != null)
                        {
                            multipart.addFile(entry.getKey(), wrapper.getFileName(), wrapper.stream, wrapper.contentType, isLast);
                        }
                        else
                        {
                            multipart.addFile(entry.getKey(), wrapper.getFileName(), wrapper.stream, isLast);
                        }
                    }
                    index++;
                }

                // Once cached, later changes to params or files do not alter the returned body.
                cachedMultipart = multipart;

                return multipart;
            }
        }
    }
}
