/*
 * Shows a dialog that asks the user to rate the app and sends them to a store page. The rate
 * button opens the store and closes the dialog, while the cancel button only closes it. Moving the
 * rating bar to 3 or more stars also opens the store but leaves the dialog open. The listeners are
 * inner classes so they can reach rateApp and dismiss on the enclosing fragment.
 */
package com.calbenex.auto.screen.on.off.SpeakingService;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.calbenex.auto.screen.on.off.R;

public class RateFragment extends DialogFragment {
    RatingBar ratingBar;
    Button rateButton;
    Button cancelButton;

    // Builds the rating view and wires up its buttons and rating bar
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_r, container, false);
        // A failure at any step skips the remaining wiring, yet the inflated view is still
        // returned and shown.
        try {
            getDialog().setTitle("Rate us");
            ratingBar = (RatingBar)view.findViewById(R.id.rating_bar);
            rateButton = (Button)view.findViewById(R.id.rate);
            rateButton.setOnClickListener(new RateClickListener());
            cancelButton = (Button)view.findViewById(R.id.can);
            cancelButton.setOnClickListener(new CancelListener());
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // The rating is truncated, so 2.5 becomes 2 and only shows a toast, while 3.0
                    // or more opens the store.
                    if ((int)ratingBar.getRating() < 3)
                    {
                        Toast.makeText(getContext(), "Please Select 4/5 Stars", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        rateApp();
                        String ratingText = String.valueOf(ratingBar.getRating());
                        Toast.makeText(getContext(), "Rated " + ratingText + " stars", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch (Exception e)
        {

        }

        return view;
    }

    private class RateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            rateApp();
            RateFragment.this.dismiss();
        }
    }
    private void rateApp() {
        try {
            // If no app handles the market: URI, startActivity throws, and the catch leaves the
            // dialog as it was.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.auto.screen.on.off")));
        } catch (Exception e) {
        }
    }
    private class CancelListener implements View.OnClickListener {
        @Override
        public void onClick(View v)
        {
            RateFragment.this.dismiss();
        }
    }
}
