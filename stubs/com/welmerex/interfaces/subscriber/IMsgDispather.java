/* Stand-in for the NM client core (host): message dispatcher; listeners register with keys and get messages through @BindSubListener methods. */
package com.welmerex.interfaces.subscriber;

import com.welmerex.interfaces.bean.user.ClientInfoBean;

public interface IMsgDispather {
    /** Registers for messages with any key. */
    void addListener(Object listener, ClientInfoBean client);

    /** Registers for messages with one of the keys; an empty array means any key. */
    void addListener(Object listener, ClientInfoBean client, String[] keys);

    void removeListener(Object listener);
}
