/* Stand-in for the NM client core (host): board removal in the NE window; here only the owner of its result texts (Bundle.properties). */
package com.welmerex.nm.actions.object;

public class BoardRemoveAction {
}
