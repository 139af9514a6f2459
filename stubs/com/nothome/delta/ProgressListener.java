// Stand-in for the progress callback of a GDIFF patcher (the served javaxdelta has none): bytes
// written so far against the expected total.
package com.nothome.delta;

public interface ProgressListener {
    void OnProgress(int current, int total);
}
