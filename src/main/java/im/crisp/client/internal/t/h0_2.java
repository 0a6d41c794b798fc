/*
 * Runnable that forwards a stored listener and message to one of two static MessagesListener
 * methods, chosen by an integer code fixed at construction; type 0 calls d and any other value
 * calls h.
 */
package im.crisp.client.internal.t;

import im.crisp.client.internal.c.Message;

public final class h0_2 implements Runnable {
    public final int type;
    public final MessagesListener listener;
    public final Message message;

    public h0_2(MessagesListener listener, Message message, int type) {
        this.type = type;
        this.listener = listener;
        this.message = message;
    }
    @Override
    public final void run() {
        switch (type) {
            default:
                MessagesListener.h(listener, message);
                return;
            case 0:
                MessagesListener.d(listener, message);
                return;
        }
    }
}
