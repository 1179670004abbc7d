// Stand-in for the Microsoft VM's com.ms.wfc.app.Application, which can't be had: doEvents() only.
package com.ms.wfc.app;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;

public class Application {
    /**
     * Dispatches the events already waiting in the system event queue, so that windows repaint
     * while a long job holds the event thread. Off the event thread there is nothing to do.
     */
    public static void doEvents() {
        if (!EventQueue.isDispatchThread()) {
            return;
        }
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        try {
            while (queue.peekEvent() != null) {
                AWTEvent event = queue.getNextEvent();
                if (event instanceof ActiveEvent) {
                    ((ActiveEvent) event).dispatch();
                } else if (event.getSource() instanceof Component) {
                    ((Component) event.getSource()).dispatchEvent(event);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
