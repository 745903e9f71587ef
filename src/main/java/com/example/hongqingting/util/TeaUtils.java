package com.example.hongqingting.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * TEA (32 cycles, 128-bit key) over the UTF-8 bytes of a route, padded to 8-byte blocks with n bytes
 * of value n. The cipher bytes are kept as they are, so they survive the ISO-8859-1 string round
 * trip of the database.
 */
public class TeaUtils {
	/**
	 * Routes stored under this key become unreadable if it changes.
	 */
	private static final int[] KEY = { 0x48515431, 0x52756e57, 0x61795465, 0x614b6579 };
	private static final int DELTA = 0x9E3779B9;
	private static final int ROUNDS = 32;

	public byte[] encryptByTea(String info) {
		byte[] data = info.getBytes(StandardCharsets.UTF_8);
		// pad is 1 to 8, never 0. For example, 13 bytes get 3 bytes of 3, and 16 bytes get a whole
		// extra block of 8s.
		int pad = 8 - data.length % 8;
		byte[] block = Arrays.copyOf(data, data.length + pad);
		Arrays.fill(block, data.length, block.length, (byte) pad);
		for (int off = 0; off < block.length; off += 8) {
			// Words are read big-endian, and stored routes depend on this byte order.
			int v0 = readInt(block, off), v1 = readInt(block, off + 4), sum = 0;
			for (int i = 0; i < ROUNDS; i++) {
				sum += DELTA;
				v0 += ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
				v1 += ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
			}
			writeInt(block, off, v0);
			writeInt(block, off + 4, v1);
		}
		return block;
	}

	public String decryptByTea(byte[] secretInfo) {
		byte[] block = secretInfo.clone();
		for (int off = 0; off < block.length; off += 8) {
			// DELTA * ROUNDS wraps in int to the sum left after encryption, and the rounds then
			// run in reverse.
			int v0 = readInt(block, off), v1 = readInt(block, off + 4), sum = DELTA * ROUNDS;
			for (int i = 0; i < ROUNDS; i++) {
				v1 -= ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
				v0 -= ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
				sum -= DELTA;
			}
			writeInt(block, off, v0);
			writeInt(block, off + 4, v1);
		}
		// Input must be a non-empty whole number of 8-byte blocks; the last byte says how many
		// padding bytes to drop.
		return new String(block, 0, block.length - block[block.length - 1], StandardCharsets.UTF_8);
	}

	private static int readInt(byte[] b, int off) {
		return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
	}

	private static void writeInt(byte[] b, int off, int v) {
		b[off] = (byte) (v >>> 24);
		b[off + 1] = (byte) (v >>> 16);
		b[off + 2] = (byte) (v >>> 8);
		b[off + 3] = (byte) v;
	}
}
