/*
 * Download callbacks: progress as a percentage, the file once finished, or a failure.
 */
package tv.miroro.luUpdate;

import java.io.File;

/**
 * 插件下载回调
 */
public interface IUpdateListener
{
    void onPorgress(int percent);

    void onResult(File downloaded);

    void onFailed();
}
