// Stand-in for com.google.firebase.provider.FirebaseInitProvider: at app start, gives FirebaseAuth its user store in the application's preferences.
package com.google.firebase.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.fragment.app.FragmentStore;

import com.google.firebase.auth.FirebaseAuth;

public class FirebaseInitProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        // Only FirebaseAuth's user store is set up here, whereas the real provider initializes the
        // default FirebaseApp from the app's resources.
        FragmentStore userStore = new FragmentStore();
        userStore.preferences = getContext().getSharedPreferences("com.google.firebase.auth.api.Store", Context.MODE_PRIVATE);
        FirebaseAuth.getInstance().userStore = userStore;
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
