package com.xiachufang.utils.video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs FFmpeg command lines for video editing (compressing, rotating) before an upload.
 */
public class EpEditor {

    private EpEditor() {
    }

    /**
     * Runs one FFmpeg command line, given as the words of an "ffmpeg ..." command separated by
     * spaces, with the ffmpeg program found on the path, and waits for it to end.
     *
     * @return true when the command ran and exited with 0; false when it could not start, failed or
     *         was interrupted, so the caller keeps its original file
     */
    public static boolean runCommand(String command) {
        if (command == null) {
            return false;
        }
        List<String> words = new ArrayList<String>();
        for (String word : command.trim().split("\\s+")) {
            if (word.length() > 0) {
                words.add(word);
            }
        }
        if (words.isEmpty()) {
            return false;
        }
        Process process = null;
        try {
            process = new ProcessBuilder(words).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            if (process != null) {
                process.destroy();
            }
            Thread.currentThread().interrupt();
            return false;
        }
    }

}
