/*
 * Carries one project between the API, the projects table and the screens, with plain accessors
 * and no checks of its own. How full an instance is depends on where it came from:
 * getFilteredProjects sets only the ids, name, property type, description, cover list, background
 * image and projImgPath, so every other field stays null there. projImgPath and updatedAt hold the
 * download state that HomeFragmentModel and ProjectDetailsModel act on.
 */
package com.telvolor.handler;

/**
 * One row of the projects table. Image, title and video fields hold comma-separated lists.
 */
public class ProjectsHandler {

    /**
     * Copied from area_id as a String, the same form in which the areas table keeps its ids.
     */
    private String areaId;
    private String cityId;
    /**
     * Lookup key: the models find, insert and update rows by this value, and checkNewUpdates
     * compares each API project with the row found under it.
     */
    private String projId;
    private String name;
    private String propertyType;
    /**
     * The first entry of this list is the cover that ProjectDetailsModel saves: for
     * "p/a.jpg,p/b.jpg" it downloads p/a.jpg into a file named a.jpg.
     */
    private String imagesPath;
    /**
     * Filled from short_desc, not from overview or overview_desc.
     */
    private String description;
    /**
     * Empty means the project still needs a download; after a download it holds the first cover's
     * address. checkNewUpdates resets it to "" when updated_at changes.
     */
    private String projImgPath;
    private String projLogoPath;
    private String location;
    private String overviewDesc;
    private String floorPlanImagesPath;
    private String floorPlanTitles;
    private String galleryImagesPath;
    private String galleryTitles;
    /**
     * Kept as the text the API sends; a caller must parse both coordinates before using them as
     * numbers.
     */
    private String latitude;
    private String longitude;
    private String locationImagePath;
    private String consUpdateImagesPath;
    private String consUpdateTitles;
    private String coverTitles;
    private String amenitiesImagePath;
    private String amenitiesTitles;
    private String unitPlanImagePath;
    private String unitPlanTitles;
    /**
     * Stored from the API's overview key, separate from overviewDesc, which comes from
     * overview_desc.
     */
    private String overview;
    private String overviewImagePath;
    private String videoTitle;
    private String videoThumbnailPath;
    private String videoLink;
    private String locationTitle;
    private String backgroundImage;
    private String createdAt;
    /**
     * Compared with the API's updated_at using String.equals, so any difference in the text, even
     * in format alone, counts as a change and blanks projImgPath.
     */
    private String updatedAt;

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getProjId() {
        return projId;
    }

    public void setProjId(String projId) {
        this.projId = projId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public String getImagesPath() {
        return imagesPath;
    }

    public void setImagesPath(String imagesPath) {
        this.imagesPath = imagesPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getProjImgPath() {
        return projImgPath;
    }

    public void setProjImgPath(String projImgPath) {
        this.projImgPath = projImgPath;
    }

    public String getProjLogoPath() {
        return projLogoPath;
    }

    public void setProjLogoPath(String projLogoPath) {
        this.projLogoPath = projLogoPath;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOverviewDesc(String overviewDesc) {
        this.overviewDesc = overviewDesc;
    }

    public String getFloorPlanImagesPath() {
        return floorPlanImagesPath;
    }

    public void setFloorPlanImagesPath(String floorPlanImagesPath) {
        this.floorPlanImagesPath = floorPlanImagesPath;
    }

    public String getFloorPlanTitles() {
        return floorPlanTitles;
    }

    public void setFloorPlanTitles(String floorPlanTitles) {
        this.floorPlanTitles = floorPlanTitles;
    }

    public String getGalleryImagesPath() {
        return galleryImagesPath;
    }

    public void setGalleryImagesPath(String galleryImagesPath) {
        this.galleryImagesPath = galleryImagesPath;
    }

    public String getGalleryTitles() {
        return galleryTitles;
    }

    public void setGalleryTitles(String galleryTitles) {
        this.galleryTitles = galleryTitles;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLocationImagePath() {
        return locationImagePath;
    }

    public void setLocationImagePath(String locationImagePath) {
        this.locationImagePath = locationImagePath;
    }

    public String getConsUpdateImagesPath() {
        return consUpdateImagesPath;
    }

    public void setConsUpdateImagesPath(String consUpdateImagesPath) {
        this.consUpdateImagesPath = consUpdateImagesPath;
    }

    public String getConsUpdateTitles() {
        return consUpdateTitles;
    }

    public void setConsUpdateTitles(String consUpdateTitles) {
        this.consUpdateTitles = consUpdateTitles;
    }

    public void setCoverTitles(String coverTitles) {
        this.coverTitles = coverTitles;
    }

    public void setAmenitiesImagePath(String amenitiesImagePath) {
        this.amenitiesImagePath = amenitiesImagePath;
    }

    public void setAmenitiesTitles(String amenitiesTitles) {
        this.amenitiesTitles = amenitiesTitles;
    }

    public void setUnitPlanImagePath(String unitPlanImagePath) {
        this.unitPlanImagePath = unitPlanImagePath;
    }

    public void setUnitPlanTitles(String unitPlanTitles) {
        this.unitPlanTitles = unitPlanTitles;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public void setOverviewImagePath(String overviewImagePath) {
        this.overviewImagePath = overviewImagePath;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public void setLocationTitle(String locationTitle) {
        this.locationTitle = locationTitle;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
