/*
 * Reads a text file as UTF-8 line by line and returns the content with the line breaks removed; a
 * read error is printed and the text read up to that point is returned.
 */
package com.selvotra.f2app.Util;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * A saved draft's text (UTF-8), lines joined without breaks; "" when it cannot be read.
     */
    public static String ReadTxtFile(String path) {
        StringBuilder content = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            // readLine strips each line's terminator, so "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
