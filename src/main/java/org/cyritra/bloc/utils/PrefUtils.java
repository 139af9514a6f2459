package org.cyritra.bloc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File-backed settings and downloads: a setting is a small file whose path is its key.
 */
public class PrefUtils {
    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        return new File(path).mkdirs();
    }

    /** Writes content to the file at path, creating its folder; false when it cannot be written. */
    public static boolean write(String path, String content, boolean append) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The setting at path: "1" or "true" is true, any other content false, no file def. */
    public static boolean getBoolean(String path, boolean def) {
        File file = new File(path);
        if (!file.isFile())
            return def;
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int length = in.read(data);
            String value = new String(data, 0, Math.max(length, 0), "UTF-8").trim();
            return value.equals("1") || value.equalsIgnoreCase("true");
        } catch (IOException e) {
            return def;
        }
    }

    /** Saves what url answers into filePath; false (and no file) when the download fails. */
    public static boolean download(String filePath, String url) {
        File file = new File(filePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    throw new IOException("HTTP " + connection.getResponseCode());
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            file.delete();
            return false;
        }
    }
}
