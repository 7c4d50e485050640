/*
 * Buffered output stream whose buffer is borrowed from a ByteArrayPool, 65536 bytes by default.
 * Writes fill the buffer and go to the delegate whenever it is full. flush empties the buffer and
 * flushes the delegate. close flushes, closes the delegate and hands the buffer back to the pool.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.io.IOException;
import java.io.OutputStream;

public final class PooledBufferedOutputStream extends OutputStream {
  @NonNull
  private final OutputStream delegate;
  private ByteArrayPool pool;

  private byte[] buffer;
  private int bufferPos;

  public PooledBufferedOutputStream(@NonNull OutputStream delegate, @NonNull ByteArrayPool pool) {
    this(delegate, pool, 65536);
  }

  private void releaseBuffer() {
	if (this.buffer != null) {
	  this.pool.put(this.buffer);
	  this.buffer = null;
	}
  }

  private void flushIfFull() throws IOException {
	// Drains a full buffer at once, so bufferPos stays below the buffer length after each write.
	if (this.bufferPos == this.buffer.length) {
	  this.flushBuffer();
	}

  }

  private void flushBuffer() throws IOException {
	if (this.bufferPos > 0) {
	  this.delegate.write(this.buffer, 0, this.bufferPos);
	  this.bufferPos = 0;
	}

  }

  @Override
  public void close() throws IOException {
	try {
	  this.flush();
	} finally {
	  this.delegate.close();
	}

	// The buffer is null after this, so the stream must not be written again.
	this.releaseBuffer();
  }

  @Override
  public void flush() throws IOException {
	this.flushBuffer();
	this.delegate.flush();
  }

  @Override
  public void write(int oneByte) throws IOException {
	this.buffer[this.bufferPos++] = (byte)oneByte;
	this.flushIfFull();
  }

  @VisibleForTesting
  PooledBufferedOutputStream(@NonNull OutputStream delegate, ByteArrayPool pool, int bufferSize) {
	this.delegate = delegate;
	this.pool = pool;
	this.buffer = (byte[])pool.get(bufferSize, byte[].class);
  }

  @Override
  public void write(@NonNull byte[] buffer) throws IOException {
	this.write(buffer, 0, buffer.length);
  }

  @Override
  public void write(@NonNull byte[] buffer, int offset, int length) throws IOException {
	int bytesRead = 0;

	while(true) {
	  int remaining = length - bytesRead;
	  int dataOffset = offset + bytesRead;
	  // With an empty buffer, a chunk at least as large as the buffer goes straight to the
	  // delegate. With 65536 bytes, writing 100000 from position 10 copies 65526, drains the
	  // buffer, then copies the last 34474.
	  if (this.bufferPos == 0 && remaining >= this.buffer.length) {
		this.delegate.write(buffer, dataOffset, remaining);
		return;
	  }

	  int writeLength = Math.min(remaining, this.buffer.length - this.bufferPos);
	  System.arraycopy(buffer, dataOffset, this.buffer, this.bufferPos, writeLength);
	  this.bufferPos += writeLength;
	  bytesRead += writeLength;
	  this.flushIfFull();
	  // A zero length copies nothing and leaves here on the first pass.
	  if (bytesRead >= length) {
		break;
	  }
	}

  }
}
