/*
 * Streams an InputStream as an OkHttp request body in chunks of at most 2048 bytes, reporting the
 * running byte total after each chunk to the listener taken from the HttpRequestTask.
 * contentLength returns the length given to the constructor. writeTo closes the stream's source
 * when it finishes, so a second write would read from a closed stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody<T extends ToggleState> extends RequestBody {
    private final static int SEGMENT_SIZE = 2048;
    private InputStream stream;
    private long length;
    private String mediaType;
    private ProgressListener listener;
    private T task;

    public ProgressRequestBody(InputStream stream, long length, String mediaType , HttpRequestTask task) {
        this.stream = stream;
        this.mediaType = mediaType;
        this.length = length;
        this.listener = task.getResponse();
        this.task = (T) task.getRequest();
    }

    @Override
    public long contentLength() throws IOException {
        return length;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = Okio.source(stream);
        try {
            long total = 0;
            long read;

            // Reading stops at length even if the stream holds more, or earlier at end of stream.
            // With length 5000 and full reads, the chunks are 2048, 2048 and 904, and progress is
            // reported at 2048, 4096 and 5000.
            while (total < length && (read = source.read(sink.buffer(), Math.min(length - total, SEGMENT_SIZE))) != -1) {
                total += read;
                sink.flush();
                if (listener != null && total != 0) {
                    listener.onProgress(task, total, length);
                }
            }
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }

}
