/*
 * Loads app assets either as raw bytes or as decoded bitmaps. Failures are reported as
 * AppException with code 11 when an asset can't be read, and with code 7 for anything that fails
 * inside loadEncryptedBitmap. That method reads an image whole, lets embedPayload write the
 * caller's bytes into its PLTE chunk, and then decodes the patched copy.
 */
package net.talbera.android.psdx.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetLoader {

	private static int[] crcTable = null;

	public static Bitmap loadEncryptedBitmap(Context ctx, String dir, int id, byte[] psd) {
		String fn = dir + id;
		try {
			byte[] bb = readAsset(ctx, fn);
			bb = embedPayload(bb, psd);
			return BitmapFactory.decodeByteArray(bb, 0, bb.length);
		} catch (Exception e) {
			// This also catches the code 11 exception from readAsset, so every failure here
			// reports code 7 with the id as its location.
			AppException x = new AppException(e, 7);
			x.addLocation(id);
			throw sneakyThrow(x);
		}
	}

	public static byte[] readAsset(Context ctx, String fn) {
		byte[] bytes = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = ctx.getResources().getAssets().open(fn);
			baos = new ByteArrayOutputStream();
			byte[] b = new byte[256];
			while (true) {
				int l = is.read(b);
				if (l == -1) break;
				baos.write(b, 0, l);
			}
			bytes = baos.toByteArray();
		} catch (Exception e) {
			AppException x = new AppException(e, 11);
			x.addLocation(fn);
			throw sneakyThrow(x);
		} finally {
			try {
				if (baos != null) baos.close();
				if (is != null) is.close();
			} catch (Exception ex) {
			}
			System.gc();
		}
		return bytes;
	}

	public static byte[] readIndexedAsset(Context ctx, String dir, int id) {
		return readAsset(ctx, dir + id);
	}

	// Walks the PNG chunks after the header, replaces the PLTE chunk data with the payload and rewrites its CRC.
	private static byte[] embedPayload(byte[] data, byte[] payload) {
		// The patch goes into a copy, so the caller's array stays as it was read.
		byte[] out = new byte[data.length];
		System.arraycopy(data, 0, out, 0, data.length);
		// 0x21 is 33, the 8-byte PNG signature plus the 25-byte IHDR chunk, so p starts at the
		// length field of the next chunk.
		int p = 0x21;
		while (true) {
			int length = ((data[p++] & 0xff) << 24) | ((data[p++] & 0xff) << 16)
					| ((data[p++] & 0xff) << 8) | (data[p++] & 0xff);
			int type = ((data[p++] & 0xff) << 24) | ((data[p++] & 0xff) << 16)
					| ((data[p++] & 0xff) << 8) | (data[p++] & 0xff);
			if (type == 0x504C5445) {
				// The chunk length never changes. A 768-byte chunk takes 300 payload bytes plus
				// 468 zeros, or only the first 768 bytes of a 900-byte payload.
				if (length > payload.length) {
					byte[] padded = new byte[length];
					System.arraycopy(payload, 0, padded, 0, payload.length);
					payload = padded;
				}
				if (length >= payload.length) length = payload.length;
				System.arraycopy(payload, 0, out, p, length);
				if (crcTable == null) {
					crcTable = new int[256];
					for (int i = 0; i < 256; i++) {
						int z = i;
						for (int j = 0; j < 8; j++) {
							if ((z & 1) != 0) z = (z >>> 1) ^ 0xedb88320;
							else z = z >>> 1;
						}
						crcTable[i] = z;
					}
				}
				int end = p + length;
				// Steps back over the 4 type bytes, because the CRC covers the chunk type and data
				// but not the length.
				p -= 4;
				int crc = 0xffffffff;
				for (; p < end; p++) {
					crc = crcTable[(crc ^ out[p]) & 0xff] ^ (crc >>> 8);
				}
				crc = ~crc;
				// At this point p equals end, the chunk's CRC field, which is written big-endian.
				out[p++] = (byte) ((crc >>> 24) & 0xff);
				out[p++] = (byte) ((crc >>> 16) & 0xff);
				out[p++] = (byte) ((crc >>> 8) & 0xff);
				out[p++] = (byte) (crc & 0xff);
				return out;
			} else {
				// Skips the data and the 4-byte CRC. If there is no PLTE chunk, the reads run past
				// the array and loadEncryptedBitmap reports code 7.
				p += length + 4;
			}
		}
	}

	public static Bitmap loadBitmap(Context context, String dir, int id) {
		String fn = dir + id;
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fn);
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			AppException x = new AppException(e, 11);
			x.addLocation(fn);
			throw sneakyThrow(x);
		} finally {
			if (is != null) try {
				is.close();
			} catch (Exception ex) {
			}
			System.gc();
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
