/*
 * Builds the dialog as an AlertDialog on the host activity, reading the installed package's
 * versionName from the PackageManager each time the dialog is created.
 */
package com.norlavik.skinsstealerforminecraftpe.fragments;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.norlavik.skinsstealerforminecraftpe.R;

/**
 * The about dialog: the app's name and version, with a button that closes it.
 */
public class DialogAboutFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version;
        try {
            // Looks up this app's own package with no flags; if it is not found, the message falls
            // back to "Version ?".
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        // The OK button has no listener, because an AlertDialog dismisses itself when any of its
        // buttons is pressed.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage("Version " + version)
                .setPositiveButton("OK", null)
                .create();
    }
}
