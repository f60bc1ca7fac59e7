/*
 * Describes one featured entry with fields for several ways to open it: an Android address with
 * params and native arguments, storyboard and view names, or a URL with its title. It also holds
 * an image, a description and login and gesture flags. The class does not choose among these; the
 * type string is stored for the caller to decide, and every value, the flags included, is a
 * String.
 */
package com.velnenia.model;

public class FeaturedFirstItem {

    /**
     * The type is plain text; no branching on it happens in this class.
     */
    private String type;
    private String androidAddress;
    /**
     * The params and nativeArgs are raw strings; any splitting or decoding is done by the code
     * that reads them.
     */
    private String params;
    private String storyboardName;
    private String viewName;
    /**
     * This flag is a String, not a boolean, so check it by text comparison; a null here is not the
     * same as an empty string.
     */
    private String needGesture;
    private String nativeArgs;
    /**
     * Also a text flag, and it follows the same rule as needGesture.
     */
    private String login;
    private String image;
    private String desc1;
    private String urltitle;
    private String url;

    public String getAndroidAddress() {
        return androidAddress;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getImage() {
        return image;
    }

    public String getLogin() {
        return login;
    }

    public String getNativeArgs() {
        return nativeArgs;
    }

    public String getNeedGesture() {
        return needGesture;
    }

    public String getParams() {
        return params;
    }

    public String getStoryboardName() {
        return storyboardName;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrltitle() {
        return urltitle;
    }

    public String getViewName() {
        return viewName;
    }

    public void setAndroidAddress(String androidAddress) {
        this.androidAddress = androidAddress;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNativeArgs(String nativeArgs) {
        this.nativeArgs = nativeArgs;
    }

    public void setNeedGesture(String needGesture) {
        this.needGesture = needGesture;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setStoryboardName(String storyboardName) {
        this.storyboardName = storyboardName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrltitle(String urltitle) {
        this.urltitle = urltitle;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }
}
