/*
 * Keeps project records in one SQLite table named projects and turns its rows back into
 * ProjectsHandler objects. The class gives its table name and CREATE statement to the Table base
 * class. Every write and read then goes through the inherited insert, update, delete, select and
 * rawQuery calls. Writes take each column as a separate String argument in a fixed positional
 * order. Reads copy every column except id into a new handler, looking up each column index by
 * name. The column list is repeated in the schema, both write methods and all three read loops, so
 * adding or renaming a column means editing each of them.
 */
package com.telvolor.database.tables;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.telvolor.handler.ProjectsHandler;
import com.telvolor.util.database.Table;

import java.util.ArrayList;

/**
 * Holds no row data of its own; the only instance field is TAG, and all storage work is delegated
 * to the inherited Table methods.
 */
public class ProjectsTable extends Table {
    /**
     * Derived from the runtime class, so it reads ProjectsTable here and would carry a subclass's
     * simple name instead.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Used by getName and the SQL built in this class. The two ALTER strings and UpdateProject's
     * where clause spell the table and column names out literally, so renaming a constant here
     * does not reach them.
     */
    private static final String TABLE_NAME = "projects";
    /**
     * TABLE_STRUCTURE already declares created_at and updated_at, so these statements only succeed
     * on a table created without them; SQLite rejects adding a column that already exists. Under
     * SQLite's affinity rules the declared type string gives NUMERIC affinity, not the TEXT
     * affinity of the other columns.
     */
    public static final String ADD_CREATED_AT = "ALTER TABLE projects ADD COLUMN created_at string;";
    public static final String ADD_UPDATED_AT = "ALTER TABLE projects ADD COLUMN updated_at string;";
    /**
     * Written by insertToTable but never read back into a handler and never changed by
     * UpdateProject; rows are looked up, updated and deleted through COL_PROJ_ID instead.
     */
    private static final String COL_ID = "id";
    private static final String COL_AREA_ID = "area_id";
    private static final String COL_CITY_ID = "city_id";
    private static final String COL_PROJ_ID = "proj_id";
    private static final String COL_PROJ_NAME = "proj_name";
    private static final String COL_PROPERTY_TYPE = "property_type";
    private static final String COL_COVER_IMAGES = "cover_images";
    private static final String COL_SHORT_DESC = "short_desc";
    private static final String COL_PROJ_IMG = "proj_img";
    private static final String COL_PROJ_LOGO = "proj_logo";
    private static final String COL_LOCATION = "location";
    private static final String COL_OVERVIEW_DESC = "overview_desc";
    private static final String COL_FLOOR_PLAN_IMAGES = "floor_plan_images";
    private static final String COL_FLOOR_PLAN_TITLES = "floor_plan_titles";
    private static final String COL_GALLERY_IMAGES = "gallery_images";
    private static final String COL_GALLERY_TITLES = "gallery_titles";
    private static final String COL_LATITUDE = "latitude";
    private static final String COL_LONGITUDE = "longitude";
    private static final String COL_LOCATION_IMG = "location_img";
    private static final String COL_CONS_UPDATE_IMG = "cons_update_img";
    private static final String COL_CONS_UPDATE_TITLE = "cons_update_title";
    private static final String COL_COVER_TITLES = "cover_titles";
    private static final String COL_AMENITIES_IMAGES = "amenities_images";
    private static final String COL_AMENITIES_TITLES = "amenities_titles";
    private static final String COL_UNIT_PLAN_IMAGES = "unit_plan_images";
    private static final String COL_UNIT_PLAN_TITLES = "unit_plan_titles";
    private static final String COL_OVERVIEW = "overview";
    private static final String COL_OVERVIEW_IMAGE = "overview_image";
    private static final String COL_VIDEO_TITLE = "video_title";
    private static final String COL_VIDEO_THUMBNAIL = "video_thumbnail";
    private static final String COL_VIDEO_LINK = "video_link";
    private static final String COL_CREATED_AT = "created_at";
    private static final String COL_UPDATED_AT = "updated_at";
    private static final String COL_LOCATION_TITLE= "location_title";
    private static final String COL_BACKGROUND_IMAGE= "background_image";


/**
 * No column is a primary key or unique, so two inserts with the same proj_id produce two rows.
 * Because of IF NOT EXISTS, an existing older table keeps its old columns unchanged. proj_img is
 * the only blob column, but it receives a String through ContentValues and is read back with
 * getString. The column order here differs from the constant order, which is harmless because
 * reads look columns up by name.
 */
private static final String TABLE_STRUCTURE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
        "(" + COL_ID + " text, " +
        COL_AREA_ID + " text, " +
        COL_CITY_ID + " text, " +
        COL_PROJ_ID + " text, " +
        COL_PROJ_NAME + " text, " +
        COL_PROPERTY_TYPE + " text, " +
        COL_COVER_IMAGES + " text, " +
        COL_SHORT_DESC + " text, " +
        COL_PROJ_IMG + " blob, " +
        COL_PROJ_LOGO + " text, " +
        COL_LOCATION + " text, " +
        COL_OVERVIEW_DESC + " text, " +
        COL_FLOOR_PLAN_IMAGES + " text, " +
        COL_FLOOR_PLAN_TITLES + " text, " +
        COL_GALLERY_IMAGES + " text, " +
        COL_GALLERY_TITLES + " text, " +
        COL_LATITUDE + " text, " +
        COL_LONGITUDE + " text, " +
        COL_LOCATION_IMG + " text, " +
        COL_CONS_UPDATE_IMG + " text, " +
        COL_CONS_UPDATE_TITLE + " text, " +
        COL_COVER_TITLES + " text, " +
        COL_AMENITIES_IMAGES + " text, " +
        COL_AMENITIES_TITLES + " text, " +
        COL_UNIT_PLAN_IMAGES + " text, " +
        COL_UNIT_PLAN_TITLES + " text, " +
        COL_OVERVIEW + " text, " +
        COL_VIDEO_TITLE + " text, " +
        COL_VIDEO_THUMBNAIL + " text, " +
        COL_VIDEO_LINK + " text, " +
        COL_OVERVIEW_IMAGE + " text, " +
        COL_LOCATION_TITLE + " text, " +
        COL_BACKGROUND_IMAGE + " text, " +
        COL_CREATED_AT + " text, " +
        COL_UPDATED_AT + " text);";

    /**
     * Supplies the table name that the inherited Table calls use.
     */
    @Override
    public String getName() {
        return TABLE_NAME;
    }

    /**
     * Supplies the CREATE statement to the Table base class, which decides when to run it.
     */
    @Override
    public String getTableStructure() {
        return TABLE_STRUCTURE;
    }

    /**
     * Builds one row from 35 String arguments whose order matches no other list in this class, so
     * callers must pass them exactly in this signature's order; a swapped pair compiles but lands
     * in the wrong columns. A null argument is stored as SQL NULL. Nothing checks for an existing
     * row with the same proj_id first.
     */
    public void insertToTable(String id, String areaId, String cityId, String projId, String projName,
                              String propertyType, String coverImages, String shortDesc, String photo,
                              String projLogo, String location, String overviewDesc, String floorPlanImages,
                              String floorPlanTitles, String galleryImages, String galleryTitles,
                              String latitude, String longitude, String locationImg, String consUpdateImg,
                              String consUpdateTitle, String coverTitles, String amenitiesImages,
                              String amenitiesTitles, String unitPlanImages, String unitPlanTitles,
                              String overview, String videoTitle, String videoThumbnail, String videoUrl,
                              String overviewImage, String locationTitle, String backgroundImage, String createdAt, String updateAt) {
        ContentValues cv = new ContentValues();
        cv.put(COL_ID, id);
        cv.put(COL_AREA_ID, areaId);
        cv.put(COL_CITY_ID, cityId);
        cv.put(COL_PROJ_ID, projId);
        cv.put(COL_PROJ_NAME, projName);
        cv.put(COL_PROPERTY_TYPE, propertyType);
        cv.put(COL_COVER_IMAGES, coverImages);
        cv.put(COL_SHORT_DESC, shortDesc);
        // The photo argument goes into proj_img, the blob-declared column. It is stored as the
        // given text, which is what the read methods later hand to setProjImgPath.
        cv.put(COL_PROJ_IMG, photo);
        cv.put(COL_PROJ_LOGO, projLogo);
        cv.put(COL_LOCATION, location);
        cv.put(COL_OVERVIEW_DESC, overviewDesc);
        cv.put(COL_FLOOR_PLAN_IMAGES, floorPlanImages);
        cv.put(COL_FLOOR_PLAN_TITLES, floorPlanTitles);
        cv.put(COL_GALLERY_IMAGES, galleryImages);
        cv.put(COL_GALLERY_TITLES, galleryTitles);
        cv.put(COL_LATITUDE, latitude);
        cv.put(COL_LONGITUDE, longitude);
        cv.put(COL_LOCATION_IMG, locationImg);
        cv.put(COL_CONS_UPDATE_IMG, consUpdateImg);
        cv.put(COL_CONS_UPDATE_TITLE, consUpdateTitle);
        cv.put(COL_COVER_TITLES, coverTitles);
        cv.put(COL_AMENITIES_IMAGES, amenitiesImages);
        cv.put(COL_AMENITIES_TITLES, amenitiesTitles);
        cv.put(COL_UNIT_PLAN_IMAGES, unitPlanImages);
        cv.put(COL_UNIT_PLAN_TITLES, unitPlanTitles);
        cv.put(COL_OVERVIEW, overview);
        cv.put(COL_VIDEO_TITLE, videoTitle);
        cv.put(COL_VIDEO_THUMBNAIL, videoThumbnail);
        cv.put(COL_VIDEO_LINK, videoUrl);
        cv.put(COL_OVERVIEW_IMAGE, overviewImage);
        cv.put(COL_LOCATION_TITLE, locationTitle);
        cv.put(COL_BACKGROUND_IMAGE, backgroundImage);
        cv.put(COL_CREATED_AT, createdAt);
        cv.put(COL_UPDATED_AT, updateAt);
        // Delegates the actual write to the Table base class; this method returns nothing, so any
        // row id or failure result from that call is not passed back.
        insert(cv);
    }


    /**
     * Overwrites every column except id and proj_id on all rows whose proj_id matches, so
     * duplicated proj_id rows all receive the same values. Every argument is written, so a null
     * argument clears its column rather than leaving it unchanged. The argument order differs from
     * insertToTable's, because proj_id comes first and there is no separate id.
     */
    public void UpdateProject(String proj_id, String areaId, String cityId, String projName,
                              String propertyType, String coverImages, String shortDesc, String photo,
                              String projLogo, String location, String overviewDesc, String floorPlanImages,
                              String floorPlanTitles, String galleryImages, String galleryTitles,
                              String latitude, String longitude, String locationImg, String consUpdateImg,
                              String consUpdateTitle, String coverTitles, String amenitiesImages,
                              String amenitiesTitles, String unitPlanImages, String unitPlanTitles,
                              String overview, String videoTitle, String videoThumbnail, String videoUrl,
                              String overviewImage, String locationTitle, String backgroundImage, String createdAt, String updatedAt) {
        // Neither COL_ID nor COL_PROJ_ID is put here, so the row's identifiers survive the update.
        ContentValues cv = new ContentValues();
        cv.put(COL_AREA_ID, areaId);
        cv.put(COL_CITY_ID, cityId);
        cv.put(COL_PROJ_NAME, projName);
        cv.put(COL_PROPERTY_TYPE, propertyType);
        cv.put(COL_COVER_IMAGES, coverImages);
        cv.put(COL_SHORT_DESC, shortDesc);
        cv.put(COL_PROJ_IMG, photo);
        cv.put(COL_PROJ_LOGO, projLogo);
        cv.put(COL_LOCATION, location);
        cv.put(COL_OVERVIEW_DESC, overviewDesc);
        cv.put(COL_FLOOR_PLAN_IMAGES, floorPlanImages);
        cv.put(COL_FLOOR_PLAN_TITLES, floorPlanTitles);
        cv.put(COL_GALLERY_IMAGES, galleryImages);
        cv.put(COL_GALLERY_TITLES, galleryTitles);
        cv.put(COL_LATITUDE, latitude);
        cv.put(COL_LONGITUDE, longitude);
        cv.put(COL_LOCATION_IMG, locationImg);
        cv.put(COL_CONS_UPDATE_IMG, consUpdateImg);
        cv.put(COL_CONS_UPDATE_TITLE, consUpdateTitle);
        cv.put(COL_COVER_TITLES, coverTitles);
        cv.put(COL_AMENITIES_IMAGES, amenitiesImages);
        cv.put(COL_AMENITIES_TITLES, amenitiesTitles);
        cv.put(COL_UNIT_PLAN_IMAGES, unitPlanImages);
        cv.put(COL_UNIT_PLAN_TITLES, unitPlanTitles);
        cv.put(COL_OVERVIEW, overview);
        cv.put(COL_VIDEO_TITLE, videoTitle);
        cv.put(COL_VIDEO_THUMBNAIL, videoThumbnail);
        cv.put(COL_VIDEO_LINK, videoUrl);
        cv.put(COL_OVERVIEW_IMAGE, overviewImage);
        cv.put(COL_LOCATION_TITLE, locationTitle);
        cv.put(COL_BACKGROUND_IMAGE, backgroundImage);
        // Replaces created_at along with everything else, so callers must pass the original
        // creation value if it is to stay unchanged.
        cv.put(COL_CREATED_AT, createdAt);
        cv.put(COL_UPDATED_AT, updatedAt);
        // The id is quoted inline rather than bound: sqlEscapeString wraps it in single quotes and
        // doubles any inner quote, so 7 becomes proj_id='7' and O'Brien becomes
        // proj_id='O''Brien'. String.valueOf turns a null proj_id into the text null, which
        // matches only rows whose proj_id is literally that string.
        update(cv, "proj_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(proj_id)));
    }

    /**
     * Despite the name, this matches on the proj_id column, not the id column, and removes every
     * row sharing that proj_id.
     */
    public void deleteProjectById(String id) {
        // The id is passed as a bound argument for the ? placeholder instead of being concatenated
        // into the clause.
        delete(COL_PROJ_ID+"=?",new String[]{id});
    }

    /**
     * Returns every row as a handler, in the order the cursor yields them. The result is an empty
     * list, never null, when the table is empty or select returns null.
     */
    public ArrayList<ProjectsHandler> getProjects() {
        ArrayList<ProjectsHandler> data = new ArrayList<>();
        Cursor cursor = select();
        if (cursor != null) {
            // A fresh cursor sits before the first row, so this first moveToNext lands on row one
            // and returns false on an empty result, skipping the loop.
            if (cursor.moveToNext()) {
                // The loop advances with the moveToNext at its end and stops once the cursor
                // passes the last row.
                while (!cursor.isAfterLast()) {
                    ProjectsHandler projectsHandler = new ProjectsHandler();
                    // getColumnIndex returns -1 for a column the table lacks, and getString(-1)
                    // then fails. Every column read below must therefore exist, which matters for
                    // tables created before created_at or updated_at were added.
                    projectsHandler.setAreaId(cursor.getString(cursor.getColumnIndex(COL_AREA_ID)));
                    projectsHandler.setCityId(cursor.getString(cursor.getColumnIndex(COL_CITY_ID)));
                    projectsHandler.setProjId(cursor.getString(cursor.getColumnIndex(COL_PROJ_ID)));
                    projectsHandler.setName(cursor.getString(cursor.getColumnIndex(COL_PROJ_NAME)));
                    projectsHandler.setPropertyType(cursor.getString(cursor.getColumnIndex(COL_PROPERTY_TYPE)));
                    projectsHandler.setImagesPath(cursor.getString(cursor.getColumnIndex(COL_COVER_IMAGES)));
                    projectsHandler.setDescription(cursor.getString(cursor.getColumnIndex(COL_SHORT_DESC)));
                    projectsHandler.setProjLogoPath(cursor.getString(cursor.getColumnIndex(COL_PROJ_LOGO)));
                    // proj_img is declared blob but read with getString, which works because the
                    // value was stored as text.
                    projectsHandler.setProjImgPath(cursor.getString(cursor.getColumnIndex(COL_PROJ_IMG)));
                    projectsHandler.setOverviewDesc(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW_DESC)));
                    projectsHandler.setFloorPlanImagesPath(cursor.getString(cursor.getColumnIndex(COL_FLOOR_PLAN_IMAGES)));
                    projectsHandler.setFloorPlanTitles(cursor.getString(cursor.getColumnIndex(COL_FLOOR_PLAN_TITLES)));
                    projectsHandler.setGalleryImagesPath(cursor.getString(cursor.getColumnIndex(COL_GALLERY_IMAGES)));
                    projectsHandler.setGalleryTitles(cursor.getString(cursor.getColumnIndex(COL_GALLERY_TITLES)));
                    projectsHandler.setLatitude(cursor.getString(cursor.getColumnIndex(COL_LATITUDE)));
                    projectsHandler.setLongitude(cursor.getString(cursor.getColumnIndex(COL_LONGITUDE)));
                    projectsHandler.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                    projectsHandler.setLocationImagePath(cursor.getString(cursor.getColumnIndex(COL_LOCATION_IMG)));
                    projectsHandler.setConsUpdateImagesPath(cursor.getString(cursor.getColumnIndex(COL_CONS_UPDATE_IMG)));
                    projectsHandler.setConsUpdateTitles(cursor.getString(cursor.getColumnIndex(COL_CONS_UPDATE_TITLE)));
                    projectsHandler.setCoverTitles(cursor.getString(cursor.getColumnIndex(COL_COVER_TITLES)));
                    projectsHandler.setAmenitiesImagePath(cursor.getString(cursor.getColumnIndex(COL_AMENITIES_IMAGES)));
                    projectsHandler.setAmenitiesTitles(cursor.getString(cursor.getColumnIndex(COL_AMENITIES_TITLES)));
                    projectsHandler.setUnitPlanImagePath(cursor.getString(cursor.getColumnIndex(COL_UNIT_PLAN_IMAGES)));
                    projectsHandler.setUnitPlanTitles(cursor.getString(cursor.getColumnIndex(COL_UNIT_PLAN_TITLES)));
                    projectsHandler.setOverview(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW)));
                    projectsHandler.setOverviewImagePath(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW_IMAGE)));
                    projectsHandler.setVideoTitle(cursor.getString(cursor.getColumnIndex(COL_VIDEO_TITLE)));
                    projectsHandler.setVideoThumbnailPath(cursor.getString(cursor.getColumnIndex(COL_VIDEO_THUMBNAIL)));
                    projectsHandler.setVideoLink(cursor.getString(cursor.getColumnIndex(COL_VIDEO_LINK)));
                    projectsHandler.setLocationTitle(cursor.getString(cursor.getColumnIndex(COL_LOCATION_TITLE)));
                    projectsHandler.setBackgroundImage(cursor.getString(cursor.getColumnIndex(COL_BACKGROUND_IMAGE)));
                    projectsHandler.setCreatedAt(cursor.getString(cursor.getColumnIndex(COL_CREATED_AT)));
                    projectsHandler.setUpdatedAt(cursor.getString(cursor.getColumnIndex(COL_UPDATED_AT)));
                    data.add(projectsHandler);
                    cursor.moveToNext();
                }
            }
            // Closed only after the loop finishes; an exception while reading a row would leave it
            // open.
            cursor.close();
        }
        return data;
    }

    /**
     * Returns the first row whose proj_id matches, or null when there is no match or the cursor is
     * null. Any further duplicate rows are ignored.
     */
    public ProjectsHandler getProjectDetails(String projId) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_PROJ_ID + " = ?";
        // String.valueOf keeps a null projId from reaching the bind array; it binds the text null
        // instead, so only a row with that literal proj_id would match.
        Cursor cursor = rawQuery(query, new String[]{String.valueOf(projId)});
        ProjectsHandler projectsHandler = null;
        if (cursor != null) {
            // Together with the moveToNext below, this check limits the mapping to a non-empty
            // result; either test alone would also skip an empty cursor.
            if (cursor.getCount() > 0) {
                if (cursor.moveToNext()) {

                    projectsHandler = new ProjectsHandler();
                    projectsHandler.setAreaId(cursor.getString(cursor.getColumnIndex(COL_AREA_ID)));
                    projectsHandler.setCityId(cursor.getString(cursor.getColumnIndex(COL_CITY_ID)));
                    projectsHandler.setProjId(cursor.getString(cursor.getColumnIndex(COL_PROJ_ID)));
                    projectsHandler.setName(cursor.getString(cursor.getColumnIndex(COL_PROJ_NAME)));
                    projectsHandler.setPropertyType(cursor.getString(cursor.getColumnIndex(COL_PROPERTY_TYPE)));
                    projectsHandler.setImagesPath(cursor.getString(cursor.getColumnIndex(COL_COVER_IMAGES)));
                    projectsHandler.setDescription(cursor.getString(cursor.getColumnIndex(COL_SHORT_DESC)));
                    projectsHandler.setProjLogoPath(cursor.getString(cursor.getColumnIndex(COL_PROJ_LOGO)));
                    projectsHandler.setProjImgPath(cursor.getString(cursor.getColumnIndex(COL_PROJ_IMG)));
                    projectsHandler.setOverviewDesc(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW_DESC)));
                    projectsHandler.setFloorPlanImagesPath(cursor.getString(cursor.getColumnIndex(COL_FLOOR_PLAN_IMAGES)));
                    projectsHandler.setFloorPlanTitles(cursor.getString(cursor.getColumnIndex(COL_FLOOR_PLAN_TITLES)));
                    projectsHandler.setGalleryImagesPath(cursor.getString(cursor.getColumnIndex(COL_GALLERY_IMAGES)));
                    projectsHandler.setGalleryTitles(cursor.getString(cursor.getColumnIndex(COL_GALLERY_TITLES)));
                    projectsHandler.setLatitude(cursor.getString(cursor.getColumnIndex(COL_LATITUDE)));
                    projectsHandler.setLongitude(cursor.getString(cursor.getColumnIndex(COL_LONGITUDE)));
                    projectsHandler.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                    projectsHandler.setLocationImagePath(cursor.getString(cursor.getColumnIndex(COL_LOCATION_IMG)));
                    projectsHandler.setConsUpdateImagesPath(cursor.getString(cursor.getColumnIndex(COL_CONS_UPDATE_IMG)));
                    projectsHandler.setConsUpdateTitles(cursor.getString(cursor.getColumnIndex(COL_CONS_UPDATE_TITLE)));
                    projectsHandler.setCoverTitles(cursor.getString(cursor.getColumnIndex(COL_COVER_TITLES)));
                    projectsHandler.setAmenitiesImagePath(cursor.getString(cursor.getColumnIndex(COL_AMENITIES_IMAGES)));
                    projectsHandler.setAmenitiesTitles(cursor.getString(cursor.getColumnIndex(COL_AMENITIES_TITLES)));
                    projectsHandler.setUnitPlanImagePath(cursor.getString(cursor.getColumnIndex(COL_UNIT_PLAN_IMAGES)));
                    projectsHandler.setUnitPlanTitles(cursor.getString(cursor.getColumnIndex(COL_UNIT_PLAN_TITLES)));
                    projectsHandler.setOverview(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW)));
                    projectsHandler.setOverviewImagePath(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW_IMAGE)));
                    projectsHandler.setVideoTitle(cursor.getString(cursor.getColumnIndex(COL_VIDEO_TITLE)));
                    projectsHandler.setVideoThumbnailPath(cursor.getString(cursor.getColumnIndex(COL_VIDEO_THUMBNAIL)));
                    projectsHandler.setVideoLink(cursor.getString(cursor.getColumnIndex(COL_VIDEO_LINK)));
                    projectsHandler.setLocationTitle(cursor.getString(cursor.getColumnIndex(COL_LOCATION_TITLE)));
                    projectsHandler.setBackgroundImage(cursor.getString(cursor.getColumnIndex(COL_BACKGROUND_IMAGE)));
                    projectsHandler.setCreatedAt(cursor.getString(cursor.getColumnIndex(COL_CREATED_AT)));
                    projectsHandler.setUpdatedAt(cursor.getString(cursor.getColumnIndex(COL_UPDATED_AT)));
                }
            }
            cursor.close();
        }
        // Callers must handle null, which is returned both for a missing project and for a null
        // cursor.
        return projectsHandler;
    }

    /**
     * Builds a query from up to three optional equality filters joined by AND. An empty string
     * switches a filter off, and cityId also does so when it is the text null. None of the three
     * arguments may be a Java null, because isEmpty and equals are called on them directly.
     */
    public ArrayList<ProjectsHandler> getFilteredProjects(String areaId, String cityId, String propType) {
        ArrayList<ProjectsHandler> data = new ArrayList<>();
        // Logs the three raw filter values at info level before any checks.
        Log.i(TAG, "areaID:" + areaId + "\n cityId: " + cityId + "\n propType: " + propType);
        ArrayList<String> whereClauseList = new ArrayList<>();
        ArrayList<String> whereArgs = new ArrayList<>();

        // Each filter adds its clause and its argument in the same step, keeping the placeholder
        // order and the whereArgs order aligned.
        if (!areaId.isEmpty()) {
            whereClauseList.add(COL_AREA_ID + " = ?");
            whereArgs.add(areaId);
        }

        // a city id of "null" means no city filter
        if (!(cityId.equals("null") || cityId.isEmpty())) {
            // Reached only when cityId is neither empty nor the text null.
            whereClauseList.add(COL_CITY_ID + " = ?");
            whereArgs.add(cityId);
        }

        if (!propType.isEmpty()) {
            whereClauseList.add(COL_PROPERTY_TYPE + " = ?");
            whereArgs.add(propType);
        }

        // Stays null when no filter applied, so that no WHERE keyword is emitted at all.
        String whereClauseString = null;

        if (whereClauseList.size() > 0) {
            // Joining the clauses, for example areaId 3, cityId null and propType Villa gives
            // area_id = ? AND property_type = ?.
            whereClauseString = TextUtils.join(" AND ", whereClauseList);
        }

        String whereClause = "";
        if (whereClauseString != null) {
            // The leading space separates WHERE from the table name; without it the query would
            // read projectsWHERE.
            whereClause += " " + "WHERE " + whereClauseString;
        }
        String query = "SELECT * FROM " + TABLE_NAME + whereClause;
        // The arguments fill the placeholders in list order, so the example above binds 3 then
        // Villa. With no filters the array is empty and the query returns every row.
        Cursor cursor = rawQuery(query, whereArgs.toArray(new String[0]));
        // Logs only the SQL text with its ? placeholders, not the bound values, and it is emitted
        // after the query has already been issued.
        Log.e(TAG, "query: " + query);
        if (cursor != null) {
            // Same traversal as getProjects: the first moveToNext positions on row one or reports
            // an empty result.
            if (cursor.moveToNext()) {
                while (!cursor.isAfterLast()) {
                    ProjectsHandler projectsHandler = new ProjectsHandler();
                    projectsHandler.setAreaId(cursor.getString(cursor.getColumnIndex(COL_AREA_ID)));
                    projectsHandler.setCityId(cursor.getString(cursor.getColumnIndex(COL_CITY_ID)));
                    projectsHandler.setProjId(cursor.getString(cursor.getColumnIndex(COL_PROJ_ID)));
                    projectsHandler.setName(cursor.getString(cursor.getColumnIndex(COL_PROJ_NAME)));
                    projectsHandler.setPropertyType(cursor.getString(cursor.getColumnIndex(COL_PROPERTY_TYPE)));
                    projectsHandler.setImagesPath(cursor.getString(cursor.getColumnIndex(COL_COVER_IMAGES)));
                    projectsHandler.setDescription(cursor.getString(cursor.getColumnIndex(COL_SHORT_DESC)));
                    projectsHandler.setProjLogoPath(cursor.getString(cursor.getColumnIndex(COL_PROJ_LOGO)));
                    projectsHandler.setProjImgPath(cursor.getString(cursor.getColumnIndex(COL_PROJ_IMG)));
                    projectsHandler.setOverviewDesc(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW_DESC)));
                    projectsHandler.setFloorPlanImagesPath(cursor.getString(cursor.getColumnIndex(COL_FLOOR_PLAN_IMAGES)));
                    projectsHandler.setFloorPlanTitles(cursor.getString(cursor.getColumnIndex(COL_FLOOR_PLAN_TITLES)));
                    projectsHandler.setGalleryImagesPath(cursor.getString(cursor.getColumnIndex(COL_GALLERY_IMAGES)));
                    projectsHandler.setGalleryTitles(cursor.getString(cursor.getColumnIndex(COL_GALLERY_TITLES)));
                    projectsHandler.setLatitude(cursor.getString(cursor.getColumnIndex(COL_LATITUDE)));
                    projectsHandler.setLongitude(cursor.getString(cursor.getColumnIndex(COL_LONGITUDE)));
                    projectsHandler.setLocation(cursor.getString(cursor.getColumnIndex(COL_LOCATION)));
                    projectsHandler.setLocationImagePath(cursor.getString(cursor.getColumnIndex(COL_LOCATION_IMG)));
                    projectsHandler.setConsUpdateImagesPath(cursor.getString(cursor.getColumnIndex(COL_CONS_UPDATE_IMG)));
                    projectsHandler.setConsUpdateTitles(cursor.getString(cursor.getColumnIndex(COL_CONS_UPDATE_TITLE)));
                    projectsHandler.setCoverTitles(cursor.getString(cursor.getColumnIndex(COL_COVER_TITLES)));
                    projectsHandler.setAmenitiesImagePath(cursor.getString(cursor.getColumnIndex(COL_AMENITIES_IMAGES)));
                    projectsHandler.setAmenitiesTitles(cursor.getString(cursor.getColumnIndex(COL_AMENITIES_TITLES)));
                    projectsHandler.setUnitPlanImagePath(cursor.getString(cursor.getColumnIndex(COL_UNIT_PLAN_IMAGES)));
                    projectsHandler.setUnitPlanTitles(cursor.getString(cursor.getColumnIndex(COL_UNIT_PLAN_TITLES)));
                    projectsHandler.setOverview(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW)));
                    projectsHandler.setOverviewImagePath(cursor.getString(cursor.getColumnIndex(COL_OVERVIEW_IMAGE)));
                    projectsHandler.setVideoTitle(cursor.getString(cursor.getColumnIndex(COL_VIDEO_TITLE)));
                    projectsHandler.setVideoThumbnailPath(cursor.getString(cursor.getColumnIndex(COL_VIDEO_THUMBNAIL)));
                    projectsHandler.setVideoLink(cursor.getString(cursor.getColumnIndex(COL_VIDEO_LINK)));
                    projectsHandler.setLocationTitle(cursor.getString(cursor.getColumnIndex(COL_LOCATION_TITLE)));
                    projectsHandler.setBackgroundImage(cursor.getString(cursor.getColumnIndex(COL_BACKGROUND_IMAGE)));
                    projectsHandler.setCreatedAt(cursor.getString(cursor.getColumnIndex(COL_CREATED_AT)));
                    projectsHandler.setUpdatedAt(cursor.getString(cursor.getColumnIndex(COL_UPDATED_AT)));

                    data.add(projectsHandler);
                    // Advancing here is what eventually makes isAfterLast true; removing it would
                    // loop forever on the first row.
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        // The list is empty, never null, when nothing matches or the cursor is null.
        return data;
    }
}
