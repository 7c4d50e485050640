/*
 * An OkHttp interceptor that gzip-compresses outgoing request bodies. It marks each request with a
 * Content-Encoding: gzip header. The body is compressed in two steps: wrapGzip streams the
 * original body through a GzipSink, and compress writes that stream into an in-memory buffer up
 * front, so the final body has a known length and can be written again.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class GzipRequestInterceptor implements Interceptor {

    /**
     * 包一下body，写出时做gzip压缩
     */
    private RequestBody wrapGzip(RequestBody body) {
        return new RequestBody() {
            /**
             * contentLength是多少？
             * 这个是压缩后的大小 不知道，-1代表不知道
             */
            @Override
            public long contentLength() {
                // The compressed size is unknown while the data is still streaming, so -1 tells
                // OkHttp the length is unknown.
                return -1;
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink _sink) throws IOException {
                BufferedSink sink = Okio.buffer(new GzipSink(_sink));
                body.writeTo(sink);
                // Closing the gzip sink flushes the gzip trailer; without it the compressed output
                // would be truncated.
                sink.close();
            }
        };
    }

    private RequestBody compress(RequestBody body) throws IOException {
        Buffer buffer = new Buffer();
        // The gzip compression happens here, eagerly, when compress is called, so buffer.size() is
        // the compressed byte count.
        body.writeTo(buffer);

        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                //一般情况下body已经缓存到内部，更新contentLength。
                //拿到的这个就是压缩后的contentLength
                if (Logger.isEnabled()) {
                    Logger.verbose(EventFactory.TAG, "zipSize:" + buffer.size());
                }
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Writing a snapshot leaves the buffer intact, so the same body can be written
                // more than once.
                sink.write(buffer.snapshot());
            }
        };
    }

    @Override
    public Response intercept(Chain chain) throws java.io.IOException {
        Request originalRequest = chain.request();
        // Bodyless requests and requests that already declare an encoding pass through unchanged,
        // which prevents compressing twice.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }
        //如果body存在，就添加header+压缩body
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), compress(wrapGzip(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }
}
