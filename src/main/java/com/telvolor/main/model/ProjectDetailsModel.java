package com.telvolor.main.model;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.BaseModel;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ProjectsHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a project's details into the projects table.
 */
public class ProjectDetailsModel extends BaseModel {

    /**
     * On success the handler is the project as now stored; on failure it is empty.
     */
    public interface onDataRetrieve {
        void onDataRetrieve(ProjectsHandler responseHandler, boolean isSuccess);
    }

    public ProjectDetailsModel(BaseActivity mActivity) {
        super(mActivity);
    }

    /**
     * Saves the first cover image to app storage under its file name, which is the name the home
     * pager loads the featured image by, then stores every field. The cover's address becomes
     * proj_img, and a non-empty proj_img marks the project downloaded.
     */
    public void downloadProjectDetails(final String projId, final onDataRetrieve listener) {
        getData(AppConstants.getSingleProjectUrl(projId), new DataListener() {
            @Override
            public void onData(Object data) throws JSONException {
                JSONObject project = (JSONObject) data;
                String cover = project.getString("cover_images").split(",")[0];
                mActivity.doDownloadInternal(cover, cover.substring(cover.lastIndexOf('/') + 1), "AvidaLand");

                ProjectsTable projectsTable = new ProjectsTable();
                projectsTable.UpdateProject(projId, project.optString("area_id"), project.optString("city_id"),
                        project.optString("proj_name"), project.optString("property_type"),
                        project.optString("cover_images"), project.optString("short_desc"), cover,
                        project.optString("proj_logo"), project.optString("location"),
                        project.optString("overview_desc"), project.optString("floor_plan_images"),
                        project.optString("floor_plan_titles"), project.optString("gallery_images"),
                        project.optString("gallery_titles"), project.optString("latitude"),
                        project.optString("longitude"), project.optString("location_img"),
                        project.optString("cons_update_img"), project.optString("cons_update_title"),
                        project.optString("cover_titles"), project.optString("amenities_images"),
                        project.optString("amenities_titles"), project.optString("unit_plan_images"),
                        project.optString("unit_plan_titles"), project.optString("overview"),
                        project.optString("video_title"), project.optString("video_thumbnail"),
                        project.optString("video_link"), project.optString("overview_image"),
                        project.optString("location_title"), project.optString("background_image"),
                        project.optString("created_at"), project.optString("updated_at"));
                listener.onDataRetrieve(projectsTable.getProjectDetails(projId), true);
            }

            @Override
            public void onFailed() {
                listener.onDataRetrieve(new ProjectsHandler(), false);
            }
        });
    }
}
