/*
 * Collects request headers in which one name can carry several values, in insertion order per
 * name. Writers and readers are synchronized, and getHeaders hands out a detached read-only copy.
 */
package tv.miroro.luhttp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Http请求Header封装类
 * 
 */
public class RequestHeaders implements Serializable
{
    private final ConcurrentMap<String, List<String>> headers = new ConcurrentHashMap<String, List<String>>();

    /**
     * 添加header
     * 
     * @param name
     * @param value
     */
    public synchronized void addHeader(String name, String value)
    {
        // An existing name gets another value appended: addHeader("Accept", "a") then
        // addHeader("Accept", "b") leaves two values, not one.
        List<String> list = headers.get(name);
        if (list != null)
        {
            list.add(value);
        }
        else
        {
            list = new ArrayList<String>();
            list.add(value);

            headers.put(name, list);
        }
    }

    /**
     * @return 所有的headers
     */
    public synchronized Map<String, List<String>> getHeaders()
    {
        // Copying each list keeps later addHeader calls and the caller's view apart. Changing the
        // returned map or its lists throws UnsupportedOperationException.
        final Map<String, List<String>> copy = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> entry : headers.entrySet())
        {
            final List<String> listCopy = new ArrayList<String>();
            for (String str : entry.getValue())
            {
                listCopy.add(str);
            }
            copy.put(entry.getKey(), Collections.unmodifiableList(listCopy));
        }

        return Collections.unmodifiableMap(copy);
    }

    @Override
    public synchronized String toString()
    {
        final StringBuffer buffer = new StringBuffer();
        for (Map.Entry<String, List<String>> entry : getHeaders().entrySet())
        {
            for (String str : entry.getValue())
            {
                buffer.append(entry.getKey() + "=" + str + "\n");
            }
        }

        return buffer.toString();
    }
}
