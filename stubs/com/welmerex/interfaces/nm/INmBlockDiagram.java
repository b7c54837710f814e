/* Stand-in for the NM client core (host): the device view of an NE window (its object tree). */
package com.welmerex.interfaces.nm;

public interface INmBlockDiagram {
}
