package im.crisp.client.internal.t;

import im.crisp.client.internal.c.Message;

public final class i0_2 implements Runnable {
    public final int d;
    public final MessagesListener e;
    public final Message f;

    public i0_2(MessagesListener listener, Message message, int type) {
        this.d = type;
        this.e = listener;
        this.f = message;
    }
    @Override
    public final void run() {
        switch (d) {
            default:
                MessagesListener.a(e, f);
                return;
            case 0:
                MessagesListener.g(e, f);
                return;
            case 1:
                MessagesListener.f(e, f);
                return;
        }
    }
}
