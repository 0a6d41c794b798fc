/*
 * A Runnable that runs one ComposeListener action on whichever thread executes it: type 0 unchecks
 * the smiley box, and any other type shows the upload spinner.
 */
package im.crisp.client.internal.t;

public final class ComposeRunnable implements Runnable{

     public final ComposeListener composeListener;
     public final int        type;

     public ComposeRunnable(ComposeListener composeListener, int type) {
          this.composeListener = composeListener;
          this.type = type;
     }


     @Override
     public final void run() {
          switch (type){
               case 0:
                    composeListener.uncheckSmileyButton();
                    break;
               default:
                    composeListener.showUploading();
                    break;
          }
     }
}
