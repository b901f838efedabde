/*
 * Starts the servers configured from settings with a temporary store folder, uploads an eight-byte
 * file through UploadUtils as video, and checks that the server saved exactly that file. The file
 * must land in a folder named from the room and the caller's id. The servers are stopped in
 * finally, so a failed assertion does not leave them running.
 */
package cn.alveto.tytptt.ui.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import servers.StubServers;

/** Live video upload: UploadUtils posts a segment to the upload server that build.properties names. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void segmentReachesTheUploadServerUnderItsCaller() throws Exception {
        File store = folder.newFolder("store");
        StubServers servers = StubServers.startFromSettings(store);
        try {
            File segment = folder.newFile("segment.mp4");
            byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
            Files.write(segment.toPath(), bytes);
            UploadUtils.upload(UploadUtils.UPLOAD_TYPE.UPLOAD_VIDEO, segment.getPath(), "1002", "room7");
            // The folder name puts the room before the id, room7-1002, the reverse of the upload
            // argument order.
            File dir = new File(store, "video/room7-1002");
            // The test does not rely on the upload being finished when upload returns: it polls
            // every 50 ms up to 100 times, about five seconds, and then asserts.
            for (int i = 0; i < 100 && (dir.list() == null || dir.list().length == 0); i++) {
                Thread.sleep(50);
            }
            File[] stored = dir.listFiles();
            assertTrue(stored != null && stored.length == 1 && stored[0].getName().endsWith("segment.mp4"));
            assertArrayEquals(bytes, Files.readAllBytes(stored[0].toPath()));
        } finally {
            servers.stop();
        }
    }
}
