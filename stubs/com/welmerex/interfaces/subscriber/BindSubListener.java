/* Stand-in for the NM client core (host): marks a listener method that IMsgDispather calls for messages of bindClass (and subTypes). */
package com.welmerex.interfaces.subscriber;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindSubListener {
    /** Fully qualified name of the listener interface the messages are for. */
    String bindClass();

    /** Message sub types accepted; empty = all. */
    int[] subTypes() default {};
}
