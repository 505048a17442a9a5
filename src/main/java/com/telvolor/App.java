package com.telvolor;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.telvolor.database.AppDatabase;
import com.telvolor.util.database.EngineDatabase;

/**
 * Opens the app's database, so that every table works without a Context, and starts Firebase
 * for the topics HomeController subscribes to.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EngineDatabase.setContext(this);
        new AppDatabase();
        FirebaseApp.initializeApp(this);
    }
}
