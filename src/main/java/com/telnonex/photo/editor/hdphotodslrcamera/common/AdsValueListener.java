/*
 * Refills SplashHomeActivity's static fullScreenAds and homeAds lists from the children of the
 * snapshot's nodes of the same names, in child order. PolicyActivity later hands homeAds to its
 * grid, so a list stays empty until a delivery arrives.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.common;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class AdsValueListener implements ValueEventListener {
    final SplashHomeActivity activity;

    AdsValueListener(SplashHomeActivity splashHomeActivity) {
        activity = splashHomeActivity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Both lists are refilled from scratch, so a second delivery does not add the entries twice.
        SplashHomeActivity.fullScreenAds.clear();
        SplashHomeActivity.homeAds.clear();
        // A missing node yields no children, which leaves that list empty rather than failing.
        for (DataSnapshot child : dataSnapshot.child("fullScreenAds").getChildren()) {
            SplashHomeActivity.fullScreenAds.add(child.getValue(AdsModel.class));
        }
        for (DataSnapshot child : dataSnapshot.child("homeAds").getChildren()) {
            SplashHomeActivity.homeAds.add(child.getValue(AdsModel.class));
        }
    }

    @Override
    public void onCancelled(DatabaseError databaseError) {
        // On cancellation the lists keep whatever they held before, possibly nothing.
        Log.e("TAG", "--> onCancelled " + databaseError.getMessage());
    }
}
