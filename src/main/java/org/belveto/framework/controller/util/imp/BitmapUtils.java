package org.belveto.framework.controller.util.imp;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reading a picture back from its file. */
public class BitmapUtils {

    /** The picture file's bytes, or null when it can't be read. */
    public static byte[] getBitmapByteFromPath(String path) {
        File file = new File(path);
        // A missing file has length 0 here. Opening it then fails and null is returned, as it is
        // when readFully hits the end early.
        byte[] bytes = new byte[(int) file.length()];
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                in.readFully(bytes);
            } finally {
                in.close();
            }
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }
}
