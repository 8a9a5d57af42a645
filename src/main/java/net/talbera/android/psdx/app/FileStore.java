/*
 * Helpers over the app's private internal files: whole-file read and write, delete and existence
 * checks. writeAt patches bytes by reading the entire file, copying into it and writing it all
 * back.
 */
package net.talbera.android.psdx.app;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStore
{
	public static void writeAt(Context context, int position, byte[] bytes,
			String filename) throws AppException {
		try {
			// The file is never grown: in a 100-byte file, 4 bytes at position 96 fit but 5 throw,
			// and like a missing file this surfaces as an AppException.
			byte[] data = readFile(context, filename);
			System.arraycopy(bytes, 0, data, position, bytes.length);

			writeFile(context, data, filename);
		}
		catch (Exception e) {
			throw new AppException(e, 3);
		}
	}

	public static void writeFile(Context c, byte[] data, String filename)
		throws IOException
	{
		// MODE_PRIVATE replaces any existing content rather than appending.
		try (FileOutputStream output = c.openFileOutput(filename, Context.MODE_PRIVATE)) {
			output.write(data, 0, data.length);
		}
	}

	public static byte[] readFile(Context c, String filename)
		throws IOException
	{
		byte[] data;

		ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
		FileInputStream fileInputStream = c.openFileInput(filename);

		BufferedInputStream input = new BufferedInputStream(fileInputStream);
		byte[] buffer = new byte[1024];
		int count;

		while ((count = input.read(buffer)) != -1)
			byteArrayStream.write(buffer, 0, count);

		input.close();
		fileInputStream.close();

		data = byteArrayStream.toByteArray();
		byteArrayStream.close();

		return data;
	}

	public static boolean deleteFile(Context c, String filename)
	{
		File file = c.getFileStreamPath(filename);
		return file.delete();
	}

	public static boolean fileExists(Context c, String filename)
	{
		File file = c.getFileStreamPath(filename);
		return file.exists();
	}
}
