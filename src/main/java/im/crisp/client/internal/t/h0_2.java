package im.crisp.client.internal.t;

import im.crisp.client.internal.c.Message;

public final class h0_2 implements Runnable {
    public final int d;
    public final MessagesListener e;
    public final Message f;

    public h0_2(MessagesListener listener, Message message, int type) {
        this.d = type;
        this.e = listener;
        this.f = message;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                MessagesListener.h(e, f);
                return;
            case 0:
                MessagesListener.d(e, f);
                return;
        }
    }
}
