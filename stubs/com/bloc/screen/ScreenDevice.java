// Stand-in for the device's screen capture and screen recorder (the screen projection that the user
// grants to an app, with its video encoder): no screen is projected and no video is encoded. A
// capture draws the activity's window; a recording writes a small text file that tells what was
// recorded (size, sound, rate) and for how long.
package com.bloc.screen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class ScreenDevice {
    private final File file;
    private final long start;
    private Writer out;

    private ScreenDevice(File file, Writer out) {
        this.file = file;
        this.out = out;
        this.start = System.currentTimeMillis();
    }

    /** The screen as it shows now. */
    public static Bitmap capture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Starts recording the screen into file, at height lines (the short side) and rate kbit/s. */
    public static ScreenDevice startRecording(Activity activity, File file, boolean sound, int height, int rate) throws IOException {
        View root = activity.getWindow().getDecorView();
        Writer out = new FileWriter(file);
        out.write("screen " + root.getWidth() + "x" + root.getHeight() + " at " + height + " lines, " + rate + " kbit/s, sound " + sound + "\n");
        return new ScreenDevice(file, out);
    }

    /** Ends the recording; the file is then complete. */
    public void stop() throws IOException {
        if (out == null)
            return;
        out.write("length " + (System.currentTimeMillis() - start) + " ms\n");
        out.close();
        out = null;
    }

    public File getFile() {
        return file;
    }
}
