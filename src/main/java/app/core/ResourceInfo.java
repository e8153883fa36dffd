/*
 * Mutable holder for a label, name, count and URL; every field starts null.
 */
package app.core;

import java.net.URL;

public final class ResourceInfo {
    public String label;
    
    public String name;
    
    public Integer count;
    
    public URL url;
}
