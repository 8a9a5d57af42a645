/*
 * Reads and writes fixed-size fields of the save file sp.data. The file is a series of groups,
 * each a 4-byte big-endian length followed by that many bytes, and a group's bytes are records in
 * the same length-plus-data form. Typed getters and setters find a record with locateRecord, then
 * read or overwrite its data without changing any length, so the layout stays fixed. After
 * loadCache, reads come from memory, and each write patches that copy and rewrites the whole file.
 */
package net.talbera.android.psdx.app;

import android.content.Context;

import java.io.ByteArrayOutputStream;

public class SaveDataStore {

	private byte[] cache;
	private Context context;

	public SaveDataStore(Context context) {
		this.context = context;
		this.cache = null;
	}

	private static int readInt(byte[] data, int offset) {
		return ((data[offset] & 0xff) << 24)
				| ((data[offset + 1] & 0xff) << 16)
				| ((data[offset + 2] & 0xff) << 8)
				| ((data[offset + 3] & 0xff));
	}

	private static byte[] intToBytes(int value) {
		return new byte[]{
				(byte) ((value >> 24) & 0xff),
				(byte) ((value >> 16) & 0xff),
				(byte) ((value >> 8) & 0xff),
				(byte) ((value & 0xff))
		};
	}

	/**
	 * Returns the offset of the record's length field. For example, with a first group of length
	 * 10, group 1 record 0 gives findRecord(0,1)=14, plus 4 is 18, then findRecord(18,0)=18, so
	 * the data starts at 22.
	 */
	private int locateRecord(int groupIndex, int recordIndex) {
		int pos = findRecord(0, groupIndex);
		if (pos == -1) throw sneakyThrow(new AppException(2));
		pos += 4;
		pos = findRecord(pos, recordIndex);
		if (pos == -1) throw sneakyThrow(new AppException(2));
		return pos;
	}

	public int readIntAt(int pos) {
		try {
			byte[] b = readBytes(pos, 4);
			return readInt(b, 0);
		} catch (Exception ex) {
			throw sneakyThrow(new AppException(ex, 2));
		}
	}

	/**
	 * Runs only when sp.data is absent. It joins the assets 0.dat, 1.dat and so on up to the first
	 * one that can't be read, then writes the joined bytes. If 0.dat is missing, the file is
	 * created empty.
	 */
	public void importLegacy() {
		if (FileStore.fileExists(context, "sp.data")) return;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			int id = 0;
			while (true) {
				byte[] data;
				try {
					data = AssetLoader.readAsset(context, id + ".dat");
				} catch (Exception ex) {
					FileStore.writeFile(context, baos.toByteArray(), "sp.data");
					break;
				}
				baos.write(data);
				id++;
			}
		} catch (Exception ex) {
			throw sneakyThrow(new AppException(ex, 3));
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	public void putInt(int group, int record, int value) {
		putBytes(group, record, intToBytes(value));
	}

	public void putString(int group, int record, String value) {
		putBytes(group, record, value.getBytes());
	}

	public void putBoolean(int group, int record, boolean value) {
		putBytes(group, record, new byte[]{(byte) (value ? 1 : 0)});
	}

	public void putBytes(int group, int record, byte[] value) {
		try {
			int pos = locateRecord(group, record);
			byte[] dst = new byte[readIntAt(pos)];
			// The value is cut or zero-padded to the stored length, so putString of "ab" into a
			// 4-byte record writes a, b, 0, 0.
			System.arraycopy(value, 0, dst, 0, value.length > dst.length ? dst.length : value.length);
			writeBytes(pos + 4, dst);
		} catch (Exception ex) {
			AppException x = new AppException(ex, 3);
			x.addLocation(group);
			x.addLocation(record);
			throw sneakyThrow(x);
		}
	}

	public void writeBytes(int offset, byte[] data) {
		try {
			if (isCached()) {
				System.arraycopy(data, 0, cache, offset, data.length);
				FileStore.writeFile(context, cache, "sp.data");
			} else {
				FileStore.writeAt(context, offset, data, "sp.data");
			}
		} catch (Exception ex) {
			throw sneakyThrow(new AppException(ex, 3));
		}
	}

	public boolean matchesString(String s) {
		// trim also drops the zero bytes left by padding, so a shorter string can still match.
		return s.compareTo(getString(0, 0).trim()) == 0;
	}

	public byte[] getBytes(int group, int record) {
		try {
			int pos = locateRecord(group, record);
			int len = readIntAt(pos);
			pos += 4;
			return readBytes(pos, len);
		} catch (Exception ex) {
			AppException x = new AppException(ex, 2);
			x.addLocation(group);
			x.addLocation(record);
			throw sneakyThrow(x);
		}
	}

	public void clear() {
		FileStore.deleteFile(context, "sp.data");
	}

	public boolean getBoolean(int group, int record) {
		// Only a stored byte of exactly 1 counts as true.
		return getBytes(group, record)[0] == 1;
	}

	public int getInt(int group, int record) {
		return readInt(getBytes(group, record), 0);
	}

	public void loadCache() {
		try {
			cache = FileStore.readFile(context, "sp.data");
		} catch (Exception ex) {
			throw sneakyThrow(new AppException(ex, 2));
		}
	}

	public String getString(int group, int record) {
		return new String(getBytes(group, record));
	}

	public boolean isCached() {
		return cache != null;
	}

	public byte[] readBytes(int pos, int size) {
		byte[] dst = new byte[size];
		byte[] src;
		try {
			// Without a cache, every call reads the whole file, so findRecord reads the file once
			// for each length it skips.
			src = isCached() ? cache : FileStore.readFile(context, "sp.data");
			System.arraycopy(src, pos, dst, 0, dst.length);
		} catch (Exception ex) {
			throw sneakyThrow(new AppException(ex, 2));
		}
		return dst;
	}

	public int findRecord(int pos, int count) {
		int p = pos;
		for (int i = 0; i < count; i++) {
			int n = readIntAt(p);
			// A length of -1 marks the end of the data, so the group or record asked for does not
			// exist.
			if (n == -1) return -1;
			p += n + 4;
		}
		return p;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
