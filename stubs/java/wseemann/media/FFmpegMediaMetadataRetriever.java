// Stand-in for wseemann.media.FFmpegMediaMetadataRetriever (FFmpegMediaMetadataRetriever library),
// whose served AAR needs Android-only native libraries. It answers from Debian's /usr/bin/ffprobe,
// run once per setDataSource. Without a source, or for a key the file lacks, extractMetadata gives null.
package wseemann.media;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class FFmpegMediaMetadataRetriever {

    /**
     * Only this key is declared; the library defines many more keys and frame methods.
     */
    public static final String METADATA_KEY_AUDIO_CODEC = "audio_codec";

    private final Map<String, String> metadata = new HashMap<String, String>();

    /**
     * Probes the file's streams. The first stream of each type gives "<type>_codec", for example
     * "audio_codec" = "aac". A file ffprobe cannot open throws IllegalArgumentException.
     */
    public void setDataSource(String path) throws IllegalArgumentException {
        metadata.clear();
        ProcessBuilder pb = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error",
                "-show_entries", "stream=codec_type,codec_name", "-of", "compact=p=0", "-i", path);
        pb.redirectError(ProcessBuilder.Redirect.DISCARD);
        Map<String, String> found = new HashMap<String, String>();
        int status;
        try {
            Process p = pb.start();
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), "UTF-8"));
            String line;
            // one line per stream, e.g. "codec_name=aac|codec_type=audio"
            while ((line = in.readLine()) != null) {
                String name = null;
                String type = null;
                for (String field : line.split("\\|")) {
                    if (field.startsWith("codec_name=")) {
                        name = field.substring("codec_name=".length());
                    } else if (field.startsWith("codec_type=")) {
                        type = field.substring("codec_type=".length());
                    }
                }
                if (name != null && type != null && !found.containsKey(type + "_codec")) {
                    found.put(type + "_codec", name);
                }
            }
            in.close();
            status = p.waitFor();
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed: " + path, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalArgumentException("setDataSource interrupted: " + path, e);
        }
        if (status != 0) {
            throw new IllegalArgumentException("setDataSource failed: " + path);
        }
        metadata.putAll(found);
    }

    public String extractMetadata(String key) {
        return metadata.get(key);
    }

    public void release() {
        // This only forgets the answers; the library's release frees its native retriever.
        metadata.clear();
    }
}
