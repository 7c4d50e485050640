/*
 * Wraps a File as a ValueResource by passing it to the base constructor.
 */
package unnamed;

import java.io.File;

public class FileWrapper extends ValueResource<File> {

    public FileWrapper(File value) {
        super(value);
    }
}
