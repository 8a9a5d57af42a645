/*
 * Covers the save-data store and the asset loader. SaveDataStore keeps records, addressed by a
 * group and an index, in the file sp.data, which importLegacy fills from the asset 0.dat when that
 * file has no data yet. Writes made with the cache loaded still reach the file. Failures surface
 * as AppException with a code and a location naming the group and index or the asset. The last
 * test builds small PNGs and packs them into a temporary asset archive to show how
 * loadEncryptedBitmap swaps in a palette given as bytes.
 */
package net.talbera.android.psdx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.talbera.android.psdx.app.AppException;
import net.talbera.android.psdx.app.AssetLoader;
import net.talbera.android.psdx.app.FileStore;
import net.talbera.android.psdx.app.SaveDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs work and requires an AppException with exactly this code and location; finishing
     * without one fails the test.
     */
    private static void fails(int code, String location, Runnable work) {
        try {
            work.run();
            fail();
        } catch (AppException e) {
            assertEquals(code, e.code);
            assertEquals(location, e.location);
        }
    }

    @Test
    public void recordsAreReadAndWrittenInTheFirstData() throws Exception {
        SaveDataStore store = new SaveDataStore(context);
        store.importLegacy();
        // The first import copies the asset byte for byte into sp.data, whose record 0:50 holds
        // 2500.
        assertArrayEquals(AssetLoader.readAsset(context, "0.dat"), FileStore.readFile(context, "sp.data"));
        assertEquals(2500, store.getInt(0, 50));

        store.putInt(0, 50, -7);
        // A second import leaves existing data alone, so a fresh store still reads the written -7.
        store.importLegacy();
        assertEquals(-7, new SaveDataStore(context).getInt(0, 50));

        store.putString(0, 0, "ABCDEFGHIJ");
        // String records hold eight bytes: longer text is cut to eight, and shorter text is padded
        // with zero bytes.
        assertEquals("ABCDEFGH", store.getString(0, 0));
        store.putString(0, 0, "AB");
        assertArrayEquals(new byte[] {'A', 'B', 0, 0, 0, 0, 0, 0}, store.getBytes(0, 0));
        assertTrue(store.matchesString("AB"));
        store.putBoolean(0, 3, true);
        assertTrue(store.getBoolean(0, 3));
        // A true boolean at 0:3 reads back as the int 0x01000000, so the flag sits in the first of
        // the four big-endian bytes.
        assertEquals(0x01000000, store.getInt(0, 3));
    }

    @Test
    public void cachedWritesReachTheFile() {
        SaveDataStore store = new SaveDataStore(context);
        store.importLegacy();
        store.loadCache();
        assertTrue(store.isCached());
        store.putInt(0, 59, 123);
        // A new store reading the file already sees the write, so putInt writes through rather
        // than only to the cache.
        assertEquals(123, new SaveDataStore(context).getInt(0, 59));
        assertEquals(123, store.getInt(0, 59));
    }

    @Test
    public void missingRecordsFailAndClearRemovesTheData() {
        SaveDataStore store = new SaveDataStore(context);
        store.importLegacy();
        // Index 61 is past group 0's records and 1:0 is missing as well. Reads fail with code 2
        // and writes with code 3, and the location names the group and index.
        fails(2, ":0:61", () -> store.getInt(0, 61));
        fails(2, ":1:0", () -> store.getInt(1, 0));
        fails(3, ":0:61", () -> store.putInt(0, 61, 1));
        store.clear();
        // clear deletes the file, after which even a record that existed, such as 0:1, fails to
        // read.
        assertFalse(FileStore.fileExists(context, "sp.data"));
        fails(2, ":0:1", () -> store.getInt(0, 1));
    }

    /** A 2 by 1 PNG, each pixel an index into its palette of two (or, without PLTE, gray). */
    private static byte[] png(boolean palette) throws Exception {
        // Builds the eight-byte signature, then an IHDR for width 2, height 1, bit depth 8 and
        // colour type 3 (indexed) or 0 (gray). An optional PLTE of two all-zero entries follows,
        // then one IDAT and IEND.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[] {0, 0, 0, 2, 0, 0, 0, 1, 8, (byte) (palette ? 3 : 0), 0, 0, 0});
        if (palette) chunk(out, "PLTE", new byte[6]);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        java.util.zip.DeflaterOutputStream z = new java.util.zip.DeflaterOutputStream(raw);
        // One scanline: filter byte 0, then the pixel values 0 and 1.
        z.write(new byte[] {0, 0, 1});
        z.close();
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        // The length goes into the last byte only, so each chunk's data must stay under 256 bytes.
        out.write(new byte[] {0, 0, 0, (byte) data.length});
        CRC32 crc = new CRC32();
        // The CRC covers the chunk type and data but not the length, as PNG requires.
        crc.update(type.getBytes());
        crc.update(data);
        out.write(type.getBytes());
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    @Test
    public void paletteIsPutIntoAPngAndMissingAssetsFail() throws Exception {
        // Numbered assets are named by prefix and number, so the missing IMG99 fails with code 11
        // and that name as its location.
        assertEquals(128, AssetLoader.loadBitmap(context, "IMG", 13).getWidth());
        fails(11, ":IMG99", () -> AssetLoader.readIndexedAsset(context, "IMG", 99));

        File apk = File.createTempFile("assets", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/PAL1"));
            zip.write(png(true));
            zip.putNextEntry(new ZipEntry("assets/PAL2"));
            zip.write(png(false));
        }
        // Adding the zip as an asset path makes PAL1 and PAL2 readable like the app's own assets.
        context.getAssets().addAssetPath(apk.getPath());

        // The given bytes act as RGB triples: pixel 0, index 0, takes the first triple (red), and
        // pixel 1 takes the second (blue).
        Bitmap full = AssetLoader.loadEncryptedBitmap(context, "PAL", 1,
            new byte[] {(byte) 255, 0, 0, 0, 0, (byte) 255, 9, 9, 9});
        assertEquals(0xffff0000, full.getPixel(0, 0));
        assertEquals(0xff0000ff, full.getPixel(1, 0));
        // With only one triple given, pixel 0 gets green and pixel 1, which has no entry, comes
        // out opaque black.
        Bitmap padded = AssetLoader.loadEncryptedBitmap(context, "PAL", 1, new byte[] {0, (byte) 255, 0});
        assertEquals(0xff00ff00, padded.getPixel(0, 0));
        assertEquals(0xff000000, padded.getPixel(1, 0));
        // PAL2, gray with no PLTE chunk, fails with code 7 and its number as the location.
        fails(7, ":2", () -> AssetLoader.loadEncryptedBitmap(context, "PAL", 2, new byte[6]));
    }
}
