/* Stand-in for the NM client core (host): the alarm lamp state of a board port. */
package com.welmerex.interfaces.bean.am;

public class PortAlmLampBean extends AlmLampBean {
}
