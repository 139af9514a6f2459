/*
 * Builds a multipart/form-data request body entirely in memory. Fields and files are appended in
 * call order after an opening delimiter that writeBoundary writes once. Each part ends with the
 * delimiter for the next part, except a file marked last. getContentLength appends the closing
 * delimiter and must run before getContent, which wraps the bytes written so far.
 */
package tv.miroro.luhttp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * multi-part方式的提交实体
 * 
 * 
 */
public class MultipartEntity
{
    private static final char[] CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private String boundary = null;

    protected ByteArrayOutputStream output = new ByteArrayOutputStream();

    private boolean finished = false;
    private boolean started = false;

    protected MultipartEntity()
    {
        StringBuffer buffer = new StringBuffer();
        Random random = new Random();
        // Thirty characters drawn at random from CHARS form the boundary, which is repeated in the
        // Content-Type value.
        for (int i = 0; i < 30; i++)
        {
            buffer.append(CHARS[random.nextInt(CHARS.length)]);
        }

        boundary = buffer.toString();
    }

    protected void writeBoundary() throws IOException
    {
        if (started == false)
        {
            output.write(("--" + boundary + "\r\n").getBytes());
        }

        started = true;
    }

    protected void writeEnd() throws IOException
    {
        if (finished == false)
        {
            output.write(("\r\n--" + boundary + "--\r\n").getBytes());
            finished = true;
        }
    }

    protected void addField(String name, String value) throws IOException
    {
        writeBoundary();

        output.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n").getBytes());
        // Names and values go through getBytes with the platform default charset, not the charset
        // held by RequestParams.
        output.write(value.getBytes());
        output.write(("\r\n--" + boundary + "\r\n").getBytes());
    }

    protected void addFile(String name, String filename, InputStream value, boolean isLast) throws IOException
    {
        addFile(name, filename, value, "application/octet-stream", isLast);
    }

    protected void addFile(String name, String filename, InputStream value, String contentType, boolean isLast) throws IOException
    {
        writeBoundary();

        try
        {
            String type = "Content-Type: " + contentType + "\r\n";
            output.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n").getBytes());
            output.write(type.getBytes());
            output.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes());

            byte[] tmp = new byte[4096];
            int len = 0;
            while ((len = value.read(tmp)) != -1)
            {
                output.write(tmp, 0, len);
            }

            // A file not marked last is followed by the next part's delimiter; for the last one
            // writeEnd supplies the closing delimiter instead.
            if (isLast == false)
            {
                output.write(("\r\n--" + boundary + "\r\n").getBytes());
            }

            output.flush();

        }
        catch (IOException e)
        {
            // Rethrown unchanged; the finally block closes the caller's stream whether copying
            // succeeded or not.
            throw e;
        }
        finally
        {
            // 关闭inputstream
            value.close();
        }
    }

    protected long getContentLength() throws IOException
    {
        // writeEnd writes only once, so repeated calls return the same length.
        writeEnd();
        return output.toByteArray().length;
    }

    protected String getContentType()
    {
        return "multipart/form-data; boundary=" + boundary;
    }

    protected InputStream getContent() throws IOException
    {
        return new ByteArrayInputStream(output.toByteArray());
    }
}
