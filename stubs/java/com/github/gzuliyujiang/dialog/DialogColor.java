// Stand-in for the dialog library's colour set (com.github.gzuliyujiang.dialog.DialogColor; not served):
// the title, OK and cancel text colours the app sets.
package com.github.gzuliyujiang.dialog;

public class DialogColor {
    private int titleTextColor;
    private int okTextColor;
    private int cancelTextColor;

    public DialogColor titleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public DialogColor okTextColor(int color) {
        okTextColor = color;
        return this;
    }

    public DialogColor cancelTextColor(int color) {
        cancelTextColor = color;
        return this;
    }

    public int titleTextColor() {
        return titleTextColor;
    }

    public int okTextColor() {
        return okTextColor;
    }

    public int cancelTextColor() {
        return cancelTextColor;
    }
}
