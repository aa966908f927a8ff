// Stand-in for the JCatascopia probe library.
package eu.celarcloud.jcatascopia.probepack;

import java.util.HashMap;

public class ProbeMetric {

    private final HashMap<Integer, Object> values;

    public ProbeMetric(HashMap<Integer, Object> values) {
        this.values = values;
    }

    public HashMap<Integer, Object> getValues() {
        return values;
    }
}
