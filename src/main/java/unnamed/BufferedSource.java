/*
 * Declares a blocking, buffer-backed byte source whose reads remove bytes from the front of its
 * internal Buffer, expanding that buffer as needed. There are checks (exhausted, require,
 * request), fixed-width reads in big- or little-endian order, text, line and number parsing,
 * option selection, and bulk reads into arrays, byte strings, sinks or an InputStream. Fixed-size
 * reads throw EOFException when too few bytes remain, while request reports the same shortage by
 * returning false.
 */
package unnamed;

import java.io.EOFException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.ByteString;
import okio.Options;
import okio.Source;

/**
 * Extending ReadableByteChannel makes every implementation also usable as an NIO channel, through
 * read(ByteBuffer), isOpen and close.
 */
public interface BufferedSource extends Source, ReadableByteChannel {

  /** Returns this source's internal buffer. */
  Buffer getBuffer();

  /**
   * Returns true if there are no more bytes in this source. This will block until there are bytes
   * to read or the source is definitely exhausted.
   */
  boolean exhausted();

  /**
   * Returns when the buffer contains at least {@code byteCount} bytes, expanding it as necessary.
   * Throws an {@link EOFException} if the source is exhausted before the required bytes can be read.
   */
  void require(long byteCount) throws EOFException;

  /**
   * Like {@link #require(long)}, but this returns {@code false} if the source is exhausted before
   * the requested bytes can be read.
   */
  boolean request(long byteCount);

  /** Removes a byte from this source and returns it. */
  byte readByte() throws EOFException;

  /** Removes a short from this source, decodes it using big-endian order, and returns it. */
  short readShort() throws EOFException;

  /** Removes a short from this source, decodes it using little-endian order, and returns it. */
  short readShortLe() throws EOFException;

  /** Removes a int from this source, decodes it using big-endian order, and returns it. */
  int readInt() throws EOFException;

  /** Removes a int from this source, decodes it using little-endian order, and returns it. */
  int readIntLe() throws EOFException;

  /** Removes a long from this source, decodes it using little-endian order, and returns it. */
  long readLongLe() throws EOFException;

  /**
   * Reads a long from this source in signed decimal form.
   */
  long readDecimalLong() throws EOFException;

  /**
   * Reads an unsigned long from this source in hexadecimal form.
   */
  long readHexadecimalUnsignedLong() throws EOFException;

  /**
   * Reads and discards {@code byteCount} bytes from this source.
   */
  void skip(long byteCount);

  /**
   * Removes all bytes from this, decodes them as {@code charset}, and returns the
   * string.
   */
  String readString(Charset charset);

  /**
   * Removes {@code byteCount} bytes from this, decodes them as UTF-8, and returns the string.
   */
  String readUtf8(long byteCount) throws EOFException;

  /**
   * Per the overload's contract, this form has no scan limit.
   */
  String readUtf8LineStrict();

  /**
   * Like {@link #readUtf8LineStrict()}, but scans at most {@code limit} bytes.
   */
  String readUtf8LineStrict(long limit);

  /**
   * Selects one of {@code options} from the start of this source and returns its index.
   */
  int select(Options options);

  /** Removes all bytes from this, and returns them as a byte string. */
  ByteString readByteString();

  /** Removes byteCount bytes from this, and returns them as a byte string. */
  ByteString readByteString(long byteCount) throws EOFException;

  /** Reads all bytes from this source into {@code sink}. */
  long readAll(BufferSink sink);

  /** Removes all bytes from this and returns them as a byte array. */
  byte[] readByteArray();

  /** Removes {@code byteCount} bytes from this and returns them as a byte array. */
  byte[] readByteArray(long byteCount) throws EOFException;

  /** Returns an input stream to read data from this source. */
  InputStream inputStream();

  /**
   * The result is itself a BufferedSource, so every read method declared here also works on it.
   */
  BufferedSource peek();
}
