/*
 * Describes one app entry: its type, category, languages, localized title and description, icon
 * and store details, all held in nullable public fields. An object is built either from a package
 * id or by passing a callback that fills the fields during construction. Equality and hashing use
 * packageId alone, so two entries with the same package id count as one in sets and list lookups,
 * whatever their other fields hold.
 */
package com.bravolor.mainmodel.helper.admanagment;

public class AppObject {

    /**
     * Lets callers set fields on the new object inside the constructor, e.g. new AppObject(app ->
     * app.packageId = ...).
     */
    public interface initialization
    {
       void onInit(AppObject app);
    }

    public Integer type;
    public AppCategory category;
    public AppLanguage language;

    public LocaleString title;
    public LocaleString description;
    public AppIcon icon;
    public String url;
    public String packageId;
    public String newPackageId;
    public Integer count;
    public String imageUrl;

    public Boolean isHidden;
    public Integer versionCode;
    public Integer orderNumber;
    public Boolean isFeatured;

    public Boolean checkingAppLife;
    public Boolean forceUpdating;

    public Integer rating;

    /**
     * Falls back to 2 when type was never set.
     */
    public int getType() {
        if(type != null)
            return type;
        else
            return 2;
    }

    public AppObject(AppObject.initialization initialization)
    {
        // Runs before the constructor returns. Fields the callback does not set stay null.
        initialization.onInit(this);
    }

    public AppObject(String packageId)
    {
        this.packageId = packageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppObject appObject = (AppObject) o;

        return packageId != null ? packageId.equals(appObject.packageId) : appObject.packageId == null;
    }

    @Override
    public int hashCode() {
        return packageId != null ? packageId.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AppObject{" +
                "type=" + type +
                ", category=" + category +
                ", language=" + language +
                ", title=" + title +
                ", description=" + description +
                ", icon=" + icon +
                ", url='" + url + '\'' +
                ", packageId='" + packageId + '\'' +
                ", newPackageId='" + newPackageId + '\'' +
                ", count=" + count +
                ", imageUrl='" + imageUrl + '\'' +
                ", isHidden=" + isHidden +
                ", versionCode=" + versionCode +
                ", orderNumber=" + orderNumber +
                ", isFeatured=" + isFeatured +
                ", checkingAppLife=" + checkingAppLife +
                ", forceUpdating=" + forceUpdating +
                ", rating=" + rating +
                '}';
    }
}
