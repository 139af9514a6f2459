// Stand-in for javaxdelta's GDIFF patcher, whose served version lacks the call with progress: a
// working applier of GDIFF patches (W3C NOTE-gdiff-19970901). It reports the bytes written against
// the source's length, which the output may pass.
package com.nothome.delta;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class GDiffPatcher {
    private static final int MAGIC = 0xD1FFD1FF, VERSION = 4, EOF = 0;

    public void patch(File source, File patch, File output, ProgressListener listener) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(source, "r");
             DataInputStream commands = new DataInputStream(new BufferedInputStream(new FileInputStream(patch)));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(output))) {
            if (commands.readInt() != MAGIC || commands.readUnsignedByte() != VERSION) {
                throw new IOException("not a GDIFF patch: " + patch);
            }
            int total = (int) in.length(), written = 0, reported = 0;
            byte[] buffer = new byte[8192];
            for (int command = commands.readUnsignedByte(); command != EOF; command = commands.readUnsignedByte()) {
                long offset = -1;
                int length;
                if (command <= 246) length = command;
                else if (command == 247) length = commands.readUnsignedShort();
                else if (command == 248) length = commands.readInt();
                else {
                    offset = command <= 251 ? commands.readUnsignedShort() : command <= 254 ? commands.readInt() & 0xFFFFFFFFL : commands.readLong();
                    int size = (command - 249) % 3;
                    length = command == 255 || size == 2 ? commands.readInt() : size == 0 ? commands.readUnsignedByte() : commands.readUnsignedShort();
                    in.seek(offset);
                }
                for (int left = length; left > 0; ) {
                    int n = Math.min(left, buffer.length);
                    if (offset < 0) commands.readFully(buffer, 0, n);
                    else in.readFully(buffer, 0, n);
                    out.write(buffer, 0, n);
                    left -= n;
                }
                written += length;
                if (listener != null && written - reported >= total / 100) {
                    listener.OnProgress(written, total);
                    reported = written;
                }
            }
            if (listener != null) listener.OnProgress(written, total);
        }
    }
}
