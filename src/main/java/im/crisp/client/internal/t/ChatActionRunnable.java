/*
 * Wraps one deferred upload-state action for a ComposeFragment as a Runnable: type 0 calls
 * finishUploadStatic on the owner, and every other type calls resetUploadStateStatic on it.
 */
package im.crisp.client.internal.t;

public final class ChatActionRunnable implements Runnable {

    public final int type;
    public final ComposeFragment owner;

    public ChatActionRunnable(ComposeFragment fragment, int actionType) {
        this.type = actionType;
        this.owner = fragment;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                ComposeFragment.finishUploadStatic(owner);
                break;

            default:
                ComposeFragment.resetUploadStateStatic(owner);
                break;
        }
    }

}
