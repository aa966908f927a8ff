// Stand-in for the JCatascopia probe library.
package eu.celarcloud.jcatascopia.probepack;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Probe {

    private final String name;
    private final int freq;
    private final Map<Integer, String> properties = new TreeMap<Integer, String>();

    public Probe(String name, int freq) {
        this.name = name;
        this.freq = freq;
    }

    public abstract String getDescription();

    public abstract ProbeMetric collect();

    public void addProbeProperty(int id, String name, ProbePropertyType type, String unit, String desc) {
        properties.put(id, name);
    }

    public void writeToProbeLog(Level level, Exception ex) {
        Logger.getLogger(name).log(level, ex.toString(), ex);
    }

    public void activate() {
        System.out.println(getDescription());
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            Map<Integer, Object> values = collect().getValues();
            StringBuilder line = new StringBuilder(name);
            for (Map.Entry<Integer, String> property : properties.entrySet()) {
                line.append(' ').append(property.getValue()).append('=').append(values.get(property.getKey()));
            }
            System.out.println(line);
        }, 0, freq, TimeUnit.SECONDS);
    }
}
