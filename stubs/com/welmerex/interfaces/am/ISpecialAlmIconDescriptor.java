/* Stand-in for the NM client core (host): describes special alarm icon types. */
package com.welmerex.interfaces.am;

public interface ISpecialAlmIconDescriptor {
    String getDescription(int specialAlmType);
}
