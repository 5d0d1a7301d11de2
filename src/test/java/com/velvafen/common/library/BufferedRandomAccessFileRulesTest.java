/*
 * Exercises BufferedRandomAccessFile on a temporary file with a 4-byte buffer. It checks seekTo
 * rewrites and setLength, reading the results back from disk after close or from length().
 */
package com.velvafen.common.library;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The buffered file that downloads are saved through: buffered writes and the length it reports. */
public class BufferedRandomAccessFileRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void rewritesInsideTheBufferKeepTheBytesWrittenAroundThem() throws Exception {
		File path = folder.newFile();
		// The 4-byte buffer is filled exactly by "abcd" and overrun by the 10-byte write after it.
		BufferedRandomAccessFile file = new BufferedRandomAccessFile(path.getPath(), "rw", 4);
		file.bufferedWrite("abcd".getBytes(), 0, 4);
		file.bufferedWrite("0123456789".getBytes(), 0, 10);
		file.seekTo(4);
		file.bufferedWrite("xyz".getBytes(), 0, 3);
		file.close();
		// "abcd" plus "0123456789" makes 14 bytes, and "xyz" at offset 4 replaces "012", leaving
		// "3456789".
		assertEquals("abcdxyz3456789", new String(Files.readAllBytes(path.toPath()), StandardCharsets.US_ASCII));
		// one that runs past the buffer's end goes straight to the file, after the buffered bytes
		file = new BufferedRandomAccessFile(path.getPath(), "rw", 4);
		file.seekTo(14);
		file.bufferedWrite("0123456789".getBytes(), 0, 10);
		file.seekTo(16);
		// Offsets 14 and 15 keep "01" from the write at 14, and these 16 bytes cover offsets 16 to
		// 31, so the file ends at 32 bytes.
		file.bufferedWrite("ABCDEFGHIJKLMNOP".getBytes(), 0, 16);
		file.close();
		assertEquals("abcdxyz345678901ABCDEFGHIJKLMNOP", new String(Files.readAllBytes(path.toPath()), StandardCharsets.US_ASCII));
	}

	@Test
	public void setLengthSetsTheLengthReported() throws Exception {
		File path = folder.newFile();
		// Starting from 100 zero bytes makes the shrink to 10 and then to 0 visible.
		Files.write(path.toPath(), new byte[100]);
		BufferedRandomAccessFile file = new BufferedRandomAccessFile(path.getPath(), "rw", 4);
		file.setLength(10);
		assertEquals(10, file.length());
		file.setLength(0);
		assertEquals(0, file.length());
		file.close();
	}
}
