// Stand-in for the update-app library's dialog look (model.UiConfig; not served): the fields the app sets.
package model;

public class UiConfig {
    public String uiType = "SIMPLE";
    public Float titleTextSize;
}
