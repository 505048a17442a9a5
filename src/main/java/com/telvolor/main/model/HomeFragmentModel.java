package com.telvolor.main.model;

import android.content.ContentValues;
import android.view.View;
import android.widget.ProgressBar;

import com.telvolor.AppConstants;
import com.telvolor.BaseActivity;
import com.telvolor.BaseModel;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.handler.SharedPrefHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the API for the projects shown on the home page and keeps the projects table in step
 * with it.
 */
public class HomeFragmentModel extends BaseModel {

    /**
     * Receives an empty list with false on any failure.
     */
    public interface onProjectsListener {
        void onProjectsRetrieve(ArrayList<ProjectsHandler> list, boolean isItemsRetrieved);
    }

    /**
     * Receives the ids of the projects that need a download since the last check.
     */
    public interface DownloadListener {
        void onDownloadFinish(ArrayList<String> pendingdownload);
    }

    public HomeFragmentModel(BaseActivity mActivity) {
        super(mActivity);
    }

    /**
     * The API's projects for a query such as "property_type=condominium&area=32". Each keeps the
     * stored proj_img, so a project downloaded here still counts as downloaded.
     */
    public void getFilteredProjects(String params, final onProjectsListener listener) {
        getData(AppConstants.getFilteredProjects(params), new DataListener() {
            @Override
            public void onData(Object data) throws JSONException {
                JSONArray projects = (JSONArray) data;
                ProjectsTable projectsTable = new ProjectsTable();
                ArrayList<ProjectsHandler> list = new ArrayList<>();
                for (int index = 0; index < projects.length(); index++) {
                    JSONObject project = projects.getJSONObject(index);
                    ProjectsHandler handler = new ProjectsHandler();
                    handler.setProjId(project.getString("proj_id"));
                    handler.setAreaId(project.optString("area_id"));
                    handler.setCityId(project.optString("city_id"));
                    handler.setName(project.optString("proj_name"));
                    handler.setPropertyType(project.optString("property_type"));
                    handler.setDescription(project.optString("short_desc"));
                    handler.setImagesPath(project.optString("cover_images"));
                    handler.setBackgroundImage(project.optString("background_image"));
                    ProjectsHandler stored = projectsTable.getProjectDetails(handler.getProjId());
                    handler.setProjImgPath(stored == null ? "" : stored.getProjImgPath());
                    list.add(handler);
                }
                listener.onProjectsRetrieve(list, true);
            }

            @Override
            public void onFailed() {
                listener.onProjectsRetrieve(new ArrayList<ProjectsHandler>(), false);
            }
        });
    }

    /**
     * Stores projects the table lacks and blanks the proj_img of those whose updated_at changed,
     * so both show the download button. The progress bar shows while the check runs. Then the
     * listener gets every stored project and the download listener the ids of those two kinds.
     */
    public void checkNewUpdates(final onProjectsListener listener, final DownloadListener downloadListener,
                                final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        getData(AppConstants.getProjectsUrl(), new DataListener() {
            @Override
            public void onData(Object data) throws JSONException {
                JSONArray projects = (JSONArray) data;
                ProjectsTable projectsTable = new ProjectsTable();
                ArrayList<String> pending = new ArrayList<>();
                for (int index = 0; index < projects.length(); index++) {
                    JSONObject project = projects.getJSONObject(index);
                    String projId = project.getString("proj_id");
                    ProjectsHandler stored = projectsTable.getProjectDetails(projId);
                    if (stored == null) {
                        insertProject(project);
                        pending.add(projId);
                    } else if (!project.optString("updated_at").equals(stored.getUpdatedAt())) {
                        ContentValues values = new ContentValues();
                        values.put("proj_img", "");
                        projectsTable.update(values, "proj_id = ?", projId);
                        pending.add(projId);
                    }
                }
                new SharedPrefHandler().setDateChecked(mActivity);
                progressBar.setVisibility(View.GONE);
                listener.onProjectsRetrieve(projectsTable.getProjects(), true);
                downloadListener.onDownloadFinish(pending);
            }

            @Override
            public void onFailed() {
                progressBar.setVisibility(View.GONE);
                listener.onProjectsRetrieve(new ArrayList<ProjectsHandler>(), false);
            }
        });
    }
}
