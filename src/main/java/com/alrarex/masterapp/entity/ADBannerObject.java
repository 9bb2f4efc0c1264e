/*
 * Holds one banner's link, image, language and count-log URLs. The String constructor fills only
 * the link and the image from tagged text; lang and logCountURL stay null until their setters run.
 */
package com.alrarex.masterapp.entity;

import com.alrarex.masterapp.util.StringUtils;

public class ADBannerObject {
    private String lang;
    private String linkURL;
    private String imageURL;
    private String logCountURL;

    public ADBannerObject(){

    }

    /**
     * Takes linkURL from the text between the <href> tags and imageURL from the text between the
     * <source> tags, both via StringUtils.substringBetween, and passes on anything that call
     * throws.
     */
    public ADBannerObject(String content) throws Exception {

        linkURL = StringUtils.substringBetween(content, "<href>", "</href>", false);
        imageURL = StringUtils.substringBetween(content, "<source>", "</source>", false);

    }

    public String getImageURL() {
        return imageURL;
    }

    public String getLang() {
        return lang;
    }

    public String getLinkURL() {
        return linkURL;
    }

    public String getLogCountURL() {
        return logCountURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public void setLogCountURL(String logCountURL) {
        this.logCountURL = logCountURL;
    }
}
