/*
 * Holds one listed app's name, link, logo, description and rating, all as strings. The constructor
 * sets all five at once, and each field also has a getter and a setter. Because the fields are
 * public, they can also be read or written directly, with the same effect as the accessors.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Model;

public class AppsModel {
 public String appname,applink,logo,description,rating;

    public AppsModel(String appname, String applink, String logo, String description, String rating) {
        this.appname = appname;
        this.applink = applink;
        this.logo = logo;
        this.description = description;
        this.rating = rating;
    }

    public String getApplink() {
        return applink;
    }

    public String getAppname() {
        return appname;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getRating() {
        return rating;
    }

    public void setApplink(String applink) {
        this.applink = applink;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }


}
