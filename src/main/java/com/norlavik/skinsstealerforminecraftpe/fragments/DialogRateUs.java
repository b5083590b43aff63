package com.norlavik.skinsstealerforminecraftpe.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norlavik.skinsstealerforminecraftpe.R;

public class DialogRateUs extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout rateLayout = (RelativeLayout)((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.rateus, null);
        // Cancelable is turned off on the fragment as well as on the builder, because
        // DialogFragment applies its own flag to the dialog it shows; with both off, back presses
        // and outside taps can't close it.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.MyDialog);
        builder.setView(rateLayout).setCancelable(false);
        final AlertDialog alr = builder.create();
        ImageButton rateY = rateLayout.findViewById(R.id.yesrate);
        rateY.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                try {
                    SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    int countLaunch = getPrefs.getInt("count_launch_for_rateus", 0);
                    SharedPreferences.Editor e = getPrefs.edit();
                    // The counter is saved with apply(), which writes in the background, and
                    // before the market intent is started, so the press is counted even when the
                    // launch below fails.
                    e.putInt("count_launch_for_rateus", countLaunch + 1);
                    e.apply();
                    Uri uri = Uri.parse("market://details?id=com.norlavik.skinsstealerforminecraftpe");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                    alr.dismiss();
                } catch (ActivityNotFoundException ae) {
                    Toast toast = Toast.makeText(getActivity(), "Couldn't launch the Google Play market", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    alr.dismiss();
                }
            }
        });
        ImageButton rateN = rateLayout.findViewById(R.id.norate);
        rateN.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                int countLaunch = getPrefs.getInt("count_launch_for_rateus",0);
                SharedPreferences.Editor e = getPrefs.edit();
                e.putInt("count_launch_for_rateus",countLaunch + 1);
                e.apply();
                alr.dismiss();
            }
        });
        return  alr ;
    }

}
