/*
 * Drives the navigation drawer. It sets up the drawer's lists, fills the city list for a chosen
 * area from the local tables, and shows a full-screen contact form. The form's property field
 * opens a popup menu built from the local projects table. Submitting the form with all six fields
 * filled opens an email chooser, with the entered details in the message body. The form's tap and
 * scroll handlers share one keyboard-hiding method.
 */
package com.telvolor.main.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;

import com.telvolor.BaseActivity;
import com.telvolor.R;
import com.telvolor.adapter.NavCityListAdapter;
import com.telvolor.adapter.NavProjectListAdapter;
import com.telvolor.database.tables.AreasTable;
import com.telvolor.database.tables.CitiesTable;
import com.telvolor.database.tables.ProjectsTable;
import com.telvolor.handler.ProjectsHandler;
import com.telvolor.main.model.HomeModel;
import com.telvolor.util.DialogUtil;

import java.util.ArrayList;

/**
 * Use this class for altering the views inside the navigation drawer
 */
public class NavigationDrawerController {

    private final String TAG = getClass().getSimpleName();
    private BaseActivity mActivity;

    private HomeModel mModel;

    public NavigationDrawerController(BaseActivity activity) {
        mActivity = activity;

        // Initialize Model
        mModel = new HomeModel(mActivity);
    }

    /**
     * Both overloads set the same vertical linear layout; only the adapter type differs.
     */
    public void initRecyclerView(RecyclerView recyclerView, NavCityListAdapter adapter) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    public void initRecyclerView(RecyclerView recyclerView, NavProjectListAdapter adapter){
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Looks up the area name's id in the areas table, then loads that area's cities into the
     * adapter.
     */
    public void requestItems(String areaName, final NavCityListAdapter adapter, Button btnArea) {
        adapter.getList().clear();
        adapter.notifyDataSetChanged();
        AreasTable areasTable = new AreasTable();
        String area_id = areasTable.getAreaId(areaName);
        btnArea.setText(areaName);

        CitiesTable citiesTable = new CitiesTable();
        adapter.getList().addAll(citiesTable.getCitiesByAreaId(area_id));
        // The list was cleared just before, so every item is new: the inserted range starts at 0
        // and covers all items, and 4 cities give (0, 4).
        adapter.notifyItemRangeInserted(0, adapter.getItemCount());
    }

    /**
     * Builds a new dialog on each call. The form fields are read only when Submit is pressed.
     */
    public void showContactDialog(){

        Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_contact_us);
        // With cancelable off, the back key does not close the dialog, and the close button
        // dismisses it.
        dialog.setCancelable(false);

        final TextInputEditText et_fname = dialog.findViewById(R.id.et_first_name);
        final TextInputEditText et_lname = dialog.findViewById(R.id.et_last_name);
        final TextInputEditText et_cont_no = dialog.findViewById(R.id.et_contact_no);
        final TextInputEditText et_email  = dialog.findViewById(R.id.et_email);
        final TextInputEditText et_property  = dialog.findViewById(R.id.et_property);
        final TextInputEditText et_message  = dialog.findViewById(R.id.et_message);
        final LinearLayout linear_contact = dialog.findViewById(R.id.linear_contact);
        final ScrollView scroll = dialog.findViewById(R.id.scrollView);

        // Tapping the form background hides the soft keyboard.
        linear_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("test", "clicked");
                hideKeyBoard(v);
            }
        });

        final ImageButton ibClose = dialog.findViewById(R.id.btn_close);
        Button btnSubmit = dialog.findViewById(R.id.btn_submit);

        final PopupMenu menuProperty = new PopupMenu(mActivity, et_property);
        // Fills the popup with projects before the listeners are set, so the menu is ready when
        // the property field is tapped.
        initProperties(menuProperty, et_property);



        // Returning false leaves the touch to the ScrollView, so the form still scrolls after the
        // keyboard is hidden.
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyBoard(v);
                return false;
            }
        });

        // The property field is filled by choosing from the popup.
        et_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuProperty.show();
            }
        });

        ibClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so whitespace-only input counts as empty and fails the check
                // below.
                String str_first_name = et_fname.getEditableText().toString().trim();
                String str_last_name = et_lname.getEditableText().toString().trim();
                String str_cont_no = et_cont_no.getEditableText().toString().trim();
                String str_email = et_email.getEditableText().toString().trim();
                String str_property = et_property.getEditableText().toString().trim();
                String str_message = et_message.getEditableText().toString().trim();
                if(!str_first_name.isEmpty() && !str_last_name.isEmpty() && !str_cont_no.isEmpty()
                        && !str_email.isEmpty() && !str_property.isEmpty() && !str_message.isEmpty()){
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "brand@company.example", "inquiry1@company.example",
                            "inquiry2@company.example", "inquiry3@company.example" });
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Property App - Client Inquiry");
                    intent.putExtra(Intent.EXTRA_TEXT, "Contact Info \n" +
                            "\nFirst Name: " + str_first_name + "\nLast Name: " + str_last_name +
                            "\nEmail: " + str_email + "\nContact No.: " + str_cont_no +
                            "\n\nProject Inquiry: " + str_property + "\nMessage: " + str_message + "\n");
                    // The chooser lets the user pick the email app. The dialog stays open
                    // afterwards.
                    mActivity.startActivity(Intent.createChooser(intent, "Send email..."));
                }
                else{
                    // When any field is empty, an alert is shown and the dialog keeps its entries.
                    DialogUtil.showAlertDialog(
                            mActivity,
                            "Please fill up all required fields.");
                }
            }
        });

        dialog.show();
    }

    /**
     * Adds one menu item per stored project, titled with its name. The item id is the project id
     * parsed as an int, so a non-numeric id makes parseInt throw NumberFormatException and ends
     * the loop.
     */
    public void initProperties(PopupMenu menuProjects, final TextInputEditText et_property){
        // Inserting Projects
        ProjectsTable projectsTable = new ProjectsTable();
        ArrayList<ProjectsHandler> list_projects = projectsTable.getProjects();

        for(ProjectsHandler project: list_projects){
            menuProjects.getMenu().add(0, Integer.parseInt(project.getProjId()),
                    0, project.getName());
        }

        menuProjects.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A selection writes the project name into the field and keeps the numeric id in
                // the field's tag.
                et_property.setText(item.getTitle());
                et_property.setTag(item.getItemId());
                return true;
            }
        });
    }

    /**
     * Uses the window token of the given view, so any view in the dialog's window can be passed.
     * Flags 0 set no condition on hiding.
     */
    public void hideKeyBoard(View v){
        InputMethodManager imm =  (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
