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
    public void setDebug(boolean v) { debug = v; }
    public boolean isForce() { return force; }
    public void setForce(boolean v) { force = v; }
    public boolean isShowNotification() { return showNotification; }
    public void setShowNotification(boolean v) { showNotification = v; }
    public boolean isShowDownloadingToast() { return showDownloadingToast; }
    public void setShowDownloadingToast(boolean v) { showDownloadingToast = v; }
    public boolean isAlwaysShowDownLoadDialog() { return alwaysShowDownLoadDialog; }
    public void setAlwaysShowDownLoadDialog(boolean v) { alwaysShowDownLoadDialog = v; }
}
