// Stand-in for the update-app library's settings (model.UpdateConfig; not served): the fields the app sets,
// reachable both as fields and as is/set properties (the app's callers use both forms).
package model;

public class UpdateConfig {
    public boolean debug;
    public boolean force;
    public String apkSavePath;
    public String apkSaveName;
    public boolean showNotification = true;
    public int notifyImgRes;
    public boolean showDownloadingToast = true;
    public boolean alwaysShowDownLoadDialog;

    public boolean isDebug() { return debug; }
    public void setDebug(boolean value) { debug = value; }
    public boolean isForce() { return force; }
    public void setForce(boolean value) { force = value; }
    public boolean isShowNotification() { return showNotification; }
    public void setShowNotification(boolean value) { showNotification = value; }
    public boolean isShowDownloadingToast() { return showDownloadingToast; }
    public void setShowDownloadingToast(boolean value) { showDownloadingToast = value; }
    public boolean isAlwaysShowDownLoadDialog() { return alwaysShowDownLoadDialog; }
    public void setAlwaysShowDownLoadDialog(boolean value) { alwaysShowDownLoadDialog = value; }
}
