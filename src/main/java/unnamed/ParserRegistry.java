/*
 * Keeps a list of image header parsers behind synchronized methods.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry for custom {@link com.bumptech.glide.load.ImageHeaderParser ImageHeaderParsers}.
 */
public final class ParserRegistry {
  private final List<ImageHeaderParser> parsers = new ArrayList<>();

  @NonNull
  public synchronized List<ImageHeaderParser> getParsers() {
    // Returns the backing list, not a copy; the lock covers only this call, not a caller's later
    // iteration.
    return parsers;
  }

  public synchronized void addParser(@NonNull ImageHeaderParser parser) {
    parsers.add(parser);
  }
}
