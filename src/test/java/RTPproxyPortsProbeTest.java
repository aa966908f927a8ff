/*
 * Tests the RTPproxyPortsProbe against a real file at /metric/ports.metric, which each test writes
 * before checking and which is deleted after every test, so the run needs write access to that
 * path. The tests expect collect to map key 0 to active, 1 to free and 2 to total ports, with -1
 * for counts it could not read. They also expect a missing file to log SEVERE, and main to print
 * the description and then one metric line per second through the stubbed Probe.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.After;
import org.junit.Test;

public class RTPproxyPortsProbeTest {

    private static final Path FILE = Paths.get("/metric/ports.metric");
    /**
     * This matches the name that begins the probe's printed line in the main test, and the stub's
     * writeToProbeLog logs under the probe's name, so the handler below sees its records.
     */
    private static final Logger LOG = Logger.getLogger("RTPproxyPortsProbe");

    private static void write(String text) throws IOException {
        Files.createDirectories(FILE.getParent());
        Files.write(FILE, text.getBytes());
    }

    @After
    public void removeFile() throws IOException {
        Files.deleteIfExists(FILE);
    }

    @Test
    public void collectReadsTheCountsUpToTotalPorts() throws IOException {
        // The later Active_Ports: 7 must not replace 12, so reading has to stop at Total_Ports.
        write("Active_Ports: 12\nFree_Ports: 88\nTotal_Ports: 100\nActive_Ports: 7\n");
        assertEquals(Map.of(0, 12, 1, 88, 2, 100), new RTPproxyPortsProbe().collect().getValues());
        // The file is cut off after "Free_Ports:", so free and total both come back as -1 while
        // the active count read earlier stays 12.
        write("Active_Ports: 12\nFree_Ports:");
        assertEquals(Map.of(0, 12, 1, -1, 2, -1), new RTPproxyPortsProbe().collect().getValues());
    }

    @Test
    public void missingFileGivesMinusOneAndASevereEntry() {
        List<Level> levels = new ArrayList<>();
        LOG.addHandler(new Handler() {
            public void publish(LogRecord record) { levels.add(record.getLevel()); }
            public void flush() { }
            public void close() { }
        });
        assertEquals(Map.of(0, -1, 1, -1, 2, -1), new RTPproxyPortsProbe().collect().getValues());
        // This throws rather than fails if nothing was logged.
        assertEquals(Level.SEVERE, levels.get(0));
    }

    @Test
    public void mainDescribesTheProbeThenReportsEverySecond() throws Exception {
        write("Active_Ports: 12\nFree_Ports: 88\nTotal_Ports: 100\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        RTPproxyPortsProbe.main(new String[0]);
        // The stub runs first at delay 0 with a one-second period, so 1.5 s yields the description
        // plus runs at 0 s and 1 s.
        Thread.sleep(1500);
        System.setOut(stdout);
        String[] lines = out.toString().split("\n");
        assertEquals(new RTPproxyPortsProbe().getDescription(), lines[0]);
        assertEquals("RTPproxyPortsProbe activePorts=12 freePorts=88 totalPorts=100", lines[1]);
        // The file is unchanged between the two runs, so both reports must be identical.
        assertEquals(lines[1], lines[2]);
    }
}
