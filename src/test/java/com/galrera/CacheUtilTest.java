/*
 * Checks CacheUtil without a server. md5 must give lowercase hex, and a value written to the
 * "bitmap" disk cache must survive closing and reopening it. downloadToStream must report failure
 * yet still close the stream it was handed.
 */
package com.galrera;

import com.galrera.util.CacheUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilTest {

    @Test
    public void md5KeysAndDiskCacheRoundTrip() throws Exception {
        // The expected value is the 32-digit lowercase hex digest of "abc123".
        assertEquals("e99a18c428cb38d5f260853678922e03", CacheUtil.md5("abc123"));
        String key = CacheUtil.md5("http://127.0.0.1/files/p.png");
        byte[] bytes = {1, 2, 3, (byte) 0xff};
        DiskLruCache cache = CacheUtil.openDiskCache(RuntimeEnvironment.getApplication(), "bitmap");
        DiskLruCache.Editor editor = cache.edit(key);
        try (OutputStream out = editor.newOutputStream(0)) {
            out.write(bytes);
        }
        // Until commit, the entry cannot be read through get.
        editor.commit();
        // Closing and reopening shows that the entry was recorded on disk, not only held in the
        // open cache.
        cache.close();
        cache = CacheUtil.openDiskCache(RuntimeEnvironment.getApplication(), "bitmap");
        try (InputStream in = cache.get(key).getInputStream(0)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void failedDownloadStillClosesTheCacheStream() {
        boolean[] closed = {false};
        OutputStream out = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Port 1 on the loopback address has no listener here, so the connection fails.
        assertFalse(CacheUtil.downloadToStream("http://127.0.0.1:1/p.png", out));
        assertTrue(closed[0]);
    }
}
