/*
 * Wraps a stream, its length, a file name and a progress task in a ProgressRequestBody.
 */
package unnamed;

import java.io.InputStream;

public class LoaderFactory {

    public static ProgressRequestBody createLoader(InputStream inputStream, long length, String fileName, HttpRequestTask httpTaskNotify) {
        return new ProgressRequestBody<>(inputStream, length, fileName, httpTaskNotify);

    }

}
