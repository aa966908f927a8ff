// Stand-in for the JCatascopia probe library (the agent side that runs probes).
package eu.celarcloud.jcatascopia.probepack;

public enum ProbePropertyType {
    INTEGER
}
