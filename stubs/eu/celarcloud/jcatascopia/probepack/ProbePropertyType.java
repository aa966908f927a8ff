// Stand-in for the JCatascopia probe library.
package eu.celarcloud.jcatascopia.probepack;

public enum ProbePropertyType {
    INTEGER
}
