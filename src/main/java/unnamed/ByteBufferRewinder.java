/*
 * Wraps a ByteBuffer so it can be read again from the start. rewind resets the position to 0 and
 * returns the same buffer, recycle does nothing, and Factory builds one per buffer with ByteBuffer
 * as its data class.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements Rewinder<ByteBuffer> {
  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  /**
   * The cast binds the call to Buffer.position(int) and leaves the limit unchanged.
   */
  @Override
  @NonNull
  public ByteBuffer rewind() {
    ((Buffer) buffer).position(0);
    return buffer;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }

  public static class Factory implements Rewinder.Factory<ByteBuffer> {

    @Override
    @NonNull
    public Rewinder<ByteBuffer> build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }

    @NonNull
    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
