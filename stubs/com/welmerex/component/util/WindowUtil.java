/* Stand-in for the NM client core (host): the window the user is working in, as parent for dialogs. */
package com.welmerex.component.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.JFrame;

public final class WindowUtil {

    private WindowUtil() {
    }

    /** The active window, else the current frame; null when no window is showing. */
    public static Component getCurrentComponent() {
        Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        return active != null ? active : getCurrentFrame();
    }

    /** The frame that owns the active window, else the first showing frame of the client; null if none. */
    public static JFrame getCurrentFrame() {
        for (Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow(); w != null; w = w.getOwner()) {
            if (w instanceof JFrame) {
                return (JFrame) w;
            }
        }
        for (Frame f : Frame.getFrames()) {
            if (f instanceof JFrame && f.isShowing()) {
                return (JFrame) f;
            }
        }
        return null;
    }
}
