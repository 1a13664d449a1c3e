// Stand-in for mobile-ffmpeg (com.arthenica:mobile-ffmpeg), which is not served here:
// runs the arguments with the host's ffmpeg program (Debian package "ffmpeg") instead of the
// bundled native library. Blocks until the command ends and returns its exit code
// (0 success, 255 cancelled/killed), keeps its output, and feeds Config's statistics callback
// from every "time=" ffmpeg prints.
package com.arthenica.mobileffmpeg;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FFmpeg {

    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d)\\.(\\d\\d)");
    private static StringBuffer lastCommandOutput = new StringBuffer();

    public static int execute(String[] arguments) {
        lastCommandOutput = new StringBuffer();
        StringBuffer output = lastCommandOutput;
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.add("-nostdin");
        command.addAll(Arrays.asList(arguments));
        Process process;
        try {
            process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(ProcessBuilder.Redirect.from(new File("/dev/null")))
                    .start();
        } catch (IOException e) {
            output.append(e).append('\n');
            return 1;
        }
        try (Reader reader = new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                output.append((char) c);
                // statistics lines end with '\r', log lines with '\n'
                if (c == '\r' || c == '\n') {
                    Matcher m = TIME.matcher(line);
                    if (m.find()) {
                        int ms = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                                + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4)) * 10;
                        Config.statistics(ms);
                    }
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            output.append(e).append('\n');
            process.destroy();
            return 1;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            return 255;
        }
    }

    public static String getLastCommandOutput() {
        return lastCommandOutput.toString();
    }
}
