/*
 * Reports RTPproxy port counts as a JCatascopia probe metric by parsing a key-value text file at a
 * fixed path. The constructor registers three integer properties with indices 0 to 2, and collect
 * fills a map under those same indices, so the two must stay in step. Any count the file does not
 * supply, or that fails to parse, is reported as -1.
 */
import eu.celarcloud.jcatascopia.probepack.Probe;
import eu.celarcloud.jcatascopia.probepack.ProbeMetric;
import eu.celarcloud.jcatascopia.probepack.ProbePropertyType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;

public class RTPproxyPortsProbe extends Probe{
    
    private static final String PATH="/metric/ports.metric";
    
    public RTPproxyPortsProbe(String name, int freq) {
        
        super(name, freq);
        
        addProbeProperty(0,"activePorts", ProbePropertyType.INTEGER, "Integer", "Active RTPproxy ports");
        addProbeProperty(1,"freePorts", ProbePropertyType.INTEGER, "Integer", "Free RTPproxy ports");
        addProbeProperty(2,"totalPorts", ProbePropertyType.INTEGER, "Integer", "Total RTPproxy ports");
    }

    public RTPproxyPortsProbe() {
        this("RTPproxyPortsProbe", 1);
    }

    @Override
    public String getDescription() {
        return "RTPproxy ports Probe collects number of ports used and available in rtpproxy.";
    }

    @Override
    public ProbeMetric collect() {
        
        // -1 marks a count that was not found or was lost to an error; a failure midway still
        // keeps the values parsed before it.
        int activePorts=-1;
        int freePorts = -1;
        int totalPorts = -1;
        
        HashMap<Integer, Object> values= new HashMap<Integer, Object>();
        
        // open the ports metric file for reading
        try (BufferedReader br = new BufferedReader(new FileReader(new File(PATH)))) {
            
            String line;
            
            while ((line=br.readLine()) != null) {
                // \W+ splits on runs of non-word characters, and underscore is a word character,
                // so "Active_Ports: 12" yields ["Active_Ports", "12"] and index 1 is the number; a
                // line with no separator throws ArrayIndexOutOfBoundsException, which is caught
                // below.
                if (line.startsWith("Active_Ports")) {
                    // split line to get the value following the key
                    activePorts = Integer.parseInt(line.split("\\W+")[1]);
                } else if (line.startsWith("Free_Ports")) {
                    // split line to get the value following the key
                    freePorts = Integer.parseInt(line.split("\\W+")[1]);
                } else if (line.startsWith("Total_Ports")) {
                    // split line to get the value following the key
                    totalPorts = Integer.parseInt(line.split("\\W+")[1]);
                    // Reading stops here, so any key appearing after Total_Ports is ignored.
                    break;
                }

            }
        } 
        catch (FileNotFoundException ex) {
            writeToProbeLog(Level.SEVERE, ex);
        } catch (IOException | NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            writeToProbeLog(Level.SEVERE, ex);
        }
        
        values.put(0, activePorts);
        values.put(1, freePorts);
        values.put(2, totalPorts);
        
        return new ProbeMetric(values);
    }
    
    public static void main(String[] args) {
        RTPproxyPortsProbe portsProbe= new RTPproxyPortsProbe();
        portsProbe.activate();
    }
    
    
}
